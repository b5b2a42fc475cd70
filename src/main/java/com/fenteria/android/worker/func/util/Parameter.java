/*
 * Holds one request parameter as two public, mutable fields that start as null.
 */
package com.fenteria.android.worker.func.util;

/**
 * 请求参数：名称和值
 */
public class Parameter {
	public String name;
	public String value;
}
