/*
 * Shared base for the list screens. onCreate(Bundle, int, int) reads the stored view and colour
 * choices, picks the list or grid layout, styles the bar and wires its buttons, then calls reload,
 * which asks the subclass's load, count, name and icon to fill the adapter. Taps go to the
 * subclass's open outside selection mode and to toggle inside it. The bar's action buttons collect
 * the selected positions and pass them to act. The selection array, checknum and onoff are the
 * shared state: after each reload, selection has count() entries, and checknum tracks how many of
 * them are 1.
 */
package com.lornerex.explorer.python.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame that the app manager, restore and task manager screens share, as the category screens
 * have it: a list (changeview 888) or a grid (777) by the stored choice, the stored colour, rows
 * with an icon and a name, and selection mode with its bar (select all, clear, the screen's
 * actions on the selected rows, cancel).
 */
public abstract class ListScreen extends Activity
{
	SharedPreferences app_preferences;
	/**
	 * colors holds the stored colour code, matched below against six known codes; changeview is
	 * 888 for a list and 777 for a grid; onoff is 1 while in selection mode; checknum counts the
	 * 1s in selection.
	 */
	protected int colors, changeview = 888, onoff = 0, checknum = 0;
	/** One flag per row, where 1 means selected. */
	protected int[] selection = new int[0];
	protected TextView tv;
	protected AbsListView listView1;
	protected ImageButton check_all, clear_all, action_all, action2_all, cancel_all;
	protected ImageView footer;
	protected MyCustomAdapter adapter;

	/** Fills the screen's list and returns the text shown when it is empty. */
	abstract int load();
	/**
	 * Row count; reload sizes the selection array from it, so it must reflect the list that load
	 * has just filled.
	 */
	abstract int count();
	abstract String name(int position);
	abstract void icon(ImageView image, int position);
	/** A tap outside selection mode. */
	abstract void open(int position);
	/** The bar's button3 (action 0) or button4 (action 1) on the selected rows. */
	abstract void act(int action, List<Integer> positions);

	/**
	 * Subclasses call this from their own onCreate with their list and grid layouts; of the bar's
	 * buttons, button4 is the only one whose absence the code allows, through the null check on
	 * action2_all.
	 */
	protected void onCreate(Bundle savedInstanceState, int listLayout, int gridLayout)
	{
		super.onCreate(savedInstanceState);
		// The no-title request has to come before setContentView, since Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		changeview = app_preferences.getInt("changeview", changeview);
		colors = app_preferences.getInt("colorview", colors);
		// Any stored value other than 777 falls back to the list layout, and the view id looked up
		// next matches the chosen layout.
		setContentView(changeview == 777 ? gridLayout : listLayout);
		listView1 = (AbsListView) findViewById(changeview == 777 ? R.id.gridView1 : R.id.listView1);
		tv = (TextView) findViewById(R.id.NoFiles);
		footer = (ImageView) findViewById(R.id.footer);
		check_all = (ImageButton) findViewById(R.id.button1);
		clear_all = (ImageButton) findViewById(R.id.button2);
		action_all = (ImageButton) findViewById(R.id.button3);
		action2_all = (ImageButton) findViewById(R.id.button4);
		cancel_all = (ImageButton) findViewById(R.id.button5);
		// The bar starts hidden until selection mode is entered.
		bar(View.GONE);
		RelativeLayout v = (RelativeLayout) findViewById(R.id.ListColor);
		// The code at index i picks backgrounds[i]; a colour not in the table leaves the layout's
		// own background, text colour and button drawables untouched.
		int[] codes = {681207636, 16927467, 81637357, 217650438, 357690287, 498875903};
		int[] backgrounds = {R.drawable.bw, R.drawable.bw2, R.drawable.bw3, R.drawable.bw4, R.drawable.bw5, R.drawable.bw6};
		for (int i = 0; i < codes.length; i++)
		{
			if (colors != codes[i]) continue;
			v.setBackgroundResource(backgrounds[i]);
			// Code 16927467 gets grey text, the searchline3 footer and select_all_selector2
			// buttons; every other matched code gets white text and the other pair.
			tv.setTextColor(Color.parseColor(colors == 16927467 ? "#555555" : "#FFFFFF"));
			footer.setBackgroundResource(colors == 16927467 ? R.drawable.searchline3 : R.drawable.searchline2);
			for (ImageButton b : buttons()) b.setBackgroundResource(colors == 16927467 ? R.drawable.select_all_selector2 : R.drawable.select_all_selector);
		}
		// Lets subclasses build a long-press menu in onCreateContextMenu; Restore and TaskManager
		// fill theirs only outside selection mode.
		registerForContextMenu(listView1);
		listView1.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (onoff == 0) open(position);
				else toggle(position);
			}
		});
		check_all.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// Marks every row and sets checknum to the row count without changing onoff; the
				// button can only be pressed once the bar is shown.
				for (int i = 0; i < selection.length; i++) selection[i] = 1;
				checknum = selection.length;
				adapter.notifyDataSetChanged();
			}
		});
		clear_all.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				clearSelection();
			}
		});
		// Actions 0 and 1 map to button3 and button4; each listener builds its position list at
		// click time, so it sees the current selection.
		action_all.setOnClickListener(new ActionListener(0));
		if (action2_all != null) action2_all.setOnClickListener(new ActionListener(1));
		cancel_all.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				leaveSelection();
			}
		});
		// Fills the list last, after every view above exists, since reload writes to tv and
		// listView1.
		reload();
	}

	/** Reads the list anew and shows it, with no row selected. */
	protected void reload()
	{
		int empty = load();
		// A fresh array drops every old flag, so rows selected before a reload never carry over to
		// a list whose order or length changed.
		selection = new int[count()];
		checknum = 0;
		// The subclass's empty text shows only for an empty list; otherwise tv is blanked.
		tv.setText(count() == 0 ? getString(empty) : "");
		// A new adapter is set each time, so the view rebuilds all rows against the new count.
		adapter = new MyCustomAdapter();
		listView1.setAdapter(adapter);
	}

	private List<ImageButton> buttons()
	{
		List<ImageButton> all = new ArrayList<ImageButton>();
		// Buttons missing from the layout are skipped, so bar and the colour loop only touch
		// buttons that exist.
		for (ImageButton b : new ImageButton[] {check_all, clear_all, action_all, action2_all, cancel_all})
			if (b != null) all.add(b);
		return all;
	}

	private void bar(int visibility)
	{
		for (ImageButton b : buttons()) b.setVisibility(visibility);
		footer.setVisibility(visibility);
	}

	private void clearSelection()
	{
		// Keeps selection mode and the bar as they are; leaveSelection adds hiding the bar and
		// setting onoff to 0.
		for (int i = 0; i < selection.length; i++) selection[i] = 0;
		checknum = 0;
		adapter.notifyDataSetChanged();
	}

	protected void leaveSelection()
	{
		bar(View.GONE);
		onoff = 0;
		clearSelection();
	}

	/** Selecting a row enters selection mode; clearing the last selected row leaves it. */
	void toggle(int position)
	{
		// Example: with rows 0 and 2 selected (checknum 2), toggling 2 flips its flag to 0 and
		// checknum to 1; toggling 0 then brings checknum to 0, and leaveSelection hides the bar
		// again. The bar is shown first, so a tap on an icon enters selection mode the same way
		// the menu does.
		bar(View.VISIBLE);
		onoff = 1;
		selection[position] = 1 - selection[position];
		checknum += selection[position] == 1 ? 1 : -1;
		if (checknum == 0) leaveSelection();
		adapter.notifyDataSetChanged();
	}

	/** The bar's action buttons: a toast when no row is selected. */
	class ActionListener implements View.OnClickListener
	{
		int action;

		ActionListener(int action)
		{
			this.action = action;
		}

		public void onClick(View view)
		{
			// Positions are gathered in ascending order, so act sees the rows from top to bottom.
			List<Integer> positions = new ArrayList<Integer>();
			for (int i = 0; i < selection.length; i++) if (selection[i] == 1) positions.add(i);
			if (positions.isEmpty()) Toast.makeText(getBaseContext(), nothingSelected(action), Toast.LENGTH_SHORT).show();
			else act(action, positions);
		}
	}

	/**
	 * The string resource for the toast when an action button is pressed with no row selected; the
	 * action argument lets a screen give each button its own text.
	 */
	abstract int nothingSelected(int action);

	/** The options menu: selection mode, refresh, list/grid switch. */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.listview_menu, menu);
		// option4 is left out of this menu; TaskManager overrides this method and inflates its own
		// menu instead.
		menu.removeItem(R.id.option4);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.option1:
				// option1 toggles selection mode: it shows the bar with nothing selected, or
				// leaves selection mode and clears the flags.
				if (onoff == 0)
				{
					bar(View.VISIBLE);
					onoff = 1;
				}
				else leaveSelection();
				return true;
			case R.id.option2:
				// Refresh leaves selection mode first, then reload reads the list anew.
				leaveSelection();
				reload();
				return true;
			case R.id.option3:
			{
				// The layout is picked only in onCreate, so the flipped choice needs a relaunch.
				SharedPreferences.Editor editor = app_preferences.edit();
				// A stored value of 888 becomes 777, and any other value becomes 888.
				editor.putInt("changeview", changeview == 888 ? 777 : 888);
				editor.commit();
				finish();
				startActivity(new Intent(this, getClass()));
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/** While selecting, Back only leaves selection mode. */
	public void onBackPressed()
	{
		if (onoff == 1) leaveSelection();
		else finish();
	}

	/** Rows of the list or grid, coloured as on the category screens. */
	public class MyCustomAdapter extends BaseAdapter
	{
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public int getCount()
		{
			return count();
		}

		public Object getItem(int position)
		{
			// Items are just their positions; the subclass maps a position to its data through
			// name and icon.
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View vi = convertView;
			// A recycled row is reused, and the calls below set this position's name, icon and
			// click listener on it.
			if (vi == null) vi = inflater.inflate(changeview == 777 ? R.layout.listview_item_row2 : R.layout.listview_item_row, null);
			TextView text = (TextView) vi.findViewById(R.id.txtTitle);
			ImageView image = (ImageView) vi.findViewById(R.id.imgIcon);
			text.setText(name(position));
			icon(image, position);
			// Tapping the icon toggles this row even outside selection mode, which enters it; a
			// tap elsewhere on the row goes through the list's item click listener instead.
			image.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					toggle(position);
				}
			});
			// Selected rows get the on-text colour and the blacklineon background of their colour
			// group; codes outside the three groups keep the row layout's colours.
			boolean on = selection[position] == 1;
			if (colors == 16927467)
			{
				text.setTextColor(Color.parseColor(on ? "#1A294A" : "#555555"));
				vi.setBackgroundResource(on ? R.drawable.blacklineon2 : R.drawable.list_selector2);
			}
			else if (colors == 681207636 || colors == 81637357)
			{
				text.setTextColor(Color.parseColor(on ? "#81C629" : "#FFFFFF"));
				vi.setBackgroundResource(on ? R.drawable.blacklineon : R.drawable.list_selector);
			}
			else if (colors == 217650438 || colors == 357690287 || colors == 498875903)
			{
				text.setTextColor(Color.parseColor(on ? (colors == 217650438 ? "#EAFF00" : "#00FF0C") : "#FFFFFF"));
				vi.setBackgroundResource(on ? R.drawable.blacklineon3 : R.drawable.list_selector3);
			}
			return vi;
		}
	}
}
