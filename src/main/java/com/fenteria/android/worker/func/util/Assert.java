/*
 * Throws an unchecked RuntimeException with the given message when the object is null, and
 * otherwise returns normally.
 */
package com.fenteria.android.worker.func.util;

public class Assert{
	public static void assertNotNull(Object t, String message) {
		if(t == null){
			throw new RuntimeException(message);
		}
	}
}
