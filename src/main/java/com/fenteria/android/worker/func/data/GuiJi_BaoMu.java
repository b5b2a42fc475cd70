/*
 * Adds a time string to every Nearby_BaoMu field, so one marker record also serves as a track
 * point.
 */
package com.fenteria.android.worker.func.data;

/**
 * 阿姨的一个轨迹点：附近阿姨的信息加上时间。
 */
public class GuiJi_BaoMu extends Nearby_BaoMu {

	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
