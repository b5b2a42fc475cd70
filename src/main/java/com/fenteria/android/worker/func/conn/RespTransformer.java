/*
 * Parses a response body into a RespProtocol with the shared OBJECT_MAPPER.
 */
package com.fenteria.android.worker.func.conn;

import android.util.Log;

import com.fenteria.android.worker.func.util.SingletonHolder;

import java.io.IOException;

public class RespTransformer implements BodyStringTransformer<RespProtocol>{
	private static final String DEBUG_TAG = "TRANSFORMER";
	private RespTransformer(){};
	private static RespTransformer instance;
	/**
	 * Creates a new instance on every call and overwrites the static field, so callers never share
	 * one object.
	 */
	public static RespTransformer getInstance(){
		instance=new RespTransformer();
		return instance;
	}
	@Override
	public RespProtocol transform(String bodyString) {
		RespProtocol rp = null;
		try {
			rp = (bodyString==null? null : SingletonHolder.OBJECT_MAPPER.readValue(bodyString, RespProtocol.class));
		}catch(IOException ex) {
			Log.e(DEBUG_TAG, "json parse error!", ex);
		}
		return rp;
	}
	@Override
	public RespProtocol transform1(String bodyString) {
		RespProtocol rp = null;
		try {
			rp = (bodyString==null? null :  SingletonHolder.OBJECT_MAPPER.readValue(bodyString, RespProtocol.class));
		}catch(IOException ex) {
			Log.e(DEBUG_TAG, "json parse error!", ex);
		}
		return rp;
	}
}
