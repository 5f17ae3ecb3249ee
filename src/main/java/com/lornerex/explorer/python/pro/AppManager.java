/*
 * Lists the installed apps that lack the system flag, sorted by display label, so they can be
 * launched, backed up or uninstalled. load fills apps, and count, name and icon read it by
 * position, so every later position indexes that sorted list. A backup copies the APK at the app's
 * sourceDir into the BACKUP folder as the package name plus ".apk". Uninstalling opens the system
 * delete screen for each package, and both uninstall paths ask once through ask before starting.
 */
package com.lornerex.explorer.python.pro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the installed apps that are not system apps, to launch, back up or uninstall them. A backup
 * is a copy of the app's APK in the backup folder that Restore lists.
 */
public class AppManager extends ListScreen
{
	/** The backup folder on external storage, shared with Restore. */
	static final String BACKUP = "ADVBackup";
	private PackageManager pm;
	private List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();

	public void onCreate(Bundle savedInstanceState)
	{
		pm = getPackageManager();
		// pm is assigned before the base onCreate call, so load and the row methods that read it
		// have it ready.
		onCreate(savedInstanceState, R.layout.appmanager_main, R.layout.appmanager_main2);
	}

	int load()
	{
		// Clearing first keeps a reload from listing every app twice.
		apps.clear();
		for (ApplicationInfo info : pm.getInstalledApplications(0))
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) apps.add(info);
		// The sort happens before any position is handed out, so list positions follow label
		// order.
		Collections.sort(apps, new ApplicationInfo.DisplayNameComparator(pm));
		return R.string.tv_4;
	}

	int count()
	{
		return apps.size();
	}

	String name(int position)
	{
		return apps.get(position).loadLabel(pm).toString();
	}

	void icon(ImageView image, int position)
	{
		image.setImageDrawable(apps.get(position).loadIcon(pm));
	}

	void open(int position)
	{
		Intent intent = pm.getLaunchIntentForPackage(apps.get(position).packageName);
		// getLaunchIntentForPackage returns null for a package with no launcher activity, so a
		// toast is shown instead.
		if (intent == null) Toast.makeText(getBaseContext(), R.string.no_activity, Toast.LENGTH_SHORT).show();
		else startActivity(intent);
	}

	int nothingSelected(int action)
	{
		// Action 0 is back up, and any other value is treated as uninstall.
		return action == 0 ? R.string.nothing_to_backup : R.string.nothing_to_uninstall;
	}

	void act(int action, List<Integer> positions)
	{
		if (action == 0)
		{
			// Backups run at once with no prompt, unlike uninstall below.
			for (int position : positions) backUp(position);
			leaveSelection();
		}
		else
		{
			// The title carries the selection size, and the Runnable runs only when OK is pressed.
			ask(getString(R.string.sure_uninstall) + " " + positions.size() + " " + getString(R.string.sure_uninstall_2), new Runnable()
			{
				public void run()
				{
					for (int position : positions) uninstall(position);
					leaveSelection();
				}
			});
		}
	}

	/** Copies the app's APK to the backup folder, named by its package. */
	private void backUp(int position)
	{
		ApplicationInfo info = apps.get(position);
		File dir = new File(Environment.getExternalStorageDirectory(), BACKUP);
		dir.mkdirs();
		try
		{
			InputStream in = new FileInputStream(info.sourceDir);
			// FileOutputStream truncates an existing file, so backing up the same package again
			// replaces the earlier copy.
			OutputStream out = new FileOutputStream(new File(dir, info.packageName + ".apk"));
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
			in.close();
			out.close();
			Toast.makeText(getBaseContext(), getString(R.string.successfully_backed_up) + " " + name(position), Toast.LENGTH_SHORT).show();
		}
		catch (IOException e)
		{
			// Any read or write failure, including a folder mkdirs could not create, ends here
			// with its message shown as a toast.
			Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	private void uninstall(int position)
	{
		// This only starts the system prompt and does not wait for it, so apps is not reloaded
		// here.
		startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + apps.get(position).packageName)));
	}

	private void ask(String title, final Runnable yes)
	{
		AlertDialog.Builder fileDialog = new AlertDialog.Builder(this);
		fileDialog.setTitle(title);
		fileDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				yes.run();
			}
		});
		// A null listener means Cancel just closes the dialog.
		fileDialog.setNegativeButton(R.string.cancel, null);
		fileDialog.show();
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		// The menu is built only while onoff is 0. Its item ids 0 to 2 are the ones
		// onContextItemSelected tests.
		if (onoff == 0)
		{
			int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
			menu.setHeaderTitle(getString(R.string.menu_title) + " " + name(position));
			menu.setHeaderIcon(R.drawable.options);
			menu.add(0, 0, 0, R.string.appm_menu);
			menu.add(0, 1, 1, R.string.appm_menu_2);
			menu.add(0, 2, 2, R.string.appm_menu_3);
		}
	}

	/** 0 launch, 1 back up, 2 uninstall (after asking). */
	public boolean onContextItemSelected(MenuItem item)
	{
		// position is final so the uninstall Runnable can capture it. Ids other than 0 to 2 do
		// nothing but still return true.
		final int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		if (item.getItemId() == 0) open(position);
		if (item.getItemId() == 1) backUp(position);
		if (item.getItemId() == 2)
		{
			ask(getString(R.string.sure_uninstall) + " " + name(position) + " " + getString(R.string.sure_uninstall_2), new Runnable()
			{
				public void run()
				{
					uninstall(position);
				}
			});
		}
		return true;
	}
}
