/*
 * Holds a version answer from the server entirely as strings, including the flags and the version
 * code, so callers parse and compare them; toString prints every field for logging.
 */
package com.fenteria.android.worker.func.data;

/**
 * 服务器上的软件版本：版本号、下载地址、更新内容、是否强制更新、头像地址前缀、是否需更新。
 */
public class SoftwareVersion {

	/**
	 * vercode is text, so comparing it with an int version needs a parse, and a plain string
	 * comparison would put "10" before "9".
	 */
	private String vercode;
	private String downloadUrl;
	private String msg;
	/**
	 * qiangzhiupdate and isupdate are strings, not booleans, so checks must compare them against
	 * the exact text the server sends.
	 */
	private String qiangzhiupdate;
	private String touxiangurl;
	private String isupdate;

	public String getVercode() {
		return vercode;
	}

	public void setVercode(String vercode) {
		this.vercode = vercode;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getQiangzhiupdate() {
		return qiangzhiupdate;
	}

	public void setQiangzhiupdate(String qiangzhiupdate) {
		this.qiangzhiupdate = qiangzhiupdate;
	}

	public String getTouxiangurl() {
		return touxiangurl;
	}

	public void setTouxiangurl(String touxiangurl) {
		this.touxiangurl = touxiangurl;
	}

	public String getIsupdate() {
		return isupdate;
	}

	public void setIsupdate(String isupdate) {
		this.isupdate = isupdate;
	}

	@Override
	public String toString() {
		return "vercode=" + vercode + ",downloadUrl=" + downloadUrl + ",msg=" + msg + ",qiangzhiupdate=" + qiangzhiupdate + ",touxiangurl=" + touxiangurl + ",isupdate=" + isupdate;
	}
}
