/*
 * A single boolean flag that stays false until setKaiguan is called.
 */
package com.fenteria.android.worker.func.data;

/**
 * 欢迎页开关：kaiguan 为 true 表示已不是第一次启动。
 */
public class Welcome {

	private boolean kaiguan;

	public boolean isKaiguan() {
		return kaiguan;
	}

	public void setKaiguan(boolean kaiguan) {
		this.kaiguan = kaiguan;
	}
}
