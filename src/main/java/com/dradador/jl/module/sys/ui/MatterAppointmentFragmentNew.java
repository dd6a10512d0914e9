/*
 * Shows an appointment list, held in a child AppointmentListFragment, that can be filtered by a
 * category chosen from a dropdown popup and by a keyword typed into a search popup. Both popups
 * write into the shared `keywords` and `appointmentType` fields and then pass the pair to
 * frag.setSearchCondition. Choosing a category clears the keyword. loadData resets both filters to
 * their defaults.
 */
package com.dradador.jl.module.sys.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.common.utils.SearchDialogUtil;
import com.dradador.jl.module.matters.adapter.OptionAdapter;
import com.dradador.jl.module.matters.bean.OptionItem;

import java.util.ArrayList;

public class MatterAppointmentFragmentNew extends Fragment implements View.OnClickListener{
	private View root;
	
	private View layout_container;
	private PopupWindow mPopWin;
	private PopupWindow searchPopWin;
	private SearchDialogUtil searchDialogUtil;
	private Button bu_search;
	private EditText et_search;

	private ListView firstListView;
	private RelativeLayout pop_layout;
	private ArrayList<OptionItem> optionItemList;
	private OptionAdapter popListAdapter;
	
	/**
	 * Kept across view recreation, so it is created only once and re-attached to R.id.content each
	 * time the view is inflated.
	 */
	private AppointmentListFragment frag;
	private String keywords = "";
	/**
	 * "0" is the id of the first category in loadTypeList and is the default filter.
	 */
	private String appointmentType = "0";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		searchDialogUtil = SearchDialogUtil.getInstance();
		root = inflater.inflate(R.layout.matter_appointment_layoutnew, container, false);
		// Both popups must exist before the click listeners below can show them, and
		// optionItemList must be filled before showPopupWindow builds its adapter.
		initPopWindow();
		initSearchPopWindow();
		loadTypeList();
		setupView();
		root.findViewById(R.id.rl_type).setOnClickListener(this);
		if (frag == null) {
			frag = AppointmentListFragment.getInstance("", "0");
		}
		getChildFragmentManager().beginTransaction()
				.replace(R.id.content, frag).commit();
		return root;
	}

	private void loadTypeList() {
		// The category ids are the strings "0" to "3", and they are passed to the list fragment
		// exactly as set here.
		optionItemList = new ArrayList<OptionItem>();
		OptionItem item0 = new OptionItem();
		item0.setID("0");
		item0.setName("全部");
		OptionItem item = new OptionItem();
		item.setID("1");
		item.setName("户籍");
		OptionItem item2 = new OptionItem();
		item2.setID("2");
		item2.setName("出入境");
		OptionItem item3 = new OptionItem();
		item3.setID("3");
		item3.setName("特警");
		optionItemList.add(item0);
		optionItemList.add(item);
		optionItemList.add(item2);
		optionItemList.add(item3);
	}
	
	public void setupView() {
		layout_container = root.findViewById(R.id.layout_container);
		root.findViewById(R.id.txt_shuai_xuan).setOnClickListener(this);
	}
	
	private void initPopWindow() {
		pop_layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.popup_category, null);
		firstListView = (ListView) pop_layout.findViewById(R.id.firstListView);
		mPopWin = new PopupWindow(pop_layout);
		mPopWin.setContentView(pop_layout);
		mPopWin.setFocusable(true);
		// Giving the PopupWindow a background lets a touch outside the popup dismiss it, together
		// with setFocusable(true).
		mPopWin.setBackgroundDrawable(new BitmapDrawable());
	}
	
	private void initSearchPopWindow() {
		View pop_layout = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_search, null);

		 searchPopWin = new PopupWindow(pop_layout);
		searchPopWin.setAnimationStyle(R.style.TopPopupAnimation);
		bu_search = (Button) pop_layout.findViewById(R.id.bu_search);
		et_search = (EditText) pop_layout.findViewById(R.id.et_search);
		bu_search.setOnClickListener(this);
		
		searchPopWin.setContentView(pop_layout);
		searchPopWin.setFocusable(true);
		searchPopWin.setBackgroundDrawable(new BitmapDrawable());
		
		// 过滤输入中的反斜杠和百分号
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Strips backslashes and percent signs from the trimmed text; setText calls this
				// watcher again, and that call finds nothing left to remove, so the recursion
				// stops, and the cursor is moved back to the end.
				String str =et_search.getText().toString().trim();
				if (str.contains("\\")) {
					et_search.setText(str.replace("\\", ""));
					et_search.setSelection(et_search.getText().toString().length());
				}
				if (str.contains("%")) {
					et_search.setText(str.replace("%", ""));
					et_search.setSelection(et_search.getText().toString().length());
				}
			}
		});

	}
	
	private void showSearchPop() {
		// Matches the container's width and drops the popup just below the category bar, offset 5
		// px right and 1 px down.
		searchPopWin.setWidth(layout_container.getWidth());
		searchPopWin.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		searchPopWin.showAsDropDown(
				root.findViewById(R.id.rl_type), 5, 1);
		searchPopWin.update();

	}
	public void loadData(){
		keywords = "";
		appointmentType = "0";
		frag.setSearchCondition(keywords, appointmentType);
	}
	public void showPopupWindow(int width, int height) {
		popListAdapter = new OptionAdapter(optionItemList, getActivity());
		firstListView.setAdapter(popListAdapter);
		firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Changing the category clears both the stored keyword and the search box, so the
				// list shows the new category with no text filter.
				keywords = "";
				et_search.setText("");
				appointmentType = optionItemList.get(position).getID();
				((TextView) root.findViewById(R.id.txt_type)).setText(optionItemList.get(position).getName());

				frag.setSearchCondition(keywords, appointmentType);
				mPopWin.dismiss();
			}
		});

		pop_layout.findViewById(R.id.layout_first_list).setVisibility(View.VISIBLE);
		pop_layout.findViewById(R.id.layout_second_list).setVisibility(View.GONE);
		pop_layout.findViewById(R.id.layout_third_list).setVisibility(View.GONE);
		mPopWin.setWidth(width);// 设置弹出框宽度
		// The height is fixed at 320 px for the popup.
		mPopWin.setHeight(320);// 设置弹出框的高度
		mPopWin.showAsDropDown(root.findViewById(R.id.rl_type));
		mPopWin.update();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bu_search:
			// The list is queried again only when the trimmed text differs from the last search,
			// so searching for the same word twice just closes the popup.
			if (!keywords.equals(et_search.getText().toString().trim())) {
				keywords = et_search.getText().toString().trim();
				frag.setSearchCondition(keywords, appointmentType);
			}
			
			searchPopWin.dismiss();
			break;
		case R.id.txt_shuai_xuan:
			showSearchPop();
			break;
		case R.id.rl_type:
			showPopupWindow(root.findViewById(R.id.rl_type).getMeasuredWidth(), layout_container
					.getHeight());
			break;
		default:
			break;
		}
		
	}
	
}
