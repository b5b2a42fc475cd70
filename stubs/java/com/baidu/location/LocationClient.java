// Stand-in for the Baidu location SDK, written for this build. Each start() posts one fix on the
// main looper to the registered listeners (no repeats; stop() drops one not yet delivered). The fix
// comes from the system property baidu.location = "lat,lon,radius[,city[,address]]" (bd09ll);
// "none" means no fix. Default: the centre of Beijing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final String DEFAULT_LOCATION = "39.915119,116.403963,40,北京市,北京市东城区东长安街";

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable deliver = new Runnable() {
		public void run() {
			BDLocation location = readFix();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		handler.removeCallbacks(deliver);
		handler.post(deliver);
	}

	public void stop() {
		handler.removeCallbacks(deliver);
	}

	private static BDLocation readFix() {
		String setting = System.getProperty("baidu.location", DEFAULT_LOCATION);
		String[] p = setting.split(",", 5);
		try {
			return new BDLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()),
					p.length > 2 ? Float.parseFloat(p[2].trim()) : 0f, p.length > 3 ? p[3].trim() : null,
					p.length > 4 ? p[4].trim() : null);
		} catch (RuntimeException e) {
			return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0f, null, null);
		}
	}
}
