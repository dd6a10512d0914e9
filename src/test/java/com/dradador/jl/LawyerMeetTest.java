/*
 * Drives the lawyer meeting screens against the test server after signing in. The newer
 * declaration activity checks its fields, fills itself from a lawyer saved in LawyerDao and goes
 * on to the certificate screen. The declaration fragment records a lawyerMeets row and hands that
 * row's dbid to the certificate screen. There, the photos are uploaded and the appointment dialog
 * adds a projects row. The older police form and the older fragment each add their own projects
 * row. refuses checks a form's validation message, and hostedForTheCase supplies the matter and
 * unit arguments.
 */
package com.dradador.jl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradador.jl.module.matters.bean.LawyerBean;
import com.dradador.jl.module.matters.bean.LawyerMaterial;
import com.dradador.jl.module.matters.dao.LawyerDao;
import com.dradador.jl.module.matters.ui.LawyerCertificateNewUI;
import com.dradador.jl.module.matters.ui.LawyerDeclareNewFragment;
import com.dradador.jl.module.matters.ui.LawyerDeclareNewUI;
import com.dradador.jl.module.matters.ui.LawyerDeclareOldFragment;
import com.dradador.jl.module.matters.ui.LawyerDeclareUI;
import com.dradador.jl.module.matters.ui.LawyerModuleUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lawyer's meeting: the declaration, its certificate photos and the appointment the server holds; the older report forms. */
@RunWith(RobolectricTestRunner.class)
public class LawyerMeetTest extends ServerTestSupport {

	/**
	 * Every screen here needs a signed-in account; the userGuid u-0001 checked in the stored
	 * records is the one belonging to this sign-in.
	 */
	@Before
	public void signedIn() throws Exception {
		signInWithoutScreen("13800000001", "123456");
	}

	/** Taps the button and checks the form's own message; nothing else opens. */
	private static void refuses(Activity activity, View root, int button, String message) {
		// Clearing first means a null peek afterwards proves that this tap opened nothing, not
		// just that earlier starts were already consumed.
		shadowOf(activity).clearNextStartedActivities();
		tap(root.findViewById(button));
		// The latest toast must be exactly the form's message, so a different validation firing
		// first fails the check.
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}

	/** The lawyer form for the case's matter and unit, in a plain host activity. */
	private static Fragment hostedForTheCase(Fragment fragment) {
		// The projectId given here comes back later as the certificate screen's projectId extra
		// and as the appointment's caseguid.
		Bundle args = new Bundle();
		args.putString("projectId", "m-lawyer");
		args.putString("deptId", "220100000000");
		fragment.setArguments(args);
		return hosted(fragment);
	}

	@Test
	public void declarationTakesASavedLawyerAndGoesOnToTheCertificates() throws Exception {
		// The lawyer is stored in LawyerDao before the screen opens, so the template list has a
		// row to tick.
		LawyerBean lawyer = new LawyerBean();
		lawyer.setName("李明");
		lawyer.setCertificateNum("12201200810000001");
		lawyer.setArea("长春市");
		lawyer.setMobile("13900000001");
		lawyer.setOffice("吉林正义律师事务所");
		LawyerDao.getInstance(RuntimeEnvironment.getApplication()).insertItem(lawyer);

		LawyerDeclareNewUI declare = Robolectric.buildActivity(LawyerDeclareNewUI.class).setup().get();
		// Emptying the name makes the next tap fail on the name check first.
		type(declare.getWindow().getDecorView(), R.id.et_lawyer_name, "");
		refuses(declare, declare.getWindow().getDecorView(), R.id.bu_next, "请输入律师姓名");

		// the title bar's template button opens the saved lawyers; the ticked one comes back into the form
		ViewGroup titleBar = (ViewGroup) declare.findViewById(R.id.tb_title);
		// The template button is taken to be the title bar's last child.
		tap(titleBar.getChildAt(titleBar.getChildCount() - 1));
		// The declaration starts the template list for a result; its intent builds LawyerModuleUI
		// directly, so the result can later be handed back to the declaration.
		Intent request = shadowOf(declare).getNextStartedActivityForResult().intent;
		LawyerModuleUI module = Robolectric.buildActivity(LawyerModuleUI.class, request).setup().get();
		ListView saved = (ListView) module.findViewById(R.id.mlist);
		// Rows load asynchronously; the scan below needs them to be present.
		waitFor(() -> saved.getChildCount() > 0);
		// Only rows showing the saved name are ticked, so other saved lawyers stay unchosen.
		for (int i = 0; i < saved.getChildCount(); i++)
			if (texts(saved.getChildAt(i)).contains("李明"))
				tap(saved.getChildAt(i));
		tap(module.findViewById(R.id.bu_done));
		// Hands the module's result code and intent back as though it had returned; after this,
		// the name and office fields hold the saved lawyer's values.
		shadowOf(declare).receiveResult(request, shadowOf(module).getResultCode(), shadowOf(module).getResultIntent());
		assertEquals("李明", ((TextView) declare.findViewById(R.id.et_lawyer_name)).getText().toString());
		assertEquals("吉林正义律师事务所", ((TextView) declare.findViewById(R.id.et_office)).getText().toString());

		// With the form filled from the template, the next button passes its checks and starts the
		// certificate screen.
		tap(declare.findViewById(R.id.bu_next));
		assertEquals(LawyerCertificateNewUI.class.getName(), shadowOf(declare).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void declarationFragmentTellsTheCaseUnitAndItsCertificatesBecomeAnAppointment() throws Exception {
		// External storage reports as mounted for the photo steps later in this test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Counts taken now let later checks find exactly the rows this test adds, whatever earlier
		// tests left behind.
		int projects = server.table("projects").size(), files = server.table("files").size();
		Fragment fragment = hostedForTheCase(new LawyerDeclareNewFragment());
		View form = fragment.getView();
		Activity host = fragment.getActivity();
		type(form, R.id.et_lawyer_name, "王芳");
		type(form, R.id.txt_certificate_no, "12201200810000002");
		type(form, R.id.et_area, "吉林市");
		type(form, R.id.et_mobile, "13900000002");
		type(form, R.id.et_office, "吉林法援律师事务所");
		type(form, R.id.et_suspect_name_other, "赵某");
		type(form, R.id.et_case_num, "A2201000001");
		// The suspect's ID is still empty, so the form refuses on that field.
		refuses(host, form, R.id.bu_next, "请输入嫌疑人身份证");
		type(form, R.id.et_suspect_idno, "220102199001011230");
		// The first number is refused as incorrect; the one typed next differs only in its last
		// character and is accepted.
		refuses(host, form, R.id.bu_next, "嫌疑人人身份证号码不正确，请重输");
		type(form, R.id.et_suspect_idno, "220102199001011239");
		// Choosing this radio stores LAWYERXZ as "1" in the meeting record, as asserted below.
		tap(form.findViewById(R.id.radio_law_help));
		tap(form.findViewById(R.id.bu_next));

		// The submission goes to the server first, so the next screen only starts after the reply
		// arrives.
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent next = shadowOf(host).getNextStartedActivity();
		// The newest lawyerMeets row is the one this submission created; its dbid travels on as
		// return_case_no.
		JSONObject meet = server.table("lawyerMeets").getJSONObject(server.table("lawyerMeets").size() - 1);
		assertEquals(LawyerCertificateNewUI.class.getName(), next.getComponent().getClassName());
		assertEquals(meet.getString("dbid"), next.getStringExtra("return_case_no"));
		assertEquals("m-lawyer", next.getStringExtra("projectId"));
		assertEquals("1", meet.getString("LAWYERXZ"));
		assertEquals("220102199001011239", meet.getString("SFZH"));
		// After handing over, the fragment's host finishes, and the typed lawyer has been saved in
		// LawyerDao for later use as a template.
		assertTrue(host.isFinishing());
		assertEquals("王芳", LawyerDao.getInstance(host).queryLawyer().getName());

		// the certificate screen lists the case's materials, each needing its photo
		LawyerCertificateNewUI certificates = Robolectric.buildActivity(LawyerCertificateNewUI.class, next).setup().get();
		ListView materials = (ListView) certificates.findViewById(R.id.list);
		// The case has two materials, and each needs its photo before the apply button will go on.
		waitFor(() -> materials.getChildCount() == 2);
		// Apply is refused while any photo is missing.
		refuses(certificates, certificates.getWindow().getDecorView(), R.id.bu_apply, "选择律师执业证");
		for (int i = 0; i < 2; i++) {
			// For each row: the photo button opens a popup, the gallery choice is tapped, and the
			// picked file comes back; the wait ends once that row's LawyerMaterial records a photo
			// path.
			tap(materials.getChildAt(i).findViewById(R.id.bu_photo));
			tap(popup().getContentView().findViewById(R.id.bu_check_picture));
			pickFromGallery(certificates, new File(RuntimeEnvironment.getApplication().getCacheDir(), "certificate" + i + ".jpg"));
			LawyerMaterial material = (LawyerMaterial) materials.getItemAtPosition(i);
			waitFor(() -> material.getPhotoPath() != null);
		}

		// the photos are uploaded first; then the appointment dialog asks for the place and the day
		tap(certificates.findViewById(R.id.bu_apply));
		// Apply uploads the photos before the dialog opens, so waiting for a dialog that has the
		// confirm button means both uploads have finished.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bu_confirm) != null);
		assertEquals(files + 2, server.table("files").size());
		Dialog appoint = ShadowDialog.getLatestDialog();
		// the place shown first is the one sent when none is picked
		assertEquals("第一看守所", ((TextView) appoint.findViewById(R.id.txt_place_detention)).getText().toString());
		tap(appoint.findViewById(R.id.bu_confirm));
		// Confirming sends the appointment; the screen finishes once the projects row exists.
		waitFor(() -> server.table("projects").size() == projects + 1 && certificates.isFinishing());

		// Index projects is the first row added since the count was taken, which is the
		// appointment.
		JSONObject project = server.table("projects").getJSONObject(projects);
		assertEquals("u-0001", project.getString("userGuid"));
		assertEquals("m-lawyer", project.getString("caseguid"));
		assertEquals(meet.getString("dbid"), project.getString("dbid"));
		// No place was picked, so jycs is the code of the place the dialog showed first.
		assertEquals("320500130300", project.getString("jycs"));
		// The meeting day defaults to today, sent in yyyy-MM-dd form.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), project.getString("meetdate"));
		// Photo guids follow upload order: the second photo is the second uploaded file, which
		// belongs to material lm-02.
		assertEquals(server.table("files").getJSONObject(files + 1).getString("guid"), project.getJSONArray("photos").getString(1));
		assertEquals("lm-02", server.table("files").getJSONObject(files + 1).getString("materialGuid"));
	}

	@Test
	public void olderFormsReportTheMeeting() throws Exception {
		int projects = server.table("projects").size();
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), LawyerDeclareUI.class)
				.putExtra("projectId", "m-lawyer").putExtra("deptId", "220100000000");
		// The older police form takes the same matter and unit extras through its launch intent.
		LawyerDeclareUI police = Robolectric.buildActivity(LawyerDeclareUI.class, launch).setup().get();
		View form = police.getWindow().getDecorView();
		type(form, R.id.et_lawyer_name, "李明");
		type(form, R.id.txt_certificate_no, "12201200810000001");
		// With the lawyer fields filled, the next check the form applies is the suspect's name.
		refuses(police, form, R.id.bu_submit, "请输入嫌疑犯姓名");
		type(form, R.id.et_suspect_name, "赵某");
		type(form, R.id.et_appConfirm_no, "YY0001");
		tap(police.findViewById(R.id.bu_submit));
		// The form finishes after the server accepts the report, and it sets RESULT_OK for its
		// caller.
		waitFor(police::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(police).getResultCode());
		// The report is the first row added since the count; yyyzh holds the appointment number
		// typed above.
		JSONObject report = server.table("projects").getJSONObject(projects);
		assertEquals("u-0001", report.getString("userGuid"));
		assertEquals("YY0001", report.getString("yyyzh"));

		Fragment fragment = hostedForTheCase(new LawyerDeclareOldFragment());
		View other = fragment.getView();
		// The other-lawyer radio switches the form to the fields whose ids end in _other.
		tap(other.findViewById(R.id.radio_other));
		type(other, R.id.et_lawyer_name_other, "王芳");
		refuses(fragment.getActivity(), other, R.id.bu_submit, "请输入执业证号");
		type(other, R.id.txt_certificate_no_other, "12201200810000002");
		type(other, R.id.et_mobile, "13900000002");
		type(other, R.id.et_office_name, "吉林法援律师事务所");
		type(other, R.id.et_other_contact, "0432-66668888");
		type(other, R.id.et_suspect_name_other, "钱某");
		type(other, R.id.et_suspect_idno, "220102199001011239");
		// The detention place field opens a list; the third entry sends a different jycs code from
		// the default place used in the previous test.
		tap(other.findViewById(R.id.view_jycs));
		pickFromList(2);
		tap(other.findViewById(R.id.bu_submit));
		// The older fragment's appointment is the second row added in this test, after the police
		// report.
		waitFor(() -> server.table("projects").size() == projects + 2 && fragment.getActivity().isFinishing());
		JSONObject appointment = server.table("projects").getJSONObject(projects + 1);
		assertEquals("钱某", appointment.getString("xfxm"));
		assertEquals("320500130500", appointment.getString("jycs"));
		assertEquals("u-0001", appointment.getString("userGuid"));
	}
}
