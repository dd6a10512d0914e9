/*
 * Hosts a filter bar above a child list fragment and turns the user's choices of organization,
 * catalog, applicant type and search keywords into a search condition for that fragment.
 * onCreateView builds the placeholder rows, fills the option lists (from a shared static response
 * string or an HTTP call), builds three popup windows and embeds the list fragment. Tapping a
 * header sets currentPosition and opens either the three-column organization popup or the
 * single-list catalog/type popup. Each item click updates one or more of the bureaus, police_id,
 * catalog, subject and keywords fields, relabels a header and sends all five fields through
 * loadMatterDataByPage. The organization popup drills down through getSubData, which fetches the
 * children of the picked organization and sets currentPosition to SHOW_DEPARTMENTS so that
 * third-column clicks can apply.
 */
package com.dradador.jl.module.sys.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.module.matters.adapter.BureausAdapter;
import com.dradador.jl.module.matters.adapter.OptionAdapter;
import com.dradador.jl.module.matters.bean.Bureaus;
import com.dradador.jl.module.matters.bean.OptionItem;

import java.util.ArrayList;

public class MatterCenterFragmentNew extends Fragment implements View.OnClickListener {

	/**
	 * These values are stored in currentPosition.
	 */
	private static final int SHOW_BUREAUS = 1;
	private static final int SHOW_CATALOGS = 2;
	private static final int SHOW_TYPE = 3;
	private static final int SHOW_DEPARTMENTS = 4;
	/**
	 * Inflated layout; the popups anchor to its header views and size themselves from the list
	 * container's measured height.
	 */
	private View root;
	/**
	 * These lists are created in initOpintionData and the adapters wrap the same objects, so later
	 * clear/addAll calls followed by notifyDataSetChanged refresh the popups in place.
	 */
	private ArrayList<OptionItem> catalogItemList;
	private ArrayList<OptionItem> typeItemList;
	private ArrayList<Bureaus> bureausItemList;
	private ArrayList<Bureaus> departmentItemList;
	/**
	 * Both lists live in the category popup: the second shows catalogs and the third shows
	 * applicant types.
	 */
	private ListView secondListView;
	private ListView thirdListView;
	private OptionAdapter secondAdapter;
	private OptionAdapter thirdAdapter;
	private ListView firstBureausListview;
	private ListView secondBureausListView;
	private ListView thirdBureausListView;
	private BureausAdapter firstBureausAdapter;
	private BureausAdapter secondBureausAdapter;
	private BureausAdapter thirdBureausAdapter;
	private RelativeLayout pop_layout;
	private PopupWindow mPopWin;
	private PopupWindow searchPopWin;
	private LinearLayout pop_bureaus_layout;
	private PopupWindow bureausPopWin;
	/**
	 * Third-level organizations, refilled by getSubData(1, ...) with countyItem at index 0.
	 */
	private ArrayList<Bureaus> countyItemList;
	/**
	 * Name of the row last clicked in the first or second organization column; it is compared with
	 * placeholder labels to choose a branch.
	 */
	private String dept_name = "";
	/**
	 * Name of the last first- or second-column pick, shown on the header when the third column's
	 * 分局 row is chosen.
	 */
	private String tempName;
	/**
	 * Set when a first-column row other than 省厅 is picked; the second column's 市局 row reads its
	 * guid and name back.
	 */
	private Bureaus selectedFirstBureaus;
	/**
	 * Starts at 0, which matches no SHOW_ constant until a header is tapped or a getSubData
	 * response arrives.
	 */
	private int currentPosition = 0;

	/**
	 * Shared by all instances; when non-empty, loadBureaus and loadCatalogs parse these strings
	 * instead of sending a request.
	 */
	public static String bureausResponse;
	public static String catalogsResponse;

	/**
	 * The filter fields below are sent together on every reload; the 全部 rows and the resets supply
	 * empty strings.
	 */
	private String bureaus = "";
	private String police_id = "";
	private String catalog = "";
	private String subject = "";
	private String pageIndex = "";
	private String keywords = "";

	private TextView txt_bureaus;
	private TextView txt_catalog;
	private TextView txt_type;

	private Button bu_search;
	private EditText et_search;
	private MatterCenterListFragmentNew listfragment;

	/**
	 * Placeholder rows with an empty guid or ID. They must exist before the lists load, because
	 * the loaders insert them at index 0.
	 */
	private Bureaus allItem;
	private OptionItem allOptionItem;

	private Bureaus provinceItem;
	private Bureaus cityItem;
	private Bureaus countyItem;

	private RelativeLayout rl_catalogs;
	private RelativeLayout rl_type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.frame_puc_authoritynew, container,
				false);
		// The fragment object can outlive its view, so the filter fields are reset here and a
		// rebuilt view starts unfiltered.
		bureaus = "";
		police_id = "";
		catalog = "";
		subject = "";
		pageIndex = "";
		keywords = "";
		tempName = "";
		// Order matters: placeholders first, then the header labels, then the lists, and last the
		// popups whose adapters wrap those list objects.
		initAllItem();
		initPushMsgAppListener(root);
		initOpintionData();
		initBureausPopWindow();
		initSearchPopWindow();
		initPopWindow();
		// Fragment 列表
		if (listfragment == null)
			listfragment = new MatterCenterListFragmentNew();

		// The list fragment is created once per fragment instance and is attached to
		// layout_container again each time the view is rebuilt.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.layout_container, listfragment).commit();

		root.findViewById(R.id.rl_bureaus).setOnClickListener(this);
		rl_catalogs = (RelativeLayout) root.findViewById(R.id.rl_catalogs);
		rl_catalogs.setOnClickListener(this);
		rl_type = (RelativeLayout) root.findViewById(R.id.rl_type);
		rl_type.setOnClickListener(this);

		return root;
	}

	/**
	 * The click handlers match these labels by name, so changing a label here also changes which
	 * branch those handlers take.
	 */
	private void initAllItem() {
		allItem = new Bureaus();
		allItem.orgName = "全部";
		allItem.guid = "";

		provinceItem = new Bureaus();
		provinceItem.orgName = "省厅";
		provinceItem.guid = "";

		cityItem = new Bureaus();
		cityItem.orgName = "市局";
		cityItem.guid = "";

		countyItem = new Bureaus();
		countyItem.orgName = "分局";
		countyItem.guid = "";

		allOptionItem = new OptionItem();
		allOptionItem.setID("");
		allOptionItem.setName("全部");
	}

	/**
	 * All five lists are new objects, so the adapters built later bind to them, and loadType
	 * appends to an empty type list.
	 */
	private void initOpintionData() {
		bureausItemList = new ArrayList<Bureaus>();
		catalogItemList = new ArrayList<OptionItem>();
		typeItemList = new ArrayList<OptionItem>();
		departmentItemList = new ArrayList<Bureaus>();
		countyItemList = new ArrayList<Bureaus>();
		loadBureaus();
		loadCatalogs();
		loadType();
	}

	/**
	 * Fills the first organization column with provinceItem followed by the parsed organizations.
	 * Without a cached response the list stays empty until the request succeeds, and
	 * showBureausWindow opens nothing while it is empty.
	 */
	private void loadBureaus() {
		if (TextUtils.isEmpty(bureausResponse)) {
			HttpReset.get(getActivity(),
					UrlUtil.http(Config.HOST, Config.PORT,
							"econsole/api/Org/orglist/" + "220000000000"),
					new ResultHandler() {
						protected void onSuccess(String response) {
							bureausItemList.clear();
							bureausItemList.add(provinceItem);
							// An empty body or the literal text null leaves only the placeholder
							// row.
							if (!TextUtils.isEmpty(response) && !"null".equals(response)) {
								bureausItemList
										.addAll((ArrayList<Bureaus>) JSON
												.parseArray(response,
														Bureaus.class));
							}
						}
					});
		} else {
			// The cached path runs synchronously, so the list is filled before the popups are
			// built.
			bureausItemList.clear();
			bureausItemList.add(provinceItem);
			bureausItemList.addAll((ArrayList<Bureaus>) JSON.parseArray(
					bureausResponse, Bureaus.class));
		}
	}

	/**
	 * Same pattern as loadBureaus, with allOptionItem leading the catalog list.
	 */
	private void loadCatalogs() {
		if (TextUtils.isEmpty(catalogsResponse)) {
			HttpReset.get(
					getActivity(),
					UrlUtil.http(Config.HOST, Config.PORT,
							"econsole/api/query/police-catalogs"),
					new ResultHandler() {
						protected void onSuccess(String response) {
							catalogItemList.clear();
							catalogItemList.add(allOptionItem);
							if (!TextUtils.isEmpty(response) && !"null".equals(response)) {
								catalogItemList
										.addAll((ArrayList<OptionItem>) JSON
												.parseArray(response,
														OptionItem.class));
							}
						}
					});
		} else {
			catalogItemList.clear();
			catalogItemList.add(allOptionItem);
			catalogItemList.addAll((ArrayList<OptionItem>) JSON.parseArray(
					catalogsResponse, OptionItem.class));
		}
	}

	/**
	 * Fixed local list in the order all, person (ID 2), unit (ID 1); row positions follow this
	 * order, not the IDs.
	 */
	private void loadType() {
		OptionItem itemUnit = new OptionItem();
		itemUnit.setID("1");
		itemUnit.setName("企业");
		OptionItem itemPerson = new OptionItem();
		itemPerson.setID("2");
		itemPerson.setName("个人");
		typeItemList.add(allOptionItem);
		typeItemList.add(itemPerson);
		typeItemList.add(itemUnit);

	}

	/**
	 * Builds the keyword popup opened from txt_shuai_xuan; clicks on its button reach onClick.
	 */
	private void initSearchPopWindow() {
		View pop_layout = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_search, null);
		searchPopWin = new PopupWindow(pop_layout,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		searchPopWin.setAnimationStyle(R.style.TopPopupAnimation);
		bu_search = (Button) pop_layout.findViewById(R.id.bu_search);
		et_search = (EditText) pop_layout.findViewById(R.id.et_search);
		bu_search.setOnClickListener(this);
		searchPopWin.setContentView(pop_layout);
		searchPopWin.setFocusable(true);
		searchPopWin.setBackgroundDrawable(new BitmapDrawable());
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			// Removes backslashes and percent signs as they are typed, so for example a% becomes
			// a, then moves the cursor to the end. setText calls this callback again, and the
			// calls stop once neither character remains. The text written back is trimmed, so
			// surrounding spaces are dropped only when a character was removed.
			@Override
			public void afterTextChanged(Editable s) {

				String text = et_search.getText().toString().trim();

				if (text.contains("\\")) {
					et_search.setText(text.replace("\\", ""));
					et_search.setSelection(et_search.getText().toString()
							.length());
				}
				if (text.contains("%")) {
					et_search.setText(text.replace("%", ""));
					et_search.setSelection(et_search.getText().toString()
							.length());
				}
			}
		});

	}

	/**
	 * Each column gets its own adapter over its own list, with a trailing index of 0, 1 or 2.
	 */
	private void initBureausPopWindow() {
		pop_bureaus_layout = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.pop_bureaus_layout, null);

		firstBureausListview = (ListView) pop_bureaus_layout
				.findViewById(R.id.firstBureausListview);
		secondBureausListView = (ListView) pop_bureaus_layout
				.findViewById(R.id.secondBureausListView);
		thirdBureausListView = (ListView) pop_bureaus_layout
				.findViewById(R.id.thirdBureausListView);

		// Single-choice mode lets getSubData mark the row it drills into with setItemChecked.
		firstBureausListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		secondBureausListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		thirdBureausListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		firstBureausAdapter = new BureausAdapter(bureausItemList,
				getActivity(), this, 0);
		secondBureausAdapter = new BureausAdapter(departmentItemList,
				getActivity(), this, 1);
		thirdBureausAdapter = new BureausAdapter(countyItemList, getActivity(),
				this, 2);
		firstBureausListview.setAdapter(firstBureausAdapter);
		secondBureausListView.setAdapter(secondBureausAdapter);
		thirdBureausListView.setAdapter(thirdBureausAdapter);

		bureausPopWin = new PopupWindow(pop_bureaus_layout,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		bureausPopWin.setContentView(pop_bureaus_layout);
		bureausPopWin.setFocusable(true);
		bureausPopWin.setBackgroundDrawable(new BitmapDrawable());
		// Each time the popup closes, the first column's selection is cleared by passing -1.
		bureausPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				firstBureausAdapter.selectPosition(-1);
			}
		});
	}

	/**
	 * Shared by the catalog and type menus. It is created without a size, so showPopupWindow sets
	 * the width and height before each show.
	 */
	private void initPopWindow() {
		pop_layout = (RelativeLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.popup_category, null);
		secondListView = (ListView) pop_layout.findViewById(R.id.secondListView);
		thirdListView = (ListView) pop_layout.findViewById(R.id.thirdListView);
		mPopWin = new PopupWindow(pop_layout);
		mPopWin.setContentView(pop_layout);
		mPopWin.setFocusable(true);
		mPopWin.setBackgroundDrawable(new BitmapDrawable());
	}

	// 机构三级联动
	private void showBureausWindow(int showType) {
		// The listeners are set again on every show and read the shared filter fields when a row
		// is tapped.
		firstBureausListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Bureaus bureausItem = bureausItemList.get(position);
				// Every pick clears the search box and keywords, so a new organization starts
				// without a keyword filter.
				et_search.setText("");
				dept_name = bureausItem.orgName;
				firstBureausAdapter.selectPosition(position);
				// The 省厅 row applies a fixed organization code at once and closes the popup. Any
				// other row records the organization and loads its children into the second
				// column, and the popup stays open.
				if (dept_name.equals("省厅")) {
					bureaus = "220000000000";
					police_id = "";
					keywords = "";
					loadMatterDataByPage(bureaus, catalog, police_id, subject,
							keywords);
					txt_bureaus.setText(dept_name);
					bureausPopWin.dismiss();
				} else {
					bureaus = bureausItem.guid;
					selectedFirstBureaus = bureausItem;
					police_id = "";
					keywords = "";
					getSubData(0, bureaus, position);
				}
				// Kept for the third column's 分局 row.
				tempName = dept_name;
			}
		});

		secondBureausListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Bureaus bureausItem = departmentItemList.get(position);
				et_search.setText("");
				keywords = "";
				dept_name = bureausItem.orgName;
				secondBureausAdapter.selectPosition(position);
				// The 市局 row sits at index 0, where getSubData puts it; any other row drills one
				// level deeper with index 1.
				if (dept_name.equals("市局")) {
					police_id = "";
					keywords = "";
					bureaus = selectedFirstBureaus.guid;
					loadMatterDataByPage(bureaus, catalog, police_id, subject,
							keywords);
					// The leading row restores the first-level bureaus and shows the name picked in
					// the first column.
					txt_bureaus.setText(selectedFirstBureaus.orgName);
					bureausPopWin.dismiss();
				} else {
					// bureaus is set before the fetch, so choosing the third column's 分局 row later
					// still filters by this organization.
					bureaus = bureausItem.guid;
					getSubData(1, bureaus, position);
				}
				tempName = dept_name;
			}
		});

		thirdBureausListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				et_search.setText("");
				keywords = "";
				// With no braces, the else belongs to the inner if. The guard only decides whether
				// bureaus and the label change; the reload and dismiss below run for every click.
				if (currentPosition == SHOW_DEPARTMENTS)
					if (thirdBureausAdapter.getItem(position).orgName
							.equals("分局")) {
						// 分局 keeps the bureaus value from the second-column pick and shows that
						// name through tempName.
						txt_bureaus.setText(tempName);
					} else {
						bureaus = thirdBureausAdapter.getItem(position).guid;
						txt_bureaus.setText(thirdBureausAdapter
								.getItem(position).orgName);
					}
				loadMatterDataByPage(bureaus, catalog, police_id, subject,
						keywords);
				bureausPopWin.dismiss();
			}
		});

		// SHOW_BUREAUS shows the first column only; the columns opened by earlier drilling are
		// hidden again.
		switch (showType) {
			case SHOW_BUREAUS:// 只显示一级列表
				pop_bureaus_layout.findViewById(R.id.layout_first_list)
						.setVisibility(View.VISIBLE);
				pop_bureaus_layout.findViewById(R.id.layout_second_list)
						.setVisibility(View.INVISIBLE);
				pop_bureaus_layout.findViewById(R.id.layout_third_list)
						.setVisibility(View.INVISIBLE);
				break;
			case SHOW_DEPARTMENTS:// 显示全部三级列表
				pop_bureaus_layout.findViewById(R.id.layout_first_list)
						.setVisibility(View.VISIBLE);
				pop_bureaus_layout.findViewById(R.id.layout_second_list)
						.setVisibility(View.VISIBLE);
				pop_bureaus_layout.findViewById(R.id.layout_third_list)
						.setVisibility(View.VISIBLE);
				break;
		}
		// The popup opens only once the first column holds at least provinceItem, that is, after
		// loadBureaus has filled it.
		if (bureausItemList.size() > 0) {
			bureausPopWin.showAsDropDown(root.findViewById(R.id.rl_bureaus));
			bureausPopWin.update(); // 更新
		}
	}

	/**
	 * Opens the category popup for SHOW_CATALOGS (second list) or SHOW_TYPE (third list); onClick
	 * has already set currentPosition.
	 */
	public void showPopupWindow(int showType) {
		// adapter

		if (showType == SHOW_CATALOGS) {
			// Only the catalog mode builds a new second adapter; in SHOW_TYPE the second list is
			// GONE and keeps its earlier adapter.
			secondAdapter = new OptionAdapter(catalogItemList,
					getActivity());
		}
		thirdAdapter = new OptionAdapter(typeItemList, getActivity());

		secondListView.setAdapter(secondAdapter);
		thirdListView.setAdapter(thirdAdapter);

		secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				keywords = "";
				et_search.setText("");
				// The branch uses currentPosition, read when the row is tapped; the
				// SHOW_DEPARTMENTS branch sets police_id and relabels the organization header.
				if (currentPosition == SHOW_DEPARTMENTS) {
					police_id = secondAdapter.getItem(position).getID();
					// Picking 全部 shows the header's default string resource instead of the text
					// 全部.
					if (!secondAdapter.getItem(position).getName().equals("全部"))
						txt_bureaus.setText(secondAdapter.getItem(position)
								.getName());
					else
						txt_bureaus.setText(getResources().getString(
								R.string.matters_arrea));

				} else if (currentPosition == SHOW_CATALOGS) {
					catalog = secondAdapter.getItem(position).getID();
					if (!secondAdapter.getItem(position).getName().equals("全部"))
						txt_catalog.setText(secondAdapter.getItem(position)
								.getName());
					else
						txt_catalog.setText(getResources().getString(
								R.string.catalogs));
				}

				loadMatterDataByPage(bureaus, catalog, police_id, subject,
						keywords);
				mPopWin.dismiss();

			}
		});

		thirdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// The 全部 row is matched by name and sets subject back to empty.
				subject = thirdAdapter.getItem(position).getID();
				keywords = "";
				et_search.setText("");
				if (!thirdAdapter.getItem(position).getName().equals("全部"))
					txt_type.setText(thirdAdapter.getItem(position).getName());
				else {
					subject = "";
					txt_type.setText(getResources().getString(
							R.string.matters_type));
				}
				loadMatterDataByPage(bureaus, catalog, police_id, subject,
						keywords);
				mPopWin.dismiss();
			}
		});

		switch (showType) {
			case SHOW_CATALOGS:// 只显示二级列表
				pop_layout.findViewById(R.id.layout_first_list).setVisibility(
						View.GONE);
				pop_layout.findViewById(R.id.layout_second_list).setVisibility(
						View.VISIBLE);
				pop_layout.findViewById(R.id.layout_third_list).setVisibility(
						View.GONE);
				// The width matches the tapped header. The height is a share of the list
				// container: a 1200 px container gives a 900 px catalog popup here.
				mPopWin.setWidth(root.findViewById(R.id.rl_catalogs)
						.getMeasuredWidth());
				mPopWin.setHeight(root.findViewById(R.id.layout_container)
						.getMeasuredHeight() * 3 / 4);
				mPopWin.showAsDropDown(root.findViewById(R.id.rl_catalogs));

				break;
			case SHOW_TYPE:// 只显示三级列表
				pop_layout.findViewById(R.id.layout_first_list).setVisibility(
						View.GONE);
				pop_layout.findViewById(R.id.layout_second_list).setVisibility(
						View.GONE);
				pop_layout.findViewById(R.id.layout_third_list).setVisibility(
						View.VISIBLE);
				mPopWin.setWidth(root.findViewById(R.id.rl_type)
						.getMeasuredWidth());
				// A quarter of the container, so a 1200 px container gives a 300 px type popup.
				mPopWin.setHeight(root.findViewById(R.id.layout_container)
						.getMeasuredHeight() * 1 / 4);

				mPopWin.showAsDropDown(root.findViewById(R.id.rl_type));

				break;
		}

		mPopWin.update(); // 更新

	}

	/**
	 * Looks up the three header labels that the click handlers rewrite and links txt_shuai_xuan to
	 * the search popup.
	 */
	private void initPushMsgAppListener(View root) {
		txt_bureaus = (TextView) root.findViewById(R.id.txt_bureaus);
		txt_catalog = (TextView) root.findViewById(R.id.txt_catalog);
		txt_type = (TextView) root.findViewById(R.id.txt_type);
		root.findViewById(R.id.txt_shuai_xuan).setOnClickListener(this);
	}

	/**
	 * Does nothing while listfragment is null; onCreateView sets it before any popup can be shown.
	 */
	private void loadMatterDataByPage(String bureaus, String catalog,
									  String police_id, String subject, String keywords) {
		if (listfragment != null)
			listfragment.setSearchCondition(bureaus, catalog, police_id,
					subject, keywords);

	}

	/**
	 * Public reset that clears the filter fields and sends the empty condition; the header labels
	 * and the search box keep their contents.
	 */
	public void loadData() {
		bureaus = "";
		police_id = "";
		catalog = "";
		subject = "";
		keywords = "";
		loadMatterDataByPage(bureaus, catalog, police_id, subject, keywords);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bu_search:
				// Reloads only when the trimmed text differs from the applied keywords. For
				// example, with empty keywords, typing only spaces triggers nothing; the popup
				// closes either way.
				if (!keywords.equals(et_search.getText().toString().trim())) {
					keywords = et_search.getText().toString().trim();
					loadMatterDataByPage(bureaus, catalog, police_id, subject,
							keywords);
				}
				searchPopWin.dismiss();
				break;
			case R.id.txt_shuai_xuan:
				showSearchPop();
				break;
			case R.id.rl_bureaus:
				// currentPosition is set before opening so the item listeners can tell which menu
				// the click came from.
				currentPosition = SHOW_BUREAUS;
				showBureausWindow(currentPosition);
				break;
			case R.id.rl_catalogs:

				currentPosition = SHOW_CATALOGS;
				showPopupWindow(currentPosition);
				break;
			case R.id.rl_type:
				currentPosition = SHOW_TYPE;
				showPopupWindow(currentPosition);
				break;
		}
	}

	/**
	 * Drops the keyword popup below the organization header.
	 */
	private void showSearchPop() {
		searchPopWin.showAsDropDown(root.findViewById(R.id.rl_bureaus));
		searchPopWin.update();
	}

	/**
	 * Marks the picked row as checked in column index, then fetches the children of orgId by
	 * appending it to the orglist URL. Level 0 refills the second column (led by cityItem) and
	 * level 1 the third (led by countyItem); for level 2 the response leaves every list unchanged.
	 */
	public void getSubData(final int index, final String orgId,
						   final int position) {

		switch (index) {
			case 0:
				firstBureausListview.setItemChecked(position, true);
				break;
			case 1:
				secondBureausListView.setItemChecked(position, true);
				break;
			case 2:
				thirdBureausListView.setItemChecked(position, true);
				break;
		}

		HttpReset.get(getActivity(), String.format("%1$s%2$s",
				UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/Org/orglist/"),
				orgId), new ResultHandler() {
			protected void onSuccess(String response) {
				if (index == 0) {
					departmentItemList.clear();
					departmentItemList.add(cityItem);
					if (!TextUtils.isEmpty(response) && !"null".equals(response))
						departmentItemList.addAll((ArrayList<Bureaus>) JSON
								.parseArray(response, Bureaus.class));
				} else if (1 == index) {
					countyItemList.clear();
					countyItemList.add(countyItem);
					if (!TextUtils.isEmpty(response) && !"null".equals(response)) {
						countyItemList.addAll((ArrayList<Bureaus>) JSON
								.parseArray(response, Bureaus.class));
					}
				}
				// Both outcomes set SHOW_DEPARTMENTS, which turns on the third column's branch,
				// and notify all three adapters.
				currentPosition = SHOW_DEPARTMENTS;
				// 刷新列表数据
				firstBureausAdapter.notifyDataSetChanged();
				secondBureausAdapter.notifyDataSetChanged();
				thirdBureausAdapter.notifyDataSetChanged();
				// Drilling from level 0 hides the third column, so the earlier third-level list is
				// not shown beside the new second column.
				if (index == 0) {
					pop_bureaus_layout.findViewById(R.id.layout_second_list)
							.setVisibility(View.VISIBLE);
					pop_bureaus_layout.findViewById(R.id.layout_third_list)
							.setVisibility(View.INVISIBLE);
				} else if (1 == index) {
					pop_bureaus_layout.findViewById(R.id.layout_third_list)
							.setVisibility(View.VISIBLE);
				}
			}

			@Override
			protected void onFailure(String message) {
				super.onFailure(message);
				// A failure refills the list with only its placeholder row, so the parent
				// organization can still be applied through 市局 or 分局.
				if (index == 0) {
					departmentItemList.clear();
					departmentItemList.add(cityItem);
				} else if (1 == index) {
					countyItemList.clear();
					countyItemList.add(countyItem);
				}
				currentPosition = SHOW_DEPARTMENTS;
				// 刷新列表数据
				firstBureausAdapter.notifyDataSetChanged();
				secondBureausAdapter.notifyDataSetChanged();
				thirdBureausAdapter.notifyDataSetChanged();
				if (index == 0) {
					pop_bureaus_layout.findViewById(R.id.layout_second_list)
							.setVisibility(View.VISIBLE);
					pop_bureaus_layout.findViewById(R.id.layout_third_list)
							.setVisibility(View.INVISIBLE);
				} else if (1 == index) {
					pop_bureaus_layout.findViewById(R.id.layout_third_list)
							.setVisibility(View.VISIBLE);
				}
			}

		});
	}
}
