/*
 * Tests the tool screens: the app manager, backup restore, the task manager and file search. Each
 * test installs apps into Robolectric's package manager, writes files into Phone's storage, or
 * sets processes on the shadow activity manager. It then starts the screen and drives rows by
 * click, long-press menu id or selection-bar button. Results are checked through started intents,
 * toasts and files, with rows found by the text in R.id.txtTitle.
 */
package com.lornerex.explorer.python.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
	private Phone phone;

	@Before
	public void setUp() throws Exception {
		phone = new Phone();
	}

	/**
	 * Reads a string resource so that toasts are compared against the app's own texts.
	 */
	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Installs an app with a real APK file behind sourceDir, launchable from the home screen. */
	private File install(String name, int flags) throws Exception {
		// Creating the file as 64 zero bytes makes its folders, and the overwrite gives it
		// distinct content so a backup copy can be compared byte for byte.
		File apk = phone.file("data/app/" + name + ".apk", 64);
		Files.write(apk.toPath(), ("apk of " + name).getBytes());
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.flags = flags;
		// The backup test compares its copy with the file this points at.
		info.applicationInfo.sourceDir = apk.getPath();
		// The list shows this label, and the tests find rows by it.
		info.applicationInfo.nonLocalizedLabel = name;
		android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).installPackage(info);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = name;
		launcher.activityInfo.name = name + ".Main";
		// A launcher entry limited to this package, so launching the app by package resolves to
		// name.Main.
		shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(name), launcher);
		return apk;
	}

	/**
	 * Builds each row view and compares its title; returns -1 when no row matches, which the test
	 * uses to show a package is absent.
	 */
	private static int row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtTitle)).getText().toString().equals(name)) return i;
		return -1;
	}

	@Test
	public void appManagerListsUserAppsLaunchesBacksUpAndUninstalls() throws Exception {
		// Flags 0 marks a user app; the FLAG_SYSTEM app below must be left out of the list.
		File apk = install("com.example.game", 0);
		install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
		AppManager screen = Phone.start(AppManager.class);
		ListView list = screen.findViewById(R.id.listView1);
		int game = row(list, "com.example.game");
		assertTrue(game >= 0);
		assertEquals(-1, row(list, "com.example.system"));
		shadowOf(list).performItemClick(game);
		assertEquals("com.example.game", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
		// Long-press menu id 1 copies the APK into AppManager.BACKUP under storage as the package
		// name plus ".apk". Menu id 2 first asks for confirmation, so no intent starts until the
		// positive button is pressed.
		Phone.longPress(screen, list, game, 1);
		File backup = new File(phone.storage, AppManager.BACKUP + "/com.example.game.apk");
		assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(backup.toPath()));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(text(R.string.successfully_backed_up)));
		Phone.longPress(screen, list, game, 2);
		assertNull(shadowOf(screen).getNextStartedActivity());
		CategoryScreensTest.press(DialogInterface.BUTTON_POSITIVE);
		// Confirming starts ACTION_DELETE with a package: URI for the app.
		Intent delete = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals(Uri.parse("package:com.example.game"), delete.getData());
	}

	@Test
	public void appManagerSelectionBarBacksUpTheSelectedApps() throws Exception {
		install("com.example.game", 0);
		AppManager screen = Phone.start(AppManager.class);
		// option1 shows the selection bar; with nothing selected, button3 (backup) and button4
		// (uninstall) only show toasts.
		shadowOf(screen).clickMenuItem(R.id.option1);
		screen.findViewById(R.id.button3).performClick();
		assertEquals(text(R.string.nothing_to_backup), ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.button4).performClick();
		assertEquals(text(R.string.nothing_to_uninstall), ShadowToast.getTextOfLatestToast());
		// After button1, button3 writes the listed app's backup.
		screen.findViewById(R.id.button1).performClick();
		screen.findViewById(R.id.button3).performClick();
		assertTrue(new File(phone.storage, AppManager.BACKUP + "/com.example.game.apk").exists());
	}

	@Test
	public void restoreListsBackupsInstallsAndDeletesThem() throws Exception {
		// Without a backup folder the list is empty.
		ListView empty = Phone.start(Restore.class).findViewById(R.id.listView1);
		assertEquals(0, empty.getAdapter().getCount());
		File a = phone.file(AppManager.BACKUP + "/a.apk", 1);
		File b = phone.file(AppManager.BACKUP + "/b.apk", 1);
		// notes.txt is not an APK and is not listed, so the count is 2.
		phone.file(AppManager.BACKUP + "/notes.txt", 1);
		Restore screen = Phone.start(Restore.class);
		ListView list = screen.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 holds b.apk; clicking it starts an install intent with the APK MIME type.
		shadowOf(list).performItemClick(1);
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(b), install.getData());
		// Long-press id 1 on row 0 asks to delete a.apk; confirming removes the file and drops the
		// list to one row.
		Phone.longPress(screen, list, 0, 1);
		CategoryScreensTest.press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(a.exists());
		assertEquals(1, list.getAdapter().getCount());
		// Pressed with nothing selected, button3 only shows a toast.
		screen.findViewById(R.id.button3).performClick();
		assertEquals(text(R.string.nothing_to_restore), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void taskManagerListsOtherAppsAndStopsThem() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The app's own process gets its real pid, and the expected single row shows the screen
		// leaves its own app out.
		RunningAppProcessInfo own = new RunningAppProcessInfo(context.getPackageName(), android.os.Process.myPid(), null);
		RunningAppProcessInfo other = new RunningAppProcessInfo("com.example.game", 4242, new String[] {"com.example.game"});
		shadowOf(am).setProcesses(Arrays.asList(own, other));
		TaskManager screen = Phone.start(TaskManager.class);
		ListView list = screen.findViewById(R.id.listView1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(0, row(list, "com.example.game"));
		shadowOf(list).performItemClick(0);
		// Clicking a row kills that package's background processes, which the shadow records.
		assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
		shadowOf(screen).clickMenuItem(R.id.option1);
		screen.findViewById(R.id.button3).performClick();
		assertEquals(text(R.string.nothing_to_kill), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchListsMatchingFilesBelowStorageAndOpensThem() throws Exception {
		// Only this file should match: "Report" matching "report" shows the match ignores case.
		// other.txt lacks the term, and the hidden folder and the Android/data file are skipped.
		File match = phone.file("docs/Report-2024.pdf", 1);
		phone.file("docs/other.txt", 1);
		phone.file(".hidden/report.txt", 1);
		phone.file("Android/data/x/report.txt", 1);
		Search screen = Phone.start(Search.class, new Intent(RuntimeEnvironment.getApplication(), Search.class).putExtra("SearchStringValue", "report"));
		ListView list = screen.findViewById(R.id.listView1);
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(match), open.getData());
		// From here startActivity fails when nothing resolves the intent, so the same click shows
		// the no_activity toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(list).performItemClick(0);
		assertEquals(text(R.string.no_activity), ShadowToast.getTextOfLatestToast());
		// No file matches "zz", so NoFiles shows tv; with storage unmounted it shows tv_2 instead.
		Search none = Phone.start(Search.class, new Intent().putExtra("SearchStringValue", "zz"));
		assertEquals(text(R.string.tv), ((TextView) none.findViewById(R.id.NoFiles)).getText().toString());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Search unmounted = Phone.start(Search.class, new Intent().putExtra("SearchStringValue", "zz"));
		assertEquals(text(R.string.tv_2), ((TextView) unmounted.findViewById(R.id.NoFiles)).getText().toString());
	}
}
