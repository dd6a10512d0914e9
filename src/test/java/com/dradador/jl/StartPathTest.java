/*
 * Drives the app from its launcher against the replacement server. StartUI's preload fills
 * MatterCenterFragmentNew's static catalogs response, and once the splash time passes StartUI
 * starts MainUI and finishes. The test then checks the home's server-filled lists and shortcuts,
 * follows the weibo shortcut and the consult tab, opens one answer, and visits the matters and
 * profile tabs.
 */
package com.dradador.jl;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dradador.jl.module.base.ui.StartUI;
import com.dradador.jl.module.sys.ui.MainUI;
import com.dradador.jl.module.sys.ui.MatterCenterFragmentNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app from its launcher: StartUI preloads from the server, then MainUI shows its four tabs with server data. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest extends ServerTestSupport {

	@Test
	public void startsFromLauncherToMainWithListsFromServer() throws Exception {
		StartUI start = Robolectric.buildActivity(StartUI.class).setup().get();
		// The preload answers on an HTTP thread, so the looper is run until the static response
		// lands, before any splash time is advanced.
		waitFor(() -> MatterCenterFragmentNew.catalogsResponse != null);
		assertTrue(MatterCenterFragmentNew.catalogsResponse.contains("户政管理"));

		// 3100 ms carries the clock past StartUI's splash, the same span startApp uses.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainUI.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());

		MainUI main = Robolectric.buildActivity(MainUI.class, next).setup().get();
		View root = main.getWindow().getDecorView();
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Message"));
		// The home's lists fill from server responses, so their texts are waited for rather than
		// read at once.
		waitFor(() -> texts(root).contains("交通违法查询") && texts(root).contains("谨防电信网络诈骗"));
		// the home's shortcuts, each with its word: 微博 opens the police weibo, 招考咨询 the consult tab
		assertTrue(texts(root).containsAll(Arrays.asList("线索上报", "新闻", "微博", "招考咨询", "微信认证", "12389")));
		tap(main, R.id.layout_weibo);
		assertEquals("公安微博", shadowOf(main).getNextStartedActivity().getStringExtra("title"));

		tap(main, R.id.layout_zhaoling);
		waitFor(() -> texts(root).contains("身份证过期怎么换领"));
		ListView consults = (ListView) main.getSupportFragmentManager().findFragmentByTag("Search").getView().findViewById(R.id.list);
		// Adapter positions count the list's headers, so the first consult row sits at the header
		// count.
		tap(shownRow(consults, consults.getHeaderViewsCount()).findViewById(R.id.view_question));
		waitFor(() -> texts(root).contains("请携带原身份证和户口簿到户籍窗口办理。"));

		tap(main.findViewById(R.id.matters));
		waitFor(() -> texts(root).contains("居民身份证首次申领"));

		tap(main.findViewById(R.id.profile));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Profile"));
	}
}
