/*
 * Wraps the Universal Image Loader singleton as a process-wide helper. The first getInstance
 * configures the library once. addTask loads a url and passes the bitmap to onDownloadSucc, which
 * shows it only if the ImageView still carries that url as its tag. Callers must therefore set the
 * view's tag to the url before calling addTask.
 */
package com.fenteria.android.worker.func.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * 图片异步加载：内存 + sd卡 ImgCach 目录缓存，图片到达时 ImageView 的 tag 仍是该 url 才显示（列表行复用）
 */
public class ImageLoader implements OnImageDownload {
	private static ImageLoader imageLoader;
	private DisplayImageOptions options;

	private ImageLoader(Context context) {
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// The library is global, so a configuration set earlier elsewhere is kept; only this
		// class's display options apply.
		if (!loader.isInited()) {
			File cacheDir = new File(Environment.getExternalStorageDirectory(), "ImgCach");
			loader.init(new ImageLoaderConfiguration.Builder(context)
					.diskCache(new UnlimitedDiskCache(cacheDir, context.getCacheDir())).build());
		}
		// Callbacks are delivered on the main looper, so onDownloadSucc may touch the view
		// directly.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.handler(new Handler(Looper.getMainLooper())).build();
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (imageLoader == null) {
			// The application context is stored, so the singleton never holds on to an activity.
			imageLoader = new ImageLoader(context.getApplicationContext());
		}
		return imageLoader;
	}

	public void addTask(final String url, final ImageView img) {
		// A null url returns without touching the view. Only completion is handled, so on a failed
		// load the view keeps its current image.
		if (url == null) {
			return;
		}
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						onDownloadSucc(loadedImage, url, img);
					}
				});
	}

	@Override
	public void onDownloadSucc(Bitmap bitmap, String url, ImageView view) {
		// Guards against recycled list rows: a view that has since been rebound to another url
		// ignores this bitmap. A null tag also skips display.
		if (bitmap != null && url.equals(view.getTag())) {
			view.setImageBitmap(bitmap);
		}
	}
}
