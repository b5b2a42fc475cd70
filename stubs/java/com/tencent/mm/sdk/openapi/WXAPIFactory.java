// Stand-in for the WeChat open SDK, written for this build. There is no WeChat here, so a payment
// never happens: handleIntent answers errCode -2 (cancelled, not paid), posted on the main looper,
// unless a test has set another result for the next answer with setNextResult.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	private static final int NOT_PAID = -2;
	private static int nextResult = NOT_PAID;

	/** For tests only: the errCode of the next handleIntent answer; later answers are -2 again. */
	public static synchronized void setNextResult(int errCode) {
		nextResult = errCode;
	}

	private static synchronized int takeResult() {
		int r = nextResult;
		nextResult = NOT_PAID;
		return r;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {

			public boolean registerApp(String appId) {
				return true;
			}

			// This always returns true, without checking the request or opening WeChat as the
			// SDK's sendReq does.
			public boolean sendReq(BaseReq req) {
				return true;
			}

			// Any intent gets an answer here, even one not sent by WeChat, for which the SDK's
			// handleIntent returns false.
			public boolean handleIntent(Intent intent, final IWXAPIEventHandler handler) {
				final BaseResp resp = new BaseResp() {
				};
				resp.errCode = takeResult();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						handler.onResp(resp);
					}
				});
				return true;
			}
		};
	}
}
