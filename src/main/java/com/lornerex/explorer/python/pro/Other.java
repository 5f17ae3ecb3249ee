/*
 * Lists the files on external storage that a recursive scan does not reject as archive, media,
 * document or image types, and lets the user open, share, rename, delete, select, filter and sort
 * them. onCreate reads display and sort preferences, picks a list or grid layout and starts one of
 * two background tasks. On the first run the scanning task writes the matching paths to a cache
 * text file and then relaunches this activity; later launches use the loading task, which reads
 * that file into files, sorts it, binds an adapter and wires every listener. The shared fields
 * selection, checknum, onoff and textlength decide whether taps open or mark a row, and which list
 * and adapter are current: files with adapter, or the filtered files_sort with adapter2.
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
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Other extends Activity {

	/**
	 * files holds every path read from the cache file. files_sort holds the entries of files whose
	 * names match the search prefix, kept in the order of files.
	 */
	private List<File> files,files_sort;
	private MyCustomAdapter adapter;
	private MyCustomAdapter2 adapter2;
	/**
	 * Sort key picked in the sort dialog. It is seeded from sortby1, so confirming the dialog
	 * without touching a choice keeps the current key.
	 */
	private int sortbyposition;
	private ProgressDialog bar;
	private ListView listView1;
	private GridView gridView1;
	private TextView text,text2,text3,text4,tv;
	/**
	 * sizeValue and sizeText are scratch values reused by both adapters for each row. fileName,
	 * fileName2 and listItemName carry the path, parent directory and name of the row under action
	 * between the menu and dialog callbacks. fileName and fileName2 must therefore be set by
	 * onCreateContextMenu before onContextItemSelected reads them.
	 */
	private String sizeValue,sizeText,fileName,fileName2,listItemName;
	private ImageButton check_all,clear_all,cancel_all,share_all,delete_all;
	private ImageView image,footer;
	private EditText edittext;
	private RelativeLayout v;
	private File cacheDir,FileOther;
	/**
	 * The sort key read by the loading task: 0 sorts by size, 1 by name and 2 by last-modified
	 * time. Any other value matches no branch, so the list keeps the order of the cache file.
	 */
	private int sortby1 = 1;
	/**
	 * Sort direction: 1 keeps the comparator's ascending order and 2 reverses the list after
	 * sorting.
	 */
	private int sortby2 = 1;
	/**
	 * When this preference is 1, a launch that did not come from this activity's own relaunch
	 * rescans storage instead of trusting the cache file.
	 */
	private int searchmethod;
	/**
	 * Set to 1 through the intent extra whenever this activity relaunches itself. It suppresses
	 * the forced rescan, so a scan that ends in a relaunch does not start another scan.
	 */
	private int CheckFinish = 0;
	/**
	 * Stays 0 until a scan has finished once. onCreate uses it to choose between scanning and
	 * reading the cache.
	 */
	private int otherfirst = 0;
	/**
	 * Number of rows currently marked. Share and delete refuse to act when it is 0, and the icon
	 * listener hides the selection toolbar when a deselect brings it back to 0.
	 */
	private int checknum = 0;
	/**
	 * 888 selects the list layout and 777 the grid layout. The value is also read inside the
	 * adapters to choose the row layout.
	 */
	private int changeview = 888;
	/**
	 * One flag per loaded file, 1 for marked and 0 for unmarked, indexed by the position in
	 * whichever list is showing. It is allocated only in the loading task's onPostExecute, so
	 * every handler that reads it depends on that task having finished.
	 */
	private int[] selection;
	/**
	 * 1 while the selection toolbar is visible. In that mode row taps toggle marks instead of
	 * opening files, and no context menu is built.
	 */
	private int onoff = 0;
	/**
	 * Length of the search text. 0 means the full files list and adapter are shown; any other
	 * value means files_sort and adapter2 are shown.
	 */
	private int textlength = 0;
	/**
	 * Theme code compared against six fixed values in onCreate and the adapters. The default 0, or
	 * any other unmatched value, leaves the layout's own styling in place.
	 */
	private int colors;
	/**
	 * All five handles come from the same default preferences file, so a key written through one
	 * is read back through any other.
	 */
	SharedPreferences app_preferences,app_preferences2,app_preferences5,app_preferences6,app_preferences7;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		app_preferences2 = PreferenceManager.getDefaultSharedPreferences(this);
		app_preferences5 = PreferenceManager.getDefaultSharedPreferences(this);
		app_preferences6 = PreferenceManager.getDefaultSharedPreferences(this);
		app_preferences7 = PreferenceManager.getDefaultSharedPreferences(this);
		// Each lookup falls back to the field's current value, so a missing key keeps the field
		// initializer: 888 for the view, 1 for both sort settings and 0 for the rest.
		changeview = app_preferences.getInt("changeview", changeview);
		colors = app_preferences2.getInt("colorview", colors);
		searchmethod = app_preferences5.getInt("search_method", searchmethod);
		sortby1 = app_preferences6.getInt("sortmode1", sortby1);
		sortby2 = app_preferences6.getInt("sortmode2", sortby2);
		sortbyposition = sortby1;
		otherfirst = app_preferences7.getInt("otherfirst", otherfirst);
		Intent i = getIntent();
		// A normal launch has no extra, so the value stays 0. Only the relaunches started by this
		// class put 1 here.
		CheckFinish = i.getIntExtra("CheckFinish", CheckFinish);
		// The view lookups below run against whichever layout is set here. Both layouts must
		// therefore provide the same view ids except for the list or grid id.
		if (changeview == 888)
			setContentView(R.layout.listview_main);
		if (changeview == 777)
			setContentView(R.layout.listview_main2);
		edittext = (EditText) findViewById(R.id.EditText01);
		check_all = (ImageButton) findViewById(R.id.button1); 
		clear_all = (ImageButton) findViewById(R.id.button2);
		share_all = (ImageButton) findViewById(R.id.button3);
		delete_all = (ImageButton) findViewById(R.id.button4);
		cancel_all = (ImageButton) findViewById(R.id.button5);
		footer = (ImageView) findViewById(R.id.footer);
		tv = (TextView) findViewById(R.id.NoFiles);
		files = new ArrayList<File>();
		files_sort = new ArrayList<File>();
		// The selection toolbar and its footer start hidden. The icon listener, the first options
		// item and the row listeners show and hide them as a group.
		check_all.setVisibility(View.GONE);
		clear_all.setVisibility(View.GONE);
		share_all.setVisibility(View.GONE);
		delete_all.setVisibility(View.GONE);
		cancel_all.setVisibility(View.GONE);
		footer.setVisibility(View.GONE);
		v = (RelativeLayout) findViewById(R.id.ListColor);
		// Six fixed theme codes are checked in turn, and at most one block can apply. The second
		// code uses the alternate selector drawables and dark grey empty-list text; the other five
		// share the same controls and differ only in the background drawable.
		if (colors == 681207636){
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
		if (colors == 16927467){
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
		if (colors == 81637357){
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
		if (colors == 217650438){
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
		if (colors == 357690287){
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
		if (colors == 498875903){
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
		// The scan and the cache both live on external storage, so neither task starts unless it
		// is mounted. Otherwise only the unavailable-storage message is shown.
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
			// A first run has no cache yet, so it scans. Later runs read the cache, and the
			// loading task may still decide to rescan.
			if (otherfirst == 0) {
				backgroundLoadListView2 bgListView = new backgroundLoadListView2();
				bgListView.execute();
			}
			else {
				backgroundLoadListView bgListView = new backgroundLoadListView();
				bgListView.execute();
			}
		} else {
			tv.setText(R.string.tv_2);
		}

	}
	
	/**
	 * Click handler for a row's icon. It marks or unmarks that row and enters selection mode, so
	 * the icon works as a shortcut into multi-select even while onoff is 0.
	 */
	class imageViewClickListener implements OnClickListener
	{
		int position;

		/**
		 * The position is captured when the row is bound, and a new listener is created on every
		 * getView call. A recycled row view therefore always toggles the position it currently
		 * shows.
		 */
		public imageViewClickListener(int pos)
		{
			position=pos;
		}

		@Override
		public void onClick(View v) {
			// The toolbar is shown before the toggle. If this click removes the last mark, the
			// branch below hides it again. For example, marking one icon gives checknum 1, and
			// tapping it again drops checknum to 0 and closes selection mode.
			check_all.setVisibility(View.VISIBLE);
			clear_all.setVisibility(View.VISIBLE);
			share_all.setVisibility(View.VISIBLE);
			delete_all.setVisibility(View.VISIBLE);
			cancel_all.setVisibility(View.VISIBLE);
			footer.setVisibility(View.VISIBLE);
			onoff = 1;
			if (selection[position] == 1){
				selection[position] = 0;
				checknum = checknum - 1;
				if (checknum == 0){
					check_all.setVisibility(View.GONE);
					clear_all.setVisibility(View.GONE);
					share_all.setVisibility(View.GONE);
					delete_all.setVisibility(View.GONE);
					cancel_all.setVisibility(View.GONE);
					footer.setVisibility(View.GONE);
					onoff = 0;
				}
				// The adapter refreshed is the one matching the visible list, so the row repaints
				// with or without its marked colors.
				if (textlength == 0)
				{
					adapter.notifyDataSetChanged();
				}
				else
				{
					adapter2.notifyDataSetChanged();
				}
			}
			else{
				selection[position] = 1;
				checknum = checknum + 1;
				if (textlength == 0)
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
	
	/**
	 * Builds the per-file context menu for a long press. The six item ids 0 to 5 are the action
	 * codes that onContextItemSelected tests, and the file under the press is stored for that
	 * later call.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		// Context menus are suppressed in selection mode, so a long press there shows no menu.
		if (onoff == 0){
		      if (v.getId() == R.id.listView1) {
		         AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
					// Positions index files_sort while a search is active and files otherwise,
					// matching the adapter currently bound.
					if (textlength == 0)
					{
						menu.setHeaderTitle(getString(R.string.menu_title)+" "+files.get(info.position).getName());
						menu.setHeaderIcon(R.drawable.options);
						menu.add(0, 0, 0, R.string.menu);
						menu.add(0, 1, 1, R.string.menu_2);
						menu.add(0, 2, 2, R.string.menu_3);
						menu.add(0, 3, 3, R.string.menu_4);
						menu.add(0, 4, 4, R.string.menu_5);
						menu.add(0, 5, 5, R.string.menu_6);
						// fileName2 is the path up to the last '/', the parent directory. For
						// example, "/mnt/sdcard/a/run.py" gives "/mnt/sdcard/a". Rename and delete
						// rebuild the file from this directory and the name.
						fileName = files.get(info.position).getPath();
						fileName2 = fileName.substring(0,fileName.lastIndexOf("/"));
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
						fileName2 = fileName.substring(0,fileName.lastIndexOf("/"));
					}		         				
		      }
		      // The grid branch is identical to the list branch. Only one of the two views exists
		      // in the current layout, so only one branch can match.
		      if (v.getId() == R.id.gridView1) {
			         AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
						if (textlength == 0)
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
							fileName2 = fileName.substring(0,fileName.lastIndexOf("/"));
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
							fileName2 = fileName.substring(0,fileName.lastIndexOf("/"));
						}		         				
			      }
		}
	}
	
	/**
	 * Runs the action chosen in the context menu. The name comes from the menu info's position
	 * here, while the path and parent directory come from the earlier onCreateContextMenu call.
	 * Every item id is reported as handled.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		int menuItemIndex = item.getItemId();
		if (textlength == 0)
			listItemName = files.get(info.position).getName();
		else
			listItemName = files_sort.get(info.position).getName();
		// Opens the file with any app that accepts the wildcard MIME type. A toast is shown
		// instead when no activity can handle it.
		if (menuItemIndex == 0){
			try{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(fileName)), "*/*");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			}catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(), R.string.no_activity, Toast.LENGTH_SHORT).show();
			}
		}
		// Same view intent as above, but wrapped in a chooser so the user picks the app each time.
		if (menuItemIndex == 1){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(fileName)), "*/*");
			startActivity(Intent.createChooser(intent,getString(R.string.open_with)));
		}
	    // Copies only the file name, not its path, to the clipboard.
	    if (menuItemIndex == 2){
			ClipboardManager clipboard = (ClipboardManager) 
		            getSystemService(Context.CLIPBOARD_SERVICE); 
			clipboard.setText(listItemName);	
	    }	
	    // Prefixing "file:" to an absolute path such as "/mnt/sdcard/a.py" gives the URI
	    // "file:/mnt/sdcard/a.py", which is sent as the stream of a single share.
	    if (menuItemIndex == 3){
			Intent intent = new Intent(Intent.ACTION_SEND);
			Uri fileUri = Uri.parse("file:"+fileName);
			intent.setType("*/*");
			intent.putExtra(Intent.EXTRA_STREAM, fileUri);
			startActivity(Intent.createChooser(intent,getString(R.string.share)));
	    }	  
	    // Rename prompt pre-filled with the current name. The new name is resolved inside the same
	    // parent directory, so the file can be renamed but not moved out of it.
	    if (menuItemIndex == 4){
	    	AlertDialog.Builder fileDialog = new AlertDialog.Builder(this);
	        fileDialog.setTitle(R.string.rename);
	        final EditText input = new EditText(this);   
	        input.setText(listItemName);
	        fileDialog.setView(input);
	        fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	                String fileName3 = input.getText().toString();
	    			File from = new File(fileName2,listItemName);
	    			File to = new File(fileName2,fileName3);
	    			// renameTo reports failure through its return value rather than an exception,
	    			// and the toast reflects that value.
	    			boolean renamed = from.renameTo(to);
	    			Toast.makeText(getBaseContext(), renamed ? R.string.renamed_successfully : R.string.rename_failed, Toast.LENGTH_SHORT).show();
	    			// Rather than editing the lists in place, a full rescan runs. It rewrites the
	    			// cache and relaunches the activity, so the new name appears.
	    			backgroundLoadListView2 bgListView = new backgroundLoadListView2();
	    			bgListView.execute();
	            }
	        });
	        fileDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	dialog.dismiss();
	       
	            }
	        });
	        fileDialog.create();
	        fileDialog.show();
	    }
	    // Delete after confirmation. As with rename, success or failure comes from the return
	    // value, and a rescan then rebuilds the cache and screen.
	    if (menuItemIndex == 5){
	    	AlertDialog.Builder fileDialog = new AlertDialog.Builder(this);
	        fileDialog.setTitle(R.string.sure);
	        fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					File filedelete = new File(fileName2,listItemName);	
					boolean deleted = filedelete.delete();
	    			Toast.makeText(getBaseContext(), deleted ? R.string.successfully_deleted : R.string.delete_failed, Toast.LENGTH_SHORT).show();
	    			backgroundLoadListView2 bgListView = new backgroundLoadListView2();
	    			bgListView.execute();  
				}
			});
	        fileDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	dialog.dismiss();
	       
	            }
	        });
	        fileDialog.create();
	        fileDialog.show();       
	    }	    
	    
		// Returning true marks the item as handled for every id.
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	        super.onCreateOptionsMenu(menu);
	        getMenuInflater().inflate(R.menu.listview_menu, menu);
	        return true;
	}
	
	/**
	 * Handles the four options items: toggling selection mode, rescanning, switching between list
	 * and grid, and choosing a sort order. Each choice that changes a stored preference relaunches
	 * the activity so that onCreate applies it.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
        int  selectedId = item.getItemId();
        switch (selectedId){
        case R.id.option1:
        	// Entering selection mode only shows the toolbar. Leaving it also clears every mark
        	// and resets the count, so a later share or delete cannot act on old marks.
        	if (onoff == 0){
		        	check_all.setVisibility(View.VISIBLE);
		        	clear_all.setVisibility(View.VISIBLE);
		        	share_all.setVisibility(View.VISIBLE);
		        	delete_all.setVisibility(View.VISIBLE);
		        	cancel_all.setVisibility(View.VISIBLE);
		        	footer.setVisibility(View.VISIBLE);
		        	onoff = 1;
        		}
		        	else{
		        		check_all.setVisibility(View.GONE);
		        		clear_all.setVisibility(View.GONE);
		        		share_all.setVisibility(View.GONE);
		        		delete_all.setVisibility(View.GONE);
		        		cancel_all.setVisibility(View.GONE);
		        		footer.setVisibility(View.GONE);
		        		onoff = 0;	
		        		checknum = 0;
		    			for (int i = 0; i < files.size(); i++) {
		    				selection[i] = 0;
		    				if (textlength == 0)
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
        case R.id.option2:
        	// A manual rescan. Its completion handler relaunches the activity, so the refreshed
        	// list comes from the new cache.
        	backgroundLoadListView2 bgListView = new backgroundLoadListView2();
			bgListView.execute();      	
        break;
        case R.id.option3: 
	            // The stored view code is flipped between 888 and 777. Only the preference changes
	            // here; the relaunch below makes onCreate read it and set the other layout.
	            if (changeview == 888){
        	   		SharedPreferences.Editor editor = app_preferences.edit();
        	   		editor.putInt("changeview", 777);
        	   		editor.commit();
	            }
	            else{
        	   		SharedPreferences.Editor editor = app_preferences.edit();
        	   		editor.putInt("changeview", 888);
        	   		editor.commit();
	            } 
	            // The current instance is finished and a new one started with CheckFinish 1. The
	            // new instance reloads the existing cache without the forced rescan.
	            finish();
	    		Intent intent = new Intent(this, Other.class);
	    		intent.putExtra("CheckFinish", 1);
	    		startActivity(intent);
    	     break;
        case R.id.option4: 
        		    // Four choices are offered. Their positions 0 to 2 match the size, name and
        		    // date sort keys read by the loading task, and position 3 matches none of
        		    // them, which leaves cache order.
        		    final CharSequence[] items = {getString(R.string.sort_by), getString(R.string.sort_by_2), getString(R.string.sort_by_3), getString(R.string.sort_by_4)};
        			AlertDialog.Builder builder = new AlertDialog.Builder(this);
        			builder.setTitle(getString(R.string.sort_menu));
        			// The preselected entry is the stored key. A click only records the position,
        			// and nothing is saved until one of the two buttons is pressed.
        			builder.setSingleChoiceItems(items, sortby1, new DialogInterface.OnClickListener() {
        			    public void onClick(DialogInterface dialog, int item) {
        			        sortbyposition=item;     
        			    }
        			});

        			// The positive button stores the chosen key with direction 1, which keeps
        			// ascending order. It then relaunches so the loading task sorts with the new
        			// settings.
        			builder.setPositiveButton(getString(R.string.sort_by_menu), new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
                       		   		SharedPreferences.Editor editor6 = app_preferences6.edit();
                       		   		editor6.putInt("sortmode1", sortbyposition);
                       		   		editor6.putInt("sortmode2", 1);
                       		   		editor6.commit();
                           			finish();
                           			Intent intent = new Intent(Other.this, Other.class);
                           			intent.putExtra("CheckFinish", 1);
                           			startActivity(intent);
                           			
						
				      	    }
        			});
				      	  // The negative button stores the same key with direction 2, which makes
				      	  // the loading task reverse the sorted list.
				      	  builder.setNegativeButton(getString(R.string.sort_by_menu_2), new DialogInterface.OnClickListener() {
					      	        public void onClick(DialogInterface dialog, int id) {
					      	        		SharedPreferences.Editor editor6 = app_preferences6.edit();
					      	        		editor6.putInt("sortmode1", sortbyposition);
					      	        		editor6.putInt("sortmode2", 2);
					      	     			editor6.commit();
					      	    			finish();
					      	    			Intent intent = new Intent(Other.this, Other.class);
					      	    			intent.putExtra("CheckFinish", 1);
					      	    			startActivity(intent);
								 	    	
					      	        }
				      	  });

				      	  AlertDialog alert = builder.create();
				      	  alert.show();    	  
        	     break; 
        default:
	            return super.onOptionsItemSelected(item);
        }
        return true; 
    }
	
	/**
	 * While selection mode is on, back leaves it and clears every mark, the same way the cancel
	 * button does. Only a back press outside selection mode closes the activity.
	 */
	public void onBackPressed() {
		if (onoff == 1){
			checknum = 0;
			check_all.setVisibility(View.GONE);
			clear_all.setVisibility(View.GONE);
			share_all.setVisibility(View.GONE);
			delete_all.setVisibility(View.GONE);
			cancel_all.setVisibility(View.GONE);
			footer.setVisibility(View.GONE);
			onoff = 0;
			for (int i = 0; i < files.size(); i++) {
				selection[i] = 0;
				if (textlength == 0)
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
		finish();
	}	
	
	/**
	 * Loads the cached path list off the main thread, then on the main thread sorts it and builds
	 * the screen. Every listener for rows, toolbar buttons and the search box is installed here,
	 * after files and selection exist.
	 */
	public class backgroundLoadListView extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(Void result) {
			// With the rescan preference on, a launch not started by this activity discards the
			// loaded list and scans again. The scan ends by relaunching with CheckFinish 1, which
			// skips this branch next time and so prevents a loop.
			if (searchmethod == 1 && CheckFinish != 1){
				backgroundLoadListView2 bgListView = new backgroundLoadListView2();
				bgListView.execute();
			}
			else{
				// The array is sized to the freshly loaded list and every flag starts at 0. It
				// must exist before any adapter draws a row, because getView reads it for every
				// position.
				selection = new int[files.size()];	
				// Each pair of sort settings selects at most one branch. Direction 2 sorts
				// ascending first and then reverses the whole list. For example, size with
				// direction 2 puts the largest file first.
				if (sortby1 == 0 && sortby2 == 1)        
					Collections.sort(files, new SortFileSize());
				if (sortby1 == 0 && sortby2 == 2){		
					Collections.sort(files, new SortFileSize());  
					Collections.reverse(files); 
				}
				if (sortby1 == 1 && sortby2 == 1)        
					Collections.sort(files, new SortFileName());
				if (sortby1 == 1 && sortby2 == 2){		
					Collections.sort(files, new SortFileName());  
					Collections.reverse(files);
				}
				if (sortby1 == 2 && sortby2 == 1)        
					Collections.sort(files, new SortFileLastModified());
				if (sortby1 == 2 && sortby2 == 2){		
					Collections.sort(files, new SortFileLastModified());  
					Collections.reverse(files);
				}
				adapter = new MyCustomAdapter(Other.this, files);
				
				// An empty cache, whether from a missing file or no matching files, shows the
				// no-files message over an empty list.
				if (files.size() == 0){
					tv.setText(R.string.tv);
				}
				// Only the view type matching the layout set in onCreate is looked up and wired.
				// The other id is absent from that layout.
				if (changeview == 888){
			    listView1 = (ListView) findViewById(R.id.listView1);
				listView1.setAdapter(adapter);
				registerForContextMenu(listView1);
	    		// A normal tap opens the file from the list that is showing. In selection mode the
	    		// tap toggles the row's mark instead. Unlike the icon listener, this path leaves
	    		// the toolbar open even when the count drops to 0.
	    		listView1.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (onoff == 0){
				        	if (textlength == 0)
				        	{
			 	    			fileName = files.get(position).getPath();
							try{
		           			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		            			intent.setDataAndType(Uri.fromFile(new File(fileName)), "*/*");
		            			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            			startActivity(intent);
							}catch (ActivityNotFoundException e) { 
								Toast.makeText(getApplicationContext(), R.string.no_activity, Toast.LENGTH_SHORT).show();
						    }	  
				        	}      
				        	else
				        	{
			 	    			fileName = files_sort.get(position).getPath();
							try{
		           			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		            			intent.setDataAndType(Uri.fromFile(new File(fileName)), "*/*");
		            			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            			startActivity(intent);
							}catch (ActivityNotFoundException e) { 
								Toast.makeText(getApplicationContext(), R.string.no_activity, Toast.LENGTH_SHORT).show();
						    } 	  
				        	}     	                                	        
						}
						else{
							if (selection[position] == 1){
								selection[position] = 0;
								checknum = checknum - 1;
								if (textlength == 0)
								{
									adapter.notifyDataSetChanged();
								}
								else
								{
									adapter2.notifyDataSetChanged();
								}
							}
							else{
								selection[position] = 1;
								checknum = checknum + 1;
								if (textlength == 0)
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
				// The grid branch repeats the list wiring, including the context menu registration
				// and the same open-or-toggle tap behaviour.
				if (changeview == 777){
				    gridView1 = (GridView) findViewById(R.id.gridView1);
					gridView1.setAdapter(adapter);
					registerForContextMenu(gridView1);
		    		gridView1.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							if (onoff == 0){
						        	if (textlength == 0)
						        	{
					 	    			fileName = files.get(position).getPath();
									try{
				           			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				            			intent.setDataAndType(Uri.fromFile(new File(fileName)), "*/*");
				            			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				            			startActivity(intent);
									}catch (ActivityNotFoundException e) { 
										Toast.makeText(getApplicationContext(), R.string.no_activity, Toast.LENGTH_SHORT).show();
								    }	  
						        	}      
						        	else
						        	{
					 	    			fileName = files_sort.get(position).getPath();
									try{
				           			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				            			intent.setDataAndType(Uri.fromFile(new File(fileName)), "*/*");
				            			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				            			startActivity(intent);
									}catch (ActivityNotFoundException e) { 
										Toast.makeText(getApplicationContext(), R.string.no_activity, Toast.LENGTH_SHORT).show();
								    } 	  
						        	}     	                                	        
							}
							else{
								if (selection[position] == 1){
									selection[position] = 0;
									checknum = checknum - 1;
									if (textlength == 0)
									{
										adapter.notifyDataSetChanged();
									}
									else
									{
										adapter2.notifyDataSetChanged();
									}
								}
								else{
									selection[position] = 1;
									checknum = checknum + 1;
									if (textlength == 0)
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
				// Marks every row of the list that is showing and sets the count to that list's
				// size. During a search, the marks go to the leading positions of selection that
				// match the filtered rows.
				check_all.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (textlength == 0)
						{
							checknum = files.size() ;
							for (int i = 0; i < files.size(); i++) {
								selection[i] = 1;
								adapter.notifyDataSetChanged();
							}
						}
						else
						{
							for (int i = 0; i < files_sort.size(); i++) {
								checknum = files_sort.size();
								selection[i] = 1;
								adapter2.notifyDataSetChanged();
							}
						}

					}

				});

				// Clears every mark and the count but stays in selection mode, unlike cancel,
				// which also hides the toolbar.
				clear_all.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						checknum = 0;
						for (int i = 0; i < files.size(); i++) {
							selection[i] = 0;
							if (textlength == 0)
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
				// Collects "file:" URIs for every marked row of the list that is showing and
				// offers them in one multi-file share. Nothing is sent when no row is marked.
				share_all.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						ArrayList<Uri> fileUris = new ArrayList<Uri>();
						if (checknum == 0)
							Toast.makeText(getBaseContext(), R.string.nothing_to_share, Toast.LENGTH_SHORT).show();
						else{
						if (textlength == 0)
						{
							for (int i = 0; i < files.size(); i++) {
								if (selection[i] == 1){
									fileName = files.get(i).getPath();
									Uri fileUri = Uri.parse("file:"+fileName);
									fileUris.add(fileUri);	 
								}
							}
						}				      	                                	      
						else
						{
							for (int i = 0; i < files_sort.size(); i++) {
								if (selection[i] == 1){
									fileName = files_sort.get(i).getPath();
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
				// Deletes every marked row of the list that is showing after a confirmation whose
				// title includes the count. The path and parent directory are recomputed for each
				// row before deleting.
				delete_all.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (checknum == 0)
							Toast.makeText(getBaseContext(), R.string.nothing_to_delete, Toast.LENGTH_SHORT).show();
						else{
							AlertDialog.Builder fileDialog = new AlertDialog.Builder(Other.this);
					        fileDialog.setTitle(getString(R.string.sure_delete)+" "+checknum+" "+getString(R.string.sure_delete_2));
					        fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int whichButton) {
					            	// The flag starts true and is cleared by any single failed
					            	// delete. The toast therefore reports failure if even one file
					            	// could not be removed, and the remaining files are still
					            	// attempted.
					            	boolean deleted = true;
					            	if (textlength == 0)
					            	{
					    				for (int i = 0; i < files.size(); i++) {
					    					if (selection[i] == 1){
					    						listItemName = files.get(i).getName();
					    						fileName = files.get(i).getPath();
					    						fileName2 = fileName.substring(0,fileName.lastIndexOf("/"));
					    		  				File filedelete = new File(fileName2,listItemName);	
					    		  				if(!filedelete.delete()) deleted = false;					        			
					    					}
					    				}
					            	}				      	                                	      
					            	else
					            	{
					    				for (int i = 0; i < files_sort.size(); i++) {
					    					if (selection[i] == 1){
					    						listItemName = files_sort.get(i).getName();
					    						fileName = files_sort.get(i).getPath();
					    						fileName2 = fileName.substring(0,fileName.lastIndexOf("/"));
					    		  				File filedelete = new File(fileName2,listItemName);	
					    		  				if(!filedelete.delete()) deleted = false;					        			
					    					}
					    				}					      	                                	      
					            	}				      	                               	                                	            
				      	Toast.makeText(getBaseContext(), deleted ? R.string.successfully_deleted : R.string.delete_failed, Toast.LENGTH_SHORT).show();
				     	// The rescan rebuilds the cache and relaunches the activity, so the
				     	// removed files leave the list.
				     	backgroundLoadListView2 bgListView = new backgroundLoadListView2();
	    				bgListView.execute();
					            }
					        });
					        fileDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int whichButton) {
					            	dialog.dismiss();
					       
					            }
					        });
					        fileDialog.create();
					        fileDialog.show();
					      }                                	                               
					}
				}); 
				// Leaves selection mode: hides the toolbar, resets the count and clears every
				// mark, the same steps as pressing back while selecting.
				cancel_all.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						checknum = 0;
						check_all.setVisibility(View.GONE);
						clear_all.setVisibility(View.GONE);
						share_all.setVisibility(View.GONE);
						delete_all.setVisibility(View.GONE);
						cancel_all.setVisibility(View.GONE);
						footer.setVisibility(View.GONE);
						onoff = 0;	   
		    			for (int i = 0; i < files.size(); i++) {
		    				selection[i] = 0;
		    				if (textlength == 0)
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
				// Each edit of the search box clears all marks, recomputes the filtered list and
				// rebinds a fresh adapter. The old marks therefore never refer to positions in a
				// list that has changed.
				edittext.addTextChangedListener(new TextWatcher() {

					public void onTextChanged(CharSequence s, int start, int before, int count)
					{  
						checknum = 0;
						for (int i = 0; i < files.size(); i++) {
							selection[i] = 0;
							if (textlength == 0)
							{
								adapter.notifyDataSetChanged();
							}
							else
							{
								adapter2.notifyDataSetChanged();
							}
						}
						// The new length is stored before the filter runs. From then on it is the
						// switch that makes every other handler use files_sort and adapter2.
						textlength = edittext.getText().length(); 
						files_sort.clear();
						// Keep the files whose names start with the typed text, ignoring case
						for (int i = 0; i < files.size(); i++)
						{
							// Names shorter than the typed text are skipped, because subSequence
							// past the end of the name would throw. For example, typed "abc" skips
							// the name "ab".
							if (textlength <= files.get(i).getName().length() )
							{
								if(edittext.getText().toString().equalsIgnoreCase(
										(String)	files.get(i).getName().subSequence(0, textlength) ))
								{
									files_sort.add(files.get(i)); 
								}	
							}
						}
						// An empty search box rebinds the full list, so deleting the last
						// character restores every file. Any other length binds adapter2 over the
						// filtered matches. For example, "ma" keeps "Main.py" and "makefile" but
						// not "a_main.py".
						if (changeview == 888){
						if (textlength == 0){
							adapter = new MyCustomAdapter(Other.this, files);
							listView1.setAdapter(adapter);
						}else
						{
							adapter2 = new MyCustomAdapter2(Other.this, files_sort);
							listView1.setAdapter(adapter2);
						}
						}
						if (changeview == 777){
							if (textlength == 0){
								adapter = new MyCustomAdapter(Other.this, files);
								gridView1.setAdapter(adapter);
							}else
							{
								adapter2 = new MyCustomAdapter2(Other.this, files_sort);
								gridView1.setAdapter(adapter2);
							}
							}
					}

					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {

					}

					public void afterTextChanged(Editable s) {

	}
});
			}
		}

		/**
		 * Reads the cache file one path per line into files. If the cache directory or file is
		 * missing, the list stays empty. An I/O error is printed and the lines read so far are
		 * kept.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
			boolean exists = (cacheDir.exists()); 
			try {     
				if (exists) {
					FileOther = new File(cacheDir+"/FileOther.txt");
					if (FileOther.exists()){
						FileReader fr = new FileReader(FileOther);  
						BufferedReader br = new BufferedReader(fr);  
					    String aBuffer ="";
					    while ((aBuffer = br.readLine()) != null){  
					    	// Each line becomes a File without checking that it still exists, so
					    	// the list reflects the last scan.
					    	files.add(new File(aBuffer));  
					    }  
					    fr.close();
					}					
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

	}

	/**
	 * Scans external storage for matching files and writes their paths to the cache file. It then
	 * relaunches the activity so the loading task shows the new cache.
	 */
	public class backgroundLoadListView2 extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
				// The indeterminate dialog covers the scan and cannot be dismissed by touching
				// outside it. It stays up until onPostExecute dismisses it.
				bar = new ProgressDialog(Other.this);		
				bar.setMessage(getString(R.string.progress_bar));
				bar.setIndeterminate(true);
				bar.setCanceledOnTouchOutside(false);
				bar.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			// The first-run flag is committed before the relaunch, so the new instance reads 1 and
			// loads the cache instead of scanning again.
			if (otherfirst == 0){
   		   		SharedPreferences.Editor editor7 = app_preferences7.edit();
   		   		editor7.putInt("otherfirst", 1);
   		   		editor7.commit();
			}
			// The dialog is dismissed before finish so that it is not left attached to the
			// finished activity.
			bar.dismiss();
			finish();
			Intent intent = new Intent(Other.this, Other.class);
			intent.putExtra("CheckFinish", 1);
			startActivity(intent);
		}

		@Override
		protected Void doInBackground(Void... params) {
			cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
			if(!cacheDir.exists())
			{
				cacheDir.mkdirs();
			}
			// The old cache file is deleted because recursiveFileFind only appends. Without this,
			// each scan would add duplicate paths to the previous ones.
			FileOther = new File(cacheDir+"/FileOther.txt");
			if(FileOther.exists())
			{
				FileOther.delete();
			}
			File file = null;
	        String sdcard = Environment.getExternalStorageDirectory().getPath();
	        // s is the index of the second '/', so sd is the first path component of the storage
	        // path. "/mnt/sdcard" gives s = 4 and sd = "/mnt". "/storage/emulated/0" gives
	        // "/storage". A path with one '/' is its own first component.
	        int s = sdcard.indexOf("/", sdcard.indexOf("/") + 1);	 
			String sd= s < 0 ? sdcard : sdcard.substring(0, s);
	        // Last-resort scan root, used when the first path component of the storage path does
	        // not exist.
	        String sd2= "/mnt";  		
			File file3 = new File(sd);
	   		// When this directory exists, only the storage path itself is scanned. Otherwise the
	   		// scan starts at the first path component, which covers sibling mounts; for example
	   		// "/mnt/sdcard" gives a scan of all of "/mnt".
	   		File file4= new File("/storage/emulated");
	   		if (file4.exists()){
	        	file = new File(sdcard);
	   			// listFiles returns null for a path that cannot be listed, and recursiveFileFind
	   			// treats null as nothing to scan.
	   			File[] anFile = file.listFiles();
	   			recursiveFileFind(anFile);		
	   		}
	   		else{ 		
	            if  (file3.exists() ){	
	            	file = new File(sd);
	    			File[] anFile = file.listFiles();
	    			recursiveFileFind(anFile);
	            } 
	            else{ 
	            	file = new File(sd2);
	    			File[] anFile = file.listFiles();
	    			recursiveFileFind(anFile);
	            }
	   		}

			return null;
		}

		// Appends to the cache file every readable file whose extension is not a known archive, media, document or image type
		public void recursiveFileFind(File[] anFile) {
			// A null array, as returned by listFiles for an unreadable or non-directory path, is
			// skipped. Hidden and unreadable entries are skipped together with their whole
			// subtree. Only files are written, not directories. The extension test is
			// case-sensitive and only rejects the exact lower- and upper-case forms listed, so a mixed-case ending such as ".Mp3" is kept.
			cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
			if(!cacheDir.exists())
			{
				cacheDir.mkdirs();
			}
			FileOther = new File(cacheDir+"/FileOther.txt");
			if (anFile != null) {
				for (int i = 0; i != anFile.length; ++i) {
					// Directories are not written to the cache, because the isDirectory test is
					// part of the same condition as the extension tests.
					if (!anFile[i].isHidden() && anFile[i].canRead()) {
						if (!anFile[i].isDirectory() &&
							(!anFile[i].getName().endsWith(".zip") 	&&
							!anFile[i].getName().endsWith(".rar") 	&&
							!anFile[i].getName().endsWith(".apk") 	&&
							!anFile[i].getName().endsWith(".APK") 	&&
							!anFile[i].getName().endsWith(".zip") 	&&
							!anFile[i].getName().endsWith(".rar") 	&&
							!anFile[i].getName().endsWith(".7z") 	&&
							!anFile[i].getName().endsWith(".tar") 	&&
							!anFile[i].getName().endsWith(".tar.gz") &&
							!anFile[i].getName().endsWith(".zipx") 	&&
							!anFile[i].getName().endsWith(".ZIP")	&&
							!anFile[i].getName().endsWith(".RAR") 	&&
							!anFile[i].getName().endsWith(".7Z") 	&&
							!anFile[i].getName().endsWith(".TAR")&&
							!anFile[i].getName().endsWith(".TAR.GZ") &&
							!anFile[i].getName().endsWith(".ZIPX") 	&&
							!anFile[i].getName().endsWith(".avi") 	&&
							!anFile[i].getName().endsWith(".mp4") 	&& 
							!anFile[i].getName().endsWith(".wmv") 	&& 
							!anFile[i].getName().endsWith(".swf") 	&&
							!anFile[i].getName().endsWith(".SWF") 	&&
							!anFile[i].getName().endsWith(".mpg") 	&&
							!anFile[i].getName().endsWith(".mov") 	&&
							!anFile[i].getName().endsWith(".flv") 	&&
							!anFile[i].getName().endsWith(".divx") 	&&
							!anFile[i].getName().endsWith(".mkv") 	&&
							!anFile[i].getName().endsWith(".mpeg") 	&&
							!anFile[i].getName().endsWith(".MPEG") 	&&
							!anFile[i].getName().endsWith(".AVI") 	&&
							!anFile[i].getName().endsWith(".MP4") 	&& 
							!anFile[i].getName().endsWith(".WMV") 	&& 
							!anFile[i].getName().endsWith(".MPG") 	&&
							!anFile[i].getName().endsWith(".MOV") 	&&
							!anFile[i].getName().endsWith(".FLV") 	&&
							!anFile[i].getName().endsWith(".DIVX") 	&&
							!anFile[i].getName().endsWith(".MKV") 	&&
							!anFile[i].getName().endsWith(".wav")	&& 
							!anFile[i].getName().endsWith(".wma")	&&
							!anFile[i].getName().endsWith(".mp3")	&&
							!anFile[i].getName().endsWith(".ra")	&&
							!anFile[i].getName().endsWith(".mid")	&&
							!anFile[i].getName().endsWith(".mpa")	&&
							!anFile[i].getName().endsWith(".WAV")	&& 
							!anFile[i].getName().endsWith(".WMA")	&&
							!anFile[i].getName().endsWith(".MP3")	&&
							!anFile[i].getName().endsWith(".RA")	&&
							!anFile[i].getName().endsWith(".MID")	&&
							!anFile[i].getName().endsWith(".MPA")	&&
							!anFile[i].getName().endsWith(".doc")	&& 
							!anFile[i].getName().endsWith(".docx")	&& 
							!anFile[i].getName().endsWith(".xls")	&& 
							!anFile[i].getName().endsWith(".xlsx")	&& 
							!anFile[i].getName().endsWith(".ppt")	&& 
							!anFile[i].getName().endsWith(".pptx")	&& 
							!anFile[i].getName().endsWith(".txt")	&&
							!anFile[i].getName().endsWith(".DOC")	&&
							!anFile[i].getName().endsWith(".DOCX")	&& 
							!anFile[i].getName().endsWith(".XLS")	&& 
							!anFile[i].getName().endsWith(".XLSX")	&& 
							!anFile[i].getName().endsWith(".PPT")	&& 
							!anFile[i].getName().endsWith(".PPTX")	&& 
							!anFile[i].getName().endsWith(".TXT")	&& 
							!anFile[i].getName().endsWith(".pdf")	&&
							!anFile[i].getName().endsWith(".PDF")	&&
							!anFile[i].getName().endsWith(".png")	&&
							!anFile[i].getName().endsWith(".jpg")	&&
							!anFile[i].getName().endsWith(".gif")	&&
							!anFile[i].getName().endsWith(".tif")	&&
							!anFile[i].getName().endsWith(".PNG")	&&
							!anFile[i].getName().endsWith(".JPG")	&&
							!anFile[i].getName().endsWith(".GIF")	&&
							!anFile[i].getName().endsWith(".TIF")	
							))
						{					
						
							// The writer is opened in append mode for each matching file and
							// closed by try-with-resources, so lines from earlier files and
							// directories are kept. A write failure is printed and the scan
							// continues with the next entry.
							try (FileWriter fw = new FileWriter(FileOther, true)){
			            	   fw.write(anFile[i].getPath());  
			            	   // One path per line is the format the loading task reads back with
			            	   // readLine.
			            	   fw.write(System.getProperty("line.separator"));  
			            	   fw.flush();  
							}catch (IOException e){
								e.printStackTrace(); 
							}
						}
						// Directories recurse independently of the extension test, so the
						// recursion depth equals the nesting depth of the tree being scanned.
						if (anFile[i].isDirectory()) {
						// These mount prefixes are compared in lower case and are not descended
						// into.
						if (!anFile[i].getPath().toLowerCase().startsWith("/mnt/asec") 
							&& !anFile[i].getPath().toLowerCase().startsWith("/mnt/sdcard/external_sd")
							&& !anFile[i].getPath().toLowerCase().startsWith("/mnt/sdcard-ext"))
						recursiveFileFind(anFile[i].listFiles());
						}
					}
				}
				return;
			}
		}
	}

	/**
	 * Name order ignoring case, so "A.py" sorts before "b.py" although 'b' is lower case and a
	 * plain comparison would differ.
	 */
	public class SortFileName implements Comparator<File>
	{
		public int compare(File f1, File f2) {
			return f1.getName().compareToIgnoreCase(f2.getName());
		}
	}
	/**
	 * Ascending length in bytes. Reversing the list therefore puts the largest file first.
	 */
	public class SortFileSize implements Comparator<File>
	{
		public int compare(File f1, File f2) {
			return Long.valueOf(f1.length()).compareTo(Long.valueOf(f2.length()));
		}
	}
	/**
	 * Ascending modification time, oldest first. Reversing the list puts the newest file first.
	 */
	public class SortFileLastModified implements Comparator<File>
	{
		public int compare(File f1, File f2) {
			return Long.valueOf(f1.lastModified()).compareTo(Long.valueOf(f2.lastModified()));
		}
	}

	/**
	 * Row adapter for the unfiltered list. It reads the activity's files and selection fields
	 * directly rather than its constructor arguments, so it always reflects the current contents
	 * of files.
	 */
	public class MyCustomAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		/**
		 * Only the inflater is set up here; the Activity and List arguments are not stored.
		 */
		public MyCustomAdapter(Activity a, List<File> files) {
			inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		}

		public int getCount() {
			return files.size();
		}

		/**
		 * The item and its id are both just the position. Callers look the file up in files or
		 * files_sort themselves.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds one row: name, icon, size, modified time and parent directory, colored by theme
		 * and by selection state.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The else below pairs with the inner view-code test. Inflation therefore happens only
			// when no recycled view is given: 888 gets the list row layout and any other code the
			// grid row layout.
			View vi = convertView;		
	        if(convertView == null)
	         	if (changeview == 888){
                vi = inflater.inflate(R.layout.listview_item_row, null);
	            } 
		    else{
                vi = inflater.inflate(R.layout.listview_item_row2, null);
		    }
	        
            // These are activity fields that each getView call overwrites, so they only hold this
            // row's views until the next row is bound.
            text = (TextView) vi.findViewById(R.id.txtTitle);
			text2 = (TextView) vi.findViewById(R.id.artist);
			text3 = (TextView) vi.findViewById(R.id.duration);
			text4 = (TextView) vi.findViewById(R.id.path);
			image = (ImageView) vi.findViewById(R.id.imgIcon);
			image.setOnClickListener(new imageViewClickListener(position));
			text.setText(files.get(position).getName());
			// With a matching theme, marked rows get the highlight text color and background, and
			// unmarked rows get the normal selector. The colors are set on every bind, so a
			// recycled view never keeps another row's highlight.
			if (colors == 681207636){
					if (selection[position] == 1){
						text.setTextColor(Color.parseColor("#81C629"));
						vi.setBackgroundResource(R.drawable.blacklineon);
					}
	                else{
	    				text.setTextColor(Color.parseColor("#FFFFFF"));
	    				vi.setBackgroundResource(R.drawable.list_selector);
	                }
			}
			if (colors == 16927467){
					if (selection[position] == 1){
						text.setTextColor(Color.parseColor("#1A294A"));
						vi.setBackgroundResource(R.drawable.blacklineon2);
					}
	                else{
	    				text.setTextColor(Color.parseColor("#555555"));
	    				vi.setBackgroundResource(R.drawable.list_selector2);	
	                }
			}
			if (colors == 81637357){
					if (selection[position] == 1){
						text.setTextColor(Color.parseColor("#81C629"));
						vi.setBackgroundResource(R.drawable.blacklineon);
					}
	                else{
	    				text.setTextColor(Color.parseColor("#FFFFFF"));
	    				vi.setBackgroundResource(R.drawable.list_selector);
	                }
			}
			if (colors == 217650438){
					if (selection[position] == 1){
						text.setTextColor(Color.parseColor("#EAFF00"));
						vi.setBackgroundResource(R.drawable.blacklineon3);
					}
	                else{
	    				text.setTextColor(Color.parseColor("#FFFFFF"));
	    				vi.setBackgroundResource(R.drawable.list_selector3);
	                }
			}
			if (colors == 357690287){
					if (selection[position] == 1){
						text.setTextColor(Color.parseColor("#00FF0C"));
						vi.setBackgroundResource(R.drawable.blacklineon3);
					}
	                else{
	    				text.setTextColor(Color.parseColor("#FFFFFF"));
	    				vi.setBackgroundResource(R.drawable.list_selector3);
	                }
			}
			if (colors == 498875903){
					if (selection[position] == 1){
						text.setTextColor(Color.parseColor("#00FF0C"));
						vi.setBackgroundResource(R.drawable.blacklineon3);
					}
	                else{
	    				text.setTextColor(Color.parseColor("#FFFFFF"));
	    				vi.setBackgroundResource(R.drawable.list_selector3);
	                }
			}
			// The icon is chosen by extension, and only the exact lower- and upper-case forms
			// listed match. Every other file gets the generic document icon.
			if (files.get(position).getName().endsWith(".htm") || 
					files.get(position).getName().endsWith(".html") || 
					files.get(position).getName().endsWith(".HTM") || 
					files.get(position).getName().endsWith(".HTML"))
					{
					 image.setImageResource(R.drawable.html);
					}
				else if (files.get(position).getName().endsWith(".psd") || 
					    files.get(position).getName().endsWith(".PSD"))
							 image.setImageResource(R.drawable.psd);
				else
				     image.setImageResource(R.drawable.document);

		// The unit is chosen from the byte count, and then the first one to four characters of the
		// double's text are kept, which truncates rather than rounds. For example, 1536 bytes is
		// 1.5 KB, "1.5" keeps one character and shows "1 KB"; 150000 bytes is 146.484375 KB and
		// shows "146 KB"; 5 bytes is "5.0" and shows "5 B".
		double bytes = files.get(position).length();
		double kilobytes = (bytes/1024);
		double megabytes = (kilobytes/1024);
		double gigabytes = (megabytes/1024);

				if (bytes < 1024) {
					if (bytes < 10) {
						sizeValue = String.valueOf(bytes);
						sizeText = sizeValue.substring(0, 1)+" "+"B";
					}
					if (bytes >= 10 && bytes < 100) {
						sizeValue = String.valueOf(bytes);
						sizeText = sizeValue.substring(0, 2)+" "+"B";
					}
					if (bytes >= 100 && bytes < 1000) {
						sizeValue = String.valueOf(bytes);
						sizeText = sizeValue.substring(0, 3)+" "+"B";
					}
					if (bytes >= 1000) {
						sizeValue = String.valueOf(bytes);
						sizeText = sizeValue.substring(0, 4)+" "+"B";
					}
				}
				
				if (bytes >= 1024 && bytes < (1024*1024)) {
					if (kilobytes < 10) {
						sizeValue = String.valueOf(kilobytes);
						sizeText = sizeValue.substring(0, 1)+" "+"KB";
					}
					if (kilobytes >= 10 && kilobytes < 100) {
						sizeValue = String.valueOf(kilobytes);
						sizeText = sizeValue.substring(0, 2)+" "+"KB";
					}
					if (kilobytes >= 100 && kilobytes < 1000) {
						sizeValue = String.valueOf(kilobytes);
						sizeText = sizeValue.substring(0, 3)+" "+"KB";
					}
					// Values from 1000 up to just under 1024 of a unit keep four digits. For
					// example, 1040000 bytes is 1015.625 KB and shows "1015 KB".
					if (kilobytes >= 1000) {
						sizeValue = String.valueOf(kilobytes);
						sizeText = sizeValue.substring(0, 4)+" "+"KB";
					}
				}
				
				if (bytes >= (1024*1024) && bytes < (1024*1024*1024)) {
					if (megabytes < 10) {
						sizeValue = String.valueOf(megabytes);
						sizeText = sizeValue.substring(0, 1)+" "+"MB";
					}
					if (megabytes >= 10 && megabytes < 100) {
						sizeValue = String.valueOf(megabytes);
						sizeText = sizeValue.substring(0, 2)+" "+"MB";
					}
					if (megabytes >= 100 && megabytes < 1000) {
						sizeValue = String.valueOf(megabytes);
						sizeText = sizeValue.substring(0, 3)+" "+"MB";
					}
					if (megabytes >= 1000) {
						sizeValue = String.valueOf(megabytes);
						sizeText = sizeValue.substring(0, 4)+" "+"MB";
					}
				}	
				
				if (bytes >= (1024*1024*1024) && bytes < (1024L*1024*1024*1024)) {
					if (gigabytes < 10) {
						sizeValue = String.valueOf(gigabytes);
						sizeText = sizeValue.substring(0, 1)+" "+"GB";
					}
					if (gigabytes >= 10 && gigabytes < 100) {
						sizeValue = String.valueOf(gigabytes);
						sizeText = sizeValue.substring(0, 2)+" "+"GB";
					}
					if (gigabytes >= 100 && gigabytes < 1000) {
						sizeValue = String.valueOf(gigabytes);
						sizeText = sizeValue.substring(0, 3)+" "+"GB";
					}
					if (gigabytes >= 1000) {
						sizeValue = String.valueOf(gigabytes);
						sizeText = sizeValue.substring(0, 4)+" "+"GB";
					}
				}	
			long time = files.get(position).lastModified();	
			// Modification time is shown in local time with a fixed year-month-day and 24-hour
			// pattern. java.sql.Date is a subclass of java.util.Date, so format accepts it.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			text2.setText(sizeText);		
			text3.setText(df.format(new Date(time)));
			// The third text shows the parent directory: the path up to the last '/'.
			text4.setText(files.get(position).getPath().substring(0, files.get(position).getPath().lastIndexOf("/")));
			// Only the secondary texts are colored here, and the second theme uses grey and blue
			// instead of light grey with a theme accent.
			if (colors == 681207636){
				text2.setTextColor(Color.parseColor("#D3D3D3"));
				text3.setTextColor(Color.parseColor("#D3D3D3"));
				text4.setTextColor(Color.parseColor("#00FFFF"));
			}
			if (colors == 16927467){
				text2.setTextColor(Color.parseColor("#555555"));
				text3.setTextColor(Color.parseColor("#555555"));
				text4.setTextColor(Color.parseColor("#0072FF"));
			}			
			if (colors == 81637357){
				text2.setTextColor(Color.parseColor("#D3D3D3"));
				text3.setTextColor(Color.parseColor("#D3D3D3"));
				text4.setTextColor(Color.parseColor("#00FFFF"));
			}
			if (colors == 217650438){
				text2.setTextColor(Color.parseColor("#D3D3D3"));
				text3.setTextColor(Color.parseColor("#D3D3D3"));
				text4.setTextColor(Color.parseColor("#FF9C00"));
			}
			if (colors == 357690287){
				text2.setTextColor(Color.parseColor("#D3D3D3"));
				text3.setTextColor(Color.parseColor("#D3D3D3"));
				text4.setTextColor(Color.parseColor("#00FFFF"));
			}
			if (colors == 498875903){
				text2.setTextColor(Color.parseColor("#D3D3D3"));
				text3.setTextColor(Color.parseColor("#D3D3D3"));
				text4.setTextColor(Color.parseColor("#00FFFF"));	
			}
			return vi;
		}
	}

	
	/**
	 * Row adapter for search results. It follows files_sort instead of files and is otherwise
	 * bound the same way, including the same themes, icons and size format.
	 */
	public class MyCustomAdapter2 extends BaseAdapter {

		private LayoutInflater inflater = null;

		public MyCustomAdapter2(Activity a, List<File> files) {
			inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		}

		public int getCount() {
			// The count follows the shared filtered list, which the search watcher refills before
			// it creates this adapter.
			return files_sort.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds a filtered row. The selection index is the position in files_sort, which is the
		 * same index that the filtered tap, select-all, share and delete handlers use.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = convertView;		
	        // As in the full-list adapter, the else belongs to the view-code test. A recycled view
	        // is reused as given, and only a null one is inflated.
	        if(convertView == null)
		    	if (changeview == 888){
                vi = inflater.inflate(R.layout.listview_item_row, null);
	            }
		        else{
                vi = inflater.inflate(R.layout.listview_item_row2, null);
		        }
            text = (TextView) vi.findViewById(R.id.txtTitle);
			
			text2 = (TextView) vi.findViewById(R.id.artist);
			text3 = (TextView) vi.findViewById(R.id.duration);
			text4 = (TextView) vi.findViewById(R.id.path);
			image = (ImageView) vi.findViewById(R.id.imgIcon);
			// The icon listener captures the filtered position, so toggling through it marks the
			// same index the filtered handlers read.
			image.setOnClickListener(new imageViewClickListener(position));
			text.setText(files_sort.get(position).getName());
			if (colors == 681207636){
				if (selection[position] == 1){
					text.setTextColor(Color.parseColor("#81C629"));
					vi.setBackgroundResource(R.drawable.blacklineon);
				}
	            else{
	    			text.setTextColor(Color.parseColor("#FFFFFF"));
	    			vi.setBackgroundResource(R.drawable.list_selector);
	            }
	    	}  
			if (colors == 16927467){
				if (selection[position] == 1){
					text.setTextColor(Color.parseColor("#1A294A"));
					vi.setBackgroundResource(R.drawable.blacklineon2);
				}
	            else{
	    			text.setTextColor(Color.parseColor("#555555"));
	    			vi.setBackgroundResource(R.drawable.list_selector2);
	            }
	    	}  
			if (colors == 81637357){
				if (selection[position] == 1){
					text.setTextColor(Color.parseColor("#81C629"));
					vi.setBackgroundResource(R.drawable.blacklineon);
				}
	            else{
	    			text.setTextColor(Color.parseColor("#FFFFFF"));
	    			vi.setBackgroundResource(R.drawable.list_selector);
	            }
	    	}  
			if (colors == 217650438){
				if (selection[position] == 1){
					text.setTextColor(Color.parseColor("#EAFF00"));
					vi.setBackgroundResource(R.drawable.blacklineon3);
				}
	            else{
	    			text.setTextColor(Color.parseColor("#FFFFFF"));
	    			vi.setBackgroundResource(R.drawable.list_selector3);
	            }
	    	}  
			if (colors == 357690287){
				if (selection[position] == 1){
					text.setTextColor(Color.parseColor("#00FF0C"));
					vi.setBackgroundResource(R.drawable.blacklineon3);
				}
	            else{
	    			text.setTextColor(Color.parseColor("#FFFFFF"));
	    			vi.setBackgroundResource(R.drawable.list_selector3);
	            }
	    	}  
			if (colors == 498875903){
				if (selection[position] == 1){
					text.setTextColor(Color.parseColor("#00FF0C"));
					vi.setBackgroundResource(R.drawable.blacklineon3);
				}
	            else{
	    			text.setTextColor(Color.parseColor("#FFFFFF"));
	    			vi.setBackgroundResource(R.drawable.list_selector3);
	            }
	    	}  

			if (files_sort.get(position).getName().endsWith(".htm") || 
					files_sort.get(position).getName().endsWith(".html") || 
					files_sort.get(position).getName().endsWith(".HTM") || 
					files_sort.get(position).getName().endsWith(".HTML"))
					{
					 image.setImageResource(R.drawable.html);
					}
				else if (files_sort.get(position).getName().endsWith(".psd") || 
					    files_sort.get(position).getName().endsWith(".PSD"))
							 image.setImageResource(R.drawable.psd);
				else
				     image.setImageResource(R.drawable.document);
			// Same truncating size format as the full-list adapter. For example, 2621440 bytes is
			// 2.5 MB, and its first character gives "2 MB".
			double bytes = files_sort.get(position).length();
			double kilobytes = (bytes/1024);
			double megabytes = (kilobytes/1024);
			double gigabytes = (megabytes/1024);

					if (bytes < 1024) {
						if (bytes < 10) {
							sizeValue = String.valueOf(bytes);
							sizeText = sizeValue.substring(0, 1)+" "+"B";
						}
						if (bytes >= 10 && bytes < 100) {
							sizeValue = String.valueOf(bytes);
							sizeText = sizeValue.substring(0, 2)+" "+"B";
						}
						if (bytes >= 100 && bytes < 1000) {
							sizeValue = String.valueOf(bytes);
							sizeText = sizeValue.substring(0, 3)+" "+"B";
						}
						if (bytes >= 1000) {
							sizeValue = String.valueOf(bytes);
							sizeText = sizeValue.substring(0, 4)+" "+"B";
						}
					}
					
					if (bytes >= 1024 && bytes < (1024*1024)) {
						if (kilobytes < 10) {
							sizeValue = String.valueOf(kilobytes);
							sizeText = sizeValue.substring(0, 1)+" "+"KB";
						}
						if (kilobytes >= 10 && kilobytes < 100) {
							sizeValue = String.valueOf(kilobytes);
							sizeText = sizeValue.substring(0, 2)+" "+"KB";
						}
						if (kilobytes >= 100 && kilobytes < 1000) {
							sizeValue = String.valueOf(kilobytes);
							sizeText = sizeValue.substring(0, 3)+" "+"KB";
						}
						if (kilobytes >= 1000) {
							sizeValue = String.valueOf(kilobytes);
							sizeText = sizeValue.substring(0, 4)+" "+"KB";
						}
					}
					
					if (bytes >= (1024*1024) && bytes < (1024*1024*1024)) {
						if (megabytes < 10) {
							sizeValue = String.valueOf(megabytes);
							sizeText = sizeValue.substring(0, 1)+" "+"MB";
						}
						if (megabytes >= 10 && megabytes < 100) {
							sizeValue = String.valueOf(megabytes);
							sizeText = sizeValue.substring(0, 2)+" "+"MB";
						}
						if (megabytes >= 100 && megabytes < 1000) {
							sizeValue = String.valueOf(megabytes);
							sizeText = sizeValue.substring(0, 3)+" "+"MB";
						}
						if (megabytes >= 1000) {
							sizeValue = String.valueOf(megabytes);
							sizeText = sizeValue.substring(0, 4)+" "+"MB";
						}
					}	
					
					if (bytes >= (1024*1024*1024) && bytes < (1024L*1024*1024*1024)) {
						if (gigabytes < 10) {
							sizeValue = String.valueOf(gigabytes);
							sizeText = sizeValue.substring(0, 1)+" "+"GB";
						}
						if (gigabytes >= 10 && gigabytes < 100) {
							sizeValue = String.valueOf(gigabytes);
							sizeText = sizeValue.substring(0, 2)+" "+"GB";
						}
						if (gigabytes >= 100 && gigabytes < 1000) {
							sizeValue = String.valueOf(gigabytes);
							sizeText = sizeValue.substring(0, 3)+" "+"GB";
						}
						if (gigabytes >= 1000) {
							sizeValue = String.valueOf(gigabytes);
							sizeText = sizeValue.substring(0, 4)+" "+"GB";
						}
					}		
			long time = files_sort.get(position).lastModified();	
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			text2.setText(sizeText);		
			text3.setText(df.format(new Date(time)));
			// Shows the parent directory of the filtered entry, taken as the path up to its last
			// '/'.
			text4.setText(files_sort.get(position).getPath().substring(0, files_sort.get(position).getPath().lastIndexOf("/")));
			if (colors == 681207636){
				text2.setTextColor(Color.parseColor("#D3D3D3"));
				text3.setTextColor(Color.parseColor("#D3D3D3"));
				text4.setTextColor(Color.parseColor("#00FFFF"));
			}
			if (colors == 16927467){
				text2.setTextColor(Color.parseColor("#555555"));
				text3.setTextColor(Color.parseColor("#555555"));
				text4.setTextColor(Color.parseColor("#0072FF"));
			}			
			if (colors == 81637357){
				text2.setTextColor(Color.parseColor("#D3D3D3"));
				text3.setTextColor(Color.parseColor("#D3D3D3"));
				text4.setTextColor(Color.parseColor("#00FFFF"));
			}
			if (colors == 217650438){
				text2.setTextColor(Color.parseColor("#D3D3D3"));
				text3.setTextColor(Color.parseColor("#D3D3D3"));
				text4.setTextColor(Color.parseColor("#FF9C00"));
			}
			if (colors == 357690287){
				text2.setTextColor(Color.parseColor("#D3D3D3"));
				text3.setTextColor(Color.parseColor("#D3D3D3"));
				text4.setTextColor(Color.parseColor("#00FFFF"));
			}
			if (colors == 498875903){
				text2.setTextColor(Color.parseColor("#D3D3D3"));
				text3.setTextColor(Color.parseColor("#D3D3D3"));
				text4.setTextColor(Color.parseColor("#00FFFF"));	
			}
			return vi;	
		}
	}

}
