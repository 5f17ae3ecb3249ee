package com.lornerex.explorer.python.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helper: a phone with external storage mounted at a folder of its own, background work run
 * in place, and the screens started the way Android starts them.
 */
public class Phone {
	public final File storage;

	public Phone() throws IOException {
		// As on a phone, so that a rescan walks just the storage folder.
		new File("/storage/emulated").mkdirs();
		storage = Files.createTempDirectory("storage").toFile();
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	public File file(String path, int bytes) throws IOException {
		File f = new File(storage, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[bytes]);
		return f;
	}

	/** Writes a category cache list, one path a line. */
	public void cache(String name, File... files) throws IOException {
		File dir = new File(storage, "Android/data/.ADVCache");
		dir.mkdirs();
		try (FileWriter w = new FileWriter(new File(dir, name))) {
			for (File f : files) w.write(f.getPath() + "\n");
		}
	}

	public String cached(String name) throws IOException {
		File f = new File(storage, "Android/data/.ADVCache/" + name);
		return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		ActivityController<T> c = intent == null ? Robolectric.buildActivity(screen) : Robolectric.buildActivity(screen, intent);
		T a = c.setup().get();
		idle();
		return a;
	}

	public static <T extends Activity> T start(Class<T> screen) {
		return start(screen, null);
	}

	/** Follows a screen's relaunch of itself, as after a rescan, a view switch or a sort. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T relaunch(T a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return start((Class<T>) a.getClass(), next);
	}

	/** Deletes a folder that a test made, with all it holds. */
	public static void remove(File dir) throws IOException {
		if (!dir.exists()) return;
		try (java.util.stream.Stream<java.nio.file.Path> all = Files.walk(dir.toPath())) {
			all.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Long-presses the row at position of the list or grid, then picks the menu item with that id. */
	public static void longPress(Activity a, View list, int position, int id) {
		ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
		ContextMenu menu = (ContextMenu) Proxy.newProxyInstance(ContextMenu.class.getClassLoader(), new Class<?>[] {ContextMenu.class},
				(p, m, args) -> null);
		a.onCreateContextMenu(menu, list, info);
		a.onContextItemSelected((MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(), new Class<?>[] {MenuItem.class},
				(p, m, args) -> m.getName().equals("getItemId") ? id : m.getName().equals("getMenuInfo") ? info : null));
		idle();
	}
}
