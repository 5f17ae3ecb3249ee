/*
 * Lists audio files from device storage and lets the user open, share, rename or delete them,
 * singly or in a multi-selection mode, with a name-prefix filter. backgroundLoadListView reads
 * paths from a cache text file into files, sorts them by saved preferences and binds
 * MyCustomAdapter to a ListView or GridView. backgroundLoadListView2 rebuilds that cache by a
 * recursive scan, then restarts the activity with CheckFinish 1 so the new instance reads the
 * cache instead of scanning again. The int array selection, counted by checknum, marks chosen rows
 * by position in the showing list. textlength decides whether files with adapter or files_sort
 * with adapter2 is live.
 */
package com.lornerex.explorer.python.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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

public class Music extends Activity {
	/**
	 * Full list of cached paths after sorting; when textlength is 0, every row position, selection
	 * index and click handler refers to this list.
	 */
	private List<File> files;											//匯入檔案用這個
	/**
	 * Subset of files whose names start with the filter text, kept in the same order as files; it
	 * is never longer than files, so its positions fit inside selection.
	 */
	private List<File> files_sort;
	private EditText edittext;
	private ImageButton check_all;
	private ImageButton clear_all;
	private ImageButton share_all;
	private ImageButton delete_all;
	private ImageButton cancel_all;
	/**
	 * Read from preference search_method; when it is 1, a start without CheckFinish 1 rescans
	 * storage before showing anything.
	 */
	private int searchmethod;
	private ImageView footer;
	/**
	 * Sort key read from preferences in onCreate: 0 by size, 1 by name, 2 by last modified; any
	 * other value leaves the cache file order.
	 */
	private int sortby1=1;
	/**
	 * Sort direction: 1 keeps the comparator's ascending order, 2 reverses it.
	 */
	private int sortby2=1;
	/**
	 * Choice pending in the sort dialog; onCreate sets it equal to sortby1, so confirming without
	 * tapping an item keeps the current key.
	 */
	private int sortbyposition;
	/**
	 * Intent extra that is 1 when this instance was started by its own restart after a scan,
	 * layout switch or sort change; it stops backgroundLoadListView from starting another scan.
	 */
	private int CheckFinish=0;
	private MyCustomAdapter adapter;
	private MyCustomAdapter2 adapter2;
	/**
	 * Name of the row a context menu action or bulk delete works on, set again for each action.
	 */
	private String listItemName;
	private ProgressDialog bar;
	/**
	 * Full path of the current row; onCreateContextMenu sets it and onContextItemSelected later
	 * opens or shares it, so that method depends on the menu having just been built.
	 */
	private String fileName;
	/**
	 * Parent folder of fileName, cut at the last slash; rename and single delete rebuild paths
	 * from it plus listItemName.
	 */
	private String fileName2;
	private File cacheDir;
	private File FileMusic;
	/**
	 * These view fields are overwritten by every getView call and point at the row being bound
	 * only during that call.
	 */
	private TextView text;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private ImageView image;
	private TextView tv;
	/**
	 * Scratch strings for the size label; as fields, they carry over from one getView call to the
	 * next.
	 */
	private String rawSize;
	private String sizeText;
	private ListView listView1;
	private GridView gridView1;
	/**
	 * One int per entry of files, 1 for selected and 0 otherwise, sized when the list is built; in
	 * filtered mode only its first files_sort.size() slots are used, indexed by files_sort
	 * positions.
	 */
	private int[] selection;
	/**
	 * Number of 1s in selection as kept by each toggle; share and delete only show a message when
	 * it is 0.
	 */
	private int checknum=0;
	/**
	 * Theme code from preference colorview; six fixed values choose backgrounds and text colours,
	 * and any other value, including the default 0, leaves the layout's own look.
	 */
	private int colors;
	private RelativeLayout v;
	/**
	 * Layout choice: 888 shows listView1 with one row layout, 777 shows gridView1 with the other;
	 * 888 is used when no preference is stored.
	 */
	private int changeview=888;
	/**
	 * 1 while the selection toolbar is shown; then item clicks toggle selection instead of opening
	 * files, and no context menu is built.
	 */
	private int onoff=0;
	/**
	 * Length of the filter text after the last change; 0 means files and adapter are live,
	 * anything else means files_sort and adapter2.
	 */
	private int textlength=0;
	/**
	 * All four fields hold the same default SharedPreferences, each used for a different set of
	 * keys.
	 */
	SharedPreferences app_preferences;
	SharedPreferences app_preferences2;
	SharedPreferences app_preferences5;
	SharedPreferences app_preferences6;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //remove actionbar 
 
        app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
			
		app_preferences2 = PreferenceManager.getDefaultSharedPreferences(this);
		
		app_preferences5 = PreferenceManager.getDefaultSharedPreferences(this);
		
		app_preferences6 = PreferenceManager.getDefaultSharedPreferences(this);

		// Each getInt falls back to the field's current value, so the field initialisers above act
		// as the defaults.
		changeview=app_preferences.getInt("changeview", changeview);
		
		colors=app_preferences2.getInt("colorview", colors);
		
		searchmethod=app_preferences5.getInt("search_method", searchmethod);
		
		sortby1=app_preferences6.getInt("sortmode1", sortby1);
	    
		sortby2=app_preferences6.getInt("sortmode2", sortby2);
		
		sortbyposition=sortby1;
		
		Intent i = getIntent();
	    // Defaults to 0 on a normal launch; the restarts started by this class pass 1.
	    CheckFinish= i.getIntExtra("CheckFinish", CheckFinish);
	    
	    if(changeview==888){
	    setContentView(R.layout.listview_main);
	    }
	    
	    if(changeview==777){
	    setContentView(R.layout.listview_main2);
	    }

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
		
		// The toolbar and its footer line start hidden; they appear only in selection mode, when
		// onoff is 1.
		check_all.setVisibility(View.GONE);
		clear_all.setVisibility(View.GONE);
		share_all.setVisibility(View.GONE);
		delete_all.setVisibility(View.GONE);
		cancel_all.setVisibility(View.GONE);
		footer.setVisibility(View.GONE);
		
		v = (RelativeLayout) findViewById(R.id.ListColor);
		
		// The six theme codes are checked one by one; 16927467 uses the second set of drawables
		// and grey message text, while the other five give white text on their own backgrounds.
		if(colors==681207636){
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
		
		if(colors==16927467){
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
		
		if(colors==81637357){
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
		
		if(colors==217650438){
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
		
		if(colors==357690287){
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
		
		if(colors==498875903){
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
		
		// Without mounted storage nothing is loaded and only the message text is shown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //檢查SDcard whether exist 
		
			// Loading runs off the UI thread; the views are wired up only when it finishes, in
			// onPostExecute.
			backgroundLoadListView bgLLV = new backgroundLoadListView ();
	        bgLLV.execute ();
		} 
		
		else {
			tv.setText(R.string.tv_2);
		}
	}
	
	/**
	 * Click handler for a row's icon; it captures the row position when getView binds the row, so
	 * tapping the icon toggles that row even when selection mode was off.
	 */
	class imageViewClickListener implements View.OnClickListener {
        int position;       
        public imageViewClickListener(int pos) {               
               position = pos;
        }
        
        public void onClick(View v) {
        	
        	// Tapping an icon always enters selection mode first; if the tap turns the last
        	// selected row off, the block below leaves it again.
        	check_all.setVisibility(View.VISIBLE);
    		clear_all.setVisibility(View.VISIBLE);
    		share_all.setVisibility(View.VISIBLE);
    		delete_all.setVisibility(View.VISIBLE);
    		cancel_all.setVisibility(View.VISIBLE);
    		footer.setVisibility(View.VISIBLE);
        	onoff=1;
        	
        	// Toggle: 1 becomes 0 with checknum down, 0 becomes 1 with checknum up, then the live
        	// adapter redraws so the row colour follows the new state.
        	if (selection[position] == 1) {

    			selection[position] = 0;
    			checknum--;
    			if(checknum==0){
    			check_all.setVisibility(View.GONE);
        		clear_all.setVisibility(View.GONE);
        		share_all.setVisibility(View.GONE);
        		delete_all.setVisibility(View.GONE);
        		cancel_all.setVisibility(View.GONE);
        		footer.setVisibility(View.GONE);
        		onoff=0;
    			}
    			
    			if(textlength==0){
        			adapter.notifyDataSetChanged();
            		}else{
            			adapter2.notifyDataSetChanged();
            	}
    			
    		} 
    		
    		else {
    			selection[position] = 1;
    			checknum++;
    			if(textlength==0){
        			adapter.notifyDataSetChanged();
            		}else{
            			adapter2.notifyDataSetChanged();
            	}
    		}
        }
	}
	
	/**
	 * doInBackground runs on a worker thread and onPostExecute on the UI thread, so files is
	 * filled before any view reads it.
	 */
	public class backgroundLoadListView extends AsyncTask<Void, Void, Void> { //從快取檔案讀取檔案清單

		protected void onPreExecute() {
 
        }

		@Override
		protected Void doInBackground(Void... params) { 

			// The cache path is fixed relative to the external storage root; if the folder or
			// FileMusic.txt is missing, files stays empty and the empty-list message appears.
			cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
	      	   
	      	boolean exists = cacheDir.exists();
	        
	        try {
	        		if(exists){  
	        			FileMusic = new File(cacheDir + "/FileMusic.txt");
	        			
	        			if (FileMusic.exists()) {
	        			FileReader reader = new FileReader(FileMusic);
	        			BufferedReader br = new BufferedReader(reader);
	        			String line;
	        			
	        			    // Each line of the cache file is one path as written by
	        			    // recursiveFileFind, turned back into a File in file order.
	        			    while ((line = br.readLine()) != null) {
	        			    	files.add(new File(line));
	        				}
	        			    reader.close();
	        			}
	        		}
	        	
	        } catch (IOException e) {
	        	e.printStackTrace();
	        }
			return null;
		}

		protected void onPostExecute(Void result) { //把檔案匯入listview
			
			// A scan starts only when the scan-mode preference is 1 and this start is not a
			// post-scan restart; the scan restarts the activity with CheckFinish 1, which then
			// lands in the else branch instead of looping.
			if(searchmethod==1&&CheckFinish!=1){
				backgroundLoadListView2 bgLLV2 = new backgroundLoadListView2 ();
		    	bgLLV2.execute();
			}
			
			else {
			// Sized once from files so every row position has a slot, all starting at 0.
			selection = new int[files.size()];
			
			// For example, sortby1 2 with sortby2 2 sorts by last-modified time ascending and then
			// reverses, putting the newest file first.
			if(sortby1==0&&sortby2==1){
			Collections.sort(files, new SortFileSize());
			  }
			if(sortby1==0&&sortby2==2){
			Collections.sort(files, new SortFileSize());
			Collections.reverse(files);
			 }
			
			if(sortby1==1&&sortby2==1){
			Collections.sort(files, new SortFileName());
			  }
			if(sortby1==1&&sortby2==2){
			Collections.sort(files, new SortFileName());
			Collections.reverse(files);
			 }
			
			if(sortby1==2&&sortby2==1){
			Collections.sort(files, new SortFileLastModified());  
			}
			if(sortby1==2&&sortby2==2){
			Collections.sort(files, new SortFileLastModified());        
			Collections.reverse(files);
			}
			
			// The constructor's list argument is not kept; the adapter reads the outer files field
			// directly.
			adapter = new MyCustomAdapter(Music.this, files);

			// An empty cache shows the no-files text while the adapter still binds with zero rows.
			if(files.size()==0){
				tv.setText(R.string.tv);
			}
			
			// The list and grid branches below match apart from the view they bind; a change to
			// one needs the same change in the other.
			if(changeview==888){
			listView1 = (ListView) findViewById(R.id.listView1);

			listView1.setAdapter(adapter);
			
			// Registering makes long presses call onCreateContextMenu with this view's id.
			registerForContextMenu(listView1);
			
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() { //點選開啟檔案
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {

					// Outside selection mode a tap opens the tapped file; position refers to files
					// when no filter text is set and to files_sort otherwise, because that is what
					// the bound adapter shows.
					if(onoff==0){

						if(textlength==0){
					
						fileName = files.get(position).getPath();
						
						
				        try {
				        
				        	Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

				        	// The audio MIME type asks the system for an app that plays audio; if
				        	// none exists, ActivityNotFoundException is caught and a search URI is
				        	// opened instead.
				        	intent.setDataAndType(Uri.fromFile(new File(fileName)), "audio/*");
				        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        	startActivity(intent);

						} catch (ActivityNotFoundException e) { 

							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=music")); 
							startActivity(intent);
						
							}
						
						}else{
							
							fileName = files_sort.get(position).getPath();
							
							
					        try {
					        
					        	Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

					        	intent.setDataAndType(Uri.fromFile(new File(fileName)), "audio/*");
					        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					        	startActivity(intent);

							} catch (ActivityNotFoundException e) { 

								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=music")); 
								startActivity(intent);
							
								}
							
							}
					} 
					
					else {
						
					// In selection mode a tap toggles the row like the icon does, but checknum
					// reaching 0 here does not hide the toolbar.
					if (selection[position] == 1) {

						selection[position] = 0;
						checknum--;
					
						if(textlength==0){
	            		adapter.notifyDataSetChanged();
	            		}else{
	            			adapter2.notifyDataSetChanged();
	            		}
					} 
					
					else {
						selection[position] = 1;	
						checknum++;
					
						if(textlength==0){
	            		adapter.notifyDataSetChanged();
	            		}else{
	            			adapter2.notifyDataSetChanged();
	            		}
					}}
				}
			});
			}
			
			if(changeview==777){
			// Same handling as the list branch above, bound to the grid layout.
			gridView1 = (GridView) findViewById(R.id.gridView1);

			gridView1.setAdapter(adapter);
			
			registerForContextMenu(gridView1);
			
			gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() { //點選開啟檔案
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {

					if(onoff==0){

						if(textlength==0){
					
						fileName = files.get(position).getPath();
						
						
				        try {
				        
				        	Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

				        	intent.setDataAndType(Uri.fromFile(new File(fileName)), "audio/*");
				        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        	startActivity(intent);

						} catch (ActivityNotFoundException e) { 

							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=music")); 
							startActivity(intent);
						
							}
						
						}else{
							
							fileName = files_sort.get(position).getPath();
							
							
					        try {
					        
					        	Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

					        	intent.setDataAndType(Uri.fromFile(new File(fileName)), "audio/*");
					        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					        	startActivity(intent);

							} catch (ActivityNotFoundException e) { 

								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=music")); 
								startActivity(intent);
							
								}
							
							}
					} 
					
					else {
						
					if (selection[position] == 1) {

						selection[position] = 0;
						checknum--;
					
						if(textlength==0){
	            		adapter.notifyDataSetChanged();
	            		}else{
	            			adapter2.notifyDataSetChanged();
	            		}
					} 
					
					else {
						selection[position] = 1;	
						checknum++;
					
						if(textlength==0){
	            		adapter.notifyDataSetChanged();
	            		}else{
	            			adapter2.notifyDataSetChanged();
	            		}
					}}
				}
			});
			}
			
	    	// With no filter every slot of selection up to files.size() is set and checknum equals
	    	// that size; with a filter only the first files_sort.size() slots, matching the
	    	// filtered rows, are set.
	    	check_all.setOnClickListener(new View.OnClickListener() { //全選
        		public void onClick(View v) {
        			
        			if(textlength==0){
        				
        			    checknum=files.size();
        			
        				for (int i = 0; i < files.size(); i++) {
            			selection[i] = 1;
            			
        				adapter.notifyDataSetChanged();
        				}
        		    
        			}else{
        				
        				for (int i = 0; i < files_sort.size(); i++) {
                		    
        					checknum=files_sort.size();
        					
                			selection[i] = 1;
                			
            				adapter2.notifyDataSetChanged();
            				}
        			}
        		}
        });
	        
        	// Clears every slot, including any beyond the filtered rows, and zeroes checknum, but
        	// leaves selection mode on.
        	clear_all.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) { //全不選

        			checknum=0;
        			
        			for (int i = 0; i < files.size(); i++) {
        			selection[i] = 0;
        			
        			if(textlength==0){
            			adapter.notifyDataSetChanged();
                		}else{
                			adapter2.notifyDataSetChanged();
                		}
        			}
        		}
        	});
        	
        	// Collects a file URI for each selected row of the live list and sends them all
        	// through one ACTION_SEND_MULTIPLE chooser with a wildcard type; nothing is sent when
        	// checknum is 0.
        	share_all.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) { //分享
					
					ArrayList<Uri> fileUris = new ArrayList<Uri>();
					
					if(checknum==0){
        				Toast.makeText(getBaseContext() , R.string.nothing_to_share, Toast.LENGTH_SHORT).show();
        			}else{
        				
        				if(textlength==0){

				        	for (int i = 0; i < files.size(); i++) { //判斷哪些檔案被選取，並把它載入一個陣列
                        	if (selection[i] == 1) {
                        	
                			fileName = files.get(i).getPath();
							
							// The URI is built by prefixing the raw path, so /sdcard/a.mp3 becomes
							// file:/sdcard/a.mp3 with no encoding step.
							Uri fileUri = Uri.parse("file:" + fileName);
							
							fileUris.add(fileUri);
                        	}
        				}
        		      
        		        }else{
				        	for (int i = 0; i < files_sort.size(); i++) { //判斷哪些檔案被選取，並把它載入一個陣列
                        	if (selection[i] == 1) {
                        	
                			fileName = files_sort.get(i).getPath();
							
							Uri fileUri = Uri.parse("file:" + fileName);
							
							fileUris.add(fileUri);
                        	}
        				} 
        		        }
				        	
				        	Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
							intent.setType("*/*");
							intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
							startActivity(Intent.createChooser(intent, getString(R.string.share)));
				        	
				        	}
        	}

			});
        	
        	// Bulk delete asks for confirmation with the count in the title, deletes each selected
        	// file of the live list, then rescans storage, which also restarts the activity.
        	delete_all.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					if(checknum==0){
        				Toast.makeText(getBaseContext() , R.string.nothing_to_delete, Toast.LENGTH_SHORT).show();
        			}else{
					
        			AlertDialog.Builder fileDialog = new AlertDialog.Builder(Music.this);
           		 	
        			fileDialog.setTitle(getString(R.string.sure_delete)+" "+checknum+" "+getString(R.string.sure_delete_2)); //要刪除的檔案數量
        			

           		 	fileDialog.setPositiveButton(R.string.ok,
  						new DialogInterface.OnClickListener() {
  					public void onClick(DialogInterface dialog, int whichButton) { //刪除檔案
  						
  						boolean deleted = true;
  						if(textlength==0){

				        	for (int i = 0; i < files.size(); i++) { //判斷哪些檔案被選取，並把它載入一個陣列並刪除
                        	if (selection[i] == 1) {
                        	
                			listItemName = files.get(i).getName();
                			fileName = files.get(i).getPath();
                			// The parent folder is the text before the last slash; for
                			// /sdcard/Music/a.mp3 it is /sdcard/Music, and joining it with the
                			// name gives the same path back.
                			fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
                				
                			File filedelete = new File (fileName2, listItemName); 
                			if(!filedelete.delete()) deleted = false;	 
                        	}
        				}
  						
        		        }else{
				        	
				        	
				        	for (int i = 0; i < files_sort.size(); i++) { //判斷哪些檔案被選取，並把它載入一個陣列並刪除
                        	if (selection[i] == 1) {
                        	
                			listItemName = files_sort.get(i).getName();
                			fileName = files_sort.get(i).getPath();
                			fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
                				
                			File filedelete = new File (fileName2, listItemName); 
                			if(!filedelete.delete()) deleted = false;	 
                        	}
        				}
        		        }
  						
        				// deleted starts true and turns false at the first failed delete, so one
        				// failure among several shows the failure message even though the rest
        				// were removed.
        				Toast.makeText(getBaseContext() , deleted ? R.string.successfully_deleted : R.string.delete_failed, Toast.LENGTH_SHORT).show();
        				
        				// Rebuilding the cache is what removes deleted files from view; the rescan
        				// ends by restarting this activity.
        				backgroundLoadListView2 LoadListView2 = new backgroundLoadListView2 ();
        		        LoadListView2.execute();
  								
  					}
  						});

            		 	fileDialog.setNegativeButton(R.string.cancel,
    					  							new DialogInterface.OnClickListener() {
    					  		public void onClick(DialogInterface dialog, int whichButton) {
    					  			dialog.dismiss();
    					  		}
    								});
            		 	fileDialog.create();
            		 	fileDialog.show();
        			}
				}
				});
        	
        	// Leaves selection mode: count 0, toolbar hidden, every slot cleared and the live list
        	// redrawn.
        	cancel_all.setOnClickListener(new View.OnClickListener() {
        		
        		public void onClick(View v) {
        			
        			checknum=0;
        			
        			check_all.setVisibility(View.GONE);
            		clear_all.setVisibility(View.GONE);
            		share_all.setVisibility(View.GONE);
            		delete_all.setVisibility(View.GONE);
            		cancel_all.setVisibility(View.GONE);
            		footer.setVisibility(View.GONE);
            		onoff=0;
            	
        			for (int i = 0; i < files.size(); i++) {
        			selection[i] = 0;
        			
        			if(textlength==0){
        			adapter.notifyDataSetChanged();
        			}else{
        			adapter2.notifyDataSetChanged();
        		}
        			}
        		}
        });
        	
			// Filtering runs on every text change: selection is cleared first because positions in
			// the old list mean different files in the new one, then files_sort is rebuilt and the
			// matching adapter is set on the current view.
			edittext.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,int before, int count) {
                	
                	checknum=0;
        			
        			// This reset still uses the previous textlength, so the adapter notified is
        			// the one currently bound.
        			for (int i = 0; i < files.size(); i++) {
        			selection[i] = 0;
        			
        			if(textlength==0){
            			adapter.notifyDataSetChanged();
                		}else{
                			adapter2.notifyDataSetChanged();
                		}
        			}
        			
        			textlength = edittext.getText().length();
        			
        			  files_sort.clear();
        			  
        			  for (int i = 0; i < files.size(); i++){
        				    // Case-insensitive prefix match on the file name: typing so keeps
        				    // Song.mp3 and SOLO.wav but drops a song.mp3; names shorter than the
        				    // text are skipped before subSequence could run past their end.
        				    if (textlength <= files.get(i).getName().length()){
        				        if (edittext.getText().toString().equalsIgnoreCase((String)files.get(i).getName().subSequence(0, textlength))){
        				        	files_sort.add(files.get(i));
        				        	
        				        	
        				    }
        				  }
        				}
        			  	// A new adapter is set rather than notifying the old one, so the view
        			  	// switches between the full and filtered list; with empty text the full
        			  	// list returns.
        			  	if(changeview==888){
						if(textlength==0){
							adapter = new MyCustomAdapter(Music.this, files);
        					listView1.setAdapter(adapter);
							}else{
							adapter2 = new MyCustomAdapter2(Music.this, files_sort);
			        		listView1.setAdapter(adapter2);
							}
						}
						
						if(changeview==777){
							if(textlength==0){
								adapter = new MyCustomAdapter(Music.this, files);
	        					gridView1.setAdapter(adapter);
								}else{
								adapter2 = new MyCustomAdapter2(Music.this, files_sort);
				        		gridView1.setAdapter(adapter2);
								}
							}
                      }
            });
		}
        }
	}
	
	/**
	 * Builds a six-item menu for the long-pressed row, titled with its name, and stores that row's
	 * path and folder in fileName and fileName2 for onContextItemSelected. Nothing is added in
	 * selection mode, and the row comes from files or files_sort by textlength.
	 */
	@Override //長按出現選項
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        
		if(onoff==0){
		
	// The list and grid branches build the same menu; only the view id they match differs.
	if (v.getId() == R.id.listView1  ) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		
			if(textlength==0){
			menu.setHeaderTitle(getString(R.string.menu_title)+" "+files.get(info.position).getName());
			menu.setHeaderIcon(R.drawable.options); 
	        // onContextItemSelected treats ids 0 to 5 as open, open with chooser, copy name,
	        // share, rename and delete.
	        menu.add(Menu.NONE, 0, 0, R.string.menu);
	        menu.add(Menu.NONE, 1, 1, R.string.menu_2);
	        menu.add(Menu.NONE, 2, 2, R.string.menu_3);
	        menu.add(Menu.NONE, 3, 3, R.string.menu_4);
	        menu.add(Menu.NONE, 4, 4, R.string.menu_5);
	        menu.add(Menu.NONE, 5, 5, R.string.menu_6);
	        
	        fileName = files.get(info.position).getPath();
	        // fileName2 is the folder part up to the last slash; rename and delete rejoin it with
	        // the name.
	        fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
	        
		}else{
			
			menu.setHeaderTitle(getString(R.string.menu_title)+" "+files_sort.get(info.position).getName());
			menu.setHeaderIcon(R.drawable.options); 
	        menu.add(Menu.NONE, 0, 0, R.string.menu);
	        menu.add(Menu.NONE, 1, 1, R.string.menu_2);
	        menu.add(Menu.NONE, 2, 2, R.string.menu_3);
	        menu.add(Menu.NONE, 3, 3, R.string.menu_4);
	        menu.add(Menu.NONE, 4, 4, R.string.menu_5);
	        menu.add(Menu.NONE, 5, 5, R.string.menu_6);

	        fileName = files_sort.get(info.position).getPath();
	        fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
		}
		}
	if (v.getId() == R.id.gridView1  ) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		
		if(textlength==0){
		menu.setHeaderTitle(getString(R.string.menu_title)+" "+files.get(info.position).getName());
		menu.setHeaderIcon(R.drawable.options); 
        menu.add(Menu.NONE, 0, 0, R.string.menu);
        menu.add(Menu.NONE, 1, 1, R.string.menu_2);
        menu.add(Menu.NONE, 2, 2, R.string.menu_3);
        menu.add(Menu.NONE, 3, 3, R.string.menu_4);
        menu.add(Menu.NONE, 4, 4, R.string.menu_5);
        menu.add(Menu.NONE, 5, 5, R.string.menu_6);
        
        fileName = files.get(info.position).getPath();
        fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
        
	}else{
		
		menu.setHeaderTitle(getString(R.string.menu_title)+" "+files_sort.get(info.position).getName());
		menu.setHeaderIcon(R.drawable.options); 
        menu.add(Menu.NONE, 0, 0, R.string.menu);
        menu.add(Menu.NONE, 1, 1, R.string.menu_2);
        menu.add(Menu.NONE, 2, 2, R.string.menu_3);
        menu.add(Menu.NONE, 3, 3, R.string.menu_4);
        menu.add(Menu.NONE, 4, 4, R.string.menu_5);
        menu.add(Menu.NONE, 5, 5, R.string.menu_6);
        
        fileName = files_sort.get(info.position).getPath();
        fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
	}
	}
	}
	}
	 
	/**
	 * Runs the chosen action for the row whose menu was just built. listItemName is read again
	 * from the row position in the live list, while fileName and fileName2 come from
	 * onCreateContextMenu.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		
		
		int menuItemIndex = item.getItemId();
		
		if(textlength==0){
		listItemName = files.get(info.position).getName();
		}else{
		listItemName = files_sort.get(info.position).getName();
		}

		// Id 0 opens the file directly as audio, with the same search fallback as a row tap.
		if(menuItemIndex==0){
		try {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

		intent.setDataAndType(Uri.fromFile(new File(fileName)), "audio/*");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(intent);
		} catch (ActivityNotFoundException e) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=music")));
		}
		}
		
		// Id 1 wraps the same view intent in a chooser, so the user picks the player.
		if(menuItemIndex==1){
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

		intent.setDataAndType(Uri.fromFile(new File(fileName)), "audio/*");

		startActivity(Intent.createChooser(intent, getString(R.string.open_with)));
		}

		// Id 2 copies only the file name, not the path, to the clipboard.
		if(menuItemIndex==2){
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		clipboard.setText(listItemName);
		}
		
		// Id 3 shares this single file as an audio stream URI through a chooser.
		if(menuItemIndex==3){
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		
		Uri fileUri = Uri.parse("file:" + fileName);
		
		intent.setType("audio/*");
		
		intent.putExtra(Intent.EXTRA_STREAM, fileUri);
		
		startActivity(Intent.createChooser(intent, getString(R.string.share)));
		
		}
		
		// Id 4 renames inside the same folder: the dialog starts with the current name, and
		// entering track2.mp3 moves the file to fileName2/track2.mp3. renameTo returns false on
		// failure, which picks the failure message, and a rescan follows either way.
		if(menuItemIndex==4){
          
	            AlertDialog.Builder fileDialog = new AlertDialog.Builder(Music.this);
	            
	            fileDialog.setTitle(R.string.rename);
	       
	            final EditText input = new EditText(Music.this);
	            fileDialog.setView(input);
	            
            	input.setText(listItemName);
            	
            	fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
           	    public void onClick(DialogInterface dialog, int whichButton) {
           	      
           	    	 String fileName3 = input.getText().toString();                         
           	         File from = new File(fileName2,listItemName);
           	         File to = new File(fileName2,fileName3);
           	         boolean renamed = from.renameTo(to);
           	         Toast.makeText(getBaseContext() , renamed ? R.string.renamed_successfully : R.string.rename_failed, Toast.LENGTH_SHORT).show();
        			         
        			backgroundLoadListView2 LoadListView2 = new backgroundLoadListView2 ();
        		     LoadListView2.execute();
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
		
		// Id 5 deletes after confirmation, then rescans so the list no longer shows the file.
		if(menuItemIndex==5){
			
			AlertDialog.Builder fileDialog = new AlertDialog.Builder(Music.this);
       		 	
			fileDialog.setTitle(R.string.sure);
			
        		 	fileDialog.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						File filedelete = new File (fileName2, listItemName); //刪除檔案
						boolean deleted = filedelete.delete();
						
        				Toast.makeText(getBaseContext() , deleted ? R.string.successfully_deleted : R.string.delete_failed, Toast.LENGTH_SHORT).show();
        				
        				backgroundLoadListView2 LoadListView2 = new backgroundLoadListView2 ();
        		        LoadListView2.execute();
								
					}
						});

        		 	fileDialog.setNegativeButton(R.string.cancel,
					  							new DialogInterface.OnClickListener() {
					  		public void onClick(DialogInterface dialog, int whichButton) {
					  			dialog.dismiss();
					  		}
							});
        		 	fileDialog.create();
        		 	fileDialog.show();
			
		}
		// Returning true marks the item as handled here.
		return true;
	}
         
	/**
	 * Rescans storage and rebuilds the cache file under a progress dialog that outside taps cannot
	 * close, then restarts the activity.
	 */
	public class backgroundLoadListView2 extends AsyncTask<Void, Void, Void> { //重新搜尋檔案

		protected void onPreExecute() {
				
			// The dialog is kept in the bar field so onPostExecute can dismiss it.
			bar = new ProgressDialog(Music.this);
            bar.setMessage(getString(R.string.progress_bar));
            bar.setIndeterminate(true);
            bar.setCanceledOnTouchOutside(false);
            bar.show();
	        
        }

		@Override
		protected Void doInBackground(Void... params) { 

			cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
       	   
       	// mkdirs creates the whole cache path if missing, so the appends in recursiveFileFind have
       	// a folder to write into.
       	if (!cacheDir.exists()) {       
				cacheDir.mkdirs();
			}
       	
        	FileMusic = new File(cacheDir + "/FileMusic.txt");
        	
        	// Deleting the old cache matters because recursiveFileFind only appends; without it
        	// each scan would add duplicate paths.
        	if (FileMusic.exists()) {
        		FileMusic.delete();
			}
        	
        String secondSdPath;
		File secondSdPath2;
		String storage = Environment.getExternalStorageDirectory().getPath() ;
		// This cuts the external storage path down to its first segment. For example,
		// "/mnt/sdcard" gives indexOf("/", 1) = 4, so storage is "/mnt". Likewise
		// "/storage/sdcard0" gives "/storage". A path with one slash is its own first segment.
		// This root is scanned only when /storage/emulated does not exist.
		int second = storage.indexOf("/", storage.indexOf("/") + 1);
		if(second > 0) storage = storage.substring(0,second);
		File extSdPath = new File(storage);
		
		// Last-resort root, scanned when neither /storage/emulated nor the first-segment root
		// exists.
		secondSdPath = "/mnt";
		secondSdPath2 = new File("/storage/emulated");
		
        // Roots are tried in order: when /storage/emulated exists the external storage directory
        // itself is scanned; otherwise the first path segment of that directory if it exists;
        // otherwise /mnt.
        if(secondSdPath2.exists()){
        	File[] file = new File( Environment.getExternalStorageDirectory().getPath()).listFiles();
        	// listFiles returns null for an unreadable or missing folder; an empty array lets the
        	// scan run with nothing to visit.
        	if(file == null) file = new File[0];
        	 
     		// Arrays.asList is backed by the array, so sorting this list sorts the array handed to
     		// recursiveFileFind and the scan visits names in case-insensitive order; this local
     		// list shadows the files field and leaves it untouched.
     		List<File> files = Arrays.asList(file);
     		Collections.sort(files, new SortFileName());
			
     		recursiveFileFind(file);
        }else{
		
		if(extSdPath.exists()){
		File[] file = new File( storage).listFiles();
		if(file == null) file = new File[0];
 
		List<File> files = Arrays.asList(file);
		Collections.sort(files, new SortFileName());
		
		recursiveFileFind(file);
		}
		
		else
		{	
		File[] file = new File( secondSdPath).listFiles();
		if(file == null) file = new File[0];
		
		List<File> files = Arrays.asList(file);
		Collections.sort(files, new SortFileName());
		
		recursiveFileFind(file);
		}
        }
		
			return null;
		}

		/**
		 * Dismisses the dialog and replaces this activity with a new instance carrying CheckFinish
		 * 1, which reads and sorts the fresh cache without scanning again.
		 */
		protected void onPostExecute(Void result) {
			
			bar.dismiss();
			Music.this.finish(); 
			Intent i=new Intent(Music.this,Music.class);
			i.putExtra("CheckFinish", 1);
			startActivity(i);
			
    		
		}
	
		 /**
		  * Walks one folder listing depth first, appending each readable, non-hidden audio file
		  * path to the cache file and descending into readable, non-hidden folders outside the
		  * skipped prefixes.
		  */
		 public void recursiveFileFind(File[] arr) { 
			    
			   	// Recomputed on every call, including each recursive one, so the target is the
			   	// same file doInBackground emptied.
			   	cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
		       	   
		       	if (!cacheDir.exists()) {       
						cacheDir.mkdirs();
					}
		       	
		        	FileMusic = new File(cacheDir + "/FileMusic.txt");
			 
			 	// A null array skips the loop entirely.
			 	if(arr != null)

			 	for( int i=0; i != arr.length ; i++)

			     {
			         // A readable hidden plain file named .nomedia ends this folder's loop: i is
			         // set to the last index and the loop's i++ makes it equal arr.length. Entries
			         // before it stay in the cache, subfolders before it were already entered, and
			         // entries sorted after it are not visited.
			         if(arr[i].isHidden() && arr[i].canRead() && arr[i].getName().equalsIgnoreCase(".nomedia") &&   !arr[i].isDirectory() ) {

			             i = arr.length-1;
			         }
			         
			         else{
			         if(!arr[i].isHidden() && arr[i].canRead())
			         {

			         // Extensions match only all-lower or all-upper case, so a.mp3 and A.MP3 are
			         // kept while a.Mp3 is not.
			         if(arr[i].getName().endsWith(".wav") || arr[i].getName().endsWith(".wma") || arr[i].getName().endsWith(".mp3")  || arr[i].getName().endsWith(".ra")  || arr[i].getName().endsWith(".mid")  || arr[i].getName().endsWith(".mpa") || arr[i].getName().endsWith(".WAV") || arr[i].getName().endsWith(".WMA") || arr[i].getName().endsWith(".MP3")  || arr[i].getName().endsWith(".RA")  || arr[i].getName().endsWith(".MID")  || arr[i].getName().endsWith(".MPA")) {
			        	
			         // Append mode adds one line per hit; try-with-resources closes the writer
			         // even if a write fails, and an IOException skips just that path.
			         try (FileWriter writer = new FileWriter(FileMusic, true)) {
			        	
							writer.write(arr[i].getPath());
							writer.write(System.getProperty("line.separator"));
							writer.flush();
						
					} catch (IOException e) {
						
						e.printStackTrace();
					}
			          
				 }
			         

				 // Compared in lower case, any path containing /android/data, the cache folder
				 // included, and paths under /mnt/asec, /mnt/sdcard/external_sd or /mnt/sdcard-ext
				 // are not entered. A folder named like an audio file is both written and entered.
				 if(arr[i].isDirectory() && !arr[i].getPath().toLowerCase().contains("/android/data") && !arr[i].getPath().toLowerCase().startsWith("/mnt/asec") && !arr[i].getPath().toLowerCase().startsWith("/mnt/sdcard/external_sd") && !arr[i].getPath().toLowerCase().startsWith("/mnt/sdcard-ext")) { 
				    	
				    	 // Children are name-sorted before recursion, again through the
				    	 // array-backed list.
				    	 File[] files = arr[i].listFiles();
				    	 if(files == null) files = new File[0];
				      
					 	List<File> files_list = Arrays.asList(files);
					 	Collections.sort(files_list, new SortFileName());
				         
				    recursiveFileFind(files);

			          }
			         }
			    }
			 }
			} 
		

	        
	}
	   /**
	    * Adapter over the full files list; the constructor's arguments are not kept, and getCount,
	    * getView and the selection lookups read the outer files and selection fields.
	    */
	   public class MyCustomAdapter extends BaseAdapter {

			private LayoutInflater inflater=null;
			
			public MyCustomAdapter(Activity activity, List<File> files) {
				
				inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				
			}

			/**
			 * The count follows the outer files field, so the adapter sees later changes to that
			 * list.
			 */
			public int getCount() {
				return files.size();

			}

			/**
			 * getItem hands back the position, not the File; the handlers here work from positions
			 * only.
			 */
			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			/**
			 * Binds one row: reuses convertView when given, else inflates the list or grid row
			 * layout, then sets name, icon, size, date and folder, colours by theme and selection
			 * state, and attaches an icon click handler for this position.
			 */
			public View getView(int position, View convertView, ViewGroup parent) {
				
				View vi = convertView;
				
				// The brace-less if covers the whole inner if/else, so a recycled view is never
				// re-inflated.
				if (convertView == null)
					
					if(changeview==888){
					vi = inflater.inflate(R.layout.listview_item_row, null);
					}else{
					vi = inflater.inflate(R.layout.listview_item_row2, null);	
					}
				
				text = (TextView) vi.findViewById(R.id.txtTitle);
				text2 = (TextView) vi.findViewById(R.id.artist);
				text3 = (TextView) vi.findViewById(R.id.duration);
				text4 = (TextView) vi.findViewById(R.id.path);
				image = (ImageView) vi.findViewById(R.id.imgIcon);
				
				// A new listener per bind replaces the old one, so a recycled row's icon toggles
				// its current position.
				image.setOnClickListener(new imageViewClickListener(position));
				
				text.setText(files.get(position).getName());
				
				// Selected rows get a highlight text colour and an on-state background; unselected
				// ones return to the theme default. Both branches set both values because a
				// recycled view keeps whatever it had before.
				if(colors==681207636){
				if (selection[position] == 1) {

					text.setTextColor(Color.parseColor( "#81C629" ));
					vi.setBackgroundResource(R.drawable.blacklineon);
				} 
				
				else {
					text.setTextColor(Color.parseColor( "#FFFFFF" ));
					vi.setBackgroundResource(R.drawable.list_selector);
				}
				}
				
				if(colors==16927467){
				if (selection[position] == 1) {

					text.setTextColor(Color.parseColor( "#1A294A" ));
					vi.setBackgroundResource(R.drawable.blacklineon2);
				} 
				
				else {
					text.setTextColor(Color.parseColor( "#555555" ));
					vi.setBackgroundResource(R.drawable.list_selector2);
				}
				}
				
				if(colors==81637357){
				if (selection[position] == 1) {

					text.setTextColor(Color.parseColor( "#81C629" ));
			    	vi.setBackgroundResource(R.drawable.blacklineon);
				} 
				
				else {
					text.setTextColor(Color.parseColor( "#FFFFFF" ));
					vi.setBackgroundResource(R.drawable.list_selector);
				}
				}
				
				if(colors==217650438){
				if (selection[position] == 1) {

					text.setTextColor(Color.parseColor( "#EAFF00" ));
					vi.setBackgroundResource(R.drawable.blacklineon3);
				} 
				
				else {
					text.setTextColor(Color.parseColor( "#FFFFFF" ));
					vi.setBackgroundResource(R.drawable.list_selector3);
				}
				}
				
				if(colors==357690287){
				if (selection[position] == 1) {

					text.setTextColor(Color.parseColor( "#00FF0C" ));
					vi.setBackgroundResource(R.drawable.blacklineon3);
				} 
				
				else {
					text.setTextColor(Color.parseColor( "#FFFFFF" ));
					vi.setBackgroundResource(R.drawable.list_selector3);
				}
				}
				
				if(colors==498875903){
				if (selection[position] == 1) {

					text.setTextColor(Color.parseColor( "#00FF0C" ));
					vi.setBackgroundResource(R.drawable.blacklineon3);
				} 
				
				else {
					text.setTextColor(Color.parseColor( "#FFFFFF" ));
					vi.setBackgroundResource(R.drawable.list_selector3);
				}
				}
				
				// Icon by extension, checked in lower case only: .mp3 and .wav get their own
				// image, everything else the generic one.
				if(files.get(position).getName().endsWith(".mp3")){								
					image.setImageResource(R.drawable.mp3);
				} 
				
				else if(files.get(position).getName().endsWith(".wav")){								
					image.setImageResource(R.drawable.wav);
				}
				
				else{
					image.setImageResource(R.drawable.music);
				}
				
				// The unit is picked by byte ranges at powers of 1024, then String.valueOf of the
				// double is cut to the count of its integer digits, which drops the fraction. For
				// 2,500,000 bytes megabytes is about 2.38, under 10, so one character gives 2 MB;
				// 512 bytes gives 512.0, cut to 512 B.
				double bytes = files.get(position).length();
			 
				double kilobytes = (bytes / 1024);
				double megabytes = (kilobytes / 1024);
				double gigabytes = (megabytes / 1024);
				
				if(bytes<1024){
					if(bytes<10){
					rawSize = String.valueOf(bytes);
					sizeText =rawSize.substring(0,1) + " " + "B";
					}
					
					if(bytes>=10&&bytes<100){
					rawSize = String.valueOf(bytes);
					sizeText =rawSize.substring(0,2) + " " + "B";
					}
					
					if(bytes>=100&&bytes<1000){
					rawSize = String.valueOf(bytes);
					sizeText =rawSize.substring(0,3) + " " + "B";
					}
					
					// From 1000 to 1023 bytes four digits are kept, so 1000.0 becomes 1000 B.
					if(bytes>=1000){
					rawSize = String.valueOf(bytes);
					sizeText =rawSize.substring(0,4) + " " + "B";
					}
				}
					
					// 1.048576E06 is 1024 squared and 1.073741824E09 is 1024 cubed, so each band
					// holds 1 up to just under 1024 of its unit; 1,000,000 bytes is 976.5625 KB,
					// shown as 976 KB.
					if(bytes>=1024&&bytes<1.048576E06){
						if(kilobytes<10){
						rawSize = String.valueOf(kilobytes);
						sizeText =rawSize.substring(0,1) + " " + "KB";
						}
						
						if(kilobytes>=10&&kilobytes<100){
						rawSize = String.valueOf(kilobytes);
						sizeText =rawSize.substring(0,2) + " " + "KB";
						}
						
						if(kilobytes>=100&&kilobytes<1000){
						rawSize = String.valueOf(kilobytes);
						sizeText =rawSize.substring(0,3) + " " + "KB";
						}
						
						if(kilobytes>=1000){
						rawSize = String.valueOf(kilobytes);
						sizeText =rawSize.substring(0,4) + " " + "KB";
						}
						}
					
					if(bytes>=1.048576E06&&bytes<1.073741824E09){
						if(megabytes<10){
						rawSize = String.valueOf(megabytes);
						sizeText =rawSize.substring(0,1) + " " + "MB";
						}
						
						if(megabytes>=10&&megabytes<100){
						rawSize = String.valueOf(megabytes);
						sizeText =rawSize.substring(0,2) + " " + "MB";
						}
						
						if(megabytes>=100&&megabytes<1000){
						rawSize = String.valueOf(megabytes);
						sizeText =rawSize.substring(0,3) + " " + "MB";
						}
						
						if(megabytes>=1000){
						rawSize = String.valueOf(megabytes);
						sizeText =rawSize.substring(0,4) + " " + "MB";
						}
						}
					
					if(bytes>=1.073741824E09&&bytes<1.099511627776E12){
						if(gigabytes<10){
						rawSize = String.valueOf(gigabytes);
						sizeText =rawSize.substring(0,1) + " " + "GB";
						}
						
						if(gigabytes>=10&&gigabytes<100){
						rawSize = String.valueOf(gigabytes);
						sizeText =rawSize.substring(0,2) + " " + "GB";
						}
						
						if(gigabytes>=100&&gigabytes<1000){
						rawSize = String.valueOf(gigabytes);
						sizeText =rawSize.substring(0,3) + " " + "GB";
						}
						
						if(gigabytes>=1000){
						rawSize = String.valueOf(gigabytes);
						sizeText =rawSize.substring(0,4) + " " + "GB";
						}
						}
				
				 // lastModified is milliseconds since the epoch, shown in local time as
				 // year-month-day hours:minutes:seconds.
				 long lastModified = files.get(position).lastModified();
				 
				 SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				 
				 text2.setText(sizeText);
				 text3.setText(dateFormat.format(new Date(lastModified )));
				 // The folder line is the path before the last slash.
				 text4.setText(files.get(position).getPath().substring(0, files.get(position).getPath().lastIndexOf("/")));
				 
				 // Secondary text colours per theme: size and date share one colour, the folder
				 // line gets an accent colour.
				 if(colors==681207636){
				 text2.setTextColor(Color.parseColor( "#D3D3D3" ));
				 text3.setTextColor(Color.parseColor( "#D3D3D3" ));
				 text4.setTextColor(Color.parseColor( "#00FFFF" ));
				 }
				 
				 if(colors==16927467){
					 text2.setTextColor(Color.parseColor( "#555555" ));
					 text3.setTextColor(Color.parseColor( "#555555" ));
					 text4.setTextColor(Color.parseColor( "#0072FF" ));
				 }
				 
				 if(colors==81637357){
					 text2.setTextColor(Color.parseColor( "#D3D3D3" ));
					 text3.setTextColor(Color.parseColor( "#D3D3D3" ));
					 text4.setTextColor(Color.parseColor( "#00FFFF" ));
				 }
				 
				 if(colors==217650438){
					 text2.setTextColor(Color.parseColor( "#D3D3D3" ));
					 text3.setTextColor(Color.parseColor( "#D3D3D3" ));
					 text4.setTextColor(Color.parseColor( "#FF9C00" ));
				 }
				 
				 if(colors==357690287){
					 text2.setTextColor(Color.parseColor( "#D3D3D3" ));
					 text3.setTextColor(Color.parseColor( "#D3D3D3" ));
					 text4.setTextColor(Color.parseColor( "#00FFFF" ));
				 }
				 
				 if(colors==498875903){
					 text2.setTextColor(Color.parseColor( "#D3D3D3" ));
					 text3.setTextColor(Color.parseColor( "#D3D3D3" ));
					 text4.setTextColor(Color.parseColor( "#00FFFF" ));
				 }
				return vi;

			}

		}

      /**
       * Ascending by last-modified milliseconds, oldest first; onPostExecute reverses it for
       * newest first.
       */
      public class SortFileLastModified implements Comparator<File> { //用檔案最後修改日期排序

	        public int compare(File f1, File f2) {
	            return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
	        }
	    }
      
      /**
       * Case-insensitive, so Beat.mp3 and apple.mp3 order as apple then Beat; used for both the
       * displayed list and the scan order.
       */
      public class SortFileName implements Comparator<File> { //用檔案名稱排序

	        public int compare(File f1, File f2) {
	            return f1.getName().compareToIgnoreCase(f2.getName());
	        }
	    }
      
      /**
       * Ascending by byte length, smallest first.
       */
      public class SortFileSize implements Comparator<File> { //用檔案大小排序

	        public int compare(File f1, File f2) {
	            return Long.valueOf(f1.length()).compareTo(f2.length());
	        }
	    }

		/**
		 * Twin of MyCustomAdapter that reads files_sort instead of files; row positions are
		 * positions in the filtered list, and selection is indexed by them too.
		 */
		public class MyCustomAdapter2 extends BaseAdapter {

			private LayoutInflater inflater=null;
			
			public MyCustomAdapter2(Activity activity, List<File> files) {
				
				
				inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				
			}

			/**
			 * The count follows the outer files_sort field, which the text watcher rebuilds before
			 * setting this adapter.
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
			 * Same binding as MyCustomAdapter.getView applied to files_sort; edits to one need
			 * mirroring in the other.
			 */
			public View getView(int position, View convertView, ViewGroup parent) {

				View vi = convertView;
				
				if (convertView == null)
					
					if(changeview==888){
					vi = inflater.inflate(R.layout.listview_item_row, null);
					}else{
					vi = inflater.inflate(R.layout.listview_item_row2, null);	
					}

				text = (TextView) vi.findViewById(R.id.txtTitle);
				text2 = (TextView) vi.findViewById(R.id.artist);
				text3 = (TextView) vi.findViewById(R.id.duration);
				text4 = (TextView) vi.findViewById(R.id.path);
				image = (ImageView) vi.findViewById(R.id.imgIcon);
				
				image.setOnClickListener(new imageViewClickListener(position));
				
				text.setText(files_sort.get(position).getName());
				
				if(colors==681207636){
				if (selection[position] == 1) {

					text.setTextColor(Color.parseColor( "#81C629" ));
					vi.setBackgroundResource(R.drawable.blacklineon);
				}
				
				else {
					text.setTextColor(Color.parseColor( "#FFFFFF" ));
					vi.setBackgroundResource(R.drawable.list_selector);
				}
				}
				
				if(colors==16927467){
				if (selection[position] == 1) {

					text.setTextColor(Color.parseColor( "#1A294A" ));
					vi.setBackgroundResource(R.drawable.blacklineon2);
				} 
				
				else {
					text.setTextColor(Color.parseColor( "#555555" ));
					vi.setBackgroundResource(R.drawable.list_selector2);
				}
				}
				
				if(colors==81637357){
				if (selection[position] == 1) {

					text.setTextColor(Color.parseColor( "#81C629" ));
			    	vi.setBackgroundResource(R.drawable.blacklineon);
				} 
				
				else {
					text.setTextColor(Color.parseColor( "#FFFFFF" ));
					vi.setBackgroundResource(R.drawable.list_selector);
				}
				}
				
				if(colors==217650438){
				if (selection[position] == 1) {

					text.setTextColor(Color.parseColor( "#EAFF00" ));
					vi.setBackgroundResource(R.drawable.blacklineon3);
				} 
				
				else {
					text.setTextColor(Color.parseColor( "#FFFFFF" ));
					vi.setBackgroundResource(R.drawable.list_selector3);
				}
				}
				
				if(colors==357690287){
				if (selection[position] == 1) {

					text.setTextColor(Color.parseColor( "#00FF0C" ));
					vi.setBackgroundResource(R.drawable.blacklineon3);
				} 
				
				else {
					text.setTextColor(Color.parseColor( "#FFFFFF" ));
					vi.setBackgroundResource(R.drawable.list_selector3);
				}
				}
				
				if(colors==498875903){
				if (selection[position] == 1) {

					text.setTextColor(Color.parseColor( "#00FF0C" ));
					vi.setBackgroundResource(R.drawable.blacklineon3);
				} 
				
				else {
					text.setTextColor(Color.parseColor( "#FFFFFF" ));
					vi.setBackgroundResource(R.drawable.list_selector3);
				}
				}
				
				if(files_sort.get(position).getName().endsWith(".mp3")){								
					image.setImageResource(R.drawable.mp3);
				} 
				
				else if(files_sort.get(position).getName().endsWith(".wav")){								
					image.setImageResource(R.drawable.wav);
				}
				
				else{
					image.setImageResource(R.drawable.music);
				}
				
				// Same size banding as in MyCustomAdapter; 3,221,225,472 bytes gives gigabytes
				// 3.0, shown as 3 GB.
				double bytes = files_sort.get(position).length();
			 
				double kilobytes = (bytes / 1024);
				double megabytes = (kilobytes / 1024);
				double gigabytes = (megabytes / 1024);
				
				if(bytes<1024){
					if(bytes<10){
					rawSize = String.valueOf(bytes);
					sizeText =rawSize.substring(0,1) + " " + "B";
					}
					
					if(bytes>=10&&bytes<100){
					rawSize = String.valueOf(bytes);
					sizeText =rawSize.substring(0,2) + " " + "B";
					}
					
					if(bytes>=100&&bytes<1000){
					rawSize = String.valueOf(bytes);
					sizeText =rawSize.substring(0,3) + " " + "B";
					}
					
					if(bytes>=1000){
					rawSize = String.valueOf(bytes);
					sizeText =rawSize.substring(0,4) + " " + "B";
					}
				}
					
					if(bytes>=1024&&bytes<1.048576E06){
						if(kilobytes<10){
						rawSize = String.valueOf(kilobytes);
						sizeText =rawSize.substring(0,1) + " " + "KB";
						}
						
						if(kilobytes>=10&&kilobytes<100){
						rawSize = String.valueOf(kilobytes);
						sizeText =rawSize.substring(0,2) + " " + "KB";
						}
						
						if(kilobytes>=100&&kilobytes<1000){
						rawSize = String.valueOf(kilobytes);
						sizeText =rawSize.substring(0,3) + " " + "KB";
						}
						
						if(kilobytes>=1000){
						rawSize = String.valueOf(kilobytes);
						sizeText =rawSize.substring(0,4) + " " + "KB";
						}
						}
					
					if(bytes>=1.048576E06&&bytes<1.073741824E09){
						if(megabytes<10){
						rawSize = String.valueOf(megabytes);
						sizeText =rawSize.substring(0,1) + " " + "MB";
						}
						
						if(megabytes>=10&&megabytes<100){
						rawSize = String.valueOf(megabytes);
						sizeText =rawSize.substring(0,2) + " " + "MB";
						}
						
						if(megabytes>=100&&megabytes<1000){
						rawSize = String.valueOf(megabytes);
						sizeText =rawSize.substring(0,3) + " " + "MB";
						}
						
						if(megabytes>=1000){
						rawSize = String.valueOf(megabytes);
						sizeText =rawSize.substring(0,4) + " " + "MB";
						}
						}
					
					if(bytes>=1.073741824E09&&bytes<1.099511627776E12){
						if(gigabytes<10){
						rawSize = String.valueOf(gigabytes);
						sizeText =rawSize.substring(0,1) + " " + "GB";
						}
						
						if(gigabytes>=10&&gigabytes<100){
						rawSize = String.valueOf(gigabytes);
						sizeText =rawSize.substring(0,2) + " " + "GB";
						}
						
						if(gigabytes>=100&&gigabytes<1000){
						rawSize = String.valueOf(gigabytes);
						sizeText =rawSize.substring(0,3) + " " + "GB";
						}
						
						if(gigabytes>=1000){
						rawSize = String.valueOf(gigabytes);
						sizeText =rawSize.substring(0,4) + " " + "GB";
						}
						}
				
				 long lastModified = files_sort.get(position).lastModified();
				 
				 SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				 
				 text2.setText(sizeText);
				 text3.setText(dateFormat.format(new Date(lastModified )));
				 text4.setText(files_sort.get(position).getPath().substring(0, files_sort.get(position).getPath().lastIndexOf("/")));
				 
				 if(colors==681207636){
					 text2.setTextColor(Color.parseColor( "#D3D3D3" ));
					 text3.setTextColor(Color.parseColor( "#D3D3D3" ));
					 text4.setTextColor(Color.parseColor( "#00FFFF" ));
					 }
					 
					 if(colors==16927467){
						 text2.setTextColor(Color.parseColor( "#555555" ));
						 text3.setTextColor(Color.parseColor( "#555555" ));
						 text4.setTextColor(Color.parseColor( "#0072FF" ));
					 }
					 
					 if(colors==81637357){
						 text2.setTextColor(Color.parseColor( "#D3D3D3" ));
						 text3.setTextColor(Color.parseColor( "#D3D3D3" ));
						 text4.setTextColor(Color.parseColor( "#00FFFF" ));
					 }
					 
					 if(colors==217650438){
						 text2.setTextColor(Color.parseColor( "#D3D3D3" ));
						 text3.setTextColor(Color.parseColor( "#D3D3D3" ));
						 text4.setTextColor(Color.parseColor( "#FF9C00" ));
					 }
					 
					 if(colors==357690287){
						 text2.setTextColor(Color.parseColor( "#D3D3D3" ));
						 text3.setTextColor(Color.parseColor( "#D3D3D3" ));
						 text4.setTextColor(Color.parseColor( "#00FFFF" ));
					 }
					 
					 if(colors==498875903){
						 text2.setTextColor(Color.parseColor( "#D3D3D3" ));
						 text3.setTextColor(Color.parseColor( "#D3D3D3" ));
						 text4.setTextColor(Color.parseColor( "#00FFFF" ));
					 }
				 
				return vi;

			}

		}
	        

	        /**
	         * Inflates the options menu resource; returning true lets it be shown.
	         */
	        @Override //主選單
	        public boolean onCreateOptionsMenu(Menu menu) {
	                super.onCreateOptionsMenu(menu);

	                MenuInflater menuInflater = getMenuInflater();
	                menuInflater.inflate(R.menu.listview_menu, menu);

	                return true;
	        }
	 
	        /**
	         * option1 toggles selection mode, option2 rescans storage, option3 switches between
	         * list and grid, option4 opens the sort dialog; any other id goes to the superclass.
	         */
	        @Override //當主選單被按下時
	        public boolean onOptionsItemSelected(MenuItem item) {

	                int nSelectID = item.getItemId();

	                switch ( nSelectID ) {

	                // Each branch of this case ends in its own break, so option1 never falls into
	                // option2.
	                case R.id.option1 :
	                	
	                	if(onoff==0){

	                		check_all.setVisibility(View.VISIBLE);
	                		clear_all.setVisibility(View.VISIBLE);
	                		share_all.setVisibility(View.VISIBLE);
	                		delete_all.setVisibility(View.VISIBLE);
	                		cancel_all.setVisibility(View.VISIBLE);
	                		footer.setVisibility(View.VISIBLE);
	                		onoff=1;
	                		break;
	                		
	                	} 
	                	
	                	else {
	                		
	                		check_all.setVisibility(View.GONE);
	                		clear_all.setVisibility(View.GONE);
	                		share_all.setVisibility(View.GONE);
	                		delete_all.setVisibility(View.GONE);
	                		cancel_all.setVisibility(View.GONE);
	                		footer.setVisibility(View.GONE);
	                		onoff=0;
	                		
	                		// Leaving selection mode this way also clears every mark; entering it
	                		// keeps any marks already set.
	                		checknum=0;
               			 	
	                		for (int i = 0; i < files.size(); i++) {
	                			selection[i] = 0;
	                			
	                			if(textlength==0){
	                    			adapter.notifyDataSetChanged();
	                        		}else{
	                        			adapter2.notifyDataSetChanged();
	                        		}
	                			}
	                		
	                		break;
	                	}
	                	
	                case R.id.option2 :

	                	// A manual rescan ends by restarting the activity like any other scan.
	                	backgroundLoadListView2 bgLLV2 = new backgroundLoadListView2 ();
	                	bgLLV2.execute();

	                	break;
	                	
	                case R.id.option3 :
	                	
	                	// The layout value flips between 888 and 777 and is committed before the
	                	// restart, so the new instance's onCreate reads the new value.
	                	if(changeview==888){
	                		
	                		SharedPreferences.Editor editor = app_preferences.edit();
					    	editor.putInt("changeview", 777);
					    	editor.commit();
					    	
	                	}else{
	                		
	                		SharedPreferences.Editor editor = app_preferences.edit();
					    	editor.putInt("changeview", 888);
					    	editor.commit();
	                	}
	                	
	                	Music.this.finish(); 
	        			Intent j=new Intent(Music.this,Music.class);
	        			// CheckFinish 1 keeps the restarted instance from scanning even when the
	        			// scan preference is on.
	        			j.putExtra("CheckFinish", 1);
	        			startActivity(j);
	                	
	                	break;
	                	
	                case R.id.option4 :

	    	            // Four labels, preselected at sortby1; a tap only stores the index in
	    	            // sortbyposition, and the two buttons commit it with direction 1 or 2.
	    	            final CharSequence[] items = { getString(R.string.sort_by), getString(R.string.sort_by_2), getString(R.string.sort_by_3), getString(R.string.sort_by_4) };
	    	         
	    	            AlertDialog.Builder builder = new AlertDialog.Builder(Music.this);
	    	            builder.setTitle(getString(R.string.sort_menu));

	    	            builder.setSingleChoiceItems(items, sortby1, new DialogInterface.OnClickListener() {
	    	                public void onClick(DialogInterface dialog, int item) {
	    	            	sortbyposition=item;
	    	                }
	    	            });
	    	            
	    	            builder.setPositiveButton(getString(R.string.sort_by_menu), new DialogInterface.OnClickListener() {
	    	                public void onClick(DialogInterface dialog, int id) {

	    	                        // commit writes synchronously, so the preference is stored
	    	                        // before finish and the restarted instance reads it.
	    	                        SharedPreferences.Editor editor = app_preferences6.edit();
	    	                        editor.putInt("sortmode1", sortbyposition);
	    	                        editor.putInt("sortmode2", 1);
	    	                        editor.commit();
	    	                        
	    	                    	Music.this.finish(); 
	    	             			Intent i=new Intent(Music.this,Music.class);
	    	             			i.putExtra("CheckFinish", 1);
	    	             			startActivity(i);
	    	                }
	    	            });
	    	            
	    	            builder.setNegativeButton(getString(R.string.sort_by_menu_2), new DialogInterface.OnClickListener() {
	    	                public void onClick(DialogInterface dialog, int id) {

	    	                        SharedPreferences.Editor editor = app_preferences6.edit();
	    	                        editor.putInt("sortmode1", sortbyposition);
	    	                        editor.putInt("sortmode2", 2);
	    	                        editor.commit();
	    	                        
	    	                    	Music.this.finish(); 
	    	             			Intent i=new Intent(Music.this,Music.class);
	    	             			i.putExtra("CheckFinish", 1);
	    	             			startActivity(i);
	    	                }
	    	            });
	    	            
	    	            AlertDialog alert = builder.create();
	    	            alert.show();
	                	
	                	break;

						default :
	    		return super.onOptionsItemSelected(item);
	                
	                }
		return true;
	        }

	        /**
	         * Back first leaves selection mode, clearing marks and hiding the toolbar; only a back
	         * press outside selection mode closes the activity.
	         */
	        public void onBackPressed() { 

	        	
	        	if(onoff==1){
	            	
              	    checknum=0;
	        		
	        		check_all.setVisibility(View.GONE);
	        		clear_all.setVisibility(View.GONE);
	        		share_all.setVisibility(View.GONE);
	        		delete_all.setVisibility(View.GONE);
	        		cancel_all.setVisibility(View.GONE);
	        		footer.setVisibility(View.GONE);
	        		onoff=0;
	        		
	        		for (int i = 0; i < files.size(); i++) {
            			selection[i] = 0;
            			
            			if(textlength==0){
                			adapter.notifyDataSetChanged();
                    		}else{
                    			adapter2.notifyDataSetChanged();
                    		}
            			}
	            	
	            }else{
	                finish();
	            }
	        }
}
