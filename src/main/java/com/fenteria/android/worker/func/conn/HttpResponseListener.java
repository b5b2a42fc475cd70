package com.fenteria.android.worker.func.conn;

/**
 * 当前HTTP相应后的状态监听器.
 *
 */
public interface HttpResponseListener {
    /**
     * 无论是否成功，都会调用.
     * @param statusCode 相应请求状态码
     */
    public void onStatus(int statusCode, String bodyString);
}
