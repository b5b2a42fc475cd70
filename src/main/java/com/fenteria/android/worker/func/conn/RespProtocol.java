/*
 * Holds one parsed server response envelope: request metadata, a status code, a message, the
 * payload as a string with its type and signature, and an optional typed query result.
 * RespTransformer fills it by mapping a JSON body onto RespProtocol. makeError instead builds a
 * local error instance whose status is the ERROR_CLIENT_SET sentinel, so callers can use
 * isErrorClientMaked to tell client-side failures from server statuses.
 */
package com.fenteria.android.worker.func.conn;

import java.util.Map;

public class RespProtocol<T> implements Cloneable{

	private String version;
	private String clientId;

	private String reqId;
	private long reqTime;
	private long respTime;

	private int status;
	private String message;
	private String data;
	private String dataType;
	private String sign;
	/**
	 * Package-private with no accessor here, and left out of toString.
	 */
	Map<String,Object> dataMap;
	private QueryResult<T> dataResult;

	/**
	 * Marks errors created locally by makeError; isErrorClientMaked compares status against it.
	 */
	public static final int ERROR_CLIENT_SET = Integer.MIN_VALUE;
	/**
	 * Two success codes, 0 and 1, are defined; nothing in this class checks them.
	 */
	public static final int SUCCESS_STATUS = 0;
	public static final int SUCCESS_STATUS1 = 1;

	public RespProtocol() {
	}

	/**
	 * Returns a raw, otherwise empty instance with only status and message set, so data,
	 * dataResult and the times stay null or 0.
	 */
	public static RespProtocol makeError(String message) {
		RespProtocol rp = new RespProtocol();
		rp.setStatus(ERROR_CLIENT_SET);
		rp.setMessage(message);
		return rp;
	}

	public boolean isErrorClientMaked() {
		return (ERROR_CLIENT_SET == this.status);
	}

	public String getVersion() {
		return version;
	}

	public String getClientId() {
		return clientId;
	}

	public String getReqId() {
		return reqId;
	}

	public long getReqTime() {
		return reqTime;
	}

	public long getRespTime() {
		return respTime;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}

	public String getDataType() {
		return dataType;
	}

	public String getSign() {
		return sign;
	}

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

	public void setRespTime(long respTime) {
		this.respTime = respTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public QueryResult<T> getDataResult() {
		return dataResult;
	}

	public void setDataResult(QueryResult<T> dataResult) {
		this.dataResult = dataResult;
	}

	@Override
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("version=").append(this.version);
		buf.append(",clientId=").append(this.clientId);
		buf.append(",reqId=").append(this.reqId);
		buf.append(",reqTime=").append(this.reqTime);
		buf.append(",respTime=").append(this.respTime);
		buf.append(",status=").append(this.status);
		buf.append(",message=").append(this.message);
		buf.append(",data=").append(this.data);
		buf.append(",dataType=").append(this.dataType);
		buf.append(",dataResult=").append(this.dataResult);
		buf.append(",sign=").append(this.sign);

		return buf.toString();
	}
}
