/*
 * Drives the matter appointment fragment, hosted in a plain activity, and the supervision case
 * list in Robolectric against ServerTestSupport's server. A tapped appointment row starts the
 * guide screen with the matter type as an extra. Each test builds every started activity from its
 * intent, checks the URL its WebView loaded, and calls the JavaScript bridge objects the pages
 * use. The appointment list shows four rows before any filter, and both the type picker and
 * keyword search narrow it.
 */
package com.dradador.jl;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.matters.ui.AppointmentInstructionUI;
import com.dradador.jl.module.matters.ui.EntryExitUI;
import com.dradador.jl.module.matters.ui.SwatUI;
import com.dradador.jl.module.regulation.RegulationActivity;
import com.dradador.jl.module.sys.ui.MatterAppointmentFragmentNew;
import com.dradador.jl.module.sys.ui.WebViewUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a matter appointment (guide, entry-exit page, SWAT) from the appointment list, and browsing supervision cases. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentAndSupervisionTest extends ServerTestSupport {

	/** Nothing opens the appointment fragment: it runs inside a plain host activity. */
	private View appointments() {
		return hosted(new MatterAppointmentFragmentNew()).getView();
	}

	/**
	 * Opens the type popup and taps the entry with the given text in its first list.
	 */
	private static void pickType(View root, String type) {
		tap(root.findViewById(R.id.rl_type));
		tap((ListView) popup().getContentView().findViewById(R.id.firstListView), type);
	}

	/** The guide screen that a tapped row started. */
	private static AppointmentInstructionUI guide(View root, String type) {
		// Consumes the started intent and checks its target and type extra before building the
		// guide screen from it.
		Intent intent = shadowOf((FragmentActivity) root.getContext()).getNextStartedActivity();
		assertEquals(AppointmentInstructionUI.class.getName(), intent.getComponent().getClassName());
		assertEquals(type, intent.getStringExtra("type"));
		return Robolectric.buildActivity(AppointmentInstructionUI.class, intent).setup().get();
	}

	/** Calls a method of a page bridge the way a page script does. */
	private static Object call(Object bridge, String method) throws Exception {
		// getMethod finds only public methods. setAccessible still lets the call go through when
		// the bridge's class itself is not public.
		Method m = bridge.getClass().getMethod(method);
		m.setAccessible(true);
		return m.invoke(bridge);
	}

	@Test
	public void entryExitAppointmentPageGetsTheBookingFromItsBridge() throws Exception {
		// Logging out and then in makes the bridge report this account's uid.
		SharePrefManager.logout();
		signIn("13800000001", "123456");

		View root = appointments();
		ListView list = (ListView) root.findViewById(R.id.list);
		waitFor(() -> rows(list) == 4);
		pickType(root, "出入境");
		// The 出入境 filter leaves two of the four rows.
		waitFor(() -> rows(list) == 2);
		assertEquals("出入境", ((TextView) root.findViewById(R.id.txt_type)).getText().toString());

		tap(list, "普通护照申领预约");
		AppointmentInstructionUI guide = guide(root, "2");
		WebView page = (WebView) guide.findViewById(R.id.webView);
		assertEquals("file:///android_asset/view/appointment-description.html", shadowOf(page).getLastLoadedUrl());
		// Opening a guide sends an access log to the server.
		waitFor(() -> !sent("log/access").isEmpty());

		tap(guide.findViewById(R.id.bu_line_declare));
		// The guide closes itself as it starts the booking page.
		assertTrue(guide.isFinishing());
		Intent intent = shadowOf(guide).getNextStartedActivity();
		assertEquals(EntryExitUI.class.getName(), intent.getComponent().getClassName());
		EntryExitUI entry = Robolectric.buildActivity(EntryExitUI.class, intent).setup().get();
		WebView form = (WebView) entry.findViewById(R.id.webview);
		assertEquals("file:///android_asset/view/crj_reserve.html", shadowOf(form).getLastLoadedUrl());

		// what the page's script asks the bridge for, and its close after a booking
		Object webdemo = shadowOf(form).getJavascriptInterface("webdemo");
		assertEquals("u-0001", call(webdemo, "getLoginUid"));
		assertEquals("yy-02", call(webdemo, "getCaseGuid"));
		assertEquals("220100000000", call(webdemo, "getUnitGuid"));
		call(webdemo, "finish");
		assertTrue(entry.isFinishing());
		// The bridge's finish closes the page and sends a use log.
		waitFor(() -> !sent("log/use").isEmpty());
	}

	@Test
	public void searchedSwatGuideLoadsFromServerAndHouseholdGuideOffersNoBooking() throws Exception {
		View root = appointments();
		ListView list = (ListView) root.findViewById(R.id.list);
		waitFor(() -> rows(list) == 4);
		searchByKeyword(root, "特警");
		waitFor(() -> rows(list) == 1);

		tap(list, "特警训练基地参观预约");
		AppointmentInstructionUI guide = guide(root, "3");
		WebView page = (WebView) guide.findViewById(R.id.webView);
		assertEquals("file:///android_asset/view/reservation-details.html", shadowOf(page).getLastLoadedUrl());
		// onPageFinished is called by hand because no page actually loads here. The guide's client
		// then loads a javascript: URL that reads the address from the pap bridge.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		assertEquals("javascript:loadPage(pap.getUrl())", shadowOf(page).getLastLoadedUrl());
		String url = (String) call(shadowOf(page).getJavascriptInterface("pap"), "getUrl");
		// The guide address ends with the matter type 3 and the guid yy-04.
		assertTrue(url, url.endsWith("/econsole/api/matters/guide/reservation/3/yy-04"));

		tap(guide.findViewById(R.id.bu_line_declare));
		Intent intent = shadowOf(guide).getNextStartedActivity();
		assertEquals(SwatUI.class.getName(), intent.getComponent().getClassName());
		assertEquals("yy-04", intent.getStringExtra("guid"));
		SwatUI swat = Robolectric.buildActivity(SwatUI.class, intent).setup().get();
		assertTrue(texts(swat.findViewById(R.id.tb_title)).contains("特警预约"));
		assertEquals("yy-04", call(shadowOf((WebView) swat.findViewById(R.id.webview)).getJavascriptInterface("webdemo"), "getCaseGuid"));

		// a type clears the keyword; a household guide has no online booking
		pickType(root, "户籍");
		// Picking a type clears the keyword, so 户籍 alone yields exactly one row.
		waitFor(() -> rows(list) == 1 && texts(list).contains("户口迁移预约办理"));
		tap(list, "户口迁移预约办理");
		// A type-1 guide hides its online booking button.
		assertEquals(View.GONE, guide(root, "1").findViewById(R.id.bu_line_declare).getVisibility());
	}

	@Test
	public void listsSupervisionCasesAndOpensThoseWithAPage() throws Exception {
		RegulationActivity activity = Robolectric.buildActivity(RegulationActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.regulation_menus);
		// The server provides three cases.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("[看守所在押人员权益保障监督, 拘留所执法监督, 戒毒所管理监督]", texts(list).toString());

		// The third case has no page, so tapping it starts nothing. The second case opens
		// WebViewUI with its case URL and title.
		tapRow(list, 2);
		assertNull(shadowOf(activity).getNextStartedActivity());
		tapRow(list, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewUI.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getStringExtra("url").endsWith("/econsole/jg/case/JG-2026-002"));
		assertEquals("拘留所执法监督", intent.getStringExtra("title"));
		// WebViewUI stays open when given that intent.
		assertFalse(Robolectric.buildActivity(WebViewUI.class, intent).setup().get().isFinishing());
	}
}
