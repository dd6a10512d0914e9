/*
 * Drives the quick accident claim screens under Robolectric against the test server from
 * ServerTestSupport, then checks what the server's accidents and files tables and the phone's
 * AccidentDAO hold. signedInAtTheScene prepares each test: it signs in, deletes any unfinished
 * accident, mounts storage and fixes the device position. report walks the entry, photo and place
 * screens and returns the dealing screen. From there each test takes one branch: both parties
 * agree, the upload fails, the office or the claim centre handles it, or the claim is revoked.
 * takePhoto reads the shared cameraReply field, so a test must set that field before it calls
 * report.
 */
package com.dradador.jl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.matters.dao.AccidentDAO;
import com.dradador.jl.module.matters.ui.BigzoomImageUI;
import com.dradador.jl.module.profile.request.AccidentListRequest;
import com.dradador.jl.module.profile.ui.LoginUI;
import com.dradador.jl.module.quickpay.bean.CarPhotoBean;
import com.dradador.jl.module.quickpay.ui.QuickDriverInfoAlertUI;
import com.dradador.jl.module.quickpay.ui.QuickDriverInfoUI;
import com.dradador.jl.module.quickpay.ui.QuickPayAlertUI;
import com.dradador.jl.module.quickpay.ui.QuickPayCenterDealUI;
import com.dradador.jl.module.quickpay.ui.QuickPayDealUI;
import com.dradador.jl.module.quickpay.ui.QuickPayNewUI;
import com.dradador.jl.module.sys.ui.WebViewUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quick accident claim (快撤理赔): scene photos and place, then the way it is dealt with, held and listed by the server. */
@RunWith(RobolectricTestRunner.class)
public class QuickClaimTest extends ServerTestSupport {
	/**
	 * The address carried by the fake position; report waits for the place field to show it, and
	 * the accident's position and the confirmation page are checked against it.
	 */
	private static final String ADDRESS = "长春市朝阳区人民大街与解放大路交汇处";

	/** Signed in as the seed user 1 by the login screen, with no unfinished accident; the device has storage and a position. */
	@Before
	public void signedInAtTheScene() throws Exception {
		// Clears any stored session, so the sign-in below goes through the login screen.
		SharePrefManager.logout();
		LoginUI login = signIn("13800000001", "123456");
		// Without this, an unfinished accident on the phone makes the entry screen continue it
		// instead of starting a new report, as the revoke test shows.
		AccidentDAO.getInstance(login).deleteAccident();
		// Photos are written to external storage, so it is reported mounted before any camera
		// request.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		mediaStore();
		// The coordinate the server keeps is longitude first: this fix becomes "125.3245,43.8868".
		BDLocation fix = new BDLocation();
		fix.setLatitude(43.8868);
		fix.setLongitude(125.3245);
		fix.setAddrStr(ADDRESS);
		LocationClient.setDeviceLocation(fix);
	}

	@After
	public void leaveNoPosition() {
		// Clears the fixed position so it does not outlive this test.
		LocationClient.setDeviceLocation(null);
	}

	/** The next screen that from started (camera requests aside). */
	private <T extends Activity> T nextScreen(Activity from, Class<T> type) throws Exception {
		// Camera requests carry no component, so they are popped off the started queue until a
		// screen intent heads it; waitFor retries until one arrives.
		ShadowActivity shadow = shadowOf(from);
		waitFor(() -> {
			while (shadow.peekNextStartedActivity() != null && shadow.peekNextStartedActivity().getComponent() == null)
				shadow.getNextStartedActivity();
			return shadow.peekNextStartedActivity() != null;
		});
		return opened(from, type);
	}

	/** What the camera answers besides the picture it writes: nothing, or (as many camera apps) an intent. */
	private Intent cameraReply;

	/** Taps where a photo is taken; the camera writes a picture where it was asked to, and the screen compresses it. */
	private void takePhoto(Activity screen, Runnable tap) throws Exception {
		// The tap may first start another activity, such as the enlarged view in report, so
		// started requests are skipped until an image-capture one is found.
		tap.run();
		ShadowActivity.IntentForResult camera;
		do
			camera = shadowOf(screen).getNextStartedActivityForResult();
		while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()));
		// The picture goes to the path of the EXTRA_OUTPUT URI the screen chose, before the result
		// is delivered, as a real camera would do.
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(out.getPath()));
		// The wait afterwards lasts until the screen's compression dialog is no longer showing.
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, cameraReply);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The showing dialog that has this view. */
	private View dialogView(int id) throws Exception {
		// Requires a showing dialog that contains the view, so an earlier or already dismissed
		// dialog is not used.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	private JSONObject lastAccident() {
		// The newest row of the accidents table, the one that report's submit added.
		return server.table("accidents").getJSONObject(server.table("accidents").size() - 1);
	}

	/** From the entry: the three scene photos (none may be left out), the located place, submitted; the screen that follows. */
	private QuickPayDealUI report() throws Exception {
		// No unfinished accident exists here, so the start button opens a new report instead of
		// the dealing screen.
		QuickPayAlertUI alert = Robolectric.buildActivity(QuickPayAlertUI.class).setup().get();
		tap(alert.findViewById(R.id.bu_start));
		QuickPayNewUI scene = nextScreen(alert, QuickPayNewUI.class);
		ListView photos = (ListView) scene.findViewById(R.id.carListView);
		String[] missing = {"请拍车头方向照片", "请拍车尾方向照片", "请拍碰撞部位照片"};
		// Next is tapped before each photo, so each toast names the first photo still missing, in
		// row order; row i is then photographed.
		for (int i = 0; i < 3; i++) {
			tap(scene.findViewById(R.id.bu_next));
			assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
			// row copies i because the lambda needs an effectively final variable.
			int row = i;
			takePhoto(scene, () -> tapRow(photos, row));
		}
		// a photo taken is shown large, and is taken again from there
		File first = ((CarPhotoBean) photos.getAdapter().getItem(0)).getPhotoFile();
		// A row that already has a photo opens the enlarged view; its re-take result is fed back
		// to the scene, which then starts the camera that takePhoto waits for.
		takePhoto(scene, () -> {
			tapRow(photos, 0);
			Intent zoom = shadowOf(scene).getNextStartedActivityForResult().intent;
			BigzoomImageUI big = Robolectric.buildActivity(BigzoomImageUI.class, zoom).setup().get();
			tap(big.findViewById(R.id.re_take_pic));
			shadowOf(scene).receiveResult(zoom, shadowOf(big).getResultCode(), null);
		});
		// The retake must give row 0 a new file.
		assertNotEquals(first, ((CarPhotoBean) photos.getAdapter().getItem(0)).getPhotoFile());
		// The first Next after the photos moves on to the place step.
		tap(scene.findViewById(R.id.bu_next));
		EditText place = (EditText) scene.findViewById(R.id.et_address);
		// Waits until the place field is shown and filled from the fake position.
		waitFor(() -> place.isShown() && ADDRESS.equals(place.getText().toString()));
		tap(scene.findViewById(R.id.bu_next));
		// The second Next submits, and confirming its dialog creates the accident on the server.
		tap(dialogView(R.id.bu_confirm));
		return nextScreen(scene, QuickPayDealUI.class);
	}

	@Test
	public void claimAgreedByBothPartiesIsHeldAndListedForTheUser() throws Exception {
		QuickPayDealUI deal = report();
		// The accident created by report's submit; its number is what the phone keeps as the
		// unfinished accident.
		JSONObject accident = lastAccident();
		String id = accident.getString("accidentId");
		assertEquals(id, AccidentDAO.getInstance(deal).getNotDoneAccident().getNum());
		assertEquals("1", accident.getString("userId"));
		assertEquals(ADDRESS, accident.getString("position"));
		assertEquals("125.3245,43.8868", accident.getString("coordinate"));

		tap(deal.findViewById(R.id.bu_submit));
		QuickDriverInfoUI info = nextScreen(deal, QuickDriverInfoUI.class);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The user's own mobile is filled in from the signed-in account.
		assertEquals("13800000001", ((TextView) info.findViewById(R.id.et_my_mobile)).getText().toString());
		tap(info.findViewById(R.id.img_arrow1));
		// List item 1 is later shown as 变道刮擦 and stored as accidentCode 2.
		pickFromList(1);
		// Typed in lower case and with a trailing o, yet shown as 吉A12340 on the confirmation
		// page, which is the same as the other plate typed next.
		type(info, R.id.et_my_chePai, "吉a1234o");
		type(info, R.id.et_my_jsz, "220102199001011239");
		takePhoto(info, () -> tap(info.findViewById(R.id.layout_my_insurance)));
		tap(info.findViewById(R.id.bu_next));
		// Once the user's own part is accepted, the other party's responsibility already reads no
		// fault.
		assertEquals("无责", ((TextView) info.findViewById(R.id.txt_other_responbility)).getText().toString());
		type(info, R.id.et_other_mobile, "13900000009");
		type(info, R.id.et_other_chePai, "吉A12340");
		type(info, R.id.et_other_jsz, "22010219850505123X");
		takePhoto(info, () -> tap(info.findViewById(R.id.layout_other_insurance)));
		tap(info.findViewById(R.id.bu_next));
		// The plates are compared in that normal form, so 吉a1234o and 吉A12340 count as the same
		// plate and Next is refused.
		assertEquals("本人及对方的车牌不能相同，请重输", ShadowToast.getTextOfLatestToast());
		type(info, R.id.et_other_chePai, "吉B54321");
		tap(info.findViewById(R.id.bu_next));

		QuickDriverInfoAlertUI confirm = nextScreen(info, QuickDriverInfoAlertUI.class);
		// The confirmation page lists the place, the cause, both plates and both responsibilities.
		assertTrue(texts(confirm.getWindow().getDecorView()).containsAll(List.of(ADDRESS, "变道刮擦", "吉A12340", "吉B54321", "全责", "无责")));
		tap(confirm.findViewById(R.id.btn_confirm));
		tap(dialogView(R.id.bu_confirm));
		// Confirming the dialog closes all three screens of the flow together.
		assertTrue(confirm.isFinishing() && deal.isFinishing() && info.isFinishing());
		// The phone's unfinished accident is cleared only once the upload ends, hence the wait.
		waitFor(() -> AccidentDAO.getInstance(deal).getNotDoneAccident() == null);

		// A fields hold the user's own part and B fields hold the other party's.
		assertEquals(List.of("吉A12340", "吉B54321", "13800000001", "13900000009", "220102199001011239", "22010219850505123X", "变道刮擦"),
				List.of(accident.getString("lpnA"), accident.getString("lpnB"), accident.getString("telA"), accident.getString("telB"),
						accident.getString("licenseA"), accident.getString("licenseB"), accident.getString("description")));
		// handler 1 is the agreed way and accidentCode 2 the picked cause; liability 3 for A
		// against 1 for B matches full and no fault on the confirmation page.
		assertEquals(List.of(1, 2, 3, 1), List.of(accident.getIntValue("handler"), accident.getIntValue("accidentCode"),
				accident.getIntValue("liabilityA"), accident.getIntValue("liabilityB")));
		// three scene photos and both insurance marks, each held in files
		assertEquals(5, accident.getJSONArray("photos").size());
		for (int i = 0; i < 5; i++) {
			JSONObject photo = accident.getJSONArray("photos").getJSONObject(i);
			// Each photo's guid must match a row of files that holds non-empty bytes.
			JSONObject file = last("files", "guid", photo.getString("guid"));
			assertTrue(file.getString("bytes").length() > 0);
		}

		// my accident claims
		List<String> listed = new ArrayList<String>();
		// Lists the user's claims through the app's own request; onSuccess collects each
		// accidentId from the reply's list.
		new AccidentListRequest(deal, 1, 1, "", "", "", new ResultHandler() {
			@Override
			protected void onSuccess(String data) {
				for (Object o : JSON.parseObject(data).getJSONArray("list"))
					listed.add(((JSONObject) o).getString("accidentId"));
			}
		}).start();
		// Passes once the new accident's number is among those listed.
		waitFor(() -> listed.contains(id));
	}

	/** Goes on from the report to the drivers' page and fills in the user's own part. */
	private QuickDriverInfoUI ownPartFilled(QuickPayDealUI deal) throws Exception {
		// The same steps as the agreed test, but with the plate already in its normal form; it
		// returns after Next, when the other party's fields show.
		tap(deal.findViewById(R.id.bu_submit));
		QuickDriverInfoUI info = nextScreen(deal, QuickDriverInfoUI.class);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		tap(info.findViewById(R.id.img_arrow1));
		pickFromList(1);
		type(info, R.id.et_my_chePai, "吉A12340");
		type(info, R.id.et_my_jsz, "220102199001011239");
		takePhoto(info, () -> tap(info.findViewById(R.id.layout_my_insurance)));
		tap(info.findViewById(R.id.bu_next));
		return info;
	}

	@Test
	public void claimWhoseUploadFailsIsKeptToSubmitAgain() throws Exception {
		QuickPayDealUI deal = report();
		String id = lastAccident().getString("accidentId");
		QuickDriverInfoUI info = ownPartFilled(deal);
		type(info, R.id.et_other_mobile, "13900000009");
		type(info, R.id.et_other_chePai, "吉B54321");
		type(info, R.id.et_other_jsz, "22010219850505123X");
		takePhoto(info, () -> tap(info.findViewById(R.id.layout_other_insurance)));
		tap(info.findViewById(R.id.bu_next));
		QuickDriverInfoAlertUI confirm = nextScreen(info, QuickDriverInfoAlertUI.class);

		// the network is gone when the person confirms
		server.stop();
		// With the server stopped, confirming shows the failure toast and closes the progress
		// dialog, yet the accident number stays on the phone for a later submit.
		tap(confirm.findViewById(R.id.btn_confirm));
		waitFor(() -> "提交失败，请重新提交".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(id, AccidentDAO.getInstance(confirm).getNotDoneAccident().getNum());
	}

	@Test
	public void photosCountWhenTheCameraAlsoAnswersWithAnIntent() throws Exception {
		// Set before report, so every scene and insurance photo comes back with a non-null data
		// intent.
		cameraReply = new Intent();
		QuickPayDealUI deal = report();
		QuickDriverInfoUI info = ownPartFilled(deal);
		// The other party's fields show only if Next accepted the own part, which needs its
		// insurance photo to be counted.
		assertTrue(info.findViewById(R.id.et_other_mobile).isShown());
	}

	@Test
	public void claimSavedForTheOfficeStaysOnThePhoneWhenTheServerCannotBeReached() throws Exception {
		QuickPayDealUI deal = report();
		// Stopped after report has created the accident but before the office way is submitted.
		server.stop();
		// radioButton2 is the way the server stores as handler 2, as the office test shows.
		tap(deal.findViewById(R.id.radioButton2));
		tap(deal.findViewById(R.id.bu_submit));
		waitFor(() -> "提交失败，请重新提交".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
		// The failed submit leaves the same accident number on the phone.
		assertEquals(lastAccident().getString("accidentId"), AccidentDAO.getInstance(deal).getNotDoneAccident().getNum());
	}

	@Test
	public void claimCentreRefusesOneMobileForBothAndPointsToTheClaimOffices() throws Exception {
		QuickPayDealUI deal = report();
		// radioButton3 is the claim-centre way, stored as handler 3; its description shows as soon
		// as it is chosen.
		tap(deal.findViewById(R.id.radioButton3));
		assertEquals("前往快赔代办中心处理", ((TextView) deal.findViewById(R.id.txt_desc)).getText().toString());
		tap(deal.findViewById(R.id.bu_submit));
		QuickPayCenterDealUI centre = nextScreen(deal, QuickPayCenterDealUI.class);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		type(centre, R.id.et_my_jsz, "220102199001011239");
		// Using the user's own mobile for the other party makes the commit refuse with a toast,
		// and the screen stays open.
		type(centre, R.id.et_other_mobile, "13800000001");
		type(centre, R.id.et_other_jsz, "22010219850505123X");
		tap(centre.findViewById(R.id.bu_commit));
		assertEquals("本人手机和对方手机号码不能一致,请重输入", ShadowToast.getTextOfLatestToast());

		type(centre, R.id.et_other_mobile, "13900000009");
		tap(centre.findViewById(R.id.bu_commit));
		// The second commit succeeds; its dialog text holds the accident number, and its cancel
		// button is the link to the claim offices.
		TextView offices = (TextView) dialogView(R.id.bu_cancel);
		JSONObject accident = lastAccident();
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString().contains(accident.getString("accidentId")));
		assertEquals(3, accident.getIntValue("handler"));
		assertEquals("13900000009", accident.getString("telB"));
		assertEquals("理赔点查询", offices.getText().toString());
		tap(offices);
		// The link opens WebViewUI on a bundled asset page and closes both the centre and dealing
		// screens.
		Intent page = shadowOf(centre).getNextStartedActivity();
		assertEquals(WebViewUI.class.getName(), page.getComponent().getClassName());
		assertEquals("file:///android_asset/view/claims_search.html", page.getStringExtra("url"));
		assertTrue(centre.isFinishing() && deal.isFinishing());
		waitFor(() -> AccidentDAO.getInstance(deal).getNotDoneAccident() == null);
	}

	@Test
	public void claimSavedForTheOfficeKeepsItsNumber() throws Exception {
		QuickPayDealUI deal = report();
		tap(deal.findViewById(R.id.radioButton2));
		tap(deal.findViewById(R.id.bu_submit));
		// The dialog appears once the server holds the accident with handler 2, and its text
		// carries the accident number.
		View confirm = dialogView(R.id.bu_confirm);
		JSONObject accident = lastAccident();
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString().contains(accident.getString("accidentId")));
		assertEquals(2, accident.getIntValue("handler"));
		// Confirming closes the dealing screen; the phone's unfinished record is cleared after
		// that.
		tap(confirm);
		assertTrue(deal.isFinishing());
		waitFor(() -> AccidentDAO.getInstance(deal).getNotDoneAccident() == null);
	}

	@Test
	public void unfinishedClaimIsContinuedFromTheEntryAndRevoked() throws Exception {
		// The report stays unfinished on the phone, so the entry screen built next shows its
		// number and its start button leads to the dealing screen.
		report();
		JSONObject accident = lastAccident();
		QuickPayAlertUI alert = Robolectric.buildActivity(QuickPayAlertUI.class).setup().get();
		assertTrue(((TextView) alert.findViewById(R.id.txt_alert)).getText().toString().contains(accident.getString("accidentId")));
		tap(alert.findViewById(R.id.bu_start));
		QuickPayDealUI deal = nextScreen(alert, QuickPayDealUI.class);

		// The options menu is created and its item is chosen directly through the activity's
		// callbacks.
		RoboMenu menu = new RoboMenu(deal);
		deal.onCreateOptionsMenu(menu);
		MenuItem revoke = menu.getItem(0);
		assertEquals("撤销", revoke.getTitle().toString());
		deal.onOptionsItemSelected(revoke);
		// Revoking is confirmed in a dialog; afterwards the server's status is 3 and the phone
		// keeps no unfinished accident.
		tap(dialogView(R.id.btn_logout));
		waitFor(deal::isFinishing);
		assertEquals(3, accident.getIntValue("status"));
		assertNull(AccidentDAO.getInstance(deal).getNotDoneAccident());
		// the unfinished one gone, a new report begins
		nextScreen(deal, QuickPayNewUI.class);
	}
}
