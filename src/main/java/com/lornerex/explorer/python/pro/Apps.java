/*
 * Shows APK files from external storage in a list or grid, with open, rename, delete, share and
 * multi-select actions. A storage walk writes each APK path it finds, one per line, into a cache
 * text file, and on start a loader task reads those lines back into files, sorts them and binds an
 * adapter. Typing in the search box copies the name-prefix matches into files_sort and swaps in a
 * second adapter, and textlength decides which of the two lists each handler reads. Layout, theme,
 * sort key, sort direction and search method come from default shared preferences; a settings
 * change or a finished scan finishes the activity and starts a new instance that reads them again.
 * The int array selection and the counter checknum hold the multi-select state that row clicks,
 * icon taps and toolbar buttons share.
 */
package com.lornerex.explorer.python.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists APK files found on external storage, read from a cache file that a storage scan writes. It
 * can show a list or a grid, filter by a name prefix, and select several rows to share or delete.
 */
public class Apps extends Activity
{
	/**
	 * All four handles come from getDefaultSharedPreferences on this activity, so they read and
	 * write one store that holds the keys changeview, colorview, search_method, sortmode1 and
	 * sortmode2.
	 */
	SharedPreferences app_preferences;
	SharedPreferences app_preferences2;
	SharedPreferences app_preferences5;
	SharedPreferences app_preferences6;
	/**
	 * listView1 is looked up only in the list layout and gridView1 only in the grid layout, both
	 * inside the loader's onPostExecute; only the one for the current layout is set.
	 */
	private ListView listView1;
	private GridView gridView1;
	private TextView tv,text,text2,text3,text4;
	/**
	 * adapter shows files and adapter2 shows files_sort; only one is attached to the view at a
	 * time, chosen by textlength.
	 */
	private MyCustomAdapter adapter;
	private MyCustomAdapter2 adapter2;
	/**
	 * files holds every cached APK in the chosen sort order. files_sort holds the subset whose
	 * names start with the search text, in that same order, because it is filled by walking files
	 * from the start.
	 */
	private List<File> files,files_sort;
	/**
	 * fileName and fileName2 hold the full path and the parent folder of the row last
	 * long-pressed, clicked or deleted, and listItemName holds its bare name. s and s1 are scratch
	 * strings used while building a row's size text.
	 */
	private String fileName,s,s1,listItemName,fileName2;
	/**
	 * sortby1 is the sort key (0 size, 1 name, 2 last modified) and sortby2 the direction (1
	 * ascending, 2 reversed); the defaults give name ascending. sortbyposition holds the sort
	 * dialog's pick until a button saves it, CheckFinish is 1 when this class relaunched itself,
	 * and checknum counts selected rows.
	 */
	private int sortby1=1,sortby2=1,sortbyposition,CheckFinish=0,checknum=0;
	private File cacheDir,FileApps;
    private RelativeLayout v;
    /**
     * changeview 888 picks the list layout and 777 the grid layout. onoff is 1 while the
     * multi-select toolbar is shown and 0 otherwise. textlength is the length of the search text,
     * with 0 meaning the unfiltered list is on screen.
     */
    private int colors,changeview=888,onoff=0,searchmethod,textlength=0;
    private ImageButton clear_all,check_all,share_all,delete_all,cancel_all;
    private EditText edittext;
    private ImageView footer,image;
    /**
     * selection[i] is 1 when row i is selected and 0 otherwise. It is allocated in the loader's
     * onPostExecute with one slot per loaded file, so every getView call depends on that step
     * having run.
     */
    private int[] selection;
    /**
     * Indeterminate progress dialog shown while a storage rescan runs; it is created in
     * onPreExecute and dismissed in onPostExecute of the scan task.
     */
    private ProgressDialog bar;
    
	/**
	 * Reads the stored settings, picks the layout, hides the selection toolbar, applies the theme
	 * and starts loading the cached APK list when storage is mounted.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, so this call comes ahead of
        // the layout choice below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
	    app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
	    app_preferences2 = PreferenceManager.getDefaultSharedPreferences(this);
	    app_preferences5 = PreferenceManager.getDefaultSharedPreferences(this);
	    app_preferences6 = PreferenceManager.getDefaultSharedPreferences(this);
	    // Each read passes the field's current value as its default, so a missing key keeps the
	    // list layout 888, sort key 1 with direction 1, and 0 for colors and searchmethod.
	    changeview=app_preferences.getInt("changeview", changeview);
	    colors=app_preferences2.getInt("colorview", colors);
	    searchmethod=app_preferences5.getInt("search_method", searchmethod);
	    sortby1=app_preferences6.getInt("sortmode1", sortby1);
	    sortby2=app_preferences6.getInt("sortmode2", sortby2);
	    // Seeding sortbyposition with the stored key means that confirming the sort dialog without
	    // tapping an entry keeps the current key and only changes the direction.
	    sortbyposition=sortby1;
	    Intent i=getIntent();
        // Every relaunch started from this class passes CheckFinish 1. A launch from elsewhere
        // without the extra keeps 0, and onPostExecute of the loader uses that value to decide
        // whether an automatic rescan is due.
        CheckFinish=i.getIntExtra("CheckFinish",CheckFinish);
        // The layout is picked once per instance; switching between list and grid goes through a
        // relaunch rather than swapping layouts in place.
        if(changeview==888)
        {
        	setContentView(R.layout.listview_main);
        }
        if(changeview==777)
        {
        	setContentView(R.layout.listview_main2);
        }
        // These views are looked up after setContentView, so each layout that may be chosen has to
        // contain all of these ids.
        edittext=(EditText)findViewById(R.id.EditText01);
        check_all=(ImageButton)findViewById(R.id.button1);
        clear_all=(ImageButton)findViewById(R.id.button2);
    	share_all=(ImageButton)findViewById(R.id.button3);
    	delete_all=(ImageButton)findViewById(R.id.button4);
    	cancel_all=(ImageButton)findViewById(R.id.button5);
    	footer=(ImageView)findViewById(R.id.footer);
        tv=(TextView)findViewById(R.id.NoFiles);
        files=new ArrayList<File>();
        files_sort=new ArrayList<File>();
        // The multi-select toolbar and its footer start hidden and only appear when selection mode
        // starts from the menu or an icon tap.
        check_all.setVisibility(View.GONE);
        clear_all.setVisibility(View.GONE);
        share_all.setVisibility(View.GONE);
        delete_all.setVisibility(View.GONE);
        cancel_all.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
        v=(RelativeLayout)findViewById(R.id.ListColor);
	    // colors holds a stored theme code. Each matching block sets the backgrounds of the root
	    // layout, search box, toolbar buttons and footer plus the text colors, and a code that
	    // matches no block leaves the layout's own look.
	    if(colors==681207636)
	    {
	    	v.setBackgroundResource(R.drawable.bw);
	    	edittext.setBackgroundResource(R.drawable.search_selector);
	    	edittext.setTextColor(Color.parseColor("#FFFFFF"));
	    	edittext.setHintTextColor(Color.parseColor("#D3D3D3"));
	    	check_all.setBackgroundResource(R.drawable.select_all_selector);
	    	clear_all.setBackgroundResource(R.drawable.select_all_selector);
	    	share_all.setBackgroundResource(R.drawable.select_all_selector);
	    	delete_all.setBackgroundResource(R.drawable.select_all_selector);
	    	cancel_all.setBackgroundResource(R.drawable.select_all_selector);
	    	footer.setBackgroundResource(R.drawable.searchline2);
	    	tv.setTextColor(Color.parseColor("#FFFFFF"));
	    }
	    if(colors==16927467)
	    {
	    	v.setBackgroundResource(R.drawable.bw2);
	    	edittext.setBackgroundResource(R.drawable.search_selector2);
	    	edittext.setTextColor(Color.parseColor("#FFFFFF"));
	    	edittext.setHintTextColor(Color.parseColor("#D3D3D3"));
	    	check_all.setBackgroundResource(R.drawable.select_all_selector2);
	    	clear_all.setBackgroundResource(R.drawable.select_all_selector2);
	    	share_all.setBackgroundResource(R.drawable.select_all_selector2);
	    	delete_all.setBackgroundResource(R.drawable.select_all_selector2);
	    	cancel_all.setBackgroundResource(R.drawable.select_all_selector2);
	    	footer.setBackgroundResource(R.drawable.searchline3);
	    	tv.setTextColor(Color.parseColor("#555555"));
	    }
	    if(colors==81637357)
	    {
	    	v.setBackgroundResource(R.drawable.bw3);
	    	edittext.setBackgroundResource(R.drawable.search_selector);
	    	edittext.setTextColor(Color.parseColor("#FFFFFF"));
	    	edittext.setHintTextColor(Color.parseColor("#D3D3D3"));
	    	check_all.setBackgroundResource(R.drawable.select_all_selector);
	    	clear_all.setBackgroundResource(R.drawable.select_all_selector);
	    	share_all.setBackgroundResource(R.drawable.select_all_selector);
	    	delete_all.setBackgroundResource(R.drawable.select_all_selector);
	    	cancel_all.setBackgroundResource(R.drawable.select_all_selector);
	    	footer.setBackgroundResource(R.drawable.searchline2);
	    	tv.setTextColor(Color.parseColor("#FFFFFF"));
	    }
	    if(colors==217650438)
	    {
	    	v.setBackgroundResource(R.drawable.bw4);
	    	edittext.setBackgroundResource(R.drawable.search_selector);
	    	edittext.setTextColor(Color.parseColor("#FFFFFF"));
	    	edittext.setHintTextColor(Color.parseColor("#D3D3D3"));
	    	check_all.setBackgroundResource(R.drawable.select_all_selector);
	    	clear_all.setBackgroundResource(R.drawable.select_all_selector);
	    	share_all.setBackgroundResource(R.drawable.select_all_selector);
	    	delete_all.setBackgroundResource(R.drawable.select_all_selector);
	    	cancel_all.setBackgroundResource(R.drawable.select_all_selector);
	    	footer.setBackgroundResource(R.drawable.searchline2);
	    	tv.setTextColor(Color.parseColor("#FFFFFF"));
	    }
	    if(colors==357690287)
	    {
	    	v.setBackgroundResource(R.drawable.bw5);
	    	edittext.setBackgroundResource(R.drawable.search_selector);
	    	edittext.setTextColor(Color.parseColor("#FFFFFF"));
	    	edittext.setHintTextColor(Color.parseColor("#D3D3D3"));
	    	check_all.setBackgroundResource(R.drawable.select_all_selector);
	    	clear_all.setBackgroundResource(R.drawable.select_all_selector);
	    	share_all.setBackgroundResource(R.drawable.select_all_selector);
	    	delete_all.setBackgroundResource(R.drawable.select_all_selector);
	    	cancel_all.setBackgroundResource(R.drawable.select_all_selector);
	    	footer.setBackgroundResource(R.drawable.searchline2);
	    	tv.setTextColor(Color.parseColor("#FFFFFF"));
	    }
	    if(colors==498875903)
	    {
	    	v.setBackgroundResource(R.drawable.bw6);
	    	edittext.setBackgroundResource(R.drawable.search_selector);
	    	edittext.setTextColor(Color.parseColor("#FFFFFF"));
	    	edittext.setHintTextColor(Color.parseColor("#D3D3D3"));
	    	check_all.setBackgroundResource(R.drawable.select_all_selector);
	    	clear_all.setBackgroundResource(R.drawable.select_all_selector);
	    	share_all.setBackgroundResource(R.drawable.select_all_selector);
	    	delete_all.setBackgroundResource(R.drawable.select_all_selector);
	    	cancel_all.setBackgroundResource(R.drawable.select_all_selector);
	    	footer.setBackgroundResource(R.drawable.searchline2);
	    	tv.setTextColor(Color.parseColor("#FFFFFF"));
	    }
	     // Loading only starts when external storage is mounted; otherwise the message view shows
	     // a storage string and no list is loaded or bound.
	     if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		 {
			 new backgroundLoadListView().execute();
		 }
		 else
		 {
			 tv.setText(R.string.tv_2);
		 }   
    }
	/**
	 * Builds the six-item long-press menu only outside selection mode and records the pressed
	 * row's path in fileName and its folder in fileName2, which the item handler and its dialogs
	 * read later. The row index from AdapterContextMenuInfo is looked up in files when there is no
	 * search text and in files_sort otherwise, matching the adapter on screen.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
	    if(onoff==0)
	    {
			if (v.getId()==R.id.listView1) 
			{
			      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
			      if(textlength==0)
			      {
			    	  menu.setHeaderTitle(getString(R.string.menu_title)+" "+files.get(info.position).getName());
				      menu.setHeaderIcon(R.drawable.options);
				      // Item ids 0 to 5 are exactly the values onContextItemSelected branches on,
				      // so a change here needs the same change there.
				      menu.add(0, 0, 0, R.string.menu);
				      menu.add(0, 1, 1, R.string.menu_2);
				      menu.add(0, 2, 2, R.string.menu_3);
				      menu.add(0, 3, 3, R.string.menu_4);
				      menu.add(0, 4, 4, R.string.menu_5);
				      menu.add(0, 5, 5, R.string.menu_6);
				      fileName = files.get(info.position).getPath();
					  // fileName2 is everything before the last '/', so "/sdcard/apps/a.apk" gives
					  // "/sdcard/docs".
					  fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
			      }
			      else
			      {
			    	  menu.setHeaderTitle(getString(R.string.menu_title)+" "+files_sort.get(info.position).getName());
				      menu.setHeaderIcon(R.drawable.options);
				      menu.add(0, 0, 0, R.string.menu);
				      menu.add(0, 1, 1, R.string.menu_2);
				      menu.add(0, 2, 2, R.string.menu_3);
				      menu.add(0, 3, 3, R.string.menu_4);
				      menu.add(0, 4, 4, R.string.menu_5);
				      menu.add(0, 5, 5, R.string.menu_6);
				      fileName = files_sort.get(info.position).getPath();
					  // For "/storage/emulated/0/Download/a.apk", lastIndexOf finds the '/' before
					  // "a.apk", so fileName2 becomes "/storage/emulated/0/Download".
					  fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
			      }
			}
			// Same as the list branch above but for long presses on the grid, which is registered
			// for context menus only in the grid layout.
			if (v.getId()==R.id.gridView1) 
			{
			      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
			      if(textlength==0)
			      {
			    	  menu.setHeaderTitle(getString(R.string.menu_title)+" "+files.get(info.position).getName());
				      menu.setHeaderIcon(R.drawable.options);
				      menu.add(0, 0, 0, R.string.menu);
				      menu.add(0, 1, 1, R.string.menu_2);
				      menu.add(0, 2, 2, R.string.menu_3);
				      menu.add(0, 3, 3, R.string.menu_4);
				      menu.add(0, 4, 4, R.string.menu_5);
				      menu.add(0, 5, 5, R.string.menu_6);
				      fileName = files.get(info.position).getPath();
					  fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
			      }
			      else
			      {
			    	  menu.setHeaderTitle(getString(R.string.menu_title)+" "+files_sort.get(info.position).getName());
				      menu.setHeaderIcon(R.drawable.options);
				      menu.add(0, 0, 0, R.string.menu);
				      menu.add(0, 1, 1, R.string.menu_2);
				      menu.add(0, 2, 2, R.string.menu_3);
				      menu.add(0, 3, 3, R.string.menu_4);
				      menu.add(0, 4, 4, R.string.menu_5);
				      menu.add(0, 5, 5, R.string.menu_6);
				      fileName = files_sort.get(info.position).getPath();
					  fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
			      }
			}
	    }
  }
	/**
	 * Runs the chosen menu item on the pressed row. It reads fileName and fileName2 set by
	 * onCreateContextMenu for the same long press, and picks listItemName from files or files_sort
	 * by textlength, like the menu did.
	 */
	public boolean onContextItemSelected(MenuItem item) 
	{
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		int menuItemIndex = item.getItemId();
		if(textlength==0)
		{
			listItemName=files.get(info.position).getName();
		}
		else
		{
			listItemName=files_sort.get(info.position).getName();
		}
		// Id 0 opens the file directly; an APK gets the package-archive type, which Android hands
		// to its package installer.
		if(menuItemIndex==0)
		{
			try
		     {
		    	 Intent intent = new Intent(Intent.ACTION_VIEW);
		    	 // An APK goes to the system installer.
		    	 if(fileName.toLowerCase().endsWith(".apk"))
			    	{
			    	 intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
			    	}
					else
					{
						intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/*");
					}
		    	 // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task instead of on top of
		    	 // this activity's back stack.
		    	 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	 startActivity(intent);
			}
		     catch(ActivityNotFoundException e)
		     {
		    	 // When no installed app accepts the file, a web search for installer apps is opened
		    	 // instead.
		    	 Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://market.android.com/search?q=apk"));
		    	 startActivity(intent);
		     }
		}
		// Id 1 wraps the view intent in createChooser, so the user picks an app even when a
		// default handler is set.
		if(menuItemIndex==1)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
	    	intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/*");
		    startActivity(Intent.createChooser(intent,getString(R.string.open_with)));
		}
		// Id 2 copies only the bare file name, not its folder, to the clipboard.
		if(menuItemIndex==2)
		{
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(listItemName);
		}
		// Id 3 shares one file; the URI is "file:" plus the absolute path, so "/sdcard/a.apk"
		// becomes "file:/sdcard/a.apk".
		if(menuItemIndex==3)
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			Uri fileUri = Uri.parse("file:"+fileName);
			intent.setType("application/*");
			intent.putExtra(Intent.EXTRA_STREAM, fileUri);
			startActivity(Intent.createChooser(intent,getString(R.string.share)));
		}
		// Id 4 opens a rename dialog whose box starts with the current name. On OK the file is
		// renamed inside fileName2, so only the name changes and the folder stays; renameTo
		// returns false instead of throwing on failure, which picks the failure toast. A rescan
		// follows either way and relaunches the activity with fresh data.
		if(menuItemIndex==4)
		{
			AlertDialog.Builder fileDialog = new AlertDialog.Builder(this);
            fileDialog.setTitle(R.string.rename);
            final EditText input = new EditText(this);
            input.setText(listItemName);
            fileDialog.setView(input);
            
            fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int whichButton) 
                {
                	String fileName3 = input.getText().toString();
                	File from = new File(fileName2, listItemName);
				    File to = new File(fileName2, fileName3);
				    boolean renamed = from.renameTo(to);
				    Toast.makeText(getBaseContext(),renamed ? R.string.renamed_successfully : R.string.rename_failed,Toast.LENGTH_SHORT).show();
				    new backgroundLoadListView2().execute();
                }
            });
            fileDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int whichButton) 
                {
                	dialog.dismiss();
                }
            });
            
            fileDialog.create();
            fileDialog.show();
		}
		// Id 5 asks for confirmation, then deletes fileName2 joined with listItemName, which is
		// the pressed row's own path. A false result from File.delete picks the failure toast, and
		// the rescan rebuilds the cache so the list matches storage.
		if(menuItemIndex==5)
		{
			AlertDialog.Builder fileDialog = new AlertDialog.Builder(this);
            fileDialog.setTitle(R.string.sure);
                        
            fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int whichButton) 
                {
                	File filedelete = new File(fileName2, listItemName);
                	boolean deleted = filedelete.delete();
                	Toast.makeText(getBaseContext(),deleted ? R.string.successfully_deleted : R.string.delete_failed,Toast.LENGTH_SHORT).show();
                	new backgroundLoadListView2().execute();
                }
            });
            fileDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int whichButton) 
                {
                	dialog.dismiss();
                }
            });
            
            fileDialog.create();
            fileDialog.show();
		}
	    // Returning true marks every context item as handled here.
	    return true;
	}
	/**
	 * Inflates the options menu whose ids option1 to option4 are handled in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater Inflater = getMenuInflater();
		Inflater.inflate(R.menu.listview_menu, menu);
		return true;
    }
	/**
	 * Handles the options menu: toggle selection mode, rescan storage, switch list and grid, or
	 * choose the sort.
	 */
	public boolean onOptionsItemSelected(MenuItem item) 
	{								
		int nSelectID = item.getItemId();
		switch(nSelectID)
		{
			case R.id.option1:
			{
				// option1 shows the toolbar and enters selection mode when it is off, and
				// otherwise hides it and leaves the mode.
				if(onoff==0)
				{
					check_all.setVisibility(View.VISIBLE);
			        clear_all.setVisibility(View.VISIBLE);
			        share_all.setVisibility(View.VISIBLE);
			        delete_all.setVisibility(View.VISIBLE);
			        cancel_all.setVisibility(View.VISIBLE);
					footer.setVisibility(View.VISIBLE);
					onoff=1;
				}
				else
				{
					check_all.setVisibility(View.GONE);
			        clear_all.setVisibility(View.GONE);
			        share_all.setVisibility(View.GONE);
			        delete_all.setVisibility(View.GONE);
			        cancel_all.setVisibility(View.GONE);
					footer.setVisibility(View.GONE);
					onoff=0;
					// Leaving selection mode resets the count and every flag so a later entry
					// starts with nothing selected; the notify inside the loop redraws whichever
					// adapter is on screen.
					checknum=0;
					for(int i=0;i<files.size();i++)
					{
						selection[i]=0;
						if(textlength==0)
						{
							adapter.notifyDataSetChanged();
						}
						else
						{
							adapter2.notifyDataSetChanged();
						}
					}
				}
				break;
			}
			// option2 starts a full storage scan, which rewrites the cache and relaunches the
			// activity.
			case R.id.option2:
			{
				new backgroundLoadListView2().execute();
				break;
			}
			case R.id.option3:
			{
				// commit writes the new layout code synchronously, so the instance started right
				// after reads it in onCreate; 888 becomes 777 and any other value becomes 888.
				if(changeview==888)
				{		
					SharedPreferences.Editor editor = app_preferences.edit();
					editor.putInt("changeview",777);
					editor.commit();
				}
				else
				{
					SharedPreferences.Editor editor = app_preferences.edit();
					editor.putInt("changeview",888);
					editor.commit();
				}
				// finish followed by startActivity replaces this instance with a fresh one, and
				// CheckFinish 1 keeps the new one from starting an automatic rescan.
				finish();
				Intent intent=new Intent(this,Apps.class);
				intent.putExtra("CheckFinish",1);
				startActivity(intent);
				break;
			}
			case R.id.option4:
			{
				// The four entries map by index to sortmode1: 0 size, 1 name, 2 last modified; any
				// other index leaves the list in the order the cache file lists the paths.
				final CharSequence[] choiceList = {getString(R.string.sort_by),getString(R.string.sort_by_2),getString(R.string.sort_by_3),getString(R.string.sort_by_4)};
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.sort_menu));
				builder.setSingleChoiceItems(choiceList, sortby1, new DialogInterface.OnClickListener() 
				{
				    // A tap only updates sortbyposition; nothing is saved until one of the two
				    // buttons is pressed.
				    public void onClick(DialogInterface dialog, int item) 
				    {
				    	sortbyposition=item;
						
				    }
				});
				// The positive button saves the key with direction 1, ascending, and relaunches so
				// onPostExecute sorts with the new settings.
				builder.setPositiveButton(getString(R.string.sort_by_menu), new DialogInterface.OnClickListener()
				{
				    public void onClick(DialogInterface dialog, int id) 
				    {
				    	SharedPreferences.Editor editor = app_preferences6.edit();
						editor.putInt("sortmode1",sortbyposition);
						editor.putInt("sortmode2",1);
						editor.commit();
						finish();
						Intent intent=new Intent(Apps.this,Apps.class);
						intent.putExtra("CheckFinish",1);
						startActivity(intent);
					}
				});
				// The negative button saves the key with direction 2, which sorts ascending and
				// then reverses; for size this puts the largest file first.
				builder.setNegativeButton(getString(R.string.sort_by_menu_2), new DialogInterface.OnClickListener() 
				{
				    public void onClick(DialogInterface dialog, int id) 
				    {
				    	SharedPreferences.Editor editor = app_preferences6.edit();
						editor.putInt("sortmode1",sortbyposition);
						editor.putInt("sortmode2",2);
						editor.commit();
				    	finish();
				    	Intent intent=new Intent(Apps.this,Apps.class);
						intent.putExtra("CheckFinish",1);
						startActivity(intent);
				    }
				});
				AlertDialog alert = builder.create();
				alert.show();
				break;
			}
			default:
				return super.onOptionsItemSelected(item);
        }
        return true;
    }
	/**
	 * Adapter for the unfiltered view. Its count and rows come from the activity's files field,
	 * each row's position is also its index into selection, and getItem and getItemId both return
	 * the position itself.
	 */
	public class MyCustomAdapter extends BaseAdapter 
	{
		 private LayoutInflater inflater=null;
		 
	     public MyCustomAdapter(Activity activity, List<File> fileList) 
	     {
	    	  inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     }
	 
		 @Override
		 public int getCount() 
		 {
		     return files.size();
		 }
		 
		 public Object getItem(int position) 
		 {
		     return position;
		 }
		 
		 public long getItemId(int position) 
		 {
		     return position;
		 }
		 
		 /**
		  * Binds one row, reusing convertView when given and otherwise inflating the list or grid
		  * row layout to match changeview.
		  */
		 public View getView(final int position, View convertView, ViewGroup parent) 
		 {
		     View vi=convertView;
		     if(convertView==null)
		     {
		    	 if(changeview==888)
		    	 {
		    		 vi = inflater.inflate(R.layout.listview_item_row, null);
		    	 }
		    	 else
		    	 {
		    		 vi = inflater.inflate(R.layout.listview_item_row2, null);
		    	 }
		    	 
		     }
		     
		     // These lookups overwrite the activity's shared text and image fields on each call,
		     // so they only refer to the row being bound right now.
		     text=(TextView)vi.findViewById(R.id.txtTitle);
		     text2=(TextView)vi.findViewById(R.id.artist);
		     text3=(TextView)vi.findViewById(R.id.duration);
		     text4=(TextView)vi.findViewById(R.id.path);
		     image=(ImageView)vi.findViewById(R.id.imgIcon);
		     // A new listener per bind ties the icon to this position, so a recycled row view
		     // toggles the row it now shows, not the one it showed before.
		     image.setOnClickListener(new imageViewClickListener(position));
		     text.setText(files.get(position).getName());
		     // For each theme code, a selected row gets a highlight drawable and text color and an
		     // unselected row gets the normal selector; an unknown code leaves the row as
		     // inflated.
		     if(colors==681207636)
		     {
		    	 if(selection[position]==1)
				 {
		    		text.setTextColor(Color.parseColor("#81C629"));
					vi.setBackgroundResource(R.drawable.blacklineon);
				 }
				else
				{
					text.setTextColor(Color.parseColor("#FFFFFF"));
		    		vi.setBackgroundResource(R.drawable.list_selector);
				}
		     }
		     if(colors==16927467)
		     {
		    	 if(selection[position]==1)
				 {
		    		text.setTextColor(Color.parseColor("#1A294A"));
					vi.setBackgroundResource(R.drawable.blacklineon2);
				 }
				else
				{
					text.setTextColor(Color.parseColor("#555555"));
		    		vi.setBackgroundResource(R.drawable.list_selector2);
				}
		     }
		     if(colors==81637357)
		     {
		    	 if(selection[position]==1)
				 {
		    		text.setTextColor(Color.parseColor("#81C629"));
					vi.setBackgroundResource(R.drawable.blacklineon);
				 }
				else
				{
					text.setTextColor(Color.parseColor("#FFFFFF"));
		    		vi.setBackgroundResource(R.drawable.list_selector);
				}
		     }
		     if(colors==217650438)
		     {
		    	 if(selection[position]==1)
				 {
		    		text.setTextColor(Color.parseColor("#EAFF00"));
					vi.setBackgroundResource(R.drawable.blacklineon3);
				 }
				else
				{
					text.setTextColor(Color.parseColor("#FFFFFF"));
		    		vi.setBackgroundResource(R.drawable.list_selector3);
				}
		     }
		     if(colors==357690287)
		     {
		    	 if(selection[position]==1)
				 {
		    		text.setTextColor(Color.parseColor("#00FF0C"));
					vi.setBackgroundResource(R.drawable.blacklineon3);
				 }
				else
				{
					text.setTextColor(Color.parseColor("#FFFFFF"));
		    		vi.setBackgroundResource(R.drawable.list_selector3);
				}
		     }
		     if(colors==498875903)
		     {
		    	 if(selection[position]==1)
				 {
		    		text.setTextColor(Color.parseColor("#00FF0C"));
					vi.setBackgroundResource(R.drawable.blacklineon3);
				 }
				else
				{
					text.setTextColor(Color.parseColor("#FFFFFF"));
		    		vi.setBackgroundResource(R.drawable.list_selector3);
				}
		     }
		     // Every row uses the same APK icon; no per-file icon is read.
		     image.setImageResource(R.drawable.apk);
			 // The size is shown in the largest unit it reaches: B below 1024, KB below 1048576,
			 // MB below 1073741824, otherwise GB. The scaled value's decimal text is cut to as
			 // many characters as it has integer digits, so it is truncated: 1,572,864 bytes gives
			 // megabytes 1.5, text "1.5", cut to "1 MB". A file gone from disk has length 0 and
			 // shows "0 B".
			 double bytes = files.get(position).length();
			 double kilobytes = (bytes / 1024);
			 double megabytes = (kilobytes / 1024);
			 double gigabytes = (megabytes / 1024);
			 // 1000 to 1023 bytes stay in bytes and keep four characters, so 1023 bytes gives
			 // "1023 B".
			 if(bytes<1024)
			 {
				if(bytes<10)
				{
					s=String.valueOf(bytes);
					s1=s.substring(0,1)+ " " + "B";
				}
				if(bytes>=10 && bytes<100)
				{
					s=String.valueOf(bytes);
					s1=s.substring(0,2)+ " " + "B";
				}
				if(bytes>=100 && bytes<1000)
				{
					s=String.valueOf(bytes);
					s1=s.substring(0,3)+ " " + "B";
				}
				if(bytes>=1000)
				{
					s=String.valueOf(bytes);
					s1=s.substring(0,4)+ " " + "B";
				}
			 }
			 // Inside the KB band, 1536 bytes gives kilobytes 1.5 and "1 KB", and 1000.5 KB keeps
			 // four characters as "1000 KB".
			 if(bytes>=1024 && bytes<1048576)
			 {
				if(kilobytes<10)
				{
					s=String.valueOf(kilobytes);
					s1=s.substring(0,1)+ " " + "KB";
				}
				if(kilobytes>=10 && kilobytes<100)
				{
					s=String.valueOf(kilobytes);
					s1=s.substring(0,2)+ " " + "KB";
				}
				if(kilobytes>=100 && kilobytes<1000)
				{
					s=String.valueOf(kilobytes);
					s1=s.substring(0,3)+ " " + "KB";
				}
				if(kilobytes>=1000)
				{
					s=String.valueOf(kilobytes);
					s1=s.substring(0,4)+ " " + "KB";
				}
			 }
			 if(bytes>=1048576 && bytes<1073741824)
			 {
				if(megabytes<10)
				{
					s=String.valueOf(megabytes);
					s1=s.substring(0,1)+ " " + "MB";
				}
				if(megabytes>=10 && megabytes<100)
				{
					s=String.valueOf(megabytes);
					s1=s.substring(0,2)+ " " + "MB";
				}
				if(megabytes>=100 && megabytes<1000)
				{
					s=String.valueOf(megabytes);
					s1=s.substring(0,3)+ " " + "MB";
				}
				if(megabytes>=1000)
				{
					s=String.valueOf(megabytes);
					s1=s.substring(0,4)+ " " + "MB";
				}
			 }
			 if(bytes>=1073741824)
			 {
				if(gigabytes<10)
				{
					s=String.valueOf(gigabytes);
					s1=s.substring(0,1)+ " " + "GB";
				}
				if(gigabytes>=10 && gigabytes<100)
				{
					s=String.valueOf(gigabytes);
					s1=s.substring(0,2)+ " " + "GB";
				}
				if(gigabytes>=100 && gigabytes<1000)
				{
					s=String.valueOf(gigabytes);
					s1=s.substring(0,3)+ " " + "GB";
				}
				if(gigabytes>=1000)
				{
					s=String.valueOf(gigabytes);
					s1=s.substring(0,4)+ " " + "GB";
				}
			 }
			 // lastModified is in milliseconds since the epoch and is formatted in the device's
			 // default time zone; a missing file returns 0, which shows the epoch date.
			 long modTime = files.get(position).lastModified();
		     SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			 text2.setText(s1);
			 text3.setText(dateFormat.format(new Date(modTime)));
			 // The path column shows the parent folder, everything before the last '/', so
			 // "/sdcard/Download/a.apk" shows "/sdcard/Download".
			 text4.setText(files.get(position).getPath().substring(0, files.get(position).getPath().lastIndexOf("/")));
			 // Secondary text colors for size, date and folder follow the same theme codes as the
			 // row colors above.
			 if(colors==681207636)
		     {
				 text2.setTextColor(Color.parseColor("#D3D3D3"));
				 text3.setTextColor(Color.parseColor("#D3D3D3"));
				 text4.setTextColor(Color.parseColor("#00FFFF"));
		     }
			 if(colors==16927467)
		     {
				 text2.setTextColor(Color.parseColor("#555555"));
				 text3.setTextColor(Color.parseColor("#555555"));
				 text4.setTextColor(Color.parseColor("#0072FF"));
		     }
			 if(colors==81637357)
		     {
				 text2.setTextColor(Color.parseColor("#D3D3D3"));
				 text3.setTextColor(Color.parseColor("#D3D3D3"));
				 text4.setTextColor(Color.parseColor("#00FFFF"));
		     }
			 if(colors==217650438)
		     {
				 text2.setTextColor(Color.parseColor("#D3D3D3"));
				 text3.setTextColor(Color.parseColor("#D3D3D3"));
				 text4.setTextColor(Color.parseColor("#FF9C00"));
		     }
			 if(colors==357690287)
		     {
				 text2.setTextColor(Color.parseColor("#D3D3D3"));
				 text3.setTextColor(Color.parseColor("#D3D3D3"));
				 text4.setTextColor(Color.parseColor("#00FFFF"));
		     }
			 if(colors==498875903)
		     {
				 text2.setTextColor(Color.parseColor("#D3D3D3"));
				 text3.setTextColor(Color.parseColor("#D3D3D3"));
				 text4.setTextColor(Color.parseColor("#00FFFF"));
		     }
		     return vi;
		 }
		 
	}
	/**
	 * Same row binding as MyCustomAdapter but over files_sort, used while the search box holds
	 * text. Its positions index files_sort, and selection is read with that same position.
	 */
	public class MyCustomAdapter2 extends BaseAdapter 
	{
		 private LayoutInflater inflater=null;
		 
	     public MyCustomAdapter2(Activity activity, List<File> fileList) 
	     {
	    	  inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     }
	 
		 @Override
		 public int getCount() 
		 {
		     return files_sort.size();
		 }
		 
		 public Object getItem(int position) 
		 {
		     return position;
		 }
		 
		 public long getItemId(int position) 
		 {
		     return position;
		 }
		 
		 /**
		  * Binds one filtered row; each step matches MyCustomAdapter.getView except that the file
		  * comes from files_sort.
		  */
		 public View getView(final int position, View convertView, ViewGroup parent) 
		 {
		     View vi=convertView;
		     if(convertView==null)
		     {
		    	 if(changeview==888)
		    	 {
		    		 vi = inflater.inflate(R.layout.listview_item_row, null);
		    	 }
		    	 else
		    	 {
		    		 vi = inflater.inflate(R.layout.listview_item_row2, null);
		    	 }
		    	 
		     }
		     
		     text=(TextView)vi.findViewById(R.id.txtTitle);
		     text2=(TextView)vi.findViewById(R.id.artist);
		     text3=(TextView)vi.findViewById(R.id.duration);
		     text4=(TextView)vi.findViewById(R.id.path);
		     image=(ImageView)vi.findViewById(R.id.imgIcon);
		     image.setOnClickListener(new imageViewClickListener(position));
		     text.setText(files_sort.get(position).getName());
		     if(colors==681207636)
		     {
		    	 if(selection[position]==1)
				 {
		    		text.setTextColor(Color.parseColor("#81C629"));
					vi.setBackgroundResource(R.drawable.blacklineon);
				 }
				else
				{
					text.setTextColor(Color.parseColor("#FFFFFF"));
		    		vi.setBackgroundResource(R.drawable.list_selector);
				}
		     }
		     if(colors==16927467)
		     {
		    	 if(selection[position]==1)
				 {
		    		text.setTextColor(Color.parseColor("#1A294A"));
					vi.setBackgroundResource(R.drawable.blacklineon2);
				 }
				else
				{
					text.setTextColor(Color.parseColor("#555555"));
		    		vi.setBackgroundResource(R.drawable.list_selector2);
				}
		     }
		     if(colors==81637357)
		     {
		    	 if(selection[position]==1)
				 {
		    		text.setTextColor(Color.parseColor("#81C629"));
					vi.setBackgroundResource(R.drawable.blacklineon);
				 }
				else
				{
					text.setTextColor(Color.parseColor("#FFFFFF"));
		    		vi.setBackgroundResource(R.drawable.list_selector);
				}
		     }
		     if(colors==217650438)
		     {
		    	 if(selection[position]==1)
				 {
		    		text.setTextColor(Color.parseColor("#EAFF00"));
					vi.setBackgroundResource(R.drawable.blacklineon3);
				 }
				else
				{
					text.setTextColor(Color.parseColor("#FFFFFF"));
		    		vi.setBackgroundResource(R.drawable.list_selector3);
				}
		     }
		     if(colors==357690287)
		     {
		    	 if(selection[position]==1)
				 {
		    		text.setTextColor(Color.parseColor("#00FF0C"));
					vi.setBackgroundResource(R.drawable.blacklineon3);
				 }
				else
				{
					text.setTextColor(Color.parseColor("#FFFFFF"));
		    		vi.setBackgroundResource(R.drawable.list_selector3);
				}
		     }
		     if(colors==498875903)
		     {
		    	 if(selection[position]==1)
				 {
		    		text.setTextColor(Color.parseColor("#00FF0C"));
					vi.setBackgroundResource(R.drawable.blacklineon3);
				 }
				else
				{
					text.setTextColor(Color.parseColor("#FFFFFF"));
		    		vi.setBackgroundResource(R.drawable.list_selector3);
				}
		     }
		     image.setImageResource(R.drawable.apk);
			 // Same unit bands and truncation as the unfiltered adapter, so a given file shows the
			 // same size text in both views.
			 double bytes = files_sort.get(position).length();
			 double kilobytes = (bytes / 1024);
			 double megabytes = (kilobytes / 1024);
			 double gigabytes = (megabytes / 1024);
			 if(bytes<1024)
			 {
				if(bytes<10)
				{
					s=String.valueOf(bytes);
					s1=s.substring(0,1)+ " " + "B";
				}
				if(bytes>=10 && bytes<100)
				{
					s=String.valueOf(bytes);
					s1=s.substring(0,2)+ " " + "B";
				}
				if(bytes>=100 && bytes<1000)
				{
					s=String.valueOf(bytes);
					s1=s.substring(0,3)+ " " + "B";
				}
				if(bytes>=1000)
				{
					s=String.valueOf(bytes);
					s1=s.substring(0,4)+ " " + "B";
				}
			 }
			 if(bytes>=1024 && bytes<1048576)
			 {
				if(kilobytes<10)
				{
					s=String.valueOf(kilobytes);
					s1=s.substring(0,1)+ " " + "KB";
				}
				if(kilobytes>=10 && kilobytes<100)
				{
					s=String.valueOf(kilobytes);
					s1=s.substring(0,2)+ " " + "KB";
				}
				if(kilobytes>=100 && kilobytes<1000)
				{
					s=String.valueOf(kilobytes);
					s1=s.substring(0,3)+ " " + "KB";
				}
				if(kilobytes>=1000)
				{
					s=String.valueOf(kilobytes);
					s1=s.substring(0,4)+ " " + "KB";
				}
			 }
			 if(bytes>=1048576 && bytes<1073741824)
			 {
				if(megabytes<10)
				{
					s=String.valueOf(megabytes);
					s1=s.substring(0,1)+ " " + "MB";
				}
				if(megabytes>=10 && megabytes<100)
				{
					s=String.valueOf(megabytes);
					s1=s.substring(0,2)+ " " + "MB";
				}
				if(megabytes>=100 && megabytes<1000)
				{
					s=String.valueOf(megabytes);
					s1=s.substring(0,3)+ " " + "MB";
				}
				if(megabytes>=1000)
				{
					s=String.valueOf(megabytes);
					s1=s.substring(0,4)+ " " + "MB";
				}
			 }
			 if(bytes>=1073741824)
			 {
				if(gigabytes<10)
				{
					s=String.valueOf(gigabytes);
					s1=s.substring(0,1)+ " " + "GB";
				}
				if(gigabytes>=10 && gigabytes<100)
				{
					s=String.valueOf(gigabytes);
					s1=s.substring(0,2)+ " " + "GB";
				}
				if(gigabytes>=100 && gigabytes<1000)
				{
					s=String.valueOf(gigabytes);
					s1=s.substring(0,3)+ " " + "GB";
				}
				if(gigabytes>=1000)
				{
					s=String.valueOf(gigabytes);
					s1=s.substring(0,4)+ " " + "GB";
				}
			 }
			long modTime = files_sort.get(position).lastModified();
		    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			text2.setText(s1);
			text3.setText(dateFormat.format(new Date(modTime)));
			// Shows the folder part of the filtered file's path, cut at its last '/'.
			text4.setText(files_sort.get(position).getPath().substring(0, files_sort.get(position).getPath().lastIndexOf("/")));
			 if(colors==681207636)
		     {
				 text2.setTextColor(Color.parseColor("#D3D3D3"));
				 text3.setTextColor(Color.parseColor("#D3D3D3"));
				 text4.setTextColor(Color.parseColor("#00FFFF"));
		     }
			 if(colors==16927467)
		     {
				 text2.setTextColor(Color.parseColor("#555555"));
				 text3.setTextColor(Color.parseColor("#555555"));
				 text4.setTextColor(Color.parseColor("#0072FF"));
		     }
			 if(colors==81637357)
		     {
				 text2.setTextColor(Color.parseColor("#D3D3D3"));
				 text3.setTextColor(Color.parseColor("#D3D3D3"));
				 text4.setTextColor(Color.parseColor("#00FFFF"));
		     }
			 if(colors==217650438)
		     {
				 text2.setTextColor(Color.parseColor("#D3D3D3"));
				 text3.setTextColor(Color.parseColor("#D3D3D3"));
				 text4.setTextColor(Color.parseColor("#FF9C00"));
		     }
			 if(colors==357690287)
		     {
				 text2.setTextColor(Color.parseColor("#D3D3D3"));
				 text3.setTextColor(Color.parseColor("#D3D3D3"));
				 text4.setTextColor(Color.parseColor("#00FFFF"));
		     }
			 if(colors==498875903)
		     {
				 text2.setTextColor(Color.parseColor("#D3D3D3"));
				 text3.setTextColor(Color.parseColor("#D3D3D3"));
				 text4.setTextColor(Color.parseColor("#00FFFF"));
		     }
		     return vi;
		 }
		 
	}
	/**
	 * Loads the cached APK paths without scanning storage. onPostExecute then runs on the UI
	 * thread to sort them, bind the adapter and wire each click, selection, toolbar and search
	 * handler.
	 */
	public class backgroundLoadListView extends AsyncTask<Void, Void, Void> 
	{
    	@Override
		protected void onPreExecute() 
		{  
				        
		}
        @Override
		protected Void doInBackground(Void... params) 
        {
        	// Reads the cached list of APK paths written by the last scan
        	cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
		    // With no cache folder, or no cache file inside it, files stays empty and
		    // onPostExecute shows the no-files message.
		    if(cacheDir.exists()==false)
	    	{
	    		
	    	}
		    else
	    	{
				try 
				{
					FileApps = new File(cacheDir +"/FileApps.txt");
					
					if(FileApps.exists()==false)
					{

				    }
					else
					{
						FileReader fstream = new FileReader(FileApps);
						BufferedReader br = new BufferedReader(fstream);
						String strLine;
						
						// Each line is taken as a path and becomes one File in file order; whether
						// it still exists only shows later, when its length and date are read.
						while ((strLine = br.readLine()) != null)   
						{
							files.add(new File(strLine));
						}
						
						fstream.close();
					} 
					
				} catch (IOException e) 
				{
					// On a read error the trace is printed and files keeps the lines read before
					// the failure.
					e.printStackTrace();
				}
	    	}
            return null;
         }
        @Override
		protected void onPostExecute(Void result) 
        {
        	// When searchmethod is 1 and this is not a self-relaunch, a full scan runs first. That
        	// scan ends by relaunching with CheckFinish 1, which takes the else branch, so the
        	// chain stops after one scan and the list is built in the relaunched instance.
        	if(searchmethod==1 && CheckFinish!=1)
			{
				new backgroundLoadListView2().execute();
			}
        	else
			{
    		// Allocated before any adapter is attached because every getView reads
    		// selection[position].
    		selection = new int[files.size()];
	        // Each key sorts ascending; direction 2 then reverses the result for descending order,
	        // and any other direction value leaves the list unsorted.
	        if(sortby1==0)
	        {
	    	    if(sortby2==1)
	    	    {
	    	    	Collections.sort(files, new SortFileSize());
	    	    }
	    	    if(sortby2==2)
			    {
			    	Collections.sort(files, new SortFileSize());
			    	Collections.reverse(files);
			    }
	        }
	        if(sortby1==1)
	        {
	    	    if(sortby2==1)
	    	    {
	    	    	Collections.sort(files, new SortFileName());
	    	    }
	    	    if(sortby2==2)
			    {
			    	Collections.sort(files, new SortFileName());
			    	Collections.reverse(files);
			    }
	        }
	        if(sortby1==2)
	        {
	    	    if(sortby2==1)
	    	    {
	    	    	Collections.sort(files, new SortFileLastModified());
	    	    }
	    	    if(sortby2==2)
			    {
			    	Collections.sort(files, new SortFileLastModified());
			    	Collections.reverse(files);
			    }
	        }
        	// The unfiltered adapter is created even for an empty list so the view and handlers
        	// are still wired.
        	adapter = new MyCustomAdapter(Apps.this,files);
		    if(files.size()==0)
		    {
		    	tv.setText(R.string.tv);
		    }
		    // In the list layout the adapter goes on listView1, and registerForContextMenu makes
		    // long presses reach onCreateContextMenu.
		    if(changeview==888)
		    {
		    	listView1 = (ListView) findViewById(R.id.listView1);
			    listView1.setAdapter(adapter);
			    registerForContextMenu(listView1);
		        listView1.setOnItemClickListener(new OnItemClickListener() 
		        {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
					{
						// Outside selection mode a click opens the file like menu id 0; inside it,
						// the click toggles that row's selection.
						if(onoff==0)
						{
							if(textlength==0)
							{
								fileName=files.get(position).getPath();
								try
							     {
							    	 Intent intent = new Intent(Intent.ACTION_VIEW);
							    	 if(fileName.toLowerCase().endsWith(".apk"))
								    	{
								    	 intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
								    	}
										else
										{
											intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/*");
										}
							    	 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							    	 startActivity(intent);
								}
							     catch(ActivityNotFoundException e)
							     {
							    	 Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://market.android.com/search?q=apk"));
							    	 startActivity(intent);
							     }
							}
							else
							{
								fileName=files_sort.get(position).getPath();
								try
							     {
							    	 Intent intent = new Intent(Intent.ACTION_VIEW);
							    	 if(fileName.toLowerCase().endsWith(".apk"))
								    	{
								    	 intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
								    	}
										else
										{
											intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/*");
										}
							    	 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							    	 startActivity(intent);
								}
							     catch(ActivityNotFoundException e)
							     {
							    	 Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://market.android.com/search?q=apk"));
							    	 startActivity(intent);
							     }
							}
						}
						else
						{
							// Flipping the flag and moving checknum by one together keeps checknum
							// equal to the number of 1s in selection; notify redraws the visible
							// adapter so the highlight changes.
							if(selection[position]==1)
							{
								selection[position]=0;
								checknum=checknum-1;
								if(textlength==0)
								{
									adapter.notifyDataSetChanged();
								}
								else
								{
									adapter2.notifyDataSetChanged();
								}
							}
							else
							{
								selection[position]=1;
								checknum=checknum+1;
								if(textlength==0)
								{
									adapter.notifyDataSetChanged();
								}
								else
								{
									adapter2.notifyDataSetChanged();
								}
							}
						}
					}
					
				});
		    }
		    // Grid layout: the same adapter and click handling as the list, attached to gridView1.
		    if(changeview==777)
		    {
		    	gridView1 = (GridView) findViewById(R.id.gridView1);
		    	gridView1.setAdapter(adapter);
		    	registerForContextMenu(gridView1);
		    	gridView1.setOnItemClickListener(new OnItemClickListener() 
		    	{
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
					{
						if(onoff==0)
						{
							if(textlength==0)
							{
								fileName=files.get(position).getPath();
								try
							     {
							    	 Intent intent = new Intent(Intent.ACTION_VIEW);
							    	 if(fileName.toLowerCase().endsWith(".apk"))
								    	{
								    	 intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
								    	}
										else
										{
											intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/*");
										}
							    	 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							    	 startActivity(intent);
								}
							     catch(ActivityNotFoundException e)
							     {
							    	 Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://market.android.com/search?q=apk"));
							    	 startActivity(intent);
							     }
							}
							else
							{
								fileName=files_sort.get(position).getPath();
								try
							     {
							    	 Intent intent = new Intent(Intent.ACTION_VIEW);
							    	 if(fileName.toLowerCase().endsWith(".apk"))
								    	{
								    	 intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
								    	}
										else
										{
											intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/*");
										}
							    	 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							    	 startActivity(intent);
								}
							     catch(ActivityNotFoundException e)
							     {
							    	 Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://market.android.com/search?q=apk"));
							    	 startActivity(intent);
							     }
							}
						}
						else
						{
							if(selection[position]==1)
							{
								selection[position]=0;
								checknum=checknum-1;
								if(textlength==0)
								{
									adapter.notifyDataSetChanged();
								}
								else
								{
									adapter2.notifyDataSetChanged();
								}
							}
							else
							{
								selection[position]=1;
								checknum=checknum+1;
								if(textlength==0)
								{
									adapter.notifyDataSetChanged();
								}
								else
								{
									adapter2.notifyDataSetChanged();
								}
							}
						}
					}
		    	 });
		    }
		    // Marks every visible row selected. In the filtered view it sets the first
		    // files_sort.size() slots, the positions adapter2 shows, and sets checknum to that
		    // count.
		    check_all.setOnClickListener(new View.OnClickListener() 
		    {
				public void onClick(View view) 
				{
					if(textlength==0)
					{
						checknum=files.size();
						for (int i = 0; i < files.size(); i++)
						{
						      selection[i] = 1;
						      adapter.notifyDataSetChanged();
					   	}
					}
					else
					{
						for (int i = 0; i < files_sort.size(); i++)
						{
						      checknum=files_sort.size();
						      selection[i] = 1;
						      adapter2.notifyDataSetChanged();
					   	}
					}
				}
				
		    });
		    // Clears every flag and the count without leaving selection mode, so the toolbar stays
		    // visible.
		    clear_all.setOnClickListener(new View.OnClickListener() 
		    {
				public void onClick(View view) 
				{
					checknum=0;
					for (int i = 0; i < files.size(); i++)
					{
						selection[i] = 0;
						if(textlength==0)
						{
							adapter.notifyDataSetChanged();
						}
						else
						{
							adapter2.notifyDataSetChanged();
						}
					}
				}
			});
		    // Collects a file URI for each selected row of the list on screen and sends them in
		    // one ACTION_SEND_MULTIPLE chooser; with checknum 0 only a toast appears.
		    share_all.setOnClickListener(new View.OnClickListener() 
		    {
	    		public void onClick(View v) 
	    		{
	    			ArrayList<Uri> fileUris = new ArrayList<Uri>();
	    			if(checknum==0)
	    			{
	    				Toast.makeText(getBaseContext(),R.string.nothing_to_share,Toast.LENGTH_SHORT).show();
	    			}
	    			else
	    			{
	    				if(textlength==0)
						{
							for(int i=0;i<files.size();i++)
				    		{
				    			if(selection[i]==1)
				    			{
				    				fileName=files.get(i).getPath();
				    				Uri fileUri = Uri.parse("file:"+fileName);
				    				fileUris.add(fileUri);
				    			}
				    		}
						}
	    				else
						{
							for(int i=0;i<files_sort.size();i++)
				    		{
				    			if(selection[i]==1)
				    			{
				    				fileName=files_sort.get(i).getPath();
				    				Uri fileUri = Uri.parse("file:"+fileName);
				    				fileUris.add(fileUri);
				    			}
				    		}
						}
	    				Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
	    				intent.setType("*/*");
	    				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
	    				startActivity(Intent.createChooser(intent,getString(R.string.share)));
	    			}
	    		}
		    });
		    // Deletes every selected row of the list on screen after a confirmation, then rescans.
		    delete_all.setOnClickListener(new View.OnClickListener() 
		    {
	    		public void onClick(View v) 
	    		{
	    			if(checknum==0)
	    			{
	    				Toast.makeText(getBaseContext(),R.string.nothing_to_delete,Toast.LENGTH_SHORT).show();
	    			}
	    			else
	    			{
	    				AlertDialog.Builder fileDialog = new AlertDialog.Builder(Apps.this);
	                    // The title places the selected count between two strings, so with three
	                    // rows selected the 3 appears between them.
	                    fileDialog.setTitle(getString(R.string.sure_delete)+" "+checknum+" "+getString(R.string.sure_delete_2));
	                                
	                    fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() 
	                    {
	                        public void onClick(DialogInterface dialog, int whichButton) 
	                        {
	                        	// deleted starts true and turns false at the first failed delete,
	                        	// so one failure among several gives the failure toast while the
	                        	// others are still deleted.
	                        	boolean deleted = true;
	                        	if(textlength==0)
	                        	{
	                        		for(int i=0;i<files.size();i++)
		    		    			{
		    		    				if(selection[i]==1)
		    		    				{
		    		    					listItemName=files.get(i).getName();
		    	    						fileName=files.get(i).getPath();
		    		    					fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
		    		    					File filedelete = new File(fileName2, listItemName);
		    		    					if(!filedelete.delete()) deleted = false;
		    		    				}
		    		    			}
	                        	}
	                        	else
	                        	{
	                        		for(int i=0;i<files_sort.size();i++)
		    		    			{
		    		    				if(selection[i]==1)
		    		    				{
		    		    					listItemName=files_sort.get(i).getName();
		    	    						fileName=files_sort.get(i).getPath();
		    		    					fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
		    		    					File filedelete = new File(fileName2, listItemName);
		    		    					if(!filedelete.delete()) deleted = false;
		    		    				}
		    		    			}
	                        	}
		    	    			Toast.makeText(getBaseContext(),deleted ? R.string.successfully_deleted : R.string.delete_failed,Toast.LENGTH_SHORT).show();
		    	    			// The rescan rewrites the cache and relaunches, which also drops
		    	    			// the old selection state.
		    	    			new backgroundLoadListView2().execute();
	                        }
	                    });
	                    fileDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() 
	                    {
	                        public void onClick(DialogInterface dialog, int whichButton) 
	                        {
	                        	dialog.dismiss();
	                        }
	                    });
	                    
		    			fileDialog.create();
		    			fileDialog.show();
	    			}
	    		}
		    });
		    // Leaves selection mode: hides the toolbar, resets onoff and the count, and clears
		    // each flag.
		    cancel_all.setOnClickListener(new View.OnClickListener() 
		    {
				public void onClick(View view) 
				{
					checknum=0;
					check_all.setVisibility(View.GONE);
			        clear_all.setVisibility(View.GONE);
			        share_all.setVisibility(View.GONE);
			        delete_all.setVisibility(View.GONE);
			        cancel_all.setVisibility(View.GONE);
					footer.setVisibility(View.GONE);
					onoff=0;
					for(int i=0;i<files.size();i++)
					{
						selection[i]=0;
						if(textlength==0)
						{
							adapter.notifyDataSetChanged();
						}
						else
						{
							adapter2.notifyDataSetChanged();
						}
					}
				}
				
			});
			// Filters the shown files by name prefix as the user types.
			edittext.addTextChangedListener(new TextWatcher() 
			{
				public void afterTextChanged(Editable editable) 
				{
			         
				}
			
				public void beforeTextChanged(CharSequence s, int start, int count, int after) 
				{
			         
				}
			
				// Runs on each edit. It first clears the selection and redraws the adapter for the
				// old text, then updates textlength, rebuilds files_sort from files and attaches
				// the adapter for the new length; the redraw has to come first because it picks
				// the adapter by the old textlength.
				public void onTextChanged(CharSequence s, int start, int before, int count) 
				{
					checknum=0;
					for (int i = 0; i < files.size(); i++)
					{
						selection[i] = 0;
						if(textlength==0)
						{
							adapter.notifyDataSetChanged();
						}
						else
						{
							adapter2.notifyDataSetChanged();
						}
					}
					textlength=edittext.getText().length();
					// Cleared before refilling so results from the previous text do not pile up.
					files_sort.clear();
					// Keep files whose name starts with the typed text, ignoring case
					for (int i = 0; i < files.size(); i++)
			        {
			            // The length check keeps subSequence in range. Typing "rep" keeps
			            // "Report.apk" but not "a report.apk" or "re.apk".
			            if(textlength <= files.get(i).getName().length())
			            { 
			            	if(edittext.getText().toString().equalsIgnoreCase((String) files.get(i).getName().subSequence(0, textlength)))
			            	{
			            		files_sort.add(files.get(i));
			            	}
			            }
			        }
					// A new adapter is built on each keystroke; an empty box goes back to the full
					// list in files.
					if(changeview==888)
			    	{
						if(textlength==0)
						{
							adapter = new MyCustomAdapter(Apps.this,files);
							listView1.setAdapter(adapter);
						}
						else
						{
							adapter2 = new MyCustomAdapter2(Apps.this,files_sort);
							listView1.setAdapter(adapter2);
						}
			    	}
			    	if(changeview==777)
			    	{
			    		if(textlength==0)
						{
			    			adapter = new MyCustomAdapter(Apps.this,files);
							gridView1.setAdapter(adapter);
						}
						else
						{
							adapter2 = new MyCustomAdapter2(Apps.this,files_sort);
							gridView1.setAdapter(adapter2);
						}
			    	}
				}
			});
        }
    }
    }
	/**
	 * Scans storage for APKs behind a progress dialog, rewriting the cache file, then relaunches
	 * the activity to show the result.
	 */
	public class backgroundLoadListView2 extends AsyncTask<Void, Void, Void> 
	{
    	 /**
    	  * Shows the progress dialog on the UI thread before the scan starts; outside touches do
    	  * not close it.
    	  */
    	 @Override
		 protected void onPreExecute() 
		 {
			 bar = new ProgressDialog(Apps.this);
		     bar.setMessage(getString(R.string.progress_bar));
		     bar.setIndeterminate(true);
		     bar.setCanceledOnTouchOutside(false);
		     bar.show();
		 }
    	 @Override
    	protected Void doInBackground(Void... params) 
    	{
    		// The old cache file is deleted first because recursiveFileFind opens it in append
    		// mode; without the delete, each scan would add its paths after those of the previous
    		// one.
    		cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
	        if(cacheDir.exists()==false)
	    	{
	    		cacheDir.mkdirs();
	    	}   
			FileApps = new File(cacheDir +"/FileApps.txt");
			if(FileApps.exists())
			{
				FileApps.delete();
			}
			String path = Environment.getExternalStorageDirectory().getPath();
        	// path2 is the first path segment of the storage directory. For "/storage/emulated/0",
        	// the second '/' is at index 8, giving "/storage". For "/mnt/sdcard" it gives "/mnt".
        	// A path with one '/' is its own first segment.
        	int end = path.indexOf("/", path.indexOf("/") +1);
        	String path2 = end < 0 ? path : path.substring(0,end);
        	String path3 = "/mnt";
        	File f = new File(path2);
        	File f2 = new File("/storage/emulated");
        	
        	// If /storage/emulated exists, the walk starts at the external storage directory
        	// itself. Otherwise it starts at that path's first segment, such as "/mnt" for
        	// "/mnt/sdcard", when that exists, and otherwise at /mnt.
        	if(f2.exists())
        	{
        		File[] file = new File(path).listFiles();
				recursiveFileFind(file);
        	}
        	else if(f.exists())
        	{
				File[] file = new File(path2).listFiles();
				recursiveFileFind(file);
        	}
        	else
        	{
        		File[] file = new File(path3).listFiles();
				recursiveFileFind(file);
        	}
            return null;
    	}
    	// Appends the path of every readable, non-hidden APK below the given files to the cache list
    	public void recursiveFileFind(File[] arr) 
    	{
    		// cacheDir and FileApps are set again on every call, recursive ones included, so each
    		// match is written to the same cache file.
    		cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
	        if(cacheDir.exists()==false)
	    	{
	    		cacheDir.mkdirs();
	    	}   
			FileApps = new File(cacheDir +"/FileApps.txt");
			// listFiles returns null for a path that is not a readable directory, so this check
			// ends that branch without an error.
			if(arr!=null)
			{
				for (int i = 0; i != arr.length; i++)
	    		{
					// Hidden entries, whose names start with a dot on Android, and unreadable ones
					// are skipped together with everything below them.
					if(arr[i].isHidden()==false && arr[i].canRead()==true)
					{
						// Only the exact endings ".apk" and ".APK" match. A name ending ".Apk" is
						// not listed.
						if((arr[i].getName().endsWith(".apk")) || (arr[i].getName().endsWith(".APK")))
		        		{
		        			// Each match opens the cache in append mode and try-with-resources
		        			// closes it right away, so paths land one per line in the order the
		        			// walk meets them.
		        			try (FileWriter fWriter = new FileWriter(FileApps,true))
		        			{
		        				fWriter.write(arr[i].getPath());
		        				fWriter.write(System.getProperty("line.separator"));
		        				fWriter.flush();
		        			} 
		        			catch (IOException e) 
		        			{
		        				e.printStackTrace();
		        			}
		        		}
		    			// Directories are walked depth first, except paths containing
		    			// /android/data, which also keeps the walk out of the cache folder, and
		    			// the listed /mnt prefixes; toLowerCase makes these checks
		    			// case-insensitive. A directory whose name ends in .apk is both recorded
		    			// and walked.
		    			if(arr[i].isDirectory() && !arr[i].getPath().toLowerCase().contains("/android/data") &&
								!arr[i].getPath().toLowerCase().startsWith("/mnt/asec") &&
								!arr[i].getPath().toLowerCase().startsWith("/mnt/sdcard/external_sd") &&
								!arr[i].getPath().toLowerCase().startsWith("/mnt/sdcard-ext")) 
		    			{
		    				File[] filear = arr[i].listFiles();
		    				recursiveFileFind(filear);
		    			} 
					}
				}
			}
						
		}
		/**
		 * Dismisses the dialog and replaces this instance with one started with CheckFinish 1,
		 * which loads the new cache without scanning again.
		 */
		@Override
		protected void onPostExecute(Void result) 
		{
			bar.dismiss();
			finish();
			Intent intent=new Intent(Apps.this,Apps.class);
			intent.putExtra("CheckFinish",1);
			startActivity(intent);
	     }
	}
	/**
	 * Orders by name without regard to case; since Collections.sort is stable, "b.apk" and "B.apk"
	 * keep their order from the cache file.
	 */
	public class SortFileName implements Comparator<File>
	{
		  public int compare(File first, File second)
		  {
		    return first.getName().compareToIgnoreCase(second.getName());
		  }
    }
	/**
	 * Orders oldest first; Long.compareTo is used instead of subtracting, since the difference of
	 * two long times cannot be returned as an int.
	 */
	public class SortFileLastModified implements Comparator<File>
	{
		  public int compare(File first, File second)
		  {
		     long f1 = first.lastModified();
		    long f2 = second.lastModified();
		    return Long.valueOf(f1).compareTo(f2);
		  }
    }
	/**
	 * Orders smallest first; a file missing from disk has length 0 and sorts at the start.
	 */
	public class SortFileSize implements Comparator<File>
	{
		  public int compare(File first, File second)
		  {
			  long f1 = first.length();
			  long f2 = second.length();
			  return Long.valueOf(f1).compareTo(f2);
		  }
    }
	/**
	 * In selection mode, back leaves the mode and clears each flag instead of closing the screen;
	 * otherwise it finishes the activity.
	 */
	public void onBackPressed()
	{
		if(onoff==1)
		{
			checknum=0;
		    check_all.setVisibility(View.GONE);
	        clear_all.setVisibility(View.GONE);
	        share_all.setVisibility(View.GONE);
	        delete_all.setVisibility(View.GONE);
	        cancel_all.setVisibility(View.GONE);
			footer.setVisibility(View.GONE);
			onoff=0;
			for(int i=0;i<files.size();i++)
			{
				selection[i]=0;
				if(textlength==0)
				{
					adapter.notifyDataSetChanged();
				}
				else
				{
					adapter2.notifyDataSetChanged();
				}
			}
		}
		else
		{
			finish();
		}
	}
	 /**
	  * Tapping a row's icon enters selection mode and toggles that row. When a deselect brings
	  * checknum to 0, the toolbar hides and the mode ends: with one row selected, tapping its icon
	  * again sets checknum to 0 and leaves selection mode.
	  */
	 class imageViewClickListener implements View.OnClickListener
	 {
			/**
			 * The position is captured when the row is bound, so it refers to that row in the
			 * adapter shown at that time.
			 */
			int position;
			public imageViewClickListener(int pos)
			{
				position = pos;
			}
			public void onClick(View v) 
			{
				check_all.setVisibility(View.VISIBLE);
		        clear_all.setVisibility(View.VISIBLE);
		        share_all.setVisibility(View.VISIBLE);
		        delete_all.setVisibility(View.VISIBLE);
		        cancel_all.setVisibility(View.VISIBLE);
				footer.setVisibility(View.VISIBLE);
				onoff=1;
				if(selection[position]==1)
				{
					selection[position]=0;
					checknum=checknum-1;
					if(checknum==0)
					{
						check_all.setVisibility(View.GONE);
				        clear_all.setVisibility(View.GONE);
				        share_all.setVisibility(View.GONE);
				        delete_all.setVisibility(View.GONE);
				        cancel_all.setVisibility(View.GONE);
						footer.setVisibility(View.GONE);
						onoff=0;
					}
					if(textlength==0)
					{
						adapter.notifyDataSetChanged();
					}
					else
					{
						adapter2.notifyDataSetChanged();
					}
				}
				else
				{
					selection[position]=1;
					checknum=checknum+1;
					if(textlength==0)
					{
						adapter.notifyDataSetChanged();
					}
					else
					{
						adapter2.notifyDataSetChanged();
					}
				}
			}
	 }
}
