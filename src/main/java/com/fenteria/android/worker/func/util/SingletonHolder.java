/*
 * Holds app-wide static values: a mutable default city that is null until something sets it, and
 * one shared Jackson ObjectMapper reused for JSON mapping.
 */
package com.fenteria.android.worker.func.util;

import org.codehaus.jackson.map.ObjectMapper;

public final class SingletonHolder {
	public static String DEFAULT_CITY = null;
	
	public static ObjectMapper OBJECT_MAPPER = new ObjectMapper();
	
}
