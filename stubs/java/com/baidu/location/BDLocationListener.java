// Stand-in for the Baidu location SDK, written for this build: receives a location fix.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
