/*
 * Backup screen built on ListScreen. load collects the .apk files in the backup folder, sorted. A
 * tap, the bar's action or the context menu's first item hands each file to the system installer.
 * The context menu's second item deletes the backup after a confirmation and reloads the list.
 */
package com.lornerex.explorer.python.pro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the APKs that the app manager backed up, to install them again through the system
 * installer, or to delete a backup.
 */
public class Restore extends ListScreen
{
	/**
	 * Filled by load; positions from the adapter, the selection bar and the context menu all index
	 * into it.
	 */
	private List<File> files = new ArrayList<File>();

	public void onCreate(Bundle savedInstanceState)
	{
		onCreate(savedInstanceState, R.layout.restore_main, R.layout.restore_main2);
	}

	int load()
	{
		files.clear();
		// listFiles gives null when the folder is missing or is not a folder, which leaves the
		// list empty and shows R.string.tv.
		File[] backups = new File(Environment.getExternalStorageDirectory(), AppManager.BACKUP).listFiles();
		if (backups != null)
			for (File f : backups) if (f.isFile() && f.getName().toLowerCase().endsWith(".apk")) files.add(f);
		// File's natural order compares the paths, and all of them share the backup folder, so
		// rows end up in file-name order.
		Collections.sort(files);
		return R.string.tv;
	}

	int count()
	{
		return files.size();
	}

	String name(int position)
	{
		return files.get(position).getName();
	}

	void icon(ImageView image, int position)
	{
		image.setImageResource(R.drawable.apk);
	}

	/** Hands the APK to the system installer. */
	void open(int position)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(files.get(position)), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	int nothingSelected(int action)
	{
		return R.string.nothing_to_restore;
	}

	void act(int action, List<Integer> positions)
	{
		// Each selected APK starts its own installer intent, in ascending row order; selection
		// mode ends afterwards.
		for (int position : positions) open(position);
		leaveSelection();
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		if (onoff == 0)
		{
			int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
			menu.setHeaderTitle(getString(R.string.menu_title) + " " + name(position));
			menu.setHeaderIcon(R.drawable.options);
			menu.add(0, 0, 0, R.string.restore_menu);
			menu.add(0, 1, 1, R.string.restore_menu_2);
		}
	}

	/** 0 restore, 1 delete the backup (after asking). */
	public boolean onContextItemSelected(MenuItem item)
	{
		// Kept final so the dialog's listener can read it after this method returns; the file is
		// removed by this position in files as they stand when OK is pressed.
		final int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		if (item.getItemId() == 0) open(position);
		if (item.getItemId() == 1)
		{
			AlertDialog.Builder fileDialog = new AlertDialog.Builder(this);
			fileDialog.setTitle(R.string.sure);
			fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					files.get(position).delete();
					reload();
				}
			});
			fileDialog.setNegativeButton(R.string.cancel, null);
			fileDialog.show();
		}
		return true;
	}
}
