package com.lornerex.explorer.python.pro;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Thumbnails kept in memory by path, shared by the UI thread and the loader thread. Soft
 * references let the system take the bitmaps back when memory runs low.
 */
public class MemoryCache 
{
	private Map<String, SoftReference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	
	/**
	 * Returns null when nothing, or no thumbnail, is held for the path.
	 */
	public Bitmap get(String id)
	{
		SoftReference<Bitmap> ref = cache.get(id);
		return ref == null ? null : ref.get();
	}
	
	/**
	 * A null bitmap, a file with no thumbnail, is held as such.
	 */
	public void put(String id, Bitmap bitmap)
	{
		cache.put(id, new SoftReference<Bitmap>(bitmap));
	}
	
	public void clear() 
	{
		cache.clear();
	}
}
