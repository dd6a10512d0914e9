package com.dradador.jl;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.apps.bean.GridItem;
import com.dradador.jl.module.base.ui.StartUI;
import com.dradador.jl.module.jpush.ui.PushMessageUi;
import com.dradador.jl.module.profile.ui.LoginUI;
import com.dradador.jl.module.sys.ui.MainUI;
import com.dradador.jl.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server on a free port, points Config at it, and waits for the app's asynchronous calls; with the
 * steps through the app's screens that several tests take.
 */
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

	/** The bodies of the requests the server got on the path, in the order they came. */
	protected List<JSONObject> sent(String path) {
		List<JSONObject> bodies = new ArrayList<JSONObject>();
		synchronized (server) {
			for (JSONObject request : server.received)
				if (path.equals(request.getString("path")))
					bodies.add(request.getJSONObject("body"));
		}
		return bodies;
	}

	/** The last row of a server table whose key holds the value (seeded rows and earlier calls stand before it). */
	protected JSONObject last(String table, String key, String value) {
		JSONObject found = null;
		for (Object o : server.table(table))
			if (value.equals(((JSONObject) o).getString(key)))
				found = (JSONObject) o;
		return found;
	}

	protected static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the view as a person does, who scrolls to it and sees it on the screen, and runs what the click posted to the main looper. */
	protected static void tap(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		// and waits for a sliding page to settle (it moves as frames are drawn)
		for (int i = 0; i < 10 && !onScreen(view); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			View screen = view.getRootView();
			screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		}
		assertTrue(view + " is not on the screen", onScreen(view));
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean onScreen(View view) {
		return view.isShown() && view.getGlobalVisibleRect(new Rect());
	}

	protected static void tap(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	/** The row the list shows at an adapter position (its headers count), once a person has scrolled the list to it. */
	protected static View shownRow(AbsListView list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 100 && (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()); i++)
			list.scrollListBy(position < list.getFirstVisiblePosition() ? -list.getHeight() / 2 : list.getHeight() / 2);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Rows of the list's data, without its headers and footers. */
	protected static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps the row that shows the text, as a person would. */
	protected static void tap(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				tapRow(list, i);
				return;
			}
		throw new AssertionError(text + " not in " + texts(list));
	}

	/** Taps the row a list shows at an adapter position, once a person has scrolled to it. */
	protected static void tapRow(AbsListView list, int position) {
		View row = shownRow(list, position);
		assertTrue("row " + position + " is not on the screen", row != null && onScreen(row));
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The titles of the home grid's items, in their order. */
	protected static List<String> gridTitles(GridView grid) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			titles.add(((GridItem) grid.getAdapter().getItem(i)).getTitle());
		return titles;
	}

	/** Picks the row of the list dialog that DialogUtil shows. */
	protected static void pickFromList(int position) {
		ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		tapRow(list, position);
	}

	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The matter lists' filter popup: a keyword searched. */
	protected static void searchByKeyword(View root, String keyword) {
		tap(root.findViewById(R.id.txt_shuai_xuan));
		View search = popup().getContentView();
		((EditText) search.findViewById(R.id.et_search)).setText(keyword);
		tap(search.findViewById(R.id.bu_search));
	}

	/** The screen that from has already started, built and shown. */
	protected static <T extends Activity> T opened(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** The screen that from starts next (waiting for it, as through the login gate's check), built and shown. */
	protected <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return opened(from, screen);
	}

	/** The fragment in a plain host activity, where nothing in the app opens it. */
	protected static <T extends Fragment> T hosted(T fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return fragment;
	}

	/** The app from its launcher: StartUI hands over to MainUI after its splash. */
	protected static ActivityController<MainUI> startApp() {
		StartUI start = Robolectric.buildActivity(StartUI.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		Intent main = shadowOf(start).getNextStartedActivity();
		assertEquals(MainUI.class.getName(), main.getComponent().getClassName());
		return Robolectric.buildActivity(MainUI.class, main).setup();
	}

	/** Taps a main tab and returns its fragment's view. */
	protected static View tab(MainUI main, int tab, String tag) {
		tap(main.findViewById(tab));
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** Types the mobile and the password on the login screen and taps its login button. */
	protected static void login(LoginUI ui, String mobile, String pwd) {
		type(ui, R.id.login_id, mobile);
		type(ui, R.id.login_pwd, pwd);
		tap(ui, R.id.btn_login);
	}

	/** Signs in on the login screen as a person does; it closes once the server has let the user in. */
	protected LoginUI signIn(String mobile, String pwd) throws Exception {
		LoginUI ui = Robolectric.buildActivity(LoginUI.class).setup().get();
		login(ui, mobile, pwd);
		waitFor(ui::isFinishing);
		return ui;
	}

	/** Signs in on the login screen, then starts the app from its launcher to MainUI. */
	protected MainUI signedInApp(String mobile, String pwd) throws Exception {
		signIn(mobile, pwd);
		return startApp().get();
	}

	/** Signs in through the app's AccountModule, as the login screen's call does, with no screen (so no auto-login is kept). */
	protected void signInWithoutScreen(String mobile, String pwd) throws Exception {
		AccountModule.getModule().login(RuntimeEnvironment.getApplication(), mobile, pwd, 1);
		waitFor(SharePrefManager::isLogin);
	}

	/** A custom message, delivered as the push SDK delivers it. */
	protected static void push(String title, String extra) {
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		intent.addCategory(RuntimeEnvironment.getApplication().getPackageName());
		intent.putExtra(JPushInterface.EXTRA_TITLE, title);
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, title + "，请查看");
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		RuntimeEnvironment.getApplication().sendBroadcast(intent, Manifest.permission.JPUSH_MESSAGE);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message centre's unread tab: the pager's adapter adds each page in front of those before it, so it is the last child. */
	protected static ListView unreadList(PushMessageUi centre) {
		ViewPager tabs = (ViewPager) centre.findViewById(R.id.vp_pmessage);
		return (ListView) tabs.getChildAt(tabs.getChildCount() - 1).findViewById(R.id.lv_detail);
	}

	/** The page the server serves at the URL a web view was pointed at, posted with the form where there is one (Robolectric's WebView fetches nothing). */
	protected static String served(String url, String form) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			http.setDoOutput(true);
			http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = http.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A small JPEG picture in the file. */
	protected static void picture(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
	}

	/** What the gallery does for the screen's pick request: a picture in the file, handed back as its URI with RESULT_OK. */
	protected static void pickFromGallery(Activity screen, File file) throws Exception {
		picture(file);
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
	}

	/** Registers the device's media store (MediaStoreProvider) under its authority. */
	protected static void mediaStore() {
		Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
	}

	/** The device's media store, as far as the camera's intent uses it: a scanned file keeps its own file URI. */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
