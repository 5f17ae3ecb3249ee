/*
 * Task screen built on ListScreen. load gathers the running app processes, leaving out this app's
 * own. A tap, the context menu's only item or the bar's action stops processes through
 * ActivityManager.killBackgroundProcesses. The screen then reloads to read the running list again.
 */
package com.lornerex.explorer.python.pro;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running app processes other than this app's own, to stop them from memory.
 */
public class TaskManager extends ListScreen
{
	private ActivityManager am;
	private List<RunningAppProcessInfo> tasks = new ArrayList<RunningAppProcessInfo>();

	public void onCreate(Bundle savedInstanceState)
	{
		// am must be set before the base onCreate runs, since its reload calls load, which reads
		// am.
		am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		onCreate(savedInstanceState, R.layout.taskmanager_main, R.layout.taskmanager_main2);
	}

	int load()
	{
		tasks.clear();
		List<RunningAppProcessInfo> running = am.getRunningAppProcesses();
		// A null result is treated as no processes, which leaves the list empty and shows tv_5.
		if (running != null)
			for (RunningAppProcessInfo info : running)
				if (info.pid != Process.myPid() && !info.processName.equals(getPackageName())) tasks.add(info);
		return R.string.tv_5;
	}

	int count()
	{
		return tasks.size();
	}

	String name(int position)
	{
		return tasks.get(position).processName;
	}

	void icon(ImageView image, int position)
	{
		image.setImageResource(R.drawable.apk);
	}

	/** A tap stops the app. */
	void open(int position)
	{
		kill(position);
		reload();
	}

	private void kill(int position)
	{
		RunningAppProcessInfo info = tasks.get(position);
		String[] packages = info.pkgList;
		// A process with no package list falls back to its process name as the package to stop.
		if (packages == null || packages.length == 0) packages = new String[] {info.processName};
		for (String name : packages) am.killBackgroundProcesses(name);
	}

	int nothingSelected(int action)
	{
		return R.string.nothing_to_kill;
	}

	void act(int action, List<Integer> positions)
	{
		// Every kill uses positions in the list as loaded; reload comes only after the loop, since
		// it rebuilds tasks and could shift positions.
		for (int position : positions) kill(position);
		leaveSelection();
		reload();
	}

	/** task_menu: selection mode and refresh. */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// task_menu replaces listview_menu here; ListScreen's onOptionsItemSelected still handles
		// the item ids it knows.
		getMenuInflater().inflate(R.menu.task_menu, menu);
		return true;
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		if (onoff == 0)
		{
			int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
			menu.setHeaderTitle(getString(R.string.menu_title) + " " + name(position));
			menu.setHeaderIcon(R.drawable.options);
			menu.add(0, 0, 0, R.string.task_menu);
		}
	}

	public boolean onContextItemSelected(MenuItem item)
	{
		// The context menu holds only item 0, so any choice stops the long-pressed process.
		open(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
		return true;
	}
}
