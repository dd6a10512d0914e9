/*
 * Shows a lawyer-details form inside a fragment, prefills it from the lawyer record stored through
 * LawyerDao, and submits it to the server when the next button is pressed. The view is inflated
 * once and cached, and the arguments must carry projectId and deptId because onCreateView reads
 * them on first creation. Two radio groups keep case_jd and case_xz up to date, and uploadData
 * sends them with the form text. On submit the inputs are validated, the lawyer bean is saved
 * locally and then posted. On success, LawyerCertificateNewUI is opened with the returned case
 * number and the two ids, and the host activity is finished.
 */
package com.dradador.jl.module.matters.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.dradador.jl.R;
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.IdcardUtil;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.common.utils.ValidationUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.matters.bean.LawyerBean;
import com.dradador.jl.module.matters.dao.LawyerDao;
import com.dradador.jl.widget.titlebar.TitleBar;

public class LawyerDeclareNewFragment extends Fragment {
	/**
	 * Inflated only on the first onCreateView and then reused, so text already typed survives when
	 * the fragment's view is recreated.
	 */
	private View mCacheView;
	private TitleBar titleBar;
	private EditText et_certificateNum, et_name, et_area, et_mobile, et_office;
	private EditText  et_suspect_idno, et_case_num;// 申请详细内容
	private EditText et_xyrName;//犯罪嫌疑人
	private LawyerBean lawyerBean;
	private LawyerDao lawyerDao;
	private RadioGroup  radio_group_case,rg_weituoxingzhi;
	/**
	 * Set to 0 by radio_police and 1 by radio_other, and stays 0 until the selection changes;
	 * uploadData sends it as AJJD, and case_xz below is sent as LAWYERXZ.
	 */
	private int case_jd=0;// 案件进度
	private int case_xz=0; // 委托性质  0委托  1法律援助
	
	/**
	 * Filled from the "msg" field of a successful response and passed on as the return_case_no
	 * extra.
	 */
	private String return_case_no="";
	
	private static Fragment instance = null;

	/**
	 * Each call creates a new fragment and overwrites the static field. The caller must set
	 * arguments before the fragment is shown, since onCreateView calls getArguments() without a
	 * null check.
	 */
	public static Fragment getInstance() {
		instance = new LawyerDeclareNewFragment();
		return instance;
	}
	private String projectId="";
	private String deptId="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call reads the arguments, inflates the layout and loads data; later calls
		// skip straight to reusing the cached view.
		if (mCacheView == null) {
			projectId=getArguments().getString("projectId");
			deptId=getArguments().getString("deptId");
			mCacheView = inflater
					.inflate(R.layout.lawyer_declare_new_layout, null);
			lawyerDao = LawyerDao.getInstance(getActivity());
			setupView();
			loadData();
		}

		// The cached view may still be attached to the previous container, and Android throws
		// IllegalStateException when a view that already has a parent is added again, so it is
		// detached first.
		ViewGroup parent = (ViewGroup) mCacheView.getParent();
		if (parent != null) {
			parent.removeView(mCacheView);
		}
		return mCacheView;
	}

	private void loadData() {
		// queryLawyer yields the stored lawyer or null. Every getter result is trimmed, so a
		// stored bean must have non-null name, certificate, area, mobile and office.
		lawyerBean = lawyerDao.queryLawyer();
		if (lawyerBean != null) {
			et_name.setText(lawyerBean.getName().trim());
			et_certificateNum.setText(lawyerBean.getCertificateNum().trim());
			et_area.setText(lawyerBean.getArea().trim());
			et_mobile.setText(lawyerBean.getMobile().trim());
			et_office.setText(lawyerBean.getOffice().trim());
		}
	}

	private void setupView() {
		et_name = (EditText) mCacheView.findViewById(R.id.et_lawyer_name);
		et_certificateNum = (EditText) mCacheView.findViewById(R.id.txt_certificate_no);
		et_mobile = (EditText) mCacheView.findViewById(R.id.et_mobile);
		et_area = (EditText) mCacheView.findViewById(R.id.et_area);
		et_office = (EditText) mCacheView.findViewById(R.id.et_office);
		et_xyrName = (EditText) mCacheView.findViewById(R.id.et_suspect_name_other);
		et_suspect_idno = (EditText) mCacheView.findViewById(R.id.et_suspect_idno);
		et_case_num=(EditText) mCacheView.findViewById(R.id.et_case_num);
		radio_group_case=(RadioGroup) mCacheView.findViewById(R.id.radio_group_case);
		radio_group_case.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId==R.id.radio_police){
					case_jd=0;
				} else if (checkedId==R.id.radio_other){
					case_jd=1;
				}
			}
		});
		
		rg_weituoxingzhi=(RadioGroup) mCacheView.findViewById(R.id.rg_weituoxingzhi);
		rg_weituoxingzhi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId==R.id.radio_weituo){
					case_xz=0;
				} else if (checkedId==R.id.radio_law_help){
					case_xz=1;
				}
			}
		});

		((Button)mCacheView.findViewById(R.id.bu_next)).setText("告知办案单位");
		// The click path is validate, then fill the bean, save it with insertItem, then upload. A
		// bean loaded earlier is reused, so any fields the form does not touch keep their values.
		mCacheView.findViewById(R.id.bu_next).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (checkValidate()) {
							if (lawyerBean == null) {
								lawyerBean = new LawyerBean();
							}
							lawyerBean.setUserId(SharePrefManager.getUserId());
							lawyerBean.setName(et_name.getText().toString().trim());
							lawyerBean.setCertificateNum(et_certificateNum.getText().toString().trim());
							lawyerBean.setMobile(et_mobile.getText().toString().trim());
							lawyerBean.setOffice(et_office.getText().toString().trim());
							lawyerBean.setArea(et_area.getText().toString().trim());
							// The record is written locally before the request, so it is kept even
							// if the upload fails.
							lawyerDao.insertItem(lawyerBean);
							
							uploadData(lawyerBean);

						}
					}
				});
	}
	/**
	 * 上传数据
	 * @param bean
	 */
	private void uploadData(LawyerBean bean) {
		String url = UrlUtil.http(Config.HOST,
				Config.PORT, "econsole/api/matters/lawyerMeet");
		RequestParams params = new RequestParams();
		params.put("LAWYERNO", bean.getCertificateNum());//律师执业证号
		// The numeric selections are sent as strings, for example case_xz 1 becomes "1".
		params.put("LAWYERXZ", case_xz + "");//委托性质 0委托，1法律援助
		params.put("XYRXM", et_xyrName.getText().toString().trim());//嫌疑人姓名
		params.put("SFZH", et_suspect_idno.getText().toString().trim());//犯罪嫌疑人身份证
		params.put("AJBH",et_case_num.getText().toString().trim());//案件编号
		params.put("LAWYERXM", bean.getName());//律师姓名
		params.put("LAWYERSZDQ", bean.getArea());//律师所在地区
		params.put("PHONE", bean.getMobile());//律师电话
		params.put("LAWYERSWS", bean.getOffice());//律师事务所
		// AY is always sent empty and sendtype is always "1".
		params.put("AY","");//案由
		params.put("AJJD", case_jd + "");//案件进度
		params.put("sendtype", "1");//发送类型
		
		HttpReset.post(getActivity(), url, params, new ResultHandler() {
			protected void onSuccess(String result) {
				// The response body is parsed as a JSON object, and its "msg" value is used as the
				// case number for the next screen.
				JSONObject jb=JSON.parseObject(result);
				return_case_no=jb.getString("msg");
				super.onSuccess(result);
				// The response can arrive after the fragment is detached; in that case navigation
				// is skipped.
				if (getActivity() == null) {
					return;
				}
				Intent intent = new Intent(getActivity(),LawyerCertificateNewUI.class);
				intent.putExtra("deptId", deptId);
				intent.putExtra("projectId", projectId);
				intent.putExtra("return_case_no", return_case_no);
				startActivity(intent);
				// The host activity is closed so that going back does not return to the submitted
				// form.
				getActivity().finish();
			}
			@Override
			protected void onStart() {
				super.onStart();
				DialogUtil.showNormalLoadDiaglog(getActivity(), "告知办案单位中", false);
			}
			@Override
			protected void onFinish() {
				super.onFinish();
				DialogUtil.closeLoadDialog();
			}
			@Override
			protected void onFailure(String result) {
				// The application context is used here, so the toast does not depend on the
				// fragment still being attached.
				UiUtil.toast(BaseApplication.getInstance(), result);
				super.onFailure(result);
			}
		});
	}
	/**
	 * The checks are chained with &&, so they stop at the first failure and only that field shows
	 * a message and gets focus. For example, with both name and certificate empty, only the name
	 * prompt appears.
	 */
	private boolean checkValidate() {
		return  checkNotNull(et_name, "请输入律师姓名")
				&& checkNotNull(et_certificateNum, "请输入执业证号")
				&& checkNotNull(et_area, "请输入所在地区")
				&& checkNotNull(et_mobile, "请输入手机号码")
				&& mobileVialdate(et_mobile, "手机号码格式不正确")
				&& checkNotNull(et_office, "请输入律师事务所")
				&& checkNotNull(et_xyrName, "请输入嫌疑人姓名")
				&& checkNotNull(et_mobile, "请输入手机号码")
				&& mobileVialdate(et_mobile, "手机号码格式不正确")
				&& checkNotNull(et_office, "请输入律师事务所")
				&& checkNotNull(et_suspect_idno, "请输入嫌疑人身份证")
				&& checkValidate(et_suspect_idno, "嫌疑人人身份证号码不正确，请重输")
				;
	}
	
	/**
	 * 验证身份证号码
	 * @param et
	 * @param toast
	 * @return
	 */
	private boolean checkValidate(EditText et, String toast) {
		// IdcardUtil decides validity; the message is shown only when a non-empty toast is passed.
		if (IdcardUtil.isIdcard(et.getText().toString().trim())) {
			return true;
		} else {
			if (!TextUtils.isEmpty(toast)) {
				showToast(toast);
			}
			return false;
		}
	}

	/**
	 * 验证手机号码
	 * @param et
	 * @param toast
	 * @return
	 */
	private boolean mobileVialdate(EditText et, String toast) {
		// On an invalid number the field is cleared and focused, so the user re-enters it from
		// scratch.
		if (!ValidationUtil.isMobile(et.getText().toString().trim())) {
			et.requestFocus();
			et.setText("");
			showToast(toast);
			return false;
		}
		return true;
	}


	/**
	 * 验证不能为空
	 * @param et
	 * @param toast
	 * @return
	 */
	private boolean checkNotNull(EditText et, String toast) {
		// Text is trimmed before the emptiness test, so input of only spaces such as "   " counts
		// as empty and fails.
		Boolean flag = false;
		if (TextUtils.isEmpty(et.getText().toString().trim())) {
			if (!TextUtils.isEmpty(toast)) {
				showToast(toast);
			}
			et.requestFocus();
			return flag;
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 吐司
	 * @param toast
	 */
	private void showToast(String toast) {
		Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * This writes directly into the edit texts, so it may only be called after onCreateView has
	 * run setupView. A null bean replaces the reference but leaves the fields as they are.
	 */
	public void setLawyerBean(LawyerBean bean) {
		this.lawyerBean = bean;
		if (lawyerBean != null) {
			et_name.setText(lawyerBean.getName().trim());
			et_certificateNum.setText(lawyerBean.getCertificateNum().trim());
			et_area.setText(lawyerBean.getArea().trim());
			et_mobile.setText(lawyerBean.getMobile().trim());
			et_office.setText(lawyerBean.getOffice().trim());
		}
	}
}
