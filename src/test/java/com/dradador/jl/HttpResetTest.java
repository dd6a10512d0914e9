/*
 * Checks how HttpReset's get and post hand the server's reply to a ResultHandler. A reply with
 * data reaches onSuccess, a refused login reaches onFailure (and a toast when the handler asks for
 * one), and a paging request past the end reaches onFullLoad. With no active network, a request
 * only calls onFinish, shows the network toast and never reaches the server. Recorder keeps what
 * each hook received, so each assertion can tell which hooks ran.
 */
package com.dradador.jl;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.UrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HttpReset.parseResult's branches, as the replacement server's envelope reaches a ResultHandler. */
@RunWith(RobolectricTestRunner.class)
public class HttpResetTest extends ServerTestSupport {

	/**
	 * Each field holds the last value its hook received; a hook that never ran leaves its field
	 * null or false, which the assertNull checks rely on.
	 */
	static class Recorder extends ResultHandler {
		String success, failure, fullLoad;
		boolean started, finished;

		/**
		 * The flag goes straight to ResultHandler; the two cases built with true are the ones that
		 * then check a toast's text.
		 */
		Recorder(boolean toast) {
			super(toast);
		}

		@Override
		protected void onStart() {
			started = true;
		}

		@Override
		protected void onSuccess(String data) {
			success = data;
		}

		@Override
		protected void onFailure(String message) {
			failure = message;
		}

		@Override
		protected void onFullLoad(String message) {
			fullLoad = message;
		}

		@Override
		protected void onFinish() {
			finished = true;
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds an absolute URL from Config's host and port, so every request goes to whatever server
	 * Config points at.
	 */
	private String url(String path) {
		return UrlUtil.http(Config.HOST, Config.PORT, path);
	}

	@Test
	public void successFailureAndAllLoadedReachTheirOwnHooks() throws Exception {
		Recorder ok = new Recorder(false);
		HttpReset.get(context, url("econsole/api/query/police-catalogs"), ok);
		// The reply arrives asynchronously, so the check waits until onSuccess has filled success.
		waitFor(() -> ok.success != null);
		assertTrue(ok.success.startsWith("[") && ok.success.contains("户政管理"));
		assertNull(ok.failure);

		Recorder denied = new Recorder(true);
		HttpReset.post(context, url("econsole/api/profile/auth"), "{\"loginId\":\"13800000001\",\"password\":\"wrong\"}", denied);
		// Waits for both hooks, so the assertions below also know that onFinish ran after the
		// failure.
		waitFor(() -> denied.finished && denied.failure != null);
		assertEquals("用户名或密码错误", denied.failure);
		// The same message shows as a toast because this handler was built with true.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(denied.success);
		assertNull(denied.fullLoad);

		Recorder end = new Recorder(false);
		// Asks for page 2 at ten per page; the reply must reach onFullLoad with the all-loaded
		// message and not onFailure.
		HttpReset.post(context, url("econsole/api/matters/page/consult"), "{\"numPerPage\":10,\"pageNum\":2}", end);
		waitFor(() -> end.finished && end.fullLoad != null);
		assertEquals("已全部加载", end.fullLoad);
		assertNull(end.failure);
	}

	@Test
	public void offlineRequestOnlyFinishesAndSendsNothing() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the device looks offline to the request code.
		shadowOf(cm).setActiveNetworkInfo(null);
		Recorder offline = new Recorder(true);
		HttpReset.get(context, url("econsole/api/query/police-catalogs"), offline);
		// There is no waitFor here, so finished being true proves the offline path completed
		// inside the get call itself.
		assertTrue(offline.finished);
		assertTrue(!offline.started && offline.success == null && offline.failure == null);
		assertEquals(context.getString(R.string.network_invailable), ShadowToast.getTextOfLatestToast());
		// An empty received list shows the request never left the device.
		assertTrue(server.received.isEmpty());
	}
}
