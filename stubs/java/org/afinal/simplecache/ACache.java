// Stand-in for afinal's ASimpleCache (ACache), written for this build: strings kept as files under
// the app's cache dir, each with its expiry time; saveTime is in seconds.
package org.afinal.simplecache;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Unlike afinal's ACache, there is no size or count limit and no eviction, so an entry's file goes
 * only when it is read after expiry.
 */
public class ACache {

	private static final Map<String, ACache> instances = new HashMap<String, ACache>();
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
	}

	public static synchronized ACache get(Context ctx) {
		File dir = new File(ctx.getCacheDir(), "ACache");
		ACache cache = instances.get(dir.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(dir);
			instances.put(dir.getAbsolutePath(), cache);
		}
		return cache;
	}

	public synchronized void put(String key, String value, int saveTime) {
		dir.mkdirs();
		long expiry = System.currentTimeMillis() + saveTime * 1000L;
		try {
			FileOutputStream out = new FileOutputStream(file(key));
			try {
				out.write((expiry + "\n" + value).getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized String getAsString(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try {
			byte[] data = new byte[(int) f.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			try {
				in.readFully(data);
			} finally {
				in.close();
			}
			String s = new String(data, "UTF-8");
			int nl = s.indexOf('\n');
			if (nl < 0 || Long.parseLong(s.substring(0, nl)) < System.currentTimeMillis()) {
				f.delete();
				return null;
			}
			return s.substring(nl + 1);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (NumberFormatException e) {
			f.delete();
			return null;
		}
	}

	/**
	 * The file is named by the URL-encoded key, whereas afinal's ACache names it by the key's hash
	 * code.
	 */
	private File file(String key) {
		try {
			return new File(dir, URLEncoder.encode(key, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Size of the app's cache dir (the one the app's clear-cache dialog empties), e.g. "0KB", "12.50KB". */
	public static String getTotalCacheSize(Context context) {
		long size = sizeOf(context.getCacheDir());
		if (size == 0) {
			return "0KB";
		}
		double kb = size / 1024.0;
		if (kb < 1024) {
			return String.format(Locale.US, "%.2fKB", kb);
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return String.format(Locale.US, "%.2fMB", mb);
		}
		return String.format(Locale.US, "%.2fGB", mb / 1024);
	}

	private static long sizeOf(File f) {
		if (f.isFile()) {
			return f.length();
		}
		long size = 0;
		File[] files = f.listFiles();
		if (files != null) {
			for (File c : files) {
				size += sizeOf(c);
			}
		}
		return size;
	}
}
