/*
 * Lists applicant records (unit, phone, person, goods, brigade and request text) and lets the user
 * select one row by tapping it. The selection is the index selectPosition, with -1 for none. Row
 * taps toggle it through setSelectPosition, and callers read it with getSelectPosition and look up
 * the item themselves. After each tap every row is rebound, so only the row at that index is
 * checked. A delete handler on each row removes the item from the list and from ApplyUserDao by
 * id, while its button is hidden on every bind.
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
import com.dradador.jl.module.matters.bean.ApplyUserInfo;
import com.dradador.jl.module.matters.dao.ApplyUserDao;

import java.util.ArrayList;

public class ApplyUserAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ApplyUserInfo> list;
	/**
	 * Starts at -1, meaning no row is selected.
	 */
	private int selectPosition =-1;
	public ApplyUserAdapter(Context context, ArrayList<ApplyUserInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ApplyUserInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so position is what identifies a row.
		return 0;
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {

		// Holds the looked-up child views and is stored as the row's tag, so a recycled row reuses
		// it instead of calling findViewById again.
		class ViewHolder {
			TextView txt_unit, txt_phone, txt_person, txt_goods, txt_brigade,
					txt_apply_content;
			CheckBox checkBox;
			Button btnDel;

		}
		final ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.apply_user_list_item, parent, false);
			holder = new ViewHolder();

			holder.txt_unit = (TextView) view.findViewById(R.id.txt_unit);
			holder.txt_phone = (TextView) view.findViewById(R.id.txt_phone);
			holder.txt_person = (TextView) view.findViewById(R.id.txt_person);
			holder.txt_goods = (TextView) view.findViewById(R.id.txt_goods);
			holder.txt_brigade = (TextView) view.findViewById(R.id.txt_brigade);
			holder.txt_apply_content = (TextView) view
					.findViewById(R.id.txt_apply_content);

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
				// remove(i) returns the removed item, so one call drops it from the list and
				// supplies the id to delete from the database.
				ApplyUserDao.getInstance(context).deleteItemById(
						list.remove(i).get_id());
				ApplyUserAdapter.this.notifyDataSetChanged();
			}
		});
		
		// The check mark is set from selectPosition on each bind rather than kept from the
		// recycled view, so only the selected row shows it.
		if (i == selectPosition) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		ApplyUserInfo info = getItem(i);

		// Null or empty fields clear the TextView, so no text from a previously bound item stays
		// visible.
		if (!TextUtils.isEmpty(info.getUnit())) {
			holder.txt_unit.setText(info.getUnit());

		} else {
			holder.txt_unit.setText("");
		}
		if (!TextUtils.isEmpty(info.getPhone())) {
			holder.txt_phone.setText(info.getPhone());

		} else {
			holder.txt_phone.setText("");
		}
		if (!TextUtils.isEmpty(info.getPerson())) {
			holder.txt_person.setText(info.getPerson());

		} else {
			holder.txt_person.setText("");
		}
		if (!TextUtils.isEmpty(info.getGoods())) {
			holder.txt_goods.setText(info.getGoods());

		} else {
			holder.txt_goods.setText("");
		}
		if (!TextUtils.isEmpty(info.getBrigade())) {
			holder.txt_brigade.setText(info.getBrigade());

		} else {
			holder.txt_brigade.setText("");
		}
		if (!TextUtils.isEmpty(info.getApply_content())) {
			holder.txt_apply_content.setText(info.getApply_content());

		} else {
			holder.txt_apply_content.setText("");
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Toggles the selection: tapping the selected row clears it, and any other row
				// becomes the selection. Example: with selection 1, tapping row 1 sets -1 and the
				// rebind unchecks every row.
				if (i == selectPosition) {
					setSelectPosition(-1);
				}else{
					setSelectPosition(i);
				}
				// The direct toggle shows at once, and notifyDataSetChanged then rebinds all rows
				// so their check marks match selectPosition.
				holder.checkBox.setChecked(!holder.checkBox.isChecked());
				notifyDataSetChanged();
			}
		});
		return view;
	}

	/**
	 * Returns -1 when no row is selected, otherwise the position last tapped.
	 */
	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}
}
