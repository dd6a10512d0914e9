/*
 * Backs a list of the user's cars. Each row shows a plate, opens QueryResultUI when tapped, and
 * has a delete button. A car with a positive car_id is first unbound on the server through an HTTP
 * DELETE, and only then removed from the local database and the list. A car without one is removed
 * locally at once. After each removal the adapter calls the EmptyListner and refreshes the list.
 * The adapter works on the caller's list object itself, so removals are visible to the caller too.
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
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.CarManager;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.module.pubsrv.bean.CarInfo;
import com.dradador.jl.module.pubsrv.ui.CarManagerUI;
import com.dradador.jl.module.pubsrv.ui.QueryResultUI;

import java.util.ArrayList;

public class AddCarAdapter extends BaseAdapter {
	private Context mcontext;
	private ArrayList<CarInfo> dataList;
	/**
	 * Called after every removal so the owning screen can react when the list becomes empty.
	 */
	private CarManagerUI.EmptyListner emptyListner;

	/**
	 * The raw list must hold only CarInfo items. Any other element fails when getItem returns it.
	 */
	public AddCarAdapter(Context mcontext, ArrayList dataList,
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
	public CarInfo getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever a row is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CarInfo carinfo = getItem(position);
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view. Recycled rows get their
		// holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.add_car_new_item, null);
			holder = new ViewHolder();
			holder.tv_car_num = (TextView) convertView
					.findViewById(R.id.txt_car_num2);
			holder.bu_delete = (Button) convertView
					.findViewById(R.id.bu_delete);
			holder.img_car = (ImageView) convertView.findViewById(R.id.car_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are set on every bind, not only on inflate, because a recycled row must act on
		// its current item and position.
		holder.bu_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A car_id of 0 or less means there is no server binding to undo, so only local
				// storage and the list are changed.
				if (carinfo.getCar_id() > 0) {
					deleteCarBind(carinfo, position);
				} else {
					CarManager.deleteByCarPlate(DBHelper.getDBHelper(
							BaseApplication.instance).getWritableDatabase(),
							carinfo.getCarPlate());
					// Removes by index, using the position captured when this row was last bound.
					dataList.remove(position);
					emptyListner.isEmpyty();
					notifyDataSetChanged();
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mcontext, QueryResultUI.class);
				// The item is looked up by position at click time, not through the captured
				// carinfo.
				intent.putExtra("license", dataList.get(position).getCarPlate());
				intent.putExtra("vin", dataList.get(position).getCar_Frame_Num());

				mcontext.startActivity(intent);
			}
		});
		holder.tv_car_num.setText(carinfo.getCarPlate());
		return convertView;
	}

	/**
	 * 解除车辆绑定
	 * 
	 * @param carInfo
	 * @param position
	 */
	private void deleteCarBind(final CarInfo carInfo, final int position) {
		// Example: car_id 42 targets econsole/api/bind/undo/42 on the configured host and port,
		// with empty parameters.
		HttpReset.delete(
				mcontext,
				UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/bind/undo/"
						+ carInfo.getCar_id()), new RequestParams(),
				new ResultHandler() {
					@Override
					protected void onSuccess(String response) {
						super.onSuccess(response);
						CarManager.deleteByCarPlate(DBHelper.getDBHelper(
								BaseApplication.instance).getWritableDatabase(),
								carInfo.getCarPlate());

						// Removes by object rather than by index, so the right entry goes even if
						// rows shifted while the request was pending.
						dataList.remove(carInfo);
						emptyListner.isEmpyty();
						notifyDataSetChanged();
					}

					@Override
					protected void onFailure(String message) {
						super.onFailure(message);

						// A failure whose message equals the toast text below is handled like
						// success: the local row and list entry are removed. Any other failure
						// keeps them and shows that toast.
						if (message.equals("移除绑定信息失败")) {
							CarManager.deleteByCarPlate(DBHelper.getDBHelper(
									BaseApplication.instance)
									.getWritableDatabase(),
									carInfo.getCarPlate());

							dataList.remove(carInfo);
							emptyListner.isEmpyty();
							notifyDataSetChanged();
						} else {
							Toast.makeText(mcontext, "移除绑定信息失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					protected void onFinish() {
						super.onFinish();
					}

				});
	}

	/**
	 * Caches the row's views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		TextView tv_car_num;
		Button bu_delete;
		ImageView img_car;
	}
}
