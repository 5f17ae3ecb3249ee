/*
 * Finds archive files on external storage and lists them. The user can open, share, rename, delete
 * and filter them, and the found paths are kept in a cache text file between runs. onCreate reads
 * the display and sort preferences, picks a list or grid layout and starts backgroundLoadListView,
 * which loads the cached paths. Its onPostExecute either starts the rescan task
 * backgroundLoadListView2 or sorts the list and wires every listener. The rescan rewrites the
 * cache file and restarts this activity with the CheckFinish extra set to 1, so the new instance
 * shows the fresh cache instead of scanning again. Handlers share the files and files_sort lists,
 * the selection flags and the textlength and onoff mode fields, which tell them which list and
 * mode are active.
 */
package com.lornerex.explorer.python.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
 * Every inner class here is non-static. The tasks, adapters and listeners therefore read and write
 * this activity's fields directly instead of passing data through parameters or return values, so
 * changing a field's meaning affects all of them at once.
 */
public class Archive extends Activity {
    /**
     * All four preference fields are set to the same default SharedPreferences instance in
     * onCreate. Any of them could read any key; each is used only for its own keys: changeview,
     * colorview, search_method, and the sortmode1 and sortmode2 pair.
     */
    SharedPreferences app_preferences;
    SharedPreferences app_preferences2;
    SharedPreferences app_preferences5;
    SharedPreferences app_preferences6;
    /**
     * Theme code read from the colorview preference. onCreate and both adapters compare it with
     * six fixed values. A value that matches none of them, including the default 0, applies no
     * theme styling, so the layouts' own colors stay.
     */
    private int colors;
    /**
     * Archive files loaded from the cache file, in the order chosen in onPostExecute. While no
     * filter is typed, a row position, an index into selection and a position in the unfiltered
     * adapter all name the same entry of this list.
     */
    private List<File> files;
    private ListView listView1;
    private GridView gridView1;
    /**
     * fileName holds the full path of the file last touched by a tap, share, delete or context
     * menu, and listItemName holds just its name. The rename and delete dialogs read them later,
     * when the user confirms, so they must be set before those dialogs are shown.
     */
    private String fileName, listItemName;
    /**
     * Parent folder of fileName: everything before its last slash. Rename and delete rebuild the
     * file as new File(fileName2, listItemName), which names the same path again.
     */
    private String fileName2;
    /**
     * adapter shows the full files list and adapter2 shows the filtered files_sort list. Handlers
     * redraw whichever one textlength says is on screen.
     */
    private MyCustomAdapter adapter;
    private MyCustomAdapter2 adapter2;
    /**
     * Progress dialog for the rescan. It is created in onPreExecute and dismissed in onPostExecute
     * of backgroundLoadListView2.
     */
    private ProgressDialog bar;
    /**
     * Layout mode. 888 selects listview_main with a ListView and 777 selects listview_main2 with a
     * GridView. This initial value is the fallback when the changeview preference has never been
     * written.
     */
    private int changeview = 888;
    /**
     * Row picked in the sort dialog, written to sortmode1 when either dialog button is pressed. It
     * starts equal to sortby1, so pressing a button without touching the rows keeps the current
     * sort key.
     */
    private int sortbyposition;
    /**
     * sortby1 picks the sort key: 0 size, 1 name, 2 last-modified time. sortby2 picks the
     * direction: 1 keeps the comparator's order and 2 reverses it. Both default to 1, which gives
     * a name sort.
     */
    private int sortby1 = 1;
    private int sortby2 = 1;
    /**
     * Set to 1 by every restart intent (after a rescan, a sort change or a layout switch). This
     * stops onPostExecute from starting another rescan when search_method is 1.
     */
    private int CheckFinish = 0;
    private TextView tv;
    private EditText edittext;
    private File FileArchive;
    private File cacheDir;
    /**
     * Count of entries flagged in selection. Share and delete show a toast and do nothing while it
     * is 0, and an icon tap leaves selection mode when it drops back to 0.
     */
    private int checknum = 0;
    private ImageButton check_all;
    private ImageButton clear_all;
    private ImageButton share_all;
    private ImageButton delete_all;
    private ImageButton cancel_all;
    private ImageView footer;
    /**
     * One flag per entry of files, 1 for selected and 0 otherwise, sized in onPostExecute. Its
     * indexes mean positions in whichever list is on screen, which is why the filter clears every
     * flag on each keystroke.
     */
    private int[] selection;
    /**
     * The row views below are rebound at the start of each getView call. They refer to the row
     * being built only for that one call.
     */
    private TextView text;
    private ImageView image;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    /**
     * s holds the decimal string of a size and s1 the label shown for it. Both are fields shared
     * by both adapters. Every non-negative length reaches exactly one formatting branch, so s1 is
     * written anew for each row.
     */
    private String s;
    private String s1;
    /**
     * Selection mode flag. At 0 a tap opens the file and long-press offers the context menu. At 1
     * a tap toggles the entry's flag and the toolbar buttons are visible.
     */
    private int onoff = 0;
    /**
     * Read from the search_method preference. When it is 1, each start of this screen without the
     * CheckFinish extra runs a full storage rescan before any list is shown.
     */
    private int searchmethod;
    /**
     * Length of the filter text. At 0 the full files list and adapter are shown. Any other value
     * means files_sort and adapter2 are shown, and every handler indexes into files_sort.
     */
    private int textlength = 0;
    /**
     * Entries of files whose names start with the filter text, ignoring case. The text watcher
     * rebuilds it on every change.
     */
    private List<File> files_sort;
    /**
     * Root layout of the screen; the theme blocks below give it a background.
     */
    private RelativeLayout v;

    @Override
    public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // The title bar must be dropped before setContentView, which is why this comes
                // ahead of the layout choice.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
                app_preferences2 = PreferenceManager.getDefaultSharedPreferences(this);
                app_preferences5 = PreferenceManager.getDefaultSharedPreferences(this);
                app_preferences6 = PreferenceManager.getDefaultSharedPreferences(this);
                // Each read falls back to the field's current value, so a key that was never
                // written keeps the defaults declared above. For colors and searchmethod that
                // default is 0.
                changeview = app_preferences.getInt("changeview", changeview);
                colors = app_preferences2.getInt("colorview", colors);
                searchmethod = app_preferences5.getInt("search_method", searchmethod);
                sortby1 = app_preferences6.getInt("sortmode1", sortby1);
                sortby2 = app_preferences6.getInt("sortmode2", sortby2);
                // sortbyposition starts at the saved key, so the sort dialog opens with the
                // current choice checked and saves it unchanged if no other row is tapped.
                sortbyposition = sortby1;
                Intent i = getIntent();
                // A launch without the extra keeps CheckFinish at 0, which allows the automatic
                // rescan in onPostExecute.
                CheckFinish = i.getIntExtra("CheckFinish", CheckFinish);
                // Only the values 888 and 777 set a layout. The lookups that follow use the same
                // ids in both layouts, so both layouts must contain them.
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
                tv = (TextView) findViewById(R.id.NoFiles);
                files = new ArrayList < File > ();
                files_sort = new ArrayList < File > ();
                // The selection toolbar and its footer start hidden. They appear only when
                // selection mode is entered from the options menu or from a tap on a row's icon.
                check_all.setVisibility(View.GONE);
                clear_all.setVisibility(View.GONE);
                share_all.setVisibility(View.GONE);
                delete_all.setVisibility(View.GONE);
                cancel_all.setVisibility(View.GONE);
                footer.setVisibility(View.GONE);
                v = (RelativeLayout) findViewById(R.id.ListColor);
                // Each of the six theme codes sets a matching background, search field style,
                // toolbar button style and empty-state text color. The blocks test different
                // values, so at most one of them runs.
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
                // This theme is the only one that uses the second set of selector drawables and
                // gray empty-state text. The adapters match it with gray secondary text and the
                // second row highlight.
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
                // Loading reads a file on external storage, so it starts only when storage is
                // mounted. Otherwise the empty-state text is set, no adapter is bound and the tap
                // handlers stay unregistered.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        new backgroundLoadListView().execute();
                } else {
                        tv.setText(R.string.tv_2);
                }
        }
        /**
         * Reads the cached archive paths into files off the main thread. On the main thread it
         * then either starts a rescan or sorts the list and builds the adapters, tap handlers,
         * toolbar actions and filter.
         */
        public class backgroundLoadListView extends AsyncTask < Void, Void, Void > {
                @Override
                protected void onPreExecute() {
                }
                @Override
                protected Void doInBackground(Void...
                    params) {
                        // The cache lives under Android/data/.ADVCache on external storage. If
                        // either the folder or FileArchive.txt is missing, nothing is read and
                        // files stays empty, so the empty-state text appears.
                        cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
                        boolean exists = cacheDir.exists();
                        try {
                                if (exists) {
                                        FileArchive = new File(cacheDir + "/FileArchive.txt");
                                        if (FileArchive.exists()) {
                                                FileReader reader = new FileReader(FileArchive);
                                                BufferedReader br = new BufferedReader(reader);
                                                // Each line of the cache file is one absolute path
                                                // written by recursiveFileFind. Paths are turned
                                                // into File objects as they are, without checking
                                                // that the files still exist.
                                                while (true) {
                                                        String line = br.readLine();
                                                        if (line == null) break;
                                                        files.add(new File(line));
                                                }
                                                reader.close();
                                        }
                                }
                        } catch (IOException ex) {
                                // An IOException ends reading at that point. Lines read before it
                                // stay in files and are shown as usual.
                                ex.printStackTrace();
                        }
                        return null;
                }
                @Override
                protected void onPostExecute(Void unused) {
                        // With automatic search on, a plain start rescans storage first. The
                        // rescan restarts the activity with CheckFinish 1, so that second pass
                        // takes the else branch and shows the fresh cache. Without the CheckFinish
                        // test every restart would rescan again.
                        if (searchmethod == 1 && CheckFinish != 1) {
                                new backgroundLoadListView2().execute();
                        } else {
                                // selection is sized to the full list once here. Indexes into
                                // files_sort also fit, because files_sort only ever holds a subset
                                // of files.
                                selection = new int[files.size()];
                                // The six blocks pair a key with a direction. Files of 3000, 10
                                // and 500 bytes sorted by size become 10, 500, 3000, and with
                                // sortby2 at 2 the reversed 3000, 500, 10. A pair matching no
                                // block, such as sortby1 3, keeps the cache file order.
                                if (sortby1 == 0 && sortby2 == 1) {
                                        Collections.sort(files, new SortFileSize());
                                }
                                if (sortby1 == 0 && sortby2 == 2) {
                                        Collections.sort(files, new SortFileSize());
                                        Collections.reverse(files);
                                }
                                if (sortby1 == 1 && sortby2 == 1) {
                                        Collections.sort(files, new SortFileName());
                                }
                                if (sortby1 == 1 && sortby2 == 2) {
                                        Collections.sort(files, new SortFileName());
                                        Collections.reverse(files);
                                }
                                if (sortby1 == 2 && sortby2 == 1) {
                                        Collections.sort(files, new SortFileLastModified());
                                }
                                if (sortby1 == 2 && sortby2 == 2) {
                                        Collections.sort(files, new SortFileLastModified());
                                        Collections.reverse(files);
                                }
                                // The adapter reads the files field itself rather than the list
                                // passed in. Re-sorting or refilling files in place needs only
                                // notifyDataSetChanged, not a new adapter.
                                adapter = new MyCustomAdapter(Archive.this, files);
                                if (files.size() == 0) {
                                        tv.setText(R.string.tv);
                                }
                                // In list mode the ListView gets the adapter, long-press
                                // registration for the context menu and the tap handler.
                                if (changeview == 888) {
                                        listView1 = (ListView) findViewById(R.id.listView1);
                                        listView1.setAdapter(adapter);
                                        registerForContextMenu(listView1);
                                        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
                                                        // Outside selection mode a tap opens the file.
                                                        // textlength picks the list that the tapped position
                                                        // belongs to, because the view shows files_sort
                                                        // while a filter is typed.
                                                        if (onoff == 0) {
                                                                if (textlength == 0) {
                                                                        fileName = files.get(position).getPath();
                                                                        try {
                                                                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                                                                if (fileName.endsWith(".rar")) {
                                                                                        intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/rar");
                                                                                } else if (fileName.endsWith(".zip")) {
                                                                                        intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/zip");
                                                                                } else {
                                                                                        intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/*");
                                                                                }
                                                                                // The viewer is started in a new task of its own
                                                                                // rather than stacked on this activity's task.
                                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                startActivity(intent);
                                                                        } catch (android.content.ActivityNotFoundException e) {
                                                                                // When no installed app takes the VIEW intent, a
                                                                                // second VIEW intent opens a fixed web address that
                                                                                // searches for archive apps.
                                                                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/search?q=archive"));
                                                                                startActivity(intent);
                                                                        }
                                                                } else {
                                                                        // With a filter typed, the same position is looked
                                                                        // up in files_sort, because the shown rows come from
                                                                        // adapter2.
                                                                        fileName = files_sort.get(position).getPath();
                                                                        try {
                                                                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                                                                if (fileName.endsWith(".rar")) {
                                                                                        intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/rar");
                                                                                } else if (fileName.endsWith(".zip")) {
                                                                                        intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/zip");
                                                                                } else {
                                                                                        intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/*");
                                                                                }
                                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                startActivity(intent);
                                                                        } catch (android.content.ActivityNotFoundException e) {
                                                                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/search?q=archive"));
                                                                                startActivity(intent);
                                                                        }
                                                                }
                                                        } else {
                                                                // In selection mode a tap toggles the flag at the
                                                                // tapped position and moves checknum by one. It then
                                                                // redraws the adapter on screen so the row's
                                                                // highlight changes. Unlike an icon tap, reaching a
                                                                // count of 0 here leaves selection mode on.
                                                                if (selection[position] == 1) {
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
                                // Grid mode repeats the list-mode wiring on the GridView with the
                                // same open and toggle rules. The context menu tells the two views
                                // apart by view id.
                                if (changeview == 777) {
                                        gridView1 = (GridView) findViewById(R.id.gridView1);
                                        gridView1.setAdapter(adapter);
                                        registerForContextMenu(gridView1);
                                        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
                                                        if (onoff == 0) {
                                                                if (textlength == 0) {
                                                                        fileName = files.get(position).getPath();
                                                                        try {
                                                                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                                                                if (fileName.endsWith(".rar")) {
                                                                                        intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/rar");
                                                                                } else if (fileName.endsWith(".zip")) {
                                                                                        intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/zip");
                                                                                } else {
                                                                                        intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/*");
                                                                                }
                                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                startActivity(intent);
                                                                        } catch (android.content.ActivityNotFoundException e) {
                                                                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/search?q=archive"));
                                                                                startActivity(intent);
                                                                        }
                                                                } else {
                                                                        fileName = files_sort.get(position).getPath();
                                                                        try {
                                                                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                                                                if (fileName.endsWith(".rar")) {
                                                                                        intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/rar");
                                                                                } else if (fileName.endsWith(".zip")) {
                                                                                        intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/zip");
                                                                                } else {
                                                                                        intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/*");
                                                                                }
                                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                startActivity(intent);
                                                                        } catch (android.content.ActivityNotFoundException e) {
                                                                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/search?q=archive"));
                                                                                startActivity(intent);
                                                                        }
                                                                }
                                                        } else {
                                                                if (selection[position] == 1) {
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
                                // Flags every shown entry and sets checknum to the size of the
                                // shown list. With a filter, only the first files_sort.size()
                                // flags are set, which are exactly the filtered positions.
                                check_all.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (textlength == 0) {
                                                        checknum = files.size();
                                                        for (int i = 0; i < files.size(); i++) {
                                                                selection[i] = 1;
                                                                adapter.notifyDataSetChanged();
                                                        }
                                                } else {
                                                        for (int i = 0; i < files_sort.size(); i++) {
                                                                // checknum is set inside the loop, so with an empty
                                                                // filtered list it keeps its previous value.
                                                                checknum = files_sort.size();
                                                                selection[i] = 1;
                                                                adapter2.notifyDataSetChanged();
                                                        }
                                                }
                                        }
                                });
                                // Clears all flags across the whole selection array, which also
                                // covers the filtered positions at its lower indexes. It resets
                                // checknum but stays in selection mode.
                                clear_all.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                checknum = 0;
                                                for (int i = 0; i < files.size(); i++) {
                                                        selection[i] = 0;
                                                        if (textlength == 0) {
                                                                adapter.notifyDataSetChanged();
                                                        } else {
                                                                adapter2.notifyDataSetChanged();
                                                        }
                                                }
                                        }
                                });
                                share_all.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                ArrayList < Uri > fileUris = new ArrayList < Uri > ();
                                                if (checknum == 0) {
                                                        Toast.makeText(getBaseContext(), R.string.nothing_to_share, Toast.LENGTH_SHORT).show();
                                                } else {
                                                        if (textlength == 0) {
                                                                for (int i = 0; i < files.size(); i++) {
                                                                        if (selection[i] == 1) {
                                                                                fileName = files.get(i).getPath();
                                                                                // The URI is the raw path after a file: prefix, so
                                                                                // /sdcard/dl/a.zip becomes file:/sdcard/dl/a.zip.
                                                                                Uri fileUri = Uri.parse("file:" + fileName);
                                                                                fileUris.add(fileUri);
                                                                        }
                                                                }
                                                        } else {
                                                                for (int i = 0; i < files_sort.size(); i++) {
                                                                        if (selection[i] == 1) {
                                                                                fileName = files_sort.get(i).getPath();
                                                                                Uri fileUri = Uri.parse("file:" + fileName);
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
                                delete_all.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                // Deletion asks for confirmation first, with the
                                                // selected count between the two title strings.
                                                // Cancel only dismisses the dialog and leaves the
                                                // selection as it was.
                                                if (checknum == 0) {
                                                        Toast.makeText(getBaseContext(), R.string.nothing_to_delete, Toast.LENGTH_SHORT).show();
                                                } else {
                                                        AlertDialog.Builder fileDialog = new AlertDialog.Builder(Archive.this);
                                                        fileDialog.setTitle(getString(R.string.sure_delete) + " " + checknum + " " + getString(R.string.sure_delete_2));
                                                        fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                                        boolean deleted = true;
                                                                        if (textlength == 0) {
                                                                                for (int i = 0; i < files.size(); i++) {
                                                                                        if (selection[i] == 1) {
                                                                                                listItemName = files.get(i).getName();
                                                                                                fileName = files.get(i).getPath();
                                                                                                // The parent folder is everything before the last
                                                                                                // slash, for example /sdcard/dl from
                                                                                                // /sdcard/dl/a.zip. new File(folder, name) then
                                                                                                // names the same file.
                                                                                                fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
                                                                                                File filedelete = new File(fileName2, listItemName);
                                                                                                // deleted only records failure. One failed delete
                                                                                                // makes the toast report failure even when the other
                                                                                                // selected files were removed.
                                                                                                if(!filedelete.delete()) deleted = false;
                                                                                        }
                                                                                }
                                                                        } else {
                                                                                for (int i = 0; i < files_sort.size(); i++) {
                                                                                        if (selection[i] == 1) {
                                                                                                listItemName = files_sort.get(i).getName();
                                                                                                fileName = files_sort.get(i).getPath();
                                                                                                fileName2 = fileName.substring(0, fileName.lastIndexOf("/"));
                                                                                                File filedelete = new File(fileName2, listItemName);
                                                                                                if(!filedelete.delete()) deleted = false;
                                                                                        }
                                                                                }
                                                                        }
                                                                        Toast.makeText(getBaseContext(), deleted ? R.string.successfully_deleted : R.string.delete_failed, Toast.LENGTH_SHORT).show();
                                                                        // The rescan rewrites the cache and restarts the
                                                                        // activity. That is how removed files leave the list
                                                                        // and how selection mode ends after a delete.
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
                                cancel_all.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                // Leaving selection mode hides the toolbar, zeroes
                                                // checknum and every flag and redraws the list, so
                                                // taps open files again.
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
                                        }
                                });
                                edittext.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void afterTextChanged(Editable editable) {}
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                // Flags are cleared before the filtered list
                                                // changes. A flagged index would otherwise point at
                                                // a different file once the row positions shift.
                                                checknum = 0;
                                                for (int i = 0; i < files.size(); i++) {
                                                        selection[i] = 0;
                                                        if (textlength == 0) {
                                                                adapter.notifyDataSetChanged();
                                                        } else {
                                                                adapter2.notifyDataSetChanged();
                                                        }
                                                }
                                                // textlength is updated before the adapter is chosen
                                                // below. From here on, every handler treats the view
                                                // as filtered while it is non-zero.
                                                textlength = edittext.getText().length();
                                                files_sort.clear();
                                                // Keep the files whose names start with the typed text, ignoring case
                                                for (int i = 0; i < files.size(); i++) {
                                                        // Names shorter than the typed text are skipped so
                                                        // that subSequence never reads past the end of the
                                                        // name. Typing ba keeps Backup.zip and bar.rar but
                                                        // not b.zip or notes.zip.
                                                        if (textlength <= files.get(i).getName().length()) {
                                                                if (edittext.getText().toString().equalsIgnoreCase((String) files.get(i).getName().subSequence(0, textlength))) {
                                                                        files_sort.add(files.get(i));
                                                                }
                                                        }
                                                }
                                                // A new adapter is set on each keystroke. Clearing
                                                // the text back to empty sets a fresh unfiltered
                                                // adapter on the full list.
                                                if (changeview == 888) {
                                                        if (textlength == 0) {
                                                                adapter = new MyCustomAdapter(Archive.this, files);
                                                                listView1.setAdapter(adapter);
                                                        } else {
                                                                adapter2 = new MyCustomAdapter2(Archive.this, files_sort);
                                                                listView1.setAdapter(adapter2);
                                                        }
                                                }
                                                if (changeview == 777) {
                                                        if (textlength == 0) {
                                                                adapter = new MyCustomAdapter(Archive.this, files);
                                                                gridView1.setAdapter(adapter);
                                                        } else {
                                                                adapter2 = new MyCustomAdapter2(Archive.this, files_sort);
                                                                gridView1.setAdapter(adapter2);
                                                        }
                                                }
                                        }
                                });
                        }
                }
        }
        @Override
        public void onBackPressed() {
                // Back first leaves selection mode and clears the flags, and only a second press
                // finishes the activity.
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
         * Full rescan. It shows a progress dialog, deletes the cache file, walks external storage
         * appending each archive path, then restarts the activity so the new cache is loaded and
         * sorted.
         */
        public class backgroundLoadListView2 extends AsyncTask < Void, Void, Void > {
                @Override
                protected void onPreExecute() {
                        bar = new ProgressDialog(Archive.this);
                        bar.setMessage(getString(R.string.progress_bar));
                        bar.setIndeterminate(true);
                        // A touch outside does not dismiss the dialog, so it stays up until
                        // onPostExecute.
                        bar.setCanceledOnTouchOutside(false);
                        bar.show();
                }
                @Override
                protected Void doInBackground(Void...
                    params) {
                        cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
                        // The folder is created when missing, because recursiveFileFind appends to
                        // a file inside it.
                        if (!cacheDir.exists()) {
                                cacheDir.mkdirs();
                        }
                        FileArchive = new File(cacheDir + "/FileArchive.txt");
                        // Deleting the old cache first makes each match append to an empty file,
                        // so paths from an earlier scan, such as deleted or renamed files, do not
                        // stay listed.
                        if (FileArchive.exists()) {
                                FileArchive.delete();
                        }
                        String paths = Environment.getExternalStorageDirectory().getPath();
                        // Takes the first path segment of external storage as a fallback root. For
                        // "/mnt/sdcard" the second separator is at index 4, giving "/mnt"; for
                        // "/storage/emulated/0" it gives "/storage". A path with one separator is
                        // its own first segment.
                        int pos = paths.indexOf("/", paths.indexOf("/") + 1);
                        String paths1 = pos < 0 ? paths : paths.substring(0, pos);
                        String paths2 = "/mnt";
                        File root = new File(paths1);
                        File emulated = new File("/storage/emulated");
                        // When /storage/emulated exists, the walk starts at the external storage
                        // folder itself. Otherwise it starts at that folder's first path segment
                        // if it exists, and failing both at /mnt.
                        if (emulated.exists()) {
                                File[] list = new File(paths).listFiles();
                                recursiveFileFind(list);
                        } else if (root.exists()) {
                                File[] list = new File(paths1).listFiles();
                                recursiveFileFind(list);
                        } else {
                                File[] list = new File(paths2).listFiles();
                                recursiveFileFind(list);
                        }
                        return null;
                }
                // Appends the paths of archives found among the given entries to the cache file, descending into folders
                public void recursiveFileFind(File[] filesdir) {
                        // Every call, including each recursive one, recomputes the cache file and
                        // recreates its folder if it is missing, so the appends below always have
                        // a folder to write into.
                        cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/.ADVCache");
                        if (!cacheDir.exists()) {
                                cacheDir.mkdirs();
                        }
                        FileArchive = new File(cacheDir + "/FileArchive.txt");
                        // listFiles returns null for a folder that cannot be listed, and the null
                        // check ends that level quietly.
                        if (filesdir != null) {
                                for (int i1 = 0; i1 != filesdir.length; i1++) {
                                        // Hidden entries, such as names starting with a dot, and
                                        // unreadable entries are skipped together with everything
                                        // beneath them.
                                        if (!filesdir[i1].isHidden()) {
                                                if (filesdir[i1].canRead()) {
                                                        // Matching uses exact endings in all-lowercase or
                                                        // all-uppercase form, so a.zip and A.ZIP match while
                                                        // a.Zip does not. A name ending in .tar.gz ends in
                                                        // neither .tar nor .zip, so it needs its own test.
                                                        if (filesdir[i1].getName().endsWith(".zip") || filesdir[i1].getName().endsWith(".rar") || filesdir[i1].getName().endsWith(".7z") || filesdir[i1].getName().endsWith(".tar") || filesdir[i1].getName().endsWith(".tar.gz") || filesdir[i1].getName().endsWith(".zipx") || filesdir[i1].getName().endsWith(".ZIP") || filesdir[i1].getName().endsWith(".RAR") || filesdir[i1].getName().endsWith(".7Z") || filesdir[i1].getName().endsWith(".TAR") || filesdir[i1].getName().endsWith(".TAR.GZ") || filesdir[i1].getName().endsWith(".ZIPX")) {
                                                                
                                                                        // Each match opens the cache file in append mode and
                                                                        // closes it through try-with-resources. A failed
                                                                        // write loses only that one path, and the walk goes
                                                                        // on.
                                                                        try (FileWriter writer = new FileWriter(FileArchive, true)) {
                                                                                writer.write(filesdir[i1].getPath());
                                                                                writer.write(System.getProperty("line.separator"));
                                                                                writer.flush();
                                                                        } catch (IOException e1) {
                                                                                e1.printStackTrace();
                                                                        }
                                                                }
                                                                // A folder is walked whether or not its own name
                                                                // also matched an archive ending.
                                                                if (filesdir[i1].isDirectory()) {
                                                                        // The path is lowercased before these checks. Any
                                                                        // path containing /android/data is never walked, and
                                                                        // that includes the cache folder. Paths starting
                                                                        // with /mnt/asec, /mnt/sdcard/external_sd or
                                                                        // /mnt/sdcard-ext are not walked either.
                                                                        if (!filesdir[i1].getPath().toLowerCase().contains("/android/data")) {
                                                                                if (!filesdir[i1].getPath().toLowerCase().startsWith("/mnt/asec")) {
                                                                                        if (!filesdir[i1].getPath().toLowerCase().startsWith("/mnt/sdcard/external_sd")) {
                                                                                                if (!filesdir[i1].getPath().toLowerCase().startsWith("/mnt/sdcard-ext")) {
                                                                                                        File[] list2 = filesdir[i1].listFiles();
                                                                                                        recursiveFileFind(list2);
                                                                                                }
                                                                                        }
                                                                                }
                                                                }
                                                        }
                                                }
                                        }
                                }
                        }
                }
                @Override
                protected void onPostExecute(Void unused) {
                        // The dialog is dismissed before finish so it does not outlive its window.
                        // The new instance carries CheckFinish 1, so it shows the rewritten cache
                        // instead of scanning again.
                        bar.dismiss();
                        finish();
                        Intent i = new Intent(Archive.this, Archive.class);
                        i.putExtra("CheckFinish", 1);
                        startActivity(i);
                }
        }
        /**
         * Renders entries of files as rows or grid cells. The list given to the constructor is not
         * stored: getCount and getView read the activity's files field, and getItem returns the
         * position itself.
         */
        public class MyCustomAdapter extends BaseAdapter {
                private LayoutInflater inflater = null;
                public MyCustomAdapter(Activity activity, List < File > files1) {
                        inflater = (LayoutInflater)
                        Archive.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                }
                @Override
                public int getCount() {
                        return files.size();
                }
                @Override
                public Object getItem(int position) {
                        return position;
                }
                @Override
                public long getItemId(int position) {
                        return position;
                }
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                        View vi = convertView;
                        // A recycled row is reused as it is, and only a missing row is inflated.
                        // The item layout is chosen from changeview, so rows match the list or
                        // grid container.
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
                        // A new icon listener is attached on every bind, so a recycled row's icon
                        // always refers to the position it now shows.
                        image.setOnClickListener(new imageViewClickListener(position));
                        text.setText(files.get(position).getName());
                        // Under a known theme, a selected row gets that theme's highlight text
                        // color and background and an unselected one gets the normal pair. A
                        // recycled row therefore never keeps a highlight from its last position.
                        if (colors == 681207636) {
                                if (selection[position] == 1) {
                                        text.setTextColor(Color.parseColor("#81C629"));
                                        vi.setBackgroundResource(R.drawable.blacklineon);
                                } else {
                                        text.setTextColor(Color.parseColor("#FFFFFF"));
                                        vi.setBackgroundResource(R.drawable.list_selector);
                                }
                        }
                        if (colors == 16927467) {
                                if (selection[position] == 1) {
                                        text.setTextColor(Color.parseColor("#1A294A"));
                                        vi.setBackgroundResource(R.drawable.blacklineon2);
                                } else {
                                        text.setTextColor(Color.parseColor("#555555"));
                                        vi.setBackgroundResource(R.drawable.list_selector2);
                                }
                        }
                        if (colors == 81637357) {
                                if (selection[position] == 1) {
                                        text.setTextColor(Color.parseColor("#81C629"));
                                        vi.setBackgroundResource(R.drawable.blacklineon);
                                } else {
                                        text.setTextColor(Color.parseColor("#FFFFFF"));
                                        vi.setBackgroundResource(R.drawable.list_selector);
                                }
                        }
                        if (colors == 217650438) {
                                if (selection[position] == 1) {
                                        text.setTextColor(Color.parseColor("#EAFF00"));
                                        vi.setBackgroundResource(R.drawable.blacklineon3);
                                } else {
                                        text.setTextColor(Color.parseColor("#FFFFFF"));
                                        vi.setBackgroundResource(R.drawable.list_selector3);
                                }
                        }
                        if (colors == 357690287) {
                                if (selection[position] == 1) {
                                        text.setTextColor(Color.parseColor("#00FF0C"));
                                        vi.setBackgroundResource(R.drawable.blacklineon3);
                                } else {
                                        text.setTextColor(Color.parseColor("#FFFFFF"));
                                        vi.setBackgroundResource(R.drawable.list_selector3);
                                }
                        }
                        if (colors == 498875903) {
                                if (selection[position] == 1) {
                                        text.setTextColor(Color.parseColor("#00FF0C"));
                                        vi.setBackgroundResource(R.drawable.blacklineon3);
                                } else {
                                        text.setTextColor(Color.parseColor("#FFFFFF"));
                                        vi.setBackgroundResource(R.drawable.list_selector3);
                                }
                        }
                        // The icon uses lowercase endings only: .rar and .zip get their own
                        // drawables and every other name, .RAR included, gets the generic archive
                        // icon.
                        if (files.get(position).getName().endsWith(".rar")) {
                                image.setImageResource(R.drawable.rar);
                        } else if (files.get(position).getName().endsWith(".zip")) {
                                image.setImageResource(R.drawable.zip);
                        } else {
                                image.setImageResource(R.drawable.archive);
                        }
                        // Sizes use steps of 1024: b is bytes, and k, m and g are successive
                        // divisions of it. The ranges tested on b choose exactly one unit block.
                        double b = files.get(position).length();
                        double k = b / 1024.0;
                        double m = k / 1024.0;
                        double g = m / 1024.0;
                        // Inside a unit the label keeps only the leading characters of the decimal
                        // string, as many as the integer part has digits, so the value is
                        // truncated, not rounded. 5 bytes gives 5.0, cut to 5 B. 1536 bytes gives
                        // k 1.5, cut to 1 KB. 12,800 bytes gives k 12.5, cut to 12 KB.
                        if (b < 1024.0) {
                                if (b < 10.0) {
                                        s = String.valueOf(b);
                                        s1 = s.substring(0, 1) + " " + "B";
                                }
                                if (b >= 10.0 && b < 100.0) {
                                        s = String.valueOf(b);
                                        s1 = s.substring(0, 2) + " " + "B";
                                }
                                if (b >= 100.0 && b < 1000.0) {
                                        s = String.valueOf(b);
                                        s1 = s.substring(0, 3) + " " + "B";
                                }
                                // Sizes from 1000 to 1023 bytes keep four digits, so 1000 bytes
                                // shows as 1000 B.
                                if (b >= 1000.0) {
                                        s = String.valueOf(b);
                                        s1 = s.substring(0, 4) + " " + "B";
                                }
                        }
                        if (b >= 1024.0 && b < 1048576.0) {
                                if (k < 10.0) {
                                        s = String.valueOf(k);
                                        s1 = s.substring(0, 1) + " " + "KB";
                                }
                                if (k >= 10.0 && k < 100.0) {
                                        s = String.valueOf(k);
                                        s1 = s.substring(0, 2) + " " + "KB";
                                }
                                if (k >= 100.0 && k < 1000.0) {
                                        s = String.valueOf(k);
                                        s1 = s.substring(0, 3) + " " + "KB";
                                }
                                // k can reach 1023.99 inside this range. 1,048,000 bytes gives k
                                // 1023.4375, cut to 1023 KB.
                                if (k >= 1000.0) {
                                        s = String.valueOf(k);
                                        s1 = s.substring(0, 4) + " " + "KB";
                                }
                        }
                        if (b >= 1048576.0 && b < 1073741824.0) {
                                if (m < 10.0) {
                                        s = String.valueOf(m);
                                        s1 = s.substring(0, 1) + " " + "MB";
                                }
                                if (m >= 10.0 && m < 100.0) {
                                        s = String.valueOf(m);
                                        s1 = s.substring(0, 2) + " " + "MB";
                                }
                                if (m >= 100.0 && m < 1000.0) {
                                        s = String.valueOf(m);
                                        s1 = s.substring(0, 3) + " " + "MB";
                                }
                                if (m >= 1000.0) {
                                        s = String.valueOf(m);
                                        s1 = s.substring(0, 4) + " " + "MB";
                                }
                        }
                        // From 1024 MB on, the size is shown in GB. 1,610,612,736 bytes gives g
                        // 1.5, cut to 1 GB.
                        if (b >= 1073741824.0) {
                                if (g < 10.0) {
                                        s = String.valueOf(g);
                                        s1 = s.substring(0, 1) + " " + "GB";
                                }
                                if (g >= 10.0 && g < 100.0) {
                                        s = String.valueOf(g);
                                        s1 = s.substring(0, 2) + " " + "GB";
                                }
                                if (g >= 100.0 && g < 1000.0) {
                                        s = String.valueOf(g);
                                        s1 = s.substring(0, 3) + " " + "GB";
                                }
                                if (g >= 1000.0) {
                                        s = String.valueOf(g);
                                        s1 = s.substring(0, 4) + " " + "GB";
                                }
                        }
                        // The modification time is formatted with a 24-hour clock in the device's
                        // default time zone. A missing file reports 0, the epoch.
                        long lastModified = files.get(position).lastModified();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        text2.setText(s1);
                        text3.setText(df.format((new Date(lastModified))));
                        // The path line shows the parent folder, for example /sdcard/dl for
                        // /sdcard/dl/a.zip.
                        text4.setText(files.get(position).getPath().substring(0, files.get(position).getPath().lastIndexOf("/")));
                        // Size, date and folder text take the theme's secondary colors. With an
                        // unmatched theme code, the layout's colors stay.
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
        }
        /**
         * Renders entries of files_sort with the same row layout, highlight and size rules as
         * MyCustomAdapter. Positions passed in are filtered positions, and selection is indexed by
         * those same positions.
         */
        public class MyCustomAdapter2 extends BaseAdapter {
                private LayoutInflater inflater = null;
                public MyCustomAdapter2(Activity activity, List < File > files1) {
                        inflater = (LayoutInflater) Archive.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                }
                @Override
                public int getCount() {
                        // The count follows files_sort directly, so after the filter rebuilds that
                        // list a new adapter or a notifyDataSetChanged picks up the change.
                        return files_sort.size();
                }
                @Override
                public Object getItem(int position) {
                        return position;
                }
                @Override
                public long getItemId(int position) {
                        return position;
                }
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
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
                        // The icon listener gets the filtered position, which the toggle then
                        // applies to selection and to adapter2.
                        image.setOnClickListener(new imageViewClickListener(position));
                        text.setText(files_sort.get(position).getName());
                        if (colors == 681207636) {
                                if (selection[position] == 1) {
                                        text.setTextColor(Color.parseColor("#81C629"));
                                        vi.setBackgroundResource(R.drawable.blacklineon);
                                } else {
                                        text.setTextColor(Color.parseColor("#FFFFFF"));
                                        vi.setBackgroundResource(R.drawable.list_selector);
                                }
                        }
                        if (colors == 16927467) {
                                if (selection[position] == 1) {
                                        text.setTextColor(Color.parseColor("#1A294A"));
                                        vi.setBackgroundResource(R.drawable.blacklineon2);
                                } else {
                                        text.setTextColor(Color.parseColor("#555555"));
                                        vi.setBackgroundResource(R.drawable.list_selector2);
                                }
                        }
                        if (colors == 81637357) {
                                if (selection[position] == 1) {
                                        text.setTextColor(Color.parseColor("#81C629"));
                                        vi.setBackgroundResource(R.drawable.blacklineon);
                                } else {
                                        text.setTextColor(Color.parseColor("#FFFFFF"));
                                        vi.setBackgroundResource(R.drawable.list_selector);
                                }
                        }
                        if (colors == 217650438) {
                                if (selection[position] == 1) {
                                        text.setTextColor(Color.parseColor("#EAFF00"));
                                        vi.setBackgroundResource(R.drawable.blacklineon3);
                                } else {
                                        text.setTextColor(Color.parseColor("#FFFFFF"));
                                        vi.setBackgroundResource(R.drawable.list_selector3);
                                }
                        }
                        if (colors == 357690287) {
                                if (selection[position] == 1) {
                                        text.setTextColor(Color.parseColor("#00FF0C"));
                                        vi.setBackgroundResource(R.drawable.blacklineon3);
                                } else {
                                        text.setTextColor(Color.parseColor("#FFFFFF"));
                                        vi.setBackgroundResource(R.drawable.list_selector3);
                                }
                        }
                        if (colors == 498875903) {
                                if (selection[position] == 1) {
                                        text.setTextColor(Color.parseColor("#00FF0C"));
                                        vi.setBackgroundResource(R.drawable.blacklineon3);
                                } else {
                                        text.setTextColor(Color.parseColor("#FFFFFF"));
                                        vi.setBackgroundResource(R.drawable.list_selector3);
                                }
                        }
                        // Icon choice, like the type used when opening, depends only on the
                        // lowercase .rar and .zip endings.
                        if (files_sort.get(position).getName().endsWith(".rar")) {
                                image.setImageResource(R.drawable.rar);
                        } else if (files_sort.get(position).getName().endsWith(".zip")) {
                                image.setImageResource(R.drawable.zip);
                        } else {
                                image.setImageResource(R.drawable.archive);
                        }
                        // Same truncating 1024-step formatting as the unfiltered adapter.
                        // 2,621,440 bytes gives m 2.5, shown as 2 MB.
                        double b = files_sort.get(position).length();
                        double k = b / 1024.0;
                        double m = k / 1024.0;
                        double g = m / 1024.0;
                        if (b < 1024.0) {
                                if (b < 10.0) {
                                        s = String.valueOf(b);
                                        s1 = s.substring(0, 1) + " " + "B";
                                }
                                if (b >= 10.0 && b < 100.0) {
                                        s = String.valueOf(b);
                                        s1 = s.substring(0, 2) + " " + "B";
                                }
                                if (b >= 100.0 && b < 1000.0) {
                                        s = String.valueOf(b);
                                        s1 = s.substring(0, 3) + " " + "B";
                                }
                                if (b >= 1000.0) {
                                        s = String.valueOf(b);
                                        s1 = s.substring(0, 4) + " " + "B";
                                }
                        }
                        if (b >= 1024.0 && b < 1048576.0) {
                                if (k < 10.0) {
                                        s = String.valueOf(k);
                                        s1 = s.substring(0, 1) + " " + "KB";
                                }
                                if (k >= 10.0 && k < 100.0) {
                                        s = String.valueOf(k);
                                        s1 = s.substring(0, 2) + " " + "KB";
                                }
                                if (k >= 100.0 && k < 1000.0) {
                                        s = String.valueOf(k);
                                        s1 = s.substring(0, 3) + " " + "KB";
                                }
                                if (k >= 1000.0) {
                                        s = String.valueOf(k);
                                        s1 = s.substring(0, 4) + " " + "KB";
                                }
                        }
                        if (b >= 1048576.0 && b < 1073741824.0) {
                                if (m < 10.0) {
                                        s = String.valueOf(m);
                                        s1 = s.substring(0, 1) + " " + "MB";
                                }
                                if (m >= 10.0 && m < 100.0) {
                                        s = String.valueOf(m);
                                        s1 = s.substring(0, 2) + " " + "MB";
                                }
                                if (m >= 100.0 && m < 1000.0) {
                                        s = String.valueOf(m);
                                        s1 = s.substring(0, 3) + " " + "MB";
                                }
                                if (m >= 1000.0) {
                                        s = String.valueOf(m);
                                        s1 = s.substring(0, 4) + " " + "MB";
                                }
                        }
                        if (b >= 1073741824.0) {
                                if (g < 10.0) {
                                        s = String.valueOf(g);
                                        s1 = s.substring(0, 1) + " " + "GB";
                                }
                                if (g >= 10.0 && g < 100.0) {
                                        s = String.valueOf(g);
                                        s1 = s.substring(0, 2) + " " + "GB";
                                }
                                if (g >= 100.0 && g < 1000.0) {
                                        s = String.valueOf(g);
                                        s1 = s.substring(0, 3) + " " + "GB";
                                }
                                if (g >= 1000.0) {
                                        s = String.valueOf(g);
                                        s1 = s.substring(0, 4) + " " + "GB";
                                }
                        }
                        long lastModified = files_sort.get(position).lastModified();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        text2.setText(s1);
                        text3.setText(df.format((new Date(lastModified))));
                        // Parent folder of the filtered entry, cut at its last slash.
                        text4.setText(files_sort.get(position).getPath().substring(0, files_sort.get(position).getPath().lastIndexOf("/")));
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
        }
        /**
         * A tap on a row's icon enters selection mode and toggles that row. Clearing the last
         * flagged row leaves selection mode again, so icon taps alone can start and end a
         * selection.
         */
        class imageViewClickListener implements View.OnClickListener {
                int position;
                public imageViewClickListener(int pos) {
                        position = pos;
                }
                @Override
                public void onClick(View v) {
                        // The toolbar is shown before the toggle. It is hidden again below if the
                        // toggle brings checknum down to 0.
                        check_all.setVisibility(View.VISIBLE);
                        clear_all.setVisibility(View.VISIBLE);
                        share_all.setVisibility(View.VISIBLE);
                        delete_all.setVisibility(View.VISIBLE);
                        cancel_all.setVisibility(View.VISIBLE);
                        footer.setVisibility(View.VISIBLE);
                        onoff = 1;
                        if (selection[position] == 1) {
                                selection[position] = 0;
                                checknum--;
                                if (checknum == 0) {
                                        check_all.setVisibility(View.GONE);
                                        clear_all.setVisibility(View.GONE);
                                        share_all.setVisibility(View.GONE);
                                        delete_all.setVisibility(View.GONE);
                                        cancel_all.setVisibility(View.GONE);
                                        footer.setVisibility(View.GONE);
                                        onoff = 0;
                                }
                                // The adapter on screen is redrawn so the toggled row's highlight
                                // changes right away.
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
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The menu is built only outside selection mode. It saves the pressed file's path
                // and folder into fileName and fileName2 for onContextItemSelected, which relies
                // on this call having run first.
                if (onoff == 0) {
                        if (v.getId() == R.id.listView1) {
                                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                                if (textlength == 0) {
                                        menu.setHeaderTitle(getString(R.string.menu_title) + " " + files.get(info.position).getName());
                                        menu.setHeaderIcon(R.drawable.options);
                                        // Item ids 0 to 5 are handled in onContextItemSelected.
                                        // They open the file, open it through a chooser, copy its
                                        // name, share it, rename it and delete it, in that order.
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
                        // The grid branch builds the same menu and saves the same fields as the
                        // list branch. Only the id of the pressed view differs.
                        if (v.getId() == R.id.gridView1) {
                                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                                if (textlength == 0) {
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
                // The position from the menu info is read against the list that textlength picks,
                // the same one used when the menu was built. listItemName and the saved fileName
                // therefore name one file.
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                int menuItemIndex = item.getItemId();
                if (textlength == 0) {
                        listItemName = files.get(info.position).getName();
                } else {
                        listItemName = files_sort.get(info.position).getName();
                }
                if (menuItemIndex == 0) {
                  try {
                					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                  	// Item 0 opens the file with the same extension-based MIME type and fallback
                  	// search as a plain tap.
                  	if (fileName.endsWith(".rar")) {
                						intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/rar");
                					} else if (fileName.endsWith(".zip")) {
                						intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/zip");
                					} else {
	              					intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/*");
	                				}
                  	
                					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                					startActivity(intent);
                				} catch (android.content.ActivityNotFoundException e) {
                					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/search?q=archive"));
                					startActivity(intent);
                				}
                }
                if (menuItemIndex == 1) {
                        Intent viewIntent = new Intent(android.content.Intent.ACTION_VIEW);
                        Uri uri = Uri.fromFile(new File(fileName));
                        viewIntent.setDataAndType(uri, "application/*");
                        startActivity(Intent.createChooser(viewIntent, getString(R.string.open_with)));
                }
                if (menuItemIndex == 2) {
                        // Only the file name, without its folder, goes onto the clipboard through
                        // the text clipboard service.
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(listItemName);
                }
                if (menuItemIndex == 3) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        Uri fileUri = Uri.parse("file:" + fileName);
                        intent.setType("application/*");
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        startActivity(Intent.createChooser(intent, getString(R.string.share)));
                }
                if (menuItemIndex == 4) {
                        AlertDialog.Builder fileDialog = new AlertDialog.Builder(this);
                        fileDialog.setTitle(R.string.rename);
                        // The input field starts with the current name. The rename keeps the file
                        // in its folder and changes only the last path part.
                        final EditText input = new EditText(this);
                        input.setText(listItemName);
                        fileDialog.setView(input);
                        fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                        String fileName3 = input.getText().toString();
                                        File from = new File(fileName2, listItemName);
                                        File to = new File(fileName2, fileName3);
                                        // renameTo returns false when the rename fails, and that
                                        // picks the failure toast.
                                        boolean renamed = from.renameTo(to);
                                        Toast.makeText(getBaseContext(), renamed ? R.string.renamed_successfully : R.string.rename_failed, Toast.LENGTH_SHORT).show();
                                        // A rescan follows either outcome, so the list and cache
                                        // show the file under its current name.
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
                if (menuItemIndex == 5) {
                        AlertDialog.Builder fileDialog = new AlertDialog.Builder(this);
                        fileDialog.setTitle(R.string.sure);
                        fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                        File filedelete = new File(fileName2, listItemName);
                                        // After the confirmation, the file rebuilt from the saved
                                        // folder and name is deleted. The toast reflects that
                                        // single delete, and a rescan follows either way.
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
                return true;
        }
        /**
         * Orders names without regard to case, so Alpha.rar comes before beta.zip although B sorts
         * before a in plain character order.
         */
        public class SortFileName implements Comparator < File > {
                public int compare(File o1, File o2) {
                        return o1.getName().compareToIgnoreCase(o2.getName());
                }
        }
        /**
         * Compares byte lengths, smallest first. A file that no longer exists reports 0 and sorts
         * to the front.
         */
        public class SortFileSize implements Comparator < File > {
                public int compare(File o1, File o2) {
                        return Long.valueOf(o1.length()).compareTo(o2.length());
                }
        }
        /**
         * Compares modification times, oldest first. A missing file reports 0 and sorts to the
         * front.
         */
        public class SortFileLastModified implements Comparator < File > {
                public int compare(File o1, File o2) {
                        return Long.valueOf(o1.lastModified()).compareTo(o2.lastModified());
                }
        }
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                super.onCreateOptionsMenu(menu);
                MenuInflater inflater = getMenuInflater();
                // The menu resource supplies the option ids that onOptionsItemSelected switches
                // on.
                inflater.inflate(R.menu.listview_menu, menu);
                return true;
        }
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                // option1 toggles selection mode, option4 opens the sort dialog, option2 starts a
                // rescan and option3 switches between list and grid. Any other id goes to the
                // superclass, whose result is returned.
                boolean bReturnValue = true;
                int nSelectID = item.getItemId();
                switch (nSelectID) {
                case R.id.option1:
                        {
                                if (onoff == 0) {
                                        check_all.setVisibility(View.VISIBLE);
                                        clear_all.setVisibility(View.VISIBLE);
                                        share_all.setVisibility(View.VISIBLE);
                                        delete_all.setVisibility(View.VISIBLE);
                                        cancel_all.setVisibility(View.VISIBLE);
                                        footer.setVisibility(View.VISIBLE);
                                        onoff = 1;
                                } else {
                                        // Turning selection mode off from the menu clears all
                                        // flags and checknum, just like the cancel button and the
                                        // back key.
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
                                                if (textlength == 0) {
                                                        adapter.notifyDataSetChanged();
                                                } else {
                                                        adapter2.notifyDataSetChanged();
                                                }
                                        }
                                }
                                break;
                        }
                case R.id.option4:
                        {
                                // Dialog rows are in the order of the sortby1 codes, so the
                                // checked row index is saved directly as sortmode1: 0 size, 1
                                // name, 2 last-modified. Index 3 matches none of the sort branches
                                // in onPostExecute, so the list keeps the cache file order.
                                final CharSequence[] items = {
                                        getString(R.string.sort_by),
                                        getString(R.string.sort_by_2),
                                        getString(R.string.sort_by_3),
                                        getString(R.string.sort_by_4)
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle(getString(R.string.sort_menu));
                                builder.setSingleChoiceItems(items, sortby1, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int item) {
                                                sortbyposition = item;
                                        }
                                });
                                // The positive button saves the chosen key in the comparator's own
                                // order, and the negative button saves it reversed. Both restart
                                // the screen with CheckFinish 1, so onPostExecute sorts again
                                // without a rescan.
                                builder.setPositiveButton(getString(R.string.sort_by_menu), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                                SharedPreferences.Editor editor = app_preferences6.edit();
                                                editor.putInt("sortmode1", sortbyposition);
                                                editor.putInt("sortmode2", 1);
                                                // commit writes synchronously, so the restarted
                                                // activity reads the new values in onCreate.
                                                editor.commit();
                                                finish();
                                                Intent i = new Intent(Archive.this, Archive.class);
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
                                                finish();
                                                Intent i = new Intent(Archive.this, Archive.class);
                                                i.putExtra("CheckFinish", 1);
                                                startActivity(i);
                                        }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                                break;
                        }
                case R.id.option2:
                        {
                                // A manual rescan rewrites the cache and restarts the screen, as
                                // the delete and rename actions do.
                                new backgroundLoadListView2().execute();
                                break;
                        }
                case R.id.option3:
                        {
                                // The new mode takes effect only on restart, because the content
                                // layout and the row layouts are chosen from changeview in
                                // onCreate and getView.
                                if (changeview == 888) {
                                        SharedPreferences.Editor editor = app_preferences.edit();
                                        editor.putInt("changeview", 777);
                                        editor.commit();
                                } else {
                                        SharedPreferences.Editor editor = app_preferences.edit();
                                        editor.putInt("changeview", 888);
                                        editor.commit();
                                }
                                finish();
                                Intent i = new Intent(this, Archive.class);
                                i.putExtra("CheckFinish", 1);
                                startActivity(i);
                                break;
                        }
                default:
                        bReturnValue = super.onOptionsItemSelected(item);
                        break;
                }
                return bReturnValue;
        }
}
