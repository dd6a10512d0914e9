/*
 * Base for requests sent through HttpReset with a ResultHandler. start builds the parameters, then
 * sends either a GET to mUrl or a POST carrying the JSON string from buildParams or the
 * RequestParams from getParams, chosen by postType. MultipartRequest is a separate static helper:
 * it uploads a map of files and text fields on its own thread and reports the outcome to an
 * Android Handler.
 */
package com.dradador.jl.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.NetUtil;
import com.dradador.jl.common.utils.UrlUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public abstract class AbsRequest {
	public static final int HTTP_GET = 0;
	public static final int HTTP_POST = 1;
	public static final int POSTTYPE_JSON = 0;
	public static final int POSTTYPE_REQUESTPARAM = 1;
	protected Context mContext;
	protected String mParams;
	protected String mUrl;
	protected int postType = POSTTYPE_JSON;
	protected int requestMode = HTTP_GET;
	/**
	 * No constructor sets this; it is passed to HttpReset as it stands when start runs.
	 */
	protected ResultHandler mHandler;

	/**
	 * Leaves the context and URL null, unlike the other constructor.
	 */
	public AbsRequest() {
	}

	public AbsRequest(Context context, String url, int requestMode) {
		this.mContext = context;
		mUrl = UrlUtil.http(Config.HOST, Config.PORT, url);
		this.requestMode = requestMode;
	}

	public abstract String buildParams();

	public void start() {
		mParams = buildParams();
		switch (requestMode) {
		case HTTP_GET:
			// GET sends mUrl unchanged; mParams is built but not attached to the request.
			HttpReset.get(mContext, mUrl, mHandler);
			break;
		case HTTP_POST:
			if (postType == POSTTYPE_JSON) {
				HttpReset.post(mContext, mUrl, mParams, mHandler);
			} else {
				HttpReset.post(mContext, mUrl, getParams(), mHandler);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Returns null unless a subclass overrides it; only POSTs with postType POSTTYPE_REQUESTPARAM
	 * call it.
	 */
	public RequestParams getParams() {
		return null;
	}

	/**
	 * The URL is used as given, without the Config host prefix the constructor adds. The handler
	 * receives -2 when there is no network, and 0 with the parsed JSONObject as obj on HTTP 200.
	 * It receives -1 for any other status and for any exception, including a body that is not a
	 * JSON object.
	 */
	public static void MultipartRequest(final HashMap<String, Object> params,
			final String url, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!NetUtil.isAvailable()) {
					// 判断网络状态，如没网络，直接调用handler
					handler.sendEmptyMessage(-2);
				} else {
					HttpPost httpPost = new HttpPost(url);
					MultipartEntity reqEntity = new MultipartEntity();
					Object obj = null;
					for (String key : params.keySet()) {
						obj = params.get(key);
						// File values become file parts under their map key.
						if (obj instanceof File) {
							FileBody fb = new FileBody((File) obj);
							reqEntity.addPart(key, fb);
						} else {
							try {
								// Values that are not Files are sent as their toString text, in
								// UTF-8 (the default US-ASCII turns Chinese into "?"). A part whose
								// encoding fails is left out.
								reqEntity.addPart(key,
										new StringBody(obj.toString(), Charset.forName("UTF-8")));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}

					}
					httpPost.setEntity(reqEntity);
					Message message = new Message();

					HttpClient httpclient = new DefaultHttpClient();
					try {
						HttpResponse httpResponse = httpclient.execute(httpPost);
						// Only exactly 200 counts as success, so other 2xx codes report -1.
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							String strResult = EntityUtils
									.toString(httpResponse.getEntity());
							JSONObject object = new JSONObject(strResult);
							message.what = 0;
							message.obj = object;
							handler.sendMessage(message);
						} else {
							message.what = -1;
							handler.sendMessage(message);
						}
					} catch (Exception e) { // 全部异常都捕获
						message.what = -1;
						handler.sendMessage(message);
					} finally {
						httpclient.getConnectionManager().shutdown();
					}
				}
			}
		}).start();
	}
}
