/*
 * Parses the quick-login password response through RespTransformer and copies status, message and
 * the raw data string into a QulikLoginResult without checking the status, leaving interpretation
 * to the caller. transform returns null only when the body yields no RespProtocol, and transform1
 * always returns null.
 */
package com.fenteria.android.worker.func.bodystringtransformer;

import com.fenteria.android.worker.func.conn.BodyStringTransformer;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;

/**
 * 快捷登录获取密码请求的报文内容转换器。 用于转换此请求的返回值，获得状态、消息和数据。
 */
public class QuilkLoginGetPassTransformer implements
		BodyStringTransformer<QuilkLoginGetPassTransformer.QulikLoginResult> {

	private static final String DEBUG_TAG = "TRANSFORMER";

	private static QuilkLoginGetPassTransformer instance;

	private static final QueryResultTransformer QUERY_RESULT_TRANSFORMER = QueryResultTransformer.getInstance();

	private QuilkLoginGetPassTransformer() {
	}

	/**
	 * Each call builds a fresh instance and overwrites the static field.
	 */
	public static QuilkLoginGetPassTransformer getInstance() {
		instance = new QuilkLoginGetPassTransformer();
		return instance;
	}

	@Override
	public QulikLoginResult transform(String bodyString) {
		QulikLoginResult result = null;
		RespProtocol respProtocol = RespTransformer.getInstance().transform(
				bodyString);
		if (respProtocol != null) {
			result = new QulikLoginResult();
			result.status = respProtocol.getStatus();
			result.message = respProtocol.getMessage();
			result.data = respProtocol.getData();
		}
		return result;
	}
	
	@Override
	public QulikLoginResult transform1(String bodyString) {
		return null;
	}

	/**
	 * Its fields are written only by the enclosing transformer; callers read them through the
	 * getters.
	 */
	public static class QulikLoginResult {

		public String getData() {
			return data;
		}

		public int getStatus() {
			return status;
		}

		public String getMessage() {
			return message;
		}

		private int status;
		private String message;
		private String data;
	}

}
