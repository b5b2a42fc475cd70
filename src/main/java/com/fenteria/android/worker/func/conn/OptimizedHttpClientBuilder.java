/*
 * Builds a pooled Apache HttpClient with fixed defaults that callers may override before building.
 * init fills a fresh parameter set and scheme registry with these defaults: 30-second connect and
 * read timeouts, an 8192-byte socket buffer, plain http on port 80 and https on port 443. The
 * https socket factory gets an SSL session cache only when a Context is given. The setter-style
 * methods change that state in place and return the builder for chaining. buildHttpClient wraps
 * the params and schemes in a thread-safe connection manager, so all changes must come before that
 * call.
 */
package com.fenteria.android.worker.func.conn;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 优化的HttpClient构建器，使用线程安全的连接管理器。
 * 
 */
@TargetApi(8)
public class OptimizedHttpClientBuilder {

	//Time in milliseconds to wait to establish a connection
	public static final int HTTP_PARAMS_CONNECTION_TIMEOUT = 30000;
	public static final int HTTP_PARAMS_SOKET_BUFFER_SIZE = 8192;
	public static final int HTTP_PORT = 80;
	public static final int HTTPS_PORT = 443;
	
	private HttpParams httpParams;
	private SchemeRegistry schemeRegistry;
	
	private OptimizedHttpClientBuilder(){;}
	
	/**
	 * Both public factories route here; a null context only disables the SSL session cache.
	 */
	private static OptimizedHttpClientBuilder init(Context context){
		
		OptimizedHttpClientBuilder builder = new OptimizedHttpClientBuilder();
		builder.httpParams = new BasicHttpParams();
		builder.schemeRegistry = new SchemeRegistry();
		
		builder.httpConnectionTimeout(HTTP_PARAMS_CONNECTION_TIMEOUT);
		// The read (socket) timeout reuses the connection-timeout constant, so both are 30000 ms.
		builder.httpSocketOperationTimeout(HTTP_PARAMS_CONNECTION_TIMEOUT);
		builder.httpSocketBufferSize(HTTP_PARAMS_SOKET_BUFFER_SIZE);
		builder.httpPort(HTTP_PORT);
		builder.httpsPort(HTTPS_PORT, context);
		
		return builder;
	}
	
	/**
	 * 不使用SSL会话缓存的优化配置
	 */
	public static OptimizedHttpClientBuilder newInstance() {
		return init(null);
	}
	/**
	 * 使用SSL会话缓存的优化配置
	 */
	public static OptimizedHttpClientBuilder newInstance(Context context){
		return init(context);
	}
	
	public OptimizedHttpClientBuilder httpParam(String name, Object value){
		this.httpParams.setParameter(name, value);
		return this;
	}
	
	public OptimizedHttpClientBuilder httpConnectionTimeout(int connectionTimeoutInMs){
		HttpConnectionParams.setConnectionTimeout(this.httpParams, connectionTimeoutInMs);
		return this;
	}
	
	public OptimizedHttpClientBuilder httpSocketOperationTimeout(int soTimeoutInMs){
		HttpConnectionParams.setSoTimeout(this.httpParams, soTimeoutInMs);
		return this;
	}
	
	public OptimizedHttpClientBuilder httpSocketBufferSize(int bufSize){
		HttpConnectionParams.setSocketBufferSize(this.httpParams, bufSize);
		return this;
	}
	
	public OptimizedHttpClientBuilder httpPort(int port){
		// Registering again under the name http replaces the earlier scheme, so calling this after
		// init moves plain traffic off port 80.
		this.schemeRegistry.register(
    			new Scheme("http", PlainSocketFactory.getSocketFactory(), port)
    		);
		return this;
	}
	
	public OptimizedHttpClientBuilder httpsPort(int port, Context context){
		// The first argument is the SSL handshake timeout, which stays at 30000 ms regardless of
		// the port or later timeout settings.
		SocketFactory socketFactory = SSLCertificateSocketFactory.getHttpSocketFactory(HTTP_PARAMS_CONNECTION_TIMEOUT,
				context==null?null: new SSLSessionCache(context));
		Scheme scheme = new Scheme("https", socketFactory, port);
		this.schemeRegistry.register(scheme);

		return this;
	}
	
	public OptimizedHttpClientBuilder httpsPort(int port){
		return httpsPort(port, null);
	}
	
	public HttpClient buildHttpClient(){
		// Each call creates a new connection pool around the builder's current params and schemes.
		ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(this.httpParams, this.schemeRegistry);
		HttpClient httpClient = new DefaultHttpClient(clientConnectionManager, this.httpParams);
		
		return httpClient;
	}
}
