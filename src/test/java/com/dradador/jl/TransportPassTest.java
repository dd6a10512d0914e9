/*
 * Walks the four-screen transport-pass application under Robolectric, checking at each step that
 * next refuses empty input with a toast before the fields are filled and the following screen is
 * taken up. The first test then reads the saved row from the server's projects table and matches
 * it against the typed values, the chosen goods and the uploaded photo ids. The second adds ten
 * materials to passportMaterials so the photo button used sits on the last row of a longer list.
 * The third stores one template of each kind through the DAOs and has each step pick it back. Row
 * counts taken before a run let the assertions find new rows by index whatever the tables already
 * hold.
 */
package com.dradador.jl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradador.jl.module.matters.bean.ApplyAddress;
import com.dradador.jl.module.matters.bean.ApplyUserInfo;
import com.dradador.jl.module.matters.bean.CarInfo;
import com.dradador.jl.module.matters.dao.ApplyAddressDao;
import com.dradador.jl.module.matters.dao.ApplyUserDao;
import com.dradador.jl.module.matters.dao.CarInfoDao;
import com.dradador.jl.module.matters.ui.TxzDeclareFourthUI;
import com.dradador.jl.module.matters.ui.TxzDeclareFristUI;
import com.dradador.jl.module.matters.ui.TxzDeclareSecondUI;
import com.dradador.jl.module.matters.ui.TxzDeclareThirdUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The transport pass, from the host's launch of its first step to the application the server holds. */
@RunWith(RobolectricTestRunner.class)
public class TransportPassTest extends ServerTestSupport {

	/** Taps next and checks that the step shows its own message and opens no other step. */
	private static void refusesEmpty(Activity activity, int button, String message) {
		// peekNextStartedActivity reads without removing, so a null here means the tap started no
		// activity at all.
		tap(activity.findViewById(button));
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}

	@Test
	public void fourStepsSaveAnApplicationListedUnderTheUser() throws Exception {
		// The project saved at the end must carry this account's id, u-0001, as its userGuid.
		signInWithoutScreen("13800000001", "123456");
		// External storage is reported as mounted for the photo steps further down.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Counts before the run: the new project is later read at index projects and the second
		// upload at files + 1.
		int files = server.table("files").size(), projects = server.table("projects").size();
		// The wait below expects the brigade for this department id to be shown in the first step.
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), TxzDeclareFristUI.class)
				.putExtra("caseId", "m-txz").putExtra("deptId", "220100000000");
		TxzDeclareFristUI first = Robolectric.buildActivity(TxzDeclareFristUI.class, launch).setup().get();
		// The brigade text is only awaited here, since it is not set yet when setup returns.
		waitFor(() -> "长春市公安局交警支队一大队".equals(((TextView) first.findViewById(R.id.txt_select_brigade)).getText().toString()));
		// With the form empty, the unit is the first rule checked.
		refusesEmpty(first, R.id.bu_next, "请填写申请单位");

		type(first, R.id.et_unit, "长春宏达物流有限公司");
		type(first, R.id.et_phone, "0431-88886666");
		type(first, R.id.et_person, "王五");
		type(first, R.id.et_content, "运送建材进入市区");
		// Each poll taps again, so the loop ends on the first tap that leaves a dialog holding
		// btn_confirm.
		waitFor(() -> {
			tap(first.findViewById(R.id.txt_goods));
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null;
		});
		Dialog goods = ShadowDialog.getLatestDialog();
		ListView goodsList = (ListView) goods.findViewById(R.id.list);
		// Rows 0 and 1 are ticked; the field then lists their names in row order, each followed by
		// ';'.
		tapRow(goodsList, 0);
		tapRow(goodsList, 1);
		tap(goods.findViewById(R.id.btn_confirm));
		assertEquals("建筑材料;生鲜农产品;", ((TextView) first.findViewById(R.id.txt_goods)).getText().toString());
		// Filled text and goods are not enough: the empty dates are the next rule checked.
		refusesEmpty(first, R.id.bu_next, "申请时间不能为空");
		// txt_done accepts each picker's preset value, so both dates get set without choosing one.
		for (int id : new int[]{R.id.img_day_from, R.id.img_day_to}) {
			tap(first.findViewById(id));
			tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_done));
		}
		tap(first.findViewById(R.id.bu_next));

		TxzDeclareSecondUI second = next(first, TxzDeclareSecondUI.class);
		refusesEmpty(second, R.id.bu_next, "请输入车牌号");
		type(second, R.id.et_car_num, "吉A12345");
		type(second, R.id.et_driver_name, "赵六");
		type(second, R.id.et_driver_num, "220102198001011234");
		tap(second.findViewById(R.id.bu_next));

		TxzDeclareThirdUI third = next(second, TxzDeclareThirdUI.class);
		refusesEmpty(third, R.id.bu_next, "请輸入起点地址");
		type(third, R.id.et_start, "长春市绿园区");
		type(third, R.id.et_half_way, "人民大街");
		type(third, R.id.et_arrive, "长春市南关区");
		tap(third.findViewById(R.id.bu_next));

		TxzDeclareFourthUI fourth = next(third, TxzDeclareFourthUI.class);
		ListView materials = (ListView) fourth.findViewById(R.id.list);
		// The loop below uploads to exactly two rows, so it waits until two are shown.
		waitFor(() -> materials.getChildCount() == 2);
		// With no photo uploaded yet, apply is refused.
		refusesEmpty(fourth, R.id.bu_apply, "请上传照片");
		for (int i = 0; i < 2; i++) {
			View row = materials.getChildAt(i);
			tap(row.findViewById(R.id.bu_photo));
			// bu_check_picture is the popup choice that is followed by pickFromGallery handing
			// back a cache file.
			tap(popup().getContentView().findViewById(R.id.bu_check_picture));
			pickFromGallery(fourth, new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".jpg"));
			// A copy of i that the lambda can capture, as it may not capture the changing loop
			// variable.
			int position = i;
			waitFor(() -> "100%".equals(((TextView) materials.getChildAt(position).findViewById(R.id.txt_progress)).getText().toString()));
		}
		// Each of the two uploads adds one row to the files table.
		assertEquals(files + 2, server.table("files").size());

		tap(fourth.findViewById(R.id.bu_apply));
		// Both the new row and the closing of the fourth step are awaited, since either may come
		// first.
		waitFor(() -> server.table("projects").size() == projects + 1 && fourth.isFinishing());
		JSONObject project = server.table("projects").getJSONObject(projects);
		assertEquals("passport", project.getString("kind"));
		assertEquals("u-0001", project.getString("userGuid"));
		assertEquals(1, project.getIntValue("projectStatus"));
		assertEquals("长春宏达物流有限公司", project.getString("sqdw"));
		// Goods are joined as guid|name with '@' between items, giving g-01|建筑材料@g-02|生鲜农产品 for
		// the two rows ticked above.
		assertEquals("g-01|建筑材料@g-02|生鲜农产品", project.getString("itmGuid"));
		assertEquals("吉A12345", project.getString("cph"));
		// The waypoint typed into et_half_way is saved as autotj.
		assertEquals("人民大街", project.getString("autotj"));
		// Material pm-02 holds the guid of the second upload, the files row at index files + 1.
		assertEquals(server.table("files").getJSONObject(files + 1).getString("guid"), project.getString("pm-02"));
		// Applying also closes the three earlier steps.
		assertTrue(first.isFinishing() && second.isFinishing() && third.isFinishing());
	}

	@Test
	public void photoOfAMaterialFurtherDownTheListShowsItsUpload() throws Exception {
		signInWithoutScreen("13800000001", "123456");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// i runs from 3 to 12, adding ten required materials, pm-3 to pm-12.
		for (int i = 3; i <= 12; i++) {
			JSONObject material = new JSONObject();
			material.put("MeterialGUID", "pm-" + i);
			material.put("MeterialName", "补充材料" + i);
			material.put("IsNeeded", 1);
			server.table("passportMaterials").add(material);
		}
		// Opened with no intent, as only the photo rows are checked here.
		TxzDeclareFourthUI fourth = Robolectric.buildActivity(TxzDeclareFourthUI.class).setup().get();
		ListView materials = (ListView) fourth.findViewById(R.id.list);
		waitFor(() -> materials.getChildCount() > 0);
		// Counted through rows rather than getChildCount, which covers only the rows a ListView
		// currently has views for.
		int last = rows(materials) - 1;
		tap(shownRow(materials, last).findViewById(R.id.bu_photo));
		tap(popup().getContentView().findViewById(R.id.bu_check_picture));
		pickFromGallery(fourth, new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"));
		// The row is looked up again on each poll, since a ListView may rebind or recycle the view
		// it used before.
		waitFor(() -> "100%".equals(((TextView) shownRow(materials, last).findViewById(R.id.txt_progress)).getText().toString()));
	}

	/** Opens the step's template screen from its title bar, ticks the newest template and brings it back to the step. */
	@SuppressWarnings("unchecked")
	private void pickTemplate(Activity step, int listId) throws Exception {
		ViewGroup titleBar = (ViewGroup) step.findViewById(R.id.tb_title);
		// The title bar's last child is the button that opens the template screen.
		tap(titleBar.getChildAt(titleBar.getChildCount() - 1));
		// The step started its template screen for a result; that intent is used to build it.
		Intent request = shadowOf(step).getNextStartedActivityForResult().intent;
		// The class comes from the intent's component, so one helper serves each step's own
		// template screen.
		Activity mould = Robolectric.buildActivity((Class<Activity>) Class.forName(request.getComponent().getClassName()), request).setup().get();
		ListView list = (ListView) mould.findViewById(listId);
		waitFor(() -> list.getChildCount() > 0);
		tap(list.getChildAt(list.getChildCount() - 1));
		tap(mould.findViewById(R.id.bu_done));
		// Hands the template screen's result code and intent back to the step as the system would
		// after it finishes.
		shadowOf(step).receiveResult(request, shadowOf(mould).getResultCode(), shadowOf(mould).getResultIntent());
	}

	@Test
	public void savedTemplatesRefillTheirSteps() throws Exception {
		// One template of each kind is stored straight into the local DAOs for the steps' template
		// screens to list.
		ApplyUserInfo user = new ApplyUserInfo();
		user.setUnit("吉林通达运输公司");
		user.setGoods("建筑材料;");
		ApplyUserDao.getInstance(RuntimeEnvironment.getApplication()).insertItem(user);
		CarInfo car = new CarInfo();
		car.setCar_num("吉B54321");
		CarInfoDao.getInstance(RuntimeEnvironment.getApplication()).insertItem(car);
		ApplyAddress address = new ApplyAddress();
		address.setArriveAddress("吉林市船营区");
		ApplyAddressDao.getInstance(RuntimeEnvironment.getApplication()).insertItem(address);

		TxzDeclareFristUI first = Robolectric.buildActivity(TxzDeclareFristUI.class).setup().get();
		// The first step's template list has the id mlist; the other two use listView.
		pickTemplate(first, R.id.mlist);
		assertEquals("吉林通达运输公司", ((TextView) first.findViewById(R.id.et_unit)).getText().toString());
		assertEquals("建筑材料;", ((TextView) first.findViewById(R.id.txt_goods)).getText().toString());
		TxzDeclareSecondUI second = Robolectric.buildActivity(TxzDeclareSecondUI.class).setup().get();
		pickTemplate(second, R.id.listView);
		assertEquals("吉B54321", ((TextView) second.findViewById(R.id.et_car_num)).getText().toString());
		TxzDeclareThirdUI third = Robolectric.buildActivity(TxzDeclareThirdUI.class).setup().get();
		pickTemplate(third, R.id.listView);
		assertEquals("吉林市船营区", ((TextView) third.findViewById(R.id.et_arrive)).getText().toString());
	}
}
