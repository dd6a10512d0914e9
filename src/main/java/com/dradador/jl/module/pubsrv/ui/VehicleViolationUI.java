/*
 * Each time the screen resumes, a background task reads the saved cars for the current user guid
 * and the recent driver records. It then fills carList and driverList, regenerates both fragment
 * lists and notifies both adapters. A non-cancelable progress dialog covers the load. For example,
 * two cars and one licence give three top pages and two bottom pages. Baidu page statistics begin
 * in onResume and end in onPause under the same label.
 */
package com.dradador.jl.module.pubsrv.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.dradador.jl.R;
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.utils.CarManager;
import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.pubsrv.Frgment.CarInfoFragment;
import com.dradador.jl.module.pubsrv.Frgment.DriverInfoFragment;
import com.dradador.jl.module.pubsrv.Frgment.DriverSearchFragment;
import com.dradador.jl.module.pubsrv.Frgment.InfoSearchFragment;
import com.dradador.jl.module.pubsrv.bean.CarInfo;
import com.dradador.jl.module.pubsrv.bean.DriverInfo;
import com.dradador.jl.module.pubsrv.dao.DriverInfoDAO;
import com.dradador.jl.widget.pageindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Two pagers. The top one holds an InfoSearchFragment and a page for each recent car, the bottom one
 * a DriverSearchFragment and a page for each recent licence. Both are rebuilt after car and driver
 * data loads on every resume.
 */
public class VehicleViolationUI extends AbsActionbarActivity implements
		View.OnClickListener {
	private ImageView btn_more;
	private CirclePageIndicator mCircleInd_bottom;
	private CirclePageIndicator mCircleInd_top;
	private ViewPager mpager_top;
	private ViewPager mpager_bottom;
	/**
	 * Holds the bottom pager's pages; it is the same list object that mPagerAdapter wraps.
	 */
	private ArrayList<Fragment> mListViews;
	/**
	 * Holds the top pager's pages; it is the same list object that tabPagerAdapterTop wraps.
	 */
	private ArrayList<Fragment> mFrames;
	private TabPagerAdapter mPagerAdapter;
	private TabPagerAdapter tabPagerAdapterTop;
	ArrayList<CarInfo> carList;
	private ArrayList<DriverInfo> driverList;
	/**
	 * Kept so that onDestroy can dismiss a dialog still showing when the screen goes away.
	 */
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_violation_layout);
		carList = new ArrayList<CarInfo>();
		driverList = new ArrayList<DriverInfo>();
		setupView();
		setTitle(R.string.matter_car_weizhang);
	}

	private void setupView() {
		mpager_top = (ViewPager) findViewById(R.id.vp_top);
		mpager_bottom = (ViewPager) findViewById(R.id.vp);

		mFrames = new ArrayList<Fragment>();

		tabPagerAdapterTop = new TabPagerAdapter(getSupportFragmentManager(),
				mFrames);
		// Up to three pages on each side of the current one stay alive.
		mpager_top.setOffscreenPageLimit(3);
		mpager_top.setAdapter(tabPagerAdapterTop);

		mListViews = new ArrayList<Fragment>();
		mPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
				mListViews);
		mpager_bottom.setOffscreenPageLimit(3);
		mpager_bottom.setAdapter(mPagerAdapter);

		mCircleInd_top = (CirclePageIndicator) findViewById(R.id.indicator_top);
		mCircleInd_top.setViewPager(mpager_top);
		mCircleInd_top.setCurrentItem(0);
		mCircleInd_bottom = (CirclePageIndicator) findViewById(R.id.indicator);
		mCircleInd_bottom.setViewPager(mpager_bottom);
		mCircleInd_bottom.setCurrentItem(1);
		btn_more = (ImageView) findViewById(R.id.btn_more);
		btn_more.setOnClickListener(this);
	}

	/**
	 * Each list starts with one new search fragment, followed by one page per loaded car or licence.
	 * Callers must then call notifyDataSetChanged on both adapters.
	 */
	private void genFrames() {
		mFrames.clear();
		mListViews.clear();

		Fragment driverSearchFragment = new DriverSearchFragment();

		Fragment infoSearchFragment = new InfoSearchFragment();

		mListViews.add(driverSearchFragment);
		mFrames.add(infoSearchFragment);
		for (CarInfo car : carList)
			mFrames.add(new CarInfoFragment(car));
		for (DriverInfo driver : driverList)
			mListViews.add(new DriverInfoFragment(driver));
	}

	/**
	 * Wraps the caller's list without copying it, so genFrames clearing and refilling that list
	 * changes what the pager shows once it is notified.
	 */
	public class TabPagerAdapter extends FragmentStatePagerAdapter {
		private ArrayList<Fragment> mFrames;
		private FragmentManager fm;

		public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> frames) {
			super(fm);
			this.mFrames = frames;
			this.fm = fm;
		}

		@Override
		public Fragment getItem(int position) {
			return mFrames.get(position);
		}

		@Override
		public int getCount() {
			return mFrames.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE marks every page as removed on each notifyDataSetChanged.
			// The pager then calls getItem again and picks up the new fragments.
			return PagerAdapter.POSITION_NONE;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each known id opens its own query screen, and any other id is ignored.
		case R.id.linear_motor_info_query:
			Intent intent = new Intent(this, MotorQueryUI.class);
			startActivity(intent);
			break;
		case R.id.btn_more:
			Intent intent2 = new Intent(this, MoreUI.class);
			startActivity(intent2);
			break;
		case R.id.linear_license_query:
			Intent intent3 = new Intent(this, LicenseQueryUI.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "违法查询");
		// Reloading on every resume shows cars or licences added on other screens when the user
		// comes back.
		loadCarList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "违法查询");
	}

	@Override
	protected void onDestroy() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		loadingDialog = null;
		super.onDestroy();
	}

	private void loadCarList() {

		// The raw result list carries the car list at index 0 and the driver list at index 1.
		AsyncTask<Void, Void, ArrayList> asyncTask = new AsyncTask<Void, Void, ArrayList>() {
			ProgressDialog dialog = null;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = new ProgressDialog(VehicleViolationUI.this);
				dialog.setMessage(getString(R.string.loading_title));
				dialog.setCancelable(false);
				dialog.show();
				loadingDialog = dialog;
			}

			@Override
			protected ArrayList<CarInfo> doInBackground(Void... params) {
				// 获取车辆列表
				SQLiteDatabase dataBase = DBHelper.getDBHelper(
						BaseApplication.instance).getReadableDatabase();
				// Only the cars stored under the saved user guid are returned.
				ArrayList<CarInfo> mlist = CarManager.getList(dataBase,
						SharePrefManager.getGuid());
				ArrayList<DriverInfo> dList = DriverInfoDAO.getInstance(
						VehicleViolationUI.this).getNewDriverInfos();
				ArrayList result = new ArrayList(2);
				result.add(mlist);
				result.add(dList);
				return result;
			}

			@Override
			protected void onPostExecute(ArrayList mlist) {
				super.onPostExecute(mlist);
				// If the result lacks exactly two entries, the old lists are kept, yet the frames
				// are still rebuilt below. A null entry leaves its list empty.
				if (mlist != null && mlist.size() == 2) {
					carList.clear();
					if (mlist.get(0) != null)
						carList.addAll((Collection<? extends CarInfo>) mlist
								.get(0));
					
					driverList.clear();
					if(mlist.get(1) != null)
						driverList.addAll((Collection<? extends DriverInfo>) mlist.get(1));
				}
				// Both lists must be regenerated before either adapter is notified.
				genFrames();
				tabPagerAdapterTop.notifyDataSetChanged();
				mPagerAdapter.notifyDataSetChanged();
				// The dialog is not cancelable, so it closes here or when the screen is destroyed.
				dialog.hide();
				dialog.dismiss();
			}
		};
		asyncTask.execute();
	}

}
