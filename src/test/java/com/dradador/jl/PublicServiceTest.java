/*
 * Walks the public-service screens: violation queries for saved cars and licences, the input
 * checks on the query forms, binding and unbinding against the server's bindings table, and the
 * residence permit lookup from a scanned ID. Saved cars and licences are written straight to the
 * local database or DAO before a screen is built. Screens started by a tap are reached with opened
 * or next from the screen that started them. Menu actions go through a RoboMenu filled by the
 * activity itself, and server requests are checked through sent and server.received.
 */
package com.dradador.jl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dradador.jl.common.utils.CarManager;
import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.pubsrv.bean.CarInfo;
import com.dradador.jl.module.pubsrv.bean.DriverInfo;
import com.dradador.jl.module.pubsrv.dao.DriverInfoDAO;
import com.dradador.jl.module.pubsrv.ui.BarcodeScanUI;
import com.dradador.jl.module.pubsrv.ui.CarManagerUI;
import com.dradador.jl.module.pubsrv.ui.DriveLicenseQueryUi;
import com.dradador.jl.module.pubsrv.ui.LicenseQueryUI;
import com.dradador.jl.module.pubsrv.ui.MoreUI;
import com.dradador.jl.module.pubsrv.ui.MotorQueryUI;
import com.dradador.jl.module.pubsrv.ui.QueryResultUI;
import com.dradador.jl.module.pubsrv.ui.ResidencePermitInfoUI;
import com.dradador.jl.module.pubsrv.ui.ResidencePermitUI;
import com.dradador.jl.module.pubsrv.ui.VehicleViolationUI;
import com.dradador.jl.module.pubsrv.ui.ViolationDetailUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static java.util.Arrays.asList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vehicle and driving-licence violations, bound cars and licences, and the residence permit, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class PublicServiceTest extends ServerTestSupport {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Reads every text under the activity's decor view, so the whole window is searched.
	 */
	private static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** Taps the options-menu item with this title, as the action bar would. */
	private static void tapMenu(Activity activity, String title) {
		// A RoboMenu filled by the activity's own onCreateOptionsMenu holds items with the real
		// titles. Every item whose title matches is passed to onOptionsItemSelected, in menu
		// order.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.equals(item.getTitle().toString()))
				activity.onOptionsItemSelected(item);
		}
	}

	/** ButterKnife's debounced buttons take one tap per main-looper turn: the looper turns before the tap as well. */
	private static void tapAfterIdle(Activity activity, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		tap(activity, id);
	}

	private static int row(ListView list, String text) {
		// Each row's view is built from the adapter instead of read from the children, so rows
		// that are not laid out are searched too; returns -1 when no row has the text.
		for (int i = 0; i < list.getCount(); i++)
			if (texts(list.getAdapter().getView(i, null, list)).contains(text))
				return i;
		return -1;
	}

	private void chooseCarType(MotorQueryUI motor, int index) throws Exception {
		// The picker is tapped only once its load icon shows and the cartype request has gone out.
		// The index is a position in the dialog's list; in the input-check test, index 1 is sent
		// to the server as carType "02".
		waitFor(() -> motor.findViewById(R.id.load_bus_img).getVisibility() == View.VISIBLE && !sent("query/violation/cartype").isEmpty());
		tapAfterIdle(motor, R.id.bus_list);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	@Test
	public void queriesViolationsOfASavedCar() throws Exception {
		// The car is written to the local database under the current guid before the screen is
		// built, so VehicleViolationUI lists it on first load.
		CarManager.insertData(DBHelper.getDBHelper(app).getWritableDatabase(),
				new CarInfo("", "吉A12345", "123456", "", System.currentTimeMillis(), 0), SharePrefManager.getGuid());
		ActivityController<VehicleViolationUI> screen = Robolectric.buildActivity(VehicleViolationUI.class).setup();
		waitFor(() -> texts(screen.get()).contains("吉A12345"));
		// a rotation rebuilds the car's page from its saved state
		VehicleViolationUI home = screen.recreate().get();
		// The query row is looked up on the rebuilt activity, because the old activity's views are
		// gone after recreate.
		waitFor(() -> home.findViewById(R.id.linear_motor_info_query) != null && texts(home).contains("吉A12345"));
		tap(home.findViewById(R.id.linear_motor_info_query));
		MotorQueryUI motor = opened(home, MotorQueryUI.class);

		ListView cars = (ListView) motor.findViewById(R.id.listView);
		waitFor(() -> row(cars, "吉A12345") >= 0);
		tap(cars, "吉A12345");
		QueryResultUI result = opened(motor, QueryResultUI.class);
		waitFor(() -> texts(result).contains("机动车违反规定停放"));
		// The no-data view must stay hidden when violations were returned.
		assertFalse(result.findViewById(R.id.no_violation_data).isShown());

		ListView violations = (ListView) result.findViewById(R.id.lv_undone);
		// ListView positions count header views first, so the first violation row is at the header
		// count; with one header it is position 1.
		tap(shownRow(violations, violations.getHeaderViewsCount()));
		ViolationDetailUI detail = opened(result, ViolationDetailUI.class);
		assertTrue(texts(detail).containsAll(asList("机动车违反禁令标志指示", "人民大街与解放大路交汇处", "2026-03-02 08:15")));

		// a car with no violations says so
		CarManager.insertData(DBHelper.getDBHelper(app).getWritableDatabase(),
				new CarInfo("", "吉B67890", "654321", "", System.currentTimeMillis(), 0), SharePrefManager.getGuid());
		MotorQueryUI again = Robolectric.buildActivity(MotorQueryUI.class).setup().get();
		ListView saved = (ListView) again.findViewById(R.id.listView);
		waitFor(() -> row(saved, "吉B67890") >= 0);
		tap(saved, "吉B67890");
		QueryResultUI none = opened(again, QueryResultUI.class);
		waitFor(() -> none.findViewById(R.id.no_violation_data).isShown());
		assertEquals("暂无违法记录", text(none, R.id.no_violation_data));
	}

	@Test
	public void queriesDrivingLicenceOfASavedLicence() throws Exception {
		// The licence is stored through DriverInfoDAO with its ID and file number, which the
		// licence list shows and queries with.
		DriverInfoDAO.getInstance(app).insertData(new DriverInfo("220102199001011239", "220100123456", "", "", "", "", 0));
		ActivityController<VehicleViolationUI> screen = Robolectric.buildActivity(VehicleViolationUI.class).setup();
		waitFor(() -> texts(screen.get()).contains("220102199001011239"));
		// and the licence's page likewise
		VehicleViolationUI home = screen.recreate().get();
		waitFor(() -> home.findViewById(R.id.linear_license_query) != null && texts(home).contains("220102199001011239"));
		tap(home.findViewById(R.id.linear_license_query));
		LicenseQueryUI query = opened(home, LicenseQueryUI.class);

		ListView licences = (ListView) query.findViewById(R.id.listView);
		waitFor(() -> row(licences, "220102199001011239") >= 0);
		tap(licences, "220102199001011239");
		QueryResultUI result = opened(query, QueryResultUI.class);
		// For a licence, QueryResultUI finishes itself and forwards to DriveLicenseQueryUi, which
		// is therefore opened from it.
		assertTrue(result.isFinishing());
		DriveLicenseQueryUi licence = opened(result, DriveLicenseQueryUi.class);
		// Besides the licence fields, the wait requires the server to have received a log/use
		// request.
		waitFor(() -> texts(licence).containsAll(asList("张三", "C1", "2032-05-01", "3")) && !sent("log/use").isEmpty());
	}

	@Test
	public void queryScreensSendOnlyWhatTheirChecksAccept() throws Exception {
		MotorQueryUI motor = Robolectric.buildActivity(MotorQueryUI.class).setup().get();
		// Each failing check shows its toast: first the missing car type, then a plate one
		// character short, then a five-digit engine number. The empty check/violation/vehicle list
		// shows none of these taps reached the server.
		type(motor, R.id.et_car_num, "吉A12345");
		type(motor, R.id.et_car_engine_num, "123456");
		tapAfterIdle(motor, R.id.bus_violate_query);
		assertEquals("请选择品牌种类", ShadowToast.getTextOfLatestToast());
		chooseCarType(motor, 1);
		type(motor, R.id.et_car_num, "吉A1234");
		tapAfterIdle(motor, R.id.bus_violate_query);
		assertEquals("请输入正确车牌号码", ShadowToast.getTextOfLatestToast());
		type(motor, R.id.et_car_num, "吉A12345");
		type(motor, R.id.et_car_engine_num, "12345");
		tapAfterIdle(motor, R.id.bus_violate_query);
		assertEquals("发动机号码不足六位", ShadowToast.getTextOfLatestToast());
		assertTrue(sent("check/violation/vehicle").isEmpty());
		type(motor, R.id.et_car_engine_num, "123456");
		tapAfterIdle(motor, R.id.bus_violate_query);
		waitFor(() -> motor.findViewById(R.id.motoquery_message).getVisibility() == View.VISIBLE);
		// The last received request is the vehicle check. Its license field drops the leading
		// character, so 吉A12345 goes out as A12345, and type index 1 goes out as carType 02.
		JSONObject check = server.received.get(server.received.size() - 1);
		assertEquals("A12345", check.getJSONObject("body").getString("license"));
		assertEquals("02", check.getJSONObject("body").getString("carType"));

		LicenseQueryUI licence = Robolectric.buildActivity(LicenseQueryUI.class).setup().get();
		// A 17-character licence number and then an 11-digit file number are each refused with a
		// toast; the empty check/violation/driver list shows neither reached the server.
		type(licence, R.id.et_license_num, "22010219900101123");
		type(licence, R.id.et_case_num, "220100123456");
		tapAfterIdle(licence, R.id.license_violate_query);
		assertEquals("驾驶证号码不足18位", ShadowToast.getTextOfLatestToast());
		type(licence, R.id.et_license_num, "220102199001011239");
		type(licence, R.id.et_case_num, "22010012345");
		tapAfterIdle(licence, R.id.license_violate_query);
		assertEquals("驾驶证档案编号不足12位", ShadowToast.getTextOfLatestToast());
		assertTrue(sent("check/violation/driver").isEmpty());
		type(licence, R.id.et_case_num, "220100123456");
		tapAfterIdle(licence, R.id.license_violate_query);
		waitFor(() -> licence.findViewById(R.id.licensequery_message).getVisibility() == View.VISIBLE);
	}

	@Test
	public void queryButtonComesBackWhenTheScreenIsLeftDuringItsCountdown() throws Exception {
		ActivityController<MotorQueryUI> controller = Robolectric.buildActivity(MotorQueryUI.class).setup();
		MotorQueryUI motor = controller.get();
		chooseCarType(motor, 1);
		type(motor, R.id.et_car_num, "吉A12345");
		type(motor, R.id.et_car_engine_num, "123456");
		tapAfterIdle(motor, R.id.bus_violate_query);
		waitFor(() -> motor.findViewById(R.id.motoquery_message).getVisibility() == View.VISIBLE);
		// After a query the button stays disabled while its countdown runs.
		assertFalse(motor.findViewById(R.id.bus_violate_query).isEnabled());
		// The screen is left and resumed mid-countdown; after 15 seconds of looper time the button
		// must be enabled again.
		controller.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertTrue(motor.findViewById(R.id.bus_violate_query).isEnabled());
	}

	@Test
	public void bindsAndUnbindsCarsAndLicences() throws Exception {
		// The seeded bindings are counted first, so each add and delete is checked as a change of
		// one against this baseline.
		int seeded = server.table("bindings").size();
		// started as ProfileSettingUI and InfoBindUI start it
		Intent intent = new Intent(app, CarManagerUI.class).putExtra("type", app.getString(R.string.car_manager));
		ActivityController<CarManagerUI> cars = Robolectric.buildActivity(CarManagerUI.class, intent).setup();
		tapMenu(cars.get(), "添加");
		MotorQueryUI motor = opened(cars.get(), MotorQueryUI.class);
		chooseCarType(motor, 0);
		type(motor, R.id.et_car_num, "吉B67890");
		type(motor, R.id.et_car_engine_num, "654321");
		tapMenu(motor, "保存");
		// The wait on isFinishing comes before the table count, because saving binds on the server
		// and then closes the screen.
		waitFor(motor::isFinishing);
		assertEquals(seeded + 1, server.table("bindings").size());
		// Pausing and resuming the manager makes its list show the new car before its row is
		// looked up.
		cars.pause().resume();
		ListView carList = (ListView) cars.get().findViewById(R.id.lv_bind);
		int carRow = row(carList, "吉B67890");
		tap(shownRow(carList, carRow).findViewById(R.id.bu_delete));
		// The delete is finished only when both the server table is back to the baseline and the
		// car's row has left the list.
		waitFor(() -> server.table("bindings").size() == seeded && row(carList, "吉B67890") < 0);

		// the licence manager, from the violation screen's management centre
		VehicleViolationUI home = Robolectric.buildActivity(VehicleViolationUI.class).setup().get();
		tap(home.findViewById(R.id.btn_more));
		MoreUI more = opened(home, MoreUI.class);
		tap(more.findViewById(R.id.view_license_manager));
		// The licence manager's intent comes from MoreUI's own started-activity queue and builds
		// the same CarManagerUI class as the car manager.
		Intent licenceIntent = shadowOf(more).getNextStartedActivity();
		ActivityController<CarManagerUI> licences = Robolectric.buildActivity(CarManagerUI.class, licenceIntent).setup();
		// Local licences are cleared after the screen is built, so the resume that follows shows
		// the empty text.
		for (DriverInfo old : DriverInfoDAO.getInstance(app).getAllDriverInfo())
			DriverInfoDAO.getInstance(app).deleteDataById(old.getLicense());
		licences.pause().resume();
		assertEquals(View.VISIBLE, licences.get().findViewById(R.id.txt_bind_empty).getVisibility());
		tapMenu(licences.get(), "添加");
		LicenseQueryUI query = opened(licences.get(), LicenseQueryUI.class);
		// A licence number differing only in its last digit is refused with a toast, and the
		// screen stays open for the next try.
		type(query, R.id.et_license_num, "220102199001011238");
		type(query, R.id.et_case_num, "220100123457");
		tapMenu(query, "保存");
		assertEquals("请输入正确的驾驶证号", ShadowToast.getTextOfLatestToast());
		// the licence with a file number not its own is refused
		type(query, R.id.et_license_num, "220102199001011239");
		tapMenu(query, "保存");
		waitFor(query::isFinishing);
		// This refusal comes after the screen finishes: a not-found toast shows and the bindings
		// table is unchanged.
		assertEquals("未查询到该驾驶证", ShadowToast.getTextOfLatestToast());
		assertEquals(seeded, server.table("bindings").size());
		tapMenu(licences.get(), "添加");
		query = opened(licences.get(), LicenseQueryUI.class);
		type(query, R.id.et_license_num, "220102199001011239");
		type(query, R.id.et_case_num, "220100123456");
		tapMenu(query, "保存");
		waitFor(query::isFinishing);
		licences.pause().resume();
		ListView licenceList = (ListView) licences.get().findViewById(R.id.lv_bind);
		assertEquals(View.GONE, licences.get().findViewById(R.id.txt_bind_empty).getVisibility());
		tap(shownRow(licenceList, row(licenceList, "220102199001011239")).findViewById(R.id.bu_delete));
		// A list count of 0 holds because local licences were cleared earlier, leaving this one as
		// the only entry.
		waitFor(() -> server.table("bindings").size() == seeded && licenceList.getCount() == 0);
		assertEquals(View.VISIBLE, licences.get().findViewById(R.id.txt_bind_empty).getVisibility());
	}

	@Test
	public void queriesAScannedResidencePermit() throws Exception {
		ResidencePermitUI permit = Robolectric.buildActivity(ResidencePermitUI.class).setup().get();
		// The scan button starts an ACTION_SCAN intent. Returning RESULT_OK with a SCAN_RESULT
		// extra fills the ID field with the scanned value.
		tap(permit.findViewById(R.id.bt_chaxun_code));
		Intent scan = shadowOf(permit).getNextStartedActivity();
		assertEquals(BarcodeScanUI.ACTION_SCAN, scan.getAction());
		shadowOf(permit).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(BarcodeScanUI.SCAN_RESULT, "220102198808081233"));
		assertEquals("220102198808081233", ((EditText) permit.findViewById(R.id.IDNum)).getText().toString());
		tap(permit.findViewById(R.id.bt_chaxun_normal));
		// The second tap runs the query for the scanned ID and must open the permit details with
		// the person's fields and permit states.
		ResidencePermitInfoUI info = next(permit, ResidencePermitInfoUI.class);
		assertTrue(texts(info).containsAll(asList("王五", "男", "已制证", "居住中")));

		// An ID the server has no permit for yields a toast instead of a details screen.
		type(permit, R.id.IDNum, "220102199001011239");
		tap(permit.findViewById(R.id.bt_chaxun_normal));
		waitFor(() -> "未查询到居住证信息".equals(ShadowToast.getTextOfLatestToast()));
	}
}
