/*
 * Drives the matters tab's filters: the catalog popup, the keyword search, the three-level bureau
 * popup and the type popup. A matter's detail opens as a POST to WebViewUI. The consult form is
 * reached through the login gate; signInAtTheGate settles whatever sign-in an earlier test left,
 * so the seed account is the one signed in. Submissions are checked both in the requests the
 * server received through sent and in the lists reloading. In my consultations, a private question
 * stays out of the public tab, and an answer's rating is sent and still shows after a reload.
 */
package com.dradador.jl;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.base.ui.StartUI;
import com.dradador.jl.module.consult.ToMyConsultUI;
import com.dradador.jl.module.profile.ui.LoginUI;
import com.dradador.jl.module.profile.ui.MyBusinessUI;
import com.dradador.jl.module.sys.ui.MainUI;
import com.dradador.jl.module.sys.ui.MyConsultUI;
import com.dradador.jl.module.sys.ui.WebViewUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The matters tab's filters and detail, the consult question form behind the login gate, and my consultations with answers and ratings. */
@RunWith(RobolectricTestRunner.class)
public class MatterConsultTest extends ServerTestSupport {

	/** The row view at a data position (after the list's headers). */
	private static View row(ListView list, int position) {
		// The row view is built fresh from the adapter with no view to recycle, so it shows the
		// adapter's current data rather than what a shown child last drew.
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	/**
	 * Signs in as the seed user 张三 the way a person does. An earlier test of this run may have left an account signed
	 * in, which StartUI logs in again: once that settles, 张三 stays signed in, and anyone else signs out in the personal
	 * centre. Signed out, the consult tab's ask button leads to the login screen.
	 */
	private MainUI signInAtTheGate() throws Exception {
		StartUI start = Robolectric.buildActivity(StartUI.class).setup().get();
		// The wait ends when no automatic login applies, or when a login request has gone out and
		// is no longer in progress.
		waitFor(() -> !SharePrefManager.isAutoLogin() || AccountModule.getModule().getAccount() == null
				|| (!sent("profile/auth").isEmpty() && !AccountModule.lsLogining));
		// Advances the main looper by 3.1 s, so delayed work posted by the start screen runs and
		// MainUI opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		MainUI main = opened(start, MainUI.class);
		// Already signed in as the seed account, so the gate is not needed.
		if (SharePrefManager.isLogin() && "u-0001".equals(SharePrefManager.getGuid()))
			return main;
		if (SharePrefManager.isLogin()) {
			// The count taken now lets the wait below spot the personal centre's new login
			// request.
			int logins = sent("profile/auth").size();
			View profile = tab(main, R.id.profile, "Profile");
			// the personal centre logs in again when shown; sign out once that reply is in
			waitFor(() -> sent("profile/auth").size() > logins);
			// Twenty-five rounds of idling with a 20 ms sleep each (about half a second) let the
			// login reply's handling reach the main thread before the sign-out.
			for (int i = 0; i < 25; i++, Thread.sleep(20))
				shadowOf(Looper.getMainLooper()).idle();
			tap(profile.findViewById(R.id.btn_exit_app));
			tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_logout));
			// Clearing the activities started by the sign-out lets opened find LoginUI as the next
			// start.
			shadowOf(main).clearNextStartedActivities();
		}
		tab(main, R.id.search, "Search");
		// Signed out, the ask button leads to LoginUI instead of the form.
		tap(main.findViewById(R.id.img_ask));
		LoginUI login = opened(main, LoginUI.class);
		login(login, "13800000001", "123456");
		// The login screen finishes once the sign-in succeeds.
		waitFor(login::isFinishing);
		return main;
	}

	/** Taps a department field until its choice dialog lists the loaded units, then picks one. */
	private void pick(ToMyConsultUI form, int field, int count, int which) throws Exception {
		waitFor(() -> form.findViewById(field).isShown()); // the second field shows once its units have loaded
		// Taps again until the latest dialog lists count units; an early tap can show a dialog
		// from before the units have loaded.
		waitFor(() -> {
			tap(form.findViewById(field));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.getListView() != null && dialog.getListView().getAdapter().getCount() == count;
		});
		// Picks by position within the dialog's list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once the looper has run
	}

	private MyConsultUI openMyConsultations(MainUI main) {
		// The path to the list is the profile tab, then my business, then my consultations.
		tap(tab(main, R.id.profile, "Profile").findViewById(R.id.mybusiness));
		MyBusinessUI business = opened(main, MyBusinessUI.class);
		tap(business.findViewById(R.id.view_my_consult));
		return opened(business, MyConsultUI.class);
	}

	@Test
	public void filtersMattersByCatalogAndKeywordAndOpensOne() throws Exception {
		MainUI main = startApp().get();
		View root = tab(main, R.id.matters, "News");
		ListView list = (ListView) root.findViewById(R.id.list);
		// Six matters are listed with no filter.
		waitFor(() -> rows(list) == 6);

		// Taps the catalog bar again until the popup's second list has its five catalogs.
		waitFor(() -> {
			tap(root.findViewById(R.id.rl_catalogs));
			return ((ListView) popup().getContentView().findViewById(R.id.secondListView)).getAdapter().getCount() == 5;
		});
		tap((ListView) popup().getContentView().findViewById(R.id.secondListView), "户政管理");
		waitFor(() -> rows(list) == 2);
		assertTrue(texts(list).contains("户口迁移登记"));
		// The chosen catalog's name replaces the bar's text.
		assertEquals("户政管理", text(root, R.id.txt_catalog));

		// The keyword narrows within the chosen catalog, from two matters to one.
		searchByKeyword(root, "身份证");
		waitFor(() -> rows(list) == 1);
		assertTrue(texts(list).contains("居民身份证首次申领"));

		tap(list, "居民身份证首次申领");
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewUI.class.getName(), detail.getComponent().getClassName());
		// The detail is a POST to case/detail; userGuid sits between the checked start and end of
		// postParams, so only those two ends are compared.
		assertTrue(detail.getStringExtra("url").endsWith("/econsole/api/case/detail"));
		assertEquals(WebViewUI.TYPE_POST, detail.getIntExtra("type", 0));
		String params = detail.getStringExtra("postParams");
		assertTrue(params, params.startsWith("caseNo=GA-HZ-001&orgid=220102010000&userGuid="));
		assertTrue(params, params.endsWith("&expertneturl=&pt=A"));
		// Building WebViewUI checks that it starts from this intent.
		Robolectric.buildActivity(WebViewUI.class, detail).setup();
	}

	@Test
	public void picksBureauThroughThreeLevelsThenType() throws Exception {
		MainUI main = startApp().get();
		View root = tab(main, R.id.matters, "News");
		ListView list = (ListView) root.findViewById(R.id.list);
		waitFor(() -> rows(list) == 6);

		// Taps again until the popup shows its three top-level bureaus.
		waitFor(() -> {
			tap(root.findViewById(R.id.rl_bureaus));
			return popup() != null && popup().isShowing() && texts(popup().getContentView().findViewById(R.id.firstBureausListview)).size() == 3;
		});
		View bureaus = popup().getContentView();
		ListView first = (ListView) bureaus.findViewById(R.id.firstBureausListview);
		ListView second = (ListView) bureaus.findViewById(R.id.secondBureausListView);
		ListView third = (ListView) bureaus.findViewById(R.id.thirdBureausListView);
		assertEquals("[省厅, 长春市公安局, 吉林市公安局]", texts(first).toString());
		tap(first, "长春市公安局");
		// The second column loads after a first-column pick, so its content is waited for.
		waitFor(() -> texts(second).toString().equals("[市局, 南关区分局, 朝阳区分局]"));
		tap(second, "南关区分局");
		waitFor(() -> texts(third).toString().equals("[分局, 南岭派出所]"));
		tap(third, "南岭派出所");
		// A third-level pick filters the list to one matter and closes the popup.
		waitFor(() -> rows(list) == 1);
		assertTrue(texts(list).contains("居民身份证首次申领"));
		assertEquals("南岭派出所", text(root, R.id.txt_bureaus));
		assertFalse(popup().isShowing());

		// the leading row of the second column picks the city bureau with all units under it
		tap(root.findViewById(R.id.rl_bureaus));
		tap(first, "长春市公安局");
		// After reopening, the second column has to show its three rows again before its leading
		// row can be tapped.
		waitFor(() -> second.isShown() && second.getChildCount() == 3);
		// The leading row selects the whole city bureau: four matters, with the bar showing the
		// city bureau's name.
		tap(second, "市局");
		waitFor(() -> rows(list) == 4);
		assertEquals("长春市公安局", text(root, R.id.txt_bureaus));

		tap(root.findViewById(R.id.rl_type));
		// The type filter applies on top of the bureau choice, narrowing four matters to one.
		tap((ListView) popup().getContentView().findViewById(R.id.thirdListView), "企业");
		waitFor(() -> rows(list) == 1);
		assertTrue(texts(list).contains("旅馆业特种行业许可证核发"));
		assertEquals("企业", text(root, R.id.txt_type));
	}

	@Test
	public void asksPublicQuestionThatShowsInConsultTab() throws Exception {
		MainUI main = signInAtTheGate();
		tab(main, R.id.search, "Search");
		tap(main.findViewById(R.id.img_ask));
		ToMyConsultUI form = next(main, ToMyConsultUI.class);

		// On an empty form, the title check is the first to refuse.
		tap(form.findViewById(R.id.btn_submit));
		assertEquals("请填写咨询标题", ShadowToast.getTextOfLatestToast());

		// The second unit of three, then the first of its two sub-units; the sub-unit's org id is
		// the one sent.
		pick(form, R.id.et_first, 3, 1);
		pick(form, R.id.et_second, 2, 0);
		assertEquals("南关区分局", text(form.getWindow().getDecorView(), R.id.et_second));
		((EditText) form.findViewById(R.id.et_consult_title)).setText("户口迁入需要什么材料");
		((EditText) form.findViewById(R.id.et_consult_content)).setText("外省户口迁入长春需要准备哪些材料？");
		tap(form.findViewById(R.id.btn_submit));
		waitFor(form::isFinishing);
		// Exactly one question was sent; without a privacy choice, isPublic is "1".
		assertEquals(1, sent("matters/ask/question").size());
		JSONObject asked = sent("matters/ask/question").get(0);
		assertEquals("u-0001", asked.getString("uid"));
		assertEquals("1", asked.getString("isPublic"));
		assertEquals("220102000000", asked.getString("advisoryOrgId"));

		View tab = tab(main, R.id.search, "Search");
		// Searching reloads the consult tab, and the public question now appears.
		tap(tab.findViewById(R.id.btn_search));
		waitFor(() -> texts(tab.findViewById(R.id.list)).contains("户口迁入需要什么材料"));
	}

	@Test
	public void asksAUnitThatHasNoSubDepartments() throws Exception {
		MainUI main = signInAtTheGate();
		tab(main, R.id.search, "Search");
		tap(main.findViewById(R.id.img_ask));
		ToMyConsultUI form = next(main, ToMyConsultUI.class);
		// The third unit has no sub-units; after the pending calls finish, the question goes to
		// that unit's own org id and name.
		pick(form, R.id.et_first, 3, 2);
		waitForCalls();
		((EditText) form.findViewById(R.id.et_consult_title)).setText("护照办理");
		((EditText) form.findViewById(R.id.et_consult_content)).setText("在吉林市哪里办护照？");
		tap(form.findViewById(R.id.btn_submit));
		waitFor(form::isFinishing);
		JSONObject asked = sent("matters/ask/question").get(0);
		assertEquals("220200000000", asked.getString("advisoryOrgId"));
		assertEquals("吉林市公安局", asked.getString("advisoryOrgName"));
	}

	@Test
	public void myConsultationsAskPrivatelyThroughTheMenu() throws Exception {
		MainUI main = signInAtTheGate();
		MyConsultUI mine = openMyConsultations(main);
		ListView list = (ListView) mine.findViewById(R.id.list);
		waitFor(() -> rows(list) == 1);
		assertTrue(texts(list).contains("身份证过期怎么换领"));

		// Menu item 17 opens the question form from my consultations.
		shadowOf(mine).clickMenuItem(17);
		ToMyConsultUI form = next(mine, ToMyConsultUI.class);
		pick(form, R.id.et_first, 3, 0);
		// The first unit fills the second field by itself.
		waitFor(() -> text(form.getWindow().getDecorView(), R.id.et_second).equals("吉林省"));
		((EditText) form.findViewById(R.id.et_consult_title)).setText("无犯罪记录证明");
		((EditText) form.findViewById(R.id.et_consult_content)).setText("在哪里开无犯罪记录证明？");
		// With this radio chosen, the question shows in my consultations but not in the public
		// consult tab.
		tap(form.findViewById(R.id.radiobtn1));
		tap(form.findViewById(R.id.btn_submit));
		waitFor(form::isFinishing);

		tap(mine.findViewById(R.id.btn_search));
		// The new question appears as the second row and waits for an answer.
		waitFor(() -> rows(list) == 2);
		assertTrue(texts(list).contains("无犯罪记录证明"));
		assertEquals("待答复", text(row(list, 1), R.id.hasResoult));

		View tab = tab(main, R.id.search, "Search");
		ListView consults = (ListView) tab.findViewById(R.id.list);
		tap(tab.findViewById(R.id.btn_search));
		// The public tab reloads to three rows without the question asked in private.
		waitFor(() -> rows(consults) == 3);
		assertFalse(texts(consults).contains("无犯罪记录证明"));
	}

	@Test
	public void readsAnswerInMyConsultationsAndRatesIt() throws Exception {
		// An unanswered question by the seed user makes two rows in my consultations.
		JSONObject unanswered = new JSONObject();
		unanswered.put("Guid", "c-mine");
		unanswered.put("advisoryTop", "居住证办理");
		unanswered.put("Context", "居住证在哪里办？");
		unanswered.put("CreateUserId", "u-0001");
		server.table("consults").add(unanswered);
		MyConsultUI mine = openMyConsultations(signInAtTheGate());
		ListView list = (ListView) mine.findViewById(R.id.list);
		waitFor(() -> rows(list) == 2);
		View item = shownRow(list, list.getHeaderViewsCount());
		// The first row is the seed user's answered question.
		assertEquals("已答复", text(item, R.id.hasResoult));

		tap(item.findViewById(R.id.view_question));
		waitFor(() -> item.findViewById(R.id.view_answer).getVisibility() == View.VISIBLE);
		assertEquals("请携带原身份证和户口簿到户籍窗口办理。", text(item, R.id.txt_answer_content));

		tap(item.findViewById(R.id.commit_btn));
		// Submitting with neither choice is refused.
		assertEquals("请选择", ShadowToast.getTextOfLatestToast());
		tap(item.findViewById(R.id.satisfied));
		tap(item.findViewById(R.id.commit_btn));
		waitFor(() -> item.findViewById(R.id.hasComment).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, item.findViewById(R.id.commit_layout).getVisibility());
		JSONObject rating = sent("matters/product/myd").get(0);
		// The rating goes to the question's advisoryNo, with "0" sent for satisfied.
		assertEquals("ZX001", rating.getString("prjGuid"));
		assertEquals("0", rating.getString("evaluationGrade"));

		// the rating is kept: a reloaded list shows it instead of the rating buttons
		tap(mine.findViewById(R.id.btn_search));
		// After the reload, row 0 shows the stored rating instead of the rating buttons.
		waitFor(() -> rows(list) == 2 && row(list, 0).findViewById(R.id.hasComment).getVisibility() == View.VISIBLE);
		assertEquals("满意", text(row(list, 0), R.id.hasComment));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.commit_layout).getVisibility());

		// a search puts another question in the first row: it shows no answer but its own
		type(mine, R.id.et_search, "居住证");
		tap(mine.findViewById(R.id.btn_search));
		// The wait ends once row 0 holds the unanswered question the search found.
		waitFor(() -> rows(list) == 1 && "待答复".equals(text(row(list, 0), R.id.hasResoult)));
		// The row that had shown an answer now holds a question without one, and its answer view
		// is hidden.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.view_answer).getVisibility());
	}

	@Test
	public void ratesEachAnsweredQuestionWithItsOwnChoice() throws Exception {
		// A second answered question with its own advisoryNo and answer.
		JSONObject answer = new JSONObject();
		answer.put("Context", "到户籍所在地派出所办理。");
		JSONObject answered = new JSONObject();
		answered.put("Guid", "c-mine");
		answered.put("advisoryNo", "ZX009");
		answered.put("advisoryTop", "居住证办理");
		answered.put("Context", "居住证在哪里办？");
		answered.put("CreateUserId", "u-0001");
		answered.put("answer", answer);
		server.table("consults").add(answered);
		MyConsultUI mine = openMyConsultations(signInAtTheGate());
		ListView list = (ListView) mine.findViewById(R.id.list);
		waitFor(() -> rows(list) == 2);

		// 满意 on the first question, 不满意 on the second, then the first one's submit
		View first = shownRow(list, list.getHeaderViewsCount());
		tap(first.findViewById(R.id.satisfied));
		tap(shownRow(list, list.getHeaderViewsCount() + 1).findViewById(R.id.unsatisfied));
		// The first row's submit sends its own choice, "0", and not the unsatisfied choice tapped
		// on the second row.
		tap(first.findViewById(R.id.commit_btn));
		waitFor(() -> first.findViewById(R.id.hasComment).getVisibility() == View.VISIBLE);
		JSONObject rating = sent("matters/product/myd").get(0);
		assertEquals("ZX001", rating.getString("prjGuid"));
		assertEquals("0", rating.getString("evaluationGrade"));
		assertEquals("满意", text(first, R.id.hasComment));
	}
}
