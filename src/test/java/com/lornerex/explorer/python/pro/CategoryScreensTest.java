/*
 * Robolectric tests of the category screens and the two thumbnail caches. Each test makes files
 * with a fresh Phone, passes them to phone.cache under a screen's list name, and starts the screen
 * with Phone.start or Phone.relaunch. It then checks rows, started intents, toasts, dialogs and
 * stored files through Robolectric shadows. The static helpers build a row, read its title or icon
 * resource, write an int preference and press a dialog button. SCREENS, CACHES and KINDS are
 * parallel arrays and are indexed together in the loops.
 */
package com.lornerex.explorer.python.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {
	/**
	 * A new Phone for each test, made in setUp.
	 */
	private Phone phone;

	@Before
	public void setUp() throws Exception {
		phone = new Phone();
	}

	/**
	 * Passes null as convertView, so the adapter inflates a fresh row that shows the current state
	 * of that position.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String title(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.txtTitle)).getText().toString();
	}

	/**
	 * The drawable resource id the icon was created from, read through its shadow and compared
	 * with R.drawable ids.
	 */
	static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.imgIcon)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Writes an int into the default preferences, the store that ListScreen and Search read on
	 * create, so it must be set before the screen starts.
	 */
	static void setting(String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt(key, value).commit();
	}

	/**
	 * Clicks a button of the most recent alert dialog, then calls Phone.idle before the caller
	 * checks the result.
	 */
	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Phone.idle();
	}

	@Test
	public void musicListsItsCacheByNameAndOpensATappedFile() throws Exception {
		File b = phone.file("Music/b.mp3", 10);
		File a = phone.file("Music/a.wav", 10);
		File c = phone.file("Music/c.wma", 10);
		// Listed as c, b, a, yet the assertions expect a.wav, b.mp3, c.wma: wav and mp3 get their
		// own icons, wma gets the general music icon, and a click on row 1 must open b.
		phone.cache("FileMusic.txt", c, b, a);
		Music screen = Phone.start(Music.class);
		ListView list = screen.findViewById(R.id.listView1);
		assertEquals("a.wav", title(list, 0));
		assertEquals(R.drawable.wav, icon(row(list, 0)));
		assertEquals(R.drawable.mp3, icon(row(list, 1)));
		assertEquals(R.drawable.music, icon(row(list, 2)));
		shadowOf(list).performItemClick(1);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(b), open.getData());
	}

	@Test
	public void moviesShowTheSizeOfAFileOverOneGigabyte() throws Exception {
		File big = new File(phone.storage, "big.mkv");
		try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
			// 3 × 1024³ = 3221225472 bytes divides by 1024 three times to exactly 3, so the row
			// must read 3 GB; setLength gives the file that length without writing data.
			f.setLength(3L * 1024 * 1024 * 1024);
		}
		phone.cache("FileMovies.txt", big);
		ListView list = Phone.start(Movies.class).findViewById(R.id.listView1);
		assertEquals("3 GB", ((TextView) row(list, 0).findViewById(R.id.artist)).getText().toString());
	}

	@Test
	public void photosShowTheSizeOfAFileOverOneGigabyte() throws Exception {
		File big = new File(phone.storage, "big.tif");
		try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
			// 2 × 1024³ bytes, traced the same way, must read 2 GB.
			f.setLength(2L * 1024 * 1024 * 1024);
		}
		phone.cache("FilePhotos.txt", big);
		ListView list = Phone.start(Photos.class).findViewById(R.id.listView1);
		assertEquals("2 GB", ((TextView) row(list, 0).findViewById(R.id.artist)).getText().toString());
	}

	@Test
	public void officeRowsGetTheIconOfTheirKind() throws Exception {
		// One file for each kind, so row i is expected to carry the icon of the i-th file's kind.
		phone.cache("FileOffice.txt", phone.file("a.doc", 1), phone.file("b.xlsx", 1), phone.file("c.pptx", 1), phone.file("d.txt", 1));
		ListView list = Phone.start(Office.class).findViewById(R.id.listView1);
		assertEquals(R.drawable.word, icon(row(list, 0)));
		assertEquals(R.drawable.excel, icon(row(list, 1)));
		assertEquals(R.drawable.powerpoint, icon(row(list, 2)));
		assertEquals(R.drawable.text2, icon(row(list, 3)));
	}

	@Test
	public void otherBuildsItsListOfMiscFilesOnItsFirstStart() throws Exception {
		// No list is seeded: the first start must write FileOther.txt itself, keeping readme.md
		// and leaving song.mp3 out.
		phone.file("notes/readme.md", 1);
		phone.file("notes/song.mp3", 1);
		Other first = Phone.start(Other.class);
		assertEquals(phone.storage + "/notes/readme.md\n", phone.cached("FileOther.txt"));
		// The relaunched screen must show that single listed file.
		ListView list = Phone.relaunch(first).findViewById(R.id.listView1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("readme.md", title(list, 0));
	}

	@Test
	public void longPressRenamesAndDeletesAFile() throws Exception {
		File a = phone.file("docs/a.pdf", 1);
		File b = phone.file("docs/b.pdf", 1);
		phone.cache("FilePDF.txt", a, b);
		PDF screen = Phone.start(PDF.class);
		// Item 4 of the long-press menu on row 0 opens the rename dialog, whose view is the
		// EditText typed into next.
		Phone.longPress(screen, screen.findViewById(R.id.listView1), 0, 4);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("c.pdf");
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(new File(phone.storage, "docs/c.pdf").exists());
		// After the relaunch the rows are b.pdf and c.pdf, so c.pdf is row 1, and row 0, b.pdf, is
		// the file that item 5 deletes.
		screen = Phone.relaunch(screen);
		ListView list = screen.findViewById(R.id.listView1);
		assertEquals("c.pdf", title(list, 1));
		Phone.longPress(screen, list, 0, 5);
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(b.exists());
		assertEquals(1, ((ListView) Phone.relaunch(screen).findViewById(R.id.listView1)).getAdapter().getCount());
	}

	@Test
	public void longPressOpensCopiesTheNameAndShares() throws Exception {
		File a = phone.file("a.zip", 1);
		phone.cache("FileArchive.txt", a);
		Archive screen = Phone.start(Archive.class);
		View list = screen.findViewById(R.id.listView1);
		// Items 0 to 3 on the same row: open, open through a chooser, copy the name, share; the
		// share stream must be a file: Uri built from the path.
		Phone.longPress(screen, list, 0, 0);
		assertEquals(Uri.fromFile(a), shadowOf(screen).getNextStartedActivity().getData());
		Phone.longPress(screen, list, 0, 1);
		Intent with = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, with.getAction());
		assertEquals(Uri.fromFile(a), ((Intent) with.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
		Phone.longPress(screen, list, 0, 2);
		android.text.ClipboardManager clip = (android.text.ClipboardManager) screen.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertEquals("a.zip", clip.getText().toString());
		Phone.longPress(screen, list, 0, 3);
		Intent share = ((Intent) shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.parse("file:" + a.getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void selectionBarSharesAndDeletesTheSelectedFiles() throws Exception {
		File a = phone.file("a.doc", 1);
		File b = phone.file("b.doc", 1);
		phone.cache("FileOffice.txt", a, b);
		Office screen = Phone.start(Office.class);
		// Pressed before selection mode with nothing selected, button4 must only show the
		// nothing_to_delete toast.
		screen.findViewById(R.id.button4).performClick();
		assertEquals(screen.getString(R.string.nothing_to_delete), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		shadowOf(screen).clickMenuItem(R.id.option1);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.button1).getVisibility());
		// Select all, then share: both files must go into the chooser's EXTRA_STREAM list.
		screen.findViewById(R.id.button1).performClick();
		screen.findViewById(R.id.button3).performClick();
		Intent share = ((Intent) shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
		assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
		// Clear, then tap row 1's icon to select b.doc alone, so the delete title counts 1 and
		// a.doc survives.
		screen.findViewById(R.id.button2).performClick();
		ListView list = screen.findViewById(R.id.listView1);
		row(list, 1).findViewById(R.id.imgIcon).performClick();
		screen.findViewById(R.id.button4).performClick();
		assertEquals("Delete 1 selected files?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.exists());
		assertFalse(b.exists());
		screen = Phone.relaunch(screen);
		shadowOf(screen).clickMenuItem(R.id.option1);
		// button5 leaves selection mode and hides the bar; Back pressed outside selection mode
		// then finishes the screen.
		screen.findViewById(R.id.button5).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.button1).getVisibility());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void sortDialogAndViewSwitchAreStoredAndShown() throws Exception {
		phone.cache("FileMusic.txt", phone.file("a.mp3", 3), phone.file("c.mp3", 1), phone.file("b.mp3", 2));
		Music screen = Phone.start(Music.class);
		// option4 opens the sort dialog; choice 1 closed with the negative button must order rows
		// by size after the relaunch: c (1 byte), b (2), a (3).
		shadowOf(screen).clickMenuItem(R.id.option4);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		press(DialogInterface.BUTTON_NEGATIVE);
		screen = Phone.relaunch(screen);
		ListView list = screen.findViewById(R.id.listView1);
		assertEquals("c.mp3", title(list, 0));
		assertEquals("a.mp3", title(list, 2));
		// option3 flips the view; after the relaunch the screen must be a grid with no listView1
		// and still three rows.
		shadowOf(screen).clickMenuItem(R.id.option3);
		screen = Phone.relaunch(screen);
		assertNull(screen.findViewById(R.id.listView1));
		assertEquals(3, ((android.widget.GridView) screen.findViewById(R.id.gridView1)).getAdapter().getCount());
	}

	@Test
	public void typingFiltersByTheStartOfTheName() throws Exception {
		phone.cache("FilePhotos.txt", phone.file("cat.png", 1), phone.file("Car.jpg", 1), phone.file("a cat.gif", 1));
		Photos screen = Phone.start(Photos.class);
		((EditText) screen.findViewById(R.id.EditText01)).setText("ca");
		ListView list = screen.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Car.jpg", title(list, 0));
	}

	@Test
	public void automaticRefreshRescansAndTheColourIsApplied() throws Exception {
		// With search_method 1 the relaunched screen is expected to show new.7z without a seeded
		// list, and colour code 217650438 to set the bw4 background.
		setting("search_method", 1);
		setting("colorview", 217650438);
		phone.file("new.7z", 1);
		Archive screen = Phone.relaunch(Phone.start(Archive.class));
		ListView list = screen.findViewById(R.id.listView1);
		assertEquals("new.7z", title(list, 0));
		assertEquals(R.drawable.bw4, shadowOf(screen.findViewById(R.id.ListColor).getBackground()).getCreatedFromResId());
	}

	@Test
	public void emptyListAndNoStorageShowTheirTexts() throws Exception {
		// With nothing seeded Movies must show tv; with storage unmounted Music must show tv_2.
		TextView empty = Phone.start(Movies.class).findViewById(R.id.NoFiles);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tv), empty.getText().toString());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		TextView none = Phone.start(Music.class).findViewById(R.id.NoFiles);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tv_2), none.getText().toString());
	}

	@Test
	public void appsHandsATappedApkToTheInstallerAndRescansForApks() throws Exception {
		File app = phone.file("dl/game.apk", 1);
		phone.file("dl/game.txt", 1);
		Apps screen = Phone.start(Apps.class);
		// option2 rescans; the written list must hold only the .apk path followed by a newline,
		// not game.txt.
		shadowOf(screen).clickMenuItem(R.id.option2);
		assertEquals(app.getPath() + "\n", phone.cached("FileApps.txt"));
		screen = Phone.relaunch(screen);
		shadowOf((ListView) screen.findViewById(R.id.listView1)).performItemClick(0);
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(app), install.getData());
	}

	@Test
	public void photosShowAThumbnailOfThePicture() throws Exception {
		File png = new File(phone.storage, "cat.png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
			// A 300 × 300 PNG; the thumbnail must come back 200 pixels wide.
			android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		phone.cache("FilePhotos.txt", png);
		ListView list = Phone.start(Photos.class).findViewById(R.id.listView1);
		ImageView image = list.getChildAt(0).findViewById(R.id.imgIcon);
		// The loader fills the icon on its own thread, so this polls up to 100 times, 20 ms apart,
		// until the icon is a bitmap not made from the photos placeholder.
		for (int i = 0; i < 100 && !(image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.photos); i++) {
			Thread.sleep(20);
			Phone.idle();
		}
		assertEquals(200, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	/**
	 * Parallel arrays: index i pairs a screen with its list file name and with an extension that
	 * screen keeps.
	 */
	static final Class<?>[] SCREENS = {Apps.class, Music.class, Photos.class, Movies.class, Office.class, PDF.class, Archive.class, Other.class};
	static final String[] CACHES = {"FileApps.txt", "FileMusic.txt", "FilePhotos.txt", "FileMovies.txt", "FileOffice.txt", "FilePDF.txt", "FileArchive.txt", "FileOther.txt"};
	static final String[] KINDS = {".apk", ".mp3", ".png", ".mp4", ".doc", ".pdf", ".zip", ".md"};

	/**
	 * The size text of the first row titled name, or null when no row has that title.
	 */
	static String size(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (title(list, i).equals(name)) return ((TextView) row(list, i).findViewById(R.id.artist)).getText().toString();
		return null;
	}

	@Test
	public void sizesOnAUnitEdgeAreShownInTheFullAndFilteredLists() throws Exception {
		setting("otherfirst", 1);
		for (int i = 0; i < SCREENS.length; i++) {
			// 1024 bytes is the unit edge: the loop condition size >= 1024 holds once, giving 1.0
			// and 1 KB; 10 bytes must stay 10 B.
			File kb = phone.file("edge/a" + i + KINDS[i], 1024);
			File ten = phone.file("edge/b" + i + KINDS[i], 10);
			phone.cache(CACHES[i], kb, ten);
			android.app.Activity screen = Phone.start(SCREENS[i].asSubclass(android.app.Activity.class));
			ListView list = screen.findViewById(R.id.listView1);
			assertEquals(SCREENS[i].getSimpleName(), "1 KB", size(list, kb.getName()));
			assertEquals(SCREENS[i].getSimpleName(), "10 B", size(list, ten.getName()));
			((EditText) screen.findViewById(R.id.EditText01)).setText("b");
			assertEquals(SCREENS[i].getSimpleName(), "10 B", size(list, ten.getName()));
		}
	}

	@Test
	public void aFailedRenameOrDeleteIsNotReportedAsDone() throws Exception {
		setting("otherfirst", 1);
		for (int i = 0; i < SCREENS.length; i++) {
			// The cache still lists a file that is gone from storage.
			phone.cache(CACHES[i], new File(phone.storage, "gone" + KINDS[i]));
			android.app.Activity screen = Phone.start(SCREENS[i].asSubclass(android.app.Activity.class));
			ListView list = screen.findViewById(R.id.listView1);
			// The cached file does not exist, so rename by item 4, delete by item 5 and delete
			// from the bar after select all must each toast their failure text.
			Phone.longPress(screen, list, 0, 4);
			((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("new" + KINDS[i]);
			press(DialogInterface.BUTTON_POSITIVE);
			assertEquals(SCREENS[i].getSimpleName(), screen.getString(R.string.rename_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			Phone.longPress(screen, list, 0, 5);
			press(DialogInterface.BUTTON_POSITIVE);
			assertEquals(SCREENS[i].getSimpleName(), screen.getString(R.string.delete_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			shadowOf(screen).clickMenuItem(R.id.option1);
			screen.findViewById(R.id.button1).performClick();
			screen.findViewById(R.id.button4).performClick();
			press(DialogInterface.BUTTON_POSITIVE);
			assertEquals(SCREENS[i].getSimpleName(), screen.getString(R.string.delete_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void rescansFinishOnStorageWithOneSegmentOrNoListingAndCloseTheirDialog() throws Exception {
		setting("search_method", 1);
		// A root-level folder named with nanoTime, so its path has one slash; the other storage is
		// a plain file, whose listing is null.
		File oneSegment = new File("/advtest" + System.nanoTime());
		try {
			for (File storage : new File[] {phone.file("not-a-folder", 1), oneSegment}) {
				ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
				for (Class<?> screen : SCREENS) {
					android.app.Activity a = Phone.start(screen.asSubclass(android.app.Activity.class));
					// Each screen must finish and leave its progress dialog closed on both
					// storages.
					assertTrue(screen.getSimpleName() + " on " + storage, a.isFinishing());
					assertFalse(screen.getSimpleName(), org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
				}
			}
		} finally {
			// Runs even when an assertion fails.
			Phone.remove(oneSegment);
		}
	}

	@Test
	public void openFromTheMenuWithNoAppForTheFileFallsBack() throws Exception {
		// With checkActivities on, Robolectric throws ActivityNotFoundException for any intent
		// that no activity resolves.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		setting("otherfirst", 1);
		Class<?>[] screens = {Music.class, Photos.class, Movies.class};
		String[] stores = {"music", "image", "video"};
		for (int i = 0; i < screens.length; i++) {
			// Only the store search Uri for this kind resolves, so opening the file fails and the
			// screen must start a view of that Uri instead.
			Uri store = Uri.parse("http://market.android.com/search?q=" + stores[i]);
			android.content.pm.ResolveInfo market = new android.content.pm.ResolveInfo();
			market.activityInfo = new android.content.pm.ActivityInfo();
			market.activityInfo.packageName = "market";
			market.activityInfo.name = "market.Search";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, store), market);
			// i + 1 skips Apps in the parallel arrays, pairing Music, Photos and Movies with their
			// list names and extensions.
			phone.cache(CACHES[i + 1], phone.file("x" + KINDS[i + 1], 1));
			android.app.Activity screen = Phone.start(screens[i].asSubclass(android.app.Activity.class));
			Phone.longPress(screen, screen.findViewById(R.id.listView1), 0, 0);
			assertEquals(store, shadowOf(screen).getNextStartedActivity().getData());
		}
		phone.cache("FileOther.txt", phone.file("x.md", 1));
		Other other = Phone.start(Other.class);
		Phone.longPress(other, other.findViewById(R.id.listView1), 0, 0);
		// Other has no store Uri to fall back to and must show the no_activity toast.
		assertEquals(other.getString(R.string.no_activity), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void typingLeavesOneThumbnailLoaderRunning() throws Exception {
		phone.cache("FilePhotos.txt", phone.file("abc1.png", 1), phone.file("abc2.png", 1));
		phone.cache("FileMovies.txt", phone.file("abc1.mp4", 1), phone.file("abc2.mp4", 1));
		for (Class<?> screen : new Class<?>[] {Photos.class, Movies.class}) {
			android.app.Activity a = Phone.start(screen.asSubclass(android.app.Activity.class));
			// Threads alive before the typing are excluded, so only loaders started by the typing
			// are counted.
			java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
			EditText box = a.findViewById(R.id.EditText01);
			for (String typed : new String[] {"a", "ab", "abc"}) {
				box.setText(typed);
				Phone.idle();
			}
			long running = 0;
			for (int tries = 0; tries < 100; tries++) {
				// Polls until at most one new live PhotosLoader thread remains; after three edits
				// exactly one must be left.
				running = Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t) && t.isAlive() && t.getClass().getSimpleName().equals("PhotosLoader")).count();
				if (running <= 1) break;
				Thread.sleep(20);
			}
			assertEquals(screen.getSimpleName(), 1, running);
		}
	}

	@Test
	public void thumbnailCachesHoldWhatTheLoadersPut() throws Exception {
		MemoryCache memory = new MemoryCache();
		assertNull(memory.get("/a.png"));
		// A null bitmap is stored and read back as null, the same as a missing key.
		memory.put("/a.png", null);
		assertNull(memory.get("/a.png"));
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888);
		memory.put("/b.png", bitmap);
		assertSame(bitmap, memory.get("/b.png"));
		memory.clear();
		assertNull(memory.get("/b.png"));
		// A category list under Android/data/.ADVCache, which clearing the thumbnails must leave
		// in place.
		File list = phone.file("Android/data/.ADVCache/FilePhotos.txt", 1);
		File thumbs = new File(RuntimeEnvironment.getApplication().getCacheDir(), "thumbnails");
		// The constructor creates the thumbnails folder in the cache dir, so the test file can be
		// made inside it.
		new FileCache(RuntimeEnvironment.getApplication());
		File thumb = new File(thumbs, "t");
		assertTrue(thumb.createNewFile());
		// A second FileCache over the same folder must delete the thumbnail made after the first
		// one.
		new FileCache(RuntimeEnvironment.getApplication()).clear();
		assertFalse(thumb.exists());
		assertTrue(list.exists());
	}
}
