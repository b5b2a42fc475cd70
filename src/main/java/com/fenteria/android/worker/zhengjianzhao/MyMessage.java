/*
 * Holds the rows for MyListAdapter; a null list gives an adapter with zero rows.
 */
package com.fenteria.android.worker.zhengjianzhao;

import java.util.List;

/**
 * 员工证件照接口的解析结果，解析失败时 list 为 null
 */
public class MyMessage {
	public List<MyBean> list;
}
