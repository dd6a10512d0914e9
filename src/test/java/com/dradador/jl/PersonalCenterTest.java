package com.dradador.jl;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.dradador.jl.module.apps.ui.IllegalParkingUI;
import com.dradador.jl.module.apps.ui.PoliceWeiBoUI;
import com.dradador.jl.module.base.adapter.SimpleCalendarAdapter;
import com.dradador.jl.module.base.ui.SimpleCalendar;
import com.dradador.jl.module.cluereport.ClueReportActivity;
import com.dradador.jl.module.home.ExpectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre's settings, feedback, guide, help, recommend and sync jobs, and the info screens the host starts. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest extends ServerTestSupport {

	@Test
	public void policeWeiboRetriesThePageThatFailed() {
		PoliceWeiBoUI ui = Robolectric.buildActivity(PoliceWeiBoUI.class).setup().get();
		WebView web = (WebView) ui.findViewById(R.id.webbrowser);
		String home = shadowOf(web).getLastLoadedUrl();
		assertTrue(home.startsWith("http"));

		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", home + "/p/2");
		assertEquals(View.VISIBLE, ui.findViewById(R.id.view_reload).getVisibility());
		assertEquals(View.GONE, web.getVisibility());
		ui.findViewById(R.id.view_reload).performClick();
		assertEquals(home + "/p/2", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.getVisibility());
	}

	@Test
	public void illegalParkingPagesForwardOnTapAndBackOnKey() {
		IllegalParkingUI ui = Robolectric.buildActivity(IllegalParkingUI.class).setup().get();
		ViewFlipper pages = (ViewFlipper) ui.findViewById(R.id.fliper);
		assertTrue(texts(ui.getWindow().getDecorView()).contains("乱停乱放举报"));
		pages.performClick();
		pages.performClick();
		assertEquals(2, pages.getDisplayedChild());
		ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, pages.getDisplayedChild());
		ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ui.isFinishing());
	}

	@Test
	public void expectAndClueScreensOpen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpectActivity.class).putExtra("title", R.string.module_title_map);
		ExpectActivity expect = Robolectric.buildActivity(ExpectActivity.class, intent).setup().get();
		assertEquals("地图服务", expect.getTitle().toString());
		assertTrue(texts(expect.getWindow().getDecorView()).contains("敬请期待"));
		assertTrue(Robolectric.buildActivity(ClueReportActivity.class).setup().get().getWindow() != null);
	}

	@Test
	public void calendarReturnsTheTappedDayAndBroadcastsIt() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleCalendar.class).putExtra("flag", SimpleCalendar.START);
		SimpleCalendar ui = Robolectric.buildActivity(SimpleCalendar.class, intent).setup().get();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		String today = day.format(new Date()), wanted = today.substring(0, 8) + "15";
		assertTrue(texts(ui.getWindow().getDecorView()).contains(today));
		ViewPager pager = (ViewPager) ui.findViewById(R.id.calendar_switcher);
		GridView[] shown = new GridView[1];
		waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				GridView grid = (GridView) pager.getChildAt(i).findViewById(R.id.calendar_main);
				if (grid.getAdapter() != null && day.format(((SimpleCalendarAdapter) grid.getAdapter()).getCurrentDate()).equals(today))
					shown[0] = grid;
			}
			return shown[0] != null;
		});
		SimpleCalendarAdapter month = (SimpleCalendarAdapter) shown[0].getAdapter();
		int pos = 0;
		while (!(month.isInCurrentMonth(pos) && day.format(month.getDateAtIndex(pos)).equals(wanted)))
			pos++;
		shown[0].performItemClick(null, pos, pos);
		ui.finish();

		assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
		assertEquals(wanted, shadowOf(ui).getResultIntent().getStringExtra(SimpleCalendar.EXTRA_CALENDAR_DATETIME));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals(SimpleCalendar.check_day_action, last.getAction());
		assertEquals(wanted, last.getStringExtra("day"));
		assertEquals(SimpleCalendar.START, last.getStringExtra("flag"));
	}
}
