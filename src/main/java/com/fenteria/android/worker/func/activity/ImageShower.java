/*
 * Full-screen image viewer. It shows the default drawable touxiang, and when a "photo_imgd" extra
 * is present it tags the ImageView with that address and queues it on the project's ImageLoader.
 * Tapping the image closes the screen. Resume and pause are reported to MobclickAgent.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 查看大图：全屏显示传入的图片地址 photo_imgd（为空时显示默认头像），点击关闭。
 */
public class ImageShower extends Activity implements View.OnClickListener {
	private ImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageshower);
		img = (ImageView) findViewById(R.id.img);
		img.setOnClickListener(this);
		// The default image is set first, so a missing address or an image that is still loading
		// still leaves a picture on screen.
		img.setImageResource(R.drawable.touxiang);
		String photo_imgd = getIntent().getStringExtra("photo_imgd");
		if (photo_imgd != null) {
			img.setTag(photo_imgd);
			ImageLoader.getInstance(this).addTask(photo_imgd, img);
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
