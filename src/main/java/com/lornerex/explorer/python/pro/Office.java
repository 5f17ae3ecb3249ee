/*
 * Finds Word, Excel, PowerPoint and text files on external storage and lists them, so the user can
 * open, share, rename, delete or multi-select them. onCreate reads the view mode, theme, search
 * method and sort settings from the default preferences, then runs backgroundLoadListView, which
 * reads the cached paths, sorts them, binds an adapter and wires up every listener.
 * backgroundLoadListView2 rescans storage, rewrites the cache file and restarts the activity with
 * CheckFinish set to 1, so the next load reads the fresh cache instead of scanning again. The
 * callbacks share files (every cached path), files_sort (the names matching the search prefix),
 * the per-row selection flags, the checknum count, the onoff selection-mode flag and textlength,
 * which decides which list and adapter are active. Changing the view or the sort commits
 * preferences and restarts the activity in the same way.
 */
package com.lornerex.explorer.python.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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

public class Office extends Activity{
	
	// Variables ///////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private File FileOffice;
	/**
	 * Adapter for the full list; it reads the files field directly rather than the list passed to
	 * its constructor.
	 */
	private MyCustomAdapter adapter;
	/**
	 * Adapter for the search-filtered list; it reads files_sort directly and is rebuilt on each
	 * keystroke while the search text is not empty.
	 */
	private MyCustomAdapter2 adapter2;
	/**
	 * Indeterminate progress dialog, shown only while backgroundLoadListView2 rescans storage and
	 * dismissed before the activity restarts.
	 */
	private ProgressDialog bar;
	private ListView listView1;
	/**
	 * Names from files that start with the search text, compared case-insensitively; it is cleared
	 * and refilled on every text change.
	 */
	private List<File>files_sort;
	private GridView gridView1;
	/**
	 * Every path read from the cache file, one File per line, in the order chosen by the stored
	 * sort settings.
	 */
	private List<File>files;
	private RelativeLayout v;
	private ImageButton check_all;
	private ImageButton clear_all;
	private ImageButton share_all;
	private ImageButton delete_all;
	private ImageButton cancel_all;
	private EditText edittext;
	private String listItemName;
	private String fileName;
	private String fileName2;
	private String sizeText;
	private String sizeNumber;
	/**
	 * View mode: 888 selects the list layouts and 777 the grid layouts, both for the screen and
	 * for each row.
	 */
	private int changeview = 888;
	private File cacheDir;
	/**
	 * Sort key, matching the order of the sort dialog items: 0 is size, 1 is name and 2 is
	 * last-modified time.
	 */
	private int sortby1 = 1;
	/**
	 * Sort direction: 1 keeps the comparator's ascending order and 2 reverses the sorted list.
	 */
	private int sortby2 = 1;
	/**
	 * Set to 1 by the intent when the activity restarts itself, which stops the automatic rescan
	 * at startup.
	 */
	private int CheckFinish = 0;
	/**
	 * Number of rows flagged in selection; the share and delete buttons refuse to act while it is
	 * 0.
	 */
	private int checknum = 0;
	/**
	 * Sort key picked in the dialog but not yet saved; one of the dialog buttons writes it to
	 * preferences.
	 */
	private int sortbyposition;
	/**
	 * One flag per row, 1 for selected and 0 otherwise, created with files.size() entries once the
	 * list has loaded; rows are indexed by their position in the displayed list.
	 */
	private int[]selection;
	/**
	 * 1 while the selection toolbar is shown; in that mode a tap toggles a row instead of opening
	 * it, and no context menu is built.
	 */
	private int onoff = 0;
	private ImageView footer;
	private TextView tv;
	/**
	 * Length of the search text; 0 means files and adapter are on screen, any other value means
	 * files_sort and adapter2.
	 */
	private int textlength = 0;
	/**
	 * Views of the row most recently bound by an adapter; each getView call overwrites these
	 * fields.
	 */
	private TextView text;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	/**
	 * Theme code read from preferences; only the six codes tested in onCreate and the adapters
	 * restyle anything, and any other value leaves the layout's own styling.
	 */
	private int colors;
	/**
	 * When 1, a fresh launch (CheckFinish not 1) rescans storage before showing the list.
	 */
	private int searchmethod;
	private ImageView image;
	
	// SharedPreferences Management ////////////////////////////////////////////////////////////////////////////////////
	
	SharedPreferences app_preferences;
	/**
	 * The four preference handles all come from the same default preferences, so a value written
	 * through one is read back through any other.
	 */
	SharedPreferences app_preferences2;
	SharedPreferences app_preferences5;
	SharedPreferences app_preferences6;
	
	// onCreate ////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void onCreate(Bundle savedInstanceState) {
	// The title bar must be removed before setContentView is called further down, because window
	// features cannot be requested once content is set.
	super.onCreate(savedInstanceState);	
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		app_preferences2 = PreferenceManager.getDefaultSharedPreferences(this);
		app_preferences5 = PreferenceManager.getDefaultSharedPreferences(this);
		app_preferences6 = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Each stored value falls back to the field's current value, so a first launch gets list
		// view, name order and ascending direction.
		changeview = app_preferences.getInt("changeview", changeview);
		colors = app_preferences2.getInt("colorview", colors);
		searchmethod = app_preferences5.getInt("search_method", searchmethod);
		sortby1 = app_preferences6.getInt("sortmode1", sortby1);
		sortby2 = app_preferences6.getInt("sortmode2", sortby2);
		// Starting from the stored key means that pressing a sort button without tapping an item
		// keeps the current key.
		sortbyposition = sortby1;
		
		Intent i = getIntent();
		// 0 on a normal launch and 1 when this activity started itself after a rescan, view change
		// or sort change.
		CheckFinish = i.getIntExtra("CheckFinish", CheckFinish);
		
		// The layout has to be set before the findViewById calls below, which look their views up
		// in whichever layout was chosen.
		if (changeview == 888){setContentView(R.layout.listview_main);}
		if (changeview == 777){setContentView(R.layout.listview_main2);}
		
		edittext = (EditText) findViewById(R.id.EditText01);
		check_all = (ImageButton)findViewById(R.id.button1);
		clear_all = (ImageButton)findViewById(R.id.button2);
		share_all = (ImageButton)findViewById(R.id.button3);
		delete_all = (ImageButton)findViewById(R.id.button4);
		cancel_all = (ImageButton)findViewById(R.id.button5);
		footer = (ImageView) findViewById(R.id.footer);
		tv = (TextView) findViewById(R.id.NoFiles);
		
		// Both lists must exist before the load task runs, because doInBackground appends to
		// files.
		files= new ArrayList<File>();
		files_sort= new ArrayList<File>();
		
		// The selection toolbar and its footer start hidden; option1 or a tap on a row icon shows
		// them.
		check_all.setVisibility(View.GONE);
		clear_all.setVisibility(View.GONE);
		share_all.setVisibility(View.GONE);
		delete_all.setVisibility(View.GONE);
		cancel_all.setVisibility(View.GONE);
		footer.setVisibility(View.GONE);
		
		// Apply the colour theme stored in the preferences
		v = (RelativeLayout)findViewById(R.id.ListColor);
		// Each theme code restyles the background, search field, toolbar buttons, footer and
		// empty-list text; the blocks differ only in drawables and text colours.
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
		
		// The one theme here with dark empty-list text (#555555) and the second set of selector
		// drawables.
		if (colors  == 16927467){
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
		
		if (colors  == 81637357){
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
		
		// The cache is read only when external storage is mounted; otherwise the message is shown
		// and no adapter or listener is attached.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			new backgroundLoadListView().execute();
		} else {
			tv.setText(R.string.tv_2);
		}
	}
	
    // onCreateContextMenu //////////////////////////////////////////////////////////////////////////////////////////////
    
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
	// No context menu is built in selection mode, so a long press there only toggles nothing and
	// shows nothing.
	if(onoff == 0){
		if (v.getId()==R.id.listView1){
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	    // Positions refer to the list on screen, so with search text present the entry is taken
	    // from files_sort rather than files.
	    if (textlength == 0){
	    menu.setHeaderTitle(getString(R.string.menu_title)+" "+files.get(info.position).getName());
	    menu.setHeaderIcon(R.drawable.options);
	    // Item ids 0 to 5 are the keys onContextItemSelected tests: open, open with, copy name,
	    // share, rename and delete.
	    menu.add(0, 0, 0, R.string.menu);
	    menu.add(0, 1, 1, R.string.menu_2);
	    menu.add(0, 2, 2, R.string.menu_3);
	    menu.add(0, 3, 3, R.string.menu_4);
	    menu.add(0, 4, 4, R.string.menu_5);
	    menu.add(0, 5, 5, R.string.menu_6);
	    // fileName and its folder are kept in fields because the selected-item handler and its
	    // dialogs read them later; for "/mnt/sdcard/a.doc" fileName2 becomes "/mnt/sdcard".
	    fileName = files.get(info.position).getPath();
	    fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
	    } else {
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
	       // The grid view gets the same menu and sets the same fields as the list view; only one
	       // of the two views exists for a given layout.
	       if (v.getId()==R.id.gridView1){
	    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	    	if (textlength == 0){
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
		    } else {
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

    // onContextItemSelected ////////////////////////////////////////////////////////////////////////////////////////////

	public boolean onContextItemSelected(MenuItem item) {
		// The menu info carries the long-pressed position, which selects the entry's name from
		// whichever list is on screen.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		int menuItemIndex = item.getItemId();
	if(textlength == 0){
		listItemName = files.get(info.position).getName();
	} else {
		listItemName = files_sort.get(info.position).getName();
	}
	if (menuItemIndex == 0) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if (fileName.endsWith(".doc") || fileName.endsWith(".docx")){
				intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/msword");
			} else {
			if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")){
				intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/vnd.ms-excel");
			} else {
			if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx")){
				intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/vnd.ms-powerpoint");
			} else {
			if (fileName.endsWith(".txt")){
				intent.setDataAndType(Uri.fromFile(new File(fileName)),"text/*");
			} else {
				intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/*");
			}
			}
			}
			}
			// FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task rather than on top of this
			// activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=office"));
			startActivity(intent);
		}
	}
	// Open with: the generic type wrapped in a chooser lets the user pick any app that accepts it.
	if(menuItemIndex == 1) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/*");
		startActivity(Intent.createChooser(intent,getString(R.string.open_with)));
	}
	// Copies only the file name, not the full path, to the clipboard.
	if(menuItemIndex == 2) {
		ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		clipboard.setText(listItemName);
	}
	// Shares the single file as a file: URI with a generic type through the system chooser.
	if(menuItemIndex == 3) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		Uri fileUri = Uri.parse("file:"+fileName);
		intent.setType("application/*");
		intent.putExtra(Intent.EXTRA_STREAM, fileUri);
		startActivity(Intent.createChooser(intent,getString(R.string.share)));
	}
	// Rename: the input starts with the current name, and both old and new names are resolved in
	// the folder stored when the menu was built.
	if(menuItemIndex == 4) {
		AlertDialog.Builder fileDialog = new AlertDialog.Builder(Office.this);
		fileDialog.setTitle(R.string.rename);
		final EditText input = new EditText(Office.this);
		input.setText(listItemName);
		fileDialog.setView(input);
		fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		
		String fileName3  = input.getText().toString();
		
		// renameTo reports failure as false rather than throwing, and that result picks the toast
		// text.
		File from = new File(fileName2,listItemName);
		File to = new File(fileName2,fileName3);
		boolean renamed = from.renameTo(to);
		Toast.makeText(getBaseContext(), renamed ? R.string.renamed_successfully : R.string.rename_failed, Toast.LENGTH_SHORT).show();
		// The rescan rewrites the cache and restarts the activity, so the list shows the new name
		// afterwards.
		new backgroundLoadListView2().execute();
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
	// Delete asks for confirmation first, then removes the file at fileName2 plus listItemName and
	// rescans.
	if(menuItemIndex == 5) {
		AlertDialog.Builder fileDialog = new AlertDialog.Builder(Office.this);
		fileDialog.setTitle(R.string.sure);
		fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		
		File filedelete = new File(fileName2, listItemName);
		boolean deleted = filedelete.delete();
		Toast.makeText(getBaseContext(), deleted ? R.string.successfully_deleted : R.string.delete_failed, Toast.LENGTH_SHORT).show();
		new backgroundLoadListView2().execute();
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
	// Returning true marks every item as handled here.
	return true;
}

	// onCreateOptionsMenu //////////////////////////////////////////////////////////////////////////////////////////////

	public boolean onCreateOptionsMenu(Menu menu) {
	super.onCreateOptionsMenu(menu);
	MenuInflater inflater = getMenuInflater();
	// The options menu supplies option1 to option4, handled in onOptionsItemSelected.
	inflater.inflate(R.menu.listview_menu, menu);
	return true;
	}
	
    // onOptionsItemSelected ////////////////////////////////////////////////////////////////////////////////////////////

	public boolean onOptionsItemSelected(MenuItem item){
		boolean bResult = true;
		int nSelectID = item.getItemId();
		
		// Items are matched by resource id; ids not listed fall through to the default handler.
		switch (nSelectID){
		
		// option1 toggles selection mode; leaving it clears every flag and the count so the next
		// entry starts from nothing selected.
		case R.id.option1:
		
		if(onoff == 0){
		
			check_all.setVisibility(View.VISIBLE);
			clear_all.setVisibility(View.VISIBLE);
			share_all.setVisibility(View.VISIBLE);
			delete_all.setVisibility(View.VISIBLE);
			cancel_all.setVisibility(View.VISIBLE);
			footer.setVisibility(View.VISIBLE);
			onoff = 1;
		
		            } else {
		
		check_all.setVisibility(View.GONE);
		clear_all.setVisibility(View.GONE);
		share_all.setVisibility(View.GONE);
		delete_all.setVisibility(View.GONE);
		cancel_all.setVisibility(View.GONE);
		footer.setVisibility(View.GONE);
		onoff = 0;
		checknum = 0;
		
		// Each flag in the full list range is cleared and the active adapter redraws; the
		// selection highlight comes only from these flags.
		for(int i = 0; i < files.size(); i++){
			selection[i]=0;
			if(textlength == 0){
			adapter.notifyDataSetChanged();
			} else {
			adapter2.notifyDataSetChanged();
			}
		}
		
		}
		break;
		
		// option2 forces a rescan of storage, which ends by restarting the activity.
		case R.id.option2:
			
			new backgroundLoadListView2().execute();
			break;
		
           // option3 stores the other view mode and restarts; the restart is needed because the
           // layout is chosen only in onCreate.
           case R.id.option3:
		
				if (changeview == 888){
					SharedPreferences.Editor editor= app_preferences.edit();
					editor.putInt("changeview", 777);
					editor.commit();
			} else {
					SharedPreferences.Editor editor= app_preferences.edit();
					editor.putInt("changeview", 888);
					editor.commit();
			}
				finish();
				Intent intent = new Intent(this, Office.class);
				// CheckFinish 1 stops the new instance from rescanning even when the search method
				// asks for it.
				intent.putExtra("CheckFinish", 1);
				startActivity(intent);
			            break;
		
           // option4 shows a single-choice sort dialog; the two buttons choose the direction and
           // both save and restart.
           case R.id.option4:
 	
	final CharSequence[] items = {getString(R.string.sort_by),getString(R.string.sort_by_2),
			getString(R.string.sort_by_3),getString(R.string.sort_by_4)};
	AlertDialog.Builder builder = new AlertDialog.Builder(Office.this);

	builder.setTitle(getString(R.string.sort_menu));
	// The stored key is preselected, and tapping an item only records it in sortbyposition until a
	// button is pressed.
	builder.setSingleChoiceItems(items, sortby1, new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int item) {
	         sortbyposition = item;
	    }
	
	});
	// The first button saves the chosen key with direction 1, the comparator's natural ascending
	// order.
	builder.setPositiveButton(getString(R.string.sort_by_menu), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			
			// Change Preferences
			
			SharedPreferences.Editor editor6 = app_preferences6.edit();
			editor6.putInt("sortmode1", sortbyposition);
			editor6.putInt("sortmode2", 1);
			editor6.commit();
			finish();
			Intent intent = new Intent(Office.this, Office.class);
			intent.putExtra("CheckFinish", 1);
			startActivity(intent);
			
		}
	});
	
	// The second button saves the chosen key with direction 2, which reverses the sorted list on
	// the next load.
	builder.setNegativeButton(getString(R.string.sort_by_menu_2), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			// Change Preferences
			
			SharedPreferences.Editor editor6 = app_preferences6.edit();
			editor6.putInt("sortmode1", sortbyposition);
			editor6.putInt("sortmode2", 2);
			editor6.commit();
			finish();
			Intent intent = new Intent(Office.this, Office.class);
			intent.putExtra("CheckFinish", 1);
			startActivity(intent);
			
		}
	});
	AlertDialog alert = builder.create();
	alert.show();
	
       break;
			
		default:
		// Unhandled items go to the framework, and its result is returned.
		bResult = super.onOptionsItemSelected(item);
		
		}
		return bResult;
	}

	// onBackPressed ////////////////////////////////////////////////////////////////////////////////////////////////////

	public void onBackPressed() {
		// In selection mode, Back only leaves that mode and clears the flags; otherwise it closes
		// the activity.
		if(onoff == 1){
			checknum = 0;
	    	check_all.setVisibility(View.GONE);
	    	clear_all.setVisibility(View.GONE);
	    	share_all.setVisibility(View.GONE);
	    	delete_all.setVisibility(View.GONE);
	    	cancel_all.setVisibility(View.GONE);
	    	footer.setVisibility(View.GONE);
	    	onoff = 0;
	    	for(int i = 0; i < files.size(); i++){
	    		selection[i]=0;
	    		if(textlength == 0){
		    	adapter.notifyDataSetChanged();
	    		} else {
		    	adapter2.notifyDataSetChanged();
	    		}
	    	}
	    	return;
		} else {
		finish();
		return;
		}
	}
	
	// Classes /////////////////////////////////////////////////////////////////////////////////////////////////////////

	// backgroundLoadListView //////////////////////////////////////////////

	public class backgroundLoadListView extends AsyncTask<Void, Void, Void> {
		
		/**
		 * No setup is needed before reading the cache, so no progress dialog is shown here.
		 */
		protected void onPreExecute() {
			
		}
		
		// Reads the cached list of office file paths
		protected Void doInBackground(Void... params) {
		// The cache folder sits under the external storage root; the rescan task writes the same
		// path.
		cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
		boolean exists = cacheDir.exists();
		
		try {
			// A missing folder or cache file leaves files empty, and the empty-list message
			// appears after loading.
			if (exists){
				FileOffice = new File(cacheDir+"/FileOffice.txt");

				if (FileOffice.exists()){
					FileReader fReader = new FileReader(FileOffice);
					BufferedReader br = new BufferedReader(fReader);
					String s;
					// Each line is taken as one path without checking that the file still exists,
					// so entries deleted since the last scan can still be listed.
					while((s = br.readLine()) != null) {
					 files.add (new File(s));
					}
				 fReader.close ();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

		}
		
		protected void onPostExecute(Void result) {
		
			// A fresh launch with search method 1 rescans instead of displaying; the rescan
			// restarts with CheckFinish 1, so the second load displays the cache rather than
			// scanning again.
			if ((searchmethod == 1) && (CheckFinish != 1 )){
			new backgroundLoadListView2().execute();
			} else {
			// The flags are sized to the full list here, after loading and before any row can be
			// drawn or tapped.
			selection = new int[files.size()];
			
			// The key and direction pick the order; for example key 0 with direction 2 sorts by
			// size ascending and then reverses the list, so the largest file comes first.
			if (sortby1 == 0 && sortby2 == 1){
				Collections.sort(files, new SortFileSize());
			}
			
			if (sortby1 == 0 && sortby2 == 2){
				Collections.sort(files, new SortFileSize());
				Collections.reverse(files);
			}
			
			if (sortby1 == 1 && sortby2 == 1){
				Collections.sort(files, new SortFileName());
			}
			
			if (sortby1 == 1 && sortby2 == 2){
				Collections.sort(files, new SortFileName());
				Collections.reverse(files);
			}
			
			if (sortby1 == 2 && sortby2 == 1){
				Collections.sort(files, new SortFileLastModified());
			}
			
			if (sortby1 == 2 && sortby2 == 2){
				Collections.sort(files, new SortFileLastModified());
				Collections.reverse(files);
			}
			
			// The constructor arguments are not stored; the adapter reads the files field when it
			// counts and draws rows.
			adapter = new MyCustomAdapter(Office.this, files);
			
			// The empty-list message is set only when nothing was loaded; with entries present the
			// text view keeps its default text.
			if (files.size() == 0) {
				tv.setText(R.string.tv);
			}
			// List mode: the click and context-menu handlers are attached to the list view only.
			if (changeview == 888) {
			
			listView1 = (ListView) findViewById(R.id.listView1);
			listView1.setAdapter(adapter);
			// Registering for a context menu makes a long press call onCreateContextMenu with this
			// view.
			registerForContextMenu(listView1);
			listView1.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Outside selection mode a tap opens the file; inside it, the tap toggles the row's
			// flag.
			if(onoff == 0){
			
			// With search text present, the position indexes files_sort, the list adapter2 draws.
			if(textlength == 0){
			
            // The tapped path is kept in fileName, the same field the context menu uses.
            fileName = files.get(position).getPath();

            try {
 
            	Intent intent = new Intent(Intent.ACTION_VIEW);
            	
            	// The same extension-to-type mapping as the context menu's Open item, with the
            	// same store-search fallback.
            	if (fileName.endsWith(".doc") || fileName.endsWith(".docx")){
            		intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/msword");
            	} else {
            	if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")){
            		intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/vnd.ms-excel");
            	} else {
            	if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx")){
            		intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/vnd.ms-powerpoint");
            	} else {
            	if (fileName.endsWith(".txt")){
            		intent.setDataAndType(Uri.fromFile(new File(fileName)),"text/*");
            	} else {
            		intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/*");
            	}
            	}
            	}
            	}
            	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(intent);
				} catch (android.content.ActivityNotFoundException e) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=office"));
				startActivity(intent);
				}
			
			} else {
				
				fileName = files_sort.get(position).getPath();
				
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
                    
                    if (fileName.endsWith(".doc") || fileName.endsWith(".docx")){
                        intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/msword");
                    } else {
                    if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")){
                        intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/vnd.ms-excel");
                    } else {
                    if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx")){
                        intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/vnd.ms-powerpoint");
                    } else {
                    if (fileName.endsWith(".txt")){
                    	intent.setDataAndType(Uri.fromFile(new File(fileName)),"text/*");
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/*");
                    }
                    }
                    }
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    
				startActivity(intent);
					
				} catch (android.content.ActivityNotFoundException e) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=office"));
				startActivity(intent);
				}
		     }
			
	      } else {
			
				// Toggling keeps checknum equal to the number of flags set, which the share and
				// delete buttons test.
				if (selection[position] == 1){
					
					selection[position] = 0;
					checknum--;
					
					if(textlength == 0){
					adapter.notifyDataSetChanged();
					} else {
					adapter2.notifyDataSetChanged();
					}
					
				} else {
					
					selection[position] = 1;
					checknum++;
					
					if(textlength == 0){
						adapter.notifyDataSetChanged();
					} else {
						adapter2.notifyDataSetChanged();
					}
				}
			
	      }
	
			}
			});
			}
			
			// Grid mode repeats the list-mode wiring on the grid view, with the same open and
			// toggle behaviour.
			if (changeview == 777){
			gridView1 = (GridView) findViewById(R.id.gridView1);
			gridView1.setAdapter(adapter);
			registerForContextMenu(gridView1);
			
			gridView1.setOnItemClickListener(new OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	if(onoff == 0){
		    	
		    if(textlength == 0){
		    
		    fileName = files.get(position).getPath();
		    
		    try {
            	Intent intent = new Intent(Intent.ACTION_VIEW);
            	
            	if (fileName.endsWith(".doc") || fileName.endsWith(".docx")){
            		intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/msword");
            	} else {
            	if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")){
            		intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/vnd.ms-excel");
            	} else {
            	if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx")){
            		intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/vnd.ms-powerpoint");
            	} else {
            	if (fileName.endsWith(".txt")){
            		intent.setDataAndType(Uri.fromFile(new File(fileName)),"text/*");
            	} else {
            		intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/*");
            	}
            	}
            	}
            	}
            	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(intent);
				} catch (android.content.ActivityNotFoundException e) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=office"));
				startActivity(intent);
				}
			
			} else {
				
				fileName = files_sort.get(position).getPath();
				
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
                    
                    if (fileName.endsWith(".doc") || fileName.endsWith(".docx")){
                        intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/msword");
                    } else {
                    if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")){
                        intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/vnd.ms-excel");
                    } else {
                    if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx")){
                        intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/vnd.ms-powerpoint");
                    } else {
                    if (fileName.endsWith(".txt")){
                    	intent.setDataAndType(Uri.fromFile(new File(fileName)),"text/*");
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(fileName)),"application/*");
                    }
                    }
                    }
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    
				startActivity(intent);
				} catch (android.content.ActivityNotFoundException e) {
			    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=office"));
				startActivity(intent);
				}
			}
		
	      }
		    	
		    	else {
			
				if (selection[position] == 1){
					
					selection[position] = 0;
					checknum--;
					
					if(textlength == 0){
					adapter.notifyDataSetChanged();
					} else {
					adapter2.notifyDataSetChanged();
					}
					
				} else {
					
					selection[position] = 1;
					checknum++;
					
					if(textlength == 0){
						adapter.notifyDataSetChanged();
					} else {
						adapter2.notifyDataSetChanged();
					}
				}
			
	      }
	
		    }
		    });
			}
			
			// Selecting all flags every row on screen and sets the count to that list's size.
			check_all.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
			
					if(textlength == 0){
					checknum = files.size();
					for(int i = 0; i < files.size(); i++){
					    selection[i]=1;
					    adapter.notifyDataSetChanged();
					}
					} else {
					for(int i = 0; i < files_sort.size(); i++){
						checknum = files_sort.size();
						selection[i]=1;
						adapter2.notifyDataSetChanged();
					}
					}
					    }
					});
			
			// Clearing resets the count and every flag across the full list's range; the toolbar
			// stays visible.
			clear_all.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
			
					checknum = 0;
					for(int i = 0; i < files.size(); i++){
						selection[i]=0;
						if(textlength == 0){
						adapter.notifyDataSetChanged();
						} else {
						adapter2.notifyDataSetChanged();
						}
				}
				}
			});
			
			// Share collects the flagged rows of the list on screen and sends them together in one
			// chooser.
			share_all.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				
					ArrayList<Uri> fileUris = new ArrayList<Uri>();
				
					// With nothing flagged only a toast is shown and no intent is started.
					if (checknum == 0)
						Toast.makeText(getBaseContext(), R.string.nothing_to_share, Toast.LENGTH_SHORT).show();
					else {
					if(textlength == 0){
					for(int i = 0; i < files.size(); i++){
							// Flag i matches row i of the list on screen, so files or files_sort
							// is read according to textlength.
							if (selection[i] == 1){
							fileName = files.get(i).getPath();
							Uri fileUri = Uri.parse("file:"+fileName);
							fileUris.add(fileUri);
							}
					}
					} else {
							for(int i = 0; i < files_sort.size(); i++){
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
						startActivity(Intent.createChooser(intent, getString(R.string.share)));
				
					}
			
				}
			});
			
			// Delete asks for confirmation first, with the number of flagged files in the dialog
			// title.
			delete_all.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

					if (checknum == 0)
						Toast.makeText(getBaseContext(), R.string.nothing_to_delete, Toast.LENGTH_SHORT).show();
					else {
						
						AlertDialog.Builder fileDialog = new AlertDialog.Builder(Office.this);
						fileDialog.setTitle(getString(R.string.sure_delete)+" "+checknum+" "+getString(R.string.sure_delete_2));
						fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
									
									// The flag turns false if any single delete fails, and one
									// toast reports the whole batch.
									boolean deleted = true;
									if(textlength == 0){
					
					                for(int i = 0; i < files.size(); i++){
					                    if (selection[i] == 1){
										
					                    listItemName = files.get(i).getName();
					                    fileName = files.get(i).getPath();
					                    // The name is split off and recombined with its folder,
					                    // giving the same File the path names; for
					                    // "/mnt/sdcard/x.txt" that is "/mnt/sdcard" plus "x.txt".
					                    fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
										File filedelete = new File(fileName2, listItemName);
										if(!filedelete.delete()) deleted = false;
					                    }
					                }
					                } else {
					
					                for(int i = 0; i < files_sort.size(); i++){
					                    if (selection[i] == 1){
										
					                    listItemName = files_sort.get(i).getName();
					                    fileName = files_sort.get(i).getPath();
					                    fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
										File filedelete = new File(fileName2, listItemName);
										if(!filedelete.delete()) deleted = false;
					                    }
					                }
					                }
									
									Toast.makeText(getBaseContext(), deleted ? R.string.successfully_deleted : R.string.delete_failed, Toast.LENGTH_SHORT).show();
		                            // A rescan follows so the cache and the restarted list no
		                            // longer contain the deleted files.
		                            new backgroundLoadListView2().execute();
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
			
			// Cancel hides the toolbar, leaves selection mode and clears every flag and the count.
			cancel_all.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					checknum = 0;
					check_all.setVisibility(View.GONE);
					clear_all.setVisibility(View.GONE);
					share_all.setVisibility(View.GONE);
					delete_all.setVisibility(View.GONE);
					cancel_all.setVisibility(View.GONE);
					footer.setVisibility(View.GONE);
					onoff = 0;
					
					for(int i = 0; i < files.size(); i++){
					selection[i]=0;
					if(textlength == 0){
					adapter.notifyDataSetChanged();
					} else {
					adapter2.notifyDataSetChanged();
					}
			        }
				}
			});
			
			// Filters the list by file names starting with the typed text
			edittext.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
				}
				public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
				}
				// The flags are cleared before filtering because row positions change once the
				// list is narrowed, so old flags would point at other files.
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
					checknum = 0;
					
					for(int i = 0; i < files.size(); i++){
						selection[i]=0;
						if(textlength == 0){
						adapter.notifyDataSetChanged();
						} else {
						adapter2.notifyDataSetChanged();
						}
					}
					
					// textlength is updated before the adapter swap below, and from then on it
					// tells every handler which list is on screen.
					textlength = edittext.getText().length();
				    files_sort.clear();
				    for (int i = 0; i < files.size(); i++) {
				    // Names shorter than the search text are skipped, so subSequence never runs
				    // past the end of a name.
				    if (textlength <= files.get(i).getName().length()) {
				    // Matching is a case-insensitive prefix test: "rep" keeps "Report.doc" but not
				    // "my_report.doc".
				    if (edittext.getText().toString().equalsIgnoreCase((String)
				    files.get(i).getName().subSequence(0, textlength))) {
				
				    	files_sort.add(files.get(i));
				    }
				    }
				    }
				    // A new adapter is attached on every change: the full list when the text is
				    // empty, otherwise the filtered one.
				    if (changeview == 888){
				    if (textlength == 0) {
					adapter = new MyCustomAdapter(Office.this, files);
					listView1.setAdapter(adapter);
					} else {
					adapter2 = new MyCustomAdapter2(Office.this, files_sort);
					listView1.setAdapter(adapter2);
					}
				    }
				    if (changeview == 777){
					if (textlength == 0) {
					adapter = new MyCustomAdapter(Office.this, files);
					gridView1.setAdapter(adapter);
					} else {
					adapter2 = new MyCustomAdapter2(Office.this, files_sort);
					gridView1.setAdapter(adapter2);
				    }
				    }
				
				}
		    });
			}
		}
	}
	
	// backgroundLoadListView2 /////////////////////////////////////////////
	
	public class backgroundLoadListView2 extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
		
		// The progress dialog cannot be dismissed by touching outside it and stays up until
		// onPostExecute.
		bar = new ProgressDialog(Office.this);
		bar.setMessage(getString(R.string.progress_bar));
		bar.setIndeterminate(true);      // INDETERMINATE
		bar.setCanceledOnTouchOutside(false);
		bar.show();
		
		}
		
		// Rebuilds the cached list of office file paths by scanning the storage
		protected Void doInBackground(Void... params0) {
		cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
		// The cache folder is created if missing so the writer in recursiveFileFind has somewhere
		// to put the file.
		if (!cacheDir.exists()) cacheDir.mkdirs();
        
		FileOffice = new File(cacheDir+"/FileOffice.txt");
		// The old cache file is deleted because matches are appended to it, and leftover lines
		// would otherwise be kept.
		if (FileOffice.exists()){
			FileOffice.delete();
		}
		// Scan root: the external storage directory, its top-level folder, or /mnt
	    String storagePath =  Environment.getExternalStorageDirectory().getPath();
	    // Worked example: for "/mnt/sdcard" the first indexOf gives 1 and the second finds the
	    // slash at 4, so substringMemory is "/mnt". A path with one slash is its own top-level
	    // folder.
	    int startFind = storagePath.indexOf("/") + 1;
	    // From that first offset, indexOf finds the slash that ends the top-level folder name; -1
	    // means there is no second slash.
	    startFind = storagePath.indexOf("/", startFind);
	    String substringMemory = startFind < 0 ? storagePath : storagePath.substring(0,startFind);
	    File file;
	    // If this folder exists, only the external storage root is scanned; otherwise the
	    // top-level folder, or /mnt if that is missing.
	    File dir = new File("/storage/emulated");
	    if(dir.exists()) {
	    	file = new File(storagePath);
	    	File[] files = file.listFiles();
	    	recursiveFileFind(files);
	    } else {
	    File dir2 = new File(substringMemory);
	    if(dir2.exists()) {
	    	file = new File(substringMemory);
	    	File[] files = file.listFiles();
	    	recursiveFileFind(files);
	    } else{
    	    file = new File("/mnt");
		    File[] files = file.listFiles();
		    recursiveFileFind(files);
	    }
	    }
		return null;
		}

	    /**
	     * Walks an array of entries depth-first, appending each matching file's path as one line
	     * of the cache file and descending into each allowed folder.
	     */
	    public void recursiveFileFind(File[] files){
	    	
	    	// These fields are set again on every call, including each recursive one, and end up
	    	// pointing at the same cache file.
	    	cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
	    	if (!cacheDir.exists()) cacheDir.mkdirs();
	    	FileOffice = new File(cacheDir+"/FileOffice.txt");
	    	
			// listFiles gives null for an unreadable or non-directory path, and that case simply
			// adds nothing.
			if (files != null) {
			    for (int ii = 0; ii != files.length; ii++) {
			
			    // Hidden entries, folders included, are skipped with everything under them;
			    // unreadable entries are skipped too.
			    if(!files[ii].isHidden()){
			    if (files[ii].canRead()){
			    // Extensions must be all lowercase or all uppercase, so a name ending in ".Doc" is
			    // not recorded.
			    if (files[ii].getName().endsWith(".doc") ||
			    files[ii].getName().endsWith(".docx") ||
			    files[ii].getName().endsWith(".xls") ||
			    files[ii].getName().endsWith(".xlsx") ||
			    files[ii].getName().endsWith(".ppt") ||
			    files[ii].getName().endsWith(".pptx") ||
			    files[ii].getName().endsWith(".txt") ||
			    files[ii].getName().endsWith(".DOC") ||
			    files[ii].getName().endsWith(".DOCX") ||
			    files[ii].getName().endsWith(".XLS") ||
			    files[ii].getName().endsWith(".XLSX") ||
			    files[ii].getName().endsWith(".PPT") ||
			    files[ii].getName().endsWith(".PPTX") ||
			    files[ii].getName().endsWith(".TXT")
			    ) {
			    	// The writer opens in append mode for each match and try-with-resources closes
			    	// it, so every path ends up on its own line.
			    	try (FileWriter fWriter = new FileWriter(FileOffice, true)) {
						fWriter.write(files[ii].getPath());
						fWriter.write(System.getProperty("line.separator"));
						fWriter.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
			    }
			    // Folders are compared in lowercase against excluded locations, so app data
			    // folders and the listed mount points are never entered.
			    if (files[ii].isDirectory() &&
			    !files[ii].getPath().toLowerCase().contains("/android/data") &&
			    !files[ii].getPath().toLowerCase().startsWith("/mnt/asec") &&
			    !files[ii].getPath().toLowerCase().startsWith("/mnt/sdcard/external_sd") &&
			    !files[ii].getPath().toLowerCase().startsWith("/mnt/sdcard-ext")
			    ) {
			    File[] fload = files[ii].listFiles();
			    recursiveFileFind(fload);
			    }
			    }
			    }
			    }
			    }
	    }
		
		protected void onPostExecute(Void result) {
		
		// The dialog is dismissed before finish so it is not left attached to the closing
		// activity.
		bar.dismiss();
		finish();
		
		Intent intent = new Intent(Office.this, Office.class);
		// The restarted instance reads the new cache, and CheckFinish 1 stops it from starting
		// another scan.
		intent.putExtra("CheckFinish", 1);
		startActivity(intent);
		
		}
	}

	// Comparator size sort class ///////////////////////////////////////////////////////////////////////////////////////

	public class SortFileSize implements Comparator<File> {
		/**
		 * Orders by length in bytes, smallest first; boxing one value lets Long.compareTo do the
		 * comparison.
		 */
		public int compare(File f1, File f2) {
			return Long.valueOf(f1.length()).compareTo(f2.length());
		}
	}

	// Comparator lastModified sort class ///////////////////////////////////////////////////////////////////////////////
	
	public class SortFileLastModified implements Comparator<File> {
		/**
		 * Orders by last-modified time, oldest first.
		 */
		public int compare(File f1, File f2) {
			return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
		}
	}

	// Comparator name sort class ///////////////////////////////////////////////////////////////////////////////////////

	public class SortFileName implements Comparator<File> {
		/**
		 * Orders by name ignoring case, so "b.doc" sorts after "A.doc".
		 */
		public int compare(File f1, File f2) {
			return f1.getName().compareToIgnoreCase(f2.getName());
		}
	}

	// MyCustomAdapter classes //////////////////////////////////////////////////////////////////////////////////////////

	public class MyCustomAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
	
		/**
		 * Only the inflater is taken from the activity; both arguments are ignored.
		 */
		public MyCustomAdapter(Activity act, List<File> items) {
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		}
		
		/**
		 * The row count tracks the files field, so rows reflect any later changes to that list
		 * after notifyDataSetChanged.
		 */
		public int getCount() {
			return files.size();
		}
	
		/**
		 * The position serves as both item and id; callers look the file up in the lists
		 * themselves.
		 */
		public Object getItem(int position) {
			return position;
		}
	
		public long getItemId(int position) {
			return position;
		}
	
		/**
		 * A recycled row view is reused as is; a new one is inflated only when none is supplied.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			
			if (convertView == null) {
			// The row layout follows the view mode, matching the list or grid container chosen in
			// onCreate.
			if (changeview == 888) {
				vi = inflater.inflate(R.layout.listview_item_row, null);
			} else {
				vi = inflater.inflate(R.layout.listview_item_row2, null);
			}
			}
			
			text = (TextView) vi.findViewById(R.id.txtTitle);
			text2 = (TextView) vi.findViewById(R.id.artist);
			text3 = (TextView) vi.findViewById(R.id.duration);
			text4 = (TextView) vi.findViewById(R.id.path);
			image = (ImageView) vi.findViewById(R.id.imgIcon);
			// A new listener bound to this row's position is attached on each bind, so a recycled
			// view never keeps an old position.
			image.setOnClickListener(new imageViewClickListener(position));
			text.setText(files.get(position).getName());
			
			// Selected rows get the theme's highlight colour and background; the rest get the
			// normal ones. Each branch sets both, because recycled views keep their previous
			// styling.
			if (colors == 681207636){
				if (selection[position] == 1){
				text.setTextColor(Color.parseColor("#81C629"));
				vi.setBackgroundResource(R.drawable.blacklineon);
				} else {
				text.setTextColor(Color.parseColor("#FFFFFF"));
				vi.setBackgroundResource(R.drawable.list_selector);
				}
			}
			
			if (colors  == 16927467){
				if (selection[position] == 1){
				text.setTextColor(Color.parseColor("#1A294A"));
				vi.setBackgroundResource(R.drawable.blacklineon2);
				} else {
				text.setTextColor(Color.parseColor("#555555"));
				vi.setBackgroundResource(R.drawable.list_selector2);
				}
			}
			
			if (colors  == 81637357){
				if (selection[position] == 1){
				text.setTextColor(Color.parseColor("#81C629"));
				vi.setBackgroundResource(R.drawable.blacklineon);
				} else {
				text.setTextColor(Color.parseColor("#FFFFFF"));
				vi.setBackgroundResource(R.drawable.list_selector);
				}
			}
			
			if (colors  == 217650438){
				if (selection[position] == 1){
				text.setTextColor(Color.parseColor("#EAFF00"));
				vi.setBackgroundResource(R.drawable.blacklineon3);
				} else {
				text.setTextColor(Color.parseColor("#FFFFFF"));
				vi.setBackgroundResource(R.drawable.list_selector3);
				}
			}
			
			if (colors  == 357690287){
				if (selection[position] == 1){
				text.setTextColor(Color.parseColor("#00FF0C"));
				vi.setBackgroundResource(R.drawable.blacklineon3);
				} else {
				text.setTextColor(Color.parseColor("#FFFFFF"));
				vi.setBackgroundResource(R.drawable.list_selector3);
				}
			}
			
			if (colors  == 498875903){
				if (selection[position] == 1){
				text.setTextColor(Color.parseColor("#00FF0C"));
				vi.setBackgroundResource(R.drawable.blacklineon3);
				} else {
				text.setTextColor(Color.parseColor("#FFFFFF"));
				vi.setBackgroundResource(R.drawable.list_selector3);
				}
			}
			
			// The icon follows the lowercase extension, and any other name gets the generic text
			// icon.
			if (files.get(position).getName().endsWith(".doc") ||
			files.get(position).getName().endsWith(".docx")){
			image.setImageResource(R.drawable.word);
			} else {
			if (files.get(position).getName().endsWith(".xls") ||
			files.get(position).getName().endsWith(".xlsx")){
			image.setImageResource(R.drawable.excel);
			} else {
			if (files.get(position).getName().endsWith(".ppt") ||
			files.get(position).getName().endsWith(".pptx")){
			image.setImageResource(R.drawable.powerpoint);
			} else {
			if (files.get(position).getName().endsWith(".txt")){
			image.setImageResource(R.drawable.text2);
			} else {
			image.setImageResource(R.drawable.text);
			}
			}
			}
			}
			
			// Human-readable file size
		    double GB_FACTOR = 1024.0;
            double MB_FACTOR = 1024.0;
            double KB_FACTOR = 1024.0;
            // The length in bytes is held as a double so the unit divisions keep their fractions.
            double b = files.get(position).length();
            double kb = b / KB_FACTOR;
            double mb = kb / MB_FACTOR;
            double gb = mb / GB_FACTOR;
            
            // The shown number is the leading digits of the value's string, with no rounding: 512
            // bytes gives "512.0", whose first three characters make "512 B".
            if (b < KB_FACTOR)
            {
                if(b<10) {sizeNumber = String.valueOf(b);
                sizeText = sizeNumber.substring(0,1) + " " + "B";}
                if(b>=10 && b<100) {sizeNumber = String.valueOf(b);
                sizeText = sizeNumber.substring(0,2) + " " + "B";}
                if(b>=100 && b<1000) {sizeNumber = String.valueOf(b);
                sizeText = sizeNumber.substring(0,3) + " " + "B";}
                if(b>=1000) {sizeNumber = String.valueOf(b);
                sizeText = sizeNumber.substring(0,4) + " " + "B";}
            }
            // For 1536 bytes, kb is 1.5, so "1.5" is cut to one character and shown as "1 KB".
            if ((b >= KB_FACTOR) && (b < (KB_FACTOR * KB_FACTOR)))
            {
                if(kb<10) {sizeNumber = String.valueOf(kb);
                sizeText = sizeNumber.substring(0,1) + " " + "KB";}
                if(kb>=10 && kb<100) {sizeNumber = String.valueOf(kb);
                sizeText = sizeNumber.substring(0,2) + " " + "KB";}
                if(kb>=100 && kb<1000) {sizeNumber = String.valueOf(kb);
                sizeText = sizeNumber.substring(0,3) + " " + "KB";}
                if(kb>=1000) {sizeNumber = String.valueOf(kb);
                sizeText = sizeNumber.substring(0,4) + " " + "KB";}
            }
            // For 5,242,880 bytes, mb is 5.0 and the label is "5 MB"; 157,286,400 bytes gives mb
            // 150.0 and "150 MB".
            if ((b >= (KB_FACTOR * KB_FACTOR)) && (b < (KB_FACTOR * KB_FACTOR * MB_FACTOR)))
            {
                if(mb<10) {sizeNumber = String.valueOf(mb);
                sizeText = sizeNumber.substring(0,1) + " " + "MB";}
                if(mb>=10 && mb<100) {sizeNumber = String.valueOf(mb);
                sizeText = sizeNumber.substring(0,2) + " " + "MB";}
                if(mb>=100& mb<1000) {sizeNumber = String.valueOf(mb);
                sizeText = sizeNumber.substring(0,3) + " " + "MB";}
                if(mb>=1000) {sizeNumber = String.valueOf(mb);
                sizeText = sizeNumber.substring(0,4) + " " + "MB";}
            }
            // The gigabyte range has the same digit cuts: 3.2 GB shows as "3 GB".
            if ((b >= (KB_FACTOR * KB_FACTOR * MB_FACTOR)) && (b < (KB_FACTOR * KB_FACTOR * MB_FACTOR * GB_FACTOR)))
            {
                if(gb<10) {sizeNumber = String.valueOf(gb);
                sizeText = sizeNumber.substring(0,1) + " " + "GB";}
                if(gb>=10 && gb<100) {sizeNumber = String.valueOf(gb);
                sizeText = sizeNumber.substring(0,2) + " " + "GB";}
                if(gb>=100 && gb<1000) {sizeNumber = String.valueOf(gb);
                sizeText = sizeNumber.substring(0,3) + " " + "GB";}
                if(gb>=1000) {sizeNumber = String.valueOf(gb);
                sizeText = sizeNumber.substring(0,4) + " " + "GB";}
            }
            
            long timeModified = files.get(position).lastModified();
            // The date uses the device's default time zone in year-month-day and 24-hour order.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            text2.setText(sizeText);
            text3.setText(dateFormat.format(new Date(timeModified)));
            // The third line shows the file's folder: everything before the last slash of its
            // path.
            text4.setText(files.get(position).getPath().substring(0, files.get(position).getPath().lastIndexOf("/")));
            
            // The secondary lines use the theme's muted colour for size and date and an accent
            // colour for the folder path.
            if (colors == 681207636){
            text2.setTextColor(Color.parseColor("#D3D3D3"));
            text3.setTextColor(Color.parseColor("#D3D3D3"));
            text4.setTextColor(Color.parseColor("#00FFFF"));
            }
            
            if (colors  == 16927467){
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
	 * Mirrors MyCustomAdapter but draws files_sort; it is attached only while the search text is
	 * not empty.
	 */
	public class MyCustomAdapter2 extends BaseAdapter {
	
		private LayoutInflater inflater = null;
	
		/**
		 * As in the other adapter, only the inflater is kept and both arguments are ignored.
		 */
		public MyCustomAdapter2(Activity act, List<File> items) {
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		}
	
		/**
		 * The count follows the filtered list, which is rebuilt on each text change.
		 */
		public int getCount() {
			return files_sort.size();
		}
	
		public Object getItem(int position) {
			return position;
		}
	
		public long getItemId(int position) {
			return position;
		}
	
		/**
		 * Same recycling and layout choice as the full-list adapter, following the view mode.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View vi = convertView;
			
			if (convertView == null){
			if (changeview == 888) {
			vi = inflater.inflate(R.layout.listview_item_row, null);
			} else {
			vi = inflater.inflate(R.layout.listview_item_row2, null);
			}
			}
			
			text = (TextView) vi.findViewById(R.id.txtTitle);
			text2 = (TextView) vi.findViewById(R.id.artist);
			text3 = (TextView) vi.findViewById(R.id.duration);
			text4 = (TextView) vi.findViewById(R.id.path);
			image = (ImageView) vi.findViewById(R.id.imgIcon);
			image.setOnClickListener(new imageViewClickListener(position));
			// Rows show names from files_sort, so a position here is the row's index in the
			// filtered list.
			text.setText(files_sort.get(position).getName());
		    
			if (colors == 681207636){
				// Flags are read by filtered position, the same index the click handlers set while
				// searching.
				if (selection[position] == 1){
				text.setTextColor(Color.parseColor("#81C629"));
				vi.setBackgroundResource(R.drawable.blacklineon);
				} else {
				text.setTextColor(Color.parseColor("#FFFFFF"));
				vi.setBackgroundResource(R.drawable.list_selector);
				}
			}
			
			if (colors  == 16927467){
				if (selection[position] == 1){
				text.setTextColor(Color.parseColor("#1A294A"));
				vi.setBackgroundResource(R.drawable.blacklineon2);
				} else {
				text.setTextColor(Color.parseColor("#555555"));
				vi.setBackgroundResource(R.drawable.list_selector2);
				}
			}
			
			if (colors  == 81637357){
				if (selection[position] == 1){
				text.setTextColor(Color.parseColor("#81C629"));
				vi.setBackgroundResource(R.drawable.blacklineon);
				} else {
				text.setTextColor(Color.parseColor("#FFFFFF"));
				vi.setBackgroundResource(R.drawable.list_selector);
				}
			}
			
			if (colors  == 217650438){
				if (selection[position] == 1){
				text.setTextColor(Color.parseColor("#EAFF00"));
				vi.setBackgroundResource(R.drawable.blacklineon3);
				} else {
				text.setTextColor(Color.parseColor("#FFFFFF"));
				vi.setBackgroundResource(R.drawable.list_selector3);
				}
			}
			
			if (colors  == 357690287){
				if (selection[position] == 1){
				text.setTextColor(Color.parseColor("#00FF0C"));
				vi.setBackgroundResource(R.drawable.blacklineon3);
				} else {
				text.setTextColor(Color.parseColor("#FFFFFF"));
				vi.setBackgroundResource(R.drawable.list_selector3);
				}
			}
			
			if (colors  == 498875903){
				if (selection[position] == 1){
				text.setTextColor(Color.parseColor("#00FF0C"));
				vi.setBackgroundResource(R.drawable.blacklineon3);
				} else {
				text.setTextColor(Color.parseColor("#FFFFFF"));
				vi.setBackgroundResource(R.drawable.list_selector3);
				}
			}
			
			// The icon follows the lowercase extension of the filtered entry, with the generic
			// icon for anything else.
			if (files_sort.get(position).getName().endsWith(".doc") ||
			files_sort.get(position).getName().endsWith(".docx")){
				image.setImageResource(R.drawable.word);
			} else {
			if (files_sort.get(position).getName().endsWith(".xls") ||
			files_sort.get(position).getName().endsWith(".xlsx")){
				image.setImageResource(R.drawable.excel);
			} else {
			if (files_sort.get(position).getName().endsWith(".ppt") ||
			files_sort.get(position).getName().endsWith(".pptx")){
				image.setImageResource(R.drawable.powerpoint);
			} else {
			if (files_sort.get(position).getName().endsWith(".txt")){
				image.setImageResource(R.drawable.text2);
			} else {
				image.setImageResource(R.drawable.text);
			}
			}
			}
			}
			
			// Human-readable file size
			double GB_FACTOR = 1024.0;
	        double MB_FACTOR = 1024.0;
	        double KB_FACTOR = 1024.0;
	        // Size text is built the same way as in the full-list adapter, from this entry's
	        // length in bytes.
	        double b = files_sort.get(position).length();
	        double kb = b / KB_FACTOR;
	        double mb = kb / MB_FACTOR;
	        double gb = mb / GB_FACTOR;
	        
	        // The truncation works as above: 2048 bytes gives kb 2.0, so the label is "2 KB".
	        if (b < KB_FACTOR)
	        {
	            if(b<10) {sizeNumber = String.valueOf(b);
	            sizeText = sizeNumber.substring(0,1) + " " + "B";}
	            if(b>=10 && b<100) {sizeNumber = String.valueOf(b);
	            sizeText = sizeNumber.substring(0,2) + " " + "B";}
	            if(b>=100 && b<1000) {sizeNumber = String.valueOf(b);
	            sizeText = sizeNumber.substring(0,3) + " " + "B";}
	            if(b>=1000) {sizeNumber = String.valueOf(b);
	            sizeText = sizeNumber.substring(0,4) + " " + "B";}
	        }
	
	        if ((b >= KB_FACTOR) && (b < (KB_FACTOR * KB_FACTOR)))
	        {
	            if(kb<10) {sizeNumber = String.valueOf(kb);
	            sizeText = sizeNumber.substring(0,1) + " " + "KB";}
	            if(kb>=10 && kb<100) {sizeNumber = String.valueOf(kb);
	            sizeText = sizeNumber.substring(0,2) + " " + "KB";}
	            if(kb>=100 && kb<1000) {sizeNumber = String.valueOf(kb);
	            sizeText = sizeNumber.substring(0,3) + " " + "KB";}
	            if(kb>=1000) {sizeNumber = String.valueOf(kb);
	            sizeText = sizeNumber.substring(0,4) + " " + "KB";}
	        }
	
	        if ((b >= (KB_FACTOR * KB_FACTOR)) && (b < (KB_FACTOR * KB_FACTOR * MB_FACTOR)))
	        {
	            if(mb<10) {sizeNumber = String.valueOf(mb);
	            sizeText = sizeNumber.substring(0,1) + " " + "MB";}
	            if(mb>=10 && mb<100) {sizeNumber = String.valueOf(mb);
	            sizeText = sizeNumber.substring(0,2) + " " + "MB";}
	            if(mb>=100& mb<1000) {sizeNumber = String.valueOf(mb);
	            sizeText = sizeNumber.substring(0,3) + " " + "MB";}
	            if(mb>=1000) {sizeNumber = String.valueOf(mb);
	            sizeText = sizeNumber.substring(0,4) + " " + "MB";}
	        }
	
	        if ((b >= (KB_FACTOR * KB_FACTOR * MB_FACTOR)) && (b < (KB_FACTOR * KB_FACTOR * MB_FACTOR * GB_FACTOR)))
	        {
	            if(gb<10) {sizeNumber = String.valueOf(gb);
	            sizeText = sizeNumber.substring(0,1) + " " + "GB";}
	            if(gb>=10 && gb<100) {sizeNumber = String.valueOf(gb);
	            sizeText = sizeNumber.substring(0,2) + " " + "GB";}
	            if(gb>=100 && gb<1000) {sizeNumber = String.valueOf(gb);
	            sizeText = sizeNumber.substring(0,3) + " " + "GB";}
	            if(gb>=1000) {sizeNumber = String.valueOf(gb);
	            sizeText = sizeNumber.substring(0,4) + " " + "GB";}
	        }
	        
	        // The date and folder lines are built from the filtered entry with the same format as
	        // the full list.
	        long timeModified = files_sort.get(position).lastModified();
	        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        text2.setText(sizeText);
	        text3.setText(dateFormat.format(new Date(timeModified)));
	        text4.setText(files_sort.get(position).getPath().substring(0, files_sort.get(position).getPath().lastIndexOf("/")));
	        
	        if (colors == 681207636){
	        text2.setTextColor(Color.parseColor("#D3D3D3"));
	        text3.setTextColor(Color.parseColor("#D3D3D3"));
	        text4.setTextColor(Color.parseColor("#00FFFF"));
	        }
	        
	        if (colors  == 16927467){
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

	// Image View Click Listener Class //////////////////////////////////////////////////////////////////////////////////

	class imageViewClickListener implements OnClickListener {

	/**
	 * The row position captured when the row was bound; it indexes selection and the list on
	 * screen.
	 */
	int position;
	
	public imageViewClickListener(int pos) {
	position=pos;
	}
	
	/**
	 * Tapping a row icon enters selection mode and toggles that row; deselecting the last flagged
	 * row leaves the mode again.
	 */
	@Override
	public void onClick(View v) {
	check_all.setVisibility(View.VISIBLE);
	clear_all.setVisibility(View.VISIBLE);
	share_all.setVisibility(View.VISIBLE);
	delete_all.setVisibility(View.VISIBLE);
	cancel_all.setVisibility(View.VISIBLE);
	footer.setVisibility(View.VISIBLE);
	onoff = 1;
	// A flagged row is cleared and the count drops; at zero the toolbar hides and taps open files
	// again.
	if (selection[position] == 1){
	
		selection[position] = 0;
		checknum--;
		
	if (checknum ==0){
		check_all.setVisibility(View.GONE);
		clear_all.setVisibility(View.GONE);
		share_all.setVisibility(View.GONE);
		delete_all.setVisibility(View.GONE);
		cancel_all.setVisibility(View.GONE);
		footer.setVisibility(View.GONE);
		onoff = 0;
		}
		
	// Only the adapter on screen needs redrawing, and textlength tells which one that is.
	if(textlength == 0){
		adapter.notifyDataSetChanged();
	} else {
		adapter2.notifyDataSetChanged();
	}
	
	} else {
		
		// An unflagged row becomes flagged and the count rises, so share and delete will include
		// it.
		selection[position] = 1;
		checknum++;
		
		if(textlength == 0){
			adapter.notifyDataSetChanged();
		} else {
			adapter2.notifyDataSetChanged();
		}
	}
	}
	}
}
