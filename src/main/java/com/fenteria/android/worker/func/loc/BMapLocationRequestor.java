/*
 * Wraps a Baidu LocationClient behind LocatingRequestor: requestLocation stores the handler and
 * starts the client, each fix is turned into a LocationPoint for that handler, and cancelLocating
 * clears the handler and stops the client.
 */
package com.fenteria.android.worker.func.loc;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：requestLocation 启动 LocationClient，收到定位后回调 LocationHandler
 */
public class BMapLocationRequestor implements LocatingRequestor {
	private LocationClient locationClient;
	private LocationHandler locationHandler;

	public BMapLocationRequestor(Context context) {
		locationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		// With a 1000 ms scan span the client keeps reporting about once a second, so the handler
		// is called repeatedly until cancelLocating.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			public void onReceiveLocation(BDLocation location) {
				// Reads the field once into a local, so a cancel between the null check and the
				// call cannot clear it mid-use.
				LocationHandler handler = locationHandler;
				if (handler == null) {
					return;
				}
				if (location == null) {
					handler.locatingError();
					return;
				}
				handler.afterLocated(new LocationPoint(location.getLatitude(), location.getLongitude(),
						location.getCity(), location.getAddrStr()));
			}
		});
	}

	public void requestLocation(LocationHandler locationHandler) {
		this.locationHandler = locationHandler;
		locationClient.start();
	}

	public void cancelLocating() {
		locationHandler = null;
		locationClient.stop();
	}
}
