/*
 * Robolectric tests for the news, notice and push-message screens and the subscription switches,
 * run against the inherited test server. The started helper drains every Intent queued on an
 * activity and keeps the last one for the wanted class. Most steps then build the next screen from
 * that Intent, so its setup runs with the extras it was really given. Messages are injected with
 * push before MainUI starts, so the message centre and the new-message badge see them. The
 * subscription test compares stored message counts to show that a type switched off is not stored.
 */
package com.dradador.jl;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.jpush.entity.MessageType;
import com.dradador.jl.module.jpush.provider.MessageResolver;
import com.dradador.jl.module.jpush.ui.PushMessageDetail;
import com.dradador.jl.module.jpush.ui.PushMessageUi;
import com.dradador.jl.module.news.ui.NewsDetailUI;
import com.dradador.jl.module.news.ui.NewsFragment;
import com.dradador.jl.module.news.ui.NewsFragmentUI;
import com.dradador.jl.module.news.ui.NotifyDetailUI;
import com.dradador.jl.module.news.ui.NotifyListUI;
import com.dradador.jl.module.profile.ui.InformationSubscriptionUI;
import com.dradador.jl.module.sys.ui.MainUI;
import com.dradador.jl.module.sys.ui.WebViewUI;
import com.dradador.jl.widget.SlideButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News by channel and their detail, notices, push messages in the message centre, and message subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class NewsMessageTest extends ServerTestSupport {

	/** The latest activity started for the target class. */
	private static Intent started(Activity from, Class<?> target) {
		// Draining the whole queue discards earlier Intents for other screens, so a later call
		// only sees activities started after this one.
		Intent found = null;
		// The loop ends when getNextStartedActivity returns null; Intents with no component are
		// skipped, and the last match wins.
		for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
			if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName()))
				found = i;
		// An assertion rather than a null return, so a screen that was never started fails with
		// its class name in the message.
		assertTrue("started " + target.getSimpleName(), found != null);
		return found;
	}

	@Test
	public void readsNewsByChannelFromHomeAndOpensDetail() throws Exception {
		MainUI main = startApp().get();
		View home = main.getWindow().getDecorView();
		waitFor(() -> texts(home).contains("谨防电信网络诈骗"));
		ViewPager top = (ViewPager) main.findViewById(R.id.vp_top);
		// Only the pager child whose left edge equals the pager's scroll offset is the page on
		// screen; tapping every child would start a detail for each neighbour too.
		for (int i = 0; i < top.getChildCount(); i++)
			if (top.getChildAt(i).getLeft() == top.getScrollX())
				tap(top.getChildAt(i)); // the picture on the screen
		assertTrue(started(main, NewsDetailUI.class).hasExtra("title"));

		tap(main, R.id.layout_news);
		// The news list is started from the home tab and built from that Intent, so its title and
		// channels come from that start.
		NewsFragmentUI news = Robolectric.buildActivity(NewsFragmentUI.class, started(main, NewsFragmentUI.class)).setup().get();
		assertEquals("警务资讯", news.getTitle().toString());
		View root = news.getWindow().getDecorView();
		// one tab and one page per channel: channel 3's news shows beside channel 2's
		waitFor(() -> texts(root).containsAll(Arrays.asList("警务动态", "安全防范", "全省公安机关开展冬季治安巡逻", "谨防电信网络诈骗")));
		// Each NewsFragment keeps its channel id in its arguments; the loop picks the page for
		// channel 2 and reads its list, and list stays null if none matches.
		ListView list = null;
		for (Fragment f : news.getSupportFragmentManager().getFragments())
			if (f instanceof NewsFragment && f.getArguments().getInt("id") == 2)
				list = (ListView) f.getView().findViewById(R.id.list);
		// the channel's picture news head its list: the header pager and the row both show it
		assertEquals(2, Collections.frequency(texts(list), "全省公安机关开展冬季治安巡逻"));

		// The picture pager sits in the header positions, so the first news row is at index
		// getHeaderViewsCount().
		int first = list.getHeaderViewsCount();
		tapRow(list, first);
		NewsDetailUI detail = Robolectric.buildActivity(NewsDetailUI.class, started(news, NewsDetailUI.class)).setup().get();
		assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("全省公安机关开展冬季治安巡逻", "吉林省公安厅", "加强重点区域巡逻防控")));
	}

	@Test
	public void listsNoticesAndShowsNoticeDetail() throws Exception {
		NotifyListUI notices = Robolectric.buildActivity(NotifyListUI.class).setup().get();
		ListView list = (ListView) notices.findViewById(R.id.data_list);
		waitFor(() -> texts(list).contains("户籍窗口元旦假期安排"));
		tapRow(list, list.getHeaderViewsCount());
		Intent open = started(notices, NewsDetailUI.class);
		// The expected URL is built from the test server's port, which differs between runs.
		String url = "http://127.0.0.1:" + server.getPort() + "/econsole/resource/news/3.html";
		assertEquals(url, open.getStringExtra("url"));
		NewsDetailUI detail = Robolectric.buildActivity(NewsDetailUI.class, open).setup().get();
		// The WebView loads exactly the url extra the detail was started with.
		assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
		// The notice text is checked in the page served for that URL, because Robolectric's
		// WebView renders nothing that could be read.
		assertTrue(served(url, null).contains("元旦期间（1月1日至3日）户籍窗口每日9时至15时值班受理。"));

		// NotifyDetailUI reads the upper-case extras TITLE and GUID, unlike the lower-case keys
		// the other screens use.
		Intent intent = new Intent().putExtra("TITLE", "户籍窗口元旦假期安排").putExtra("GUID", "notice-3");
		NotifyDetailUI notice = Robolectric.buildActivity(NotifyDetailUI.class, intent).setup().get();
		View root = notice.getWindow().getDecorView();
		waitFor(() -> texts(root).contains("元旦期间（1月1日至3日）户籍窗口每日9时至15时值班受理。"));
		assertTrue(texts(root).contains("发布时间：2026-12-10 09:00　发布人：吉林市公安局户政科"));
	}

	@Test
	public void pushedMessagesShowInMessageCentreAndAreRead() throws Exception {
		// Both messages are pushed before startApp, so MainUI finds unread messages when it starts
		// and shows the badge.
		push("元旦假期户籍窗口值班安排", "{\"type\":2,\"org\":\"吉林市公安局\"}");
		push("身份证号核查结果", "{\"type\":4,\"sn\":\"SN001\",\"action\":\"idNum\"}");
		ActivityController<MainUI> controller = startApp();
		MainUI main = controller.get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.new_message).getVisibility());

		// the home announcement roller (it fills 3 s after the announcements are read) opens the announcements only
		View roller = main.findViewById(R.id.view_announcement);
		// Each try advances the main looper's clock by three seconds, which lets the roller's
		// delayed fill run.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			return texts(roller).contains("元旦假期户籍窗口值班安排");
		});
		// The roller opens the message centre on announcements only, so the type 4 query result is
		// missing from this unread list.
		tap(roller);
		ListView unread = unreadList(Robolectric.buildActivity(PushMessageUi.class, started(main, PushMessageUi.class)).setup().get());
		assertTrue(texts(unread).containsAll(Arrays.asList("[公示公告]", "元旦假期户籍窗口值班安排")));
		assertFalse(texts(unread).contains("身份证号核查结果"));

		tap(main, R.id.img_message);
		PushMessageUi centre = Robolectric.buildActivity(PushMessageUi.class, started(main, PushMessageUi.class)).setup().get();
		unread = unreadList(centre);
		assertTrue(texts(unread).containsAll(Arrays.asList("[查询结果]", "身份证号核查结果", "元旦假期户籍窗口值班安排")));
		tapRow(unread, 1);
		// PushMessageDetail itself starts WebViewUI for a message that carries sn and action, so
		// the URL is read from the Intent it started.
		PushMessageDetail detail = Robolectric.buildActivity(PushMessageDetail.class, started(centre, PushMessageDetail.class)).setup().get();
		// a message that carries sn and action opens the query result
		assertEquals("http://127.0.0.1:" + server.getPort() + "/econsole/api/query/result/gain?sn=SN001&action=idNum",
				started(detail, WebViewUI.class).getStringExtra("url"));
		// Reading a message takes it off the unread list, so the same index 1 now opens the
		// announcement.
		tapRow(unread, 1);
		detail = Robolectric.buildActivity(PushMessageDetail.class, started(centre, PushMessageDetail.class)).setup().get();
		assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("元旦假期户籍窗口值班安排，请查看", "吉林市公安局")));

		ViewPager tabs = (ViewPager) centre.findViewById(R.id.vp_pmessage);
		tabs.setCurrentItem(1);
		// Both messages opened above now appear on the pager's other page.
		assertTrue(texts(tabs.getChildAt(0)).containsAll(Arrays.asList("身份证号核查结果", "元旦假期户籍窗口值班安排")));
		// Pausing and resuming MainUI makes it read the unread state again, so the badge is gone
		// once every message has been opened.
		controller.pause().resume();
		assertEquals(View.GONE, main.findViewById(R.id.new_message).getVisibility());
	}

	@Test
	public void subscriptionChoicesPersistAndFilterPushes() throws Exception {
		MainUI main = startApp().get();
		tap(tab(main, R.id.profile, "Profile").findViewById(R.id.view_information_subscription));
		Intent open = started(main, InformationSubscriptionUI.class);
		InformationSubscriptionUI ui = Robolectric.buildActivity(InformationSubscriptionUI.class, open).setup().get();
		SlideButton all = (SlideButton) ui.findViewById(R.id.cb_select_all);
		// The switch may still be on from earlier state, so it is tapped only when it is off;
		// every type is subscribed before one is turned off.
		if (!all.isChecked())
			tap(all);
		assertTrue(SharePrefManager.getSubsrcibe(MessageType.LATEST_NEWS));
		tap(ui.findViewById(R.id.cb_select_news));
		// Turning one type off also turns off the select-all switch.
		assertFalse(all.isChecked());

		// A new screen built from the same Intent reads the saved choices, so news stays off while
		// cases stay on.
		InformationSubscriptionUI again = Robolectric.buildActivity(InformationSubscriptionUI.class, open).setup().get();
		assertFalse(((SlideButton) again.findViewById(R.id.cb_select_news)).isChecked());
		assertTrue(((SlideButton) again.findViewById(R.id.cb_select_case)).isChecked());
		assertFalse(((SlideButton) again.findViewById(R.id.cb_select_all)).isChecked());
		// The stored news count is the baseline: a type -3 push while news is unsubscribed has to
		// leave it unchanged.
		long news = MessageResolver.getInstance(main).getMessageCount(MessageType.LATEST_NEWS.getCode());
		push("冬季交通安全提示", "{\"type\":-3}");
		assertEquals(news, MessageResolver.getInstance(main).getMessageCount(MessageType.LATEST_NEWS.getCode()));

		// Select-all turns news back on, so the same push is now stored, which adds exactly one.
		tap(((SlideButton) again.findViewById(R.id.cb_select_all)));
		assertTrue(SharePrefManager.getSubsrcibe(MessageType.LATEST_NEWS));
		push("冬季交通安全提示", "{\"type\":-3}");
		assertEquals(news + 1, MessageResolver.getInstance(main).getMessageCount(MessageType.LATEST_NEWS.getCode()));
	}
}
