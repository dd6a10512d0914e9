/*
 * Lists saved addresses, each with start, halfway and arrival text, and lets the user select one
 * row by tapping it. The selected index lives in selectPosition, where -1 means none. Each tap
 * toggles it and rebinds every row, so only the row at that index shows checked.
 * getSelecApplyAddressInfo turns the index back into the item for the caller. Each row also wires
 * a delete handler that removes the item from the list and from ApplyAddressDao by its id, though
 * the delete button is hidden on every bind.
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
import com.dradador.jl.module.matters.bean.ApplyAddress;
import com.dradador.jl.module.matters.dao.ApplyAddressDao;

import java.util.ArrayList;

public class ApplyAddressAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<ApplyAddress> list;

	/**
	 * Index in list of the chosen row, or -1 when no row is chosen.
	 */
	private int selectPosition;

	public ApplyAddressAdapter(Context context, ArrayList<ApplyAddress> list) {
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
	public ApplyAddress getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are told apart by position only.
		return 0;
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {

		// Caches the row's child views and is stored as the row's tag, so a recycled view skips
		// the findViewById lookups.
		class ViewHolder {
			TextView txt_start, txt_half, txt_arrive;
			CheckBox checkBox;
			Button btnDel;

		}
		final ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.apply_address_list_item, parent, false);
			holder = new ViewHolder();

			holder.txt_start = (TextView) view.findViewById(R.id.txt_start);
			holder.txt_half = (TextView) view.findViewById(R.id.txt_half);
			holder.txt_arrive = (TextView) view.findViewById(R.id.txt_arrive);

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
				// list.remove(i) both drops the row and returns the removed item, whose id is then
				// deleted from the database; the notify redraws the shorter list.
				ApplyAddressDao.getInstance(context).deleteItemById(
						list.remove(i).get_id());
				ApplyAddressAdapter.this.notifyDataSetChanged();
			}
		});

		holder.checkBox.setVisibility(View.VISIBLE);

		ApplyAddress info = getItem(i);

		// Null or empty values clear the field, so a recycled row never keeps text from the item
		// it showed before.
		if (!TextUtils.isEmpty(info.getStartAdress())) {
			holder.txt_start.setText(info.getStartAdress());

		} else {
			holder.txt_start.setText("");
		}
		if (!TextUtils.isEmpty(info.getHalfAddress())) {
			holder.txt_half.setText(info.getHalfAddress());

		} else {
			holder.txt_half.setText("");
		}
		if (!TextUtils.isEmpty(info.getArriveAddress())) {
			holder.txt_arrive.setText(info.getArriveAddress());

		} else {
			holder.txt_arrive.setText("");
		}

		// The check mark comes from selectPosition on every bind, not from the recycled view's
		// earlier state.
		if (i == selectPosition) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		// Tapping the selected row clears the choice, and tapping another row moves it there.
		// Example: with row 0 selected, tapping row 2 sets selectPosition to 2, and the rebind
		// unchecks row 0 and checks row 2.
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

	public ArrayList<ApplyAddress> getList() {
		return list;
	}

	public void setList(ArrayList<ApplyAddress> list) {
		this.list = list;
	}

	/**
	 * Returns null when nothing is selected, otherwise the item at the saved index.
	 */
	public ApplyAddress getSelecApplyAddressInfo() {
		ApplyAddress info = null;
		if (selectPosition >= 0) {
			info = getItem(selectPosition);
		}
		return info;
	}
}
