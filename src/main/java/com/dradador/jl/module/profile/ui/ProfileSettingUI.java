/*
 * Shows the logged-in account's profile and lets the user edit and save it. initView reads the
 * account once into user, splits its address into a region part and a detail part, and shows or
 * hides rows by the account's unit (personal or company). The save menu item builds a fresh
 * AppUser from the on-screen values, checks the email and sends SaveProFileMsgRequest. On success
 * the response is merged with locally held values, written to preferences and the account module,
 * and the screen closes. Binding a phone and picking a region run in child activities, and their
 * results come back through onActivityResult.
 */
package com.dradador.jl.module.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.profile.domain.AppUser;
import com.dradador.jl.module.profile.request.SaveProFileMsgRequest;
import com.dradador.jl.module.pubsrv.ui.CarManagerUI;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人信息设置
 */
public class ProfileSettingUI extends AbsActionbarActivity {

	/**
	 * Unit codes compared with user.getUnit(); any other unit value skips both unit-specific
	 * branches in initView.
	 */
	private static final int COMPANY = 0;
	private static final int PERSONAL = 1;

	/**
	 * Id used in onOptionsItemSelected to recognise the save item.
	 */
	private static final int MENUITEM_ID_SAVE = Menu.FIRST;// 保存菜单项ID

	private EditText et_contactpeople;// 联系人
	private TextView tv_bindtel;// 绑定的手机号码
    private TextView cardtype; // 证件类型
	private TextView realname; // 真实姓名
	private EditText et_mobile;// 联系电话
	private TextView et_corporate;// 企业名称
	private TextView et_orgId; // 企业ID
	private EditText et_address;// 详细地址
	private TextView et_name;// 用户名
	private TextView registertime;// 注册时间
	private EditText et_emailaddress;// 电子邮箱
	private TextView et_idCard;// 身份证号
	private TextView et_uidTw;// 台胞证
	private TextView et_passport;// 护照

	private LinearLayout linear_bindtel; // 绑定手机号码
	private LinearLayout linear_username; // 发布手机号码
	private LinearLayout layout_realname; // 真实姓名
	private LinearLayout linear_registertime; // 注册时间
	private LinearLayout layout_idCard; // 身份证
	private LinearLayout layout_passport; // 护照
	private LinearLayout layout_uidTw; // 台胞证
	private LinearLayout layout_idCardtype; // 证件类型
	private LinearLayout layout_corporate; // 企业名称
	private LinearLayout layout_orgId; // 企业Id
	/**
	 * 联系信息 联系人，联系电话，电子邮箱
	 */
	private LinearLayout contact_layout; // 联系信息布局
	private LinearLayout layout_tel; // 联系电话
	private LinearLayout layout_mobile; // 发布手机号码
	private LinearLayout layout_email; // 电子邮箱

	/**
	 * Label text is switched in initView between the personal and company wording.
	 */
	private TextView tv_realname; // 动态显示真实姓名，企业名称

	/**
	 * Account read once in initView; when it is null no view is filled and save does nothing.
	 */
	private AppUser user;

	/**
	 * Unmasked id card number kept for saving, because et_idCard only shows a masked form; it is
	 * re-sent only when it is not blank.
	 */
	private String id_card = "";
	private TextView tv_tel;

	/**
	 * Request codes matched against requestCode in onActivityResult.
	 */
	public static int JUMP_TO_BINDTELUI = 1;
	public static int JUMP_TO_SELECTAREA = 2;

	/**
	 * Accepts a local part of letters, digits, underscore, hyphen and dot, then either a bracketed
	 * dotted-number prefix or dotted domain labels, ending in 2 to 4 letters or 1 to 3 digits,
	 * with an optional closing bracket.
	 */
	private final String ISEMAIL = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

	private TextView txt_contactAddress;
	/**
	 * contactAddress holds the region (the first three hyphen segments, shown in
	 * txt_contactAddress) and areaAddress holds the rest (shown in et_address); initAddress
	 * appends to both, starting from empty.
	 */
	private String contactAddress = "";
	private String areaAddress = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_setting_layout);

		initView();
        setTitle(R.string.profiletitle);
	}

	/**
	 * 拆分地址：前三段为所选区域，其余为详细地址
	 */
	private void initAddress() {
		// With no account both address parts stay empty.
		if (user == null) {
			return;
		}
		String address = user.getAddress();
		// Example: "A-B-C-D-E" gives contactAddress "A-B-C" and areaAddress "D-E"; "A-B" gives
		// contactAddress "A-B" and areaAddress ""; an address with no hyphen is used whole as
		// areaAddress.
		if (address.split("-").length >= 2) {
			for (int i = 0; i < address.split("-").length; i++) {
				if (i <= 2) {
					contactAddress = contactAddress.concat(address.split("-")[i]).concat("-");
				} else {
					areaAddress = areaAddress.concat(address.split("-")[i]).concat("-");
				}
			}
			// Each segment was appended with a trailing hyphen, so the last one is cut off here.
			if (contactAddress.contains("-")) {
				contactAddress = contactAddress.substring(0, contactAddress.lastIndexOf("-"));
			}
			if (areaAddress.contains("-")) {
				areaAddress = areaAddress.substring(0, areaAddress.lastIndexOf("-"));
			}
		} else {
			areaAddress = address;
		}
	}

	/**
	 * Binds every view first, then loads the account and fills values; the car and driver-licence
	 * listeners are set only when an account exists.
	 */
	private void initView() {
		cardtype = (TextView) findViewById(R.id.cardtype);
		layout_idCardtype = (LinearLayout) findViewById(R.id.layout_idCardtype);
		et_uidTw = (TextView) findViewById(R.id.et_uidTw);
		et_passport = (TextView) findViewById(R.id.et_passport);
		tv_tel = (TextView) findViewById(R.id.tv_tel);

		et_orgId = (TextView) findViewById(R.id.et_orgId);
		et_corporate = (TextView) findViewById(R.id.et_corporate);
		et_name = (TextView) findViewById(R.id.et_name);
		registertime = (TextView) findViewById(R.id.registertime);
		realname = (TextView) findViewById(R.id.realname);
		et_idCard = (TextView) findViewById(R.id.et_idCard);
		et_address = (EditText) findViewById(R.id.et_address);

		et_contactpeople = (EditText) findViewById(R.id.et_contactpeople);
		et_mobile = (EditText) findViewById(R.id.et_mobile_);
		et_emailaddress = (EditText) findViewById(R.id.et_emailaddress);

		tv_bindtel = (TextView) findViewById(R.id.tv_bindtel);

		linear_username = (LinearLayout) findViewById(R.id.linear_username);

		layout_realname = (LinearLayout) findViewById(R.id.layout_realname);
		layout_idCard = (LinearLayout) findViewById(R.id.layout_idCard);
		layout_passport = (LinearLayout) findViewById(R.id.layout_passport);
		layout_uidTw = (LinearLayout) findViewById(R.id.layout_uidTw);
		layout_corporate = (LinearLayout) findViewById(R.id.layout_corporate);
		layout_orgId = (LinearLayout) findViewById(R.id.layout_orgId);
		layout_email = (LinearLayout) findViewById(R.id.layout_email);
		linear_registertime = (LinearLayout) findViewById(R.id.linear_registertime);
		linear_bindtel = (LinearLayout) findViewById(R.id.linear_bindtel);

		contact_layout = (LinearLayout) findViewById(R.id.contact_layout);
		layout_tel = (LinearLayout) findViewById(R.id.layout_tel);

		tv_realname = (TextView) findViewById(R.id.tv_realname);

		/**
		 * 绑定电话号码
		 */
		linear_bindtel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProfileSettingUI.this, BindTelUI.class);
				startActivityForResult(intent, JUMP_TO_BINDTELUI);
			}
		});
		/**
		 * 联系地址
		 */
		txt_contactAddress = (TextView) findViewById(R.id.txt_contactAddress);
		txt_contactAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProfileSettingUI.this, SelectAddressUI.class);
				startActivityForResult(intent, JUMP_TO_SELECTAREA);
			}
		});

		layout_mobile = (LinearLayout) findViewById(R.id.layout_mobile);

		// The account is read after the views are bound, so initAddress and the code below can
		// fill them.
		user = AccountModule.getModule().getAccount();

		initAddress();
		if (user != null && !TextUtils.isEmpty(user.getIdCard())) {
			id_card = user.getIdCard();
		}
		if (user != null) {
			// Rows hidden for both unit types; the branches below then show the rows each type
			// needs.
			linear_username.setVisibility(View.GONE);
			layout_mobile.setVisibility(View.GONE);

			layout_passport.setVisibility(View.GONE);
			layout_uidTw.setVisibility(View.GONE);
			layout_corporate.setVisibility(View.GONE);
			layout_orgId.setVisibility(View.GONE);

			et_address.setText(areaAddress);
			txt_contactAddress.setText(contactAddress);
			// Personal accounts keep only the id card row among the identity rows and hide the
			// contact block.
			if (user.getUnit() == PERSONAL) {
				layout_idCard.setVisibility(View.VISIBLE);
				layout_passport.setVisibility(View.GONE);
				layout_uidTw.setVisibility(View.GONE);
				layout_corporate.setVisibility(View.GONE);
				layout_idCardtype.setVisibility(View.GONE);
				layout_orgId.setVisibility(View.GONE);
				contact_layout.setVisibility(View.GONE);

				et_passport.setText(user.getPassport());
				et_uidTw.setText(user.getUidTw());

				layout_tel.setVisibility(View.GONE);
				et_address.setText(areaAddress);
				txt_contactAddress.setText(contactAddress);
				tv_realname.setText("真实姓名：");
			} else if (user.getUnit() == COMPANY) {
				layout_idCard.setVisibility(View.VISIBLE);
				layout_passport.setVisibility(View.GONE);
				layout_uidTw.setVisibility(View.GONE);
				layout_realname.setVisibility(View.VISIBLE);
				layout_corporate.setVisibility(View.VISIBLE);
				layout_orgId.setVisibility(View.VISIBLE);
				contact_layout.setVisibility(View.VISIBLE);
				layout_tel.setVisibility(View.GONE);

				et_corporate.setText(user.getCorporate());
				et_orgId.setText(user.getOrgId());
				et_address.setText(areaAddress);
				txt_contactAddress.setText(contactAddress);
				tv_realname.setText("企业名称：");
			}

			setText(et_name, user.getLoginId());
			// The shown date comes from the string stored in preferences, not from
			// user.getRegTime(); the account's value only decides whether to show it.
			if (user.getRegTime() != null) {
				setText(registertime, SharePrefManager.getRegTime());
			}

			setText(realname, user.getRealName());
			// 身份证号
			if (user.getUnit() == COMPANY) {
				if (!TextUtils.isEmpty(user.getCorporateIdCard())) {
					String id = user.getCorporateIdCard().trim();
					if (id.length() > 7) {
						id = id.substring(0, 6)
								.concat("***********")
								.concat(id.substring(id.length() - 1, id.length()));
					}
					setText(et_idCard, id);
				}
			} else {
				if (!TextUtils.isEmpty(user.getIdCard())) {
					String id = user.getIdCard().trim();
					if (id.length() > 7) {
						id = id.substring(0, 6)
								.concat("***********")
								.concat(id.substring(id.length() - 1, id.length()));
					}
					setText(et_idCard, id);
				}
			}

			// 绑定的手机号码
			if (!TextUtils.isEmpty(user.getMobile())) {
				tv_tel.setText(user.getMobile());
			}
			setEditText(et_emailaddress, user.getEmail());
			setEditText(et_mobile, user.getTel());
			setEditText(et_address, areaAddress);
			setText(txt_contactAddress, contactAddress);
			setEditText(et_contactpeople, user.getContacts());
			setText(tv_bindtel, user.getLoginId());

			// Only accounts with userSrc 1 see the bind-phone row; on save those send their login
			// id as the mobile number.
			if (user.getUserSrc() == 1) {
				linear_bindtel.setVisibility(View.VISIBLE);
			} else {
				linear_bindtel.setVisibility(View.GONE);
			}

			findViewById(R.id.bind_carinfo).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ProfileSettingUI.this, CarManagerUI.class);
					intent.putExtra("type", getString(R.string.car_manager));
					startActivity(intent);
				}
			});
			findViewById(R.id.bind_jsz).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ProfileSettingUI.this, CarManagerUI.class);

					intent.putExtra("type", getString(R.string.driver_license_manager));
					startActivity(intent);
				}
			});

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The save item is always placed in the action bar with its text.
		MenuItem migAction = menu.add(Menu.NONE, MENUITEM_ID_SAVE, Menu.NONE, R.string.save).setTitle(R.string.save);
		migAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The save branch always consumes the click; other items go to the superclass.
		boolean handled = true;
		int id = item.getItemId();
		if (id == MENUITEM_ID_SAVE) {
			if (this.user == null) {
				return true;
			}
			// A new AppUser is built instead of changing the loaded one; unit and userSrc are
			// copied over from the loaded account.
			AppUser user = new AppUser();

			user.setLoginId(et_name.getText().toString());
			Date d;
			try {
				// Parses the displayed "yyyy-MM-dd" text; if the view holds something else or
				// nothing, parsing fails and the current date is used.
				d = new SimpleDateFormat("yyyy-MM-dd").parse(registertime.getText().toString());
			} catch (Exception e) {
				d = new Date();
			}
			user.setUnit(this.user.getUnit());
			user.setUserSrc(this.user.getUserSrc());
			user.setRegTime(d);

			user.setCorporate(et_corporate.getText().toString());
			user.setOrgId(et_orgId.getText().toString());
			contactAddress = txt_contactAddress.getText().toString().trim();
			areaAddress = et_address.getText().toString().trim();
			// Rebuilds the address the way initAddress split it: region "A-B-C" and detail "D"
			// give "A-B-C-D"; if only one part is filled it is used alone, and if both are empty
			// the address is "".
			if (!TextUtils.isEmpty(contactAddress) && !TextUtils.isEmpty(areaAddress)) {
				user.setAddress(contactAddress.concat("-").concat(areaAddress));
			} else if (TextUtils.isEmpty(contactAddress)&& TextUtils.isEmpty(areaAddress)) {
				user.setAddress("");
			} else if (!TextUtils.isEmpty(contactAddress) && TextUtils.isEmpty(areaAddress)) {
				user.setAddress(contactAddress);
			} else if (TextUtils.isEmpty(contactAddress) && !TextUtils.isEmpty(areaAddress)) {
				user.setAddress(areaAddress);
			}
			user.setContacts(et_contactpeople.getText().toString());
			if (user.getUserSrc() == 1) {
				user.setMobile(this.user.getLoginId());
			} else {
				user.setMobile(tv_tel.getText().toString());
			}
			// An empty email is sent as a single space.
			if(TextUtils.isEmpty(et_emailaddress.getText().toString())){
				user.setEmail(" ");
			}else {
				user.setEmail(et_emailaddress.getText().toString());
			}

			user.setTel(et_mobile.getText().toString());
			user.setUidTw(et_uidTw.getText().toString());
			user.setPassport(et_passport.getText().toString());
			user.setRealName(realname.getText().toString());
			if(!TextUtils.isEmpty(id_card.trim())){
				user.setIdCard(id_card.toString().trim());
			}

			// 检验邮箱是否合法
			if (et_emailaddress.getVisibility() == View.VISIBLE
					&& !TextUtils.isEmpty(et_emailaddress.getText().toString().trim())) {
				Pattern emailPattern = Pattern.compile(ISEMAIL);
				Matcher emailMatcher = emailPattern.matcher(et_emailaddress.getText().toString());
				if (!emailMatcher.matches()) {
				Toast.makeText(this, "邮箱格式不正确，请重输！", Toast.LENGTH_SHORT).show();
				et_emailaddress.setText("");
				et_emailaddress.requestFocus();
				return true;
				}
			}

			// onStart shows the loading dialog and onFinish closes it, so the dialog is closed
			// after success and after failure.
			SaveProFileMsgRequest request = new SaveProFileMsgRequest(this, user, new ResultHandler() {
				@Override
				protected void onStart() {
					super.onStart();
					DialogUtil.showLoadDialog(ProfileSettingUI.this, "正在修改");
				}

				@Override
				protected void onSuccess(String response) {
					super.onSuccess(response);
					// Unit and userSrc come from the loaded account because the parsed response
					// replaces the user object; those two fields, along with phone, real name,
					// password and id card, overwrite what the response holds.
					int userSrc = ProfileSettingUI.this.user.getUserSrc();
					int unit = ProfileSettingUI.this.user.getUnit();

					AppUser user = JSON.parseObject(response, AppUser.class);

					if(!TextUtils.isEmpty(id_card.trim())){
						user.setIdCard(id_card.trim());
					}
					//设置用户联系电话
					user.setTel(et_mobile.getText().toString());
					user.setRealName(realname.getText().toString());
					user.setPassword(SharePrefManager.getAccountPwd());
					user.setUnit(unit);
					user.setUserSrc(userSrc);
					SharePrefManager.setAppUser(user);
					SharePrefManager.setIsLogin(true);
					SharePrefManager.setGuid(user.getGuid());
					// The date is stored as "yyyy-MM-dd" only when it is after the epoch;
					// otherwise an empty string is stored.
					if (user.getRegTime() != null && user.getRegTime().getTime() > 0) {
						SharePrefManager.setRegTime(new SimpleDateFormat("yyyy-MM-dd").format(user.getRegTime()));
					} else {
						SharePrefManager.setRegTime("");
					}

					// Preferences are written first, then the account module; the activity then
					// finishes.
					AccountModule.getModule().saveAccountMsg(user);

					Toast.makeText(ProfileSettingUI.this, "修改成功", Toast.LENGTH_SHORT).show();
					ProfileSettingUI.this.finish();
				}

				@Override
				protected void onFinish() {
					super.onFinish();
					DialogUtil.closeLoadDialog();
				}

				@Override
				protected void onFailure(String message) {
					super.onFailure(message);
					// On failure the server message is shown and the screen stays open so the user
					// can save again.
					Toast.makeText(ProfileSettingUI.this, message, Toast.LENGTH_SHORT).show();
				}
			});
			request.start();

		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; other result codes are ignored.
		if (-1 == resultCode) {
			// A successful phone binding sends the user to LoginUI and closes this screen.
			if (requestCode == JUMP_TO_BINDTELUI) {// 从绑定手机页面返回账号登录页面
				Intent intent = new Intent(this, LoginUI.class);
				startActivity(intent);
				finish();
			} else if (requestCode == JUMP_TO_SELECTAREA) {
				// Only the region text is replaced; the detail address field keeps what it had.
				txt_contactAddress.setText(data.getStringExtra("address"));
			}
		}
	}

	/**
	 * Null or empty text leaves the view's current text unchanged; setEditText does the same for
	 * EditText views.
	 */
	private void setText(TextView view, String text) {
		if (!TextUtils.isEmpty(text)) {
			view.setText(text);
		}
	}

	private void setEditText(EditText view, String text) {
		if (!TextUtils.isEmpty(text)) {
			view.setText(text);
		}
	}

}
