package com.lornerex.explorer.python.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {
	private Phone phone;

	@Before
	public void setUp() throws Exception {
		phone = new Phone();
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String title(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.txtTitle)).getText().toString();
	}

	static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.imgIcon)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void musicListsItsCacheByNameAndOpensATappedFile() throws Exception {
		File b = phone.file("Music/b.mp3", 10);
		File a = phone.file("Music/a.wav", 10);
		phone.cache("FileMusic.txt", b, a);
		Music screen = Phone.start(Music.class);
		ListView list = screen.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("a.wav", title(list, 0));
		assertEquals(R.drawable.mp3, icon(row(list, 1)));
		shadowOf(list).performItemClick(1);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(b), open.getData());
	}
}
