/*
 * Lists vehicles with plate number, driver and driver number, and lets the user pick at most one
 * by tapping. The pick is kept as the index selectPosition, with -1 for none. Taps toggle it and
 * rebind all rows so the check marks follow it, and getSelectCarInfo maps it back to the item.
 * setList swaps the data and clears the pick. Each row wires a delete handler that removes the
 * item from the list and from CarInfoDao by id, though its button is hidden on every bind.
 */
package com.dradador.jl.module.matters.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.module.matters.bean.CarInfo;
import com.dradador.jl.module.matters.dao.CarInfoDao;

import java.util.ArrayList;

public class CarInfoAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CarInfo> list;
	private int selectPosition;

	public CarInfoAdapter(Context context, ArrayList<CarInfo> list) {
		super();
		this.context = context;
		this.list = list;
		this.selectPosition = -1;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CarInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are identified by position.
		return 0;
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {

		// Child-view cache kept in the row's tag, so recycled rows skip the findViewById lookups.
		class ViewHolder {
			TextView txt_car_num, txt_driver, txt_driver_num;
			CheckBox checkBox;
			Button btnDel;

		}
		final ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.car_info_list_item, parent, false);
			holder = new ViewHolder();

			holder.txt_car_num = (TextView) view.findViewById(R.id.txt_car_num);
			holder.txt_driver = (TextView) view.findViewById(R.id.txt_driver);
			holder.txt_driver_num = (TextView) view
					.findViewById(R.id.txt_driver_num);

			holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			holder.btnDel = (Button) view.findViewById(R.id.btn_del);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.btnDel.setVisibility(View.GONE);

		holder.btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// remove(i) drops the row and returns it, giving the id to delete from the
				// database before the list redraws.
				CarInfoDao.getInstance(context).deleteItemById(
						list.remove(i).get_id());
				CarInfoAdapter.this.notifyDataSetChanged();
			}
		});

		holder.checkBox.setVisibility(View.VISIBLE);

		CarInfo info = getItem(i);

		// Null or empty values clear the field, so a recycled row shows nothing from its previous
		// item.
		if (!TextUtils.isEmpty(info.getCar_num())) {
			holder.txt_car_num.setText(info.getCar_num());

		} else {
			holder.txt_car_num.setText("");
		}
		if (!TextUtils.isEmpty(info.getDriver())) {
			holder.txt_driver.setText(info.getDriver());

		} else {
			holder.txt_driver.setText("");
		}
		if (!TextUtils.isEmpty(info.getDriver_num())) {
			holder.txt_driver_num.setText(info.getDriver_num());

		} else {
			holder.txt_driver_num.setText("");
		}

		if (i == selectPosition) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		// Tapping the chosen row clears the pick, and tapping another row moves it. Example: with
		// row 3 picked, tapping row 3 sets -1 and every row is rebound unchecked.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectPosition == i) {
					selectPosition = -1;
				} else {
					selectPosition = i;
				}
				holder.checkBox.setChecked(!holder.checkBox.isChecked());
				notifyDataSetChanged();
			}
		});

		return view;

	}

	public ArrayList<CarInfo> getList() {
		return list;
	}

	public void setList(ArrayList<CarInfo> list) {
		this.list = list;
		// Clearing the pick keeps an index from the old list from pointing at a different item, or
		// past the end of the new one.
		this.selectPosition = -1;
	}

	/**
	 * Returns null when nothing is picked, otherwise the item at the saved index.
	 */
	public CarInfo getSelectCarInfo() {
		CarInfo info = null;
		if (selectPosition >= 0) {
			info = getItem(selectPosition);
		}
		return info;
	}
}
