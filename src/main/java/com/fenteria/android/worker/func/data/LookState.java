/*
 * Pairs an int id with a look flag; they read 0 and false until set.
 */
package com.fenteria.android.worker.func.data;

/**
 * 阿姨是否已查看过：id 为阿姨编号。
 */
public class LookState {

	private int id;
	private boolean look;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean getLook() {
		return look;
	}

	public void setLook(boolean look) {
		this.look = look;
	}
}
