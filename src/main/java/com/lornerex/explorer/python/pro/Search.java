/*
 * Searches storage for file names that contain the given text and lists the matches. onCreate
 * reads the view and colour choices and the search text, then starts backgroundLoadListView only
 * when storage is mounted. Its doInBackground fills files through recursiveFileFind off the UI
 * thread. onPostExecute then dismisses the progress dialog and sets the adapter, which reads files
 * for each row. A tap opens the file with a type guessed from its extension.
 */
package com.lornerex.explorer.python.pro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists every file below storage whose name holds the text typed on the start screen, passed in
 * the "SearchStringValue" extra. Storage is walked as the category rescans walk it.
 */
public class Search extends Activity
{
	SharedPreferences app_preferences;
	/**
	 * colors stays 0 when no colour is stored, which skips the row backgrounds in getView;
	 * changeview 777 means a grid, and anything else a list.
	 */
	private int colors, changeview = 888;
	private String SearchString;
	private List<File> files = new ArrayList<File>();
	private TextView tv;
	private AbsListView listView1;
	private ProgressDialog bar;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		changeview = app_preferences.getInt("changeview", changeview);
		colors = app_preferences.getInt("colorview", colors);
		// Both this text and each name are lowercased in recursiveFileFind, so case never affects
		// a match.
		SearchString = getIntent().getStringExtra("SearchStringValue");
		setContentView(changeview == 777 ? R.layout.search_main2 : R.layout.search_main);
		listView1 = (AbsListView) findViewById(changeview == 777 ? R.id.gridView1 : R.id.listView1);
		tv = (TextView) findViewById(R.id.NoFiles);
		RelativeLayout v = (RelativeLayout) findViewById(R.id.ListColor);
		int[] codes = {681207636, 16927467, 81637357, 217650438, 357690287, 498875903};
		int[] backgrounds = {R.drawable.bw, R.drawable.bw2, R.drawable.bw3, R.drawable.bw4, R.drawable.bw5, R.drawable.bw6};
		// The code at index i picks backgrounds[i]; unmatched codes keep the layout's background
		// and text colour.
		for (int i = 0; i < codes.length; i++)
		{
			if (colors != codes[i]) continue;
			v.setBackgroundResource(backgrounds[i]);
			tv.setTextColor(Color.parseColor(colors == 16927467 ? "#555555" : "#FFFFFF"));
		}
		listView1.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				File f = files.get(position);
				String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(f).toString()).toLowerCase());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(f), type == null ? "*/*" : type);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// With no app for the type, startActivity throws ActivityNotFoundException, which
				// is shown as a toast instead of ending the screen.
				try
				{
					startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					Toast.makeText(getApplicationContext(), R.string.no_activity, Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Without mounted storage no walk runs, tv_2 is shown and the list gets no adapter.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			new backgroundLoadListView().execute();
		}
		else
		{
			tv.setText(R.string.tv_2);
		}
	}

	/**
	 * Walks storage behind a progress dialog, then shows the matches.
	 */
	public class backgroundLoadListView extends AsyncTask<Void, Void, Void>
	{
		protected void onPreExecute()
		{
			// It cannot be dismissed by touching outside, so it stays up for the whole walk;
			// onPostExecute dismisses it.
			bar = new ProgressDialog(Search.this);
			bar.setMessage(getString(R.string.wait));
			bar.setIndeterminate(true);
			bar.setCanceledOnTouchOutside(false);
			bar.show();
		}

		protected Void doInBackground(Void... params)
		{
			// The same start folder as the rescans: the storage folder when /storage/emulated
			// exists, else its top-level folder, else /mnt. A path with one slash is its own
			// top-level folder.
			String path = Environment.getExternalStorageDirectory().getPath();
			// Example: /storage/emulated/0 has its second slash at index 8, giving /storage;
			// /mnt/sdcard gives /mnt.
			int end = path.indexOf("/", path.indexOf("/") + 1);
			String path2 = end < 0 ? path : path.substring(0, end);
			if (new File("/storage/emulated").exists()) recursiveFileFind(new File(path).listFiles());
			else if (new File(path2).exists()) recursiveFileFind(new File(path2).listFiles());
			else recursiveFileFind(new File("/mnt").listFiles());
			return null;
		}

		/** Adds every readable, non-hidden file whose name holds the text, ignoring case. */
		public void recursiveFileFind(File[] arr)
		{
			// listFiles returns null for an unreadable folder or a non-folder, which ends that
			// branch without error.
			if (arr == null) return;
			for (int i = 0; i != arr.length; i++)
			{
				// A hidden or unreadable folder is neither matched nor entered.
				if (arr[i].isHidden() || !arr[i].canRead()) continue;
				if (!arr[i].isDirectory() && arr[i].getName().toLowerCase().contains(SearchString.toLowerCase())) files.add(arr[i]);
				// The filters compare lowercased paths: no folder whose path contains
				// /android/data is entered, nor any path starting with one of the three /mnt
				// prefixes.
				if (arr[i].isDirectory() && !arr[i].getPath().toLowerCase().contains("/android/data") &&
						!arr[i].getPath().toLowerCase().startsWith("/mnt/asec") &&
						!arr[i].getPath().toLowerCase().startsWith("/mnt/sdcard/external_sd") &&
						!arr[i].getPath().toLowerCase().startsWith("/mnt/sdcard-ext"))
				{
					recursiveFileFind(arr[i].listFiles());
				}
			}
		}

		protected void onPostExecute(Void result)
		{
			bar.dismiss();
			// The adapter is set even with no matches, so the list stays empty and tv shows the
			// reason.
			if (files.size() == 0) tv.setText(R.string.tv);
			listView1.setAdapter(new MyCustomAdapter());
		}
	}

	/** Rows as on the category screens: icon, name, size, date and folder. */
	public class MyCustomAdapter extends BaseAdapter
	{
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View vi = convertView;
			// Each row's texts, icon and text colours are set again below for this position; the
			// background is set only when a colour is stored.
			if (vi == null) vi = inflater.inflate(changeview == 777 ? R.layout.listview_item_row2 : R.layout.listview_item_row, null);
			File f = files.get(position);
			TextView text = (TextView) vi.findViewById(R.id.txtTitle);
			TextView text2 = (TextView) vi.findViewById(R.id.artist);
			TextView text3 = (TextView) vi.findViewById(R.id.duration);
			TextView text4 = (TextView) vi.findViewById(R.id.path);
			((ImageView) vi.findViewById(R.id.imgIcon)).setImageResource(R.drawable.document);
			text.setText(f.getName());
			// The whole units, as the category screens show them: 2500 bytes gives "2 KB".
			double size = f.length();
			String[] units = {"B", "KB", "MB", "GB"};
			int unit = 0;
			// The unit stops at GB: 5 TB, 5497558138880 bytes, divides three times to 5120 and
			// shows 5120 GB.
			while (size >= 1024 && unit < 3)
			{
				size /= 1024;
				unit++;
			}
			// The cast to long drops the fraction rather than rounding: 1535 bytes gives 1.499 and
			// 1 KB.
			text2.setText((long) size + " " + units[unit]);
			text3.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(f.lastModified())));
			text4.setText(f.getParent());
			// Code 16927467 uses grey text with a blue folder line; every other value, stored or
			// not, uses white and light grey, with an orange folder line only for 217650438.
			boolean white = colors == 16927467;
			text.setTextColor(Color.parseColor(white ? "#555555" : "#FFFFFF"));
			text2.setTextColor(Color.parseColor(white ? "#555555" : "#D3D3D3"));
			text3.setTextColor(Color.parseColor(white ? "#555555" : "#D3D3D3"));
			text4.setTextColor(Color.parseColor(white ? "#0072FF" : colors == 217650438 ? "#FF9C00" : "#00FFFF"));
			// A colors value of 0 keeps the row layout's background; any non-zero code outside the
			// named ones gets list_selector3.
			if (colors != 0) vi.setBackgroundResource(white ? R.drawable.list_selector2 : colors == 681207636 || colors == 81637357 ? R.drawable.list_selector : R.drawable.list_selector3);
			return vi;
		}
	}
}
