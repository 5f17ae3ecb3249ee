package com.lornerex.explorer.python.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds empty folders on storage and, after the user confirms, deletes them along with any
 * collected files.
 */
public class Maintenance extends Activity {
	private ProgressDialog bar;
	private int checknumfiles = 0;
	private int checknumfolders = 0;
	private String fileName;
	private String fileName2;
	private String listItemName;
	private String listItemName2;
	SharedPreferences app_preferences2;
	SharedPreferences app_preferences5;
	private int colors;
	private int searchmethod;	
	private List<String> myList;
	private List<String> myList2;
	private List<String> myList3;	
	private Button toolsmanual;
	private Button toolsautomatic;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
		setContentView(R.layout.tools);	
        // Both fields hold the same default preferences.
        app_preferences2 = PreferenceManager.getDefaultSharedPreferences(this);
        app_preferences5 = PreferenceManager.getDefaultSharedPreferences(this);        
        colors=app_preferences2.getInt("colorview", 0);     
        searchmethod=app_preferences5.getInt("search_method", 0);
		myList = new ArrayList<String>();
		myList2 = new ArrayList<String>();
		myList3 = new ArrayList<String>();	
        Typeface font = Typeface.createFromAsset(getAssets(),"Capture_it.ttf" );      
        Button tools1 = (Button)findViewById(R.id.tools1);
        tools1.setTypeface(font);
        Button tools2 = (Button)findViewById(R.id.tools2);
        tools2.setTypeface(font);
        Button tools3 = (Button)findViewById(R.id.tools3);
        tools3.setTypeface(font);
        Button tools4= (Button)findViewById(R.id.tools4);
        tools4.setTypeface(font);
        Button toolsbutton1 = (Button)findViewById(R.id.toolsbutton1);
        toolsbutton1.setTypeface(font);
        Button toolsbutton2 = (Button)findViewById(R.id.toolsbutton2);
        toolsbutton2.setTypeface(font);
        Button toolsbutton3 = (Button)findViewById(R.id.toolsbutton3);
        toolsbutton3.setTypeface(font);
        Button toolsbutton4 = (Button)findViewById(R.id.toolsbutton4);
        toolsbutton4.setTypeface(font);
        Button toolsbutton5 = (Button)findViewById(R.id.toolsbutton5);
        toolsbutton5.setTypeface(font);
        toolsmanual = (Button)findViewById(R.id.toolsmanual);
        toolsmanual.setTypeface(font);
        toolsautomatic = (Button)findViewById(R.id.toolsautomatic);
        toolsautomatic.setTypeface(font);
        Button toolsbuttonset1 = (Button)findViewById(R.id.toolsbuttonset1);
        toolsbuttonset1.setTypeface(font);    
        Button toolsbuttonset2 = (Button)findViewById(R.id.toolsbuttonset2);
        toolsbuttonset2.setTypeface(font);        
        Button between1 = (Button)findViewById(R.id.between1);
        Button between2 = (Button)findViewById(R.id.between2);
        between1.setVisibility(View.VISIBLE);
        between2.setVisibility(View.VISIBLE);
		// A search_method of 0 marks the manual button as selected; any other value marks the
		// automatic one.
		if (searchmethod==0){
			toolsmanual.setBackgroundResource(R.drawable.toolscheck);
			toolsautomatic.setBackgroundResource(R.drawable.tools_selector2);
		}
		else {
			toolsmanual.setBackgroundResource(R.drawable.tools_selector2);
			toolsautomatic.setBackgroundResource(R.drawable.toolscheck);
		}
		// The scan and its progress dialog start only when external storage is mounted; otherwise
		// just a message is shown.
		if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {
		    new backgroundLoadListView().execute();
		}
		else{
			 Toast.makeText(getBaseContext(), R.string.tv_2, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Scans storage off the UI thread; the counters and lists written in doInBackground are read
	 * in onPostExecute, which AsyncTask runs on the UI thread only after the background work
	 * completes.
	 */
	public class backgroundLoadListView extends AsyncTask<Void, Void, Void> {
		protected void onPostExecute(Void result) {
			if (checknumfiles==0 && checknumfolders==0){
				Toast.makeText(getBaseContext(), R.string.tv_3, Toast.LENGTH_SHORT).show();
			}
			else{
				 AlertDialog.Builder fileDialog = new AlertDialog.Builder(Maintenance.this);
				 // The title reports both counts, so it must be built after the scan has finished.
				 fileDialog.setTitle(getString(R.string.sure_delete_5)+" "+checknumfiles+" "+getString(R.string.sure_delete_3)+" "+getString(R.string.and) +" "+checknumfolders+" "+getString(R.string.sure_delete_4));
				 fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
				  {
				    	public void onClick(DialogInterface dialog, int whichButton)
				    	{
				    		int i;
			    			for (i =0; i < myList.size(); i++){
			    				listItemName=myList2.get(i);
			    				fileName=myList.get(i);
			    				// myList and myList2 are filled together, so index i pairs a full
			    				// path with its name; "/a/b/c.txt" gives the parent "/a/b",
			    				// rejoined with "c.txt".
			    				fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
		    					File filedelete = new File(fileName2,listItemName);
		    					filedelete.delete();	      
			    			}
			    			// Folders are deleted after files, and only those that were empty when
			    			// scanned; File.delete on a directory only succeeds while it is empty.
			    			for (i =0; i < myList3.size(); i++){
								listItemName2=myList3.get(i);
		    					File filedelete = new File (listItemName2);
		    					filedelete.delete();
			    			}
				    		Toast.makeText(getBaseContext(),R.string.successfully_deleted_2,Toast.LENGTH_SHORT).show();
				    		// Both buttons close the activity, so the scan runs once per launch.
				    		Maintenance.this.finish();
				    	}
					 });
				  fileDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
				  {
				    	public void onClick(DialogInterface dialog, int whichButton)
				    	{
				    		dialog.dismiss();
				    		Maintenance.this.finish();
				    	}
					 });
				  fileDialog.create();
				  fileDialog.show(); 
			}					
			// The progress dialog is dismissed whichever branch ran, after any confirmation dialog
			// has been shown.
			bar.dismiss();
		}
		protected void onPreExecute() {
			bar = new ProgressDialog(Maintenance.this);
			bar.setMessage(getResources().getString(R.string.load));
			bar.setIndeterminate(true);
			bar.setCanceledOnTouchOutside(false);
			bar.show();
		}
		@Override
		protected Void doInBackground(Void... unused) {
			String pathSdCard = Environment.getExternalStorageDirectory().getPath();
		    // Takes the path up to its second slash, giving the top-level folder; for
		    // "/storage/emulated/0" the second slash is at index 8, so root_sd is "/storage". A path
		    // with one slash, such as "/sdcard", is its own top-level folder.
		    int ch = pathSdCard.indexOf("/", pathSdCard.indexOf("/")+1);
		    String root_sd =  ch < 0 ? pathSdCard : pathSdCard.substring(0, ch);
		    String root_sd2 =  "/mnt";
		    File file = new File(root_sd);
		    File file2 = new File("/storage/emulated");
			// The order matters: when "/storage/emulated" exists only the storage directory itself
			// is scanned; the whole top-level folder, then "/mnt", are only fallbacks.
			if(file2.exists()){
				File[] list = new File(pathSdCard).listFiles();
				recursiveFileFind(list);	
			}
			else if(file.exists()){
				File[] list = new File(root_sd).listFiles();
				recursiveFileFind(list);	
			}
			else{
				File[] list = new File(root_sd2).listFiles();
				recursiveFileFind(list);	
			}
			return null;
		}
		/**
		 * Walks one directory level and recurses into subdirectories, adding matches to the shared
		 * counters and lists; a null array is ignored.
		 */
		public void recursiveFileFind(File[] iList)
	    {
			int i;
			if (iList!=null){
	        for (i = 0; i != iList.length; i++)
	        {
	            if (iList[i].getName().endsWith(".zip") || iList[i].getName().endsWith(".rar") || iList[i].getName().endsWith(".apk")|| iList[i].getName().endsWith(".APK")|| iList[i].getName().endsWith(".zip") || iList[i].getName().endsWith(".rar") || iList[i].getName().endsWith(".7z") || iList[i].getName().endsWith(".tar") || iList[i].getName().endsWith(".tar.gz") || iList[i].getName().endsWith(".zipx")|| iList[i].getName().endsWith(".ZIP")|| iList[i].getName().endsWith(".RAR") || iList[i].getName().endsWith(".7Z") || iList[i].getName().endsWith(".TAR") || iList[i].getName().endsWith(".TAR.GZ") || iList[i].getName().endsWith(".ZIPX") || iList[i].getName().endsWith(".avi") || iList[i].getName().endsWith(".mp4") || iList[i].getName().endsWith(".wmv") || iList[i].getName().endsWith(".swf")|| iList[i].getName().endsWith(".SWF")|| iList[i].getName().endsWith(".mpg") || iList[i].getName().endsWith(".mov") || iList[i].getName().endsWith(".flv") || iList[i].getName().endsWith(".divx") || iList[i].getName().endsWith(".mkv")|| iList[i].getName().endsWith(".mpeg") || iList[i].getName().endsWith(".MPEG") || iList[i].getName().endsWith(".AVI") || iList[i].getName().endsWith(".MP4") || iList[i].getName().endsWith(".WMV")|| iList[i].getName().endsWith(".MPG")|| iList[i].getName().endsWith(".MOV") || iList[i].getName().endsWith(".FLV") || iList[i].getName().endsWith(".DIVX") || iList[i].getName().endsWith(".MKV") || iList[i].getName().endsWith(".wav")|| iList[i].getName().endsWith(".wma") || iList[i].getName().endsWith(".mp3") || iList[i].getName().endsWith(".ra") || iList[i].getName().endsWith(".mid") || iList[i].getName().endsWith(".mpa")|| iList[i].getName().endsWith(".WAV") || iList[i].getName().endsWith(".WMA") || iList[i].getName().endsWith(".MP3") || iList[i].getName().endsWith(".RA") || iList[i].getName().endsWith(".MID") || iList[i].getName().endsWith(".MPA")|| iList[i].getName().endsWith(".doc") || iList[i].getName().endsWith(".docx") || iList[i].getName().endsWith(".xls") || iList[i].getName().endsWith(".xlsx") || iList[i].getName().endsWith(".ppt")|| iList[i].getName().endsWith(".pptx") || iList[i].getName().endsWith(".txt") || iList[i].getName().endsWith(".DOC") || iList[i].getName().endsWith(".DOCX") || iList[i].getName().endsWith(".XLS")|| iList[i].getName().endsWith(".XLSX") || iList[i].getName().endsWith(".PPT") || iList[i].getName().endsWith(".PPTX") || iList[i].getName().endsWith(".TXT") || iList[i].getName().endsWith(".pdf")|| iList[i].getName().endsWith(".PDF") || iList[i].getName().endsWith(".png") || iList[i].getName().endsWith(".jpg") || iList[i].getName().endsWith(".gif") || iList[i].getName().endsWith(".tif")|| iList[i].getName().endsWith(".PNG") || iList[i].getName().endsWith(".JPG") || iList[i].getName().endsWith(".GIF") || iList[i].getName().endsWith(".TIF") )
	            {
	            	if (!iList[i].canRead()){
	            		checknumfiles=checknumfiles+1;
	            		myList.add(iList[i].getPath());	
	            		myList2.add(iList[i].getName());
	            	}
	            }
	            if (iList[i].isDirectory())
	            {	
					File file = new File(iList[i].getPath());
	            	File[] list = file.listFiles();
					// Only directories listing zero entries are counted; a null listing, as for an
					// unreadable directory, is not counted as empty.
					if (list!= null && list.length == 0) {
						checknumfolders=checknumfolders+1;
						myList3.add(iList[i].getPath());
					}
		            // Descends into every directory, empty or not; a null listing is handled by
		            // the null check at the top of the next call.
		            File[] deeperList = iList[i].listFiles();  
	                recursiveFileFind(deeperList);
	            }        	            
	        }
			}
	    }            
	}
}
