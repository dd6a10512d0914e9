/*
 * Drives the reports reached from the home screen against the test server from ServerTestSupport
 * and checks what the server stored: a clue with photos and a video, a 12389 report by a person
 * and by a company, the blocking-car request and its hours, and the police one-key check with its
 * pushed results. loggedOut logs out and mounts storage, and each test signs in through
 * signedInApp as the user it needs. The static helpers here tap list and alert dialogs and then
 * idle the main looper, so the clicks' posted work has run before anything is read. The default
 * time zone is saved before each test and restored after it, because localHour replaces it to test
 * the move-car hours at noon or at night.
 */
package com.dradador.jl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.check.ui.CheckActivity;
import com.dradador.jl.module.clusereport.CluserReportActivity;
import com.dradador.jl.module.clusereport.PlayVideoActivity;
import com.dradador.jl.module.clusereport.RecordVideoUi;
import com.dradador.jl.module.jpush.ui.PushMessageDetail;
import com.dradador.jl.module.jpush.ui.PushMessageUi;
import com.dradador.jl.module.matters.ui.BigzoomImageUI;
import com.dradador.jl.module.movecar.ui.MoveCarUI;
import com.dradador.jl.module.report.ReportActivity;
import com.dradador.jl.module.report.ReportSecondActivity;
import com.dradador.jl.module.sys.ui.MainUI;
import com.dradador.jl.module.sys.ui.WebViewUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reports from the home page: a clue with a photo and a video, a 12389 report, a blocking car, the one-key check and its pushed result. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends ServerTestSupport {
	/**
	 * The device's zone as it was before the test; localHour computes from it and restore puts it
	 * back.
	 */
	private TimeZone zone;

	@Before
	public void loggedOut() {
		// A stored session is cleared, so each test signs in as the user it needs, or stays signed
		// out as the night test does.
		SharePrefManager.logout();
		zone = TimeZone.getDefault();
		mediaStore();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void restore() {
		// Puts back the zone that localHour may have replaced, and clears the fake position that
		// two tests set.
		TimeZone.setDefault(zone);
		LocationClient.setDeviceLocation(null);
	}

	/** Puts the local hour that the app's Calendar reads at hour, on the same day, by the device's time zone. */
	private void localHour(int hour) {
		// The zone's current offset is shifted by the hour difference in milliseconds: at 09:00 in
		// a UTC+8 zone, hour 12 gives UTC+11, so Calendar then reads 12:00.
		Calendar now = Calendar.getInstance(zone);
		TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(now.getTimeInMillis()) + (hour - now.get(Calendar.HOUR_OF_DAY)) * 3600000, "GMT"));
	}

	private static void tap(Dialog dialog, int id) {
		tap(dialog.findViewById(id));
	}

	/** Picks an item of the list dialog that the screen shows. */
	private static void pick(int item) {
		// Idling the main looper runs the click's posted work before the test reads its result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view until the list dialog it opens has items (they come from the server; before they arrive the dialog has no list at all). */
	private void listDialog(Activity screen, int id) throws Exception {
		// Each attempt taps again, because a tap before the server's items arrive shows a dialog
		// with no list; the wait ends when the latest dialog shows at least one item.
		waitFor(() -> {
			tap(screen, id);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog.isShowing() && dialog.getListView() != null && dialog.getListView().getAdapter() != null && dialog.getListView().getAdapter().getCount() > 0;
		});
	}

	private static void button(int which) {
		// which is BUTTON_POSITIVE or BUTTON_NEGATIVE of the latest alert; the looper is then run
		// so the click takes effect.
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(which));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps that item of the home grid. */
	private static void tapGrid(MainUI main, String title) {
		GridView grid = (GridView) main.findViewById(R.id.grid);
		// Cells are found by title because which cells show depends on the user and the hour.
		int i = gridTitles(grid).indexOf(title);
		assertTrue(title + " not on the home grid", i >= 0);
		tapRow(grid, i);
	}

	/** What the camera does: a picture in the file that the screen asked for, and RESULT_OK. */
	private static void takePhoto(Activity screen) throws Exception {
		// Unlike QuickClaimTest's version, this expects the camera to be the next activity started
		// for a result, and it answers with no data.
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(output.getPath()));
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
	}

	@Test
	public void reportsClueWithPhotoAndVideo() throws Exception {
		MainUI main = signedInApp("13800000001", "123456");
		tap(main, R.id.layout_xiansuo);
		CluserReportActivity clue = next(main, CluserReportActivity.class);
		// The first-level department list is requested as soon as the screen opens.
		waitFor(() -> !sent("complaint/dept/first").isEmpty());

		tap(clue, R.id.btn_publish);
		// Publishing with no title is refused before anything else is checked.
		assertEquals("主题不能为空", ShadowToast.getTextOfLatestToast());
		type(clue, R.id.edit_title, "人民广场附近有人贩卖假证");
		type(clue, R.id.edit_content, "每天傍晚在人民广场东侧出没");
		// 200 minus the 13 characters of the content leaves 187.
		assertEquals("还可输入187字（共200字）", text(clue, R.id.show_text_last));

		// 长春市公安局 has branches: the branch field shows, and the branch is required
		listDialog(clue, R.id.city_police);
		// Item 0 has branches, so the branch field appears and becomes required.
		pick(0);
		waitFor(() -> clue.findViewById(R.id.city_fengju).isShown());
		tap(clue, R.id.btn_publish);
		assertEquals("接受部门分局不能为空", ShadowToast.getTextOfLatestToast());
		// The missing branch is caught on the phone; nothing reaches addComplaint.
		assertTrue(sent("complaint/addComplaint").isEmpty());
		listDialog(clue, R.id.city_fengju);
		pick(1);
		// Branch item 1 is what puts deptId 220104000000 on the report.
		assertEquals("朝阳区分局", text(clue, R.id.city_fengju));

		// a photo from the camera, through the grid's add cell
		GridView photos = (GridView) clue.findViewById(R.id.image_girde);
		// Cell 0 is the add cell: the negative button of its dialog starts the camera and the
		// positive one the gallery. Each photo adds a cell, so the counts 2 and 3 include the add
		// cell.
		tapRow(photos, 0);
		button(AlertDialog.BUTTON_NEGATIVE);
		takePhoto(clue);
		waitFor(() -> photos.getAdapter().getCount() == 2);
		// and one from the gallery
		tapRow(photos, 1);
		button(AlertDialog.BUTTON_POSITIVE);
		pickFromGallery(clue, new File(clue.getCacheDir(), "picked.jpg"));
		waitFor(() -> photos.getAdapter().getCount() == 3);

		// a video from the recording screen, on a device with a back camera (the recorder writes the file it was given)
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		// Camera 0 is registered as facing back, with a QUALITY_HIGH profile, before the recording
		// screen is built.
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(0, 0, 1, 2, 2000000, 30, 640, 480, 3, 64000, 44100, 1));
		tap(clue, R.id.im_video);
		// The negative button of the video dialog chooses recording.
		button(AlertDialog.BUTTON_NEGATIVE);
		Intent recording = shadowOf(clue).getNextStartedActivityForResult().intent;
		RecordVideoUi record = Robolectric.buildActivity(RecordVideoUi.class, recording).setup().get();
		tap(record, R.id.stop);
		// The file is written at the path the recording screen returned, and it is given one frame
		// so the clue screen can size it and preview it.
		String video = shadowOf(record).getResultIntent().getStringExtra("filepath");
		new File(video).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(video)) {
			out.write(new byte[2048]);
		}
		ShadowMediaMetadataRetriever.addFrame(video, 1, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		shadowOf(clue).receiveResult(recording, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
		// 2048 bytes shows as 1 against the 20M limit.
		assertEquals("(1/20M)", text(clue, R.id.video_size));
		waitFor(() -> clue.findViewById(R.id.video_replay_layout).isShown());
		tap(clue, R.id.im_videoplay);
		PlayVideoActivity play = next(clue, PlayVideoActivity.class);
		assertEquals(video, shadowOf((VideoView) play.findViewById(R.id.videoview)).getVideoPath());

		// Publishing uploads the two photos and the video, which gives the three attachments
		// checked below.
		tap(clue, R.id.btn_publish);
		waitFor(clue::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JSONObject report = last("complaints", "kind", "clue");
		// u-0001 is the guid of the signed-in user 13800000001.
		assertEquals("u-0001", report.getString("userGuid"));
		assertEquals("人民广场附近有人贩卖假证", report.getString("sxmc"));
		assertEquals("220104000000", report.getString("deptId"));
		assertEquals(3, report.getJSONArray("attachments").size());
		assertTrue(server.table("files").toString().contains(new File(video).getName()));
		assertTrue(server.table("files").toString().contains("picked.jpg"));
	}

	@Test
	public void files12389ReportThroughTheGate() throws Exception {
		MainUI main = signedInApp("13800000001", "123456");
		tap(main, R.id.layout_12389);
		ReportActivity first = next(main, ReportActivity.class);
		assertEquals("张三", text(first, R.id.tv_report_name));
		// Only the first six digits and the last digit of the 18-character ID number are shown.
		assertEquals("220102***********9", text(first, R.id.tv_report_code));
		listDialog(first, R.id.layout_policecatagory);
		pick(1);
		// Item 1 is stored as jzmc 2-户政管理, its code joined to its name.
		assertEquals("户政管理", text(first, R.id.et_police_type));
		type(first, R.id.et_reported_name, "王某");
		type(first, R.id.et_reported_count, "1");
		tap(first, R.id.btn_next);

		ReportSecondActivity second = next(first, ReportSecondActivity.class);
		// The second page checks the title first and then the facts; neither refusal sends
		// anything to proinfo/center.
		tap(second, R.id.btn_commit);
		assertEquals("请输入事项名称", ShadowToast.getTextOfLatestToast());
		type(second, R.id.et_sxmc, "办理户口时索要好处费");
		tap(second, R.id.btn_commit);
		assertEquals("请输入基本事实经过", ShadowToast.getTextOfLatestToast());
		assertTrue(sent("complaint/proinfo/center").isEmpty());
		// The date picker's done button keeps today's date, which jbsxTime then holds.
		tap(second, R.id.layout_date);
		tap(ShadowDialog.getLatestDialog(), R.id.txt_done);
		type(second, R.id.et_jbsjjg, "2026年3月在户籍窗口办理落户时被索要好处费");
		tap(second, R.id.btn_commit);

		waitFor(() -> "12389举报成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		button(AlertDialog.BUTTON_POSITIVE);
		// The success alert's positive button closes both report pages.
		assertTrue(second.isFinishing() && first.isFinishing());
		JSONObject report = last("complaints", "kind", "12389");
		assertEquals("u-0001", report.getString("userGuid"));
		assertEquals("办理户口时索要好处费", report.getString("sxmc"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), report.getString("jbsxTime"));
		assertEquals("2-户政管理", report.getString("jzmc"));
		assertEquals("王某", report.getString("bjbrxm"));
		// unitNumber carries the full ID number, unmasked.
		assertEquals("220102199001011239", report.getString("unitNumber"));
	}

	@Test
	public void companyFiles12389ReportWithItsCorporateIdCard() throws Exception {
		// A company user, type 1, added to the users table for this test only; the page masks its
		// corporateIdCard and the report sends that number.
		JSONObject company = new JSONObject();
		company.put("id", 3);
		company.put("guid", "u-0003");
		company.put("loginId", "13800000003");
		company.put("password", "123456");
		company.put("mobile", "13800000003");
		company.put("realName", "长春市宏达商贸有限公司");
		company.put("orgId", "12345678-9");
		company.put("corporate", "王五");
		company.put("corporateIdCard", "220102198003031234");
		company.put("address", "吉林省-长春市-朝阳区-人民大街9号");
		company.put("type", 1);
		company.put("userSrc", 1);
		company.put("unit", 0);
		company.put("isConfirm", true);
		company.put("identifystatus", 1);
		server.table("users").add(company);
		MainUI main = signedInApp("13800000003", "123456");
		tap(main, R.id.layout_12389);
		ReportActivity first = next(main, ReportActivity.class);
		// The masked code ends in 4, the last digit of corporateIdCard.
		assertEquals("220102***********4", text(first, R.id.tv_report_code));
		listDialog(first, R.id.layout_policecatagory);
		pick(1);
		type(first, R.id.et_reported_name, "王某");
		type(first, R.id.et_reported_count, "1");
		tap(first, R.id.btn_next);

		ReportSecondActivity second = next(first, ReportSecondActivity.class);
		type(second, R.id.et_sxmc, "办理特种行业许可时索要好处费");
		tap(second, R.id.layout_date);
		tap(ShadowDialog.getLatestDialog(), R.id.txt_done);
		type(second, R.id.et_jbsjjg, "2026年3月在治安窗口办理许可时被索要好处费");
		tap(second, R.id.btn_commit);
		waitFor(() -> "12389举报成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		assertEquals("220102198003031234", last("complaints", "kind", "12389").getString("unitNumber"));
	}

	@Test
	public void asksForBlockingCarToBeMovedInItsHours() throws Exception {
		// Noon falls within the move-car hours.
		localHour(12);
		BDLocation here = new BDLocation();
		here.setAddrStr("吉林省长春市朝阳区人民大街1号");
		LocationClient.setDeviceLocation(here);
		MainUI main = signedInApp("13800000001", "123456");
		// The one-key check is not on this user's grid.
		assertFalse(gridTitles((GridView) main.findViewById(R.id.grid)).contains("一键核查"));
		tapGrid(main, "堵路移车");
		MoveCarUI move = next(main, MoveCarUI.class);
		// The car type shows its default once the types have loaded; pick(1) then changes it.
		waitFor(() -> "大型汽车".equals(text(move, R.id.txt_car_type)));
		assertEquals("吉林省长春市朝阳区人民大街1号", text(move, R.id.et_location));
		assertEquals("13800000001", text(move, R.id.et_mobile));
		type(move, R.id.et_chePai, "吉A12345");
		tap(move, R.id.linear_car_type);
		pick(1);
		assertEquals("小型汽车", text(move, R.id.txt_car_type));

		tap(move, R.id.bu_commit);
		// A photo is required before commit.
		assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());
		tap(move, R.id.layout_take_photo);
		takePhoto(move);
		// with a photo taken, the same place shows it, and 重新拍照 there takes another
		tap(move, R.id.layout_take_photo);
		// With a photo taken, the same tap opens the enlarged view instead of the camera.
		Intent preview = shadowOf(move).getNextStartedActivityForResult().intent;
		BigzoomImageUI zoom = Robolectric.buildActivity(BigzoomImageUI.class, preview).setup().get();
		tap(zoom, R.id.re_take_pic);
		shadowOf(move).receiveResult(preview, shadowOf(zoom).getResultCode(), null);
		takePhoto(move);
		tap(move, R.id.bu_commit);
		waitFor(move::isFinishing);
		assertEquals("请求已提交，请耐心等待处理结果！", ShadowToast.getTextOfLatestToast());
		// Exactly one submission is made, although a photo was taken twice.
		assertEquals(1, sent("movecar/report").size());
		JSONObject report = last("submissions", "path", "movecar/report");
		// carNo is sent without the province character, and item 1, 小型汽车, is sent as carTypeId 02.
		assertEquals("A12345", report.getString("carNo"));
		assertEquals("02", report.getString("carTypeId"));
		assertEquals("吉林省长春市朝阳区人民大街1号", report.getString("address"));
		assertEquals("张三", report.getString("reportName"));
		assertEquals("13800000001", report.getString("reportMobile"));
		// The image field names a file held in the files table.
		assertTrue(server.table("files").toString().contains(report.getString("image")));
	}

	@Test
	public void moveCarTakesThePhotoOfACameraThatAlsoReturnsAnIntent() throws Exception {
		localHour(12);
		BDLocation here = new BDLocation();
		here.setAddrStr("吉林省长春市朝阳区人民大街1号");
		LocationClient.setDeviceLocation(here);
		MainUI main = signedInApp("13800000001", "123456");
		tapGrid(main, "堵路移车");
		MoveCarUI move = next(main, MoveCarUI.class);
		waitFor(() -> "大型汽车".equals(text(move, R.id.txt_car_type)));
		type(move, R.id.et_chePai, "吉A12345");
		tap(move, R.id.layout_take_photo);
		Intent camera = shadowOf(move).getNextStartedActivityForResult().intent;
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(output.getPath()));
		// Unlike takePhoto, the result carries an intent whose data is the output URI.
		shadowOf(move).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(output));
		tap(move, R.id.bu_commit);
		waitFor(move::isFinishing);
		assertEquals(1, sent("movecar/report").size());
	}

	@Test
	public void moveCarIsClosedAtNight() throws Exception {
		// 23:00 lies in the closed period from 22:00 to 7:00.
		localHour(23);
		// Started without signing in; the tap only brings up the notice dialog.
		MainUI main = startApp().get();
		tapGrid(main, "堵路移车");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("堵路移车功能在晚22:00-至早7:00间不提供服务"));
		// No screen is started.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void policeUserChecksIdNumberAndPlate() throws Exception {
		// the seed's police user (unit 3), real-name confirmed for this run
		for (Object o : server.table("users"))
			if ("u-0002".equals(((JSONObject) o).getString("guid")))
				((JSONObject) o).put("isConfirm", true);
		// The police user's grid shows the one-key check.
		MainUI main = signedInApp("13800000002", "654321");
		tapGrid(main, "一键核查");
		CheckActivity check = next(main, CheckActivity.class);

		// An empty number and a number with a wrong last digit are both refused on the phone;
		// nothing reaches check/idNum.
		tap(check, R.id.btncheckid);
		assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
		type(check, R.id.edtidnum, "220102199001011238");
		tap(check, R.id.btncheckid);
		assertEquals("身份证号码有误", ShadowToast.getTextOfLatestToast());
		assertTrue(sent("check/idNum").isEmpty());
		type(check, R.id.edtidnum, "220102199001011239");
		tap(check, R.id.btncheckid);
		waitFor(() -> "提交成功，核查结果将推送到消息中心".equals(text(check, R.id.check_id_number_tv)));
		// The button cannot be clicked again after a check has been sent.
		assertFalse(check.findViewById(R.id.btncheckid).isClickable());

		ViewGroup tabs = (ViewGroup) check.findViewById(R.id.indicator_check);
		assertEquals("车牌号核查", ((TextView) tabs.getChildAt(1)).getText().toString());
		// Tapping the second tab moves the pager to page 1.
		tap(tabs.getChildAt(1));
		assertEquals(1, ((ViewPager) check.findViewById(R.id.viewpager_check)).getCurrentItem());
		type(check, R.id.check_plate_number, "吉A12345");
		tap(check, R.id.check_plate);
		waitFor(() -> "提交成功，核查结果将推送到消息中心".equals(text(check, R.id.check_plate_number_tv)));

		// The server keeps each check as a submission, with an sn that the push below refers to.
		JSONObject id = last("submissions", "path", "check/idNum"), plate = last("submissions", "path", "check/vehicleNum");
		assertEquals("220102199001011239", id.getString("idNum"));
		assertEquals("APP", id.getString("pushType"));
		assertEquals("A12345", plate.getString("vehicleNum"));

		// the police answer each check by a 查询结果 push with its sn; opened from the message centre, it shows the check's result page
		push("身份证号核查结果", "{\"type\":4,\"sn\":\"" + id.getString("sn") + "\",\"action\":\"idNum\"}");
		push("车牌号核查结果", "{\"type\":4,\"sn\":\"" + plate.getString("sn") + "\",\"action\":\"vehicleNum\"}");
		assertTrue(resultPage(main, "身份证号核查结果").contains("张三"));
		String violations = resultPage(main, "车牌号核查结果");
		assertTrue(violations, violations.contains("机动车违反禁令标志指示") && violations.contains("机动车违反规定停放"));
	}

	@Test
	public void leavingTheCheckBeforeItsCountdownEndsKeepsTheAppRunning() throws Exception {
		for (Object o : server.table("users"))
			if ("u-0002".equals(((JSONObject) o).getString("guid")))
				((JSONObject) o).put("isConfirm", true);
		MainUI main = signedInApp("13800000002", "654321");
		tapGrid(main, "一键核查");
		// The check screen is built here through a controller so that the test can pause, stop and
		// destroy it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		ActivityController<CheckActivity> screen = Robolectric.buildActivity(CheckActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		CheckActivity check = screen.get();
		type(check, R.id.edtidnum, "220102199001011239");
		tap(check, R.id.btncheckid);
		waitFor(() -> "提交成功，核查结果将推送到消息中心".equals(text(check, R.id.check_id_number_tv)));
		tap(((ViewGroup) check.findViewById(R.id.indicator_check)).getChildAt(1));
		type(check, R.id.check_plate_number, "吉A12345");
		tap(check, R.id.check_plate);
		waitFor(() -> "提交成功，核查结果将推送到消息中心".equals(text(check, R.id.check_plate_number_tv)));

		// back through the title bar while both buttons still count down; the system then destroys the screen
		shadowOf(check).clickMenuItem(android.R.id.home);
		// The home button in the title bar finishes the screen.
		assertTrue(check.isFinishing());
		screen.pause().stop().destroy();
		// Sixteen seconds of main-looper time let both countdowns run out after the screen is
		// destroyed; the test needs only this to complete and the screen to stay destroyed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertTrue(check.isDestroyed());
	}

	/** Opens the message of that title from the message centre: the page served where the result screen's web view points. */
	private static String resultPage(MainUI main, String title) throws Exception {
		// The home screen's message icon opens the message centre; the unread message with this
		// title leads to a detail screen and from there to a web view.
		tap(main, R.id.img_message);
		PushMessageUi centre = opened(main, PushMessageUi.class);
		tap(unreadList(centre), title);
		WebViewUI result = opened(opened(centre, PushMessageDetail.class), WebViewUI.class);
		// served gives the test server's page for the URL that the web view last loaded.
		return served(shadowOf((WebView) result.findViewById(R.id.webview)).getLastLoadedUrl(), null);
	}
}
