/*
 * Hosts the traffic broadcast screen. It shows the shared map fragment, and offers a keyword
 * search popup that passes non-empty keywords to that fragment's filterMonitor. In text mode, the
 * title bar button opens three mutually exclusive filter buttons that write to the text fragment's
 * filter map and call its fetchData. Page start and end are reported to the analytics service.
 */
package com.dradador.jl.module.map.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.baidu.mobstat.StatService;
import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.widget.titlebar.TitleBar;

/**
 * 路况播报
 */ 
public class TrafficBroadCastUi extends AbsActionbarActivity implements TitleBar.OnClickOperButtonListener {

	private static final int MAP_MODE = 1;
	private static final int TXT_MODE = 0;
	/**
	 * Public and static, so it can be read and set from outside this activity; onOperClick acts
	 * only when it equals TXT_MODE.
	 */
	public static int currentIndex = MAP_MODE;//当前模式，默认为地图模式
	
	/**
	 * popView is built once by getPopupWindow and reused on later presses; monitorSearchPop holds
	 * the keyword search box.
	 */
	private PopupWindow popView,monitorSearchPop;
	
	private EditText et_search;
	private Button bu_search;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset on every creation because a static value persists between activity instances.
		currentIndex = MAP_MODE;
		setContentView(R.layout.traffic_broadcast_layout);
		String title = getResources().getString(R.string.module_title_gaosulukuang);
		setTitle(title);
		initView();
		initMonitorSearchPop();
	}
	
	private void initMonitorSearchPop(){
		monitorSearchPop = new PopupWindow(this);
		monitorSearchPop.setAnimationStyle(R.style.TopPopupAnimation);
		View pop_layout = LayoutInflater.from(this).inflate(R.layout.dialog_search, null);
		// Both lookups use R.id.et_search in the same inflated layout, so the hint lands on the
		// field the button reads.
		EditText et_search_info = (EditText)pop_layout.findViewById(R.id.et_search);
		et_search_info.setHint("请输入监控点名称的关键字");
		bu_search = (Button)pop_layout.findViewById(R.id.bu_search);
		et_search = (EditText)pop_layout.findViewById(R.id.et_search); 
		monitorSearchPop.setContentView(pop_layout);
		monitorSearchPop.setFocusable(true);
		monitorSearchPop.setBackgroundDrawable(new BitmapDrawable());
		
		bu_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String message = et_search.getText().toString().trim();
				// The text is trimmed, so a keyword of only spaces is refused with a toast and the
				// popup stays open.
				if(TextUtils.isEmpty(message)){
					UiUtil.toast(TrafficBroadCastUi.this, "关键字不能为空");
				}else{//执行查询结果,交给mappage里面进行相应的处理
					TrafficMapNewFragment.getInstance().filterMonitor(message);
					monitorSearchPop.dismiss();
				}
			}
		});
	}
	
	private void initView() {
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_container, TrafficMapNewFragment.getInstance()).commit();
	}

	@Override
	public void onOperClick() {
		
		switch (currentIndex) {
		// Anchored below the action bar's custom view; any other mode does nothing.
		case TXT_MODE://在路况播报文字列表解面点击后出的界面
		    popView = getPopupWindow();
			popView.showAsDropDown(getActionBar().getCustomView());
			break;
		case MAP_MODE:
			
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * When popView is null, the popup is built here; the caller stores it in popView, which the
	 * button listeners dismiss.
	 */
	private PopupWindow getPopupWindow() {//弹出筛选列表
		if (null != popView) {
			return popView;
		}
		View convertView = LayoutInflater.from(this).inflate(R.layout.popup, null);
		final View btn1 = convertView.findViewById(R.id.btn1);
		final View btn2 = convertView.findViewById(R.id.btn2);
		final View btn3 = convertView.findViewById(R.id.btn3);
		//实现三个按钮的互斥，手动实现。也可采用单选按钮
		btn1.setOnClickListener(new View.OnClickListener() {
			// Tapping the selected button clears the filter to -1; tapping another selects it. For
			// example, with the filter at 0, btn1 sets -1, while btn2 sets 1 and marks only btn2
			// pressed. Each tap refetches the list and closes the popup. The map must already hold
			// a "filter" entry.
			public void onClick(View v) {
				if (TrafficTextFragment.getInstance().filter.get("filter").intValue() == 0) {
					btn1.setBackgroundResource(R.drawable.roadbroadcast_pop_btn_unpressed);
					TrafficTextFragment.getInstance().filter.put("filter", -1);
				} else {
					btn1.setBackgroundResource(R.drawable.roadbroadcast_pop_btn_pressed);
					btn2.setBackgroundResource(R.drawable.roadbroadcast_pop_btn_unpressed);
					btn3.setBackgroundResource(R.drawable.roadbroadcast_pop_btn_unpressed);
					TrafficTextFragment.getInstance().filter.put("filter", 0);
				}
				TrafficTextFragment.getInstance().fetchData();
				popView.dismiss();
			}
		}); 
		
		btn2.setOnClickListener(new View.OnClickListener() {
			// Same toggle as btn1, for value 1.
			public void onClick(View v) {
				if (TrafficTextFragment.getInstance().filter.get("filter").intValue() == 1) {
					btn2.setBackgroundResource(R.drawable.roadbroadcast_pop_btn_unpressed);
					TrafficTextFragment.getInstance().filter.put("filter", -1);
				} else {
					btn2.setBackgroundResource(R.drawable.roadbroadcast_pop_btn_pressed);
					btn1.setBackgroundResource(R.drawable.roadbroadcast_pop_btn_unpressed);
					btn3.setBackgroundResource(R.drawable.roadbroadcast_pop_btn_unpressed);
					TrafficTextFragment.getInstance().filter.put("filter", 1);
				}
				TrafficTextFragment.getInstance().fetchData();
				popView.dismiss();
			}
		});

		btn3.setOnClickListener(new View.OnClickListener() {
			// Same toggle, for value 2.
			public void onClick(View v) {
				if (TrafficTextFragment.getInstance().filter.get("filter").intValue() == 2) {
					btn3.setBackgroundResource(R.drawable.roadbroadcast_pop_btn_unpressed);
					TrafficTextFragment.getInstance().filter.put("filter", -1);
				} else {
					btn3.setBackgroundResource(R.drawable.roadbroadcast_pop_btn_pressed);
					btn1.setBackgroundResource(R.drawable.roadbroadcast_pop_btn_unpressed);
					btn2.setBackgroundResource(R.drawable.roadbroadcast_pop_btn_unpressed);
					TrafficTextFragment.getInstance().filter.put("filter", 2);
				}
				TrafficTextFragment.getInstance().fetchData();
				popView.dismiss();
			}
		});
		
		PopupWindow view = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setBackgroundDrawable(new BitmapDrawable());
		view.setFocusable(true);		
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is used in onPause so both calls refer to one page.
		StatService.onPageStart(this, "路况播报");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "路况播报");
	}

	
}
