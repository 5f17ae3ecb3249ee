/*
 * Runs the tools screen. onCreate loads the colour, theme, refresh-method and help-seen values
 * from the default shared preferences into fields. It then wires buttons that either open other
 * activities or change those fields in memory. onBackPressed writes the fields back and then
 * returns to ADVExplorer, while the help flag is saved at once from the first-run dialog. If the
 * activity ends without a back press, choices made on this screen are not stored, and the options
 * menu adds a help dialog explaining each tool and refresh method.
 */
package com.lornerex.explorer.python.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

public class Tools extends Activity {
	/**
	 * These fields hold the picked values between onCreate and onBackPressed. All three start at 0
	 * (help explicitly, the others by Java's default), and that 0 is the fallback passed to getInt
	 * when a key is missing.
	 */
	private int themes,colors,help=0;
	/**
	 * 0 means manual refresh and any other value means automatic, as the check in onCreate
	 * decides; the two buttons only ever set 0 or 1.
	 */
	private int searchmethod;
	private Button toolsmanual, toolsautomatic;
	/**
	 * All four come from getDefaultSharedPreferences, so they read and write the same preferences
	 * file; each name is just paired with one key.
	 */
	SharedPreferences app_preferences2, app_preferences3, app_preferences5, app_preferences8;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With the orientation locked, rotating the device does not recreate the activity, so it
		// does not reload fields from preferences and drop picks that are not yet saved.
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		setContentView(R.layout.tools);
		
	    app_preferences2 = PreferenceManager.getDefaultSharedPreferences(this);
	    app_preferences3 = PreferenceManager.getDefaultSharedPreferences(this);
	    app_preferences5 = PreferenceManager.getDefaultSharedPreferences(this);
	    app_preferences8 = PreferenceManager.getDefaultSharedPreferences(this);
	    
	    // A stored value replaces the field only if its key exists; otherwise the field's current
	    // 0 stays.
	    colors = app_preferences2.getInt("colorview", colors);
	    themes = app_preferences3.getInt("themeview", themes);
	    searchmethod = app_preferences5.getInt("search_method", searchmethod);
	    help = app_preferences8.getInt("help", help);
        
		// One font loaded from assets is shared by the labelled buttons; the colour swatches and
		// between1/between2 keep the layout's font.
		Typeface font = Typeface.createFromAsset(getAssets(), "Capture_it.ttf");
		Button tools1 = (Button) findViewById(R.id.tools1);
		tools1.setTypeface(font);
		Button tools2 = (Button) findViewById(R.id.tools2);
		tools2.setTypeface(font);
		Button tools3 = (Button) findViewById(R.id.tools3);
		tools3.setTypeface(font);
		Button tools4 = (Button) findViewById(R.id.tools4);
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
		Button toolsbuttonblack = (Button)findViewById(R.id.toolsbuttonblack);
		Button toolsbuttonwhite = (Button)findViewById(R.id.toolsbuttonwhite);
		Button toolsbuttonblue = (Button)findViewById(R.id.toolsbuttonblue);
		Button toolsbuttonred = (Button)findViewById(R.id.toolsbuttonred);
		Button toolsbuttonpink = (Button)findViewById(R.id.toolsbuttonpink);
		Button toolsbuttongreen = (Button)findViewById(R.id.toolsbuttongreen);
		Button between1 = (Button)findViewById(R.id.between1);
		Button between2 = (Button)findViewById(R.id.between2);
		Button toolsbuttonset1 = (Button)findViewById(R.id.toolsbuttonset1);
		toolsbuttonset1.setTypeface(font);
		Button toolsbuttonset2 = (Button)findViewById(R.id.toolsbuttonset2);
		toolsbuttonset2.setTypeface(font);
        
  		// These are forced visible regardless of the layout's setting, and nothing else in this
  		// class changes them.
  		between1.setVisibility(View.VISIBLE);
  		between2.setVisibility(View.VISIBLE);

		
		// This is a first-run hint: help stays 0 until the OK button stores 1, so the dialog
		// reappears on every visit until then. Closing it any other way, such as the back key on
		// this cancelable dialog, writes nothing.
		if(help==0){
			
			AlertDialog.Builder fileDialog = new AlertDialog.Builder(Tools.this);
			fileDialog.setTitle(R.string.pay_attention);
			fileDialog.setIcon(R.drawable.alerticon);
			fileDialog.setMessage("For more details press Menu >> Help.");
			fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{				    
				     // This is saved immediately, unlike the other settings, which wait for
				     // onBackPressed. Only the stored value changes; the help field of this
				     // instance keeps 0.
				     SharedPreferences.Editor editor8 = app_preferences8.edit();
					 editor8.putInt("help", 1);
					 editor8.commit();
				}
			});
			fileDialog.create();
			fileDialog.show();
			
			
		}
		
		// mark the selected refresh method
		if(searchmethod==0)
		{
		// The highlight follows the loaded value: toolscheck marks the active choice and
		// tools_selector2 marks the other.
		toolsmanual.setBackgroundResource(R.drawable.toolscheck);
		toolsautomatic.setBackgroundResource(R.drawable.tools_selector2);
		}
		else
		{
			toolsmanual.setBackgroundResource(R.drawable.tools_selector2);
			toolsautomatic.setBackgroundResource(R.drawable.toolscheck);
		}

		
  		// Each of the five tool buttons starts another activity on top of this one without
  		// finishing it. Returning lands back here with any unsaved picks still in the fields.
  		toolsbutton1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
		        Intent intent = new Intent(Tools.this, Other.class);
                startActivity(intent);
			}});
  		toolsbutton2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
		        Intent intent = new Intent(Tools.this, Maintenance.class);
                startActivity(intent);
			}});
  		toolsbutton3.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
		        Intent intent = new Intent(Tools.this, AppManager.class);
                startActivity(intent);
			}});
  		toolsbutton4.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
		        Intent intent = new Intent(Tools.this, Restore.class);
                startActivity(intent);
			}});
  		toolsbutton5.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
		        Intent intent = new Intent(Tools.this, TaskManager.class);
                startActivity(intent);
			}});
  		toolsmanual.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// This changes only the field and the highlight; the choice reaches preferences in
				// onBackPressed.
				searchmethod=0;
				toolsmanual.setBackgroundResource(R.drawable.toolscheck);
				toolsautomatic.setBackgroundResource(R.drawable.tools_selector2);
			}});
  		toolsautomatic.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				searchmethod=1;
				toolsmanual.setBackgroundResource(R.drawable.tools_selector2);
				toolsautomatic.setBackgroundResource(R.drawable.toolscheck);
			}});
  			toolsbuttonblack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Each colour tap overwrites the previous one, so only the last colour tapped
				// before back is stored under colorview. For example, tapping red and then black
				// stores the black value.
				colors = 681207636;
	            //color list : red=217650438---blue=81637357---black=681207636---white=16927467---pink=357690287---green=498875903
				Toast.makeText(getBaseContext(),R.string.black_Picked, Toast.LENGTH_SHORT).show();
			}});
  			toolsbuttonwhite.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				colors = 16927467;
	            //color list : red=217650438---blue=81637357---black=681207636---white=16927467---pink=357690287---green=498875903
				Toast.makeText(getBaseContext(),R.string.white_Picked, Toast.LENGTH_SHORT).show();
			}});
  			toolsbuttonblue.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				colors = 81637357;
	            //color list : red=217650438---blue=81637357---black=681207636---white=16927467---pink=357690287---green=498875903
				Toast.makeText(getBaseContext(),R.string.blue_Picked, Toast.LENGTH_SHORT).show();
			}});
  			toolsbuttonred.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				colors = 217650438;
	            //color list : red=217650438---blue=81637357---black=681207636---white=16927467---pink=357690287---green=498875903
				Toast.makeText(getBaseContext(),R.string.red_Picked, Toast.LENGTH_SHORT).show();
			}});
  			toolsbuttonpink.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				colors = 357690287;
	            //color list : red=217650438---blue=81637357---black=681207636---white=16927467---pink=357690287---green=498875903
				Toast.makeText(getBaseContext(),R.string.pink_Picked, Toast.LENGTH_SHORT).show();
			}});
  			toolsbuttongreen.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				colors = 498875903;
	            //color list : red=217650438---blue=81637357---black=681207636---white=16927467---pink=357690287---green=498875903
				Toast.makeText(getBaseContext(),R.string.green_Picked, Toast.LENGTH_SHORT).show();
			}});
  			toolsbuttonset1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Themes follow the same pattern as the colours: the last one tapped wins and is
				// saved as themeview on back, and both buttons show the same toast.
				themes = 692875602;
	            //themes list : theme=692875602---themes=78571295
				Toast.makeText(getBaseContext(),R.string.theme_Picked, Toast.LENGTH_SHORT).show();
			}});
  			toolsbuttonset2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				themes = 78571295;
	            //themes list : theme=692875602---themes=78571295
				Toast.makeText(getBaseContext(),R.string.theme_Picked, Toast.LENGTH_SHORT).show();
			}});

	}
	
    /**
     * Returning true makes the inflated help_menu appear.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.help_menu, menu);
        return true;
    }	
    
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the option item is handled here; any other id is passed to the superclass.
        switch (item.getItemId()) {        //ACTION MENU
            case R.id.option:  
           	AlertDialog.Builder fileDialog = new AlertDialog.Builder(Tools.this);
           	fileDialog.setTitle(R.string.help);                 
        	fileDialog.setIcon(R.drawable.helpicon);
           	// Html.fromHtml turns the bold, big, underline, font colour and line-break tags into
           	// styled text describing each tool button and both refresh methods.
           	fileDialog.setMessage(Html.fromHtml("<b><big><big><u><font color=#12FF00>TOOLS:</u></big></big></b><big><big><u><br><font color=#00AEFF>MISC FILES:</u></big></big><big><br>Displaying other files on your phone.</big><big><big><u><br><font color=#00AEFF>MAINTENANCE:</u></big></big><big><br>Deleting broken files and empty folders.</big><big><big><u><br><font color=#00AEFF>APP MANAGER:</u></big></big><big><br>Launching/Backing up installed apps.</big><big><big><u><br><font color=#00AEFF>RESTORE FILES:</u></big></big><big><br>Restoring files from backup.</big><big><big><u><br><font color=#00AEFF>TASK MANAGER:</u></big></big><big><br>Stopping running apps from memory.</big><br><font color=#FF0000>------------------------------</font><b><big><big><u><br><font color=#12FF00>REFRESH METHOD:</u></big></big></b><big><big><u><br><font color=#00AEFF>MANUAL:</u></big></big><big><br>This method displays files faster, but you have to refresh the list manually after adding new files to your phone.</big><big><big><u><br><font color=#00AEFF>AUTOMATIC:</u></big></big><big><br>This method displays files faster or slower depends on your phone.</big><big><br>In this method the list automatically updated.</big>"));
	       	// The listener body is empty, but tapping the button still closes the dialog, as
	       	// AlertDialog buttons do by default.
	       	fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
	       	{
	       		public void onClick(DialogInterface dialog, int whichButton)
	       		{				       			
	       		}
	      	});
	       	fileDialog.create();
	       	fileDialog.show();
	           // true marks the menu event as consumed.
	           return true;
	           
            default:
                return super.onOptionsItemSelected(item);
        }
    }
	
  	/**
  	 * Back is the only place where colour, theme and refresh method are written, each with its own
  	 * commit. help is not rewritten here, so the value stored by the dialog stays.
  	 */
  	public void onBackPressed()
	{  		
		Intent intent = new Intent(this, ADVExplorer.class);
	    SharedPreferences.Editor editor2 = app_preferences2.edit();
	    editor2.putInt("colorview", colors);
	    editor2.commit();
	    SharedPreferences.Editor editor3 = app_preferences3.edit();
	    editor3.putInt("themeview", themes);
	    editor3.commit();
	    SharedPreferences.Editor editor5 = app_preferences5.edit();
	    editor5.putInt("search_method", searchmethod);
	    editor5.commit();
        // commit writes synchronously, so the values are already stored when the new ADVExplorer
        // starts. finish removes this screen instead of leaving it on the back stack.
        startActivity(intent);
        finish();
	}	
  	
}
