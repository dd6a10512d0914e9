/*
 * Robolectric tests for the personal-centre jobs and a few info screens, run against the inherited
 * test server. profile logs out, signs user 1 in when asked, builds a fresh MainUI into the main
 * field and returns its profile tab. Most tests tap into that tab and then open the started screen
 * with opened. Effects on the server are checked through server.table and served. Effects on the
 * device are checked through SharePrefManager, CacheDao, DBHelper and the cache directory. The two
 * calendar tests share shownMonth, which waits until the current month's grid takes taps before a
 * day is tapped.
 */
package com.dradador.jl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONObject;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.utils.CarManager;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.apps.ui.IllegalParkingUI;
import com.dradador.jl.module.apps.ui.PoliceWeiBoUI;
import com.dradador.jl.module.base.adapter.SimpleCalendarAdapter;
import com.dradador.jl.module.base.ui.FeedbackUI;
import com.dradador.jl.module.base.ui.SimpleCalendar;
import com.dradador.jl.module.base.ui.SysSettingUI;
import com.dradador.jl.module.home.ExpectActivity;
import com.dradador.jl.module.matters.dao.AsyncDao;
import com.dradador.jl.module.profile.ui.HelpHtmlUI;
import com.dradador.jl.module.profile.ui.LoginUI;
import com.dradador.jl.module.profile.ui.NoiceGuideUI;
import com.dradador.jl.module.profile.ui.SyncSettingUI;
import com.dradador.jl.module.sys.bean.CacheBean;
import com.dradador.jl.module.sys.dao.CacheDao;
import com.dradador.jl.module.sys.ui.MainUI;
import com.dradador.jl.module.sys.ui.WebViewUI;
import com.dradador.jl.share.PlatformListUI;
import com.dradador.jl.widget.SlideButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre's settings, feedback, guide, help, recommend, sync and member-page jobs, and the info screens the host starts. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest extends ServerTestSupport {

	/**
	 * Set by profile and by the tests that build MainUI themselves; it is the screen that opened
	 * and tab use as the starter of the next activity.
	 */
	private MainUI main;

	/** MainUI's personal-centre tab, as the user reaches it after the start; signed in as user 1 when asked. */
	private View profile(boolean signedIn) throws Exception {
		// Logging out first keeps a session left by an earlier test from reaching the signed-out
		// case.
		SharePrefManager.logout();
		if (signedIn)
			signInWithoutScreen("13800000001", "123456");
		// A new MainUI on each call, so the returned tab belongs to the activity now held in main.
		main = Robolectric.buildActivity(MainUI.class).setup().get();
		return tab(main, R.id.profile, "Profile");
	}

	@Test
	public void sysSettingClearsCacheAndCachesChannelsAgain() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// 4096 bytes is 4096 / 1024 = 4.0 K, the size the settings screen has to show before it
		// clears.
		Files.write(new File(app.getCacheDir(), "img.cache").toPath(), new byte[4096]);
		// An old cache entry under a URL no request uses; clearing has to remove it while the
		// channels entry is written again.
		CacheDao.getInstance(app).insertOrUpdate(new CacheBean("http://old/news", "[1]", 60000L, System.currentTimeMillis()));
		tap(profile(false).findViewById(R.id.view_sys_setting));
		SysSettingUI ui = opened(main, SysSettingUI.class);
		View root = ui.getWindow().getDecorView();
		waitFor(() -> texts(root).contains("缓存大小：4.0K"));

		SlideButton noImage = (SlideButton) ui.findViewById(R.id.splitbutton_net_mode);
		// The switch means no images: after the tap, the stored open-web-image flag equals the
		// switch state before the tap, so the flag is always the opposite of the switch.
		boolean before = noImage.isChecked();
		tap(noImage);
		assertEquals(before, SharePrefManager.getEnableOpenWebImage());

		tap(ui.findViewById(R.id.ly_clean_cache));
		// The confirm dialog's positive button has the id btn_logout, and tapping it starts the
		// clear.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_logout));
		// The channels URL is built from Config the same way the app builds it, so the cache key
		// matches.
		String channels = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/channels");
		// Both conditions are waited for together: the clear sets the size back to 0.0K, and the
		// channel reload stores a fresh entry.
		waitFor(() -> texts(root).contains("缓存大小：0.0K") && CacheDao.getInstance(app).queryData(channels) != null);
		assertFalse(new File(app.getCacheDir(), "img.cache").exists());
		assertNull(CacheDao.getInstance(app).queryData("http://old/news"));
	}

	@Test
	public void feedbackNeedsTextThenReachesTheServerWithTheVersion() throws Exception {
		View center = profile(true);
		assertTrue(texts(center).contains("当前版本：1.0"));
		tap(center.findViewById(R.id.view_feedback));
		FeedbackUI ui = opened(main, FeedbackUI.class);
		((EditText) ui.findViewById(R.id.et_contact)).setText("13800000001");
		// Menu item 1 is the submit action; with no feedback text it stops at a toast, and nothing
		// reaches the advice table.
		shadowOf(ui).clickMenuItem(1);
		assertEquals("请输入反馈问题", ShadowToast.getTextOfLatestToast());
		assertTrue(server.table("advice").isEmpty());

		((EditText) ui.findViewById(R.id.et_feedback)).setText("希望增加夜间模式");
		shadowOf(ui).clickMenuItem(1);
		// The screen finishes once the advice has been sent, so the table is read after that.
		waitFor(ui::isFinishing);
		JSONObject advice = server.table("advice").getJSONObject(0);
		assertEquals("希望增加夜间模式", advice.getString("content"));
		assertEquals("13800000001", advice.getString("loginId"));
		// mobileType starts with the platform and the same 1.0 version the profile tab shows.
		assertTrue(advice.getString("mobileType").startsWith("ANDROID.1.0"));
	}

	@Test
	public void guideEndsInMainAndClearsTheFirstLoginFlag() throws Exception {
		// The first-login flag is set first so the guide's last button can be seen clearing it.
		SharePrefManager.setFirstLogin(true);
		tap(profile(false).findViewById(R.id.view_guide));
		NoiceGuideUI ui = opened(main, NoiceGuideUI.class);
		ViewPager pages = (ViewPager) ui.findViewById(R.id.vp);
		assertEquals(4, pages.getAdapter().getCount());
		// Index 3 is the last of the four pages; the idle runs the pager's posted work before the
		// button is tapped.
		pages.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		tap(ui.findViewById(R.id.btn_guide));
		assertFalse(SharePrefManager.isFirstLogin());
		assertEquals(MainUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ui.isFinishing());
	}

	@Test
	public void aboutLoadsTheServersHelpPage() throws Exception {
		tap(profile(false).findViewById(R.id.view_about_us));
		HelpHtmlUI ui = opened(main, HelpHtmlUI.class);
		WebView web = (WebView) ui.findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// Only the prefix is compared, because the URL ends in a value after _= that is not fixed.
		assertTrue(url, url.startsWith(UrlUtil.http(Config.HOST, Config.PORT, "econsole/resource/help/index.html?_=")));

		// The error is passed to the WebViewClient by hand, since Robolectric's WebView loads
		// nothing; -6 is WebViewClient.ERROR_CONNECT.
		shadowOf(web).getWebViewClient().onReceivedError(web, -6, "net::ERR_ADDRESS_UNREACHABLE", url);
		// On that error the screen switches to the bundled network-error page.
		assertEquals("file:///android_asset/view/network_error.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void memberPagesShowTheSignedInUser() throws Exception {
		// 微信认证 on the home tab, past the gate, asks for the member page; 个人资料 in the personal centre posts for it
		main = signedInApp("13800000001", "123456");
		// With user 1 signed in, the home tab's entry opens WebViewUI; the page it loaded is
		// fetched from the server and has to contain the user's name.
		tap(main, R.id.layout_weixin);
		WebViewUI weixin = next(main, WebViewUI.class);
		assertTrue(served(shadowOf((WebView) weixin.findViewById(R.id.webview)).getLastLoadedUrl(), null).contains("张三"));

		tap(tab(main, R.id.profile, "Profile").findViewById(R.id.view_profile));
		Intent details = shadowOf(main).getNextStartedActivity();
		// The profile entry posts its form: postParams goes with the url to served, and the reply
		// has to name the user.
		assertEquals(WebViewUI.TYPE_POST, details.getIntExtra("type", 0));
		assertTrue(served(details.getStringExtra("url"), details.getStringExtra("postParams")).contains("张三"));
	}

	@Test
	public void recommendSharesTheAppThroughTheChosenPlatform() throws Exception {
		tap(profile(false).findViewById(R.id.view_friend_recommend));
		// The recommend entry starts PlatformListUI through the application context, so the Intent
		// is read from the application's queue, not from main's.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		PlatformListUI ui = Robolectric.buildActivity(PlatformListUI.class, next).setup().get();
		// The platform list is the first child of the content view and is found by that position.
		ListView platforms = (ListView) ((ViewGroup) ui.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("微信好友", texts(platforms).get(0));
		// The size of the Wechat platform's shared list before the tap marks the index where the
		// new share lands.
		List<Platform.ShareParams> shared = ShareSDK.getPlatform("Wechat").shared;
		int before = shared.size();
		tapRow(platforms, 0);
		assertEquals(before + 1, shared.size());
		assertEquals("我正在使用吉林公安手机App，推荐您也使用！", shared.get(before).getText());
		assertTrue(shared.get(before).getUrl().endsWith("/MainPages/Home/Index"));
		// Picking a platform also finishes the list screen.
		assertTrue(ui.isFinishing());
	}

	@Test
	public void syncStoresTheServersBoundCarsOnThisPhone() throws Exception {
		tap(profile(true).findViewById(R.id.sync_setting));
		SyncSettingUI ui = opened(main, SyncSettingUI.class);
		ListView cars = (ListView) ui.findViewById(R.id.lv_sync_car);
		// The server has two cars bound to user 1, and both have to be listed before syncing.
		waitFor(() -> cars.getAdapter().getCount() == 2);
		assertTrue(texts(cars).containsAll(Arrays.asList("吉A12345", "吉A6789B")));
		tap(ui.findViewById(R.id.btn_sync));
		SQLiteDatabase db = DBHelper.getDBHelper(ui).getReadableDatabase();
		// Each car is looked up by its plate together with a second stored value, so both values
		// had to be saved for each plate.
		assertTrue(CarManager.queryCarPlateIsExists(db, "吉A12345", "123456"));
		assertTrue(CarManager.queryCarPlateIsExists(db, "吉A6789B", "LFV2A21K6D4000002"));
		// The synced flag is set along with the cars, and the screen then finishes.
		assertTrue(AsyncDao.getInstance(ui).isSynced());
		assertTrue(ui.isFinishing());
	}

	@Test
	public void syncIsOfferedOnceTheUserLogsInFromTheCentre() throws Exception {
		SharePrefManager.logout();
		// The controller is kept so that MainUI can be paused and resumed after the login.
		ActivityController<MainUI> app = Robolectric.buildActivity(MainUI.class).setup();
		main = app.get();
		View center = tab(main, R.id.profile, "Profile");
		// While signed out, the sync entry is not shown.
		assertFalse(center.findViewById(R.id.sync_setting).isShown());
		// The profile entry sends a signed-out user to LoginUI.
		tap(center.findViewById(R.id.view_profile));
		LoginUI login = opened(main, LoginUI.class);
		login(login, "13800000001", "123456");
		waitFor(login::isFinishing);
		// Pause and resume drive the same lifecycle a return from LoginUI would, so the tab can
		// update for the new sign-in; waitForCalls then runs before the sync entry is tapped.
		app.pause().resume();
		waitForCalls();
		tap(center.findViewById(R.id.sync_setting));
		opened(main, SyncSettingUI.class);
	}

	@Test
	public void policeWeiboRetriesThePageThatFailed() {
		PoliceWeiBoUI ui = Robolectric.buildActivity(PoliceWeiBoUI.class).setup().get();
		WebView web = (WebView) ui.findViewById(R.id.webbrowser);
		String home = shadowOf(web).getLastLoadedUrl();
		assertTrue(home.startsWith("http"));

		// -2 is WebViewClient.ERROR_HOST_LOOKUP; the failing URL is a sub-page rather than the
		// first page, so the retry has to reload that page.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", home + "/p/2");
		assertEquals(View.VISIBLE, ui.findViewById(R.id.view_reload).getVisibility());
		assertEquals(View.GONE, web.getVisibility());
		tap(ui.findViewById(R.id.view_reload));
		assertEquals(home + "/p/2", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.getVisibility());
	}

	@Test
	public void illegalParkingPagesForwardOnTapAndBackOnKey() {
		IllegalParkingUI ui = Robolectric.buildActivity(IllegalParkingUI.class).setup().get();
		ViewFlipper pages = (ViewFlipper) ui.findViewById(R.id.fliper);
		assertTrue(texts(ui.getWindow().getDecorView()).contains("乱停乱放举报"));
		// Each tap on the flipper moves one page on, so two taps reach index 2.
		tap(pages);
		tap(pages);
		assertEquals(2, pages.getDisplayedChild());
		// Back moves one page back while the flipper is past the first page: 2 goes to 1, 1 goes
		// to 0, and at 0 the third key finishes the screen.
		ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, pages.getDisplayedChild());
		ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ui.isFinishing());
	}

	@Test
	public void expectScreenShowsItsTitle() {
		// The title extra is a string resource id, not text, and the screen resolves it to its
		// string.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpectActivity.class).putExtra("title", R.string.module_title_map);
		ExpectActivity expect = Robolectric.buildActivity(ExpectActivity.class, intent).setup().get();
		assertEquals("地图服务", expect.getTitle().toString());
		assertTrue(texts(expect.getWindow().getDecorView()).contains("敬请期待"));
	}

	/** The month page the calendar shows, once it is laid out and takes taps. */
	private GridView shownMonth(SimpleCalendar ui, SimpleDateFormat day, String today) throws Exception {
		ViewPager pager = (ViewPager) ui.findViewById(R.id.calendar_switcher);
		// A one-element array lets the lambda keep the grid it finds, since a lambda can only
		// capture effectively final locals.
		GridView[] shown = new GridView[1];
		waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				GridView grid = (GridView) pager.getChildAt(i).findViewById(R.id.calendar_main);
				// A grid counts once it has an item-click listener and its adapter's current date
				// formats to today; pages for other months fail the date check.
				if (grid.getOnItemClickListener() != null && day.format(((SimpleCalendarAdapter) grid.getAdapter()).getCurrentDate()).equals(today))
					shown[0] = grid;
			}
			return shown[0] != null;
		});
		return shown[0];
	}

	@Test
	public void calendarReturnsTheTappedDayAndBroadcastsIt() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleCalendar.class).putExtra("flag", SimpleCalendar.START);
		SimpleCalendar ui = Robolectric.buildActivity(SimpleCalendar.class, intent).setup().get();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// wanted keeps the first eight characters of the yyyy-MM-dd form, which are the year, the
		// month and both dashes, and puts 15 as the day.
		String today = day.format(new Date()), wanted = today.substring(0, 8) + "15";
		assertTrue(texts(ui.getWindow().getDecorView()).contains(today));
		GridView shown = shownMonth(ui, day, today);
		SimpleCalendarAdapter month = (SimpleCalendarAdapter) shown.getAdapter();
		int pos = 0;
		// The grid also shows days of the neighbouring months; isInCurrentMonth skips them, so the
		// match is the 15th of this month.
		while (!(month.isInCurrentMonth(pos) && day.format(month.getDateAtIndex(pos)).equals(wanted)))
			pos++;
		tapRow(shown, pos);
		// finish is called here so the result the tap set can be read through the shadow.
		ui.finish();

		assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
		assertEquals(wanted, shadowOf(ui).getResultIntent().getStringExtra(SimpleCalendar.EXTRA_CALENDAR_DATETIME));
		// The tap also broadcasts the day along with the flag the screen was opened with, and the
		// last broadcast is the one it sent.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals(SimpleCalendar.check_day_action, last.getAction());
		assertEquals(wanted, last.getStringExtra("day"));
		assertEquals(SimpleCalendar.START, last.getStringExtra("flag"));
	}

	@Test
	public void calendarClearsTheTappedDay() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleCalendar.class).putExtra("flag", SimpleCalendar.END);
		SimpleCalendar ui = Robolectric.buildActivity(SimpleCalendar.class, intent).setup().get();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		String today = day.format(new Date());
		GridView shown = shownMonth(ui, day, today);
		SimpleCalendarAdapter month = (SimpleCalendarAdapter) shown.getAdapter();
		int pos = 0;
		// The first day of the current month is tapped, so the clear below has to override a
		// chosen day.
		while (!month.isInCurrentMonth(pos))
			pos++;
		tapRow(shown, pos);
		ArrayList<View> clear = new ArrayList<View>();
		// The clear button is found by its text.
		ui.getWindow().getDecorView().findViewsWithText(clear, "清空", View.FIND_VIEWS_WITH_TEXT);
		tap(clear.get(0));

		assertTrue(ui.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
		// Clearing returns an empty day with RESULT_OK and finishes the screen by itself, so no
		// finish call is needed here.
		assertEquals("", shadowOf(ui).getResultIntent().getStringExtra(SimpleCalendar.EXTRA_CALENDAR_DATETIME));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals(SimpleCalendar.check_day_action, last.getAction());
		assertEquals("", last.getStringExtra("day"));
		assertEquals(SimpleCalendar.END, last.getStringExtra("flag"));
	}
}
