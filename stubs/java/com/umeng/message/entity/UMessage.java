// Stand-in for the Umeng push SDK, written for this build: a push message read from its JSON body.
package com.umeng.message.entity;

import org.json.JSONObject;

/**
 * The SDK's UMessage also carries msg_id, url, activity and extra, which are not read here.
 */
public class UMessage {

	public String title;
	public String text;
	public String custom;
	public int builder_id;
	public String after_open;

	public UMessage(JSONObject json) {
		title = json.optString("title", null);
		text = json.optString("text", null);
		custom = json.optString("custom", null);
		builder_id = json.optInt("builder_id");
		after_open = json.optString("after_open", null);
	}
}
