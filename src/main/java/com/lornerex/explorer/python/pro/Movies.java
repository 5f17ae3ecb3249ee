/*
 * Lists the video files found on external storage in a list or a grid, with per-file actions, bulk
 * share and delete, a name filter and sorting. onCreate reads the saved settings and starts
 * backgroundLoadListView, which reads video paths from a cache text file and then wires the view
 * on the main thread. When search_method is 1 and the launch is not a self-relaunch, it runs
 * backgroundLoadListView2 instead. That task rescans storage, rewrites the cache and restarts the
 * activity. The list and grid state is shared across handlers: files holds every entry and
 * files_sort the filtered subset, textlength decides which one positions refer to, and selection
 * with checknum tracks chosen rows. The two adapters draw rows from those lists and fetch
 * thumbnails through their own ImageLoader thread.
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
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

/**
 * Several handlers change a stored preference or the cache and then call finish and relaunch this
 * activity with CheckFinish set to 1. The new instance then rebuilds its layout and list from the
 * cache without starting another scan.
 */
public class Movies extends Activity
{
        
	/**
	 * Search field whose text length drives textlength and whose content filters files into
	 * files_sort.
	 */
	private EditText edittext;
	
	/**
	 * Entries of files whose names start with the typed text, rebuilt on every text change.
	 * Positions refer to this list whenever textlength is nonzero.
	 */
	private List<File> files_sort;
	/**
	 * Path of the file the last click, context menu or bulk loop worked on. onCreateContextMenu
	 * sets it before onContextItemSelected reads it.
	 */
	private String fileName;
	/**
	 * Parent folder of fileName, cut at the last '/' so it can be joined with listItemName.
	 */
	private String fileName2;
	/**
	 * Bare name of the file a context action applies to; rename and delete rebuild the full path
	 * as fileName2 plus this name.
	 */
	private String listItemName;
	
	private MyCustomAdapter adapter;
	private MyCustomAdapter2 adapter2;
	
	/**
	 * Length of the search text. 0 means the full list is shown and positions index files; any
	 * other value means positions index files_sort and adapter2 is in use.
	 */
	private int textlength = 0;
	
	private RelativeLayout v;
	private ListView listView1;
	private GridView gridView1;
	/**
	 * Message view for an empty list or for storage that is not mounted.
	 */
	private TextView tv;
	/**
	 * Progress dialog shown while backgroundLoadListView2 scans; its onPostExecute dismisses it.
	 */
	private ProgressDialog bar;
	
	/**
	 * One slot per entry of files, allocated in onPostExecute, holding 1 for a selected row and 0
	 * otherwise. While a filter is active the same slots are indexed by positions in files_sort.
	 */
	private int[] selection;
	/**
	 * 1 while selection mode is on: bulk buttons are visible, item clicks toggle selection and no
	 * context menu is built. 0 otherwise.
	 */
	private int onoff = 0;
	
	/**
	 * All four fields come from the same default shared preferences store.
	 */
	SharedPreferences app_preferences;
    SharedPreferences app_preferences2;
    SharedPreferences app_preferences5;
    SharedPreferences app_preferences6;
	
	/**
	 * 888 selects the list layout and 777 the grid layout. 888 is also the fallback when nothing
	 * is stored.
	 */
	private int changeview = 888;
	/**
	 * Saved theme key. Six exact values pick background drawables and text colours; any other
	 * value leaves the layout's own look.
	 */
	private int colors;
	/**
	 * When 1, a normal launch is followed by a full storage rescan.
	 */
	private int searchmethod;
	
	/**
	 * Sort key picked in the sort dialog, seeded from sortby1 so that confirming without a pick
	 * keeps the current key.
	 */
	private int sortbyposition;
	/**
	 * Sort key: 0 by size, 1 by name, 2 by last-modified time. Any other value leaves the cache
	 * file order.
	 */
	private int sortby1 = 1;
	/**
	 * 1 keeps ascending order and 2 reverses it after sorting.
	 */
	private int sortby2 = 1;
	
	private ImageButton check_all, clear_all, share_all, delete_all, cancel_all;
	private ImageView footer;
	/**
	 * Number of selected rows. Share and delete check it for zero, and the delete prompt shows it.
	 */
	private int checknum = 0;
	/**
	 * Set to 1 by the intent when this activity relaunches itself; it stops onPostExecute from
	 * starting another rescan.
	 */
	private int CheckFinish = 0;
	
	/**
	 * Cache folder and the text file inside it that holds one video path per line.
	 */
	private File cacheDir, FileMovies;
	private List<File> files;	
	/**
	 * Views of the row currently being bound; each getView call overwrites them.
	 */
	private TextView text, text2, text3, text4;
	private ImageView image;
	
	/**
	 * Scratch strings for the size label: s holds the full number text and s1 the shortened label
	 * shown in the row.
	 */
	private String s, s1;
	
	 /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState); 
        // Must run before setContentView, which the window feature request precedes here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        app_preferences2 = PreferenceManager.getDefaultSharedPreferences(this);
        app_preferences5 = PreferenceManager.getDefaultSharedPreferences(this);
        app_preferences6 = PreferenceManager.getDefaultSharedPreferences(this);
        
        // Each stored value is read with the field's current value as its default, so a first run
        // keeps 888, name sort and ascending order.
        changeview = app_preferences.getInt("changeview", changeview);
        colors = app_preferences2.getInt("colorview", colors);
        searchmethod = app_preferences5.getInt("search_method", searchmethod);
        sortby1 = app_preferences6.getInt("sortmode1", sortby1);
        sortby2 = app_preferences6.getInt("sortmode2", sortby2);
        // The sort dialog preselects sortby1, and this keeps its pending choice in step with it.
        sortbyposition = sortby1;
        
        Intent i = getIntent();
        // Defaults to the field value 0 when the extra is absent, as on a launch from outside.
        CheckFinish = i.getIntExtra("CheckFinish", CheckFinish);
        
        // The layout decides which of listView1 or gridView1 exists, and onPostExecute looks up
        // the one matching changeview.
        if(changeview==888)setContentView(R.layout.listview_main);
        if(changeview==777)setContentView(R.layout.listview_main2);
        
        edittext = (EditText)findViewById(R.id.EditText01);
        check_all = (ImageButton)findViewById(R.id.button1);
        clear_all = (ImageButton)findViewById(R.id.button2);
        share_all = (ImageButton)findViewById(R.id.button3);
        delete_all = (ImageButton)findViewById(R.id.button4);
        cancel_all = (ImageButton)findViewById(R.id.button5);
        footer = (ImageView)findViewById(R.id.footer);
		tv = (TextView) findViewById(R.id.NoFiles); 
		
		files = new ArrayList<File>();
		files_sort = new ArrayList<File>();
		
		// The bulk-action bar starts hidden; option1 or a thumbnail tap shows it.
		check_all.setVisibility(View.GONE);
	  	clear_all.setVisibility(View.GONE);
	  	share_all.setVisibility(View.GONE);
	  	delete_all.setVisibility(View.GONE);
	  	cancel_all.setVisibility(View.GONE);
	  	footer.setVisibility(View.GONE);
       
	  	v = (RelativeLayout) findViewById(R.id.ListColor);
	  	
	  	// Theme branches: each compares colors to one stored value and sets drawables and text
	  	// colours to match. Five of them use white text with the first selector set.
	  	if(colors == 681207636) 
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
	  	// This theme alone uses the second selector drawables and dark grey text.
	  	if(colors == 16927467)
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
	  	if(colors == 81637357)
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
	  	if(colors == 217650438)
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
	  	if(colors == 357690287)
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
	  	if(colors == 498875903)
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
	  	
		// Storage is read only when it is mounted read-write; otherwise the empty-state message
		// explains why nothing is listed.
		String state = Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED))
		{
			   // File reading runs off the main thread. The list is wired only in onPostExecute,
			   // so selection and the adapters stay null until then.
			   new backgroundLoadListView().execute(); 
	    }else{
	    	   tv.setText(R.string.tv_2);
	    }
    }
 
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
    {
    	// In selection mode a long press adds no menu items, so no context menu appears.
    	if(onoff == 0)
    	{
    	    if (v.getId()==R.id.listView1) 
            {
    	    	// info.position is the position in whichever adapter the view currently has, which
    	    	// is why textlength picks the list below.
    	    	AdapterView.AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;

    	    	if(textlength == 0)
    	    	{
                // Item ids 0 to 5 are the action codes that onContextItemSelected tests.
                menu.setHeaderTitle(getString(R.string.menu_title)+ " " + files.get(info.position).getName());
                menu.setHeaderIcon(R.drawable.options);
                menu.add(0, 0, 0, R.string.menu);
                menu.add(0, 1, 1, R.string.menu_2);
                menu.add(0, 2, 2, R.string.menu_3);
                menu.add(0, 3, 3, R.string.menu_4);
                menu.add(0, 4, 4, R.string.menu_5);
                menu.add(0, 5, 5, R.string.menu_6);
                // Store the target file for onContextItemSelected, because the selected MenuItem
                // alone does not carry the path.
                fileName = files.get(info.position).getPath();
                // Keep everything before the last '/': "/sdcard/Movies/a.mp4" gives
                // "/sdcard/Movies".
                fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
    	    	}else{
    	    		menu.setHeaderTitle(getString(R.string.menu_title)+ " " + files_sort.get(info.position).getName());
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
    	    
    	    if (v.getId()==R.id.gridView1) 
            {
    	    	// Same handling as the list branch, for the grid layout.
    	    	AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;

    	    	if(textlength == 0)
    	    	{
                menu.setHeaderTitle(getString(R.string.menu_title)+ " " + files.get(info.position).getName());
                menu.setHeaderIcon(R.drawable.options);
                menu.add(0, 0, 0, R.string.menu);
                menu.add(0, 1, 1, R.string.menu_2);
                menu.add(0, 2, 2, R.string.menu_3);
                menu.add(0, 3, 3, R.string.menu_4);
                menu.add(0, 4, 4, R.string.menu_5);
                menu.add(0, 5, 5, R.string.menu_6);
                fileName = files.get(info.position).getPath();
                fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
    	    	}else{
    	    		menu.setHeaderTitle(getString(R.string.menu_title)+ " " + files_sort.get(info.position).getName());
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
    
    @Override
    public boolean onContextItemSelected(MenuItem item) 
    {
    	// The position comes from the same adapter that built the menu. The name is taken from the
    	// list that textlength selects, matching onCreateContextMenu.
    	AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
        int  menuItemIndex = item.getItemId();
        if(textlength == 0)
        {
        listItemName = files.get(info.position).getName();
        }else{
        listItemName = files_sort.get(info.position).getName();
        }
        
	    // Id 0 opens the file in the default video handler. If no app can handle it, it falls back
	    // to a VIEW intent on a fixed search address.
	    if(menuItemIndex == 0)
	    {
	    	try {
	    	Intent intent = new Intent(Intent.ACTION_VIEW);
	    	intent.setDataAndType(Uri.fromFile(new File(fileName)), "video/*");
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	startActivity(intent);
	    	} catch (ActivityNotFoundException e) {
	    	startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=video")));
	    	}
	    }
	    
	    // Id 1 always shows the app chooser, even if a default handler exists.
	    if(menuItemIndex == 1)
	    {
	    	Intent intent = new Intent (android.content.Intent.ACTION_VIEW);
	    	intent.setDataAndType(Uri.fromFile(new File(fileName)), "video/*");
	    	startActivity(Intent.createChooser(intent, getString(R.string.open_with))); 
	    }
	    
	    // Id 2 copies just the file name, not the path, using the older text clipboard service.
	    if(menuItemIndex == 2)
        {
        	@SuppressWarnings("deprecation")
			ClipboardManager clipboard  = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setText(listItemName);
        }
	    
	    // Id 3 shares one file through a "file:" URI built from its path.
	    if(menuItemIndex == 3)
        {
	    	 Intent intent = new Intent(Intent.ACTION_SEND);
			 Uri fileUri = Uri.parse("file:"+fileName);
			 intent.setType("video/*");
			 intent.putExtra(Intent.EXTRA_STREAM, fileUri);
			 startActivity(Intent.createChooser(intent, getString(R.string.share)));
	    }
	    
	    // Id 4 renames inside the same folder. The edit box is prefilled with the current name,
	    // and the toast reports what renameTo returned.
	    if(menuItemIndex == 4)
	    {
	    	AlertDialog.Builder fileDialog = new AlertDialog.Builder(this);
	    	fileDialog.setTitle(R.string.rename);
        	final EditText input = new EditText(this);
        	input.setText(listItemName);
        	fileDialog.setView(input);
	    	fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()  {
	    		public void onClick(DialogInterface dialog, int whichButton) { 
	    		String fileName3 = input.getText().toString();
                File from = new File(fileName2, listItemName);
                File to = new File(fileName2, fileName3);
                boolean renamed = from.renameTo(to);
                Toast.makeText(getBaseContext(), renamed ? R.string.renamed_successfully : R.string.rename_failed, Toast.LENGTH_SHORT ).show();
                // A rescan follows so the cache file and the restarted activity show the new name.
                new backgroundLoadListView2().execute(); 
         	}});
	    	fileDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int whichButton){ dialog.dismiss(); }});
	    	fileDialog.create();
	    	fileDialog.show();
	    }

	    // Id 5 deletes after a confirmation dialog and then rescans the same way as rename.
	    if(menuItemIndex == 5)
	    {
	    	AlertDialog.Builder fileDialog = new AlertDialog.Builder(this);
	    	fileDialog.setTitle(R.string.sure);
	    	fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()  {
	    		public void onClick(DialogInterface dialog, int whichButton) { 
	    		File filedelete = new File(fileName2, listItemName);
			 	boolean deleted = filedelete.delete();
   	 			Toast.makeText(getBaseContext(), deleted ? R.string.successfully_deleted : R.string.delete_failed, Toast.LENGTH_SHORT ).show();
   	 			new backgroundLoadListView2().execute();
         	}});
	    	fileDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int whichButton){ dialog.dismiss(); }});
	    	fileDialog.create();
	    	fileDialog.show();
        }
	    // Returns true for every id, so the menu event is treated as handled.
	    return true;
    }
    
    /**
     * Loads the list from the cache file in the background. onPostExecute then sorts it, creates
     * the adapter and wires every click and text listener on the main thread.
     */
    public class backgroundLoadListView extends AsyncTask<Void, Void, Void> 
	 {
	    protected void onPreExecute()
	    {
	    	
	    }
	    
		// Reads the cached list of video paths
		protected Void doInBackground(Void... params) 
		{
        // The cache lives under external storage, so a rescan rewrites the same file that this
        // task reads.
        cacheDir = new File(Environment.getExternalStorageDirectory(),"Android/data/.ADVCache");
    	boolean exists = (cacheDir.exists());  
		try{	      
	    // With no cache folder or file, files stays empty and onPostExecute shows the empty
	    // message, unless a rescan is due.
	    if(exists)
	    {     
    	FileMovies = new File(cacheDir+ "/"+ "FileMovies.txt");
    	    if(FileMovies.exists())
     	   	{
    	        FileReader reader = new FileReader(FileMovies);
    	        BufferedReader br = new BufferedReader(reader);
    	        String line;
    	        // Each line becomes one File entry. Paths are not checked for existence here, so
    	        // the list matches the last scan.
    	        while((line = br.readLine()) != null ){
    	        	files.add(new File(line));
        	    }
    	        reader.close();
    	    }
    	}
	    }catch (IOException e) { e.printStackTrace(); }
			 return null;
		}
	   
		 protected void onPostExecute(Void result) 
		 {
			 // Hands off to the rescan. That task relaunches with CheckFinish 1, so the second
			 // load skips this branch and builds the views.
			 if(searchmethod==1 && CheckFinish != 1)
		   	 {
		   	 new backgroundLoadListView2().execute();
		   	 }else{
		   	        // Sized to the full list, which is larger than or equal to any filtered list
		   	        // later shown.
		   	        selection = new int[files.size()];
	 			 	// Size and time sorts are ascending, and reversing gives largest-first or
	 			 	// newest-first.
	 			 	if(sortby1 == 0 && sortby2 == 1)Collections.sort(files, new SortFileSize());
	 			 	if(sortby1 == 0 && sortby2 == 2){ Collections.sort(files, new SortFileSize());
	 	 			 Collections.reverse(files); }
	 			 	if(sortby1 == 1 && sortby2 == 1)Collections.sort(files, new SortFileName()); 
	 			 	if(sortby1 == 1 && sortby2 == 2){ Collections.sort(files, new SortFileName());
	 	 			 Collections.reverse(files); }
	 			 	if(sortby1 == 2 && sortby2 == 1)Collections.sort(files, new SortFileLastModified());
	 			 	if(sortby1 == 2 && sortby2 == 2){ Collections.sort(files, new SortFileLastModified());
	 	 			 Collections.reverse(files); }
	 			 	adapter = new MyCustomAdapter(Movies.this, files);
	 			 	// The view still gets an adapter when the list is empty; only the message is
	 			 	// set.
	 			 	if(files.size()==0){tv.setText(R.string.tv);}
	 			 	if(changeview == 888)
	 			 	{
	 			 	listView1 = (ListView) findViewById(R.id.listView1);
	 			 	listView1.setAdapter(adapter);
	 			 	// Long presses on the list then reach onCreateContextMenu.
	 			 	registerForContextMenu(listView1);
	 			 	listView1.setOnItemClickListener(new OnItemClickListener(){
	 				public void onItemClick(AdapterView<?> l, View v, int position, long id){
	 					// Outside selection mode a click opens the video. In selection mode it
	 					// flips the row's slot and adjusts checknum.
	 					if(onoff == 0)
	 					{
	 						if(textlength == 0)
	 						{
	 						fileName = files.get(position).getPath();
	 						try {
		 				    	Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		 				    	intent.setDataAndType(Uri.fromFile(new File(fileName)), "video/*");
		 				    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 				    	startActivity(intent);
		 			        } catch (ActivityNotFoundException e) {
		 			        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=video")); 
		 			        startActivity(intent);
		 			        }
	 						}else{
	 							fileName = files_sort.get(position).getPath();
		 						try {
			 				    	Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			 				    	intent.setDataAndType(Uri.fromFile(new File(fileName)), "video/*");
			 				    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 				    	startActivity(intent);
			 			        } catch (ActivityNotFoundException e) {
			 			        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=video")); 
			 			        startActivity(intent);
			 			        }  
	 						}
	 				
	 					}else{
	 						// Example: a selected row gets its slot set to 0 and checknum drops by
	 						// 1. The adapter of the list being shown is then refreshed so the
	 						// highlight changes.
	 						if(selection[position]==1){selection[position]=0; checknum = checknum-1;
	 						    if(textlength == 0)
	 							{
	 								adapter.notifyDataSetChanged();
	 							}else{
	 								adapter2.notifyDataSetChanged();
	 							}
	 						    }else{selection[position]=1; checknum = checknum+1;
	 						    if(textlength == 0)
	 							{
	 								adapter.notifyDataSetChanged();
	 							}else{
	 								adapter2.notifyDataSetChanged();
	 							} 
	 						    } 
	 					}
	 				}   
	 			 	});
		 			}
	 			 	if(changeview == 777)
	 			 	{
	 			 	// Same wiring as the list branch, for the grid layout.
	 			 	gridView1 = (GridView) findViewById(R.id.gridView1);
	 			 	gridView1.setAdapter(adapter);
	 			 	registerForContextMenu(gridView1);
	 			 	gridView1.setOnItemClickListener(new OnItemClickListener(){
	 				public void onItemClick(AdapterView<?> l, View v, int position, long id){
	 					if(onoff == 0)
	 					{
	 						if(textlength == 0)
	 						{
	 						fileName = files.get(position).getPath();
	 						try {
		 				    	Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		 				    	intent.setDataAndType(Uri.fromFile(new File(fileName)), "video/*");
		 				    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 				    	startActivity(intent);
		 			        } catch (ActivityNotFoundException e) {
		 			        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=video")); 
		 			        startActivity(intent);
		 			        }
	 						}else{
	 							fileName = files_sort.get(position).getPath();
		 						try {
			 				    	Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			 				    	intent.setDataAndType(Uri.fromFile(new File(fileName)), "video/*");
			 				    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 				    	startActivity(intent);
			 			        } catch (ActivityNotFoundException e) {
			 			        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=video")); 
			 			        startActivity(intent);
			 			        }  
	 						}
	 				
	 					}else{
	 						if(selection[position]==1){selection[position]=0; checknum = checknum-1;
	 						    if(textlength == 0)
	 							{
	 								adapter.notifyDataSetChanged();
	 							}else{
	 								adapter2.notifyDataSetChanged();
	 							}
	 						    }else{selection[position]=1; checknum = checknum+1;
	 						    if(textlength == 0)
	 							{
	 								adapter.notifyDataSetChanged();
	 							}else{
	 								adapter2.notifyDataSetChanged();
	 							} 
	 						    } 
	 					}
	 				}   
	 			 	});
		 			}
	 			 	// Marks every row of the visible list as selected and sets checknum to that
	 			 	// list's length.
	 			 	check_all.setOnClickListener(new View.OnClickListener() {
	 		  	 	 	 public void onClick(View view) 
	 		  	 	 	 { 
	 		  	 	 		 if(textlength == 0)
	 		  	 	 		 {
	 		  	 	 			checknum = files.size();
	 		  	 	 			for(int i=0 ; i<files.size(); i++)
		  	  	    		    { selection[i] = 1;
		  	  	    		    adapter.notifyDataSetChanged(); }
	 		  	 	 		 }else{
	 		  	 	 			for(int i=0 ; i<files_sort.size(); i++)
	 		  	 	 			{ checknum = files_sort.size();
		  	  	    		      selection[i] = 1;
		  	  	    		      adapter2.notifyDataSetChanged(); }
	 		  	 	 		 }
	 		  	 	 	 }
	 		  	 	 	 });
	 		  	 	 // Clears every slot of the full array, which also covers the shorter filtered
	 		  	 	 // list.
	 		  	 	 clear_all.setOnClickListener(new View.OnClickListener() {
	 		  	 	 	 public void onClick(View view) 
	 		  	 	 	 { checknum = 0;
	 		  	 	 		 for(int i=0 ; i<files.size(); i++)
	 	  	    		     { selection[i] = 0;
	 		  	 	 		 if(textlength == 0)
	 		  	 	 		 {
	 		  	 	 			 adapter.notifyDataSetChanged();
	 		  	 	 		 }else{
	 		  	 	 			 adapter2.notifyDataSetChanged();
	 		  	 	 		 }
	 	  	    		     }
	 		  	 	 	 }
	 		  	 	 	 });
	 		  	 	// Collects a "file:" URI for each selected row of the visible list and sends
	 		  	 	// them together with ACTION_SEND_MULTIPLE.
	 		  	 	share_all.setOnClickListener(new View.OnClickListener() {
	        					public void onClick(View view) 
	        					{
	        					ArrayList<Uri> fileUris = new ArrayList<Uri>();
	        						if(checknum == 0)
	        						{
	        							Toast.makeText(getBaseContext(), R.string.nothing_to_share, Toast.LENGTH_SHORT).show();
	        						}else{
	        						  if(textlength == 0)
	        					      { 
	        							for(int i=0 ; i<files.size(); i++)
	    	        					{ 
	    	                            if(selection[i]==1)
	    			        		    {
	    	                            fileName = files.get(i).getPath();
	    	                            Uri fileUri = Uri.parse("file:"+fileName); fileUris.add(fileUri); 
	    						        }
	    					 		    }
	        					      }else{
	        					    	for(int i=0 ; i<files_sort.size(); i++)
	    	        					{ 
	    	                            if(selection[i]==1)
	    			        		    {
	    	                            fileName = files_sort.get(i).getPath();
	    	                            Uri fileUri = Uri.parse("file:"+fileName); fileUris.add(fileUri); 
	    						        }
	    					 		    }
	        					      }
	        					     Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
	        				   	     shareIntent.setType("video/*");
	        						 shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
	        						 startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
	            					}
	        					}
	        					});
	 		  	 	 	// Asks for confirmation with the selected count, then deletes each
	 		  	 	 	// selected file of the visible list.
	 		  	 	 	delete_all.setOnClickListener(new View.OnClickListener() {
		        					public void onClick(View view) 
		        					{   
		        						if(checknum == 0)
		        						{
		        							Toast.makeText(getBaseContext(), R.string.nothing_to_delete, Toast.LENGTH_SHORT).show();
		        						}else{
					        				AlertDialog.Builder fileDialog = new AlertDialog.Builder(Movies.this);
					        				fileDialog.setTitle(getString(R.string.sure_delete)+" "+checknum+" "+getString(R.string.sure_delete_2));
					        				fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()  {
					        				public void onClick(DialogInterface dialog, int whichButton) { 
					        				// Becomes false if any single delete fails, so the
					        				// toast reports failure even when the others
					        				// succeeded.
					        				boolean deleted = true;
					        				if(textlength == 0){
					        				for(int i=0 ; i<files.size(); i++)
			        					    { 
				        					 if(selection[i]==1)
			    			        	   	 {  
				        					listItemName = files.get(i).getName();
				        					fileName = files.get(i).getPath();
				        					fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
				        			 		File filedelete = new File(fileName2, listItemName);
				        			 		if(!filedelete.delete()) deleted = false;
			    			        	   	 }
			    					    } 
					        				}else{
						        				for(int i=0 ; i<files_sort.size(); i++)
				        					    {
					        					 if(selection[i]==1)
				    			        	   	 {  
					        					listItemName = files_sort.get(i).getName();
					        					fileName = files_sort.get(i).getPath();
					        					fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
					        			 		File filedelete = new File(fileName2, listItemName);
					        			 		if(!filedelete.delete()) deleted = false;
				    			        	   	 }
				    					    } 	
					        				}
			    			     Toast.makeText(getBaseContext(), deleted ? R.string.successfully_deleted : R.string.delete_failed, Toast.LENGTH_SHORT ).show();
			   	 				 // The rescan rewrites the cache and restarts the activity, which
			   	 				 // also resets selection mode.
			   	 				 new backgroundLoadListView2().execute();
			     	            }});
			    	    	    fileDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			    	    		public void onClick(DialogInterface dialog, int whichButton){ dialog.dismiss(); }});
			    	    	    fileDialog.create();
			    	    	    fileDialog.show();
	            		}
	        			}
	        				});
	 		  	 	  // Leaves selection mode: it hides the bar, zeroes the count and clears every
	 		  	 	  // slot.
	 		  	 	  cancel_all.setOnClickListener(new View.OnClickListener() {
	        					public void onClick(View view) 
	        					{
	        					checknum = 0;
	        					check_all.setVisibility(View.GONE);
	    					  	clear_all.setVisibility(View.GONE);
	    					  	share_all.setVisibility(View.GONE);
	    					  	delete_all.setVisibility(View.GONE);
	    					  	cancel_all.setVisibility(View.GONE);
	    					  	footer.setVisibility(View.GONE);
	    					  	onoff = 0;
	    					  	for(int i=0 ; i<files.size(); i++)
	    	        			    	{ selection[i] = 0;
	    	        			    	if(textlength == 0)
	          					      { 
	    	        			    		adapter.notifyDataSetChanged();
	          					      }else{
	          					    	    adapter2.notifyDataSetChanged();
	          					      } 
	    	        			    	}
	            					}
	        				});
	 		  	 	  edittext.addTextChangedListener(new TextWatcher() {
	 		  	 		  public void afterTextChanged(Editable s) {}
	 		  	 		  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	 		  	 		  // Filters the list by file name prefix
	 		  	 		  public void onTextChanged(CharSequence s, int start, int before, int count) 
	 		  	 		  { checknum = 0;
	 		  	 		    for(int i=0 ; i<files.size(); i++)
      	        			{ selection[i] = 0;
      	        			if(textlength == 0)
      					      { 
      								adapter.notifyDataSetChanged();
      					      }else{
      								adapter2.notifyDataSetChanged();
      					      } }
		 		  	 		  // Example of the filter below: typing "cl" keeps "Clip.mp4" and
		 		  	 		  // "clown.avi" but not "myclip.mp4". Names shorter than the typed
		 		  	 		  // text are skipped before subSequence is called.
		 		  	 		  textlength = edittext.getText().length();
			 		  	 	  files_sort.clear();
			 		  	 	  for(int i=0 ; i<files.size(); i++)
    	        			       {if (textlength <= files.get(i).getName().length())
    	        			        if(edittext.getText().toString().equalsIgnoreCase((String)files.get(i).getName().subSequence(0, textlength)))
    	        			        files_sort.add(files.get(i)); }
			 		  	 		 
    	        			       // A new adapter is set on every keystroke. Clearing the text
    	        			       // goes back to the full list. The loader threads of the adapters
    	        			       // being replaced are stopped.
    	        			       adapter.imageLoader.stopThread();
    	        			       // adapter2 is null until the first nonempty filter creates it.
    	        			       if(adapter2 != null) adapter2.imageLoader.stopThread();
    	        			       // A fresh adapter is created for the layout in use. Empty text
    	        			       // returns to the full list and any other text shows files_sort.
    	        			       if(changeview == 888)
    	        			       {
    	        			       if(textlength == 0)
			 		  	 		   {adapter = new MyCustomAdapter(Movies.this, files);
			 		  	 		   listView1.setAdapter(adapter); 
			 		  	 		   }else{adapter2 = new MyCustomAdapter2(Movies.this, files_sort);
			 		  	 		   listView1.setAdapter(adapter2); }
    	        			       }
    	        			       if(changeview == 777)
    	        			       {
    	        			       if(textlength == 0)
			 		  	 		   {adapter = new MyCustomAdapter(Movies.this, files);
			 		  	 		   gridView1.setAdapter(adapter); 
			 		  	 		   }else{adapter2 = new MyCustomAdapter2(Movies.this, files_sort);
			 		  	 		   gridView1.setAdapter(adapter2); }
    	        			       }
    	        			      }});
		   	}
	  }}
	
	/**
	 * Rescans storage for video files on a background thread, rewrites the cache file, then
	 * restarts the activity so the new list is loaded from it.
	 */
	public class backgroundLoadListView2 extends AsyncTask<Void, Void, Void> 
	 {  
	    protected void onPreExecute()
	    {
	    	 // Shown on the main thread before the scan. A touch outside cannot dismiss it.
	    	 bar = new ProgressDialog(Movies.this);
        bar.setMessage(getString(R.string.progress_bar));
        bar.setIndeterminate(true);
        bar.setCanceledOnTouchOutside(false);
        bar.show();
	    }
	    
		// Rescans storage and rewrites the cached list of video paths
		@Override
		protected Void doInBackground(Void... params) 
		{
        cacheDir = new File(Environment.getExternalStorageDirectory(),"Android/data/.ADVCache");
        // The old cache file is deleted so the appending writes in recursiveFileFind start from an
        // empty file.
        if(!cacheDir.exists()){ cacheDir.mkdirs(); }
        FileMovies = new File(cacheDir+ "/"+ "FileMovies.txt");
        if(FileMovies.exists()){ FileMovies.delete(); }
				String path;
				path = Environment.getExternalStorageDirectory().getPath();
				// This is the index of the second separator, so path2 is the top-level folder. For
				// example, "/storage/emulated/0" gives "/storage" and "/mnt/sdcard" gives "/mnt".
				// A path with one separator is its own top-level folder.
				int position = path.indexOf(File.separator, path.indexOf(File.separator) + 1);
				String path2 = position < 0 ? path : path.substring(0, position);
				// Last fallback root when neither candidate below exists.
				String path4 = File.separator + "mnt";
				File temp = new File(path2);
				File temp4 = new File("/storage/emulated");
				// The scan root is the external storage folder itself when "/storage/emulated"
				// exists. Otherwise it is the top-level folder path2, and failing that "/mnt".
				if(temp4.exists())	
				{				
				File[] fileList = new File(path).listFiles();
				// listFiles returns null for an unreadable folder, so it is replaced with an empty
				// array.
				if(fileList == null) fileList = new File[0];
				List<File> folderList = Arrays.asList(fileList);
				// Arrays.asList is backed by the array, so this sorts fileList in place and the
				// scan visits names alphabetically.
				Collections.sort(folderList,new SortFileName());	
				recursiveFileFind(fileList);
				}else if(temp.exists()){
		      File[] fileList = new File(path2).listFiles();
		      if(fileList == null) fileList = new File[0];
			  List<File> folderList = Arrays.asList(fileList);
			  Collections.sort(folderList,new SortFileName());	
		      recursiveFileFind(fileList);
		      }else{
		      File[] fileList = new File(path4).listFiles();
		      if(fileList == null) fileList = new File[0];
			  List<File> folderList = Arrays.asList(fileList);
			  Collections.sort(folderList,new SortFileName());	
		      recursiveFileFind(fileList);
		      }
		return null;
		}
		
		/**
		 * Walks the folder tree depth-first and appends each matching video path to FileMovies. It
		 * descends into readable, non-hidden folders outside the excluded paths.
		 */
		public void recursiveFileFind(File[] fileList)
		{
			cacheDir = new File(Environment.getExternalStorageDirectory(),"Android/data/.ADVCache");
			if(!cacheDir.exists()){ cacheDir.mkdirs(); }
		    FileMovies = new File(cacheDir+ "/"+ "FileMovies.txt");
			int i=0;
			if(fileList!=null) 
			{  
			// Runs until i reaches the array length. The .nomedia branch uses this to stop early.
			for(;!(i==fileList.length);i++) 
			{ 
			    // A .nomedia file ends the scan of this folder
			    if(fileList[i].isHidden() &&(fileList[i].canRead()) && (fileList[i].getName().equalsIgnoreCase(".nomedia")) && (!fileList[i].isDirectory()))
	            {
	               // Setting i to the last index lets the loop's i++ end the scan. Entries sorted
	               // before the marker have already been handled.
	               i = fileList.length-1;
	            }else{
	            	// Hidden or unreadable entries are neither listed nor descended into.
	            	if(!(fileList[i].isHidden()) && (fileList[i].canRead())) 
	            	{
	            		// Extensions match case-sensitively against all-lower or all-upper forms.
	            		// "a.mp4" and "A.MP4" are listed, while "a.Mp4" is not.
	            		if (fileList[i].getName().endsWith(".avi") || fileList[i].getName().endsWith(".mp4") || fileList[i].getName().endsWith(".wmv") ||
	            		fileList[i].getName().endsWith(".swf") || fileList[i].getName().endsWith(".SWF") ||
	        		    fileList[i].getName().endsWith(".mpg") || fileList[i].getName().endsWith(".mov") ||
                        fileList[i].getName().endsWith(".flv") || fileList[i].getName().endsWith(".divx") ||
                        fileList[i].getName().endsWith(".mkv") || fileList[i].getName().endsWith(".mpeg") ||
                        fileList[i].getName().endsWith(".MPEG")|| fileList[i].getName().endsWith(".AVI") ||
                        fileList[i].getName().endsWith(".MP4") || fileList[i].getName().endsWith(".WMV") ||
                        fileList[i].getName().endsWith(".MPG") || fileList[i].getName().endsWith(".MOV") ||
                        fileList[i].getName().endsWith(".FLV") || fileList[i].getName().endsWith(".DIVX") ||
                        fileList[i].getName().endsWith(".MKV"))
	            		{ 
	                    // Opens the cache in append mode for each match. try-with-resources closes
	                    // it even when a write fails.
	                    try (FileWriter writer = new FileWriter(FileMovies, true)) {
		    	       	    writer.write(fileList[i].getPath());
		    	       	    writer.write(System.getProperty("line.separator"));
		    	       	    writer.flush();
		        		    } catch (IOException e) { e.printStackTrace(); }
	            		}
                 // Lower-cased paths are checked against the exclusions. Any path containing
                 // "/android/data" is skipped, which keeps the cache folder itself out of the
                 // scan.
                 if(fileList[i].isDirectory() && (!fileList[i].getPath().toLowerCase().contains("/android/data")) &&
                 (!fileList[i].getPath().toLowerCase().startsWith("/mnt/asec")) && (!fileList[i].getPath().toLowerCase().startsWith("/mnt/sdcard/external_sd")) &&
                 	        (!fileList[i].getPath().toLowerCase().startsWith("/mnt/sdcard-ext"))) 
                 {	
             	File[] fileList2 = fileList[i].listFiles();
             	// Same null guard and in-place name sort as at the root, so each level is visited
             	// alphabetically.
             	if(fileList2 == null) fileList2 = new File[0];
    			List<File> folderList = Arrays.asList(fileList2);
    			Collections.sort(folderList, new SortFileName());
    			recursiveFileFind(fileList2);     
                 }
	              }
	            }
			}
			}
			return;
		}

		/**
		 * Runs on the main thread after the scan. It relaunches with CheckFinish 1, so the new
		 * instance reads the fresh cache and does not scan again.
		 */
		protected void onPostExecute(Void result) 
		{
    		bar.dismiss();
    		finish();
			Intent intent = new Intent(Movies.this, Movies.class);
			intent.putExtra("CheckFinish", 1);
    		startActivity(intent);
		}
	  }
    
public boolean onCreateOptionsMenu(Menu menu) 
{
super.onCreateOptionsMenu(menu);
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.listview_menu, menu);
return true;}
    
public boolean onOptionsItemSelected(MenuItem item) 
{
boolean bResult = true;
int nSelectID = item.getItemId();
switch(nSelectID)
{
// Toggles selection mode. Turning it off also zeroes checknum and clears every slot.
case R.id.option1:
	if(onoff == 0)
	{
	  check_all.setVisibility(View.VISIBLE);
  	  clear_all.setVisibility(View.VISIBLE);
  	  share_all.setVisibility(View.VISIBLE);
  	  delete_all.setVisibility(View.VISIBLE);
  	  cancel_all.setVisibility(View.VISIBLE);
  	  footer.setVisibility(View.VISIBLE);
  	  onoff = 1;  
	}else{
	  check_all.setVisibility(View.GONE);
  	  clear_all.setVisibility(View.GONE);
  	  share_all.setVisibility(View.GONE);
  	  delete_all.setVisibility(View.GONE);
  	  cancel_all.setVisibility(View.GONE);
  	  footer.setVisibility(View.GONE);
  	  onoff = 0; 
  	  checknum = 0;
  	  for(int i=0 ; i<files.size(); i++)
      	{ selection[i] = 0;
      	if(textlength == 0)
        { 
  		adapter.notifyDataSetChanged();
        }else{
  		adapter2.notifyDataSetChanged();
        } }
	}
	break;
	
		// Forces a rescan whatever search_method is set to.
		case R.id.option2:
		 new backgroundLoadListView2().execute(); 
			break;
			
		// Flips the stored layout. commit writes synchronously, so the relaunched onCreate reads
		// the new value.
		case R.id.option3:
			
			if(changeview == 888)
    		{
				Editor editor = app_preferences.edit();
				editor.putInt("changeview", 777);
			    editor.commit();
    		}else{
    			Editor editor = app_preferences.edit();
    			editor.putInt("changeview", 888);
			    editor.commit();
    		}
    		finish();
			Intent intent = new Intent(Movies.this, Movies.class);
			intent.putExtra("CheckFinish", 1);
    		startActivity(intent);
			
			break;
			
		// Sort dialog with four choices, preselected on the current key. Its two buttons store
		// ascending or descending order.
		case R.id.option4:
			
			
		CharSequence[] items = {getString(R.string.sort_by), getString(R.string.sort_by_2), getString(R.string.sort_by_3), getString(R.string.sort_by_4)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.sort_menu));
        builder.setSingleChoiceItems(items, sortby1, new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int item) 
            {
                // Only records the choice; nothing is saved until a button is pressed.
                sortbyposition = item;
            }
        });
        builder.setPositiveButton(getString(R.string.sort_by_menu), new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int id) 
            {
        		Editor editor6 = app_preferences6.edit();
        		editor6.putInt("sortmode1", sortbyposition);
        		// Ascending order. The relaunch reloads from the cache and sorts again in
        		// onPostExecute.
        		editor6.putInt("sortmode2", 1);
        		editor6.commit();
    			finish();
    			Intent intent = new Intent(Movies.this, Movies.class);
    			intent.putExtra("CheckFinish", 1);
        		startActivity(intent);
            }    
        });
        builder.setNegativeButton(getString(R.string.sort_by_menu_2), new DialogInterface.OnClickListener() 
        {  
            public void onClick(DialogInterface dialog, int id) 
            {
        		Editor editor6 = app_preferences6.edit();
        		editor6.putInt("sortmode1", sortbyposition);
        		// Descending: onPostExecute sorts ascending and then reverses.
        		editor6.putInt("sortmode2", 2);
        		editor6.commit();
    			finish();
    			Intent intent = new Intent(Movies.this, Movies.class);
    			intent.putExtra("CheckFinish", 1);
        		startActivity(intent);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
  		
			break;

	default:
		bResult = super.onOptionsItemSelected(item); 
	break;
}
return bResult;
}

/**
 * Back first leaves selection mode and clears all selections; a second press closes the activity.
 */
@Override
public void onBackPressed() 
{
	if(onoff == 1)
	{
		checknum = 0;
		check_all.setVisibility(View.GONE);
  	  	clear_all.setVisibility(View.GONE);
  	  	share_all.setVisibility(View.GONE);
  	  	delete_all.setVisibility(View.GONE);
  	  	cancel_all.setVisibility(View.GONE);
  	  	footer.setVisibility(View.GONE);
  	  	onoff = 0; 
  	  	for(int i=0 ; i<files.size(); i++)
      	{ selection[i] = 0;
      	if(textlength == 0)
        { 
  		adapter.notifyDataSetChanged();
        }else{
  		adapter2.notifyDataSetChanged();
        } }
	}else{
	finish();}
}

/**
 * Binds rows for the full list. getCount and getView read the activity's files field directly, so
 * changes to that list appear after notifyDataSetChanged.
 */
public class MyCustomAdapter extends BaseAdapter 
{  
	private LayoutInflater inflater=null;
	private Activity activity;
    
	
	public ImageLoader imageLoader; 
	/**
	 * The list argument is not stored; the adapter reads files from the activity instead.
	 */
	public MyCustomAdapter(Activity a, List<File> files){
    	activity = a;
    	inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Each adapter has its own loader and thread, which the text watcher interrupts when it
    	// replaces the adapter.
    	imageLoader = new ImageLoader(activity.getApplicationContext());
    }

	public int getCount() {
		return files.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View vi=convertView;
		// A recycled view is reused as is; otherwise the row layout matching changeview is
		// inflated.
		if(convertView==null)
			if(changeview==888)vi = inflater.inflate(R.layout.listview_item_row, null);
			else vi = inflater.inflate(R.layout.listview_item_row2, null);
		

		text=(TextView)vi.findViewById(R.id.txtTitle);
        text2=(TextView)vi.findViewById(R.id.artist);
        text3=(TextView)vi.findViewById(R.id.duration);
        text4=(TextView)vi.findViewById(R.id.path);
		image=(ImageView)vi.findViewById(R.id.imgIcon);
		// A listener bound to this position: tapping the thumbnail enters selection mode and
		// toggles the row.
		image.setOnClickListener(new imageViewClickListener(position));
		
		text.setText(files.get(position).getName());
		
		// Selected rows get a highlight colour and background per theme, and unselected rows get
		// the normal selector.
		if(colors == 681207636)
		{
			if(selection[position]==1)
			{   text.setTextColor(Color.parseColor("#81C629"));
			    vi.setBackgroundResource(R.drawable.blacklineon); 
			}else{text.setTextColor(Color.parseColor("#FFFFFF"));
				vi.setBackgroundResource(R.drawable.list_selector); }
		}
		if(colors == 16927467)
		{
			if(selection[position]==1)
			{   text.setTextColor(Color.parseColor("#1A294A"));
			    vi.setBackgroundResource(R.drawable.blacklineon2); 
			}else{text.setTextColor(Color.parseColor("#555555"));
				vi.setBackgroundResource(R.drawable.list_selector2); }
		}
		if(colors == 81637357)
		{
			if(selection[position]==1)
			{   text.setTextColor(Color.parseColor("#81C629"));
			    vi.setBackgroundResource(R.drawable.blacklineon); 
			}else{text.setTextColor(Color.parseColor("#FFFFFF"));
				vi.setBackgroundResource(R.drawable.list_selector); }
		}
		if(colors == 217650438)
		{
			if(selection[position]==1)
			{   text.setTextColor(Color.parseColor("#EAFF00"));
			    vi.setBackgroundResource(R.drawable.blacklineon3); 
			}else{text.setTextColor(Color.parseColor("#FFFFFF"));
				vi.setBackgroundResource(R.drawable.list_selector3); }
		}
		if(colors == 357690287)
		{
			if(selection[position]==1)
			{   text.setTextColor(Color.parseColor("#00FF0C"));
			    vi.setBackgroundResource(R.drawable.blacklineon3); 
			}else{text.setTextColor(Color.parseColor("#FFFFFF"));
				vi.setBackgroundResource(R.drawable.list_selector3); }
		}
		if(colors == 498875903)
		{
			if(selection[position]==1)
			{   text.setTextColor(Color.parseColor("#00FF0C"));
			    vi.setBackgroundResource(R.drawable.blacklineon3); 
			}else{text.setTextColor(Color.parseColor("#FFFFFF"));
				vi.setBackgroundResource(R.drawable.list_selector3); }
		}
		// Shows a cached thumbnail at once, or a placeholder while the loader thread builds one.
		imageLoader.DisplayImage(files.get(position).getPath(), activity, image);
		
		// Picks the unit from byte thresholds, then keeps leading characters of the number text by
		// magnitude, cutting rather than rounding. Examples: 512 bytes gives "512 B", 5000 bytes
		// is 4.88 KB and gives "4 KB", and 1536000 bytes is 1.46 MB and gives "1 MB".
		double fileSize = files.get(position).length(); // size -> bytes
        double fileSizeKB = (fileSize / 1024); // size -> kilobytes
        double fileSizeMB = (fileSizeKB / 1024); // size -> megabytes
        double fileSizeGB = (fileSizeMB / 1024); // size -> Gigabytes
        if (fileSize < 1024) {
            if (fileSize < 10) {
                s = String.valueOf(fileSize);
                s1 = s.substring(0, 1) + " " + "B";
            }
            if (fileSize >= 10 && fileSize < 100) {
                s = String.valueOf(fileSize);
                s1 = s.substring(0, 2) + " " + "B";
            }
            if (fileSize >= 100 && fileSize < 1000) {
                s = String.valueOf(fileSize);
                s1 = s.substring(0, 3) + " " + "B";
            }
            // Covers 1000 to 1023 bytes: String.valueOf(1000.0) is "1000.0", so four characters
            // give "1000 B".
            if (fileSize >= 1000) {
                s = String.valueOf(fileSize);
                s1 = s.substring(0, 4) + " " + "B";
            }
             }
        if (fileSize >= (1024) && fileSize < 1048576) {
            if (fileSizeKB < 10) {
                s = String.valueOf(fileSizeKB);
                s1 = s.substring(0, 1) + " " + "KB";
            }
            if (fileSizeKB >= 10 && fileSizeKB < 100) {
                s = String.valueOf(fileSizeKB);
                s1 = s.substring(0, 2) + " " + "KB";
            }
            if (fileSizeKB >= 100 && fileSizeKB < 1000) {
                s = String.valueOf(fileSizeKB);
                s1 = s.substring(0, 3) + " " + "KB";
            }
            // Sizes just under 1 MB show four digits, for example 1040000 bytes is 1015.6 KB and
            // gives "1015 KB".
            if (fileSizeKB >= 1000) {
                s = String.valueOf(fileSizeKB);
                s1 = s.substring(0, 4) + " " + "KB";
            }
        }
        if (fileSize >= (1048576) && fileSize < 1073741824) {
            if (fileSizeMB < 10) {
                s = String.valueOf(fileSizeMB);
                s1 = s.substring(0, 1) + " " + "MB";
            }
            if (fileSizeMB >= 10 && fileSizeMB < 100) {
                s = String.valueOf(fileSizeMB);
                s1 = s.substring(0, 2) + " " + "MB";
            }
            if (fileSizeMB >= 100 && fileSizeMB < 1000) {
                s = String.valueOf(fileSizeMB);
                s1 = s.substring(0, 3) + " " + "MB";
            }
            if (fileSizeMB >= 1000) {
                s = String.valueOf(fileSizeMB);
                s1 = s.substring(0, 4) + " " + "MB";
            }
        }
        if (fileSize >= (1073741824)) {
            if (fileSizeGB < 10) {
                s = String.valueOf(fileSizeGB);
                s1 = s.substring(0, 1) + " " + "GB";
            }
            if (fileSizeGB >= 10 && fileSizeGB < 100) {
                s = String.valueOf(fileSizeGB);
                s1 = s.substring(0, 2) + " " + "GB";
            }
            if (fileSizeGB >= 100 && fileSizeGB < 1000) {
                s = String.valueOf(fileSizeGB);
                s1 = s.substring(0, 3) + " " + "GB";
            }
            if (fileSizeGB >= 1000) {
                s = String.valueOf(fileSizeGB);
                s1 = s.substring(0, 4) + " " + "GB";
            }
        }
        long lastModified = files.get(position).lastModified();
	    // Shows the file's last-modified time in the device's default time zone.
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    
		text2.setText(s1);
	    text3.setText(formatter.format(new Date(lastModified)));
	    // Shows the parent folder, cut at the last '/' of the path.
	    text4.setText(files.get(position).getPath().substring(0, files.get(position).getPath().lastIndexOf("/")));
	    
	    // Secondary text colours per theme; the folder line gets its own accent colour.
	    if(colors == 681207636)
	    {
	    	text2.setTextColor(Color.parseColor("#D3D3D3"));
	    	text3.setTextColor(Color.parseColor("#D3D3D3"));
	    	text4.setTextColor(Color.parseColor("#00FFFF"));
	    }
	    if(colors == 16927467)
	    {
	    	text2.setTextColor(Color.parseColor("#555555"));
	    	text3.setTextColor(Color.parseColor("#555555"));
	    	text4.setTextColor(Color.parseColor("#0072FF"));
	    }
	    if(colors == 81637357)
	    {
	    	text2.setTextColor(Color.parseColor("#D3D3D3"));
	    	text3.setTextColor(Color.parseColor("#D3D3D3"));
	    	text4.setTextColor(Color.parseColor("#00FFFF"));
	    }
	    if(colors == 217650438)
	    {
	    	text2.setTextColor(Color.parseColor("#D3D3D3"));
	    	text3.setTextColor(Color.parseColor("#D3D3D3"));
	    	text4.setTextColor(Color.parseColor("#FF9C00"));
	    }
	    if(colors == 357690287)
	    {
	    	text2.setTextColor(Color.parseColor("#D3D3D3"));
	    	text3.setTextColor(Color.parseColor("#D3D3D3"));
	    	text4.setTextColor(Color.parseColor("#00FFFF"));
	    }
	    if(colors == 498875903)
	    {
	    	text2.setTextColor(Color.parseColor("#D3D3D3"));
	    	text3.setTextColor(Color.parseColor("#D3D3D3"));
	    	text4.setTextColor(Color.parseColor("#00FFFF"));
	    }
		
	    
		return vi;
	}
	
/**
 * Loads video thumbnails for one adapter. DisplayImage shows a placeholder and pushes a request
 * onto a stack. A single background thread pops the newest request, builds a micro thumbnail,
 * caches it and posts it to the view if the view still wants that path.
 */
public class ImageLoader {
        
        MemoryCache memoryCache=new MemoryCache();
        
        /**
         * Latest path requested for each view. A recycled view gets a new path, so late results
         * for its old path are dropped. Weak keys let views that are gone be collected.
         */
        private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
        PhotosQueue photosQueue = new PhotosQueue();
        
        /**
         * Started on the first queued request, not in the constructor.
         */
        PhotosLoader photoLoaderThread = new PhotosLoader();
        
        final int stub_id=R.drawable.videos;
        
        public ImageLoader(Context context){
            
            // Runs below normal priority so thumbnail work yields to the main thread.
            photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
            fileCache=new FileCache(context);
        }
                
        FileCache fileCache;
        
        public void DisplayImage(String url, Activity activity, ImageView imageView)
        {
            // Recorded before the cache check, so an earlier request still in flight for this view
            // is ignored when it finishes.
            imageViews.put(imageView, url);
            
            Bitmap bitmap=memoryCache.get(url);
            
            if(bitmap!=null)
                imageView.setImageBitmap(bitmap);
            else
            {
                queuePhoto(url, activity, imageView);
                imageView.setImageResource(R.drawable.videos);
            }
        }
            
        private void queuePhoto(String url, Activity activity, ImageView imageView)
        {
            // Removes older pending requests for the same view, so a recycled row only loads its
            // newest path.
            photosQueue.Clean(imageView);
            PhotoToLoad p=new PhotoToLoad(url, imageView);
            // The push and notifyAll happen under the lock the loader waits on, which wakes it.
            synchronized(photosQueue.photosToLoad){
                photosQueue.photosToLoad.push(p);
                photosQueue.photosToLoad.notifyAll();
            }
            
            // A thread can be started once, so it is started only while still in the NEW state.
            if(photoLoaderThread.getState() == Thread.State.NEW){
                photoLoaderThread.start();
            }
        }
        
        /**
         * Builds a micro-size frame from the video file. On OutOfMemoryError it empties both
         * caches and returns null, and the displayer then keeps the placeholder.
         */
        private  Bitmap getBitmap(String url)
        {
            
            Bitmap bitmap = null;
            
            try {
                bitmap = ThumbnailUtils.createVideoThumbnail(url, 
                        MediaStore.Video.Thumbnails.MICRO_KIND);
            }catch(OutOfMemoryError e)
            {
                  memoryCache.clear();
                  fileCache.clear();
                  return null;
            }
            
            return bitmap; 
            
        }
        
        
        
        private class PhotoToLoad
        {
            public String url;
            public ImageView imageView;
            public PhotoToLoad(String u, ImageView i)
            {
                url=u; 
                imageView=i;
            }
        }
        
        class PhotosQueue{
            /**
             * Shared with the loader thread. Push, pop and Clean happen under this object's lock.
             */
            private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();
            
            public void Clean(ImageView image)
            {
            	synchronized(photosToLoad){
                // j advances only when nothing is removed, because removal shifts the next element
                // into slot j.
                for(int j=0 ;j<photosToLoad.size();){
                    if(photosToLoad.get(j).imageView==image)
                        photosToLoad.remove(j);
                    else ++j;
                }
            	}
            }
        }
        
        class PhotosLoader extends Thread {
            
            /**
             * Waits on the stack while it is empty and checks again under the lock. After waking,
             * the stack can be emptied by Clean, so the pop is guarded again and the loop
             * continues.
             */
            public void run() {
                try {
                    while(true)
                    {
                        
                        if(photosQueue.photosToLoad.size()==0)
                            synchronized(photosQueue.photosToLoad){
                                if(photosQueue.photosToLoad.size()==0) photosQueue.photosToLoad.wait();
                            }
         
                        if(photosQueue.photosToLoad.size()!=0)
                        {
                            PhotoToLoad photoToLoad;
                            
                            synchronized(photosQueue.photosToLoad){
                                if(photosQueue.photosToLoad.size()==0) continue;
                                photoToLoad=photosQueue.photosToLoad.pop();
                            }
                            
                            // The thumbnail is built outside the lock, so the main thread can keep
                            // queueing meanwhile.
                            Bitmap bmp=getBitmap(photoToLoad.url);
                            memoryCache.put(photoToLoad.url, bmp);
                            String tag=imageViews.get(photoToLoad.imageView);
                            
                            // Example: if a row is rebound from a.mp4 to b.mp4 before a.mp4
                            // finishes, that thumbnail is cached but not shown in the row.
                            if(tag!=null && tag.equals(photoToLoad.url)){
                                BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad.imageView);
                                // Views are inflated with the activity's context, which allows the
                                // cast used to post to the main thread.
                                Activity a=(Activity)photoToLoad.imageView.getContext();
                                a.runOnUiThread(bd);
                            }
                        }
                        
                        // Ends the loop after an interrupt. An interrupt during wait throws
                        // instead, and the empty catch lets run return.
                        if(Thread.interrupted())
                            break;
                    }
                } catch (InterruptedException e) {
     
                }
            }
        }
        
        
         /**
          * Runs on the main thread and sets the bitmap, or the placeholder when loading gave null.
          */
         class BitmapDisplayer implements Runnable
        {
            Bitmap bitmap;
            ImageView imageView;
            public BitmapDisplayer(Bitmap b, ImageView i){bitmap=b;imageView=i;}
            public void run()
            {
                if(bitmap!=null)
                    imageView.setImageBitmap(bitmap);
                else
                    imageView.setImageResource(R.drawable.videos);
            }
        }
    
        /**
         * The thread stops at its next wait or at the end of the current loop pass.
         */
        public void stopThread()
        {
            photoLoaderThread.interrupt();
        }
        
        public void clearCache() {
            memoryCache.clear();
            fileCache.clear();
        }
}  
  }

/**
 * Binds rows for the filtered list the same way as MyCustomAdapter. Row positions index
 * files_sort, and selection slots are taken from those positions too.
 */
public class MyCustomAdapter2 extends BaseAdapter 
{  
	private LayoutInflater inflater=null;
	private Activity activity;
    
	
	public ImageLoader imageLoader; 
	/**
	 * The argument is not stored; the adapter reads the activity's files_sort, which the text
	 * watcher fills before creating it.
	 */
	public MyCustomAdapter2(Activity a, List<File> files_sort){
    	activity = a;
    	inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	imageLoader = new ImageLoader(activity.getApplicationContext());
    }

	public int getCount() {
		return files_sort.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View vi=convertView;
		// Recycles views or inflates the layout for the current view mode, as in the full-list
		// adapter.
		if(convertView==null)
			if(changeview==888)vi = inflater.inflate(R.layout.listview_item_row, null);
			else vi = inflater.inflate(R.layout.listview_item_row2, null);
		

		text=(TextView)vi.findViewById(R.id.txtTitle);
        text2=(TextView)vi.findViewById(R.id.artist);
        text3=(TextView)vi.findViewById(R.id.duration);
        text4=(TextView)vi.findViewById(R.id.path);
		image=(ImageView)vi.findViewById(R.id.imgIcon);
		// The listener toggles selection[position], which refers to the filtered row at this
		// position.
		image.setOnClickListener(new imageViewClickListener(position));
		
		// The row colours below follow the same theme values and highlight rules as in
		// MyCustomAdapter.
		text.setText(files_sort.get(position).getName());
		
		if(colors == 681207636)
		{
			if(selection[position]==1)
			{   text.setTextColor(Color.parseColor("#81C629"));
			    vi.setBackgroundResource(R.drawable.blacklineon); 
			}else{text.setTextColor(Color.parseColor("#FFFFFF"));
				vi.setBackgroundResource(R.drawable.list_selector); }
		}
		if(colors == 16927467)
		{
			if(selection[position]==1)
			{   text.setTextColor(Color.parseColor("#1A294A"));
			    vi.setBackgroundResource(R.drawable.blacklineon2); 
			}else{text.setTextColor(Color.parseColor("#555555"));
			    vi.setBackgroundResource(R.drawable.list_selector2); }
		}
		if(colors == 81637357)
		{
			if(selection[position]==1)
			{   text.setTextColor(Color.parseColor("#81C629"));
			    vi.setBackgroundResource(R.drawable.blacklineon); 
			}else{text.setTextColor(Color.parseColor("#FFFFFF"));
				vi.setBackgroundResource(R.drawable.list_selector); }
		}
		if(colors == 217650438)
		{
			if(selection[position]==1)
			{   text.setTextColor(Color.parseColor("#EAFF00"));
			    vi.setBackgroundResource(R.drawable.blacklineon3); 
			}else{text.setTextColor(Color.parseColor("#FFFFFF"));
				vi.setBackgroundResource(R.drawable.list_selector3); }
		}
		if(colors == 357690287)
		{
			if(selection[position]==1)
			{   text.setTextColor(Color.parseColor("#00FF0C"));
			    vi.setBackgroundResource(R.drawable.blacklineon3); 
			}else{text.setTextColor(Color.parseColor("#FFFFFF"));
				vi.setBackgroundResource(R.drawable.list_selector3); }
		}
		if(colors == 498875903)
		{
			if(selection[position]==1)
			{   text.setTextColor(Color.parseColor("#00FF0C"));
			    vi.setBackgroundResource(R.drawable.blacklineon3); 
			}else{text.setTextColor(Color.parseColor("#FFFFFF"));
				vi.setBackgroundResource(R.drawable.list_selector3); }
		}
		// Thumbnails for filtered rows use this adapter's own loader thread.
		imageLoader.DisplayImage(files_sort.get(position).getPath(), activity, image);
		
		// Same cut-off formatting as the full-list adapter. For example, 3221225472 bytes is
		// exactly 3.0 GB and gives "3 GB".
		double fileSize = files_sort.get(position).length(); // size -> bytes
        double fileSizeKB = (fileSize / 1024); // size -> kilobytes
        double fileSizeMB = (fileSizeKB / 1024); // size -> megabytes
        double fileSizeGB = (fileSizeMB / 1024); // size -> Gigabytes
        if (fileSize < 1024) {
            if (fileSize < 10) {
                s = String.valueOf(fileSize);
                s1 = s.substring(0, 1) + " " + "B";
            }
            if (fileSize >= 10 && fileSize < 100) {
                s = String.valueOf(fileSize);
                s1 = s.substring(0, 2) + " " + "B";
            }
            if (fileSize >= 100 && fileSize < 1000) {
                s = String.valueOf(fileSize);
                s1 = s.substring(0, 3) + " " + "B";
            }
            if (fileSize >= 1000) {
                s = String.valueOf(fileSize);
                s1 = s.substring(0, 4) + " " + "B";
            }
             }
        if (fileSize >= (1024) && fileSize < 1048576) {
            if (fileSizeKB < 10) {
                s = String.valueOf(fileSizeKB);
                s1 = s.substring(0, 1) + " " + "KB";
            }
            if (fileSizeKB >= 10 && fileSizeKB < 100) {
                s = String.valueOf(fileSizeKB);
                s1 = s.substring(0, 2) + " " + "KB";
            }
            if (fileSizeKB >= 100 && fileSizeKB < 1000) {
                s = String.valueOf(fileSizeKB);
                s1 = s.substring(0, 3) + " " + "KB";
            }
            if (fileSizeKB >= 1000) {
                s = String.valueOf(fileSizeKB);
                s1 = s.substring(0, 4) + " " + "KB";
            }
        }
        if (fileSize >= (1048576) && fileSize < 1073741824) {
            if (fileSizeMB < 10) {
                s = String.valueOf(fileSizeMB);
                s1 = s.substring(0, 1) + " " + "MB";
            }
            if (fileSizeMB >= 10 && fileSizeMB < 100) {
                s = String.valueOf(fileSizeMB);
                s1 = s.substring(0, 2) + " " + "MB";
            }
            if (fileSizeMB >= 100 && fileSizeMB < 1000) {
                s = String.valueOf(fileSizeMB);
                s1 = s.substring(0, 3) + " " + "MB";
            }
            if (fileSizeMB >= 1000) {
                s = String.valueOf(fileSizeMB);
                s1 = s.substring(0, 4) + " " + "MB";
            }
        }
        if (fileSize >= (1073741824)) {
            if (fileSizeGB < 10) {
                s = String.valueOf(fileSizeGB);
                s1 = s.substring(0, 1) + " " + "GB";
            }
            if (fileSizeGB >= 10 && fileSizeGB < 100) {
                s = String.valueOf(fileSizeGB);
                s1 = s.substring(0, 2) + " " + "GB";
            }
            if (fileSizeGB >= 100 && fileSizeGB < 1000) {
                s = String.valueOf(fileSizeGB);
                s1 = s.substring(0, 3) + " " + "GB";
            }
            if (fileSizeGB >= 1000) {
                s = String.valueOf(fileSizeGB);
                s1 = s.substring(0, 4) + " " + "GB";
            }
        }
        // Date format and folder line match the full-list adapter.
        long lastModified = files_sort.get(position).lastModified();
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    
		text2.setText(s1);
	    text3.setText(formatter.format(new Date(lastModified)));
	    text4.setText(files_sort.get(position).getPath().substring(0, files_sort.get(position).getPath().lastIndexOf("/")));
	    
	    if(colors == 681207636)
	    {
	    	text2.setTextColor(Color.parseColor("#D3D3D3"));
	    	text3.setTextColor(Color.parseColor("#D3D3D3"));
	    	text4.setTextColor(Color.parseColor("#00FFFF"));
	    }
	    if(colors == 16927467)
	    {
	    	text2.setTextColor(Color.parseColor("#555555"));
	    	text3.setTextColor(Color.parseColor("#555555"));
	    	text4.setTextColor(Color.parseColor("#0072FF"));
	    }
	    if(colors == 81637357)
	    {
	    	text2.setTextColor(Color.parseColor("#D3D3D3"));
	    	text3.setTextColor(Color.parseColor("#D3D3D3"));
	    	text4.setTextColor(Color.parseColor("#00FFFF"));
	    }
	    if(colors == 217650438)
	    {
	    	text2.setTextColor(Color.parseColor("#D3D3D3"));
	    	text3.setTextColor(Color.parseColor("#D3D3D3"));
	    	text4.setTextColor(Color.parseColor("#FF9C00"));
	    }
	    if(colors == 357690287)
	    {
	    	text2.setTextColor(Color.parseColor("#D3D3D3"));
	    	text3.setTextColor(Color.parseColor("#D3D3D3"));
	    	text4.setTextColor(Color.parseColor("#00FFFF"));
	    }
	    if(colors == 498875903)
	    {
	    	text2.setTextColor(Color.parseColor("#D3D3D3"));
	    	text3.setTextColor(Color.parseColor("#D3D3D3"));
	    	text4.setTextColor(Color.parseColor("#00FFFF"));
	    }
		
	    
		return vi;
	}
	
/**
 * A separate loader instance and thread for the filtered adapter. It is interrupted when the
 * filter text changes and a new adapter takes over.
 */
public class ImageLoader {
        
        MemoryCache memoryCache=new MemoryCache();
        
        private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
        PhotosQueue photosQueue = new PhotosQueue();
        
        PhotosLoader photoLoaderThread = new PhotosLoader();
        
        final int stub_id=R.drawable.videos;
        
        public ImageLoader(Context context){
            
            photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
            fileCache=new FileCache(context);
        }
                
        FileCache fileCache;
        
        public void DisplayImage(String url, Activity activity, ImageView imageView)
        {
            // Records the newest path for this view before checking the cache, so stale results
            // are ignored.
            imageViews.put(imageView, url);
            
            Bitmap bitmap=memoryCache.get(url);
            
            if(bitmap!=null)
                imageView.setImageBitmap(bitmap);
            else
            {
                queuePhoto(url, activity, imageView);
                imageView.setImageResource(R.drawable.videos);
            }
        }
            
        private void queuePhoto(String url, Activity activity, ImageView imageView)
        {
            // Drops older pending requests for this view before pushing the new one.
            photosQueue.Clean(imageView);
            PhotoToLoad p=new PhotoToLoad(url, imageView);
            synchronized(photosQueue.photosToLoad){
                photosQueue.photosToLoad.push(p);
                photosQueue.photosToLoad.notifyAll();
            }
            
            if(photoLoaderThread.getState() == Thread.State.NEW){
                photoLoaderThread.start();
            }
        }
        
        private  Bitmap getBitmap(String url)
        {
            
            Bitmap bitmap = null;
            
            try {
                // On OutOfMemoryError this clears both caches and returns null, which leaves the
                // placeholder in place.
                bitmap = ThumbnailUtils.createVideoThumbnail(url, 
                        MediaStore.Video.Thumbnails.MICRO_KIND);
            }catch(OutOfMemoryError e)
            {
                  memoryCache.clear();
                  fileCache.clear();
                  return null;
            }
            
            return bitmap; 
            
        }
        
        
        
        private class PhotoToLoad
        {
            public String url;
            public ImageView imageView;
            public PhotoToLoad(String u, ImageView i)
            {
                url=u; 
                imageView=i;
            }
        }
        
        class PhotosQueue{
            private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();
            
            public void Clean(ImageView image)
            {
            	synchronized(photosToLoad){
                // The index moves on only when nothing is removed, so shifted elements are still
                // checked.
                for(int j=0 ;j<photosToLoad.size();){
                    if(photosToLoad.get(j).imageView==image)
                        photosToLoad.remove(j);
                    else ++j;
                }
            	}
            }
        }
        
        class PhotosLoader extends Thread {
            
            public void run() {
                try {
                    while(true)
                    {
                        
                        // Waits while empty and rechecks under the lock, so requests pushed in
                        // between are not missed.
                        if(photosQueue.photosToLoad.size()==0)
                            synchronized(photosQueue.photosToLoad){
                                if(photosQueue.photosToLoad.size()==0) photosQueue.photosToLoad.wait();
                            }
         
                        if(photosQueue.photosToLoad.size()!=0)
                        {
                            PhotoToLoad photoToLoad;
                            
                            synchronized(photosQueue.photosToLoad){
                                if(photosQueue.photosToLoad.size()==0) continue;
                                photoToLoad=photosQueue.photosToLoad.pop();
                            }
                            
                            Bitmap bmp=getBitmap(photoToLoad.url);
                            memoryCache.put(photoToLoad.url, bmp);
                            String tag=imageViews.get(photoToLoad.imageView);
                            
                            // Posts the bitmap only if the view is still mapped to this path.
                            if(tag!=null && tag.equals(photoToLoad.url)){
                                BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad.imageView);
                                Activity a=(Activity)photoToLoad.imageView.getContext();
                                a.runOnUiThread(bd);
                            }
                        }
                        
                        // An interrupt outside wait ends the loop here; during wait it throws and
                        // run returns.
                        if(Thread.interrupted())
                            break;
                    }
                } catch (InterruptedException e) {
     
                }
            }
        }
        
        
         class BitmapDisplayer implements Runnable
        {
            Bitmap bitmap;
            ImageView imageView;
            public BitmapDisplayer(Bitmap b, ImageView i){bitmap=b;imageView=i;}
            public void run()
            {
                if(bitmap!=null)
                    imageView.setImageBitmap(bitmap);
                else
                    imageView.setImageResource(R.drawable.videos);
            }
        }
    
        /**
         * Called by the text watcher before this adapter is replaced.
         */
        public void stopThread()
        {
            photoLoaderThread.interrupt();
        }
        
        public void clearCache() {
            memoryCache.clear();
            fileCache.clear();
        }
}  
  }


/**
 * Compares names ignoring case. It orders both the name sort and the scan's folder traversal.
 */
public class SortFileName implements Comparator<File>{
    public int compare(File f1, File f2) {
        return f1.getName().compareToIgnoreCase(f2.getName());
    }
}
/**
 * Compares byte lengths with Long.compareTo, so files larger than the int range still order
 * correctly.
 */
public class SortFileSize implements Comparator<File>{
    public int compare(File f1, File f2) {
        return Long.valueOf(f1.length()).compareTo(f2.length());
    }
}
/**
 * Oldest first; the descending choice reverses it to newest first.
 */
public class SortFileLastModified implements Comparator<File>{
    public int compare(File f1, File f2) {
        return Long.valueOf(f1.lastModified()).compareTo(
                f2.lastModified());
    }
}

	   /**
	    * Tap handler for a row thumbnail. It captures the row position at bind time and turns on
	    * selection mode whenever tapped.
	    */
	   class imageViewClickListener implements View.OnClickListener{
		 
	    	int position;
	    	public imageViewClickListener(int pos){
	    	  position= pos;
	    	}

	 		public void onClick(View v) {
	 			
	 			check_all.setVisibility(View.VISIBLE);
	      	  	clear_all.setVisibility(View.VISIBLE);
	      	  	share_all.setVisibility(View.VISIBLE);
	      	  	delete_all.setVisibility(View.VISIBLE);
	      	  	cancel_all.setVisibility(View.VISIBLE);
	      	  	footer.setVisibility(View.VISIBLE);
	      	  	onoff = 1;
	 			
	 			// Example: with one row selected, tapping it again drops checknum to 0, which
	 			// hides the bar and turns selection mode off. The shown adapter is then refreshed.
	 			if(selection[position]==1)
		  	    	{selection[position]=0; checknum = checknum-1;
		  	    	if(checknum == 0)
		  	    	  {
		  	    		check_all.setVisibility(View.GONE);
				      	clear_all.setVisibility(View.GONE);
				      	share_all.setVisibility(View.GONE);
				      	delete_all.setVisibility(View.GONE);
				      	cancel_all.setVisibility(View.GONE);
				      	footer.setVisibility(View.GONE);
				      	onoff = 0;
		  	    	  } 
		  	    	if(textlength == 0)
		  	    	{
		  	    		adapter.notifyDataSetChanged();
		  	    	}else{
		  	    		adapter2.notifyDataSetChanged();
		  	    	    }
		  	    	}else{selection[position]=1; checknum = checknum+1;
		  	    	if(textlength == 0)
		  	    	{
		  	    		adapter.notifyDataSetChanged();
		  	    	}else{
		  	    		adapter2.notifyDataSetChanged();
		  	    	    }
		  	    	}
	 			}
	    }

    
}
