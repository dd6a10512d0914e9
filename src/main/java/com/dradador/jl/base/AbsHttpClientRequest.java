/*
 * Base for HTTP requests that run on a shared pool of five threads. start checks connectivity and
 * then queues the object. run chooses GET or POST from the mode passed to the constructor.
 * Subclasses supply the body or query string through buildParams and receive the response text
 * through handleMessage, which runs on the pool thread. Failures reach the optional Handler only
 * as empty messages carrying the HTTP_* codes.
 */
package com.dradador.jl.base;

import android.os.Handler;

import com.dradador.jl.application.Config;
import com.dradador.jl.common.utils.NetUtil;
import com.dradador.jl.common.utils.UrlUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 描述：httpclient请求基类
 */
public abstract class AbsHttpClientRequest implements Runnable {
	public static final int HTTP_NONET = 0;
	public static final int HTTP_ERROR = 1;
	public static final int HTTP_FAILED = 16;
	public static final int HTTP_TIMEOUT = 17;
	private static ExecutorService executorService = null;	//线程池
	public final static int REQUESTMODE_GET = 0; 
	public final static int REQUESTMODE_POST = 1;
	private final static int TIMEOUT = 5000;
	protected String mUrl;
	protected Handler mHandler = null;
	private int mRequestMode = REQUESTMODE_POST; 	//默认Post请求

	static {
		executorService = Executors.newFixedThreadPool(5);
	}

	public AbsHttpClientRequest(String url, Handler handler, int requestMode) {
		// The path passed in is joined to Config.HOST and Config.PORT, so callers pass only a
		// relative path.
		this.mUrl = UrlUtil.http(Config.HOST, Config.PORT,url);
		this.mHandler = handler;
		this.mRequestMode = requestMode;
	}

	public abstract void handleMessage(String message);

	public abstract String buildParams();

	@Override
	public void run() {
		// A mode other than GET or POST does nothing, and the handler is not told.
		switch (mRequestMode) {
		case REQUESTMODE_GET:
			doGet();
			break;
		case REQUESTMODE_POST:	
			doPost();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Post请求
	 */
	private void doPost() {
		String params = buildParams();
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(mUrl);
			post.addHeader("Content-Type", "application/json");
			post.addHeader("User-Agent", "imgfornote");
			if (params != null) {
				post.setEntity(new StringEntity(params, "UTF-8"));
			}
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, TIMEOUT);
			HttpResponse response = httpClient.execute(post);
			// Only 4xx statuses count as failure; every other status body goes to handleMessage.
			// For example, 404 / 100 = 4 sends HTTP_FAILED, while 500 / 100 = 5 passes the error
			// body on as if it were a result.
			if (response.getStatusLine().getStatusCode() / 100 == 4) {
				if (mHandler != null)
					mHandler.sendEmptyMessage(HTTP_FAILED);
			} else {
				String jsonresult = EntityUtils.toString(
						response.getEntity(), "utf-8");
				handleMessage(jsonresult);
			}
		} catch(ConnectTimeoutException e){
			// Only connect timeouts map to HTTP_TIMEOUT. A read timeout under SO_TIMEOUT is a
			// different exception type and ends in HTTP_ERROR. This catch must stay above the
			// generic one.
			if (mHandler != null)
				mHandler.sendEmptyMessage(HTTP_TIMEOUT);
		} catch (Exception e) {
			e.printStackTrace();
			if (mHandler != null)
				mHandler.sendEmptyMessage(HTTP_ERROR);
		} finally {
			// Each request builds its own client, and shutting down its connection manager
			// releases that client's connections on every path.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Get请求
	 */
	private void doGet(){
		String param = buildParams();
		// The query is appended to mUrl itself, so each run of the same object adds another
		// "?params" to the URL.
		if(param != null)  mUrl += "?"+param;
		HttpGet getMethod = new HttpGet(mUrl);
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
		httpClient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, TIMEOUT);
		try {
			HttpResponse response = httpClient.execute(getMethod);
			if (response.getStatusLine().getStatusCode() / 100 == 4) {
				if (mHandler != null)
					mHandler.sendEmptyMessage(HTTP_FAILED);
			} else {
				HttpEntity entity = response.getEntity();
			    String json = EntityUtils.toString(entity);
				handleMessage(json);
			}
		} catch(ConnectTimeoutException e){
			if (mHandler != null)
				mHandler.sendEmptyMessage(HTTP_TIMEOUT);
		} catch(Exception e){
			if (mHandler != null)
				mHandler.sendEmptyMessage(HTTP_ERROR);
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	
	
	/**
	 * 请求
	 */
	public void start() {
		// The handler gets HTTP_NONET, and the request is not queued.
		if (!NetUtil.isAvailable()) {
			// 判断网络状态，如没网络，直接调用handler
			if (mHandler != null)
				mHandler.sendEmptyMessage(HTTP_NONET);
			return;
		}

		addToPool();
	}

	/**
	 * 添加到线程池
	 */
	private void addToPool() {
		// run executes on a pool thread, so handleMessage must not touch views directly.
		executorService.execute(this);
	}
}
