/*
 * Drives the home grid, the plugin list, the app market and the app's self-upgrade end to end
 * against the HTTP server that ServerTestSupport exposes as server. The plugin tests start StartUI
 * so the app downloads server plugins into DownloadModule, then build MainUI and find plugins in
 * its GridView adapter by absolute URL. Server side effects are confirmed through the download
 * logs the server records. Package install and removal are simulated by changing Robolectric's
 * package manager and handing the broadcast straight to manifest receivers. Activity starts are
 * picked from the shadow application's queue, and unmatched intents are discarded on the way.
 */
package com.dradador.jl;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradador.jl.download.DownloadItem;
import com.dradador.jl.download.DownloadModule;
import com.dradador.jl.module.appmarket.dao.AppInfoDao;
import com.dradador.jl.module.appmarket.entity.AppInfo;
import com.dradador.jl.module.appmarket.ui.AppMarketFragmentUI;
import com.dradador.jl.module.apps.bean.GridItem;
import com.dradador.jl.module.apps.ui.AppDetailUI;
import com.dradador.jl.module.base.ui.StartUI;
import com.dradador.jl.module.base.ui.UpgradeDialog;
import com.dradador.jl.module.home.thirdapp.ThirdAppHelper;
import com.dradador.jl.module.home.ui.AppManagerUIListFragment;
import com.dradador.jl.module.sys.ui.WebViewUI;
import com.dradador.jl.module.sys.ui.MainUI;
import com.dradador.jl.service.CheckUpgradeService;
import com.dradador.jl.service.UpgradeVerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Predicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home-grid plugins, the app market, and the app's own upgrade, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class PluginsAndUpgradeTest extends ServerTestSupport {
	/**
	 * Read by the helpers that drain started activities and services, and by the package-manager
	 * shadow; Robolectric gives each test its own application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** A tall screen keeps every grid row laid out, whatever plugins earlier tests left in the download list. */
	@Test
	@Config(qualifiers = "h2000dp")
	public void webPluginLeavesTheGridComesBackFromTheListOpensWithPushIdAndIsDragged() throws Exception {
		// Plugin URLs carry the server's port, so they are built after the server is up. The grid,
		// the download list and ThirdAppHelper are all queried with this exact string.
		String wfcx = server("/econsole/resource/apps/wfcx/index.html"), crj = server("/econsole/resource/apps/crj/index.html");
		Robolectric.buildActivity(StartUI.class).setup();
		// MainUI is built only after both downloads are completed and flagged added, so its grid
		// is filled from a download list that already holds them.
		waitFor(() -> added(wfcx) && added(crj));
		ActivityController<MainUI> controller = Robolectric.buildActivity(MainUI.class).setup();
		MainUI main = controller.get();
		GridView grid = (GridView) main.findViewById(R.id.grid);
		// Both plugins must sit past the first two cells; position returns -1 for a URL the
		// adapter lacks, which also fails this check.
		assertTrue(position(grid, wfcx) > 1 && position(grid, crj) > 1);

		// long-press shows the delete mark; its tap takes the plugin off the grid and out of the download list
		int at = position(grid, wfcx);
		// The listener is called directly with the child at the same index. That matches the
		// adapter position only because the tall screen keeps every row laid out from position 0.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(at), at, at);
		// shownRow fetches the cell again after the long press, when its delete mark is showing.
		// The tap must update the grid adapter, the download list and ThirdAppHelper's delete set
		// together, as the next three assertions check.
		tap(shownRow(grid, at).findViewById(R.id.iv_grid_delete));
		assertEquals(-1, position(grid, wfcx));
		assertNull(DownloadModule.getModule().getItem(wfcx));
		assertTrue(ThirdAppHelper.getInstance().getDeleteApps().contains(wfcx));

		// 添加更多 opens the plugin list from the server; 安装 puts the web plugin back
		int more = gridTitles(grid).indexOf("添加更多");
		// The index of "添加更多" comes from the grid's titles, so it stays right however many plugins
		// are present. The tap starts the list screen by intent, and that same intent builds it
		// here.
		tapRow(grid, more);
		Intent list = nextStartedActivity(i -> i.getComponent() != null && AppManagerUIListFragment.class.getName().equals(i.getComponent().getClassName()));
		ActivityController<AppManagerUIListFragment> marketScreen = Robolectric.buildActivity(AppManagerUIListFragment.class, list).setup();
		AppManagerUIListFragment market = marketScreen.get();
		ListView apps = (ListView) market.findViewById(R.id.listview);
		waitFor(() -> texts(apps).contains("交通违法查询"));
		// The division by 3 assumes each list row contributes three texts ahead of the next row,
		// so a title at index 6 sits in row 2.
		View row = shownRow(apps, texts(apps).indexOf("交通违法查询") / 3);
		assertEquals("安装", ((TextView) row.findViewById(R.id.btn_download)).getText().toString());
		// The log count is taken before the tap, so the later wait can tell a new download log for
		// app 101 from any earlier one.
		long logs = downloadLogs(101);
		tap(row.findViewById(R.id.btn_download));
		waitFor(() -> added(wfcx) && downloadLogs(101) > logs);
		assertTrue(texts(apps).contains("移除"));

		// Pausing and resuming MainUI makes the grid pick up the re-added plugin; idling the main
		// looper runs anything the resume posted before the grid is read.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		at = position(grid, wfcx);
		tapRow(grid, at);
		Intent web = nextStartedActivity(i -> i.getComponent() != null && WebViewUI.class.getName().equals(i.getComponent().getClassName()));
		// A web plugin opens in WebViewUI with its URL followed by a pushId parameter and ending
		// in pushType=APP. The pushId value between the two ends is not checked.
		assertTrue(web.getStringExtra("url").startsWith(wfcx + "?pushId="));
		assertTrue(web.getStringExtra("url").endsWith("&pushType=APP"));

		// long-press and drag 出入境进度 onto 交通违法查询: the grid moves it before
		int from = position(grid, crj), to = position(grid, wfcx);
		// The drag goes from the later cell onto the earlier one. Afterwards the adapter must put
		// crj first, and the cell now holding crj must be visible after the drop.
		assertTrue(from > to);
		drag(grid, from, to);
		assertTrue(position(grid, crj) < position(grid, wfcx));
		assertEquals(View.VISIBLE, grid.getChildAt(position(grid, crj)).getVisibility());
		marketScreen.pause().stop().destroy();
	}

	@Test
	public void apkPluginDownloadsGoesToTheInstallerAndFollowsItsPackageInAndOut() throws Exception {
		// The APK plugin goes into the server's apps table before StartUI runs. It has appType 2
		// and a startPage naming the package and its activity separated by '#'. The {server} part
		// of its url ends up as the absolute address built here, which is what the download list
		// is keyed by.
		String apk = server("/econsole/resource/apps/jtaq.apk");
		JSONObject plugin = new JSONObject();
		plugin.put("id", 103);
		plugin.put("title", "交通安全学习");
		plugin.put("desc", "交通安全知识学习");
		plugin.put("url", "{server}/econsole/resource/apps/jtaq.apk");
		plugin.put("startPage", "org.example.jtaq#org.example.jtaq.MainActivity");
		plugin.put("appType", 2);
		server.table("apps").add(plugin);
		// The expected bytes come from the file the server serves. Both the downloaded copy and
		// the file handed to the installer are compared with them.
		byte[] held = Files.readAllBytes(new File("stubs/server/resource/apps/jtaq.apk").toPath());

		// the app start downloads the APK plugin and puts it on the grid
		Robolectric.buildActivity(StartUI.class).setup();
		waitFor(() -> added(apk) && downloadLogs(103) > 0);
		// A byte-for-byte match shows getFilePath points at the completed download of this APK.
		assertArrayEquals(held, Files.readAllBytes(new File(DownloadModule.getModule().getItem(apk).getFilePath()).toPath()));
		ActivityController<MainUI> controller = Robolectric.buildActivity(MainUI.class).setup();
		GridView grid = (GridView) controller.get().findViewById(R.id.grid);
		assertTrue(position(grid, apk) > 1);

		// in the list: 移除 takes it off, 安装 downloads it again and hands it to the system installer, once,
		// though the list was opened and left before
		Robolectric.buildActivity(AppManagerUIListFragment.class).setup().pause().stop().destroy();
		ListView apps = (ListView) Robolectric.buildActivity(AppManagerUIListFragment.class).setup().get().findViewById(R.id.listview);
		waitFor(() -> texts(apps).contains("交通安全学习"));
		// The division by 3 follows the same three-texts-per-row layout as the web plugin test.
		int row = texts(apps).indexOf("交通安全学习") / 3;
		assertEquals("移除", button(apps, row).getText().toString());
		tap(button(apps, row));
		assertNull(DownloadModule.getModule().getItem(apk));
		assertEquals("安装", button(apps, row).getText().toString());
		// The started-activity queue is drained here, so the installer intent found next can only
		// come from the second tap.
		while (shadowOf(app).getNextStartedActivity() != null)
			;
		tap(button(apps, row));
		// The installer is reached through ACTION_VIEW with the package-archive MIME type; the
		// path of its data URI must name a file with the served bytes.
		Intent install = nextStartedActivity(i -> Intent.ACTION_VIEW.equals(i.getAction())
				&& "application/vnd.android.package-archive".equals(i.getType()));
		assertArrayEquals(held, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		// Every activity started after the installer intent is checked, so a second hand-off of an
		// APK fails the test.
		for (Intent other; (other = shadowOf(app).getNextStartedActivity()) != null; )
			assertFalse("application/vnd.android.package-archive".equals(other.getType()));
		// Until the system reports the package installed, ThirdAppHelper does not count the
		// plugin, even though its file is downloaded.
		assertFalse(ThirdAppHelper.getInstance().contain(apk));

		// the system installs the package: the receiver puts the plugin back on the grid
		PackageInfo info = new PackageInfo();
		// The package is registered with the shadow package manager before the broadcast, so
		// receivers that look the package up find it installed.
		info.packageName = "org.example.jtaq";
		shadowOf(app.getPackageManager()).installPackage(info);
		systemBroadcast(Intent.ACTION_PACKAGE_ADDED, "org.example.jtaq");
		assertTrue(ThirdAppHelper.getInstance().contain(apk));
		// The list row follows the same broadcast without being rebuilt, and its button goes back
		// to 移除.
		assertEquals("移除", button(apps, row).getText().toString());
		controller.pause().resume();
		assertTrue(position(grid, apk) > 1);

		// and uninstalls it: the plugin leaves the grid
		shadowOf(app.getPackageManager()).deletePackage("org.example.jtaq");
		systemBroadcast(Intent.ACTION_PACKAGE_REMOVED, "org.example.jtaq");
		controller.pause().resume();
		assertEquals(-1, position(grid, apk));
	}

	@Test
	public void appMarketListsServerPluginsAndPassesRemovalToTheHomeGrid() throws Exception {
		String wfcx = server("/econsole/resource/apps/wfcx/index.html");
		Robolectric.buildActivity(StartUI.class).setup();
		waitFor(() -> added(wfcx));
		GridView grid = (GridView) Robolectric.buildActivity(MainUI.class).setup().get().findViewById(R.id.grid);
		// count finds every grid cell with app id 101. The market's removal is then checked as a
		// drop of one from this starting count.
		int before = count(grid, 101);
		assertTrue(before > 0);

		// This AppInfoDao row, inserted before the market opens, is what the update tab should
		// list. It sets only an id, a title and a URL.
		AppInfo downloaded = new AppInfo();
		downloaded.setId(301);
		downloaded.setTitle("道路救援");
		downloaded.setUrl(server("/econsole/resource/apps/dljy.apk"));
		AppInfoDao.getInstance(app).insertItem(downloaded);
		ActivityController<AppMarketFragmentUI> marketScreen = Robolectric.buildActivity(AppMarketFragmentUI.class).setup();
		AppMarketFragmentUI market = marketScreen.get();
		View root = market.getWindow().getDecorView();
		waitFor(() -> texts(root).contains("交通违法查询") && texts(root).contains("出入境进度"));
		assertTrue(texts(root).contains("移除"));
		// The third tab title maps to pager item 1, as asserted; idling lets the page change
		// settle before the check.
		tap(market.findViewById(R.id.txt_title_3));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewPager) market.findViewById(R.id.pager)).getCurrentItem());
		// the update tab lists the downloaded apps
		assertTrue(texts(root).contains("道路救援"));

		// an app removed in the market leaves the home grid
		AppInfo removed = new AppInfo();
		removed.setId(101);
		removed.setTitle("交通违法查询");
		// The removal broadcast is sent from the market activity with an AppInfo carrying id 101.
		// Once the looper runs the receivers, the grid must hold one fewer cell with that id.
		market.sendBroadcast(new Intent("com.dradador.jl.REMOVE_ACTION").putExtra("appinfo", removed));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before - 1, count(grid, 101));

		// an app's detail page shows its version history from the server
		Intent detail = new Intent(app, AppDetailUI.class).putExtra("id", "101").putExtra("title", "交通违法查询");
		// The id extra is passed as a string, not an int. The page waits for the server's version
		// history to arrive as one joined text.
		AppDetailUI page = Robolectric.buildActivity(AppDetailUI.class, detail).setup().get();
		waitFor(() -> texts(page.getWindow().getDecorView()).contains("1.1 增加驾驶证记分查询；1.0 首次上线"));
		marketScreen.pause().stop().destroy();
	}

	@Test
	public void checkVersionSaysLatestThenOffersNewerVersionDownloadsAndInstallsIt() throws Exception {
		MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
		// The started-service queue is emptied, so runCheckUpgradeService only sees the service
		// the check tap starts.
		while (shadowOf(app).getNextStartedService() != null)
			; // MainUI's own start-up check, throttled to once a minute
		// tab opens the Profile tab and returns its view; the check row inside it triggers the
		// version check.
		View check = tab(main, R.id.profile, "Profile").findViewById(R.id.view_check_version);

		tap(check);
		// Robolectric only records startService calls, so the started service is run by hand. With
		// the server's version table unchanged, the check ends in the latest-version toast.
		runCheckUpgradeService();
		waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// A row with versionCode 2 makes the server report a newer version. Its file path is
		// relative to the server's resource directory, as the later comparison with
		// stubs/server/resource/upgrade shows.
		JSONObject v2 = new JSONObject();
		v2.put("versionCode", 2);
		v2.put("versionName", "1.1");
		v2.put("remark", "修复已知问题；优化首页");
		v2.put("file", "upgrade/jl_1.1.apk");
		server.table("version").add(v2);
		tap(check);
		runCheckUpgradeService();
		Intent offer = nextStartedActivity(i -> i.getComponent() != null && UpgradeDialog.class.getName().equals(i.getComponent().getClassName()));

		UpgradeDialog dialog = Robolectric.buildActivity(UpgradeDialog.class, offer).setup().get();
		// The remark's items separated by "；" are shown one per line, so the dialog text has a
		// newline where the remark has the separator.
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("发现新版本 1.1"));
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("修复已知问题\n优化首页"));
		UpgradeVerService service = Robolectric.buildService(UpgradeVerService.class).create().get();
		// Robolectric's bindService connects only to components registered this way, so the
		// dialog's bind reaches the service instance created just above.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpgradeVerService.class), service.onBind(null));
		// The tap on R.id.btn_logout in the dialog must lead to an installer intent for the
		// downloaded upgrade.
		tap(dialog.findViewById(R.id.btn_logout));

		Intent install = nextStartedActivity(i -> Intent.ACTION_VIEW.equals(i.getAction())
				&& "application/vnd.android.package-archive".equals(i.getType()));
		// The file handed to the installer must equal the served upgrade APK byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/resource/upgrade/jl_1.1.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	private String server(String path) {
		// Builds the absolute URL the app sees for a server path, on the loopback address and the
		// port the server bound.
		return "http://127.0.0.1:" + server.getPort() + path;
	}

	/** Download logs the server got for one app. */
	private long downloadLogs(int appId) {
		// Counts the download-log bodies whose appId, read as a string, equals the given id, so
		// numeric and string appId values both match.
		return sent("log/download").stream().filter(body -> String.valueOf(appId).equals(body.getString("appId"))).count();
	}

	private static boolean added(String url) {
		DownloadItem item = DownloadModule.getModule().getItem(url);
		// A null item covers plugins that were never downloaded or were removed. Otherwise the
		// item must be both completed and flagged added to count.
		return item != null && item.state == DownloadModule.STATE_COMPLETED && item.added;
	}

	/** The system's package broadcast to the receivers the manifest registers for it (Robolectric's filters keep no data scheme). */
	private void systemBroadcast(String action, String pkg) {
		// The package name goes in a package: data URI, as the system sends it. Matching receivers
		// are called directly on the test thread, then the main looper is idled to run whatever
		// they posted.
		Intent intent = new Intent(action, Uri.parse("package:" + pkg));
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
			if (w.getIntentFilter().hasAction(action))
				w.getBroadcastReceiver().onReceive(app, intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static TextView button(ListView list, int row) {
		// Looks the button up in the row view currently shown, so its label reflects the adapter's
		// latest state.
		return (TextView) shownRow(list, row).findViewById(R.id.btn_download);
	}

	private static int position(GridView grid, String url) {
		// Scans the adapter, not the child views, so cells that are not laid out are still found;
		// returns -1 when no cell has the URL.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (url.equals(((GridItem) grid.getAdapter().getItem(i)).getUrl()))
				return i;
		return -1;
	}

	private static int count(GridView grid, int appId) {
		int n = 0;
		// Counts every cell with the app id instead of stopping at the first one.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (((GridItem) grid.getAdapter().getItem(i)).getApp_id() == appId)
				n++;
		return n;
	}

	/** A finger held on one cell past the long-press time, then moved onto another and lifted. */
	private static void drag(GridView grid, int from, int to) {
		// Child views are indexed from the first visible position, so adapter positions are
		// shifted by it. The touch points are the centres of the two cells.
		View a = grid.getChildAt(from - grid.getFirstVisiblePosition()), b = grid.getChildAt(to - grid.getFirstVisiblePosition());
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.getLeft() + a.getWidth() / 2f, a.getTop() + a.getHeight() / 2f, 0));
		// Advancing the looper past the long-press timeout lets the grid's pending long press fire
		// while the finger is still down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		// The move and up events share the down time t but have later event times, forming one
		// gesture that ends over the target cell.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, b.getLeft() + b.getWidth() / 2f, b.getTop() + b.getHeight() / 2f, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, b.getLeft() + b.getWidth() / 2f, b.getTop() + b.getHeight() / 2f, 0));
		// Idling runs any work the drop posted before the caller reads the adapter.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The system runs the service that BaseApplication.checkUpgrade started. */
	private void runCheckUpgradeService() {
		// Takes the next started service, which must be CheckUpgradeService, then creates it and
		// delivers the same intent with flags 0 and startId 1.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(CheckUpgradeService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(CheckUpgradeService.class, started).create().startCommand(0, 1);
	}

	/** Waits for an activity start that matches, dropping the others started meanwhile. */
	private Intent nextStartedActivity(Predicate<Intent> wanted) throws Exception {
		// A one-element array lets the lambda keep the match. The loop stops at the first match,
		// so any intents started after it stay queued for the next call, while unmatched ones
		// before it are dropped.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; )
				if (wanted.test(i))
					found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}
}
