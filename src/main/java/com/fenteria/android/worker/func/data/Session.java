/*
 * Holds the login state as a plain bean; HomeActivity.onCitySelected writes lastCity into it, and
 * toString prints only the user's id rather than the whole UserCustomer.
 */
package com.fenteria.android.worker.func.data;

/**
 * 会话：登录用户、令牌、创建时间、用户所选城市与百度定位城市。由 SessionService 存取。
 */
public class Session {

	private String token;
	/**
	 * Stamped with the clock when the object is built; setCreatedTime lets a caller overwrite it,
	 * for example with a stored value.
	 */
	private long createdTime = System.currentTimeMillis();
	private UserCustomer userCustomer;
	private String lastCity;
	private String baiduCity;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public UserCustomer getUserCustomer() {
		return userCustomer;
	}

	public void setUserCustomer(UserCustomer userCustomer) {
		this.userCustomer = userCustomer;
	}

	public String getLastCity() {
		return lastCity;
	}

	public void setLastCity(String lastCity) {
		this.lastCity = lastCity;
	}

	public String getBaiduCity() {
		return baiduCity;
	}

	public void setBaiduCity(String baiduCity) {
		this.baiduCity = baiduCity;
	}

	@Override
	public String toString() {
		// With no userCustomer the id part prints as null instead of throwing, so a session can be
		// logged before login.
		return "token=" + token + ",createdTime=" + createdTime + ",userId="
				+ (userCustomer == null ? null : userCustomer.getId()) + ",lastCity=" + lastCity + ",baiduCity=" + baiduCity;
	}
}
