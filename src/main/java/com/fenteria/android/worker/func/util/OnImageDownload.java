/*
 * A callback that delivers a downloaded bitmap together with its source URL and the ImageView it
 * is meant for.
 */
package com.fenteria.android.worker.func.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface OnImageDownload {
	void onDownloadSucc(Bitmap bitmap, String url, ImageView view);
}
