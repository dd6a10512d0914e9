/*
 * Three-step picker for province, city and county that returns "province-city-county" as the
 * "address" result. current tracks the step (0, 1 or 2), and one CityAdapter is reused for all
 * three lists by swapping its data, type and selected index. Next moves forward only when the
 * current step has a selection. Back steps backward or cancels at the first step.
 */
package com.dradador.jl.module.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.dradador.jl.R;
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.common.utils.SAXHandler;
import com.dradador.jl.module.profile.adapter.CityAdapter;

import java.util.ArrayList;

public class SelectAddressUI extends Activity implements View.OnClickListener {

	private ListView mListView;
	private CityAdapter cityAdapter;
	private Button bu_last, bu_next;
	/**
	 * 0 shows provinces, 1 shows cities, 2 shows counties.
	 */
	private int current = 0;
	private SAXHandler saxHandler;
	private ArrayList<String> provinceList;
	/**
	 * cityList and areaList keep their list objects, which are cleared and refilled in place, so
	 * the adapter may hold them as its data.
	 */
	private ArrayList<String> cityList;
	private ArrayList<String> areaList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_select_layout);
		setupView();
	}

	private void setupView() {
		saxHandler = BaseApplication.getInstance().saxHandler;
		provinceList = saxHandler.getProvinceList();
		cityList = new ArrayList<String>();
		areaList = new ArrayList<String>();
		mListView = (ListView) findViewById(R.id.listView);
		cityAdapter = new CityAdapter(provinceList, this, current);
		mListView.setAdapter(cityAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (current) {
				case 0:
					// Tapping the selected row again clears the selection to -1, and Next refuses
					// to advance while it is -1.
					if (position == cityAdapter.getProvinceIndex())
						cityAdapter.setProvinceIndex(-1);
					else
						cityAdapter.setProvinceIndex(position);
					break;
				case 1:
					if (position == cityAdapter.getCityIndex())
						cityAdapter.setCityIndex(-1);
					else
						cityAdapter.setCityIndex(position);
					break;
				case 2:
					if (position == cityAdapter.getAreaIndex())
						cityAdapter.setAreaIndex(-1);
					else
						cityAdapter.setAreaIndex(position);
					break;

				}
				cityAdapter.notifyDataSetChanged();
			}
		});
		bu_next = (Button) findViewById(R.id.bu_next);
		bu_last = (Button) findViewById(R.id.bu_last);
		bu_next.setOnClickListener(this);
		bu_last.setOnClickListener(this);
		findViewById(R.id.closeDialog).setOnClickListener(this);
	}

	private void loadCity() {
		cityList.clear();
		// At this point the adapter still holds the province list, so getItem at the province
		// index gives the province name used as the key into the city map.
		cityList.addAll(saxHandler.getCityMap().get(
				cityAdapter.getItem(cityAdapter.getProvinceIndex())));
		cityAdapter.setDatas(cityList);
		cityAdapter.notifyDataSetChanged();
	}

	private void loadArea() {
		areaList.clear();
		// Likewise, the adapter holds the city list here, so the chosen city name is the key into
		// the county map.
		areaList.addAll(saxHandler.getAreaMap().get(
				cityAdapter.getItem(cityAdapter.getCityIndex())));
		cityAdapter.setDatas(areaList);
		cityAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeDialog:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.bu_last:
			switch (current) {
			case 0:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case 1:
				current = 0;
				cityAdapter.setCurrentType(current);
				cityAdapter.setDatas(provinceList);
				// Going back to provinces clears the city choice but keeps the province
				// highlighted.
				cityAdapter.setCityIndex(-1);
				cityAdapter.notifyDataSetChanged();
				bu_last.setVisibility(View.GONE);
				break;
			case 2:
				current = 1;
				cityAdapter.setCurrentType(current);
				// Going back from counties clears the county choice but keeps the city selection
				// and restores the city list.
				cityAdapter.setAreaIndex(-1);
				cityAdapter.setDatas(cityList);
				bu_next.setText("下一步");
				cityAdapter.notifyDataSetChanged();
				break;
			}
			break;
		case R.id.bu_next:
			switch (current) {
			case 0:
				if (cityAdapter.getProvinceIndex() <= -1) {
					Toast.makeText(this, "请选着省份", Toast.LENGTH_SHORT).show();
				} else {
					current = 1;
					cityAdapter.setCurrentType(current);
					bu_last.setVisibility(View.VISIBLE);
					loadCity();
				}
				break;
			case 1:
				if (cityAdapter.getCityIndex() <= -1) {
					Toast.makeText(this, "请选择市区", Toast.LENGTH_SHORT).show();
				} else {
					current = 2;
					cityAdapter.setCurrentType(current);
					bu_next.setText("确定");
					loadArea();
				}
				break;
			case 2:
				if (cityAdapter.getAreaIndex() <= -1) {
					Toast.makeText(this, "请选择区县", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					// Built from the three kept lists, for example provinces[i] + "-" + cities[j]
					// + "-" + counties[k], which RegisterPersonalFragment then joins with the
					// street detail.
					intent.putExtra(
							"address",
							provinceList.get(cityAdapter.getProvinceIndex())
									.concat("-")
									.concat(cityList.get(cityAdapter
											.getCityIndex()))
									.concat("-")
									.concat(areaList.get(cityAdapter
											.getAreaIndex())));
					setResult(RESULT_OK, intent);
					finish();
				}
				break;

			}
			break;
		}

	}
}
