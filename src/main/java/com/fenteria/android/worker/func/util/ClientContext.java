/*
 * Keeps an app-wide key/value cache in a static LinkedHashMap, so every ClientContext instance
 * reads and writes the same map in insertion order. The first constructor call creates the map.
 */
package com.fenteria.android.worker.func.util;

import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

public class ClientContext {
	// 全局缓存
	private static LinkedHashMap<String, Object> Overallcache;
	private static SharedPreferences Overallcachedb;
	
	public ClientContext(){
		if (Overallcache == null)
			Overallcache= new LinkedHashMap<String, Object>();
	}
	
	
	/**
	 * Returns the shared map itself, so changes made through it are seen by every instance.
	 */
	public Map<String, Object> getOverallcache() {
		return Overallcache;
	}
	
	public void putOverallcache(String key,Object obj){
		Overallcache.put(key, obj);
	}

	public Object getOverallcache(String key){
		return Overallcache.get(key);
	}
}
