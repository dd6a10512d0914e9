/*
 * Drives the account screens in Robolectric against the test server from ServerTestSupport, then
 * checks both the app's login state and the rows that server stored. Helpers read the SMS code the
 * server issued for a number, find a stored user by mobile, and walk the address picker. The
 * picker walk builds the activity the screen started and hands that activity's result back.
 * Several tests also check that a registration form's code countdown or late server reply does not
 * disturb the other form or outlive the activity.
 */
package com.dradador.jl;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.consult.ToMyConsultUI;
import com.dradador.jl.module.profile.ui.BindTelUI;
import com.dradador.jl.module.profile.ui.ForgetPwdUI;
import com.dradador.jl.module.profile.ui.LoginUI;
import com.dradador.jl.module.profile.ui.ProfileSettingUI;
import com.dradador.jl.module.profile.ui.RegisterActivity;
import com.dradador.jl.module.profile.ui.RegisterAgrementUI;
import com.dradador.jl.module.profile.ui.SelectAddressUI;
import com.dradador.jl.module.sys.ui.MainUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs: the login gate, register, stay logged in and log out, reset a password, rebind the mobile, edit the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestSupport {

	/** SharePrefManager keeps its preference files in static fields across tests: each test starts from the app's own logout. */
	@Before
	public void loggedOut() {
		SharePrefManager.logout();
	}

	/** The SMS code the server sent to tel, read from its own store. */
	private String smsCode(String tel) throws Exception {
		// The wait is a loose text match on the whole table. The loop then returns the code of the
		// first row whose tel matches exactly, or null if none does.
		waitFor(() -> server.table("sms").toString().contains(tel));
		for (Object o : server.table("sms"))
			if (tel.equals(((JSONObject) o).getString("tel")))
				return ((JSONObject) o).getString("code");
		return null;
	}

	/**
	 * Returns the first stored user whose mobile matches, or null if none does.
	 */
	private JSONObject user(String mobile) {
		for (Object o : server.table("users"))
			if (mobile.equals(((JSONObject) o).getString("mobile")))
				return (JSONObject) o;
		return null;
	}

	/** Picks the rows (province, city, district) in the SelectAddressUI that from opened, and hands its result back to from. */
	private void pickAddress(Activity from, int... rows) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		// getNextStartedActivity consumes the intent, so the same request is built into the picker
		// and later matched in receiveResult.
		Intent request = shadowOf(from).getNextStartedActivity();
		SelectAddressUI picker = Robolectric.buildActivity(SelectAddressUI.class, request).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.listView);
		for (int row : rows) {
			tapRow(list, row);
			// Each level (province, city, district) is a row tap followed by "next", so three rows
			// give a three-part address.
			tap(picker, R.id.bu_next);
		}
		// Delivers the picker's result code and intent to the opening screen, just as finishing
		// the picker would.
		shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The personal centre, once the start's auto-login and the centre's own refresh of the account have answered (either would otherwise store the account again later). */
	private void centre(MainUI main) throws Exception {
		tap(main, R.id.profile);
		waitForCalls();
	}

	@Test
	public void gatedTapOpensLoginAndAfterLoginTheScreen() throws Exception {
		MainUI main = startApp().get();
		tap(main, R.id.search);
		tap(main, R.id.img_ask);
		LoginUI ui = next(main, LoginUI.class);

		// A wrong password must show the server's error toast and keep the login screen open and
		// logged out.
		login(ui, "13800000001", "wrong");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ui.isFinishing());
		assertFalse(SharePrefManager.isLogin());

		login(ui, "13800000001", "123456");
		waitFor(ui::isFinishing);
		assertTrue(SharePrefManager.isLogin());
		assertTrue(SharePrefManager.isAutoLogin());

		// Once logged in, the same gated tap starts ToMyConsultUI directly.
		tap(main, R.id.img_ask);
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(ToMyConsultUI.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registersFromTheLoginScreenAndIsLoggedIn() throws Exception {
		MainUI main = startApp().get();
		tap(main, R.id.search);
		tap(main, R.id.img_ask);
		LoginUI login = next(main, LoginUI.class);
		tap(login, R.id.btn_register);
		RegisterAgrementUI agreement = next(login, RegisterAgrementUI.class);
		tap(agreement, R.id.btn_agree);
		RegisterActivity register = next(agreement, RegisterActivity.class);

		type(register, R.id.et_mobile, "13900000009");
		tap(register, R.id.bu_captcha);
		String code = smsCode("13900000009");
		type(register, R.id.et_password, "abc123");
		type(register, R.id.et_confirm_password, "abc123");
		// Types a code that surely differs from the real one: 111111 if the real code is 000000,
		// otherwise 000000.
		type(register, R.id.et_captcha, code.equals("000000") ? "111111" : "000000");
		tap(register, R.id.bu_register);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(register, R.id.et_captcha, code);
		tap(register, R.id.bu_register);
		// After registering, the app returns to login with the new mobile filled in. It then logs
		// in asynchronously, which is why isLogin is waited on.
		LoginUI again = next(register, LoginUI.class);
		assertEquals("13900000009", text(again, R.id.login_id));
		waitFor(SharePrefManager::isLogin);
		assertEquals("13900000009", AccountModule.getModule().getAccount().getLoginId());
		// The quick form stores unit 1, while the company form below stores unit 0.
		assertEquals(1, user("13900000009").getIntValue("unit"));

		// a new account is not real-name verified: the gate shows the notice instead of the screen
		tap(main, R.id.img_ask);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("未实名认证，请前往网页端进行实名认证"));
	}

	@Test
	public void registersAPersonAndNoCodeCountdownOutlivesItsForm() throws Exception {
		// The controller is kept so the activity can be destroyed at the end.
		ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity register = controller.get();
		// the quick form's countdown runs when the person turns to 个人注册
		type(register, R.id.et_mobile, "13900000012");
		tap(register, R.id.bu_captcha);
		waitFor(() -> text(register, R.id.bu_captcha).endsWith("秒后重新获取"));
		// The switch happens while the first form's countdown is still running.
		tap(register, R.id.btn_personal);

		type(register, R.id.et_name, "孙七");
		type(register, R.id.et_register_IDCard_num, "220102199001011239");
		type(register, R.id.et_password, "abc123");
		type(register, R.id.et_confirm_password, "abc123");
		tap(register, R.id.tv_address);
		// Rows 0, 0, 2 pick the province, city and district that appear as the first three parts
		// of the stored address.
		pickAddress(register, 0, 0, 2);
		type(register, R.id.edit_detailaddress, "人民大街1号");
		type(register, R.id.et_mobile, "13900000011");
		tap(register, R.id.bu_captcha);
		waitFor(() -> text(register, R.id.bu_captcha).endsWith("秒后重新获取"));
		type(register, R.id.et_captcha, smsCode("13900000011"));
		tap(register, R.id.bu_register);
		next(register, LoginUI.class);
		JSONObject person = user("13900000011");
		assertEquals("220102199001011239", person.getString("idCard"));
		// The stored address is the picked region joined with the detail address by "-".
		assertEquals("吉林省-长春市-朝阳区-人民大街1号", person.getString("address"));

		// the system closes the finished screen: neither form's countdown may tick on after it
		controller.pause().stop().destroy();
		// Advances the main looper by 180 s after the activity is destroyed. Nothing is asserted
		// afterwards, so the test fails only if a pending countdown callback throws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
	}

	@Test
	public void quickFormLeftBeforeItsCodeRequestAnswers() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.et_mobile, "13800000001");
		// the server answers only once the person has turned to 个人注册
		synchronized (server) {
			tap(register, R.id.bu_captcha);
			tap(register, R.id.btn_personal);
		}
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		// Shows that the late reply left the personal form on screen rather than switching back.
		assertTrue(register.findViewById(R.id.et_register_IDCard_num).isShown());
	}

	@Test
	public void personalFormLeftBeforeItsCodeRequestAnswers() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		tap(register, R.id.btn_personal);
		type(register, R.id.et_mobile, "13800000001");
		// the server answers only once the person has turned to 企业注册
		synchronized (server) {
			tap(register, R.id.bu_captcha);
			tap(register, R.id.btn_company);
		}
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		// Likewise, the late reply must leave the company form on screen.
		assertTrue(register.findViewById(R.id.edit_companyName).isShown());
	}

	@Test
	public void registersACompanyWithItsAddress() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		tap(register, R.id.btn_company);
		type(register, R.id.edit_companyName, "长春市平安科技有限公司");
		type(register, R.id.edit_companyCode, "91220101MA0000001X");
		type(register, R.id.edit_faren_name, "王五");
		type(register, R.id.edit_faren_idcard, "220104198808081236");
		type(register, R.id.edit_contact, "赵六");
		type(register, R.id.edit_pwd, "abc123");
		type(register, R.id.edit_confirmPwd, "abc123");
		type(register, R.id.edit_mobile, "13900000010");
		tap(register, R.id.edit_address);
		pickAddress(register, 0, 0, 2);
		// The picked region fills the field before the detail address is appended on save.
		assertEquals("吉林省-长春市-朝阳区", text(register, R.id.edit_address));
		type(register, R.id.edit_detailaddress, "人民大街100号");
		tap(register, R.id.bu_captcha);
		type(register, R.id.edit_validateCode, smsCode("13900000010"));
		tap(register, R.id.bu_register);

		next(register, LoginUI.class);
		JSONObject company = user("13900000010");
		assertEquals(0, company.getIntValue("unit"));
		assertEquals("吉林省-长春市-朝阳区-人民大街100号", company.getString("address"));
		// The legal person's name is stored as the company's corporate field.
		assertEquals("王五", company.getString("corporate"));
	}

	@Test
	public void staysLoggedInAcrossAStartAndLogsOut() throws Exception {
		MainUI main = signedInApp("13800000001", "123456");
		// StartUI logged in again with the account it stored
		waitFor(() -> sent("profile/auth").size() == 2);

		centre(main);
		tap(main, R.id.btn_exit_app);
		// Logging out clears both the login and auto-login flags and restarts MainUI.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_logout));
		assertFalse(SharePrefManager.isLogin());
		assertFalse(SharePrefManager.isAutoLogin());
		assertEquals(MainUI.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resetsAForgottenPassword() throws Exception {
		MainUI main = startApp().get();
		tap(main, R.id.profile);
		tap(main, R.id.view_profile);
		LoginUI login = next(main, LoginUI.class);
		tap(login, R.id.btn_forget_pwd);
		ForgetPwdUI forget = next(login, ForgetPwdUI.class);
		type(forget, R.id.et_mobile, "13800000002");
		tap(forget, R.id.bu_captcha);
		type(forget, R.id.et_captcha, smsCode("13800000002"));
		type(forget, R.id.et_register_IDCard_num, "22010219850505123X");
		type(forget, R.id.et_password, "new321");
		type(forget, R.id.et_confirm_password, "new321");
		tap(forget, R.id.bu_modify);

		next(forget, LoginUI.class);
		// The reset is checked in the server's stored row, not by logging in again.
		assertEquals("new321", user("13800000002").getString("password"));
	}

	@Test
	public void changesTheBoundMobileFromThePersonalCentre() throws Exception {
		MainUI main = signedInApp("13800000002", "654321");
		centre(main);
		tap(main, R.id.bind_info);
		BindTelUI bind = next(main, BindTelUI.class);
		// The current mobile is prefilled from the logged-in account.
		assertEquals("13800000002", text(bind, R.id.et_oldtel));
		type(bind, R.id.et_IDCard, "22010219850505123X");
		type(bind, R.id.et_newtel, "13700000002");
		tap(bind, R.id.bu_getnewvalidate);
		type(bind, R.id.et_newvalidate, smsCode("13700000002"));
		tap(bind, R.id.bu_bind);

		waitFor(bind::isFinishing);
		// The server row is found by its new mobile, and its loginId now holds that mobile.
		assertEquals("13700000002", user("13700000002").getString("loginId"));
		// Rebinding the mobile ends the session.
		assertFalse(SharePrefManager.isLogin());
	}

	@Test
	public void editsTheProfileFromThePersonalCentre() throws Exception {
		MainUI main = signedInApp("13800000001", "123456");
		centre(main);
		tap(main, R.id.user_info_settiing_lbl);
		ProfileSettingUI edit = next(main, ProfileSettingUI.class);
		assertEquals("吉林省-长春市-朝阳区", text(edit, R.id.txt_contactAddress));
		assertEquals("人民大街1号", text(edit, R.id.et_address));
		tap(edit, R.id.txt_contactAddress);
		pickAddress(edit, 0, 1, 2);
		type(edit, R.id.et_address, "松江路9号");
		// The menu item with id Menu.FIRST saves the profile.
		shadowOf(edit).clickMenuItem(Menu.FIRST);

		waitFor(edit::isFinishing);
		// Rows 0, 1, 2 give a different city and district. The new address must reach both the
		// server row and the app's cached account.
		assertEquals("吉林省-吉林市-船营区-松江路9号", user("13800000001").getString("address"));
		assertEquals("吉林省-吉林市-船营区-松江路9号", AccountModule.getModule().getAccount().getAddress());
	}
}
