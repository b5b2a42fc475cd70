/*
 * Builds a plain-text share message from the launching intent's extras and hands it to the system
 * chooser, then finishes at once, so this activity never shows a screen of its own. A caregiver
 * share wins over a web-page share. With neither, the app name is both subject and text.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Constants;

/**
 * 分享：阿姨信息、活动网页或本应用，交给系统的分享面板
 */
public class OpenShare extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String title = getString(R.string.app_name);
		String text = title;
		String name = intent.getStringExtra("name");
		String lunbo_url = intent.getStringExtra("lunbo_url");
		String fx_url = intent.getStringExtra("fx_url");
		if (name != null) {// 分享阿姨
			title = name;
			text = name + "，" + intent.getStringExtra("age") + "岁，" + intent.getStringExtra("city") + "，"
					+ intent.getStringExtra("type") + "，工资" + intent.getStringExtra("gz") + "，"
					+ intent.getStringExtra("experience") + " " + Constants.ay_h5 + intent.getStringExtra("bmid");
		} else if (lunbo_url != null || fx_url != null) {// 分享活动网页
			if (intent.getStringExtra("lunbo_title") != null) {
				title = intent.getStringExtra("lunbo_title");
			}
			// fx_url takes priority over lunbo_url. The text is the title, a space, then the link.
			text = title + " " + (fx_url != null ? fx_url : lunbo_url);
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, title);
		share.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(share, "分享到"));
		finish();
	}
}
