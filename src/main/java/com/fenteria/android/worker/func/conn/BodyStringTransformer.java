/*
 * Converts a raw HTTP response body string into a typed result.
 */
package com.fenteria.android.worker.func.conn;

public interface BodyStringTransformer<T> {
    public T transform(String bodyString);
    public T transform1(String bodyString);
}
