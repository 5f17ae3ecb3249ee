/*
 * Lists the image files found on external storage as a list or a grid, showing a thumbnail, size,
 * date and folder for each, and lets the user open, share, rename, delete, filter and multi-select
 * them. The paths come from a cache text file with one path per line. backgroundLoadListView reads
 * that file into files, and backgroundLoadListView2 rebuilds it by walking storage, then restarts
 * the activity with the CheckFinish extra set to 1. Each load sorts files by the saved sort mode
 * and binds MyCustomAdapter; typing in the search box builds files_sort and swaps in
 * MyCustomAdapter2. The handlers and both adapters share textlength (which list is shown),
 * selection and checknum (multi-select marks) and onoff (selection mode). Each adapter owns an
 * ImageLoader whose single background thread decodes thumbnails from a stack of requests and posts
 * them to the UI thread.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * Activity whose layout, theme and sort order come from the default shared preferences. Changing
 * the layout or sort order saves the new value, finishes this instance and starts a fresh one, so
 * all of these settings are read once, in onCreate.
 */
public class Photos extends Activity  {

	/**
	 * Progress dialog shown while backgroundLoadListView2 scans storage; dismissed in its
	 * onPostExecute just before the restart.
	 */
	private ProgressDialog bar;
	/**
	 * Name of the file that a menu action or bulk delete is working on; rename and delete rebuild
	 * the full path as fileName2 plus this name.
	 */
	private String listItemName;
	/**
	 * Full path of the last tapped, long-pressed or processed file. onCreateContextMenu sets it
	 * and onContextItemSelected reads it; item clicks, share_all and the bulk-delete loop
	 * overwrite it.
	 */
	private String fileName;
	/**
	 * Parent folder of fileName, cut at the last slash: "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM".
	 */
	private String fileName2;
	/**
	 * Every path read from the cache file, in sorted order; while no search text is entered,
	 * positions in this list index selection.
	 */
	private List<File> files;
	/**
	 * Entries of files whose names begin with the search text, rebuilt on each text change and
	 * shown through MyCustomAdapter2 whenever textlength is above 0.
	 */
	private List<File> files_sort;
	private ListView listView1;
	private GridView gridView1;
	private ImageButton check_all;
	private ImageButton clear_all;
	private ImageButton share_all;
	private ImageButton delete_all;
	private ImageButton cancel_all;
	private ImageView footer;
	private EditText edittext;
	/**
	 * onCreate sets all four of these to the same default SharedPreferences, so a key written
	 * through one is read back through any of the others.
	 */
	SharedPreferences app_preferences;
	SharedPreferences app_preferences2;
	SharedPreferences app_preferences5;
	SharedPreferences app_preferences6;
	/**
	 * When 1, a launch without CheckFinish equal to 1 rescans storage instead of showing the
	 * cached list as it stands.
	 */
	private int searchmethod;
	/**
	 * Sort key index from "sortmode1": 0 is size, 1 is name, 2 is last-modified time; the default
	 * of 1 sorts by name.
	 */
	private int sortby1 = 1;
	/**
	 * Sort direction from "sortmode2": 1 keeps the comparator's ascending order, 2 reverses it.
	 */
	private int sortby2 = 1;
	/**
	 * Choice made in the sort dialog before a button saves it. It starts at sortby1, so confirming
	 * without tapping an item keeps the current key.
	 */
	private int sortbyposition;
	/**
	 * The row views below are reassigned by every getView call, so they hold only the row bound
	 * most recently and are not meant to be read outside getView.
	 */
	private ImageView image;
	private TextView text;
	private TextView text2;
	private TextView text3;
	private TextView text4;	
	private TextView tv;
	/**
	 * The cache folder and the list file inside it; both loader tasks and recursiveFileFind
	 * recompute them each time they run.
	 */
	private File cacheDir;
	private File FilePhotos;
	/**
	 * Copied from the launching intent. The activity sets it to 1 when it restarts itself after a
	 * scan, a layout change or a sort change; a normal launch leaves it at 0.
	 */
	private int CheckFinish = 0;
	private MyCustomAdapter adapter;
	private MyCustomAdapter2 adapter2;
	/**
	 * Root layout whose background follows the theme code held in colors.
	 */
	private RelativeLayout v;
	/**
	 * Theme code read from "colorview". onCreate and both getView methods compare it with six
	 * fixed codes; any other value leaves the layout's own colours in place.
	 */
	private int colors;
	/**
	 * One mark per position: 1 means selected, 0 means not. It is sized to files.size() after each
	 * load and indexed by position in whichever list is currently shown.
	 */
	private int[] selection;
	/**
	 * Number of marked positions, kept in step by each toggle; share_all and delete_all test it
	 * for zero before doing anything.
	 */
	private int checknum = 0;
	/**
	 * 888 shows listview_main with listView1 and 777 shows listview_main2 with gridView1; the
	 * value is persisted under "changeview".
	 */
	private int changeview = 888;
	/**
	 * 1 while selection mode shows the action buttons. In that mode, taps toggle marks instead of
	 * opening files, and long presses build no context menu.
	 */
	private int onoff = 0;
	/**
	 * Scratch strings for the size label: s holds the raw number text and s1 the truncated label
	 * that is put into text2.
	 */
	private String s;
	private String s1;
	/**
	 * Length of the search text. 0 means files and adapter are on screen; anything larger means
	 * files_sort and adapter2 are.
	 */
	private int textlength = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removing the title bar has to be requested before setContentView below; Android throws
		// if the request comes after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		app_preferences2 = PreferenceManager.getDefaultSharedPreferences(this);
		app_preferences5 = PreferenceManager.getDefaultSharedPreferences(this);
		app_preferences6 = PreferenceManager.getDefaultSharedPreferences(this);
		// Each read passes the field's current value as its default, so a missing key keeps the
		// initial value: changeview 888, sortby1 1, sortby2 1, and 0 for colors and searchmethod.
		changeview = app_preferences.getInt("changeview",changeview);
		colors = app_preferences2.getInt("colorview",colors);
		searchmethod = app_preferences5.getInt("search_method", searchmethod);
		sortby1 = app_preferences6.getInt("sortmode1", sortby1);
		sortby2 = app_preferences6.getInt("sortmode2", sortby2);
		sortbyposition = sortby1;
		Intent i = getIntent();
		// A launch without the extra leaves CheckFinish at 0, which allows the automatic rescan
		// when searchmethod is 1.
		CheckFinish  = i.getIntExtra("CheckFinish",CheckFinish);

		// The layout must be chosen before the findViewById calls below; both layouts provide the
		// same ids for the search box, buttons and footer.
		if (changeview == 888) {

			setContentView(R.layout.listview_main);
		}

		if (changeview == 777) {

			setContentView(R.layout.listview_main2);
		}

		edittext = (EditText) findViewById(R.id.EditText01);
		check_all = (ImageButton) findViewById(R.id.button1);  
		clear_all = (ImageButton) findViewById(R.id.button2); 
		share_all = (ImageButton) findViewById(R.id.button3); 
		delete_all = (ImageButton) findViewById(R.id.button4);
		cancel_all = (ImageButton) findViewById(R.id.button5);
		footer = (ImageView) findViewById(R.id.footer);
		tv = (TextView)findViewById(R.id.NoFiles);
		files = new ArrayList<File>();
		files_sort = new ArrayList<File>();
		// The selection-mode controls start hidden. option1, a thumbnail tap, the back key and
		// cancel_all show or hide them together.
		check_all.setVisibility(View.GONE);
		clear_all.setVisibility(View.GONE);
		share_all.setVisibility(View.GONE);
		delete_all.setVisibility(View.GONE);
		cancel_all.setVisibility(View.GONE);
		footer.setVisibility(View.GONE);
		v = (RelativeLayout) findViewById(R.id.ListColor);
		
		// Each theme block restyles the root, the search box, the five buttons and the footer.
		// 16927467 is the only code that uses the "2" selector drawables and #555555 text; the
		// other five use white text.
		if (colors == 681207636) {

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

		if (colors == 16927467) {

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

		if (colors == 81637357) {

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

		if (colors == 217650438) {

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

		if (colors == 357690287) {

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

		if (colors == 498875903) {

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
		// The cache file sits on external storage. Without mounted media nothing is loaded, and
		// the no-storage message goes into tv.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			new backgroundLoadListView().execute();
		} else {
			tv.setText(R.string.tv_2);
		}
	}

	@Override  
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		if (onoff == 0) {
			if (v.getId() == R.id.listView1) {
				AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
				// textlength decides which list the position refers to: while a filter is active,
				// position 0 is the first match rather than the first file.
				if  (textlength == 0) {
					menu.setHeaderTitle(getString(R.string.menu_title) + " " + files.get(info.position).getName());
					menu.setHeaderIcon(R.drawable.options);
					menu.add(0, 0, 0, R.string.menu);
					menu.add(0, 1, 1, R.string.menu_2);  
					menu.add(0, 2, 2, R.string.menu_3);
					menu.add(0, 3, 3, R.string.menu_4);
					menu.add(0, 4, 4, R.string.menu_5);
					menu.add(0, 5, 5, R.string.menu_6);
					fileName = files.get(info.position).getPath();
					// Keeps everything before the last slash, so "/storage/emulated/0/DCIM/a.jpg"
					// yields "/storage/emulated/0/DCIM".
					fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
				} else {
					menu.setHeaderTitle(getString(R.string.menu_title) + " " + files_sort.get(info.position).getName());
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
			
			// Same menu for the grid layout. Only one of the two view ids can arrive, because
			// onCreate inflates only one layout.
			if (v.getId() == R.id.gridView1) {
				AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
				if  (textlength == 0) {
					menu.setHeaderTitle(getString(R.string.menu_title) + " " + files.get(info.position).getName());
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
					menu.setHeaderTitle(getString(R.string.menu_title) + " " + files_sort.get(info.position).getName());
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
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		int menuItemIndex = item.getItemId(); 
		
		// Rename and delete rebuild the file from fileName2 plus this name; the name must come
		// from the same list the menu was built from.
		if (textlength == 0) {
			listItemName = files.get(info.position).getName(); 
		} else {
			listItemName = files_sort.get(info.position).getName(); 
		}
		
		if (menuItemIndex == 0) {
			try {
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(fileName)), "image/*");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=image")));
			}
		}

		// Id 1 always shows a chooser; unlike id 0, it has no fallback for a missing handler.
		if (menuItemIndex == 1) {
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(fileName)), "image/*");
			startActivity(Intent.createChooser(intent, getString(R.string.open_with)));
		}

		// Copies only the file name, not the full path, through the text-only ClipboardManager
		// API.
		if (menuItemIndex == 2) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(listItemName);
		}

		// The share URI is the path with "file:" prefixed, for example "file:/sdcard/DCIM/a.jpg",
		// sent as EXTRA_STREAM.
		if (menuItemIndex == 3) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			Uri fileUri = Uri.parse("file:" + fileName);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, fileUri);
			startActivity(Intent.createChooser(intent,getString(R.string.share)));
		}

		// Rename dialog pre-filled with the current name. OK renames the file, shows a toast based
		// on renameTo's result and starts a rescan.
		if (menuItemIndex == 4) {
			AlertDialog.Builder fileDialog = new AlertDialog.Builder(this);
			fileDialog.setTitle(R.string.rename);  
			final EditText input = new EditText(this);
			input.setText(listItemName);
			fileDialog.setView(input); 
			fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int whichButton) {
					String fileName3 = input.getText().toString();
					// Both the old and the new name are resolved against the same folder,
					// fileName2.
					File from = new File(fileName2,listItemName);
					File to = new File(fileName2,fileName3);
					boolean renamed = from.renameTo(to);
					Toast.makeText(getBaseContext(), renamed ? R.string.renamed_successfully : R.string.rename_failed, Toast.LENGTH_SHORT).show();
					// The rescan runs whether or not the rename succeeded. Its onPostExecute
					// finishes and restarts this activity, so the new list replaces the old one
					// rather than being patched.
					new backgroundLoadListView2().execute();
				}  
			});
			fileDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int whichButton) {  
					//Cancel  
					dialog.dismiss();
				}  
			});  
			fileDialog.create();
			fileDialog.show();
		}

		// Delete asks for confirmation first; the delete, the toast and the rescan follow the same
		// pattern as rename.
		if (menuItemIndex == 5) {
			AlertDialog.Builder fileDialog = new AlertDialog.Builder(this);
			fileDialog.setTitle(R.string.sure);  
			fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int whichButton) {  
					File filedelete =new File(fileName2, listItemName);
					boolean deleted = filedelete.delete();
					Toast.makeText(getBaseContext(), deleted ? R.string.successfully_deleted : R.string.delete_failed, Toast.LENGTH_SHORT).show();
					new backgroundLoadListView2().execute();

				}  
			});
			fileDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int whichButton) {  
					//Cancel  
					dialog.dismiss();
				}  
			});  
			fileDialog.create();
			fileDialog.show();
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.listview_menu, menu);
		return true;
	} 

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int nSelectID = item.getItemId();

		switch (nSelectID) {
		// option1 toggles selection mode. Turning it off hides the bar and clears every mark and
		// the count.
		case R.id.option1:
			if (onoff== 0) {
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
				// The loop runs to files.size(), which is selection's length, so it clears marks
				// for filtered positions too; each pass asks the adapter on screen to redraw.
				for (int i = 0; i < files.size(); i++) {
					selection[i] = 0;
					if (textlength == 0) {
						adapter.notifyDataSetChanged();
					} else {
						adapter2.notifyDataSetChanged();
					}
				}
			}
			return true;

		// option2 rescans storage immediately; the activity restarts when the scan finishes.
		case R.id.option2:
			new backgroundLoadListView2().execute();
			return true;

		// option3 flips the saved layout between 888 and 777. setContentView runs only in
		// onCreate, so a new instance is needed to show the other layout.
		case R.id.option3:
			if(changeview == 888)
			{
				SharedPreferences.Editor editor = app_preferences.edit();
				editor.putInt("changeview", 777);
				editor.commit();
			} else {
				SharedPreferences.Editor editor = app_preferences.edit();
				editor.putInt("changeview", 888);
				editor.commit();
			}

			// The restarted instance gets CheckFinish 1, which skips the automatic rescan when
			// searchmethod is 1.
			finish();
			Intent intent = new Intent(this,Photos.class);
			intent.putExtra("CheckFinish", 1);
			startActivity(intent);
			return true;

		case R.id.option4:

			// An item's index is what gets saved as sortmode1. onPostExecute sorts for indexes 0
			// to 2; index 3 matches none of its branches, so the list keeps the order read from
			// the cache file.
			final CharSequence[] items = {getString(R.string.sort_by),getString(R.string.sort_by_2),getString(R.string.sort_by_3),getString(R.string.sort_by_4)};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.sort_menu));
			// The dialog starts with sortby1 checked; each tap only updates sortbyposition until a
			// button saves it.
			builder.setSingleChoiceItems(items, sortby1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					sortbyposition = item;
				}
			});

			// The positive button saves sortmode2 as 1 (ascending) and the negative button saves
			// it as 2 (reversed); both then restart the activity with CheckFinish 1.
			builder.setPositiveButton(getString(R.string.sort_by_menu), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					SharedPreferences.Editor editor6 = app_preferences6.edit();
					editor6.putInt("sortmode1",sortbyposition);
					editor6.putInt("sortmode2", 1);
					editor6.commit();
					finish();
					Intent intent = new Intent(Photos.this,Photos.class);
					intent.putExtra("CheckFinish", 1);
					startActivity(intent);
				}
			});

			builder.setNegativeButton(getString(R.string.sort_by_menu_2), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					SharedPreferences.Editor editor6 = app_preferences6.edit();
					editor6.putInt("sortmode1",sortbyposition);
					editor6.putInt("sortmode2", 2);
					editor6.commit();
					finish();
					Intent intent = new Intent(Photos.this,Photos.class);
					intent.putExtra("CheckFinish", 1);
					startActivity(intent);
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public void onBackPressed() 
	{ 
		if (onoff == 1) {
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
				if (textlength == 0) {
					adapter.notifyDataSetChanged();
				} else {
					adapter2.notifyDataSetChanged();
				}
			}
		} else {
			finish();
		}
	}


	/**
	 * Reads the cached path list into files on a worker thread. Its onPostExecute then either
	 * starts a rescan or sorts the list, binds the adapter and attaches every list, button and
	 * search listener. Those listeners depend on selection and adapter, which exist only from that
	 * point on.
	 */
	public class backgroundLoadListView extends AsyncTask<Void,Void,Void>{
		@Override
		protected void onPreExecute(){
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The list file is "Android/data/.ADVCache/FilePhotos.txt" under the external storage
			// root, the same path backgroundLoadListView2 writes.
			cacheDir=new File(Environment.getExternalStorageDirectory(),"Android/data/.ADVCache");
			boolean exists = cacheDir.exists();
			try {
				if (exists)
				{
					FilePhotos=new File(cacheDir+"/FilePhotos.txt");
					if(FilePhotos.exists())
					{
						FileReader fstream = new FileReader(FilePhotos);
						BufferedReader in = new BufferedReader(fstream);
						String inputLine;
						// Each line becomes one File exactly as written, in the order the scan
						// appended the lines.
						while ((inputLine = in.readLine()) != null)
						{
							files.add(new File(inputLine));
						}
						fstream.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused){

			// Rescan automatically when searchmethod is 1, except on a restart this activity made
			// itself. Without the CheckFinish test, every restart after a scan would start another
			// scan.
			if (searchmethod == 1 && CheckFinish != 1) {

				new backgroundLoadListView2().execute();

			} else {
				// files_sort is always built from files, so its positions stay below this length
				// and a filtered view can share the same array.
				selection =  new int[files.size()];
				// Key and direction pick one branch. For example, sizes 5, 1 and 3 KB with sortby1
				// 0 and sortby2 2 sort to 1, 3, 5 and then reverse to 5, 3, 1.
				if (sortby1 == 0 && sortby2 == 1) {
					Collections.sort(files,new SortFileSize());
				}
				if (sortby1 == 0 && sortby2 == 2) {
					Collections.sort(files,new SortFileSize());
					Collections.reverse(files);
				}
				if (sortby1 == 1 && sortby2 == 1) {
					Collections.sort(files,new SortFileName());
				}
				if (sortby1 == 1 && sortby2 == 2) {
					Collections.sort(files,new SortFileName());
					Collections.reverse(files);	
				}
				if (sortby1 == 2 && sortby2 == 1) {
					Collections.sort(files,new SortFileLastModified());	
				}
				if (sortby1 == 2 && sortby2 == 2) {
					Collections.sort(files,new SortFileLastModified());
					Collections.reverse(files);	
				}
				// The adapter is created even for an empty list; its getCount reads the activity's
				// files field, not the constructor argument.
				adapter = new MyCustomAdapter(Photos.this,files); 
				if(files.size() == 0){
					tv.setText(R.string.tv);
				}

				// The list branch looks up listView1 here, after onCreate has inflated
				// listview_main.
				if (changeview == 888) {
					listView1 = (ListView) findViewById(R.id.listView1);
					listView1.setAdapter(adapter);
					// Registering the view makes a long press call onCreateContextMenu for the
					// pressed item.
					registerForContextMenu(listView1);	
					listView1.setOnItemClickListener(new OnItemClickListener() {  
						public void onItemClick(AdapterView<?> a, View v, int position, long id) { 
							// Outside selection mode a tap opens the file from the shown list.
							// Inside it, the tap toggles the mark at that position and moves
							// checknum by one.
							if (onoff == 0) {
								if (textlength == 0) {
									fileName =  files.get(position).getPath();
									try {
										Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
										intent.setDataAndType(Uri.fromFile(new File(fileName)), "image/*");
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
									} catch (ActivityNotFoundException anfe) {
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=image"));
										startActivity(intent);
									}
								} else {
									fileName =  files_sort.get(position).getPath();
									try {
										Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
										intent.setDataAndType(Uri.fromFile(new File(fileName)), "image/*");
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
									} catch (ActivityNotFoundException anfe) {
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=image"));
										startActivity(intent);
									}
								}
							} else {
								// Toggle example: with checknum 2, tapping a marked row sets its
								// mark to 0 and checknum to 1.
								if(selection[position] == 1){
									selection[position] = 0;
									checknum--;
									if (textlength == 0) {
										adapter.notifyDataSetChanged();
									} else {
										adapter2.notifyDataSetChanged();
									}
								} else {  
									selection[position] = 1;
									checknum++;
									if (textlength == 0) {
										adapter.notifyDataSetChanged();
									} else {
										adapter2.notifyDataSetChanged();
									}
								}
							}
						}
					});	
				}	

				// The grid branch handles taps exactly as the list branch does, on gridView1 from
				// listview_main2.
				if (changeview == 777) {
					gridView1 = (GridView) findViewById(R.id.gridView1);
					gridView1.setAdapter(adapter);
					registerForContextMenu(gridView1);	
					gridView1.setOnItemClickListener(new OnItemClickListener() {  
						public void onItemClick(AdapterView<?> a, View v, int position, long id) { 
							if (onoff == 0) {
								if (textlength == 0) {
									fileName =  files.get(position).getPath();
									try {
										Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
										intent.setDataAndType(Uri.fromFile(new File(fileName)), "image/*");
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
									} catch (ActivityNotFoundException anfe) {
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=image"));
										startActivity(intent);
									}
								} else {
									fileName =  files_sort.get(position).getPath();
									try {
										Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
										intent.setDataAndType(Uri.fromFile(new File(fileName)), "image/*");
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
									} catch (ActivityNotFoundException anfe) {
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=image"));
										startActivity(intent);
									}
								}
							} else {
								if(selection[position] == 1){
									selection[position] = 0;
									checknum--;
									if (textlength == 0) {
										adapter.notifyDataSetChanged();
									} else {
										adapter2.notifyDataSetChanged();
									}
								} else {  
									selection[position] = 1;
									checknum++;
									if (textlength == 0) {
										adapter.notifyDataSetChanged();
									} else {
										adapter2.notifyDataSetChanged();
									}
								}
							}
						}
					});
				}

				// Marks every position of the shown list and sets checknum to that list's size;
				// with 3 of 10 files matching the filter, positions 0 to 2 are marked and checknum
				// becomes 3.
				check_all.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if(textlength == 0) {
							checknum = files.size();
							for (int i = 0; i < files.size(); i++) {
								selection[i] = 1;
								adapter.notifyDataSetChanged();
							}
						} else {
							for (int i = 0; i < files_sort.size(); i++) {
								checknum = files_sort.size();
								selection[i] = 1;
								adapter2.notifyDataSetChanged();
							}	
						}
					}
				});

				// Clears every mark and the count but, unlike cancel_all, leaves selection mode
				// and its buttons in place.
				clear_all.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						checknum = 0;
						for (int i = 0; i < files.size(); i++) {
							selection[i] = 0;
							if(textlength == 0) {
								adapter.notifyDataSetChanged();
							} else {
								adapter2.notifyDataSetChanged();
							}
						}
					}
				});

				// Collects a file: URI for each marked position of the shown list into one
				// ACTION_SEND_MULTIPLE chooser; with nothing marked it only shows a toast.
				share_all.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ArrayList<Uri> fileUris = new ArrayList<Uri>();
						if(checknum == 0) {
							Toast.makeText(getBaseContext(), R.string.nothing_to_share, Toast.LENGTH_SHORT).show();
						} else {
							if (textlength == 0) {
								for (int i = 0; i < files.size(); i++) {
									if (selection[i] ==  1) {
										fileName = files.get(i).getPath();
										Uri fileUri = Uri.parse("file:" + fileName);
										fileUris.add(fileUri);	
									}
								}
							} else {
								for (int i = 0; i < files_sort.size(); i++) {
									if (selection[i] ==  1) {
										fileName = files_sort.get(i).getPath();
										Uri fileUri = Uri.parse("file:" + fileName);
										fileUris.add(fileUri);	
									}
								}
							}
							Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
							intent.setType("image/*");
							intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
							startActivity(Intent.createChooser(intent,getString(R.string.share)));	
						}
					}
				});

				// Asks for confirmation, with the marked count in the title, then deletes each
				// marked file of the shown list and starts a rescan, which restarts the activity.
				delete_all.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if(checknum == 0) {
							Toast.makeText(getBaseContext(), R.string.nothing_to_delete, Toast.LENGTH_SHORT).show();
						} else {
							AlertDialog.Builder fileDialog = new AlertDialog.Builder(Photos.this);
							fileDialog.setTitle(getString(R.string.sure_delete) + " " + checknum + " " + getString(R.string.sure_delete_2));  
							fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {  
								public void onClick(DialogInterface dialog, int whichButton) {  

									// deleted starts true and only turns false, so the toast
									// reports failure if any single delete failed.
									boolean deleted = true;
									if (textlength == 0) {
										for (int i = 0; i < files.size(); i++) {
											if (selection[i] ==  1) {
												listItemName = files.get(i).getName();  
												fileName = files.get(i).getPath();
												// The parent folder is recomputed for each file, so
												// File(fileName2, listItemName) names the same path
												// that is listed.
												fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
												File filedelete =new File(fileName2, listItemName);
												if(!filedelete.delete()) deleted = false;
											}		
										}
									} else {
										for (int i = 0; i < files_sort.size(); i++) {
											if (selection[i] ==  1) {
												listItemName = files_sort.get(i).getName();  
												fileName = files_sort.get(i).getPath();
												fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
												File filedelete =new File(fileName2, listItemName);
												if(!filedelete.delete()) deleted = false;
											}		
										}

									}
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

					}
				});

				// Leaves selection mode in the same way the back key does: the bar is hidden,
				// onoff returns to 0 and all marks are cleared.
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
						for (int i = 0; i < files.size(); i++) {
							selection[i] = 0;
							if(textlength == 0) {
								adapter.notifyDataSetChanged();
							} else {
								adapter2.notifyDataSetChanged();
							}
						}
					}

				});

				// Search filter: each edit rebuilds files_sort from files and attaches a fresh
				// adapter to the visible list or grid.
				edittext.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable s) {
					}

					public void beforeTextChanged(CharSequence s, int start, 
							int count, int after)
					{
					}

					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
						// Marks are cleared before textlength is updated, so this redraw goes to
						// the adapter that was on screen before the edit.
						checknum = 0;
						for (int i = 0; i < files.size(); i++) {
							selection[i] = 0;
							if(textlength == 0) {
								adapter.notifyDataSetChanged();
							} else {
								adapter2.notifyDataSetChanged();
							}
						}
						textlength = edittext.getText().length();
						files_sort.clear();
						for (int i = 0; i < files.size(); i++){
							// Prefix match, ignoring case: "img" matches "IMG_01.jpg" and
							// "img.png". A name shorter than the text is skipped, which keeps
							// subSequence(0, textlength) in range.
							if (textlength <= files.get(i).getName().length())
							{
								if(edittext.getText().toString().equalsIgnoreCase((String)files.get(i).getName().subSequence(0, textlength))) {
									files_sort.add(files.get(i)); 
								}
							} 
						}
						// A new adapter is attached on every change. An empty text returns to the
						// full list. The loader threads of the adapters being replaced are stopped.
						adapter.imageLoader.stopThread();
						if (adapter2 != null) adapter2.imageLoader.stopThread();
						// changeview decides which widget receives the new adapter, because only
						// that widget was looked up in onPostExecute.
						if (changeview == 888) {	
							if (textlength == 0) {
								adapter = new MyCustomAdapter(Photos.this,files); 
								listView1.setAdapter(adapter);
							} else {
								adapter2 = new MyCustomAdapter2(Photos.this,files_sort); 
								listView1.setAdapter(adapter2);
							}
						}
						if (changeview == 777) {
							if (textlength == 0) {
								adapter = new MyCustomAdapter(Photos.this,files); 
								gridView1.setAdapter(adapter);
							} else {
								adapter2 = new MyCustomAdapter2(Photos.this,files_sort); 
								gridView1.setAdapter(adapter2);
							}
						}
					}
				});

			}
		}

	}

	/**
	 * Orders by name, ignoring case, so "A.jpg" sorts before "b.jpg".
	 */
	public class SortFileName implements Comparator<File>
	{
		public int compare(File f1, File f2)
		{
			return f1.getName().compareToIgnoreCase(f2.getName()); 
		}
	}

	/**
	 * Orders oldest first. Long.compareTo avoids the overflow that casting the difference of two
	 * long times to int could cause.
	 */
	public class SortFileLastModified implements Comparator<File>
	{
		public int compare(File f1, File f2)
		{
			return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
		} 
	}

	/**
	 * Orders smallest file first, comparing the lengths as longs.
	 */
	public class SortFileSize implements Comparator<File>
	{
		public int compare(File f1, File f2)
		{
			return Long.valueOf(f1.length()).compareTo(f2.length());
		} 
	}

	/**
	 * Rebuilds the cache file by walking storage on a worker thread under a progress dialog, then
	 * restarts the activity so the new instance loads the fresh file.
	 */
	public class backgroundLoadListView2 extends AsyncTask<Void,Void,Void>{
		@Override
		protected void onPreExecute(){
			// The dialog is created in onPreExecute, which runs on the UI thread; touches outside
			// it do not dismiss it.
			bar = new ProgressDialog(Photos.this);
			bar.setMessage(getString(R.string.progress_bar));
			bar.setIndeterminate(true);
			bar.setCanceledOnTouchOutside(false);
			bar.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			cacheDir=new File(Environment.getExternalStorageDirectory(),"Android/data/.ADVCache");
			// mkdirs is called first so that FileWriter can create the list file inside the
			// folder.
			if(!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			FilePhotos=new File(cacheDir+"/FilePhotos.txt");
			// The old list is deleted because recursiveFileFind only appends; keeping the file
			// would repeat every path.
			if(FilePhotos.exists()) {
				FilePhotos.delete();
			}
			String storage = Environment.getExternalStorageDirectory().getPath();
			// Takes the first path segment of the storage root: "/storage/emulated/0" gives end 8
			// and result "/storage", and "/mnt/sdcard" gives "/mnt". A path with one slash is its
			// own first segment.
			int end = storage.indexOf("/",storage.indexOf("/")+1); 
			String result = end < 0 ? storage : storage.substring(0, end);		
			String result2 = "/mnt";
			File file = new File(result);
			// Picks the scan root: if /storage/emulated exists, the external storage directory
			// itself; otherwise the first path segment if it exists; otherwise /mnt. For
			// "/mnt/sdcard" without /storage/emulated, "/mnt" is scanned.
			File file_2 = new File("/storage/emulated");
			if(file_2.exists()) {
				File[] dirs = new File(storage).listFiles();
				// listFiles returns null for an unreadable folder or a non-folder; an empty array
				// leaves recursiveFileFind with nothing to visit.
				if(dirs == null) dirs = new File[0];
				List<File> dirsList = Arrays.asList(dirs);
				// Arrays.asList is a view over dirs, so sorting the list sorts dirs in place and
				// recursiveFileFind visits entries in name order.
				Collections.sort(dirsList, new SortFileName());
				recursiveFileFind(dirs);
			} else if (file.exists()) {
				File[] dirs = new File(result).listFiles();
				if(dirs == null) dirs = new File[0];
				List<File> dirsList = Arrays.asList(dirs);
				Collections.sort(dirsList, new SortFileName());
				recursiveFileFind(dirs);
			} else {
				File[] dirs = new File(result2).listFiles();
				if(dirs == null) dirs = new File[0];
				List<File> dirsList = Arrays.asList(dirs);
				Collections.sort(dirsList, new SortFileName());
				recursiveFileFind(dirs);
			}

			return null; 			
		}

		@Override
		protected void onPostExecute(Void unused){

			// Dismisses the dialog, then restarts with CheckFinish 1, so the new instance reads
			// the file that was just written without scanning again.
			bar.dismiss();
			finish();
			Intent intent = new Intent(Photos.this,Photos.class);
			intent.putExtra("CheckFinish", 1);
			startActivity(intent);
		}

		/**
		 * Depth-first walk that appends the path of each matching image to the list file, one path
		 * per line, visiting entries in the order of the array passed in.
		 */
		public void recursiveFileFind(File[] file)
		{
			// Recomputed on every call, always yielding the same path; mkdirs runs only if the
			// folder is missing.
			cacheDir=new File(Environment.getExternalStorageDirectory(),"Android/data/.ADVCache");
			if(!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			FilePhotos=new File(cacheDir+"/FilePhotos.txt");
			int i=0;
			if(file != null) {
				for(;i!=file.length;i++)
				{
					// a readable .nomedia file skips the rest of this directory
					if(file[i].isHidden() && file[i].canRead() &&file[i].getName().equalsIgnoreCase(".nomedia") && !file[i].isDirectory())
					{
						// Setting i to the last index makes the loop's i++ reach file.length and
						// end the loop. Entries before the .nomedia file in the array have already
						// been handled.
						i=file.length-1;
					}
					else  if( file[i].isHidden() || !file[i].canRead())
					{
					}else {	
						// Only all-lowercase or all-uppercase extensions match, so "a.JPG" is
						// listed while "a.Jpg" is not.
						if(file[i].getName().endsWith(".png")|| file[i].getName().endsWith(".jpg")|| file[i].getName().endsWith(".gif")|| file[i].getName().endsWith(".tif")
								|| file[i].getName().endsWith(".PNG")|| file[i].getName().endsWith(".JPG")|| file[i].getName().endsWith(".GIF")|| file[i].getName().endsWith(".TIF")) {
							// The list file is opened in append mode once per match;
							// try-with-resources closes the writer even when a write throws.
							try (FileWriter writer = new FileWriter(FilePhotos,true)) {
								writer.write(file[i].getPath());
								writer.write(System.getProperty("line.separator"));
								writer.flush();
							} catch (IOException e) {
								e.printStackTrace();
							}
								
						 }
						// Folders are not entered if their lowercase path contains
						// "/android/data", which also covers the cache folder, or if it starts
						// with one of the three /mnt prefixes.
						if(file[i].isDirectory() && !file[i].getPath().toLowerCase().contains("/android/data") && !file[i].getPath().toLowerCase().startsWith("/mnt/asec") && !file[i].getPath().toLowerCase().startsWith("/mnt/sdcard/external_sd") && !file[i].getPath().toLowerCase().startsWith("/mnt/sdcard-ext")) {
							File[] files = file[i].listFiles(); 
							if(files == null) files = new File[0];
							List<File> dirsList = Arrays.asList(files);
							// Same in-place sort as in doInBackground, so subfolders are also
							// walked in name order.
							Collections.sort(dirsList, new SortFileName());
							recursiveFileFind(files);
						}
					}
				}
			}				
		}
	}

	/**
	 * Adapter over the full list. getCount reads the activity's files field, while getItem and
	 * getItemId both return the position itself.
	 */
	public class MyCustomAdapter extends BaseAdapter {  

		private Activity activity;
		private LayoutInflater inflater=null;
		public ImageLoader imageLoader; 

		public MyCustomAdapter(Activity a, List<File> files) {
			activity = a;
			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each adapter owns a new ImageLoader with its own caches and loader thread; the
			// search watcher stops the old thread before replacing the adapter.
			imageLoader=new ImageLoader(activity.getApplicationContext());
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

		/**
		 * Binds one row or cell. convertView is reused when given, but every child view is looked
		 * up again on each call.
		 */
		public View getView(final int k, View convertView, ViewGroup parent) {
			View vi = convertView;    
			if (convertView == null) {
				// The row layout follows changeview: 888 uses listview_item_row and any other
				// value uses listview_item_row2.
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
			// A new listener carrying this position is attached on each bind, so a recycled view
			// always toggles the position it currently shows.
			image.setOnClickListener(new imageViewClickListener(k));
			
			text.setText(files.get(k).getName());

			// Each theme code sets the title colour and row background according to the mark:
			// 681207636 and 81637357 use #81C629, 217650438 uses #EAFF00, and the last two use
			// #00FF0C when selected.
			if (colors == 681207636) {

				if(selection[k] == 1) {
					text.setTextColor(Color.parseColor("#81C629"));
					vi.setBackgroundResource(R.drawable.blacklineon);
				} else {
					text.setTextColor(Color.parseColor("#FFFFFF"));
					vi.setBackgroundResource(R.drawable.list_selector);
				}

			}

			if (colors == 16927467) {

				if(selection[k] == 1) {
					text.setTextColor(Color.parseColor("#1A294A"));
					vi.setBackgroundResource(R.drawable.blacklineon2);
				} else {
					text.setTextColor(Color.parseColor("#555555"));
					vi.setBackgroundResource(R.drawable.list_selector2);
				}
			}

			if (colors == 81637357) {

				if(selection[k] == 1) {
					text.setTextColor(Color.parseColor("#81C629"));
					vi.setBackgroundResource(R.drawable.blacklineon);
				} else {
					text.setTextColor(Color.parseColor("#FFFFFF"));
					vi.setBackgroundResource(R.drawable.list_selector);
				}
			}

			if (colors == 217650438) {

				if(selection[k] == 1) {
					text.setTextColor(Color.parseColor("#EAFF00"));
					vi.setBackgroundResource(R.drawable.blacklineon3);
				} else {
					text.setTextColor(Color.parseColor("#FFFFFF"));
					vi.setBackgroundResource(R.drawable.list_selector3);
				}
			}

			if (colors == 357690287) {

				if(selection[k] == 1) {
					text.setTextColor(Color.parseColor("#00FF0C"));
					vi.setBackgroundResource(R.drawable.blacklineon3);
				} else {
					text.setTextColor(Color.parseColor("#FFFFFF"));
					vi.setBackgroundResource(R.drawable.list_selector3);
				}
			}

			if (colors == 498875903) {

				if(selection[k] == 1) {
					text.setTextColor(Color.parseColor("#00FF0C"));
					vi.setBackgroundResource(R.drawable.blacklineon3);
				} else {
					text.setTextColor(Color.parseColor("#FFFFFF"));
					vi.setBackgroundResource(R.drawable.list_selector3);
				}
			}

			// Shows the cached thumbnail at once if there is one; otherwise the placeholder is
			// shown and a background decode is queued.
			imageLoader.DisplayImage(files.get(k).getPath(),activity, image);

			// Sizes are divided by 1024 at each step, so the MB and GB figures are binary units.
			double bytes = files.get(k).length();
			double kilobytes = (bytes / 1024);
			double megabytes = (kilobytes / 1024);
			double gigabytes = (megabytes / 1024);

			// The label keeps the leading digits of the double's text, truncating rather than
			// rounding: 532 bytes gives "532.0" and "532 B", and 1500 bytes gives 1.46484375 and
			// "1 KB".
			if(bytes < 1024) 
			{
				if (bytes < 10)
				{
					s = String.valueOf(bytes);
					s1 = s.substring(0,1) + " " + "B";
				}

				if (bytes >= 10 && bytes < 100)
				{
					s = String.valueOf(bytes);
					s1 = s.substring(0,2) + " " + "B";
				}

				if (bytes >= 100 && bytes < 1000)
				{
					s = String.valueOf(bytes);
					s1 = s.substring(0,3) + " " + "B";
				}
				// 1000 to 1023 bytes still fall in this range, giving four digits, "1000 B" to
				// "1023 B".
				if (bytes >= 1000)
				{
					s = String.valueOf(bytes);
					s1 = s.substring(0,4) + " " + "B";
				}
			}

			if(bytes >= 1024 && bytes < 1048576) 
			{
				if(kilobytes < 10)
				{
					s = String.valueOf(kilobytes);
					s1 = s.substring(0,1) + " " + "KB";
				}

				if(kilobytes >= 10 && kilobytes < 100)
				{
					s = String.valueOf(kilobytes);
					s1 = s.substring(0,2) + " " + "KB";
				}

				if(kilobytes >= 100 && kilobytes < 1000)
				{
					s = String.valueOf(kilobytes);
					s1 = s.substring(0,3) + " " + "KB";
				}
				// 1000 to about 1023.99 KB stays in kilobytes with four digits, for example "1010
				// KB".
				if(kilobytes >= 1000)
				{
					s = String.valueOf(kilobytes);
					s1 = s.substring(0,4) + " " + "KB";
				}	
			}

			// Example: 15,000,000 bytes is about 14.305 MB, whose text is cut to "14 MB".
			if (bytes >= 1048576 && bytes < 1073741824)
			{
				if(megabytes < 10)
				{
					s = String.valueOf(megabytes);
					s1 = s.substring(0,1) + " " + "MB";
				}

				if(megabytes >= 10 && megabytes < 100)
				{
					s = String.valueOf(megabytes);
					s1 = s.substring(0,2) + " " + "MB";
				}

				if(megabytes >= 100 && megabytes < 1000)
				{
					s = String.valueOf(megabytes);
					s1 = s.substring(0,3) + " " + "MB";
				}
				if(megabytes >= 1000)
				{
					s = String.valueOf(megabytes);
					s1 = s.substring(0,4) + " " + "MB";
				}

			}

			// From 1 GiB upward, the same truncation is applied to gigabytes.
			if (bytes >= 1073741824)
			{
				if (gigabytes < 10)
				{
					s = String.valueOf(gigabytes);
					s1 = s.substring(0,1) + " " + "GB";
				}

				if (gigabytes >= 10 && gigabytes < 100)
				{
					s = String.valueOf(gigabytes);
					s1 = s.substring(0,2) + " " + "GB";
				}

				if (gigabytes >= 100 && gigabytes < 1000)
				{
					s = String.valueOf(gigabytes);
					s1 = s.substring(0,3) + " " + "GB";
				}

				if(gigabytes >= 1000)
				{
					s = String.valueOf(gigabytes);
					s1 = s.substring(0,4) + " " + "GB";
				}
			}

			// java.sql.Date extends java.util.Date, so the formatter accepts it; the time is shown
			// in the device's default time zone.
			final long modTime = files.get(k).lastModified (); 
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			text2.setText(s1);
			text3.setText(dateFormat.format(new Date(modTime)));	
			// The third line shows the containing folder, which is the path up to its last slash.
			text4.setText(files.get(k).getPath().substring(0, files.get(k).getPath().lastIndexOf("/")));

			// Secondary text colours per theme. Only 16927467 uses #555555 for size and date; the
			// folder line is cyan for most themes and orange for 217650438.
			if (colors == 681207636) {
				text2.setTextColor(Color.parseColor("#D3D3D3"));
				text3.setTextColor(Color.parseColor("#D3D3D3"));
				text4.setTextColor(Color.parseColor("#00FFFF"));
			}
			if (colors == 16927467) {
				text2.setTextColor(Color.parseColor("#555555"));
				text3.setTextColor(Color.parseColor("#555555"));	
				text4.setTextColor(Color.parseColor("#0072FF"));
			}

			if (colors == 81637357) {
				text2.setTextColor(Color.parseColor("#D3D3D3"));
				text3.setTextColor(Color.parseColor("#D3D3D3"));
				text4.setTextColor(Color.parseColor("#00FFFF"));
			}

			if (colors == 217650438) {
				text2.setTextColor(Color.parseColor("#D3D3D3"));
				text3.setTextColor(Color.parseColor("#D3D3D3"));
				text4.setTextColor(Color.parseColor("#FF9C00"));
			}

			if (colors == 357690287) {
				text2.setTextColor(Color.parseColor("#D3D3D3"));
				text3.setTextColor(Color.parseColor("#D3D3D3"));
				text4.setTextColor(Color.parseColor("#00FFFF"));
			}

			if (colors == 498875903) {
				text2.setTextColor(Color.parseColor("#D3D3D3"));
				text3.setTextColor(Color.parseColor("#D3D3D3"));
				text4.setTextColor(Color.parseColor("#00FFFF"));
			}

			return vi;  

		}

		/**
		 * Per-adapter thumbnail loader. The UI thread records which URL each ImageView wants and
		 * pushes decode requests; a single background thread pops them, decodes, caches and posts
		 * the result back to the view.
		 */
		public class ImageLoader {

			MemoryCache memoryCache=new MemoryCache();
			/**
			 * Weak keys let views the list has dropped be garbage collected; the synchronized
			 * wrapper is needed because the loader thread reads entries while the UI thread writes
			 * them.
			 */
			private Map<ImageView, String> imageViews=Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
			FileCache fileCache;
			final int stub_id=R.drawable.photos;
			PhotosQueue photosQueue=new PhotosQueue();
			/**
			 * Created with the loader but started only by the first queuePhoto call.
			 */
			PhotosLoader photoLoaderThread=new PhotosLoader();

			public ImageLoader(Context context){
				// Runs the decode thread below normal priority so that scrolling on the UI thread
				// takes precedence.
				photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
				fileCache=new FileCache(context);
			}

			/**
			 * The view's wanted URL is recorded before anything else, so the loader later drops
			 * any result for a different URL that was queued for this same view.
			 */
			public void DisplayImage(String url, Activity activity, ImageView imageView)
			{
				imageViews.put(imageView, url);
				Bitmap bitmap=memoryCache.get(url);
				if(bitmap!=null)
					imageView.setImageBitmap(bitmap);
				else
				{
					queuePhoto(url, activity, imageView);
					imageView.setImageResource(stub_id);
				}
			}

			/**
			 * Replaces any request already pending for this view, so a recycled view loads only
			 * the latest file bound to it.
			 */
			private void queuePhoto(String url, Activity activity, ImageView imageView)
			{
				photosQueue.Clean(imageView);
				PhotoToLoad p=new PhotoToLoad(url, imageView);
				synchronized(photosQueue.photosToLoad){
					photosQueue.photosToLoad.push(p);
					// Push and notifyAll happen under the stack's lock, the same lock the loader
					// waits on, which wakes it if it is idle.
					photosQueue.photosToLoad.notifyAll();
				}
				// Only a thread still in the NEW state is started; once stopThread has ended the
				// thread, this loader stays idle.
				if(photoLoaderThread.getState()==Thread.State.NEW)
					photoLoaderThread.start(); 
			}

			/**
			 * Two-pass decode: first read the dimensions, then decode at a power-of-two sample
			 * size. For a 1000x800 image the loop goes 500x400, 250x200, 125x100, stops at scale
			 * 8, and the decode gives about 125x100.
			 */
			private Bitmap getBitmap(String url) 
			{

				try {  
					Bitmap bm = null;
					BitmapFactory.Options o = new BitmapFactory.Options();   
					// With inJustDecodeBounds set, only outWidth and outHeight are filled and no
					// pixels are allocated. For an undecodable file BitmapFactory reports -1, the
					// loop stops at once and the second decode yields null.
					o.inJustDecodeBounds = true;  
					BitmapFactory.decodeFile(url,o);   
					int width_tmp=o.outWidth; 
					int height_tmp=o.outHeight;     
					int scale=1;    
					// halve the sample size until either side would drop below 70 px
					while(true){         
						if(width_tmp/2<70 || height_tmp/2<70)        
							break;         
						width_tmp/=2;         
						height_tmp/=2;         
						scale*=2;     
					}      
					BitmapFactory.Options o2 = new BitmapFactory.Options();     
					o2.inSampleSize = scale;  
					bm = BitmapFactory.decodeFile(url,o2);  
					Bitmap bitmap = null;
					if(bm != null) {
						// Every thumbnail is stretched to 200x200 whatever its aspect ratio;
						// passing false skips bilinear filtering.
						bitmap=Bitmap.createScaledBitmap(bm , 200, 200, false);  
					}   

					return bitmap; 
				}
				catch (OutOfMemoryError e) {
					memoryCache.clear();
					fileCache.clear();
					return null;
				}   


			}

			/**
			 * Pairs a path with the view that asked for it, so the loader can check whether the
			 * view still wants that path.
			 */
			private class PhotoToLoad
			{
				public String url;
				public ImageView imageView;

				public PhotoToLoad(String u, ImageView i){
					url=u; 
					imageView=i;
				}
			}

			class PhotosQueue
			{
				/**
				 * Used as a stack, so the most recently queued thumbnail is decoded first. Every
				 * push, pop and Clean holds this object's lock.
				 */
				private Stack<PhotoToLoad> photosToLoad=new Stack<PhotoToLoad>();

				/**
				 * Removes every pending request for one view. j advances only when nothing is
				 * removed, because remove shifts the next entry into slot j.
				 */
				public void Clean(ImageView image)
				{
					synchronized(photosToLoad){
					for(int j=0 ;j<photosToLoad.size();){
						if(photosToLoad.get(j).imageView==image)
							photosToLoad.remove(j);
						else ++j;
					}
					}
				}
			}

			/**
			 * Loop run by the loader thread: wait while the stack is empty, pop the newest
			 * request, decode it, cache it, and post it to the UI only if the view still wants it.
			 */
			class PhotosLoader extends Thread {
				public void run() {
					try {
						do {
							// The cheap check runs outside the lock; the size is checked again
							// under the lock before waiting, so a push that lands between the two
							// checks is not missed.
							if(photosQueue.photosToLoad.size()==0)
								synchronized(photosQueue.photosToLoad){
									if(photosQueue.photosToLoad.size()==0) photosQueue.photosToLoad.wait();
								}
							if(photosQueue.photosToLoad.size()!=0){
								PhotoToLoad photoToLoad;
								synchronized(photosQueue.photosToLoad){
									// Clean on the UI thread can empty the stack after the outer
									// check; continue then jumps to the loop condition and goes
									// round again.
									if(photosQueue.photosToLoad.size()==0) continue;
									photoToLoad=photosQueue.photosToLoad.pop();
								}
								Bitmap bmp=getBitmap(photoToLoad.url);
								// The result is cached even when it is null, that is, when the
								// decode failed.
								memoryCache.put(photoToLoad.url, bmp);    
								String tag=imageViews.get(photoToLoad.imageView);
								// A recycled view that has since been bound to another file keeps
								// its own image; the stale result is only cached, not shown.
								if(tag!=null && tag.equals(photoToLoad.url)){
									BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad.imageView);
									// The rows are inflated through the activity's inflater, so
									// each view's context is the activity and runOnUiThread can be
									// reached from it.
									Activity a=(Activity)photoToLoad.imageView.getContext();
									a.runOnUiThread(bd);
								}
							}
							// Interruption is checked between requests; an interrupt that arrives
							// during wait throws instead, and the empty catch below ends run.
							if(Thread.interrupted())
								break;
						} while(true);
					} catch (InterruptedException e) {}
				}
			}

			/**
			 * Runs on the UI thread and sets the decoded thumbnail, or the placeholder when the
			 * decode returned null.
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
						imageView.setImageResource(stub_id);
				}
			}

			/**
			 * Interrupts the loader thread, which ends at its next wait or after finishing the
			 * current request.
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
	 * Adapter over files_sort. Positions here are positions in the filtered list, and the marks in
	 * selection at those same indexes belong to the filtered entries.
	 */
	public class MyCustomAdapter2 extends BaseAdapter {  

		private Activity activity;
		private LayoutInflater inflater=null;
		public ImageLoader imageLoader; 

		public MyCustomAdapter2(Activity a, List<File> files) {
			activity = a;
			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader=new ImageLoader(activity.getApplicationContext());
		}

		public int getCount() {  
			// The count comes from the activity's files_sort field, which the search watcher
			// rebuilds before it creates this adapter.
			return files_sort.size();  
		}  

		public Object getItem(int position) {  
			return position;  
		}  

		public long getItemId(int position) {  
			return position;  
		}   

		/**
		 * Binds a filtered entry the same way MyCustomAdapter does, reading files_sort instead of
		 * files.
		 */
		public View getView(final int k, View convertView, ViewGroup parent) {
			View vi = convertView;    
			if (convertView == null) {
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
			// The position carried by the listener is a position in the filtered list, matching
			// how selection is indexed while a filter is active.
			image.setOnClickListener(new imageViewClickListener(k));
			text.setText(files_sort.get(k).getName());

			if (colors == 681207636) {

				if(selection[k] == 1) {
					text.setTextColor(Color.parseColor("#81C629"));
					vi.setBackgroundResource(R.drawable.blacklineon);
				} else {
					text.setTextColor(Color.parseColor("#FFFFFF"));

					vi.setBackgroundResource(R.drawable.list_selector);
				}

			}

			if (colors == 16927467) {

				if(selection[k] == 1) {
					text.setTextColor(Color.parseColor("#1A294A"));
					vi.setBackgroundResource(R.drawable.blacklineon2);
				} else {
					text.setTextColor(Color.parseColor("#555555"));
					vi.setBackgroundResource(R.drawable.list_selector2);
				}
			}

			if (colors == 81637357) {

				if(selection[k] == 1) {
					text.setTextColor(Color.parseColor("#81C629"));
					vi.setBackgroundResource(R.drawable.blacklineon);
				} else {
					text.setTextColor(Color.parseColor("#FFFFFF"));
					vi.setBackgroundResource(R.drawable.list_selector);
				}
			}

			if (colors == 217650438) {

				if(selection[k] == 1) {
					text.setTextColor(Color.parseColor("#EAFF00"));
					vi.setBackgroundResource(R.drawable.blacklineon3);
				} else {
					text.setTextColor(Color.parseColor("#FFFFFF"));
					vi.setBackgroundResource(R.drawable.list_selector3);
				}
			}

			if (colors == 357690287) {

				if(selection[k] == 1) {
					text.setTextColor(Color.parseColor("#00FF0C"));
					vi.setBackgroundResource(R.drawable.blacklineon3);
				} else {
					text.setTextColor(Color.parseColor("#FFFFFF"));
					vi.setBackgroundResource(R.drawable.list_selector3);
				}
			}

			if (colors == 498875903) {

				if(selection[k] == 1) {
					text.setTextColor(Color.parseColor("#00FF0C"));
					vi.setBackgroundResource(R.drawable.blacklineon3);
				} else {
					text.setTextColor(Color.parseColor("#FFFFFF"));
					vi.setBackgroundResource(R.drawable.list_selector3);
				}
			}

			// Thumbnails for filtered entries go through this adapter's own ImageLoader.
			imageLoader.DisplayImage(files_sort.get(k).getPath(),activity, image);


			double bytes = files_sort.get(k).length();
			double kilobytes = (bytes / 1024);
			double megabytes = (kilobytes / 1024);
			double gigabytes = (megabytes / 1024);

			// Same truncated size label as in MyCustomAdapter: 2048 bytes gives 2.0 KB and "2 KB".
			if(bytes < 1024) 
			{
				if (bytes < 10)
				{
					s = String.valueOf(bytes);
					s1 = s.substring(0,1) + " " + "B";
				}

				if (bytes >= 10 && bytes < 100)
				{
					s = String.valueOf(bytes);
					s1 = s.substring(0,2) + " " + "B";
				}

				if (bytes >= 100 && bytes < 1000)
				{
					s = String.valueOf(bytes);
					s1 = s.substring(0,3) + " " + "B";
				}
				if (bytes >= 1000)
				{
					s = String.valueOf(bytes);
					s1 = s.substring(0,4) + " " + "B";
				}
			}

			if(bytes >= 1024 && bytes < 1048576) 
			{
				if(kilobytes < 10)
				{
					s = String.valueOf(kilobytes);
					s1 = s.substring(0,1) + " " + "KB";
				}

				if(kilobytes >= 10 && kilobytes < 100)
				{
					s = String.valueOf(kilobytes);
					s1 = s.substring(0,2) + " " + "KB";
				}

				if(kilobytes >= 100 && kilobytes < 1000)
				{
					s = String.valueOf(kilobytes);
					s1 = s.substring(0,3) + " " + "KB";
				}
				if(kilobytes >= 1000)
				{
					s = String.valueOf(kilobytes);
					s1 = s.substring(0,4) + " " + "KB";
				}	
			}

			if (bytes >= 1048576 && bytes < 1073741824)
			{
				if(megabytes < 10)
				{
					s = String.valueOf(megabytes);
					s1 = s.substring(0,1) + " " + "MB";
				}

				if(megabytes >= 10 && megabytes < 100)
				{
					s = String.valueOf(megabytes);
					s1 = s.substring(0,2) + " " + "MB";
				}

				if(megabytes >= 100 && megabytes < 1000)
				{
					s = String.valueOf(megabytes);
					s1 = s.substring(0,3) + " " + "MB";
				}
				if(megabytes >= 1000)
				{
					s = String.valueOf(megabytes);
					s1 = s.substring(0,4) + " " + "MB";
				}

			}

			if (bytes >= 1073741824)
			{
				if (gigabytes < 10)
				{
					s = String.valueOf(gigabytes);
					s1 = s.substring(0,1) + " " + "GB";
				}

				if (gigabytes >= 10 && gigabytes < 100)
				{
					s = String.valueOf(gigabytes);
					s1 = s.substring(0,2) + " " + "GB";
				}

				if (gigabytes >= 100 && gigabytes < 1000)
				{
					s = String.valueOf(gigabytes);
					s1 = s.substring(0,3) + " " + "GB";
				}

				if(gigabytes >= 1000)
				{
					s = String.valueOf(gigabytes);
					s1 = s.substring(0,4) + " " + "GB";
				}
			}

			// The date and folder lines are built the same way as in MyCustomAdapter, from the
			// filtered entry.
			final long modTime = files_sort.get(k).lastModified (); 
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			text2.setText(s1);
			text3.setText(dateFormat.format(new Date(modTime)));
			text4.setText(files_sort.get(k).getPath().substring(0, files_sort.get(k).getPath().lastIndexOf("/")));
			if (colors == 681207636) {
				text2.setTextColor(Color.parseColor("#D3D3D3"));
				text3.setTextColor(Color.parseColor("#D3D3D3"));
				text4.setTextColor(Color.parseColor("#00FFFF"));
			}

			if (colors == 16927467) {
				text2.setTextColor(Color.parseColor("#555555"));
				text3.setTextColor(Color.parseColor("#555555"));
				text4.setTextColor(Color.parseColor("#0072FF"));
			}
			if (colors == 81637357) {
				text2.setTextColor(Color.parseColor("#D3D3D3"));
				text3.setTextColor(Color.parseColor("#D3D3D3"));
				text4.setTextColor(Color.parseColor("#00FFFF"));
			}
			if (colors == 217650438) {
				text2.setTextColor(Color.parseColor("#D3D3D3"));
				text3.setTextColor(Color.parseColor("#D3D3D3"));
				text4.setTextColor(Color.parseColor("#FF9C00"));
			}
			if (colors == 357690287) {
				text2.setTextColor(Color.parseColor("#D3D3D3"));
				text3.setTextColor(Color.parseColor("#D3D3D3"));
				text4.setTextColor(Color.parseColor("#00FFFF"));
			}
			if (colors == 498875903) {
				text2.setTextColor(Color.parseColor("#D3D3D3"));
				text3.setTextColor(Color.parseColor("#D3D3D3"));
				text4.setTextColor(Color.parseColor("#00FFFF"));
			}
			return vi;  
		}

		/**
		 * A separate copy of the thumbnail loader, holding its own caches, request stack and
		 * thread for this adapter.
		 */
		public class ImageLoader {

			MemoryCache memoryCache=new MemoryCache();
			private Map<ImageView, String> imageViews=Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
			FileCache fileCache;
			final int stub_id=R.drawable.photos;
			PhotosQueue photosQueue=new PhotosQueue();
			PhotosLoader photoLoaderThread=new PhotosLoader();

			public ImageLoader(Context context){
				photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
				fileCache=new FileCache(context);
			}

			public void DisplayImage(String url, Activity activity, ImageView imageView)
			{
				imageViews.put(imageView, url);
				Bitmap bitmap=memoryCache.get(url);
				if(bitmap!=null)
					imageView.setImageBitmap(bitmap);
				else
				{
					queuePhoto(url, activity, imageView);
					imageView.setImageResource(stub_id);
				}
			}

			private void queuePhoto(String url, Activity activity, ImageView imageView)
			{
				// Clears older requests for this view before pushing, so a recycled view shows
				// only its latest file.
				photosQueue.Clean(imageView);
				PhotoToLoad p=new PhotoToLoad(url, imageView);
				synchronized(photosQueue.photosToLoad){
					photosQueue.photosToLoad.push(p);
					photosQueue.photosToLoad.notifyAll();
				}
				if(photoLoaderThread.getState()==Thread.State.NEW)
					photoLoaderThread.start(); 
			}

			private Bitmap getBitmap(String url) 
			{

				try {  
					Bitmap bm = null;
					BitmapFactory.Options o = new BitmapFactory.Options();   
					o.inJustDecodeBounds = true;  
					BitmapFactory.decodeFile(url,o);   
					int width_tmp=o.outWidth; 
					int height_tmp=o.outHeight;     
					int scale=1;    
					// halve the sample size until either side would drop below 70 px
					while(true){         
						if(width_tmp/2<70 || height_tmp/2<70)        
							break;         
						width_tmp/=2;         
						height_tmp/=2;         
						scale*=2;     
					}      
					BitmapFactory.Options o2 = new BitmapFactory.Options();     
					o2.inSampleSize = scale;  
					bm = BitmapFactory.decodeFile(url,o2);  
					Bitmap bitmap = null;
					if(bm != null) {
						bitmap=Bitmap.createScaledBitmap(bm , 200, 200, false);  
					}   

					return bitmap; 
				}
				catch (OutOfMemoryError e) {
					memoryCache.clear();
					fileCache.clear();
					return null;
				}   


			}

			private class PhotoToLoad
			{
				public String url;
				public ImageView imageView;

				public PhotoToLoad(String u, ImageView i){
					url=u; 
					imageView=i;
				}
			}

			class PhotosQueue
			{
				private Stack<PhotoToLoad> photosToLoad=new Stack<PhotoToLoad>();

				public void Clean(ImageView image)
				{
					synchronized(photosToLoad){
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
						do {
							// The lock-free check is repeated under the lock before waiting, just
							// as in the other loader.
							if(photosQueue.photosToLoad.size()==0)
								synchronized(photosQueue.photosToLoad){
									if(photosQueue.photosToLoad.size()==0) photosQueue.photosToLoad.wait();
								}
							if(photosQueue.photosToLoad.size()!=0){
								PhotoToLoad photoToLoad;
								synchronized(photosQueue.photosToLoad){
									if(photosQueue.photosToLoad.size()==0) continue;
									photoToLoad=photosQueue.photosToLoad.pop();
								}
								Bitmap bmp=getBitmap(photoToLoad.url);
								memoryCache.put(photoToLoad.url, bmp);    
								String tag=imageViews.get(photoToLoad.imageView);
								// A stale result for a view that has been rebound is cached but
								// not displayed.
								if(tag!=null && tag.equals(photoToLoad.url)){
									BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad.imageView);
									Activity a=(Activity)photoToLoad.imageView.getContext();
									a.runOnUiThread(bd);
								}
							}
							if(Thread.interrupted())
								break;
						} while(true);
					} catch (InterruptedException e) {}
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
						imageView.setImageResource(stub_id);
				}
			}

			/**
			 * The search watcher calls this on adapter2's loader before it replaces adapter2 with
			 * a new one.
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
	 * Thumbnail tap listener that works outside selection mode too: it shows the bar, turns on
	 * selection mode and toggles the mark at its position. Unmarking the last marked item turns
	 * selection mode off again.
	 */
	class imageViewClickListener implements View.OnClickListener {

		int position;

		public imageViewClickListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			// The bar is shown before the toggle; if the toggle brings the count to 0, the block
			// below hides it again.
			check_all.setVisibility(View.VISIBLE);
			clear_all.setVisibility(View.VISIBLE);
			share_all.setVisibility(View.VISIBLE);
			delete_all.setVisibility(View.VISIBLE);
			cancel_all.setVisibility(View.VISIBLE);
			footer.setVisibility(View.VISIBLE);
			onoff = 1;
			if(selection[position] == 1){
				selection[position] = 0;
				checknum--;

				// Example: with one item marked, tapping its thumbnail drops checknum to 0, which
				// hides the bar and sets onoff back to 0.
				if (checknum == 0) {
					check_all.setVisibility(View.GONE);
					clear_all.setVisibility(View.GONE);
					share_all.setVisibility(View.GONE);
					delete_all.setVisibility(View.GONE);
					cancel_all.setVisibility(View.GONE);
					footer.setVisibility(View.GONE);
					onoff = 0;
				}

				// Redraws the adapter that is on screen so the mark colour and background change
				// at once.
				if (textlength == 0) {
					adapter.notifyDataSetChanged();
				} else {
					adapter2.notifyDataSetChanged();
				}
			} else {  
				selection[position] = 1;
				checknum++;
				if (textlength == 0) {
					adapter.notifyDataSetChanged();
				} else {
					adapter2.notifyDataSetChanged();
				}
			}
		}
	}

}
