/*
 * Backs a list of the user's driver licenses. Each row shows a license number, opens QueryResultUI
 * in driver mode (flag 1) when tapped, and has a delete button. A driver with a positive id is
 * first unbound on the server through an HTTP DELETE. Its DriverInfoDAO record, keyed by license
 * number, and its list entry are removed only after that. A driver without one is removed locally
 * at once. The EmptyListner is called after each removal, and the adapter works on the caller's
 * list object itself.
 */
package com.dradador.jl.module.pubsrv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.module.pubsrv.bean.DriverInfo;
import com.dradador.jl.module.pubsrv.dao.DriverInfoDAO;
import com.dradador.jl.module.pubsrv.ui.CarManagerUI;
import com.dradador.jl.module.pubsrv.ui.QueryResultUI;

import java.util.ArrayList;

public class AddDriverAdapter extends BaseAdapter {
	private Context mcontext;
	private ArrayList<DriverInfo> dataList;
	private CarManagerUI.EmptyListner emptyListner;

	/**
	 * The raw list must hold only DriverInfo items, because getItem returns each element as one.
	 */
	public AddDriverAdapter(Context mcontext, ArrayList dataList,
			CarManagerUI.EmptyListner emptyListner) {
		this.mcontext = mcontext;
		this.dataList = dataList;
		this.emptyListner = emptyListner;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public DriverInfo getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes when earlier rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DriverInfo driverInfo = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.add_driver_item, null);
			holder = new ViewHolder();
			holder.tv_driver_license = (TextView) convertView
					.findViewById(R.id.txt_car_num2);
			holder.bu_delete = (Button) convertView
					.findViewById(R.id.bu_delete);
			holder.img_car = (ImageView) convertView.findViewById(R.id.car_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rebound on every getView so a recycled row deletes its current driver, not the one it
		// first showed.
		holder.bu_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An id of 0 or less means there is no server binding, so only the DAO record and
				// the list entry are removed.
				if (driverInfo.getId() > 0) {
					deleteDriverBind(driverInfo.getId(), driverInfo, position);
				} else {
					// The DAO deletes by license number, not by the numeric id.
					DriverInfoDAO.getInstance(mcontext).deleteDataById(
							driverInfo.getLicense());
					// Removes by the index captured at bind time. In this branch the list is
					// refreshed before the listener is called, the reverse of the server paths.
					dataList.remove(position);
					notifyDataSetChanged();
					emptyListner.isEmpyty();
				}

			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mcontext, QueryResultUI.class);
				intent.putExtra("flag", 1);
				// The position is read from the list at click time. The extras match those sent by
				// DriverInfoFragment.
				intent.putExtra("drivingLicense", dataList.get(position)
						.getLicense());
				intent.putExtra("fn", dataList.get(position).getProfile());
				mcontext.startActivity(intent);
			}
		});
		holder.tv_driver_license.setText(driverInfo.getLicense());
		// Every row uses the same icon, set on each bind.
		holder.img_car.setImageResource(R.drawable.license_selector);
		return convertView;
	}

	/**
	 * 解除驾驶证绑定
	 * 
	 * @param id
	 * @param driverInfo
	 * @param position
	 */
	private void deleteDriverBind(final int id,
			final DriverInfo driverInfo, final int position) {
		// Example: id 7 targets econsole/api/bind/undo/7 with empty parameters. The id passed in
		// is driverInfo.getId().
		HttpReset
				.delete(mcontext, UrlUtil.http(Config.HOST, Config.PORT,
						"econsole/api/bind/undo/" + id), new RequestParams(),
						new ResultHandler(true) {

							@Override
							protected void onSuccess(String response) {
								super.onSuccess(response);
								DriverInfoDAO.getInstance(mcontext)
										.deleteDataById(driverInfo.getLicense());
								// Removing by object keeps the right entry even if rows moved
								// while the request was pending.
								dataList.remove(driverInfo);
								emptyListner.isEmpyty();
								notifyDataSetChanged();
							}

							@Override
							protected void onFailure(String message) {
								super.onFailure(message);
								// A failure whose message equals the toast text is treated as a
								// completed unbind and removed locally. Other failures leave
								// everything in place and only show the toast.
								if (message.equals("移除绑定信息失败")) {
									DriverInfoDAO.getInstance(mcontext)
											.deleteDataById(
													driverInfo.getLicense());
                                    dataList.remove(driverInfo);
                                    emptyListner.isEmpyty();

									notifyDataSetChanged();
								} else {
									Toast.makeText(mcontext, "移除绑定信息失败", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							protected void onFinish() {
								super.onFinish();
							}

						});
	}

	/**
	 * Holds the row's views so recycling skips repeated lookups.
	 */
	class ViewHolder {
		TextView tv_driver_license;
		Button bu_delete;
		ImageView img_car;
	}
}
