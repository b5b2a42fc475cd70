/*
 * Parses a JSON array of objects into a MyMessage whose list holds one MyBean, whose urls array
 * holds each element's "LIANJIEDIZHI" string in order. For example,
 * [{"LIANJIEDIZHI":"a"},{"LIANJIEDIZHI":"b"}] gives urls {"a","b"}. On any JSONException the stack
 * trace is printed and a MyMessage without that list is returned.
 */
package com.fenteria.android.worker.func.util;

import com.fenteria.android.worker.zhengjianzhao.MyBean;
import com.fenteria.android.worker.zhengjianzhao.MyMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJsonUtils {

	//解析Message
	public static MyMessage getMessage(String json) {
		System.out.println("json====getMessage????====="+">"+json);	
		MyMessage myMessage = new MyMessage();
		try {
			System.out.println("try===========>");	
			//把json字符串转成数组
			JSONArray array = new JSONArray(json);
			System.out.println("array===???======>"+array.toString());
			int n=array.length();
			System.out.println("n======="+"次数"+"=====>"+n);
			//所有链接地址都存入同一个MyBean的urls数组中
			MyBean myBean = new MyBean();
			//开辟n个容量的数组
			myBean.urls=new String[n];
			//循环取出每项的url值
			for(int i=0;i<n;i++){

				//LIANJIEDIZHI
				JSONObject MyBeanObj=array.getJSONObject(i);
				// getString throws when the key is missing, and the throw abandons the whole
				// parse, not just this element.
				String url = MyBeanObj.getString("LIANJIEDIZHI");
				System.out.println("url=========>>>>>>>=======????============>"+url);
				//把url值传到myBean中的urls[]数组中
				myBean.urls[i] = url;
			}
			
			// The list is assigned only after every element has parsed. An empty array still
			// yields one MyBean, with a zero-length urls array.
			myMessage.list = new ArrayList<MyBean>();
			myMessage.list.add(myBean);

			return myMessage;
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("catch=============????======>");
		}
		// Reached only after a JSONException, with myMessage as the constructor left it.
		return myMessage;
	}
}
