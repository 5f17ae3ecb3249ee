package com.lornerex.explorer.python.pro;

import android.content.Context;

import java.io.File;

/**
 * The thumbnail loaders' folder on disk, inside the app's own cache folder, apart from the
 * category lists in Android/data/.ADVCache.
 */
public class FileCache 
{
	private File cacheDir;
	
	public FileCache(Context context)
	{
		cacheDir = new File(context.getCacheDir(), "thumbnails");
		if(!cacheDir.exists()) cacheDir.mkdirs();
	}
	
	/**
	 * Empties the folder. Synchronized, since both loader and UI threads call it.
	 */
	public synchronized void clear()
	{
		File[] files = cacheDir.listFiles();
		if(files == null) return;
		for(File f : files) f.delete();
	}
}
