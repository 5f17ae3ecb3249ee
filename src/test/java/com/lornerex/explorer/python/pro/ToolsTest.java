/*
 * Robolectric tests drive the Tools screen and the Maintenance screen and check the dialogs,
 * toasts, stored preferences and started activities they produce. Each test gets a fresh Phone in
 * setUp and builds files under phone.storage. Tests launch screens through Phone.start, press
 * dialog buttons through CategoryScreensTest.press, and read results through Robolectric shadows.
 * ShadowAlertDialog.reset and ShadowToast.reset clear the latest recorded dialog or toast, so
 * later checks see only what the next launch shows.
 */
package com.lornerex.explorer.python.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	/**
	 * Replaced before every test, so files made in one test do not leak into another.
	 */
	private Phone phone;

	@Before
	public void setUp() throws Exception {
		phone = new Phone();
	}

	static String title(AlertDialog d) {
		// Reads the title the shadow recorded, which works without showing the dialog on a real
		// window.
		return shadowOf(d).getTitle().toString();
	}

	static String text(int id) {
		// Resolves a string resource, so assertions follow the app's own text instead of
		// hard-coded wording.
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void firstVisitNoticeShowsUntilItsOkIsPressed() {
		// Two launches without pressing OK both show the notice, which shows it is only dismissed
		// by the positive button.
		Phone.start(Tools.class);
		assertEquals(text(R.string.pay_attention), title(ShadowAlertDialog.getLatestAlertDialog()));
		ShadowAlertDialog.reset();
		Phone.start(Tools.class);
		assertEquals(text(R.string.pay_attention), title(ShadowAlertDialog.getLatestAlertDialog()));
		CategoryScreensTest.press(DialogInterface.BUTTON_POSITIVE);
		ShadowAlertDialog.reset();
		Tools again = Phone.start(Tools.class);
		// This null check means something only because the reset just before cleared the earlier
		// notice.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(again).clickMenuItem(R.id.option);
		assertEquals(text(R.string.help), title(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void picksAreStoredOnBackAndTakeEffectOnTheStartScreen() {
		Tools tools = Phone.start(Tools.class);
		// Clicking the automatic toggle swaps its background to the toolscheck drawable, checked
		// next.
		tools.findViewById(R.id.toolsautomatic).performClick();
		assertEquals(R.drawable.toolscheck, shadowOf(tools.findViewById(R.id.toolsautomatic).getBackground()).getCreatedFromResId());
		tools.findViewById(R.id.toolsbuttonred).performClick();
		assertEquals(text(R.string.red_Picked), ShadowToast.getTextOfLatestToast());
		tools.findViewById(R.id.toolsbuttonset2).performClick();
		assertEquals(text(R.string.theme_Picked), ShadowToast.getTextOfLatestToast());
		// The picks are written to preferences only when back is pressed, so the reads below must
		// follow this call.
		tools.onBackPressed();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(tools);
		assertEquals(217650438, prefs.getInt("colorview", 0));
		assertEquals(78571295, prefs.getInt("themeview", 0));
		// The value 1 comes from the automatic toggle clicked above.
		assertEquals(1, prefs.getInt("search_method", 0));
		assertTrue(tools.isFinishing());
		// Back both finishes Tools and starts the start screen; that queued intent is replayed so
		// the new screen reads the stored picks.
		ADVExplorer start = Phone.start(ADVExplorer.class, shadowOf(tools).getNextStartedActivity());
		android.view.View layout = ((android.view.ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.bw, shadowOf(layout.getBackground()).getCreatedFromResId());
	}

	@Test
	public void buttonsOpenTheToolScreens() {
		Tools tools = Phone.start(Tools.class);
		int[] buttons = {R.id.toolsbutton1, R.id.toolsbutton2, R.id.toolsbutton3, R.id.toolsbutton4, R.id.toolsbutton5};
		Class<?>[] screens = {Other.class, Maintenance.class, AppManager.class, Restore.class, TaskManager.class};
		for (int i = 0; i < buttons.length; i++) {
			tools.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// screen its own click started.
			assertEquals(screens[i].getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void maintenanceDeletesBrokenFilesAndEmptyFoldersAfterAsking() throws Exception {
		// A symbolic link to a missing target counts as a broken file.
		File broken = new File(phone.storage, "Music/gone.mp3");
		broken.getParentFile().mkdirs();
		Files.createSymbolicLink(broken.toPath(), new File(phone.storage, "nowhere").toPath());
		File kept = phone.file("Music/ok.mp3", 1);
		File empty = new File(phone.storage, "Empty");
		empty.mkdirs();
		Maintenance screen = Phone.start(Maintenance.class);
		// Music holds ok.mp3, so only Empty counts as an empty folder, giving 1 and 1.
		assertEquals("Delete 1 broken files and 1 empty folders?", title(ShadowAlertDialog.getLatestAlertDialog()));
		CategoryScreensTest.press(DialogInterface.BUTTON_POSITIVE);
		// NOFOLLOW_LINKS checks the link itself; the default check follows the link and fails for
		// a broken link even if it still exists.
		assertFalse(Files.exists(broken.toPath(), java.nio.file.LinkOption.NOFOLLOW_LINKS));
		assertFalse(empty.exists());
		assertTrue(kept.exists());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void maintenanceAsksAboutBrokenFilesAloneAndCancelCloses() throws Exception {
		File broken = new File(phone.storage, "gone.pdf");
		Files.createSymbolicLink(broken.toPath(), new File(phone.storage, "nowhere").toPath());
		Maintenance screen = Phone.start(Maintenance.class);
		assertEquals("Delete 1 broken files and 0 empty folders?", title(ShadowAlertDialog.getLatestAlertDialog()));
		// The negative button keeps the link but still closes the screen.
		CategoryScreensTest.press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(Files.isSymbolicLink(broken.toPath()));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void maintenanceSaysWhenNothingIsFoundOrNoStorage() throws Exception {
		// One ordinary file gives nothing to delete, so the tv_3 toast appears.
		phone.file("fine.txt", 1);
		Phone.start(Maintenance.class);
		assertEquals(text(R.string.tv_3), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// A new path from nanoTime gives a storage directory that does not exist yet, which also
		// gives tv_3.
		ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get("/advtest" + System.nanoTime()));
		Phone.start(Maintenance.class);
		assertEquals(text(R.string.tv_3), ShadowToast.getTextOfLatestToast());
		// A removed storage state gives the tv_2 message instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Phone.start(Maintenance.class);
		assertEquals(text(R.string.tv_2), ShadowToast.getTextOfLatestToast());
	}
}
