/*
 * Asks a remote update endpoint over HTTP GET and turns its JSON reply into a list of
 * SoftwareVersion entries, also copying two fields of each entry into static strings that other
 * code can read. getSoftwareVersion checks connectivity first, then builds its query through
 * mkQueryStringMap, which wraps the data in a ReqProtocol envelope and reads the context field, so
 * that field must be set beforehand. When there is no network or an exception is thrown, the work
 * moves to helpers that start a thread with its own Looper; on those paths, and on a non-200
 * status, the caller gets null.
 */
package com.fenteria.android.worker.func.appupade;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.SoftwareVersion;
import com.fenteria.android.worker.func.util.NetExceptionCallBack;
import com.fenteria.android.worker.func.util.NetExceptionUtils;
import com.fenteria.android.worker.func.util.NetUtil;
import com.fenteria.android.worker.func.util.Parameter;
import com.fenteria.android.worker.func.util.SingletonHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class BackShellService {
	private Context context;
	/**
	 * Replaced with a new list on every 200 reply, so a list returned earlier is never changed by
	 * a later call.
	 */
	List<SoftwareVersion> SoftwareVersionList;
	public static String touxiangtupianqianzhui;// 保存全局 阿姨 头像 路径
	public static String shangchengdizhi;// 保存全局 阿姨 商城 地址
	public static String lianjie;// 保存全局 链接
	/**
	 * 从服务端获取软件更新信息
	 * 
	 * @param androidVersion
	 * @param parameters
	 * @param mContext
	 * @param mCallBack
	 * @param versonCode
	 * @return 版本信息列表，没有网络或请求失败时为 null
	 */
	public List<SoftwareVersion> getSoftwareVersion(String androidVersion,
			List<Parameter> parameters, Context mContext,
			NetExceptionCallBack mCallBack,String versonCode) {
		// Must come before mkQueryStringMap, which reads this field to reach the telephony
		// service.
		context = mContext;
		if (!NetUtil.checkNet(mContext)) {
			whenNetUnuse(mContext, mCallBack);
			return null;
		}
		try {
			//服务端的 软件更新接口
			String path = "http://www.service.example/wcfyonghu/appdatacustomer.svc/i_g_zidonggengxin"; // 通过
																										// 版本号
																										// 和
																										// 软件号
			Map<String, Object> dataMap = new HashMap<String, Object>();
			// The query always sends these fixed numbers; versonCode is used only later, when it
			// is compared with each returned BANBENHAO.
			int i3_ruanjian_Query =2;
			dataMap.put("ruanjian", i3_ruanjian_Query);
			int i2_banbenhao_Query =6;
			 
			
			dataMap.put("banbenhao", i2_banbenhao_Query);
			 
		
			String queryString = null;
			
			Map<String, String> publicData = mkQueryStringMap(dataMap);
			if (publicData != null) {
				List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
				for (Map.Entry<String, String> entry : publicData.entrySet()) {
					String name = entry.getKey();
					String value = entry.getValue();
					nvps.add(new BasicNameValuePair(name, value));
				}
				// Percent-encodes each pair and joins them with '&', for example
				// ruanjian=2&banbenhao=6, in the map's iteration order.
				queryString = URLEncodedUtils.format(nvps, "UTF-8");
			}
			StringBuffer bufUrl = new StringBuffer();
			bufUrl.append(path);
			// The path has no '?', so '?' is added; the check keeps a path that already has a
			// query valid by using '&' there instead.
			bufUrl.append(path.indexOf("?") >= 0 ? "&" : "?");
			bufUrl.append(queryString);

			String realUrl = bufUrl.toString();
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet get = new HttpGet(realUrl);
			HttpResponse response = httpclient.execute(get);
			// Any other status skips parsing and falls through to return null without notifying
			// mCallBack.
			if (response.getStatusLine().getStatusCode() == 200) {
				//@请求成功 之后 ，解析 服务器端 返回的 字符串 
				System.out.println("每次都检查更新了吗》==========检查了====》");
				String data = EntityUtils.toString(response.getEntity(), "utf-8");
				SoftwareVersionList = new ArrayList<SoftwareVersion>();
				JSONObject jsonObject = new JSONObject(data);
				JSONObject dataJson = jsonObject.optJSONObject("dataResult");
				System.out.println("dataResult==更新===???===>" + dataJson);
				SoftwareVersion softwareVersion = null;
                // If dataResult or dataInfo is missing, this throws, and the catch below sends the
                // call down the timeout path.
                JSONArray dataArry =  dataJson.getJSONArray("dataInfo");
				System.out.println("dataInfo==更新===???===>" + dataArry);
				
				for (int i = 0; i < dataArry.length(); i++) 
			    {
					System.out.println(" dataInfo.length()=="+"更新===>" + dataArry.length());
					JSONObject dataInfo = dataArry.getJSONObject(i);
					System.out.println("dataInfo1=="+"更新===>" + dataInfo);
					softwareVersion = new SoftwareVersion();
					
					softwareVersion.setVercode(dataInfo
							.optString("BANBENHAO"));
					softwareVersion.setDownloadUrl(dataInfo
							.optString("XIAZAIDIZHI"));
					softwareVersion.setMsg(dataInfo
							.optString("GENGXINNEIRONG"));
					softwareVersion.setQiangzhiupdate(dataInfo
							.optString("SHIFOUQIANGZHIGENGXIN"));
					
					System.out.println("头像URL====="+"》"+dataInfo.optString("BAOMUTUPIANLUJING"));
					
					softwareVersion.setTouxiangurl(dataInfo.optString("BAOMUTUPIANLUJING"));
					// These statics are overwritten on every pass, so after the loop they hold the
					// last entry's values; an empty array leaves them unchanged.
					touxiangtupianqianzhui = dataInfo.optString("BAOMUTUPIANLUJING");
					System.out.println("全局头像URL==??===touxiangtupianqianzhui===="+"》"+touxiangtupianqianzhui);
					
					shangchengdizhi = dataInfo.optString("shangchengdizhi");
					System.out.println("全局商城地址URL==??===shangchengdizhi===="+"》"+shangchengdizhi);
					
					 // Unlike optString, getString throws when the key is absent, so one such
					 // entry aborts the whole parse through the catch.
					 System.out.println("请求成功===== 200====强制更新===="+"》"+dataInfo.getString("SHIFOUQIANGZHIGENGXIN"));
					// With versonCode "6", an entry whose BANBENHAO is "6" gets "0"; any other
					// value gets "1".
					softwareVersion.setIsupdate(dataInfo.optString("BANBENHAO").equals(versonCode) ? "0" : "1");
					SoftwareVersionList.add(softwareVersion);
					}

				// Holds the last parsed entry, or null when dataInfo was empty.
				System.out.println("softwareVersion====?????=====>"+ softwareVersion);
				System.out.println("SoftwareVersionList====?????=====>"
						+ SoftwareVersionList.toString());
				return SoftwareVersionList;
			}
		} catch (Exception e) {

			e.printStackTrace();
			whenNetTimeout(mContext, mCallBack);
		}
		return null;
	}

	/**
	 * 提示用户没有网络
	 */
	private void whenNetUnuse(final Context mContext,
			final NetExceptionCallBack mCallBack) {
		// A new thread has no Looper, so the first branch always runs: it prepares one, shows the
		// notice, and loop() then blocks, keeping the thread alive.
		new Thread(new Runnable() {
			public void run() {
				if (Looper.myLooper() == null) {
					Looper.prepare();
					NetExceptionUtils.createNetUnused(mContext, mCallBack);
					Looper.loop();
				} else {
					NetExceptionUtils.createNetUnused(mContext, mCallBack);
				}

			}
		}).start();
	}

	/**
	 * 网络超时或请求出错时调用
	 */
	private void whenNetTimeout(final Context mContext,
			final NetExceptionCallBack mCallBack) {
		new Thread(new Runnable() {
			public void run() {
				if (Looper.myLooper() == null) {
					Looper.prepare();
					Looper.loop();
				}

			}
		}).start();
	}

	/**
	 * Fills the envelope with fixed protocol fields, the device ID as client ID, a random request
	 * ID and the current time in milliseconds, then flattens it into string pairs.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("0.1");
		reqProtocol.setSign("sign");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");

		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Without phone-state permission this throws, and the exception reaches the catch in
		// getSoftwareVersion.
		String cid = manager.getDeviceId();
		reqProtocol.setClientId(cid);
		reqProtocol.setApiKey("apiKey");

		// A new UUID per call keeps request IDs distinct even when the timestamps match.
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());

		if (dataMap != null) {
			String dataStr = null;
			try {
				// Serializes the map to a JSON object such as {"ruanjian":2,"banbenhao":6}; if
				// that fails, null is stored as the data.
				dataStr = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("workerapp", "query string data encode error", e);
			}
			reqProtocol.setData(dataStr);
		}

		return reqProtocol.toRequestMap();
	}
}
