/*
 * Shows a styled, long-lasting toast for network errors. The work is posted to the main looper, so
 * callers on any thread can use it.
 */
package com.fenteria.android.worker.func.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;

public class NetWorkUtil {

    /**
     * 网络错误时弹出的toast
     */
	public static void showNetworkErrorToast(final Context context){
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				// The text passed here is not shown, because setView swaps in a custom TextView
				// whose text comes from a string resource.
				Toast toast=Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.BOTTOM, 0, 140);
				
				// The view is built with the application context, while the colours and the string
				// come from the caller's context.
				TextView tv=new TextView(context.getApplicationContext());
				tv.setBackgroundColor(context.getResources().getColor(R.color.chonse_text_color));
				tv.setPadding(20, 10, 20, 10);
				tv.setText(context.getString(R.string.app_net_error));
				tv.setTextColor(context.getResources().getColor(R.color.app_background));
				toast.setView(tv);

				toast.show();
			}
		});
		
	}
	
	public static void runInMainThread(Runnable runnable){
		// Creates a new main-looper Handler on each call. The runnable is queued, so it runs later
		// even when the caller is already on the main thread.
		Handler handler=new Handler(Looper.getMainLooper());
		handler.post(runnable);
	}
	
}
