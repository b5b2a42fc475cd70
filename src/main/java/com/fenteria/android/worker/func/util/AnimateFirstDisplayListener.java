/*
 * Fades an image in the first time its uri completes loading in any listener instance; later loads
 * of the same uri show without animation.
 */
package com.fenteria.android.worker.func.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 每个 url 第一次显示时淡入
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
	/**
	 * Static and synchronized, because it is shared by all instances and written from the loader's
	 * callback threads; it only grows.
	 */
	private static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// add returns false for a uri already present, so only the first successful load animates;
		// the fade lasts 500 ms.
		if (loadedImage != null && view != null && displayedImages.add(imageUri)) {
			FadeInBitmapDisplayer.animate(view, 500);
		}
	}
}
