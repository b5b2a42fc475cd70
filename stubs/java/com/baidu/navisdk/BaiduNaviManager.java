// Stand-in for the Baidu navigation SDK, written for this build. There is no navigation engine
// here: launchNavigator does nothing. (The app's only call to it is never reached; it navigates
// through the Baidu Maps app or the web instead.)
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

public class BaiduNaviManager {

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public void launchNavigator(Activity activity, double startLat, double startLon, String startName,
			double endLat, double endLon, String endName, int strategy, boolean realGps, int type,
			OnStartNavigationListener listener) {
	}

	public interface OnStartNavigationListener {

		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}
}
