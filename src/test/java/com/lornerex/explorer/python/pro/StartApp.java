/*
 * Runs the app once under Robolectric as a command rather than a check, and asserts nothing. It
 * mounts shadow external storage at the folder named by the storage system property. It then asks
 * the package manager for the launch intent and starts that activity. Draining the main looper
 * lets the first-start work end. Finally it prints the shown buttons, any dialogs still showing,
 * and each cache file line by line.
 */
package com.lornerex.explorer.python.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start command (README): starts the launcher activity that the manifest names, as Android
 * does, with external storage mounted at the folder given as -Dstorage, lets the first-start scan
 * finish, and prints what the screen shows and the paths in each cache file.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Without -Dstorage the folder is "storage" under the working directory; it is made
		// absolute so the printed header and the mounted root name the same place.
		File storage = new File(System.getProperty("storage", "storage")).getAbsoluteFile();
		storage.mkdirs();
		new File("/storage/emulated").mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Background tasks run inline on the calling thread, so the first-start scan has finished
		// by the time setup and the idle below return.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Screen: " + screen.getSimpleName() + ", storage " + storage);
		print(activity.getWindow().getDecorView());
		// The isShowing check skips dialogs that were shown and then closed again during startup.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (!d.isShowing()) continue;
			if (d instanceof AlertDialog) {
				System.out.println("Dialog: " + shadowOf((AlertDialog) d).getTitle());
				System.out.println("  " + shadowOf((AlertDialog) d).getMessage());
			} else System.out.println("Dialog: " + d.getClass().getSimpleName());
		}
		// listFiles gives null when the cache folder was never created, so no cache lines are
		// printed then; sorting the files fixes a stable print order.
		File[] caches = new File(storage, "Android/data/.ADVCache").listFiles();
		if (caches != null) {
			java.util.Arrays.sort(caches);
			for (File cache : caches) {
				System.out.println(cache.getName() + ":");
				for (String line : Files.readAllLines(cache.toPath())) System.out.println("  " + line);
			}
		}
	}

	/**
	 * Depth-first walk of the view tree; a button is printed only if isShown, which requires it
	 * and every ancestor to be visible.
	 */
	private static void print(View view) {
		if (view instanceof Button && view.isShown()) System.out.println("Button: " + ((Button) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
	}
}
