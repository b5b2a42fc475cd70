/*
 * Holds the app ID, app secret, API key and merchant ID as public static string constants.
 */
package com.fenteria.android.worker.func.weixinpay;

public class ConstantsWx {

    public static final String APP_ID = "YOUR_APP_ID"; //请改成自己的
    public static final String APPSECTET = "YOUR_APP_SECRET"; //请改成自己的
    public static final String API_KEY = "YOUR_API_KEY";   //请改成自己的
    public static final String MCH_ID = "YOUR_MCH_ID";                    //请改成自己的
}
