/*
 * Robolectric tests that drive the personal centre's business screens against the test server
 * behind the inherited ServerTestSupport helpers. The private business helper logs out, signs user
 * 1 in without a screen, builds MainUI, and taps through the profile tab into MyBusinessUI and
 * then into one row. Every test except the case-detail one starts from that path. Each list is
 * checked once its rows appear. A tapped row is then followed either to the Intent it starts, a
 * WebViewUI carrying a URL or a post form, or to the detail activity it opens, which is built so
 * its setup runs too.
 */
package com.dradador.jl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.banjian.MyBanjianUI;
import com.dradador.jl.module.profile.ui.AccidentDetailUI;
import com.dradador.jl.module.profile.ui.MyBusinessUI;
import com.dradador.jl.module.profile.ui.MyMatterDetailUI;
import com.dradador.jl.module.profile.ui.ShowImageUI;
import com.dradador.jl.module.sys.ui.MainUI;
import com.dradador.jl.module.sys.ui.WebViewUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My business from the personal centre: my cases, my appointments, my complaints and my accident claims, each list to its detail. */
@RunWith(RobolectricTestRunner.class)
public class MyBusinessTest extends ServerTestSupport {

	/** Signed in as user 1 (张三): the personal centre's my business, then one of its rows. */
	private <T extends Activity> T business(int row, Class<T> screen) throws Exception {
		// Logging out before signing in keeps a session left by an earlier test from carrying over
		// into this one.
		SharePrefManager.logout();
		signInWithoutScreen("13800000001", "123456");
		// MainUI is built only after the sign-in, so its profile tab is created for the signed-in
		// user.
		MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
		tap(tab(main, R.id.profile, "Profile").findViewById(R.id.mybusiness));
		// opened is given the activity that started the screen, so the row below is opened from
		// business, not from main.
		MyBusinessUI business = opened(main, MyBusinessUI.class);
		tap(business.findViewById(row));
		return opened(business, screen);
	}

	/** Shows a tab and returns the list of the fragment it brings in. */
	private static ListView tab(Activity screen, int tab) {
		tap(screen.findViewById(tab));
		// Idling the main looper runs the work the tap posted, such as the fragment change, before
		// the list is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// findViewById returns the first view with R.id.list in the screen's tree, so the cast
		// list is whatever holds that id after the change.
		return (ListView) screen.findViewById(R.id.list);
	}

	/** Fills the case list's search dialog (name and first day) and searches. */
	private static void search(Activity cases, String key, String from) {
		tap(cases.findViewById(R.id.tv_pick));
		// The dialog is found as the latest one shown, and its root view is taken from the search
		// field, so the other fields and the button are looked up inside the dialog rather than in
		// the activity.
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.et_searchkey).getRootView();
		((EditText) dialog.findViewById(R.id.et_searchkey)).setText(key);
		((EditText) dialog.findViewById(R.id.et_startdate)).setText(from);
		tap(dialog.findViewById(R.id.bu_search));
	}

	@Test
	public void tracksMyCasesByStatusSearchesAndOpensOne() throws Exception {
		// The case list opens on its waiting tab, so the list found here holds that status, and
		// user 1 has one case there.
		Activity cases = business(R.id.view_my_banjian, MyBanjianUI.class);
		ListView waiting = (ListView) cases.findViewById(R.id.list);
		waitFor(() -> rows(waiting) == 1);
		assertTrue(texts(waiting).contains("货车临时通行证"));
		assertTrue(texts(waiting).contains("申报时间：2024-03-01 09:00:00"));

		ListView executing = tab(cases, R.id.tv_banlizhong);
		waitFor(() -> rows(executing) == 1);
		assertTrue(texts(executing).contains("居民身份证换领"));

		ListView ended = tab(cases, R.id.tv_ended);
		// The ended tab holds two cases, which each of the two searches below narrows to one.
		waitFor(() -> rows(ended) == 2);
		assertTrue(texts(ended).contains("户口迁移登记"));
		// the search keeps the tab's status and filters by name, then by the first day
		search(cases, "出生", "");
		waitFor(() -> rows(ended) == 1 && texts(ended).contains("出生登记"));
		// The empty key replaces the earlier name filter, so this search returns a different
		// single case chosen by its start day alone, and the two trailing spaces stay in the input
		// the screen has to handle.
		search(cases, "", "2024-01-01  ");
		waitFor(() -> rows(ended) == 1 && texts(ended).contains("户口迁移登记"));
		tap(ended, "户口迁移登记");
		// The case detail is a started Intent rather than an activity: the list hands the case
		// number and the login id to WebViewUI in its url extra.
		Intent detail = shadowOf(cases).getNextStartedActivity();
		assertEquals(WebViewUI.class.getName(), detail.getComponent().getClassName());
		String url = detail.getStringExtra("url");
		assertTrue(url, url.endsWith("/econsole/weixin/transact/details/BJ20240110100000?loginId=13800000001"));
		// Building WebViewUI from that Intent runs its setup with the extra, so an exception while
		// it reads the url would fail this test.
		Robolectric.buildActivity(WebViewUI.class, detail).setup();
	}

	@Test
	public void caseDetailShowsItsProgressNodes() throws Exception {
		// MyMatterDetailUI is opened directly with a project guid, not through the business
		// helper.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), MyMatterDetailUI.class).putExtra("guid", "p-0002");
		MyMatterDetailUI detail = Robolectric.buildActivity(MyMatterDetailUI.class, open).setup().get();
		// The name appearing shows the detail has loaded, so the other fields are read only after
		// it.
		waitFor(() -> "居民身份证换领".equals(((TextView) detail.findViewById(R.id.tv_matters_name)).getText().toString()));
		assertEquals("BJ20240215143000", ((TextView) detail.findViewById(R.id.tv_number)).getText().toString());
		assertEquals("办理中", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
		assertEquals("2024-03-15", ((TextView) detail.findViewById(R.id.tv_promise_time)).getText().toString());
		// Tapping the progress entry switches the flipper to its child at index 1, where the node
		// list is.
		tap(detail.findViewById(R.id.view_time_node));
		ViewFlipper flipper = (ViewFlipper) detail.findViewById(R.id.viewFlipper);
		assertEquals(1, flipper.getDisplayedChild());
		ListView nodes = (ListView) detail.findViewById(R.id.data_list);
		// Each node adds four texts in order, its stage and then the submit time, accept time and
		// result, so the two nodes give eight entries.
		assertEquals("[受理, 提交时间：2024-02-15 14:30:00, 受理时间：2024-02-16 09:10:00, 结果：通过, 审核, 提交时间：2024-02-16 09:10:00, "
				+ "受理时间：2024-02-18 10:00:00, 结果：通过]", texts(nodes).toString());

		// a project without progress nodes hides the entry; an unknown one shows the server's message
		MyMatterDetailUI plain = Robolectric.buildActivity(MyMatterDetailUI.class, open.putExtra("guid", "p-0003")).setup().get();
		// putExtra on the shared open Intent overwrote guid, so this screen loads a different
		// project from the one above.
		waitFor(() -> "户口迁移登记".equals(((TextView) plain.findViewById(R.id.tv_matters_name)).getText().toString()));
		assertEquals(View.GONE, plain.findViewById(R.id.view_time_node).getVisibility());
		MyMatterDetailUI unknown = Robolectric.buildActivity(MyMatterDetailUI.class, open.putExtra("guid", "p-none")).setup().get();
		ViewFlipper error = (ViewFlipper) unknown.findViewById(R.id.viewFlipper);
		// Child 2 of the flipper is the error page, shown here because the server does not know
		// the guid.
		waitFor(() -> error.getDisplayedChild() == 2);
		assertEquals("办件不存在", ((TextView) unknown.findViewById(R.id.error_tips)).getText().toString());
	}

	@Test
	public void viewsMyAppointmentsByStateAndOpensOne() throws Exception {
		// The appointment row opens MyBusinessUI again, this time for appointments, and its first
		// tab lists those not yet accepted.
		Activity appointments = business(R.id.view_my_appointment, MyBusinessUI.class);
		ListView notAccepted = (ListView) appointments.findViewById(R.id.list);
		waitFor(() -> rows(notAccepted) == 1);
		assertTrue(texts(notAccepted).contains("户口迁移预约办理"));
		// The tabs are visited out of order, the third and then the second, so each tab's rows
		// have to come from its own state rather than from the tab before.
		ListView recalled = tab(appointments, R.id.rb_tab3);
		waitFor(() -> rows(recalled) == 1);
		assertTrue(texts(recalled).contains("出入境证件预约办理"));

		ListView accepted = tab(appointments, R.id.rb_tab2);
		waitFor(() -> rows(accepted) == 1);
		tap(accepted, "律师会见预约");
		Intent detail = shadowOf(appointments).getNextStartedActivity();
		String url = detail.getStringExtra("url");
		// The appointment's detail URL carries the project guid and the appointment number as path
		// segments, not as query parameters.
		assertTrue(url, url.endsWith("/econsole/api/police/order_detail/p-0006/LS20240225150000"));
		Robolectric.buildActivity(WebViewUI.class, detail).setup();
	}

	@Test
	public void viewsMyComplaintsAndOpensARepliedOne() throws Exception {
		Activity complaints = business(R.id.view_my_complaint, MyBusinessUI.class);
		ListView all = (ListView) complaints.findViewById(R.id.list);
		waitFor(() -> rows(all) == 2);
		assertTrue(texts(all).contains("小区附近有人聚众赌博"));
		assertTrue(texts(all).contains("投诉日期：2024-02-20 10:00:00"));

		ListView replied = tab(complaints, R.id.rb_tab2);
		waitFor(() -> rows(replied) == 1);
		tap(replied, "窗口民警办事拖延");
		Intent detail = shadowOf(complaints).getNextStartedActivity();
		// A replied complaint opens its detail by POST: type is TYPE_POST and the form travels in
		// postParams instead of the url.
		assertEquals(WebViewUI.TYPE_POST, detail.getIntExtra("type", 0));
		String form = detail.getStringExtra("postParams");
		// Only the start of the form is checked, up to userName, because its value follows.
		assertTrue(form, form.startsWith("projectGuid=c-0001&userGuid=u-0001&userName="));
		Robolectric.buildActivity(WebViewUI.class, detail).setup();
	}

	@Test
	public void viewsMyAccidentClaimsAndTheirPhotos() throws Exception {
		Activity claims = business(R.id.view_my_accident, MyBusinessUI.class);
		// Accident claims have no status tabs, so the tab group is hidden.
		assertEquals(View.GONE, claims.findViewById(R.id.rg_tabs).getVisibility());
		ListView list = (ListView) claims.findViewById(R.id.list);
		waitFor(() -> rows(list) == 2);
		// The accident time is formatted with the same pattern in the test's own time zone, so the
		// expected text matches the local time the list shows for that instant.
		String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1709604000000L);
		assertTrue(texts(list).toString(), texts(list).containsAll(java.util.Arrays.asList(when, "吉A88888", "双方协商", "理赔中心处理")));

		tap(list, "吉A88888");
		AccidentDetailUI detail = opened(claims, AccidentDetailUI.class);
		assertEquals("A20240305001", ((TextView) detail.findViewById(R.id.accnum)).getText().toString());
		assertEquals("全责", ((TextView) detail.findViewById(R.id.accresponse)).getText().toString());
		assertEquals("无责", ((TextView) detail.findViewById(R.id.otheraccresponse)).getText().toString());
		// the photos arrive after the screen opens; the other party's photo is the 12×16 one
		shadowOf(detail).clearNextStartedActivities(); // (a StartUI that MainUI started when none was running stays queued)
		// The tap is repeated inside the waited condition, because the photos arrive some time
		// after the screen opens; the wait ends once a tap has started an activity.
		waitFor(() -> {
			tap(detail.findViewById(R.id.otherpic));
			return shadowOf(detail).peekNextStartedActivity() != null;
		});
		ShowImageUI photo = opened(detail, ShowImageUI.class);
		ImageView image = (ImageView) photo.findViewById(R.id.gesture_image);
		waitFor(() -> image.getDrawable() != null);
		Drawable shown = image.getDrawable();
		assertEquals(12, shown.getIntrinsicWidth());
		assertEquals(16, shown.getIntrinsicHeight());

		// liability not yet decided: no photo to open
		tap(list, "吉B66666");
		// The list is tapped again from the same claims screen, so opened has to return the new
		// AccidentDetailUI for the second plate.
		AccidentDetailUI pending = opened(claims, AccidentDetailUI.class);
		assertEquals("待认定", ((TextView) pending.findViewById(R.id.accresponse)).getText().toString());
		// A disabled photo view means tapping it starts nothing.
		assertFalse(pending.findViewById(R.id.mypic).isEnabled());
	}
}
