package com.dradador.jl;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dradador.jl.application.Config;
import com.dradador.jl.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement server on a free port, points Config at it, and waits for the app's asynchronous calls. */
public abstract class ServerTestSupport {
	protected ReplacementServer server;

	@Before
	public void startServer() throws Exception {
		server = new ReplacementServer(new File("stubs/server/data.json"), 0);
		Config.HOST = "127.0.0.1";
		Config.PORT = server.getPort();
		Config.H_PORT = server.getPort();
	}

	@After
	public void stopServer() {
		server.stop();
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
