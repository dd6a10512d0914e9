/*
 * Wraps one shared asynchronous HTTP client for the app's JSON API. Each get, post or delete
 * overload first checks connectivity, then sends the request with a handler that relays start,
 * progress, success, failure and finish to the caller's ResultHandler. Successful bodies go
 * through parseResult, which reads the succ, data, msg and statusCode nodes of the server's reply
 * and picks onSuccess, onFullLoad or onFailure. The client, its timeout and the live-handler set
 * are static and shared by all callers, so a timeout change made for one request applies to later
 * ones.
 */
package com.dradador.jl.common.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.dradador.jl.R;
import com.dradador.jl.common.utils.NetUtil;
import com.dradador.jl.common.utils.UiUtil;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpReset {
	private final static String TAG = "HttpReset";
	public static final String JSON_NODE_ERROR_DATA = "msg";//错误信息节点名
	public static final String JSON_NODE_SUCC_DATA = "succ";//成功信息节点名
	public static final String JSON_NODE_RESP_CODE = "statusCode";//响应码节点名
	public static final String JSON_NODE_RESULT_DATA = "data";//数据节点名
	/** 默认编码 */
	private static final String ENCODING_UTF8="UTF-8";
	/**
	 * One client serves every request method here and is exposed through getClient, so its timeout
	 * and SSL socket factory apply to all callers.
	 */
	private static AsyncHttpClient INSTANCE = new AsyncHttpClient();
	/**
	 * A body whose succ is false and whose statusCode equals this value is reported through
	 * onFullLoad instead of onFailure, e.g. {"succ":false,"statusCode":-1,"msg":"m"} reaches
	 * onFullLoad("m").
	 */
	private static final int CODE_RESPON_LOAD_ALL = -1;
	static{
		// Runs once at class load, before any request can use the client, so every HTTPS call
		// checks hostnames strictly.
		SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
		sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
		INSTANCE.setSSLSocketFactory(sf);
	}
	
	/** In-flight handlers. loopj 1.4.4 posts callbacks through a Handler that holds the response handler only weakly, so each one is kept here until its onFinish, or a garbage collection drops its callbacks. */
	private static final Set<JsonHttpResponseHandler> LIVE_HANDLERS = Collections.synchronizedSet(new HashSet<JsonHttpResponseHandler>());

	/**
	 * Base for every anonymous response handler here: it registers itself in LIVE_HANDLERS on
	 * construction and stays there until the library calls onFinish.
	 */
	private static class KeptJsonHandler extends JsonHttpResponseHandler {
		KeptJsonHandler() {
			super(ENCODING_UTF8);
			LIVE_HANDLERS.add(this);
		}

		@Override
		public void onFinish() {
			// Subclasses that override onFinish must call super, as the first GET overload does,
			// or the handler is never removed from the set.
			LIVE_HANDLERS.remove(this);
		}
	}

	/**
	 * Private constructor; the 20-second timeout is set only when an instance is created, which
	 * code outside this class cannot do.
	 */
	private HttpReset(){
		INSTANCE.setTimeout(20*1000);
	}
	
	
	/**
	 * Changes the shared client's timeout, so it affects requests started afterwards by any caller
	 * until the URL-only GET resets it to 30 seconds.
	 */
	public static void setTimeOut(int timeoutMillis){
		INSTANCE.setTimeout(timeoutMillis);
	}
	/**
	 * Settings changed on the returned client affect every method in this class.
	 */
	public static AsyncHttpClient getClient() {
		return INSTANCE;
	}



	/**
	 * Sent by the URL-only GET, the RequestParams GET and DELETE; neither POST overload nor the
	 * map-based GET passes them.
	 */
	public static final Header[] headers = new BasicHeader[] {
			new BasicHeader("accept", "application/json"),
			new BasicHeader("Content-Encoding", "gzip"),
			new BasicHeader("Content-Type", "application/json;charset=UTF-8") };

	/**
	 * Plain GET with the shared headers. When offline it toasts only if context is non-null, skips
	 * onStart, calls onFinish directly and returns a null handle.
	 */
	public static RequestHandle get(final Context context,
			String url, final ResultHandler handler) {
		RequestHandle requestHandle = null;
		if (!NetUtil.isAvailable()) {
			if (context != null) {
				UiUtil.toast(context, context.getString(R.string.network_invailable));
			}
			handler.onFinish();
		}
			else {
			// Sets the shared timeout to 30 seconds on every call, which then also holds for
			// requests made later through the other methods.
			INSTANCE.setTimeout(30 * 1000);
			requestHandle = INSTANCE.get(context, url, HttpReset.headers, null,
					new KeptJsonHandler() {

						public void onStart() {
							handler.onStart();
						}

						// A null body is reported as a content_is_null failure; on either branch
						// onFinish follows after parseResult or onFailure has run.
						public void onSuccess(int statusCode, JSONObject response) {
							if (response != null)
								HttpReset.parseResult(response, handler, context);
							else {
								String msg = context.getString(R.string.content_is_null);
								handler.onFailure(context
										.getString(R.string.content_is_null));
								if (handler.toast())
									UiUtil.toast(context, msg);
							}
							handler.onFinish();
						}
						public void onFailure(int statusCode, Header[] headers,
								String responseBody, Throwable error) {
							// msg stays empty when the library passes no Throwable. Timeouts map
							// to fixed text in this overload, while the others use the
							// connect_timeout resource; other errors pass getMessage, which can be
							// null.
							String msg = "";
							if (error != null) {
								if (error instanceof SocketTimeoutException
										|| error instanceof ConnectTimeoutException) {
									msg = "连接超时";
								} else
									msg = error.getMessage();
							}
							// Here and in the other GET overloads onFailure runs before the toast.
							handler.onFailure(msg);
							if (handler.toast())
								UiUtil.toast(context, msg);
							
							handler.onFinish();
						}
					
						// Calling super lets KeptJsonHandler drop this handler from LIVE_HANDLERS.
						public void onFinish(){
							super.onFinish();
						}
					});
		}
		return requestHandle;
	}

	/**
	 * GET请求，不需要再URL后面添加请求参数
	 * 
	 * @param context
	 * @param url
	 *            请求URL
	 * @param paramMap
	 *            查询参数
	 * @param handler
	 *            请求结果处理器
	 */
	public static RequestHandle get(final Context context, String url,
			Map<String, Object> paramMap, final ResultHandler handler) {
		RequestHandle requestHandle = null;
		// Unlike the URL-only GET, this path calls context.getString with no null check, so
		// context must be non-null.
		if (!NetUtil.isAvailable()) {
			UiUtil.toast(context, context.getString(R.string.network_invailable));
			handler.onFinish();
		} else {
			String finalUrl = url;
			if (paramMap != null) {
				// Parameters are appended to the URL by processGetParams instead of being passed
				// as RequestParams, and no custom headers are sent.
				finalUrl = processGetParams(url, paramMap);
			}
			requestHandle = INSTANCE.get(context,finalUrl,

							new KeptJsonHandler() {
							
								public void onStart(){
									handler.onStart();
										
								}
								public void onSuccess(int statusCode,
										JSONObject response) {
									if (response != null)
										HttpReset.parseResult(response, handler,
												context);
									else {
										String msg = context
												.getString(R.string.content_is_null);
										handler.onFailure(context
												.getString(R.string.content_is_null));
										if (handler.toast())
											UiUtil.toast(context, msg);
									}
									handler.onFinish();
								}

							
								public void onFailure(int statusCode,
										Header[] headers, String responseBody,
										Throwable error) {
									String msg = "";
									if (error != null) {
										if (error instanceof SocketTimeoutException
												|| error instanceof ConnectTimeoutException)
											msg = context
													.getString(R.string.connect_timeout);
										else
											msg = error.getMessage();
									}
									handler.onFailure(msg);
									if (handler.toast())
										UiUtil.toast(context, msg);

									handler.onFinish();
								}
							});
		}
		return requestHandle;
	}

	/**
	 * GET 请求
	 * @param url
	 * @param param URL请求参数
	 * @param handler
	 */
	public static RequestHandle get(final Context context, String url,RequestParams param,final ResultHandler handler) {
		RequestHandle requestHandle = null;
		if (!NetUtil.isAvailable()) {
			UiUtil.toast(context, context.getString(R.string.network_invailable));
			handler.onFinish();
		} else {
			// The library builds the query string from param and attaches the shared headers.
			requestHandle = INSTANCE.get(context,url,HttpReset.headers,param,
				new KeptJsonHandler() {	
						public void onStart(){
							handler.onStart();
						}
					
								public void onSuccess(int statusCode,
										Header[] headers, JSONObject response) {
									if (response != null)
										HttpReset.parseResult(response, handler,
												context);
									else {
										String msg = context
												.getString(R.string.content_is_null);
										handler.onFailure(context
												.getString(R.string.content_is_null));
										if (handler.toast())
											UiUtil.toast(context, msg);
									}
									handler.onFinish();
								}

								public void onFailure(int statusCode,
										Header[] headers, String responseBody,
										Throwable error) {
									String msg = "";
									if (error != null) {
										if (error instanceof SocketTimeoutException
												|| error instanceof ConnectTimeoutException)
											msg = context
													.getString(R.string.connect_timeout);
										else
											msg = error.getMessage();
									}
									handler.onFailure(msg);
									if (handler.toast())
										UiUtil.toast(context, msg);

									handler.onFinish();
								}
							});
		}
		return requestHandle;
	}


	public static RequestHandle post(final Context context, String url, RequestParams param,final ResultHandler handler) {
		RequestHandle requestHandle = null;
		if (!NetUtil.isAvailable()) {
			UiUtil.toast(context, context.getString(R.string.network_invailable));
			handler.onFinish();
		} else {
			// Sends param as the request body with no custom headers; upload progress is relayed
			// to the caller below.
			requestHandle = INSTANCE.post(context, url,param, new KeptJsonHandler() {
				public void onStart(){
						handler.onStart();
				}

				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					if (response != null)
						HttpReset.parseResult(response, handler, context);
					else {
						String msg = context.getString(R.string.content_is_null);
						handler.onFailure(context.getString(R.string.content_is_null));
						if (handler.toast())
							UiUtil.toast(context, msg);
					}
					handler.onFinish();
				}

				public void onFailure(int statusCode, Header[] headers,
						String responseBody, Throwable error) {
					String msg = "";
					if (error != null) {
						if (error instanceof SocketTimeoutException
								|| error instanceof ConnectTimeoutException)
							msg = context.getString(R.string.connect_timeout);
						else
							msg = error.getMessage();
					}
					// This overload shows the toast before calling onFailure.
					if (handler.toast())
						UiUtil.toast(context, msg);

					handler.onFailure(msg);
					handler.onFinish();
				}
				//上传文件的监听
				public void onProgress(int bytesWritten, int totalSize) {
					super.onProgress(bytesWritten, totalSize);
					// Forwards raw byte counts, e.g. 512 of 2048 bytes sent gives onProcess(512,
					// 2048), a quarter done.
					handler.onProcess(bytesWritten, totalSize);
				}
			});
		}
		return requestHandle;
	}

	/**
	 * POST请求
	 * @param context
	 * @param url
	 *            URL+URL请求参数
	 * @param data
	 *            JSON请求数据
	 * @param handler
	 *            结果处理器
	 * @return
	 */
	public static RequestHandle post(final Context context, String url,
			String data, final ResultHandler handler) {
		RequestHandle requestHandle = null;
		if (!NetUtil.isAvailable()) {
			UiUtil.toast(context, context.getString(R.string.network_invailable));
			handler.onFinish();
		} else {

			// Sends data as a UTF-8 body with content type application/json; getStringEntity
			// yields null if the entity cannot be built.
			requestHandle = INSTANCE.post(context, url, getStringEntity(data,
					ENCODING_UTF8), "application/json",
					new KeptJsonHandler() {

						public void onStart() {
							handler.onStart();
						}

						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							if (response != null)
								parseResult(response, handler, context);
							else {
								String msg = context
										.getString(R.string.content_is_null);
								handler.onFailure(context
										.getString(R.string.content_is_null));
								if (handler.toast())
									UiUtil.toast(context, msg);
							}
							handler.onFinish();
						}

						public void onFailure(int statusCode, Header[] headers,
								String responseBody, Throwable error) {
							String msg = "";
							if (error != null) {
								if (error instanceof SocketTimeoutException
										|| error instanceof ConnectTimeoutException)
									msg = context
											.getString(R.string.connect_timeout);
								else
									msg = error.getMessage();
							}
							if (handler.toast())
								UiUtil.toast(context, msg);
							handler.onFailure(msg);
							handler.onFinish();
						}
					});
		}
		return requestHandle;
	}

	public static RequestHandle delete(final Context context, String url,RequestParams param,final ResultHandler handler){

		RequestHandle requestHandle = null;
		if (!NetUtil.isAvailable()) {
			UiUtil.toast(context, context.getString(R.string.network_invailable));
			handler.onFinish();
		} else {
			// DELETE with the shared headers and optional params; like the POST overloads, its
			// failure path toasts before calling onFailure.
			requestHandle = INSTANCE.delete(context, url, headers,param, new KeptJsonHandler() {

				public void onStart() {
					handler.onStart();
				}

				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					if (response != null)
						HttpReset.parseResult(response, handler, context);
					else {
						String msg = context.getString(R.string.content_is_null);
						handler.onFailure(context.getString(R.string.content_is_null));
						if (handler.toast())
							UiUtil.toast(context, msg);
					}
					handler.onFinish();
				}

				public void onFailure(int statusCode, Header[] headers, String responseBody,
									  Throwable error) {
					String msg = "";
					if (error != null) {
						if (error instanceof SocketTimeoutException
								|| error instanceof ConnectTimeoutException)
							msg = context.getString(R.string.connect_timeout);
						else
							msg = error.getMessage();
					}
					if (handler.toast())
						UiUtil.toast(context, msg);
					handler.onFailure(msg);
					handler.onFinish();
				}
			});
		}
		return requestHandle;
	};
	
	/**
	 * 将参数拼接到URL后面，结果转为小写
	 * @param url
	 * @param param
	 * @return
	 */
	private static String processGetParams(String url, Map<String, Object> param) {
		
		String finalUrl = url;
		if (finalUrl.contains("?")) {
			
			StringBuilder builder = new StringBuilder(finalUrl).append("&");
			
			for (Map.Entry<String, Object> entity : param.entrySet()) {
				builder.append(entity.getKey())
					   .append("=")
					   .append(encodeParamValue(entity.getValue()))
					   .append("&");
			}
			// The whole URL is lowercased, including scheme, host, path, keys and encoded values;
			// percent escapes such as %E4 become %e4.
			finalUrl = builder.toString().toLowerCase();
		} else {
			StringBuilder builder = new StringBuilder(finalUrl).append("?");
			for (Map.Entry<String, Object> entity : param.entrySet()) {
				builder.append(entity.getKey())
					   .append("=")
					   .append(encodeParamValue(entity.getValue()))
					   .append("&");
			}
			finalUrl = builder.toString().toLowerCase();

		}
		
		return finalUrl;		

	}
	
	private static String encodeParamValue(Object value) {
		// A null value becomes the text "null". URLEncoder turns spaces into + and non-ASCII
		// characters into UTF-8 percent escapes, so "a b" gives "a+b"; if UTF-8 were unsupported,
		// the raw text is returned.
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, ENCODING_UTF8);
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	/**
	 * Builds a body from param in the given encoding, defaulting to UTF-8 when encodeing is null;
	 * any exception leaves the result null, and callers receive that null.
	 */
	public static StringEntity getStringEntity(String param, String encodeing) {
		StringEntity entity = null;
		try {
			entity = new StringEntity(param, encodeing == null ? ENCODING_UTF8
					: encodeing);
		} catch (UnsupportedEncodingException e) {
		} catch (Exception e) {
		}
		return entity;
	}

	/**
	 * 解析返回结果
	 * 
	 * @param response
	 * @param handler
	 * @param context
	 */
	
	private static void parseResult(JSONObject response,ResultHandler handler, Context context) {
		// Reads succ first. True passes the data node to onSuccess as a string, so an object or
		// array arrives as its JSON text. False reads msg, then statusCode, sends -1 to onFullLoad
		// and any other code to onFailure, then toasts msg if the handler asks. A missing or
		// mistyped node throws JSONException and becomes a json_parse_ex failure, e.g. succ false
		// with msg but no statusCode reports the parse message, not msg. The callers invoke
		// onFinish afterwards.
		String msg;
		try {
			boolean isSuc = response.getBoolean(JSON_NODE_SUCC_DATA);
			if (isSuc) {
				String resultData = response.getString(JSON_NODE_RESULT_DATA);
				handler.onSuccess(resultData);
			} else {
				msg = response.getString(JSON_NODE_ERROR_DATA);
				int statusCode = response.getInt(JSON_NODE_RESP_CODE);
				if (CODE_RESPON_LOAD_ALL == statusCode)
					handler.onFullLoad(msg);
				else
					handler.onFailure(msg);
				if (handler.toast())
					UiUtil.toast(context, msg);
			}
		} catch (JSONException e) {
			msg = context.getString(R.string.json_parse_ex);
			handler.onFailure(msg);
			if (handler.toast())
				UiUtil.toast(context, msg);
		
		}
	}

	/**
	 * Handles the reply the same way as the JSONObject overload, but parses the text first, so
	 * malformed text also ends in the json_parse_ex failure.
	 */
	private static void parseResult(String response, ResultHandler handler,
			Context context) {
		String msg;
		try {
			JSONObject json = new JSONObject(response);
			boolean isSuc = json.getBoolean(JSON_NODE_SUCC_DATA);
			if (isSuc) {
				String resultData = json.getString(JSON_NODE_RESULT_DATA);
				handler.onSuccess(resultData);
			} else {
				msg = json.getString(JSON_NODE_ERROR_DATA);
				int statusCode = json.getInt(JSON_NODE_RESP_CODE);
				if (CODE_RESPON_LOAD_ALL == statusCode)
					handler.onFullLoad(msg);
				else
					handler.onFailure(msg);
				if (handler.toast())
					UiUtil.toast(context, msg);
			}
		} catch (JSONException e) {
			msg = context.getString(R.string.json_parse_ex);
			handler.onFailure(msg);
			if (handler.toast())
				UiUtil.toast(context, msg);
		
		}
	}

}
