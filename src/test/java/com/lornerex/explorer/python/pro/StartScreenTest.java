/*
 * Tests the start screen ADVExplorer, each test on a fresh Phone. The first-start scan fills
 * category caches and shows a changelog once. That scan must also finish on odd storage roots.
 * Each button and menu item must start its screen or dialog, and search must reject one-character
 * input. Started screens are checked through the next started intent rather than by running them.
 */
package com.lornerex.explorer.python.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
	/**
	 * A new Phone per test gives each test its own temporary storage folder.
	 */
	private Phone phone;

	@Before
	public void setUp() throws Exception {
		phone = new Phone();
	}

	@Test
	public void firstStartScansIntoTheCachesAndShowsTheChangelogOnce() throws Exception {
		// One music file and one APK that should be indexed, plus one under Android/data that the
		// expected caches leave out.
		phone.file("a/song.mp3", 1);
		phone.file("a/b/app.apk", 1);
		phone.file("Android/data/x/hidden.mp3", 1);
		ADVExplorer start = Phone.start(ADVExplorer.class);
		// Each cache line is an absolute path ending in a newline.
		assertEquals(phone.storage + "/a/song.mp3\n", phone.cached("FileMusic.txt"));
		assertEquals(phone.storage + "/a/b/app.apk\n", phone.cached("FileApps.txt"));
		AlertDialog changelog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(start.getString(R.string.changelog), shadowOf(changelog).getTitle().toString());
		CategoryScreensTest.press(DialogInterface.BUTTON_POSITIVE);
		// Accepting the changelog stores 1 under "changelog", and the second start reads that to
		// skip the dialog.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(start).getInt("changelog", 0));
		// Clears the recorded dialogs so that the null check below means the second start showed
		// none.
		ShadowAlertDialog.reset();
		phone.file("a/new.mp3", 1);
		ADVExplorer later = Phone.start(ADVExplorer.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The cache still lists only song.mp3, so the later start reuses the cache and does not
		// pick up new.mp3.
		assertEquals(phone.storage + "/a/song.mp3\n", phone.cached("FileMusic.txt"));
		later.findViewById(R.id.button2).performClick();
		assertEquals(Music.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstStartScanFinishesOnStorageWithNoListingOrOneSegment() throws Exception {
		// A root with a single path segment directly under "/"; the nanoTime suffix keeps runs
		// apart, and the finally block deletes it.
		File oneSegment = new File("/advtest" + System.nanoTime());
		try {
			// First a plain file is used as the storage root, so listing it yields nothing, and
			// then the one-segment folder. Each start must still set "first" to 1. Clearing the
			// preferences makes the next pass count as a first start again.
			for (File storage : new File[] {phone.file("not-a-folder", 1), oneSegment}) {
				ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
				ADVExplorer start = Phone.start(ADVExplorer.class);
				// The storage path is the assertion message, so a failure names the root that
				// stalled.
				assertEquals(storage.getPath(), 1, PreferenceManager.getDefaultSharedPreferences(start).getInt("first", 0));
				PreferenceManager.getDefaultSharedPreferences(start).edit().clear().commit();
			}
		} finally {
			Phone.remove(oneSegment);
		}
	}

	@Test
	public void buttonsOpenTheirScreens() {
		ADVExplorer start = Phone.start(ADVExplorer.class);
		// The two arrays are parallel: button1 to button7 map by index to the seven category
		// screens.
		int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7};
		Class<?>[] screens = {Apps.class, Music.class, Photos.class, Movies.class, Office.class, PDF.class, Archive.class};
		for (int i = 0; i < buttons.length; i++) {
			start.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		}
		// button8 both opens Tools and finishes the start screen.
		start.findViewById(R.id.button8).performClick();
		assertEquals(Tools.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void searchNeedsTwoCharacters() {
		ADVExplorer start = Phone.start(ADVExplorer.class);
		start.findViewById(R.id.button9).performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("a");
		CategoryScreensTest.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(start.getString(R.string.nosearchstring), ShadowToast.getTextOfLatestToast());
		// "a" has one character, so only a toast appears and nothing starts; "ab" passes and
		// travels as the SearchStringValue extra.
		assertNull(shadowOf(start).getNextStartedActivity());
		start.findViewById(R.id.button9).performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("ab");
		CategoryScreensTest.press(DialogInterface.BUTTON_POSITIVE);
		Intent search = shadowOf(start).getNextStartedActivity();
		assertEquals(Search.class.getName(), search.getComponent().getClassName());
		assertEquals("ab", search.getStringExtra("SearchStringValue"));
		start.findViewById(R.id.button9).performClick();
		CategoryScreensTest.press(DialogInterface.BUTTON_NEGATIVE);
		// The negative button only closes the dialog.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void menuExitsShowsAboutAndOpensTools() {
		ADVExplorer start = Phone.start(ADVExplorer.class);
		// option2 is About: its positive button opens the developer's store page and its negative
		// button shows the changelog.
		shadowOf(start).clickMenuItem(R.id.option2);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(start.getString(R.string.about), shadowOf(about).getTitle().toString());
		CategoryScreensTest.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"), shadowOf(start).getNextStartedActivity().getData());
		shadowOf(start).clickMenuItem(R.id.option2);
		CategoryScreensTest.press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(start.getString(R.string.changelog), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		shadowOf(start).clickMenuItem(R.id.option3);
		assertEquals(Tools.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		// A second instance is needed to test option1, which finishes the screen.
		ADVExplorer other = Phone.start(ADVExplorer.class);
		shadowOf(other).clickMenuItem(R.id.option1);
		assertTrue(other.isFinishing());
	}
}
