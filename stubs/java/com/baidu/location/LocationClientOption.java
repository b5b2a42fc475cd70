// Stand-in for the Baidu location SDK, written for this build: the stand-in client always answers
// in bd09ll with an address, once, so the options change nothing.
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
