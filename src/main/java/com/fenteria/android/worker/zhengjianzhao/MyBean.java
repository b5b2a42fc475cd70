/*
 * Carries one row's image addresses for MyListAdapter, where a null urls gives an empty row.
 */
package com.fenteria.android.worker.zhengjianzhao;

/**
 * 员工证件照的图片地址
 */
public class MyBean {
	public String[] urls;
}
