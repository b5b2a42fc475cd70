/*
 * Holds one home-page carousel slide as three strings; HomeActivity fills it from the URL_TUPIAN,
 * URL and BIAOTI columns and hands the list to the pager adapter.
 */
package com.fenteria.android.worker.func.data;

/**
 * 首页轮播图：图片地址、点击链接与标题。
 */
public class CnnManagerImg {

	private String src_android;
	private String link;
	private String title;

	public String getSrc_android() {
		return src_android;
	}

	public void setSrc_android(String src_android) {
		this.src_android = src_android;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
