/*
 * Collects both parties' details for a quick accident claim across the two pages of a ViewFlipper:
 * page 0 for the user's own data and page 1 for the other party. On creation it reads a
 * QuickPayBean and a number from the launching Intent and fills the pick lists from string arrays.
 * It then loads saved cars and driver's licences from the local database in the background to
 * prefill page 0. Insurance-mark photos are captured by the camera into cache files, compressed
 * off the main thread, and recorded in two PictureBeans. Next validates the current page; on page
 * 1 it copies every field into the bean and starts QuickDriverInfoAlertUI with the bean and both
 * photo paths.
 */
package com.dradador.jl.module.quickpay.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dradador.jl.R;
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.common.utils.CarManager;
import com.dradador.jl.common.utils.CompressImageHelper;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.IdcardUtil;
import com.dradador.jl.common.utils.InputLowerToUpper;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.matters.bean.PictureBean;
import com.dradador.jl.module.matters.ui.BigzoomImageUI;
import com.dradador.jl.module.pubsrv.bean.CarInfo;
import com.dradador.jl.module.pubsrv.bean.DriverInfo;
import com.dradador.jl.module.pubsrv.dao.DriverInfoDAO;
import com.dradador.jl.module.quickpay.adapter.TextAdapter;
import com.dradador.jl.module.quickpay.bean.QuickPayBean;
import com.dradador.jl.widget.RecycleImageView;
import com.dradador.jl.widget.imageloader.utils.StorageUtils;
import com.dradador.jl.widget.titlebar.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuickDriverInfoUI extends Activity implements TitleBar.OnClickBackButtonListener, View.OnClickListener {	
	
	/**
	 * Public static handle to the latest instance, set in onCreate. onDestroy clears it only when
	 * the finishing instance is still the stored one, so a newer instance's reference survives an
	 * older one's destruction.
	 */
	public static Activity instace;
	private ViewFlipper viewFlipper;
	private TextView txt_my_accident;
	private TextView txt_index;
	/**
	 * Holds the progress dialog opened by loadCarList so that onDestroy can dismiss it if the
	 * activity goes away while loading.
	 */
	private ProgressDialog loadingDialog;
	private TextView txt_my_responbility;
	private TextView txt_other_responbility;
	
	private RecycleImageView img_my_insurance,img_other_insurance;
	private EditText et_my_mobile,et_other_mobile;
	private EditText et_my_chePai,et_other_chePai;
	private EditText et_my_jsz,et_other_jsz;
	private EditText et_description_info;
	
	private List<String> descriptionArr;
	private List<String> responbilityArr;
	/**
	 * Both lists are built only when the database returns entries and stay null otherwise. In that
	 * case the arrow that opens the matching picker is hidden.
	 */
	private List<String> chePaiList;
	private List<String> jszList;
	
	private TextAdapter descriptionAdapter;
	private TextAdapter responbilityAdapter;
	private TextAdapter chePaiAdapter;
	private TextAdapter jszApdpter;
	
	private Button bu_next;
	private QuickPayBean quickPayBean;
	private String number;
	/**
	 * A photo counts as supplied only when the bean's file exists. Validation checks that, and the
	 * file paths are what the next screen receives.
	 */
	private PictureBean my_insurance_bean,other_insurance_bean;	
	
	/**
	 * The request codes 1 and 2 also serve as the slot values stored in curret_Insurance, so a
	 * reshoot can reopen the camera under the right code.
	 */
	private final int MY_INSURANCE_PIC = 1;
	private final int OTHER_INSURANCE_PIC = 2;
	private final int INTENT_REPHOTO = 3;
	
	/**
	 * picFile is the file the camera is told to write. It is saved in onSaveInstanceState so that
	 * a recreated activity can still find the capture.
	 */
	private File dirFile,picFile;
	private BitmapFactory.Options options;
	
	/**
	 * Set to 1 or 2 by the last tapped insurance slot, and 0 until a slot is tapped. A result
	 * under INTENT_REPHOTO reads it to pick the slot.
	 */
	private int curret_Insurance = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dirFile = StorageUtils.getCacheDirectory(QuickDriverInfoUI.this);
		// Restores the pending capture path after recreation; otherwise onActivityResult would
		// have no file to process.
		if(savedInstanceState != null && savedInstanceState.getString("picFile") != null){
			picFile = new File(savedInstanceState.getString("picFile"));
		}
		my_insurance_bean = new PictureBean();
		other_insurance_bean = new PictureBean();
		// The Intent must carry this bean, because setupView calls setAccidentCode on it and the
		// Next step fills it.
		quickPayBean = (QuickPayBean) getIntent().getParcelableExtra("quickPayBean");
		number = getIntent().getStringExtra("number");
		instace = this;
		setContentView(R.layout.quick_pay_driver_info);
		// Must run before setupView, which reads the first entry of descriptionArr and of
		// responbilityArr to set the defaults.
		initAdapter();
		setupView();
		initBitmapFactoryOpition();
		loadCarList();
	}

	@Override
	protected void onDestroy() {
		// The identity check keeps a newer instance's static reference intact when an older
		// instance is destroyed later.
		if (isFinishing() && instace == this) {
			instace = null;
		}
		// Dismissing here keeps a dialog from outliving its window when the activity ends during
		// loading.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		loadingDialog = null;
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(picFile != null){
			outState.putString("picFile", picFile.getAbsolutePath());
		}
	}

	private void setupView() {		
		viewFlipper = (ViewFlipper)findViewById(R.id.viewFliper);
		
		txt_my_accident = (TextView)findViewById(R.id.txt_my_accident);
		txt_my_accident.setOnClickListener(this);		
		findViewById(R.id.img_arrow1).setOnClickListener(this);
		findViewById(R.id.img_arrow2).setOnClickListener(this);
		findViewById(R.id.layout_my_insurance).setOnClickListener(this);
		findViewById(R.id.layout_other_insurance).setOnClickListener(this);
		findViewById(R.id.arrow_chepai).setOnClickListener(this);
		findViewById(R.id.arrow_jsz).setOnClickListener(this);
		
		txt_index = (TextView)findViewById(R.id.txt_index);
		txt_index.setText("本人信息");
		
		txt_my_responbility = (TextView)findViewById(R.id.txt_my_responbility);
		txt_my_responbility.setOnClickListener(this);
		txt_other_responbility = (TextView)findViewById(R.id.txt_other_responbility);
		
		et_my_mobile = (EditText)findViewById(R.id.et_my_mobile);
		et_other_mobile = (EditText)findViewById(R.id.et_other_mobile);
		et_my_chePai = (EditText)findViewById(R.id.et_my_chePai);	
		et_other_chePai = (EditText)findViewById(R.id.et_other_chePai);
		// Prefills the other party's plate with the same one-character prefix that loadCarList
		// uses when no saved car exists.
		et_other_chePai.setText("吉");		
		et_my_jsz = (EditText)findViewById(R.id.et_my_jsz);
		et_other_jsz = (EditText)findViewById(R.id.et_other_jsz);
		
		img_my_insurance = (RecycleImageView)findViewById(R.id.img_my_insurance);
		img_other_insurance = (RecycleImageView)findViewById(R.id.img_other_insurance);
		
		viewFlipper.setDisplayedChild(0);
		
		bu_next = (Button)findViewById(R.id.bu_next);
		bu_next.setOnClickListener(this);
		((TitleBar)findViewById(R.id.tb_title)).setOnBackButtonClickListener(this);
		
		// These defaults match picker position 0. Accident code 1 follows showAccidentPop's rule
		// of position + 1, with 0 + 1 = 1.
		txt_my_accident.setText(descriptionArr.get(0));
		txt_my_responbility.setText(responbilityArr.get(0));
		quickPayBean.setAccidentCode(1);
				
		et_description_info = (EditText)findViewById(R.id.et_description_info);
		
		// Prefills the user's own mobile from the account when one is stored.
		if(!TextUtils.isEmpty(AccountModule.getModule().getAccount().getMobile())){
			et_my_mobile.setText(AccountModule.getModule().getAccount().getMobile().toString().trim());
		}
		
		// A TransformationMethod changes only the displayed text, so the stored text may still be
		// lowercase. That is why later reads call toUpperCase before saving or comparing.
		et_my_chePai.setTransformationMethod(new InputLowerToUpper());
		et_other_chePai.setTransformationMethod(new InputLowerToUpper());
		// 车牌中的 i/I 替换为 1，o/O 替换为 0
		et_my_chePai.addTextChangedListener(new TextWatcher() {
			
			// Each setText re-enters this callback, and the nested call finds nothing left to
			// replace, so the recursion stops. For example, "abio" becomes "ab1o", the nested call
			// turns it into "ab10", and that result is final. A replacement also stores the
			// trimmed text, dropping surrounding spaces.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String num = et_my_chePai.getText().toString().trim();
				if(num.contains("i")){
					num = num.replace("i", "1");
					et_my_chePai.setText(num);
					et_my_chePai.setSelection(num.length());	
				}
				if(num.contains("I")){
					num = num.replace("I", "1");
					et_my_chePai.setText(num);
					et_my_chePai.setSelection(num.length());	
				}
				if(num.contains("o")){
					num = num.replace("o", "0");
					et_my_chePai.setText(num);
					et_my_chePai.setSelection(num.length());	
				}
				if(num.contains("O")){
					num = num.replace("O", "0");
					et_my_chePai.setText(num);
					et_my_chePai.setSelection(num.length());	
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}
			
			@Override
			public void afterTextChanged(Editable s) {			
				
			}
		});
		
		// Same letter replacement as for the user's own plate, applied to the other party's plate.
		et_other_chePai.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String num = et_other_chePai.getText().toString().trim();
				if(num.contains("i")){
					num = num.replace("i", "1");
					et_other_chePai.setText(num);
					et_other_chePai.setSelection(num.length());	
				}
				if(num.contains("I")){
					num = num.replace("I", "1");
					et_other_chePai.setText(num);
					et_other_chePai.setSelection(num.length());	
				}
				if(num.contains("o")){
					num = num.replace("o", "0");
					et_other_chePai.setText(num);
					et_other_chePai.setSelection(num.length());	
				}
				if(num.contains("O")){
					num = num.replace("O", "0");
					et_other_chePai.setText(num);
					et_other_chePai.setSelection(num.length());	
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}
			
			@Override
			public void afterTextChanged(Editable s) {			
				
			}
		});
	}	

	/**
	 * These options are used only to decode the on-screen preview in makePicFile; the compressed
	 * file on disk keeps its full size.
	 */
	private void initBitmapFactoryOpition() {
		options = new BitmapFactory.Options();
		options.inSampleSize = 10; //width，hight设为原来的十分一
		options.inJustDecodeBounds = false;
	}

	private void initAdapter() {
		// Arrays.asList gives fixed-size lists backed by the resource arrays. Picker positions
		// index straight into them.
		descriptionArr = Arrays.asList(getResources().getStringArray(R.array.description));
		responbilityArr = Arrays.asList(getResources().getStringArray(R.array.responbility));		
		
		descriptionAdapter = new TextAdapter(this);
		descriptionAdapter.setList(descriptionArr);
		
		responbilityAdapter = new TextAdapter(this);
		responbilityAdapter.setList(responbilityArr);
	}		

	/**
	 * The title bar's back button acts like the hardware back key.
	 */
	@Override
	public void onClick() {		
		goBack();
	}

	private void goBack() {
		// On page 1, back returns to page 0 and keeps everything already typed. Only on page 0
		// does it close the screen.
		if(viewFlipper.getDisplayedChild() == 0){
			finish();
		}else{
			txt_index.setText("本人信息");
			viewFlipper.setDisplayedChild(0);
		}
	}
	
	/**
	 * 加载常用车辆及驾驶证
	 */
	private void loadCarList() {
		// The raw result list holds the cars at index 0 and the driver infos at index 1.
		// onPostExecute depends on that order for its casts.
		new AsyncTask<Void, Void, ArrayList>() {
			
			ProgressDialog dialog = null;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = new ProgressDialog(QuickDriverInfoUI.this);
				dialog.setMessage(getString(R.string.loading_title));
				// A non-cancelable dialog blocks input until the prefill lands, so the fields are
				// not overwritten after the user starts typing.
				dialog.setCancelable(false);
				dialog.show();
				loadingDialog = dialog;
			}
			
			@Override
			protected ArrayList doInBackground(Void... params) {
				// Database reads run on the background thread. Only onPostExecute touches views.
				SQLiteDatabase dataBase = DBHelper.getDBHelper(BaseApplication.instance).getReadableDatabase();			
				ArrayList<CarInfo> mlist = CarManager.getTotalList(dataBase, SharePrefManager.getGuid());
				ArrayList<DriverInfo> dList = DriverInfoDAO.getInstance(QuickDriverInfoUI.this).getAllDriverInfo();
				ArrayList result = new ArrayList(2);
				result.add(mlist);
				result.add(dList);
				return result;
			}
			
			protected void onPostExecute(ArrayList mlist) {
				super.onPostExecute(mlist);
				if(mlist != null && mlist.size() == 2){
					//车辆
					if(mlist.get(0) != null && ((List)mlist.get(0)).size() > 0){
						//显示第一个常用车辆
						et_my_chePai.setText(((CarInfo)((List)mlist.get(0)).get(0)).getCarPlate().toUpperCase());
						
						//创建常用车辆弹出栏
						chePaiList = new ArrayList<String>();
						for(int i=0;i<((List)mlist.get(0)).size();i++){
							chePaiList.add(((CarInfo)((List)mlist.get(0)).get(i)).getCarPlate());
						}					
						chePaiAdapter = new TextAdapter(QuickDriverInfoUI.this);
						chePaiAdapter.setList(chePaiList);
						findViewById(R.id.arrow_chepai).setVisibility(View.VISIBLE);
					}else{
						// With no saved car, the plate gets only the prefix and the picker arrow
						// is hidden.
						et_my_chePai.setText("吉");
						findViewById(R.id.arrow_chepai).setVisibility(View.GONE);
					}	
					//驾驶证
					if(mlist.get(1) != null && ((List)mlist.get(1)).size() > 0){
						//创建驾驶证弹出栏
						jszList = new ArrayList<String>();
						for(int i=0;i<((List)mlist.get(1)).size();i++){
							jszList.add(((DriverInfo)((List)mlist.get(1)).get(i)).getLicense());
						}					
						jszApdpter = new TextAdapter(QuickDriverInfoUI.this);
						jszApdpter.setList(jszList);
						//显示第一个驾驶证
						et_my_jsz.setText(((DriverInfo)((List)mlist.get(1)).get(0)).getLicense());
						findViewById(R.id.arrow_jsz).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.arrow_jsz).setVisibility(View.GONE);
					}
				}
				dialog.hide();
				dialog.dismiss();
			}
			
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bu_next://下一步			
			// Validation failure leaves the user on page 0 with the failing field focused.
			if(viewFlipper.getDisplayedChild() == 0){				
				if(checkOwnMessageAllEdited()){
					txt_index.setText("对方信息");
					viewFlipper.setDisplayedChild(1);							
					// Derives the other party's responsibility from the user's own choice: own
					// entry 0 gives entry 2, own entry 1 gives entry 1, and anything else gives
					// entry 0. The value is re-derived on every pass from page 0 and is never
					// picked directly.
					if(txt_my_responbility.getText().toString().trim().equals(responbilityArr.get(0))){
						txt_other_responbility.setText(responbilityArr.get(2));
					}else if(txt_my_responbility.getText().toString().trim().equals(responbilityArr.get(1))){
						txt_other_responbility.setText(responbilityArr.get(1));
				    }else{
				    	txt_other_responbility.setText(responbilityArr.get(0));
				    }					
				}
			}else{				
				if(checkOtherMessageAllEdited()){
					// Plates are upper-cased here because the display transformation left the
					// stored text unchanged.
					quickPayBean.setMyChepai(et_my_chePai.getText().toString().trim().toUpperCase());
					quickPayBean.setOtherChepai(et_other_chePai.getText().toString().trim().toUpperCase());
					quickPayBean.setMyJsz(et_my_jsz.getText().toString().trim());
					quickPayBean.setOtherJsz(et_other_jsz.getText().toString().trim());
					quickPayBean.setMyMobile(et_my_mobile.getText().toString().trim());
					quickPayBean.setOtherMobile(et_other_mobile.getText().toString().trim());
					quickPayBean.setMyResponbility(txt_my_responbility.getText().toString().trim());
					quickPayBean.setOtherResponbility(txt_other_responbility.getText().toString().trim());
					
					// The free-text box is visible only after the last-chosen accident entry was
					// "其他". Otherwise the picked label serves as the description.
					if(et_description_info.getVisibility() == View.VISIBLE){
						quickPayBean.setAccidentDescent(et_description_info.getText().toString().trim());
					}else{
						quickPayBean.setAccidentDescent(txt_my_accident.getText().toString().trim());
					}
					
					Intent intent = new Intent(this, QuickDriverInfoAlertUI.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("quickPayBean", quickPayBean);
					bundle.putString("number", number);
					// checkOtherMessageAllEdited and the earlier page-0 check ensure both photo
					// files exist, so getPhotoFile is non-null here.
					bundle.putString("myInsuranceFile", my_insurance_bean.getPhotoFile().getAbsolutePath());
					bundle.putString("otherInsuranceFile", other_insurance_bean.getPhotoFile().getAbsolutePath());
					intent.putExtras(bundle);
					startActivity(intent);
				}				
			}
			break;
		case R.id.txt_my_responbility://责任方式选择框		
		     showResponbilityPop();		     
			break;
		case R.id.arrow_jsz://常用驾驶证
			showJszPop();
			break;
		case R.id.txt_my_accident://事故类型选择框
			showAccidentPop();
			break;
		case R.id.img_arrow1:
			showAccidentPop();
			break;
		case R.id.img_arrow2:
			showResponbilityPop();
			break;
		case R.id.arrow_chepai:
			showChePaiPop();
			break;
		case R.id.layout_my_insurance:	
			// The slot is recorded before branching so that a reshoot result later knows which
			// photo to replace.
			curret_Insurance = 1;
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				// An existing photo opens full screen with a reshoot button, whose result returns
				// as INTENT_REPHOTO. Without a photo, the camera opens directly.
				if(my_insurance_bean != null && (my_insurance_bean.getPhotoFile() != null) && my_insurance_bean.getPhotoFile().exists()){
					Intent intent = new Intent(this, BigzoomImageUI.class);
					intent.putExtra("filePath", my_insurance_bean.getPhotoFile().getAbsolutePath());
					intent.putExtra("showButton", true);
					startActivityForResult(intent, INTENT_REPHOTO);
				}else{
					openCamera(MY_INSURANCE_PIC);
				}
			}else{
				UiUtil.toast(this,getString(R.string.need_sd_card_ammount));
			}			
			break;
		case R.id.layout_other_insurance:
			curret_Insurance = 2;
			if(other_insurance_bean != null && other_insurance_bean.getPhotoFile() != null && other_insurance_bean.getPhotoFile().exists()){
				Intent intent = new Intent(this, BigzoomImageUI.class);
				intent.putExtra("filePath", other_insurance_bean.getPhotoFile().getAbsolutePath());
				intent.putExtra("showButton", true);
				startActivityForResult(intent, INTENT_REPHOTO);
			}else{
				openCamera(OTHER_INSURANCE_PIC);
			}
		
			break;
		default:
			break;
		}
	}	
	
	/**
	 * 判断本人信息是否填写完成
	 */
	private boolean checkOwnMessageAllEdited(){
        // Checks run in order, and the first failure focuses its field, shows a toast and returns
        // false. The mobile must be exactly 11 characters after trimming, and the plate at least
        // 7.
        if(TextUtils.isEmpty(et_my_mobile.getText().toString().trim())){
			et_my_mobile.requestFocus();
			Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}else if(et_my_mobile.getText().toString().trim().length() != 11){
			et_my_mobile.requestFocus();
			Toast.makeText(this, "手机号码输入有误，请重输", Toast.LENGTH_SHORT).show();
			return false;
		}else if(TextUtils.isEmpty(et_my_chePai.getText().toString().trim()) || et_my_chePai.getText().toString().trim().length() < 7){
			et_my_chePai.requestFocus();
			Toast.makeText(this, "请输入正确车牌号码", Toast.LENGTH_SHORT).show();
			return false;
		}else if(TextUtils.isEmpty(et_my_jsz.getText().toString().trim()) || !IdcardUtil.isIdcard(et_my_jsz.getText().toString().trim())){
			et_my_jsz.requestFocus();
			Toast.makeText(this, "请输入正确的驾驶证号码", Toast.LENGTH_SHORT).show();
			return false;
		}else if(!(my_insurance_bean.getPhotoFile() != null && my_insurance_bean.getPhotoFile().exists())){
			Toast.makeText(QuickDriverInfoUI.this, "请上传本人强制保险标志背面照", Toast.LENGTH_SHORT).show();
            return false;			
		}else{
			return true;
		}
	}
	
	/**
	 * 判断对方信息是否填写完成
	 */
	private boolean checkOtherMessageAllEdited(){		
		// Runs the same field checks as for the user's own data, and additionally rejects a
		// mobile, plate or licence equal to the user's own. Plates and licences are compared in
		// upper case.
		if(TextUtils.isEmpty(et_other_mobile.getText().toString().trim())){
			et_other_mobile.requestFocus();
			Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}else if(et_other_mobile.getText().toString().trim().length() != 11){
			et_other_mobile.requestFocus();
			Toast.makeText(this, "手机号码输入有误，请重输", Toast.LENGTH_SHORT).show();
			return false;
		}else if(et_my_mobile.getText().toString().trim().equals(et_other_mobile.getText().toString().trim().toUpperCase())){
			et_other_mobile.requestFocus();
			Toast.makeText(this, "本人及对方的手机号码不能相同，请重输", Toast.LENGTH_SHORT).show();
			return false;
		}else if(TextUtils.isEmpty(et_other_chePai.getText().toString().trim()) || et_other_chePai.getText().toString().trim().length() < 7){
			et_other_chePai.requestFocus();
			Toast.makeText(this, "请输入正确的车牌号码", Toast.LENGTH_SHORT).show();
			return false;
		}else if(et_other_chePai.getText().toString().trim().toUpperCase().equals(et_my_chePai.getText().toString().trim().toUpperCase())){
			et_other_chePai.requestFocus();
			Toast.makeText(this, "本人及对方的车牌不能相同，请重输", Toast.LENGTH_SHORT).show();
			return false;
		}else if(TextUtils.isEmpty(et_other_jsz.getText().toString().trim()) || !IdcardUtil.isIdcard(et_other_jsz.getText().toString().trim())){
			et_other_jsz.requestFocus();
			Toast.makeText(this, "请输入正确的驾驶证号码", Toast.LENGTH_SHORT).show();
			return false;
		}else if(et_other_jsz.getText().toString().trim().toUpperCase().equals(et_my_jsz.getText().toString().trim().toUpperCase())){
			et_other_jsz.requestFocus();
			Toast.makeText(this, "本人及对方的驾驶证不能相同，请重输", Toast.LENGTH_SHORT).show();
			return false;
		}
		else if(!(other_insurance_bean.getPhotoFile() != null && other_insurance_bean.getPhotoFile().exists())){
			Toast.makeText(QuickDriverInfoUI.this, "请上传对方强制保险标志背面照", Toast.LENGTH_SHORT).show();
            return false;
		}else{
			return true;
		}
	}

	/**
	 * 打开相机拍摄
	 */
	private void openCamera(int i) {		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Each shot gets a fresh timestamped file. picFile is replaced before the camera starts,
		// and the request code i (1 or 2) comes back to onActivityResult to select the slot.
		picFile = new File(dirFile.getAbsoluteFile(), System.currentTimeMillis() + ".jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
		startActivityForResult(intent, i);
	}	

	/**
	 * Only the user's own responsibility is picked here; the other party's is derived when Next
	 * leaves page 0.
	 */
	private void showResponbilityPop(){
	    DialogUtil.showListDialog(QuickDriverInfoUI.this, new DialogUtil.ListDialogListner() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				txt_my_responbility.setText(responbilityArr.get(position));
				DialogUtil.closeLoadDialog();
			}
		}, responbilityAdapter);
	}
	
	private void showAccidentPop(){		
		DialogUtil.showListDialog(QuickDriverInfoUI.this, new DialogUtil.ListDialogListner() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Accident codes: the entry "其他" maps to 0 and shows the free-text box, and any
				// other entry maps to position + 1. For example, position 2 gives code 3.
				txt_my_accident.setText(descriptionArr.get(position));
				if(descriptionArr.get(position).equals("其他")){
					et_description_info.setVisibility(View.VISIBLE);
					quickPayBean.setAccidentCode(0);
				}else{
					et_description_info.setVisibility(View.GONE);
					quickPayBean.setAccidentCode(position + 1);
				}
				DialogUtil.closeLoadDialog();
			}
		}, descriptionAdapter);
	}
	
	private void showChePaiPop(){		
		DialogUtil.showListDialog(QuickDriverInfoUI.this, new DialogUtil.ListDialogListner() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The picked plate is upper-cased to match the field's display.
				et_my_chePai.setText(chePaiList.get(position).toString().trim().toUpperCase());
				DialogUtil.closeLoadDialog();
			}
		}, chePaiAdapter);
	}
	
	private void showJszPop(){
		DialogUtil.showListDialog(QuickDriverInfoUI.this, new DialogUtil.ListDialogListner() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				et_my_jsz.setText(jszList.get(position).toString().trim());
				DialogUtil.closeLoadDialog();
			}
		}, jszApdpter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled or failed results are ignored entirely, so the slot keeps its previous photo.
		if(resultCode == RESULT_OK){
			if(requestCode == MY_INSURANCE_PIC || requestCode == OTHER_INSURANCE_PIC){
				// Non-null data is treated as a picked image. It is copied into a fresh file only
				// when picFile was never set or never written; otherwise the file written by the
				// camera is processed.
				if(data != null){//图片从相册选择
					// Non-null data is treated as an image picked from the gallery. It is copied
					// into a fresh file only when picFile was never set or not written; otherwise
					// the file written by the camera is processed.
					if(picFile == null || !picFile.exists()){
						picFile = new File(dirFile.getAbsoluteFile(), System.currentTimeMillis() + ".jpg");
						makePicFile(data.getData(),picFile,requestCode);
					}else{
						makePicFile(null,picFile,requestCode);
					}
				}else{//图片从相机拍摄
					// With no data returned, the image is expected in picFile as written by the
					// camera.
					makePicFile(null,picFile,requestCode);
				}
			}else if(requestCode == INTENT_REPHOTO){
				// A reshoot confirmed in the full-screen viewer reopens the camera for the slot
				// saved in curret_Insurance.
				openCamera(curret_Insurance);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}	
	
	/**
	 * 将图片压缩之后保存
	 */
	private boolean makePicFile(final Uri uri,final File picFile, final int requestCode) {
		// The picFile parameter shadows the field, so this task keeps the file it was given even
		// if openCamera later replaces the field. A compression failure is only logged, and
		// onPostExecute still decodes whatever the file holds.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				DialogUtil.showNormalLoadDiaglog(QuickDriverInfoUI.this, "图片压缩中", false);
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				// With a uri, the picked image is compressed into picFile; without one, picFile is
				// re-compressed in place.
				if(uri != null){
					CompressImageHelper compressImageHelper = new CompressImageHelper(
							QuickDriverInfoUI.this, uri, picFile);
					try {
						compressImageHelper.getUriBitmap();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					CompressImageHelper compressImageHelper = new CompressImageHelper(
							QuickDriverInfoUI.this, picFile.getAbsolutePath(), picFile);		
					try {
						compressImageHelper.getBitmap();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// The preview is decoded with the reduced-size options, while the bean records the
				// full compressed file that validation and the next screen use.
				Bitmap bitmap = BitmapFactory.decodeFile(picFile.getAbsolutePath(), options);
				// The request code decides which slot receives the photo, so the code passed to
				// openCamera must be 1 or 2.
				if(requestCode == MY_INSURANCE_PIC){
					my_insurance_bean.setMbitmap(bitmap);
					my_insurance_bean.setPhotoFile(picFile);
					img_my_insurance.setImageBitmap(bitmap);
				}else if(requestCode == OTHER_INSURANCE_PIC){
					other_insurance_bean.setMbitmap(bitmap);
					other_insurance_bean.setPhotoFile(picFile);
					img_other_insurance.setImageBitmap(bitmap);
				}
				DialogUtil.closeLoadDialog();
			}
			
		}.execute();
		return false;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press triggers goBack; auto-repeats from a held key are ignored.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			goBack();
		}
		return false;
	}	

}
