/*
 * Envelope for outgoing requests: callers fill it through the setters, and toRequestMap flattens
 * it into the string parameters the HTTP loader sends.
 */
package com.fenteria.android.worker.func.conn;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求报文：RespProtocol 的发送方向，data 为业务数据的 JSON 文本。
 */
public class ReqProtocol {

	private String version;
	private String clientId;
	private String reqId;
	private long reqTime;
	private String dataType;
	private String sign;
	private String data;
	private String apiKey;
	private String token;

	public void setVersion(String version) {
		this.version = version;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

	public void setReqTime(long reqTime) {
		this.reqTime = reqTime;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * 请求参数表：字段名为键，未设置（null）的字段不发送。
	 */
	public Map<String, String> toRequestMap() {
		Map<String, String> map = new HashMap<String, String>();
		put(map, "version", version);
		put(map, "clientId", clientId);
		put(map, "reqId", reqId);
		// reqTime is a primitive, so it is always sent, as "0" when never set.
		put(map, "reqTime", String.valueOf(reqTime));
		put(map, "dataType", dataType);
		put(map, "sign", sign);
		put(map, "data", data);
		put(map, "apiKey", apiKey);
		put(map, "token", token);
		return map;
	}

	/**
	 * Skipping nulls keeps null values out of the map, so any field left unset or set to null is
	 * not sent at all.
	 */
	private static void put(Map<String, String> map, String name, String value) {
		if (value != null)
			map.put(name, value);
	}
}
