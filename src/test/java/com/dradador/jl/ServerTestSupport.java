package com.dradador.jl;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement server on a free port, points Config at it, and waits for the app's asynchronous calls. */
public abstract class ServerTestSupport {
	protected ReplacementServer server;

	/** The app's HTTP calls (HttpReset's shared client) run on this pool, ten threads as the client's own, which counts the calls not yet ended. */
	private static final AtomicInteger CALLS = new AtomicInteger();
	static {
		HttpReset.getClient().setThreadPool(new ThreadPoolExecutor(10, 10, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()) {
			@Override
			public void execute(Runnable call) {
				CALLS.incrementAndGet();
				super.execute(() -> {
					try {
						call.run();
					} finally {
						CALLS.decrementAndGet();
					}
				});
			}
		});
	}

	@Before
	public void startServer() throws Exception {
		server = new ReplacementServer(new File("stubs/server/data.json"), 0);
		Config.HOST = "127.0.0.1";
		Config.PORT = server.getPort();
		Config.H_PORT = server.getPort();
	}

	/** No call of this test is left to land in the next one. */
	@After
	public void stopServer() throws Exception {
		try {
			waitForCalls();
		} finally {
			server.stop();
		}
	}

	/** Runs the main looper until the condition holds (HTTP callbacks arrive from other threads). */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
		}
		fail("condition not met in time; server got " + server.received);
	}

	/** Runs the main looper until every HTTP call the app started has ended and its callbacks (and the calls they started) have run. */
	protected void waitForCalls() throws Exception {
		waitFor(() -> {
			if (CALLS.get() > 0)
				return false;
			shadowOf(Looper.getMainLooper()).idle();
			return CALLS.get() == 0;
		});
	}

	/** The texts of every TextView under root, list rows included (each adapter row is built through getView). */
	protected static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		if (root instanceof TextView)
			out.add(((TextView) root).getText().toString());
		if (root instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) root;
			Adapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++)
				out.addAll(texts(adapter.getView(i, null, list)));
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) root).getChildAt(i)));
		}
		return out;
	}
}
