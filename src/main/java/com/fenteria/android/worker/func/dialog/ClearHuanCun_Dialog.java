/*
 * Activity shown as a confirm box: it displays the size passed in the hcsize extra, and the OK
 * button empties both cache directories before closing, while cancel only closes.
 */
package com.fenteria.android.worker.func.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.fenteria.android.R;

import java.io.File;

/**
 * 确认清除缓存：删除应用缓存目录（含 ACache）里的文件，返回设置页后重新计算大小
 */
public class ClearHuanCun_Dialog extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clear_huancun_dialog);
		TextView tv_hcsize = (TextView) findViewById(R.id.tv_hcsize);
		tv_hcsize.setText(getIntent().getStringExtra("hcsize"));
		findViewById(R.id.tv_ok).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_ok) {
			deleteFiles(getCacheDir());
			// getExternalCacheDir can return null when external storage is absent; deleteFiles
			// treats null as nothing to do.
			deleteFiles(getExternalCacheDir());
		}
		finish();
	}

	/**
	 * 只删文件，保留目录（ACache 等仍在用）
	 */
	private static void deleteFiles(File dir) {
		// listFiles returns null for a missing or unreadable directory, so both cases end here; a
		// file that cannot be deleted is skipped without notice.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteFiles(file);
			} else {
				file.delete();
			}
		}
	}
}
