/*
 * Plays the video whose URL comes in the "videourl" extra, in a VideoView with a MediaController.
 * play either shows the error view when the URL is empty, or hides it and starts playback. onError
 * shows the error view again, and the refresh view calls play for another attempt. onPause also
 * pauses playback.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 门店实景视频播放界面：播放传入的 videourl，播放出错时显示错误提示和重新加载。
 */
public class ShiPinBoFangActivity extends Activity implements View.OnClickListener, MediaPlayer.OnErrorListener {
	private RelativeLayout all_tab_title_back_layout;// 返回
	private TextView title_text;// 标题
	private VideoView video_view;// 视频
	private View video_error;// 播放出错提示
	private View video_refresh;// 重新加载
	private String videourl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipinbofang);
		PushAgent.getInstance(this).onAppStart();
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.shop_video_title));
		video_view = (VideoView) findViewById(R.id.video_view);
		video_view.setMediaController(new MediaController(this));
		video_view.setOnErrorListener(this);
		video_error = findViewById(R.id.video_error);
		video_refresh = findViewById(R.id.video_refresh);
		video_refresh.setOnClickListener(this);
		videourl = getIntent().getStringExtra("videourl");
		play();
	}

	private void play() {
		// When Util.isEmpty reports the URL as empty, nothing is started; each refresh repeats the
		// same check.
		if (Util.isEmpty(videourl)) {
			video_error.setVisibility(View.VISIBLE);
			return;
		}
		// Hidden before every attempt so an earlier error is not shown while a retry plays.
		video_error.setVisibility(View.GONE);
		video_view.setVideoURI(Uri.parse(videourl));
		video_view.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		video_error.setVisibility(View.VISIBLE);
		// Returning true marks the error as handled, so VideoView shows no error dialog of its own
		// and does not go on to its completion callback.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			finish();
			break;
		case R.id.video_refresh:
			play();
			break;
		}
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
		// Playback stops while the screen is not in front.
		video_view.pause();
	}
}
