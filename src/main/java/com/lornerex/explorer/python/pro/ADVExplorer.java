/*
 * Main menu screen of a file explorer that sorts files on external storage into categories and
 * opens a category screen from each button. When the 'first' preference is 0, it runs a background
 * task that deletes seven text cache files. The task then walks the storage tree once per
 * category, appending each matching path as one line to that category's file, and afterwards marks
 * the start done and wires the buttons. On later starts the buttons are wired at once without
 * rescanning. A case-insensitive name comparator orders folder listings, the search button passes
 * a typed string of at least two characters to a search screen, and the theme comes from an intent
 * extra or the stored preference and picks one of two layouts.
 */
package com.lornerex.explorer.python.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ADVExplorer extends Activity 
{
	/**
	 * Progress dialog created in onPreExecute and dismissed in onPostExecute; it is indeterminate
	 * and ignores outside touches, so it covers the screen while the scan runs.
	 */
	private ProgressDialog bar;
	
	/**
	 * Looked up from button1 to button9 in whichever layout was set, so the lookup must follow
	 * setContentView.
	 */
	private Button Apps;				// Category buttons...
	private Button Music;
	private Button Photos;
	private Button Movies;
	private Button Office;
	private Button PDF;
	private Button Archive;
	private Button Tools;
	private Button Search;
		
	/**
	 * Folder Android/data/.ADVCache under external storage; it is rebuilt and created with mkdirs
	 * if absent at the start of the scan and again in every recursive call, so it exists before
	 * any writer opens a file.
	 */
	private File cacheDir;				// Cache folder...
	/**
	 * One text file per category, one path per line, always opened in append mode; each recursive
	 * call reassigns its field to the same path inside cacheDir.
	 */
	private File FileApps;				
	private File FileMusic;				
	private File FilePhotos;			
	private File FileMovies;			
	private File FileOffice;			
	private File FilePDF;				// Cache files...
	private File FileArchive;			
	
	/**
	 * All five fields hold the app's default preference file; each key goes through its own field,
	 * but they all read and write the same store.
	 */
	SharedPreferences app_preferences2;
	SharedPreferences app_preferences3;
	SharedPreferences app_preferences4;
	SharedPreferences app_preferences5;
	SharedPreferences app_preferences8;
	
	private EditText input;				// Search function
	private String SearchString;
	
	/**
	 * Stored theme id; the default equals the value that selects R.layout.main, and the value that
	 * selects R.layout.main2 is the only other one onCreate handles.
	 */
	private int themes = 692875602;
	private int colors = 81637357;
	private int searchmethod = 0;
	/**
	 * Preference 'first' stays 0 until the scan's onPostExecute writes 1, and it decides whether
	 * onCreate starts the scan or wires the buttons directly.
	 */
	private int first = 0;				
	/**
	 * Preference 'changelog' stays 0 until the user presses OK on the changelog dialog shown after
	 * the first scan.
	 */
	private int changelog = 0;
	
	/** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Both calls come before setContentView, which a window feature request needs; orientation
        // is fixed to portrait.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
 
        app_preferences2 = PreferenceManager.getDefaultSharedPreferences(this);
        app_preferences3 = PreferenceManager.getDefaultSharedPreferences(this);
        app_preferences4 = PreferenceManager.getDefaultSharedPreferences(this);
        app_preferences5 = PreferenceManager.getDefaultSharedPreferences(this);
        app_preferences8 = PreferenceManager.getDefaultSharedPreferences(this);

        // The stored color is read and written straight back, so on the first start the default
        // value gets saved under 'colorview'.
        colors = app_preferences2.getInt("colorview", colors);				// Color view settings...
        SharedPreferences.Editor app_preferences2_editor = app_preferences2.edit();
        app_preferences2_editor.putInt("colorview", colors);
        app_preferences2_editor.commit();
		
        // Order matters: the stored value is read first, then an intent extra 'themeview'
        // overrides it when present, and the result is saved so a theme passed in the starting
        // intent persists. Example: stored 692875602 with extra 78571295 saves 78571295 and shows
        // main2.
        themes = app_preferences3.getInt("themeview", themes);				// Theme changes...
        Intent intent = getIntent();	 
        themes = intent.getIntExtra("themeview", themes);
        SharedPreferences.Editor app_preferences3_editor = app_preferences3.edit();
        app_preferences3_editor.putInt("themeview", themes);
        app_preferences3_editor.commit();
        
        // searchmethod is read along with the other flags; the scan decision below uses only
        // 'first'.
        first = app_preferences4.getInt("first", first);					// First time...
        searchmethod = app_preferences5.getInt("search_method", searchmethod);
        changelog = app_preferences8.getInt("changelog", changelog);
    	 
        // Only these two values pick a layout, and both layouts are used with the same button ids
        // looked up below.
        if(themes == 692875602)  setContentView(R.layout.main);				// First theme layout...
    	if(themes == 78571295)  setContentView(R.layout.main2);				// Second theme layout...

    	// On the first start the scan runs and its onPostExecute wires the buttons, so until it
    	// ends the buttons have no listeners. Later starts skip the scan and reuse the cache files
    	// already on storage.
    	if(first == 0)														// Cache files...
    	{
    		new backgroundLoadListView().execute();
    	}
    	else
    	{
    	   	// Check items... 
    		Apps = (Button)findViewById(R.id.button1);
    		Music = (Button)findViewById(R.id.button2);
    		Photos = (Button)findViewById(R.id.button3);
    		Movies = (Button)findViewById(R.id.button4);
    		Office = (Button)findViewById(R.id.button5);
    		PDF = (Button)findViewById(R.id.button6);
    		Archive = (Button)findViewById(R.id.button7);
    		Tools = (Button)findViewById(R.id.button8);
    		Search = (Button)findViewById(R.id.button9);
    		
    		// Events...	 
    		Apps.setOnClickListener(new OnClickListener()					// Apps...
    		{
    			public void onClick(View view) 
    			{
    				Intent intent = new Intent(ADVExplorer.this, Apps.class);
    				startActivity(intent);
    			}
    		});
    			
    		Music.setOnClickListener(new OnClickListener()					// Music...
    		{
    			public void onClick(View view) 
    			{
    				Intent intent = new Intent(ADVExplorer.this, Music.class);
    				startActivity(intent);
    			}
    		});
    				
    		Photos.setOnClickListener(new OnClickListener()					// Photos...
    		{
    			public void onClick(View view) 
    			{
    				Intent intent = new Intent(ADVExplorer.this, Photos.class);
    				startActivity(intent);
    			}
    		});

    		Movies.setOnClickListener(new OnClickListener()					// Movies...
    		{
    			public void onClick(View view) 
    			{
    				Intent intent = new Intent(ADVExplorer.this, Movies.class);
    				startActivity(intent);
    			}
    		});

    		Office.setOnClickListener(new OnClickListener()					// Office...
    		{
    			public void onClick(View view) 
    			{
    				Intent intent = new Intent(ADVExplorer.this, Office.class);
    				startActivity(intent);
    			}
    		});
    				
    		PDF.setOnClickListener(new OnClickListener()					// PDF files...
    		{
    			public void onClick(View view) 
    			{
    				Intent intent = new Intent(ADVExplorer.this, PDF.class);
    				startActivity(intent);
    			}
    		});
    				
    		Archive.setOnClickListener(new OnClickListener()				// Zip, rar files...
    		{
    			public void onClick(View view) 
    			{
    				Intent intent = new Intent(ADVExplorer.this, Archive.class);
    				startActivity(intent);
    			}
    		});
    				
    		// Unlike the other buttons, Tools finishes this screen after starting the Tools
    		// activity, so Back from there does not return here.
    		Tools.setOnClickListener(new OnClickListener()					// Tools...
    		{
    			public void onClick(View view) 
    			{
    				Intent intent = new Intent(ADVExplorer.this, Tools.class);
    				startActivity(intent);
    				finish();
    			}
    		});
    				
    		// Builds a fresh dialog and EditText on each click; the field is kept in 'input' so
    		// the button listeners can read the typed text.
    		Search.setOnClickListener(new OnClickListener()					// Search...
    		{
    			public void onClick(View view) 
    			{
    				AlertDialog.Builder fileDialog = new AlertDialog.Builder(ADVExplorer.this);
    				final InputMethodManager  imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    				
    				fileDialog.setTitle(R.string.searchstring);
    				fileDialog.setIcon(R.drawable.searchicon);	

    				input = new EditText(ADVExplorer.this);
    				input.setBackgroundResource(R.drawable.select_all_selector);
    				input.setFocusable(true);
    				input.setTextSize(20);
    				input.setTextColor(Color.WHITE);
    			
    				fileDialog.setView(input);						
    				fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() 
    				{
    					public void onClick(DialogInterface dialog, int whichButton)
    					{
    						imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    						SearchString = input.getText().toString();
    						// The string needs at least two characters. For example, 'a' shows the
    						// nosearchstring toast and starts nothing, while 'ab' opens Search
    						// with it under the extra 'SearchStringValue'.
    						if(SearchString.length() >= 2)
    						{
    							Intent intent = new Intent(ADVExplorer.this, Search.class);	 
    							intent.putExtra("SearchStringValue", SearchString);
    							startActivity(intent);
    						}
    						else Toast.makeText(ADVExplorer.this, R.string.nosearchstring, Toast.LENGTH_SHORT).show();
    					}
    				});
    				fileDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() 
    				{
    					public void onClick(DialogInterface dialog, int whichButton)
    					{	
    						// Cancel hides the keyboard before dismissing, as OK does, because it
    						// was forced open.
    						imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    						dialog.dismiss();
    					}
    				}); 
    				fileDialog.create();
    				// Forces the keyboard up so the user can type at once; because it is forced,
    				// both buttons hide it again explicitly.
    				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    				fileDialog.show();
    			}
    		});	
     	}
	}
    
    /**
     * Inflates the options menu; returning true lets it be shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}
	
	/**
	 * Handles the three menu ids and returns true for each; any other id goes to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int nSelectID = item.getItemId();
		switch (nSelectID) 
		{
			// option1 closes this screen.
			case R.id.option1:									// Bye, bye...
				finish();
				break;
		
			// About dialog: its positive button opens a web page through ACTION_VIEW, and its
			// negative button opens the changelog in a second dialog.
			case R.id.option2:									// About us...
			{	
				AlertDialog.Builder fileDialog;
				fileDialog = new AlertDialog.Builder(this);
				fileDialog.setTitle(R.string.about);
				fileDialog.setIcon(R.drawable.abouticon);
				fileDialog.setMessage("Version: v1.1" + "\n" + "Copyright" + " " + "\u00a9" + " " + "2012" + "\n" + "Advanced Explorer" + "\n" + "By Sample Studio" + "\n" + "developer@mail.example" + "\n");
				fileDialog.setPositiveButton(R.string.more, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						String about = "https://play.google.com/store/apps/developer?id=Sample+Studio"; 
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(about));
						startActivity(intent);
					}
				});
				fileDialog.setNegativeButton(R.string.changelog, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						// Same changelog text as the first-run dialog, but its OK button leaves
						// the 'changelog' flag alone; the empty listener only lets the button
						// close the dialog.
						AlertDialog.Builder fileDialog;
						fileDialog = new AlertDialog.Builder(ADVExplorer.this);
						fileDialog.setTitle(R.string.changelog);
						fileDialog.setIcon(R.drawable.changelogicon);
						fileDialog.setMessage(Html.fromHtml("<b><big><big><u><font color=#12FF00>Advanced Explorer</u></big></big></b>" + "<big><u><br><font color=#00AEFF>Version 1.1 Features:</u></big>" + "<br><font color=#FF0000>--------------------------</font>" + "<br>" + "* Bug fixes." + "<br>" + "* New design:" + "<br>" + "&nbsp;&nbsp;&nbsp;tools and user interface." + "<br>" + "* Sort order selection:" + "<br>" + "&nbsp;&nbsp;&nbsp;name, size and last modified." + "<br>" + "* New refresh method:" + "<br>" + "&nbsp;&nbsp;&nbsp;manual and automatic." + "<br>" + "* Speed improvement." + "<br><font color=#FF0000>--------------------------</font>"));
						fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
							}
						});
						fileDialog.create();
						fileDialog.show();  				 
					}
				});
				fileDialog.create();
				fileDialog.show();
				break;
			}	
			
			// Same action as the Tools button: start Tools and finish this screen.
			case R.id.option3:									// Tools...
			{	
				Intent intent = new Intent(this, Tools.class);
				startActivity(intent);
				finish();
				break;
			}						
				
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	/**
	 * Runs the first-start scan: the progress dialog on the UI thread, deletion and the seven tree
	 * walks on a worker thread, then flag writes, the changelog dialog and button wiring back on
	 * the UI thread. It writes the outer activity's File fields and reads its preferences.
	 */
	public class backgroundLoadListView extends AsyncTask<Void, Void, Void>
    {
    	protected void onPreExecute() 
    	{
    		// Created on the UI thread and kept in the outer field so onPostExecute can dismiss
    		// it.
    		bar = new ProgressDialog(ADVExplorer.this);
    		bar.setMessage(getString(R.string.loading));
			bar.setIndeterminate(true);
			bar.setCanceledOnTouchOutside(false);
			bar.show();
    	}
    	
    	protected Void doInBackground(Void... params) 
		{   		
   			// Ensures the cache folder exists before any file is written; mkdirs also creates
   			// missing parent folders.
   			cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
   			if(!cacheDir.exists()) cacheDir.mkdirs();

   			FileApps = new File(cacheDir + "/FileApps.txt");		// Cache files...
   			FileMusic = new File(cacheDir + "/FileMusic.txt");
   			FilePhotos =new File(cacheDir + "/FilePhotos.txt");
   			FileMovies = new File(cacheDir + "/FileMovies.txt");
   			FileOffice = new File(cacheDir + "/FileOffice.txt");
   			FilePDF = new File(cacheDir + "/FilePDF.txt");
   			FileArchive = new File(cacheDir + "/FileArchive.txt");
    			
    		// Deletion is needed because every writer opens its file in append mode; without it
    		// each scan would add its paths after the previous run's, repeating entries.
    		if(FileApps.exists()) FileApps.delete();					// Delete old cache files...
    		if(FileMusic.exists()) FileMusic.delete();
    		if(FilePhotos.exists()) FilePhotos.delete();
    		if(FileMovies.exists()) FileMovies.delete();
    		if(FileOffice.exists()) FileOffice.delete();
    		if(FilePDF.exists()) FilePDF.delete();
    		if(FileArchive.exists()) FileArchive.delete();

    		String check = Environment.getExternalStorageDirectory().getPath();
			// Cuts the storage path at its second slash to keep the top-level folder. For example,
			// "/mnt/sdcard" gives i = 4 and check2 = "/mnt", and "/storage/emulated/0" gives
			// "/storage". A path with one slash, such as "/sdcard", is its own top-level folder.
			int i = check.indexOf("/", check.indexOf("/") + 1);
			String check2 = i < 0 ? check : check.substring(0, i);
			// Fallback root used when neither candidate below exists.
			String  rootDir = "/mnt";
			File temp = new File(check2);
			// Root choice: when /storage/emulated exists, the scan starts at the full storage
			// path, else at its top-level folder if that exists, else at /mnt. Example: a storage
			// path of /mnt/sdcard without /storage/emulated scans all of /mnt, minus the folders
			// each walk excludes.
			File temp2 = new File("/storage/emulated");				// Internal Memory...
			if(temp2.exists())
			{
			   	File baseDir = new File(check);							
			   	// listFiles gives null for a folder that cannot be listed; the empty array then
			   	// makes every walk below a no-op.
			   	File[] filesAndDirs_Apps = baseDir.listFiles();
			   	if(filesAndDirs_Apps == null) filesAndDirs_Apps = new File[0];	// Unreadable root...
			   	// Arrays.asList is backed by the array, so sorting the list sorts
			   	// filesAndDirs_Apps in place and the walks below see the root entries in
			   	// case-insensitive name order.
			   	List<File> lstFiles = Arrays.asList(filesAndDirs_Apps);
			   	Collections.sort(lstFiles, new SortFileName());
			   	// Seven independent walks over the same root, one per category; each lists every
			   	// folder again and appends only to its own file.
			   	recursiveFileFindApps(filesAndDirs_Apps);				// Get file path...
			   	recursiveFileFindMusic(filesAndDirs_Apps);				// Get file path...
			   	recursiveFileFindPhotos(filesAndDirs_Apps);				// Get file path...
			   	recursiveFileFindMovies(filesAndDirs_Apps);				// Get file path...
			   	recursiveFileFindOffice(filesAndDirs_Apps);				// Get file path...
			   	recursiveFileFindPDF(filesAndDirs_Apps);				// Get file path...
			   	recursiveFileFindArchive(filesAndDirs_Apps);			// Get file path...
			}
			else if(temp.exists())
    		{
		    	// Same steps as the branch above, with the top-level folder as root.
		    	File baseDir = new File(check2);						
			   	File[] filesAndDirs_Apps = baseDir.listFiles();
			   	if(filesAndDirs_Apps == null) filesAndDirs_Apps = new File[0];	// Unreadable root...
			   	List<File> lstFiles = Arrays.asList(filesAndDirs_Apps);
			   	Collections.sort(lstFiles, new SortFileName());
			   	recursiveFileFindApps(filesAndDirs_Apps);				// Get file path...
			   	recursiveFileFindMusic(filesAndDirs_Apps);				// Get file path...
			   	recursiveFileFindPhotos(filesAndDirs_Apps);				// Get file path...
			   	recursiveFileFindMovies(filesAndDirs_Apps);				// Get file path...
			   	recursiveFileFindOffice(filesAndDirs_Apps);				// Get file path...
			   	recursiveFileFindPDF(filesAndDirs_Apps);				// Get file path...
			   	recursiveFileFindArchive(filesAndDirs_Apps);			// Get file path...
			}
	    	else 
	    	{   
			   	// Same steps again, with /mnt as root.
			   	File baseDir = new File(rootDir);						
			   	File[] filesAndDirs_Apps = baseDir.listFiles();
			   	if(filesAndDirs_Apps == null) filesAndDirs_Apps = new File[0];	// Unreadable root...
			   	List<File> lstFiles = Arrays.asList(filesAndDirs_Apps);
			   	Collections.sort(lstFiles, new SortFileName());
			   	recursiveFileFindApps(filesAndDirs_Apps);				// Get file path...
			   	recursiveFileFindMusic(filesAndDirs_Apps);				// Get file path...
			   	recursiveFileFindPhotos(filesAndDirs_Apps);				// Get file path...
			   	recursiveFileFindMovies(filesAndDirs_Apps);				// Get file path...
			   	recursiveFileFindOffice(filesAndDirs_Apps);				// Get file path...
			   	recursiveFileFindPDF(filesAndDirs_Apps);				// Get file path...
			   	recursiveFileFindArchive(filesAndDirs_Apps);			// Get file path...
	    	}   		
 		    // No result is passed on; the outcome is the cache files left on storage.
 		    return null;
    	}
    		
		protected void onPostExecute(Void result) 
		{
			// The task is started only while 'first' is 0, so this marks the scan done and later
			// onCreate calls skip it.
			if(first == 0)
			{
				SharedPreferences.Editor app_preferences4_editor = app_preferences4.edit();		// Finish first start...
				app_preferences4_editor.putInt("first", 1);
				app_preferences4_editor.commit();
			}
			
			// Since the task runs only on the first start, this dialog shows only then. Only its
			// OK button stores 'changelog' = 1; closing it another way leaves the flag at 0.
			if(changelog == 0)
			{
				AlertDialog.Builder fileDialog;
				fileDialog = new AlertDialog.Builder(ADVExplorer.this);
				fileDialog.setTitle(R.string.changelog);
				fileDialog.setIcon(R.drawable.changelogicon);
				fileDialog.setMessage(Html.fromHtml("<b><big><big><u><font color=#12FF00>Advanced Explorer</u></big></big></b>" + "<big><u><br><font color=#00AEFF>Version 1.1 Features:</u></big>" + "<br><font color=#FF0000>--------------------------</font>" + "<br>" + "* Bug fixes." + "<br>" + "* New design:" + "<br>" + "&nbsp;&nbsp;&nbsp;tools and user interface." + "<br>" + "* Sort order selection:" + "<br>" + "&nbsp;&nbsp;&nbsp;name, size and last modified." + "<br>" + "* New refresh method:" + "<br>" + "&nbsp;&nbsp;&nbsp;manual and automatic." + "<br>" + "* Speed improvement." + "<br><font color=#FF0000>--------------------------</font>"));
				fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						SharedPreferences.Editor app_preferences8_editor = app_preferences8.edit();
						app_preferences8_editor.putInt("changelog", 1);
						app_preferences8_editor.commit();
					}
				});
				fileDialog.create();
				fileDialog.show();
			}
			
			// Dismissed after the changelog dialog is shown, so that dialog stays up; the buttons
			// below get listeners only now.
			bar.dismiss();
			
			// Check items... 
    		Apps = (Button)findViewById(R.id.button1);
    		Music = (Button)findViewById(R.id.button2);
    		Photos = (Button)findViewById(R.id.button3);
    		Movies = (Button)findViewById(R.id.button4);
    		Office = (Button)findViewById(R.id.button5);
    		PDF = (Button)findViewById(R.id.button6);
    		Archive = (Button)findViewById(R.id.button7);
    		Tools = (Button)findViewById(R.id.button8);
    		Search = (Button)findViewById(R.id.button9);
    		
    		// Events...
    		Apps.setOnClickListener(new OnClickListener()					// Apps...
    		{
    			public void onClick(View view) 
    			{
    				Intent intent = new Intent(ADVExplorer.this, Apps.class);
    				startActivity(intent);
    			}
    		});
    			
    		Music.setOnClickListener(new OnClickListener()					// Music...
    		{
    			public void onClick(View view) 
    			{
    				Intent intent = new Intent(ADVExplorer.this, Music.class);
    				startActivity(intent);
    			}
    		});
    				
    		Photos.setOnClickListener(new OnClickListener()					// Photos...
    		{
    			public void onClick(View view) 
    			{
    				Intent intent = new Intent(ADVExplorer.this, Photos.class);
    				startActivity(intent);
    			}
    		});
    				
    		Movies.setOnClickListener(new OnClickListener()					// Movies...
    		{
    			public void onClick(View view) 
    			{
    				Intent intent = new Intent(ADVExplorer.this, Movies.class);
    				startActivity(intent);
    			}
    		});
    				
    		Office.setOnClickListener(new OnClickListener()					// Office...
    		{
   				public void onClick(View view) 
    			{
    				Intent intent = new Intent(ADVExplorer.this, Office.class);
    				startActivity(intent);
    			}
    		});
    				
    		PDF.setOnClickListener(new OnClickListener()					// PDF files...
    		{
    			public void onClick(View view) 
    			{
    				Intent intent = new Intent(ADVExplorer.this, PDF.class);
    				startActivity(intent);
    			}
    		});
    				
    		Archive.setOnClickListener(new OnClickListener()				// Zip, rar files...
    		{
    			public void onClick(View view) 
    			{
    				Intent intent = new Intent(ADVExplorer.this, Archive.class);
    				startActivity(intent);
    			}
    		});
    				
    		Tools.setOnClickListener(new OnClickListener()					// Tools...
    		{
    			public void onClick(View view) 
    			{
    				Intent intent = new Intent(ADVExplorer.this, Tools.class);
    				startActivity(intent);
    				finish();
    			}
    		});
    				
    		Search.setOnClickListener(new OnClickListener()					// Search...
    		{
    			public void onClick(View view) 
    			{
    				AlertDialog.Builder fileDialog = new AlertDialog.Builder(ADVExplorer.this);
    				final InputMethodManager  imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    				
    				fileDialog.setTitle(R.string.searchstring);
    				fileDialog.setIcon(R.drawable.searchicon);	

    				input = new EditText(ADVExplorer.this);
    				input.setBackgroundResource(R.drawable.select_all_selector);
    				input.setFocusable(true);
    				input.setTextSize(20);
    				input.setTextColor(Color.WHITE);
    			
    				fileDialog.setView(input);						
    				fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() 
    				{
    					public void onClick(DialogInterface dialog, int whichButton)
    					{
    						imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    						SearchString = input.getText().toString();
    						// Same two-character minimum as the search dialog built in onCreate.
    						if(SearchString.length() >= 2)
    						{
    							Intent intent = new Intent(ADVExplorer.this, Search.class);	 
    							intent.putExtra("SearchStringValue", SearchString);
    							startActivity(intent);
    						}
    						else Toast.makeText(ADVExplorer.this, R.string.nosearchstring, Toast.LENGTH_SHORT).show();
    					}
    				});
    				fileDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() 
    				{
    					public void onClick(DialogInterface dialog, int whichButton)
    					{
    						imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    						dialog.dismiss();
    					}
    				}); 
    				fileDialog.create();
    				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    				fileDialog.show();  
    			}
    		});	
		}

		/**
		 * Depth-first walk that appends the path of each visible, readable .apk or .APK entry to
		 * FileApps.txt and descends into visible, readable folders outside the excluded paths. A
		 * null array ends the call at once. Nested listings are walked in the order listFiles
		 * returns them, without sorting.
		 */
		public void recursiveFileFindApps(File[] file) 
		{	
			// Recomputed on each call, so the field points at the cache file however the walk is
			// entered; mkdirs recreates the folder if it disappeared during the scan.
			cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
   			if(!cacheDir.exists()) cacheDir.mkdirs();

   			FileApps = new File(cacheDir + "/FileApps.txt");	// Cache file...
			
	      	int i = 0;
	    		
	      	if(file != null)
	      	{
	      		while(i != file.length) 
	      		{
	      			// File.isHidden is true for names starting with a dot on this platform, so dot
	      			// files and dot folders, the cache folder included, are neither listed nor
	      			// entered.
	      			if((file[i].isHidden() == false) && (file[i].canRead() == true))
	      			{
	      			// The suffix match is case-sensitive and checks only the lower and all-upper
	      			// forms, so 'x.apk' and 'X.APK' match but 'x.Apk' does not. A folder with a
	      			// matching name is written too and is still entered below.
	      			if((file[i].getName().endsWith(".apk")) || (file[i].getName().endsWith(".APK"))) 
	      			{
	      				// The writer opens in append mode for each match and is closed by
	      				// try-with-resources; a failed write only prints the stack trace and the
	      				// walk goes on.
	      				try (FileWriter filewriter = new FileWriter(FileApps, true))
	      				{
	      					filewriter.write(file[i].getPath());
	      					filewriter.write(System.getProperty("line.separator"));
	      					filewriter.flush();
	      				} 
	      				catch (IOException e) 
	      				{
	      					e.printStackTrace();
	      				}
	      			}
	      			if(file[i].isDirectory()) 
	      			{
	      				// Paths are lowercased before the checks, so '/mnt/sdcard/Android/Data/x'
	      				// is skipped just like the lowercase form, while '/mnt/sdcard/Music' is
	      				// entered.
	      				if((file[i].getPath().toLowerCase().contains("/android/data") == false) && 	// Ignore system folders.
	      				    (file[i].getPath().toLowerCase().startsWith("/mnt/asec") == false) &&
	      				    (file[i].getPath().toLowerCase().startsWith("/mnt/sdcard/external_sd") == false) &&
	      				    (file[i].getPath().toLowerCase().startsWith("/mnt/sdcard-ext") == false)) 
	      				{
	      					// listFiles may return null here; the null check at the top of the
	      					// next call handles it.
	      					File[] nextfiles = file[i].listFiles();
	      					recursiveFileFindApps(nextfiles);
	      				}
	      			}
	      			}
	      			i += 1;
	      		}
	      	}
	    }
		
		/**
		 * Same walk as the apps one for twelve audio suffix checks into FileMusic.txt, with two
		 * differences: a readable '.nomedia' file stops the scan of its folder, and each nested
		 * listing is sorted by name before descending.
		 */
		public void recursiveFileFindMusic(File[] file) 
		{
			cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
   			if(!cacheDir.exists()) cacheDir.mkdirs();

   			FileMusic = new File(cacheDir + "/FileMusic.txt");	// Cache file...
			
	      	int i = 0;
	    		
	      	if(file != null)
	      	{
	      		while(i != file.length) 
	      		{
	      			// The '.nomedia' test comes before the visibility test because that name is
	      			// hidden and would be skipped otherwise. Setting i to the last index lets the
	      			// i += 1 below reach file.length and end the loop, so later entries are
	      			// skipped and earlier ones stay written. Example: [b.mp3, .nomedia, a.mp3]
	      			// sorts to [.nomedia, a.mp3, b.mp3] and nothing from it is listed.
	      			if((file[i].isHidden() == true) && (file[i].canRead() == true) && (file[i].getName().equalsIgnoreCase(".nomedia")) && (!file[i].isDirectory())) i = file.length - 1;
	      			else if((file[i].isHidden() == false) && (file[i].canRead() == true))
	      			{
	      			if((file[i].getName().endsWith(".wav")) || (file[i].getName().endsWith(".wma")) || (file[i].getName().endsWith(".mp3")) || 
	      			   (file[i].getName().endsWith(".ra")) || (file[i].getName().endsWith(".mid")) || (file[i].getName().endsWith(".mpa")) || 
	      			   (file[i].getName().endsWith(".WAV")) || (file[i].getName().endsWith(".WMA")) || (file[i].getName().endsWith(".MP3")) || 
	      			   (file[i].getName().endsWith(".RA")) || (file[i].getName().endsWith(".MID")) || (file[i].getName().endsWith(".MPA"))) 
	      			{
		      			try (FileWriter filewriter = new FileWriter(FileMusic, true))
		      			{
		      				filewriter.write(file[i].getPath());
		      				filewriter.write(System.getProperty("line.separator"));
		      				filewriter.flush();
		      			} 
		      			catch (IOException e) 
		      			{
		      				e.printStackTrace();
		      			}
	      			}
	      			if(file[i].isDirectory()) 
	      			{
	      				if((file[i].getPath().toLowerCase().contains("/android/data") == false) && 	// Ignore system folders.
	      				   (file[i].getPath().toLowerCase().startsWith("/mnt/asec") == false) &&
	      				   (file[i].getPath().toLowerCase().startsWith("/mnt/sdcard/external_sd") == false) &&
	      				   (file[i].getPath().toLowerCase().startsWith("/mnt/sdcard-ext") == false)) 
	      				{
	      					File[] nextfiles = file[i].listFiles();
	      					// A folder that cannot be listed becomes an empty array here, because
	      					// Arrays.asList needs a non-null array.
	      					if(nextfiles == null) nextfiles = new File[0];	// Unreadable folder...
	      					List<File> lstFiles = Arrays.asList(nextfiles);
	      					// Sorting in place puts '.nomedia' ahead of names starting with a
	      					// digit or letter, so the check above can stop that folder early.
	      					Collections.sort(lstFiles, new SortFileName());
	      					recursiveFileFindMusic(nextfiles);
	      				}
	      			}
	      			}
	      			i += 1;
	      		}
	      	}
	    }
		
		/**
		 * Same pattern as the music walk, including the '.nomedia' stop and sorted nested
		 * listings, for eight image suffix checks into FilePhotos.txt.
		 */
		public void recursiveFileFindPhotos(File[] file) 
		{
			cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
   			if(!cacheDir.exists()) cacheDir.mkdirs();

   			FilePhotos =new File(cacheDir + "/FilePhotos.txt");	// Cache file...
		
	      	int i = 0;
	    		
	      	if(file != null)
	      	{
	      		while(i != file.length) 
	      		{
	      			// Same '.nomedia' stop as in the music walk; photo paths found earlier in the
	      			// folder stay in the file.
	      			if((file[i].isHidden() == true) && (file[i].canRead() == true) && (file[i].getName().equalsIgnoreCase(".nomedia")) && (!file[i].isDirectory())) i = file.length - 1;
	      			else if((file[i].isHidden() == false) && (file[i].canRead() == true))
	      			{
	      			if((file[i].getName().endsWith(".png")) || (file[i].getName().endsWith(".jpg")) || 
	      			   (file[i].getName().endsWith(".gif")) || (file[i].getName().endsWith(".tif")) || 
	      			   (file[i].getName().endsWith(".PNG")) || (file[i].getName().endsWith(".JPG")) || 
	      			   (file[i].getName().endsWith(".GIF")) || (file[i].getName().endsWith(".TIF"))) 
	      			{
		      			try (FileWriter filewriter = new FileWriter(FilePhotos, true))
		      			{
		      				filewriter.write(file[i].getPath());
		      				filewriter.write(System.getProperty("line.separator"));
		      				filewriter.flush();
		      			} 
		      			catch (IOException e) 
		      			{
		      				e.printStackTrace();
		      			}
	      			}
	      			if(file[i].isDirectory()) 
	      			{
	      				if((file[i].getPath().toLowerCase().contains("/android/data") == false) && 	// Ignore system folders.
	      				   (file[i].getPath().toLowerCase().startsWith("/mnt/asec") == false) &&
	      				   (file[i].getPath().toLowerCase().startsWith("/mnt/sdcard/external_sd") == false) &&
	      				   (file[i].getPath().toLowerCase().startsWith("/mnt/sdcard-ext") == false)) 
	      				{
	      					File[] nextfiles = file[i].listFiles();
	      					if(nextfiles == null) nextfiles = new File[0];	// Unreadable folder...
	      					List<File> lstFiles = Arrays.asList(nextfiles);
	      					Collections.sort(lstFiles, new SortFileName());
	      					recursiveFileFindPhotos(nextfiles);
	      				}
	      			}
	      			}
	      			i += 1;
	      		}
	      	}
	    }
		
		/**
		 * Same pattern as the music walk for twenty video suffix checks, writing to
		 * FileMovies.txt.
		 */
		public void recursiveFileFindMovies(File[] file) 
		{
			cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
   			if(!cacheDir.exists()) cacheDir.mkdirs();

   			FileMovies = new File(cacheDir + "/FileMovies.txt");	// Cache file...
			
	      	int i = 0;
	    		
	      	if(file != null)
	      	{
	      		while(i != file.length) 
	      		{
	      			if((file[i].isHidden() == true) && (file[i].canRead() == true) && (file[i].getName().equalsIgnoreCase(".nomedia")) && (!file[i].isDirectory())) i = file.length - 1;
	      			else if((file[i].isHidden() == false) && (file[i].canRead() == true))
	      			{
	      			// '.mpeg' and '.mpg' are checked separately, since neither is a suffix of the
	      			// other.
	      			if((file[i].getName().endsWith(".avi")) || (file[i].getName().endsWith(".mp4")) || 
	      			   (file[i].getName().endsWith(".wmv")) || (file[i].getName().endsWith(".swf")) || 
	      			   (file[i].getName().endsWith(".SWF")) || (file[i].getName().endsWith(".mpg")) || 
	      			   (file[i].getName().endsWith(".mov")) || (file[i].getName().endsWith(".flv")) || 
	      			   (file[i].getName().endsWith(".divx")) || (file[i].getName().endsWith(".mkv")) ||
	      			   (file[i].getName().endsWith(".mpeg")) || (file[i].getName().endsWith(".MPEG")) || 
	      			   (file[i].getName().endsWith(".AVI")) || (file[i].getName().endsWith(".MP4")) || 
	      			   (file[i].getName().endsWith(".WMV")) || (file[i].getName().endsWith(".MPG")) || 
	      			   (file[i].getName().endsWith(".MOV")) || (file[i].getName().endsWith(".FLV")) || 
	      			   (file[i].getName().endsWith(".DIVX")) || (file[i].getName().endsWith(".MKV"))) 
	      			{
		      			try (FileWriter filewriter = new FileWriter(FileMovies, true))
		      			{
		      				filewriter.write(file[i].getPath());
		      				filewriter.write(System.getProperty("line.separator"));
		      				filewriter.flush();
		      			} 
		      			catch (IOException e) 
		      			{
		      				e.printStackTrace();
		      			}
	      			}
	      			if(file[i].isDirectory()) 
	      			{
	      				if((file[i].getPath().toLowerCase().contains("/android/data") == false) && 	// Ignore system folders.
	      				   (file[i].getPath().toLowerCase().startsWith("/mnt/asec") == false) &&
	      				   (file[i].getPath().toLowerCase().startsWith("/mnt/sdcard/external_sd") == false) &&
	      				   (file[i].getPath().toLowerCase().startsWith("/mnt/sdcard-ext") == false)) 
	      				{
	      					File[] nextfiles = file[i].listFiles();
	      					if(nextfiles == null) nextfiles = new File[0];	// Unreadable folder...
	      					List<File> lstFiles = Arrays.asList(nextfiles);
	      					Collections.sort(lstFiles, new SortFileName());
	      					recursiveFileFindMovies(nextfiles);
	      				}
	      			}
	      			}
	      			i += 1;
	      		}
	      	}
	    }
		
		/**
		 * Walk like the apps one, unsorted and without the '.nomedia' stop, for doc, xls and ppt
		 * with their x forms and for txt, writing to FileOffice.txt.
		 */
		public void recursiveFileFindOffice(File[] file) 
		{
			cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
   			if(!cacheDir.exists()) cacheDir.mkdirs();

   			FileOffice = new File(cacheDir + "/FileOffice.txt");	// Cache file...
			
	      	int i = 0;
	    		
	      	if(file != null)
	      	{
	      		while(i != file.length) 
	      		{
	      			if((file[i].isHidden() == false) && (file[i].canRead() == true))
	      			{
	      			// '.docx' does not end with '.doc', so both forms are listed explicitly; any
	      			// visible, readable '.txt' file is included too.
	      			if((file[i].getName().endsWith(".doc")) || (file[i].getName().endsWith(".docx")) ||
	      			   (file[i].getName().endsWith(".xls")) || (file[i].getName().endsWith(".xlsx")) || 
	      			   (file[i].getName().endsWith(".ppt")) || (file[i].getName().endsWith(".pptx")) ||   
	      			   (file[i].getName().endsWith(".txt")) || (file[i].getName().endsWith(".DOC")) || 
	      			   (file[i].getName().endsWith(".DOCX")) || (file[i].getName().endsWith(".XLS")) || 
		      		   (file[i].getName().endsWith(".XLSX")) || (file[i].getName().endsWith(".PPT")) || 
	      			   (file[i].getName().endsWith(".PPTX")) || (file[i].getName().endsWith(".TXT"))) 
	      			{
		      			try (FileWriter filewriter = new FileWriter(FileOffice, true))
		      			{
		      				filewriter.write(file[i].getPath());
		      				filewriter.write(System.getProperty("line.separator"));
		      				filewriter.flush();
		      			} 
		      			catch (IOException e) 
		      			{
		      				e.printStackTrace();
		      			}
	      			}
	      			if(file[i].isDirectory()) 
	      			{
	      				if((file[i].getPath().toLowerCase().contains("/android/data") == false) && 	// Ignore system folders.
	      				   (file[i].getPath().toLowerCase().startsWith("/mnt/asec") == false) &&
	      				   (file[i].getPath().toLowerCase().startsWith("/mnt/sdcard/external_sd") == false) &&
	      				   (file[i].getPath().toLowerCase().startsWith("/mnt/sdcard-ext") == false)) 
	      				{
	      					// As in the apps walk, a null listing here is stopped by the next
	      					// call's null check.
	      					File[] nextfiles = file[i].listFiles();
	      					recursiveFileFindOffice(nextfiles);
	      				}
	      			}
	      			}
	      			i += 1;
	      		}
	      	}
	    }
		
		/**
		 * Same unsorted walk as the apps one for '.pdf' and '.PDF', writing to FilePDF.txt.
		 */
		public void recursiveFileFindPDF(File[] file) 
		{
			cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
   			if(!cacheDir.exists()) cacheDir.mkdirs();

   			FilePDF = new File(cacheDir + "/FilePDF.txt");			// Cache file...
   			
	      	int i = 0;
	    		
	      	if(file != null)
	      	{
	      		while(i != file.length) 
	      		{
	      			if((file[i].isHidden() == false) && (file[i].canRead() == true))
	      			{
	      			if((file[i].getName().endsWith(".pdf")) || (file[i].getName().endsWith(".PDF"))) 
	      			{
	      				try (FileWriter filewriter = new FileWriter(FilePDF, true))
	      				{
	      					filewriter.write(file[i].getPath());
	      					filewriter.write(System.getProperty("line.separator"));
	      					filewriter.flush();
	      				} 
	      				catch (IOException e) 
	      				{
	      					e.printStackTrace();
	      				}
	      			}
	      			if(file[i].isDirectory()) 
	      			{
	      				if((file[i].getPath().toLowerCase().contains("/android/data") == false) && 	// Ignore system folders.
	      				   (file[i].getPath().toLowerCase().startsWith("/mnt/asec") == false) &&
	      				   (file[i].getPath().toLowerCase().startsWith("/mnt/sdcard/external_sd") == false) &&
	      				   (file[i].getPath().toLowerCase().startsWith("/mnt/sdcard-ext") == false)) 
	      				{
	      					File[] nextfiles = file[i].listFiles();
	      					recursiveFileFindPDF(nextfiles);
	      				}
	      			}
	      			}
	      			i += 1;
	      		}
	      	}
	    }
		
		/**
		 * Same unsorted walk for zip, rar, 7z, tar, tar.gz and zipx in lower and upper case,
		 * writing to FileArchive.txt.
		 */
		public void recursiveFileFindArchive(File[] file) 
		{
			cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
   			if(!cacheDir.exists()) cacheDir.mkdirs();

   			FileArchive = new File(cacheDir + "/FileArchive.txt");	// Cache file...
			
	      	int i = 0;
	    		
	      	if(file != null)
	      	{
	      		while(i != file.length) 
	      		{
	      			if((file[i].isHidden() == false) && (file[i].canRead() == true))
	      			{
	      			// '.tar.gz' is checked as a whole, so 'a.tar.gz' matches it, while 'a.gz'
	      			// matches no check.
	      			if((file[i].getName().endsWith(".zip")) || (file[i].getName().endsWith(".rar")) || 
	      			   (file[i].getName().endsWith(".7z")) || (file[i].getName().endsWith(".tar")) || 
	      			   (file[i].getName().endsWith(".tar.gz")) || (file[i].getName().endsWith(".zipx")) || 
	      			   (file[i].getName().endsWith(".ZIP")) || (file[i].getName().endsWith(".RAR")) || 
	      			   (file[i].getName().endsWith(".7Z")) || (file[i].getName().endsWith(".TAR")) ||  
	      			   (file[i].getName().endsWith(".TAR.GZ")) || (file[i].getName().endsWith(".ZIPX"))) 
	      			{
		      			try (FileWriter filewriter = new FileWriter(FileArchive, true))
		      			{
		      				filewriter.write(file[i].getPath());
		      				filewriter.write(System.getProperty("line.separator"));
		      				filewriter.flush();
		      			} 
		      			catch (IOException e) 
		      			{
		      				e.printStackTrace();
		      			}
	      			}
	      			if(file[i].isDirectory()) 
	      			{
	      				if((file[i].getPath().toLowerCase().contains("/android/data") == false) && 	// Ignore system folders.
	      				   (file[i].getPath().toLowerCase().startsWith("/mnt/asec") == false) &&
	      				   (file[i].getPath().toLowerCase().startsWith("/mnt/sdcard/external_sd") == false) &&
	      				   (file[i].getPath().toLowerCase().startsWith("/mnt/sdcard-ext") == false)) 
	      				{
	      					File[] nextfiles = file[i].listFiles();
	      					recursiveFileFindArchive(nextfiles);
	      				}
	      			}
	      			}
	      			i += 1;
	      		}
	      	}
	    }
	}
	
   	/**
   	 * Orders files by name ignoring case: 'A.mp3' sorts before 'b.mp3', and '.nomedia' before
   	 * 'a.mp3' since '.' precedes letters. Names that differ only in case compare as 0.
   	 */
   	public class SortFileName implements Comparator<File>
   	{
		public int compare(File f1, File f2) 
		{
			return f1.getName().compareToIgnoreCase(f2.getName());
		}
	}	
}
