// Stand-in for the WeChat open SDK, written for this build: WeChat's answer; errCode 0 means done,
// -2 cancelled (not paid).
package com.tencent.mm.sdk.modelbase;

/**
 * Only errCode is here; the SDK's BaseResp also has errStr, transaction and openId and an abstract
 * getType.
 */
public abstract class BaseResp {

	public int errCode;
}
