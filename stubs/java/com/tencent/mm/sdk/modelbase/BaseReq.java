// Stand-in for the WeChat open SDK, written for this build: a request to WeChat.
package com.tencent.mm.sdk.modelbase;

/**
 * The SDK's BaseReq also has transaction and openId fields and an abstract getType, which are
 * absent here.
 */
public abstract class BaseReq {

	public abstract boolean checkArgs();
}
