/*
 * Converts the quick-login response into a QulikLoginResult holding status, message and the raw
 * data string, copied without any status check from the RespProtocol that RespTransformer parses.
 * transform returns null only for a body that yields no RespProtocol, and transform1 always
 * returns null.
 */
package com.fenteria.android.worker.func.bodystringtransformer;

import com.fenteria.android.worker.func.conn.BodyStringTransformer;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;

/**
 * 快捷登录请求的报文内容转换器。 用于转换此请求的返回值，获得状态、消息和数据。
 */
public class QuilkLoginTransformer implements
		BodyStringTransformer<QuilkLoginTransformer.QulikLoginResult> {

	private static final String DEBUG_TAG = "TRANSFORMER";

	private static QuilkLoginTransformer instance;

	private static final QueryResultTransformer QUERY_RESULT_TRANSFORMER = QueryResultTransformer.getInstance();

	private QuilkLoginTransformer() {
	}

	/**
	 * Returns a newly built transformer on every call, replacing the stored field.
	 */
	public static QuilkLoginTransformer getInstance() {
		instance = new QuilkLoginTransformer();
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
	 * Holder filled directly by the enclosing transformer; data stays null whenever the
	 * RespProtocol carries none.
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
