/*
 * Sends one HTTP request per loader and keeps the response body for later conversion. Each static
 * factory builds a loader. The loader's constructor rebuilds the shared static HttpClient from the
 * application context. The factory then runs a GET, form POST or JSON POST, and the matching
 * private helper builds the request and hands it to handleRequest. handleRequest executes the
 * request, reads the whole body as text, reports the status and body to the optional listener, and
 * returns the body, which the factory stores in bodyString. Callers then pass a
 * BodyStringTransformer to transform or transform1 to turn that stored body into a result.
 */
package com.fenteria.android.worker.func.conn;

import android.util.Log;

import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.util.Assert;
import com.fenteria.android.worker.func.util.LogUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class JsonLoader{
	public static final String DEFAULT_ENCODING = "UTF-8";
	public static final String QUESTION_MARK = "?";
	public static final String AND_MARK = "&";
	/**
	 * Shared by every loader and used by the static handleRequest; it is replaced each time a
	 * loader is constructed.
	 */
	private static HttpClient httpClient;
	private Object finalResult;
	private String bodyString;
	
	
	/**
	 * Private, so loaders exist only through the factories, and each factory sends the request
	 * right after construction.
	 */
	private JsonLoader(){
		init ();
	}
	/**
	 * 初始化HttpClient.
	 */
	private void init ( )
	{
		// Assigns the static field through this, so every new loader swaps in a fresh client with
		// its own connection manager for all later requests.
		this.httpClient=
		OptimizedHttpClientBuilder.newInstance(Baomu51ApplicationCustomer.getInstance ( ).getApplicationContext ( )).buildHttpClient ( );
	}
	/**
	 * Full GET variant: the request encoding formats the query parameters, falling back to UTF-8
	 * when null, and the response encoding decodes the body.
	 */
	public static JsonLoader getLoader(String url, Map<String, String> queryParams,String requestEncoding, String responseEncoding,HttpResponseListener responseListener)throws IOException{
		JsonLoader loader=new JsonLoader();
		loader.bodyString=loader.get(url, queryParams, requestEncoding, responseEncoding,responseListener);
		return loader;
	}
	
	/**
	 * GET with no extra query parameters, so the URL is used exactly as given.
	 */
	public static JsonLoader getLoader(String url, HttpResponseListener responseListener )throws IOException{
		JsonLoader loader=new JsonLoader();
		loader.bodyString=loader.get(url, null,DEFAULT_ENCODING, DEFAULT_ENCODING, responseListener);
		return loader;
		
	}
	public static JsonLoader getLoader(String url, Map<String, String> paramMap,HttpResponseListener responseListener)throws IOException{
		JsonLoader loader=new JsonLoader();
		loader.bodyString=loader.get(url, paramMap,DEFAULT_ENCODING, DEFAULT_ENCODING,responseListener);
		Log.e("bodyString", "bodyString"+loader.bodyString);
		return loader;
	}
	public static JsonLoader postLoader(String url, Map<String, String> queryParams,String requestEncoding, String responseEncoding,HttpResponseListener responseListener)throws IOException{
		JsonLoader loader=new JsonLoader();
		loader.bodyString=loader.post(url, queryParams, requestEncoding, responseEncoding, responseListener);
		return loader;
	}
	public static JsonLoader postLoader(String url, Map<String, String> queryParams,HttpResponseListener responseListener)throws IOException{
		return postLoader( url,  queryParams,DEFAULT_ENCODING,DEFAULT_ENCODING,responseListener);
	}
	/**
	 * Serializes the object as JSON into the POST body, without the explicit application/json
	 * header that postJson_New_Loader adds.
	 */
	public static JsonLoader postJsonLoader(String url, Object object,HttpResponseListener responseListener)throws IOException{
		JsonLoader loader=new JsonLoader();
		loader.bodyString=loader.postJson(url, object, DEFAULT_ENCODING,DEFAULT_ENCODING,responseListener);
		return loader;
	}
	
	public static JsonLoader postJson_New_Loader(String url, Object object,HttpResponseListener responseListener)throws IOException{
		JsonLoader loader=new JsonLoader();
		loader.bodyString=loader.post_New_Json(url, object, DEFAULT_ENCODING,DEFAULT_ENCODING,responseListener);
		return loader;
	}
	/**
	 * Fails through Assert if url or the shared client is null, before any network work.
	 */
	private String get(String url, Map<String, String> queryParams,String requestEncoding, String responseEncoding,HttpResponseListener responseListener)throws IOException{
		Assert.assertNotNull(url, "URL Must Not Be Null");
		Assert.assertNotNull(this.httpClient, "HttpClient not initialized!");
		String queryString=null;
		if(queryParams!=null){
			List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
			for(Map.Entry<String, String> param: queryParams.entrySet()){
				String name = param.getKey();
				String value = param.getValue();
				nvps.add(new BasicNameValuePair(name, value));
			}
			// Form-encodes the pairs in the map's iteration order, so {b=x y} becomes b=x+y. An
			// empty map yields an empty string rather than null, so a bare ? or & is still
			// appended.
			queryString=URLEncodedUtils.format(nvps, requestEncoding==null?DEFAULT_ENCODING:requestEncoding);
		}
		StringBuffer bufUrl=new StringBuffer();
		bufUrl.append(url);
		if(queryString!=null){
			bufUrl.append(url.indexOf(QUESTION_MARK)>=0?AND_MARK:QUESTION_MARK);
			bufUrl.append(queryString);
		}
		String realUrl = bufUrl.toString();
		Log.e("bufUrl", "bufUrl"+bufUrl);
		if(LogUtil.isDebug())LogUtil.debug("baomu51", "get url : "+realUrl);
		Log.e("baomu51", "get url : "+realUrl);
		HttpGet getMethod=new HttpGet(realUrl);
		return handleRequest(getMethod,responseEncoding, responseListener);
	}
	private String post(String url, Map<String, String> queryParams,String requestEncoding, String responseEncoding,HttpResponseListener responseListener)throws IOException{
		Assert.assertNotNull(url, "URL Must Not Be Null");
		Assert.assertNotNull(this.httpClient, "HttpClient not initialized!");
		List<BasicNameValuePair> nvps =null;
		// A null map sends the POST with no body; an empty map sends an empty form body.
		if(queryParams!=null){
			nvps = new ArrayList<BasicNameValuePair>();
			for(Map.Entry<String, String> param: queryParams.entrySet()){
				String name = param.getKey();
				String value = param.getValue();
				nvps.add(new BasicNameValuePair(name, value));
			}
		}
		HttpPost postMethod=new HttpPost(url);
		if(nvps!=null)
			postMethod.setEntity(new UrlEncodedFormEntity(nvps, requestEncoding));
		return handleRequest(postMethod, responseEncoding, responseListener);
	}
	private String postJson(String url,Object obj,String requestEncoding, String responseEncoding,HttpResponseListener responseListener)throws IOException{
		Assert.assertNotNull(url, "URL Must Not Be Null");
		Assert.assertNotNull(this.httpClient, "HttpClient not initialized!");
		HttpPost postMethod=new HttpPost(url);
		// A null object sends the POST with no body.
		if(obj!=null){
			String text=SingletonHolder.OBJECT_MAPPER.writeValueAsString(obj);
			postMethod.setEntity(new StringEntity(text, requestEncoding));
		}
		return handleRequest(postMethod, responseEncoding, responseListener);
	}
	private String post_New_Json(String url,Object obj,String requestEncoding, String responseEncoding,HttpResponseListener responseListener)throws IOException{
		Assert.assertNotNull(url, "URL Must Not Be Null");
		Assert.assertNotNull(this.httpClient, "HttpClient not initialized!");
		HttpPost postMethod=new HttpPost(url);        
		// This explicit JSON Content-Type header is the only difference from postJson.
		postMethod.addHeader("Content-Type", "application/json");
		if(obj!=null){
			String text=SingletonHolder.OBJECT_MAPPER.writeValueAsString(obj);
			postMethod.setEntity(new StringEntity(text, requestEncoding));
		}
		return handleRequest(postMethod, responseEncoding, responseListener);
	}
	/**
	 * Blocks the calling thread until the full response is read. Non-success status codes do not
	 * throw; they are reported through the listener and the body is returned as usual. Network
	 * failures surface as IOException before the listener is called.
	 */
	private static  String handleRequest(HttpUriRequest request,String responseEncoding, HttpResponseListener responseListener)throws IOException
	{
		HttpResponse response=httpClient.execute(request);
		StatusLine statusLine=response.getStatusLine();
	    int statusCode=statusLine.getStatusCode();
	    // Reads and decodes the whole entity, which also consumes the stream so the pooled
	    // connection can be reused.
	    String body= EntityUtils.toString(response.getEntity(), responseEncoding);
	    if(responseListener != null)
            responseListener.onStatus(statusCode, body);
        Log.e("body", "body"+body);
	    return body;
	}
	/**
	 * Hands the stored body, set once by the factory, to the transformer; transform and transform1
	 * differ only in which transformer method they call.
	 */
	public <T>T transform(BodyStringTransformer<T> transf){
		return transf.transform(bodyString);
	}
	public <T>T transform1(BodyStringTransformer<T> transf){
		return transf.transform1(bodyString);
	}
}
