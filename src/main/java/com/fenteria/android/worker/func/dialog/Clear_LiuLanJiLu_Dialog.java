/*
 * Confirm activity whose OK button deletes the private file baomuid_file and whose cancel button
 * only closes the screen.
 */
package com.fenteria.android.worker.func.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenteria.android.R;

/**
 * 确认清除浏览记录（保存在 baomuid_file 里的阿姨 id）
 */
public class Clear_LiuLanJiLu_Dialog extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clear_liulanjilu_dialog);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_ok) {
			// deleteFile just returns false when the file does not exist, so pressing OK with no
			// saved records is not an error.
			deleteFile("baomuid_file");
		}
		finish();
	}
}
