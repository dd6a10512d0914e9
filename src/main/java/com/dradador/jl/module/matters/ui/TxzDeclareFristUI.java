/*
 * Collects the first page of a pass application: applicant unit, phone, responsible person, goods
 * carried, jurisdiction brigade, reason and a date range. On creation it reads the case and
 * department ids from the intent, creates fresh GUIDs for the project and the pass, and fetches
 * the brigade and goods lists over HTTP, reusing goods cached in GoodesProvider when present.
 * Brigade and goods pickers and two calendar dialogs write their choices into the text views and
 * into the shared applyUserInfo. The next button validates every field, saves applyUserInfo
 * through ApplyUserDao and hands it as a Parcelable to TxzDeclareSecondUI. Static GUIDs and the
 * following screens' static fields are cleared in onDestroy.
 */
package com.dradador.jl.module.matters.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.TaskActivity;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DensityUtil;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.module.matters.GoodesProvider;
import com.dradador.jl.module.matters.adapter.JurisdictionBrigadeAdapter;
import com.dradador.jl.module.matters.adapter.TransoprtingGoodsAdapter;
import com.dradador.jl.module.matters.bean.ApplyUserInfo;
import com.dradador.jl.module.matters.bean.JurisdictionBrigade;
import com.dradador.jl.module.matters.bean.TransoprtingGoods;
import com.dradador.jl.module.matters.dao.ApplyUserDao;
import com.dradador.jl.widget.CalendarDialog;
import com.dradador.jl.widget.titlebar.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/*
 * 
 * 通行证
 * */
public class TxzDeclareFristUI extends TaskActivity implements View.OnClickListener, TitleBar.OnClickOperButtonListener {
    //下拉列表数据填充适配器
    private JurisdictionBrigadeAdapter jurisdictionBrigadeAdapter;
    //管辖大队
    private ArrayList<JurisdictionBrigade> jurisdictionBrigadeList;
    /**
     * When true the calendar listeners append the half-day label to the date text; it is also
     * passed on to each CalendarDialog when shown.
     */
    private Boolean showMorOrAftnoon = false;
    private View layout_brigade;
    private CalendarDialog calendarFromDialog;
    private CalendarDialog calendarToDialog;
    private TextView txt_select_brigade;
    private TextView txt_day_from;
    private TextView txt_day_to;
    private ImageView img_day_from;
    private ImageView img_day_to;
    private Button bu_next;
    /**
     * The form fields below are read, trimmed and copied into applyUserInfo only after
     * checkNotNull passes.
     */
    private EditText et_unit;//申请单位
    private EditText et_phone;//电话
    private EditText et_person;//负责人
    private TextView txt_goods;//运输物品
    private EditText et_content;//申请理由

    /**
     * The goods picker dialog currently shown, or null; it is dismissed and cleared before a new
     * one is created, so at most one is held.
     */
    private Dialog alertDialog = null;
    private ArrayList<TransoprtingGoods> transoprtingGoodsList;
    private TransoprtingGoodsAdapter transoprtingGoodsAdapter;
    private ApplyUserDao applyUserDao;
    /**
     * Holds the application data built by this page; the brigade loader, the goods picker and
     * checkNotNull fill it, and a chosen template replaces it.
     */
    private ApplyUserInfo applyUserInfo;
    /**
     * Request code for the template picker opened from the title bar button.
     */
    private static final int SELECT_MOULD = 30;

    /**
     * Static so the later steps of the declaration can read these values; set to new random UUIDs
     * on each onCreate and emptied in onDestroy.
     */
    public static String projectGuid;//申请项目guid
    public static String txzGuid;
    public static String caseId = "";
    public static String deptId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the intent extras; stored statically for use beyond this activity.
        caseId = getIntent().getStringExtra("caseId");
        deptId = getIntent().getStringExtra("deptId");
        projectGuid = UUID.randomUUID().toString();
        txzGuid = UUID.randomUUID().toString();
        setContentView(R.layout.txt_declare_first);
        // The lists and adapters must exist before the loaders run, because their callbacks clear
        // and fill these same list instances.
        initAdapter();
        // Created before loadBridage because its success callback writes the first brigade id into
        // it.
        applyUserInfo = new ApplyUserInfo();
        applyUserDao = ApplyUserDao.getInstance(this);
        setupView();
        loadBridage();
        loadGoodes();
    }

    /**
     * 加载运载物品列表
     */
    private void loadGoodes() {
        //如果已经获取过货物列表  直接使用缓存数据
        if (GoodesProvider.getProvider().getGoodes() != null && !GoodesProvider.getProvider().getGoodes().isEmpty()) {
            // The list is refilled in place rather than replaced, since transoprtingGoodsAdapter
            // holds this same list instance.
            transoprtingGoodsList.clear();
            transoprtingGoodsList.addAll(GoodesProvider.getProvider().getGoodes());
        } else {
            String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/matters/passport/yzwp");
            HttpReset.get(this, url, new ResultHandler() {
                @Override
                protected void onStart() {
                    DialogUtil.showLoadDialog(TxzDeclareFristUI.this, "加载运载物品列表");
                    super.onStart();
                }

                @Override
                protected void onFinish() {
                    super.onFinish();
                    DialogUtil.closeLoadDialog();
                }

                @Override
                protected void onSuccess(String response) {
                    super.onSuccess(response);
                    transoprtingGoodsList.clear();
                    // The response is parsed as a JSON array of goods; the raw string and the
                    // parsed list are both handed to GoodesProvider so later openings take the
                    // cached branch above.
                    ArrayList<TransoprtingGoods> list = (ArrayList<TransoprtingGoods>) JSON.parseArray(response, TransoprtingGoods.class);
                    transoprtingGoodsList.addAll(list);
                    GoodesProvider.getProvider().save(response);
                    GoodesProvider.getProvider().setGoodesList(transoprtingGoodsList);
                }

                @Override
                protected void onFailure(String message) {
                    super.onFailure(message);
                    // On failure the list stays empty, and the goods picker will not open because
                    // onClick requires at least one item.
                    UiUtil.toast(TxzDeclareFristUI.this, "获取物品列表失败");
                }
            });
        }
    }

    private void loadBridage() {
        String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/matters/passport/gxdd");
        HttpReset.get(this, url, new ResultHandler() {
            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                jurisdictionBrigadeList.clear();
                ArrayList<JurisdictionBrigade> list = (ArrayList<JurisdictionBrigade>) JSON.parseArray(response, JurisdictionBrigade.class);
                jurisdictionBrigadeList.addAll(list);
                // Defaults the selection to the first brigade so the form is valid without opening
                // the picker; with an empty response the brigade text stays empty and checkNotNull
                // rejects it.
                if (jurisdictionBrigadeList.size() > 0) {
                    txt_select_brigade.setText(jurisdictionBrigadeList.get(0).getName());
                    applyUserInfo.setBrigadeId(jurisdictionBrigadeList.get(0).getId());
                }
            }

            @Override
            protected void onStart() {
                DialogUtil.showLoadDialog(TxzDeclareFristUI.this, "加载管辖大队列表列表");
                super.onStart();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                DialogUtil.closeLoadDialog();
            }
        });
    }

    /**
     * Each adapter wraps the list created just before it, so later clear and addAll calls on these
     * lists are what the adapters show.
     */
    private void initAdapter() {
        jurisdictionBrigadeList = new ArrayList<JurisdictionBrigade>();
        jurisdictionBrigadeAdapter = new JurisdictionBrigadeAdapter(this, jurisdictionBrigadeList);
        transoprtingGoodsList = new ArrayList<TransoprtingGoods>();
        transoprtingGoodsAdapter = new TransoprtingGoodsAdapter(this, transoprtingGoodsList);
    }

    private void setupView() {
        layout_brigade = findViewById(R.id.layout_brigade);
        txt_select_brigade = (TextView) findViewById(R.id.txt_select_brigade);
        txt_day_from = (TextView) findViewById(R.id.txt_day_from);
        txt_day_to = (TextView) findViewById(R.id.txt_day_to);
        bu_next = (Button) findViewById(R.id.bu_next);
        et_unit = (EditText) findViewById(R.id.et_unit);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_person = (EditText) findViewById(R.id.et_person);
        txt_goods = (TextView) findViewById(R.id.txt_goods);
        et_content = (EditText) findViewById(R.id.et_content);
        img_day_from = (ImageView) findViewById(R.id.img_day_from);
        img_day_to = (ImageView) findViewById(R.id.img_day_to);
        img_day_from.setOnClickListener(this);
        img_day_to.setOnClickListener(this);
        bu_next.setOnClickListener(this);
        layout_brigade.setOnClickListener(this);
        findViewById(R.id.img_index).setOnClickListener(this);
        txt_goods.setOnClickListener(this);
        // The goods text and its arrow share one handler, as do the brigade row and its index
        // icon.
        findViewById(R.id.goods_img_arrow).setOnClickListener(this);

        ((TitleBar) findViewById(R.id.tb_title)).setOnOperButtonClickListener(this);
        inintCalendar();
        setUpOperBtn();
    }

    private void setUpOperBtn() {
        ((TitleBar) findViewById(R.id.tb_title)).setOperButtonVisible(ApplyUserDao.getInstance(this).getRecordCount() > 0);
    }

    private void inintCalendar() {
        calendarFromDialog = new CalendarDialog(this, R.style.ThemeDialog);
        calendarFromDialog.setSlectListener(new CalendarDialog.DateSelectListener() {
            @Override
            public void selectedDate(Date date, String morOrAftnoon) {
                // Keeps the raw Date for validateDate and for reopening the calendar at the chosen
                // day; the text view only holds the formatted string.
                fromDate = date;
                if (showMorOrAftnoon) {
                    txt_day_from.setText(new SimpleDateFormat("yyyy-MM-dd  ")
                            .format(date) + morOrAftnoon);
                } else {
                    txt_day_from.setText(new SimpleDateFormat("yyyy-MM-dd")
                            .format(date));
                }
            }
        });

        calendarToDialog = new CalendarDialog(this, R.style.ThemeDialog);
        calendarToDialog.setSlectListener(new CalendarDialog.DateSelectListener() {
            @Override
            public void selectedDate(Date date, String morOrAftnoon) {
                toDate = date;
                if (showMorOrAftnoon) {
                    txt_day_to.setText(new SimpleDateFormat("yyyy-MM-dd  ")
                            .format(date) + morOrAftnoon);
                } else {
                    txt_day_to.setText(new SimpleDateFormat("yyyy-MM-dd")
                            .format(date));
                }
            }
        });
    }

    /**
     * Accepts the range only when to is not before from and the day count stays at most one.
     * Adding ONE (1,000,000 ms) before dividing by 86,400,000 lets a span of exactly one day pass:
     * (86,400,000 + 1,000,000) / 86,400,000 = 1, while exactly two days gives 173,800,000 /
     * 86,400,000 = 2 and is rejected. Each failure shows its own toast and returns false.
     */
    private boolean validateDate(Date from, Date to) {
        final long ONE = 1000000;
        boolean flag = false;
        long days = (to.getTime() - from.getTime() + ONE)
                / (24 * 60 * 60 * 1000);
        long mis = to.getTime() - from.getTime();
        // A negative difference means the end date precedes the start date.
        if (mis < 0) {
            UiUtil.toast(this, "申请时间顺序有误");
        } else if (days > 1) {
            UiUtil.toast(this, "申请时间不得超过两天");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Builds a fresh multi-select dialog over the shared goods list; the selected flag lives on
     * each TransoprtingGoods item, so ticks persist between openings until onStop clears them.
     */
    public void showGoodsDialog() {
        View view = View.inflate(this, R.layout.transport_goods_layout, null);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The null check keeps a second click after dismissal from processing the
                // selection again.
                if (alertDialog != null) {
                    alertDialog.setOnCancelListener(null);
                    alertDialog.dismiss();
                    alertDialog = null;
                    String str = "";
                    String value = "";
                    txt_goods.setText("");
                    for (int i = 0; i < transoprtingGoodsList.size(); i++) {
                        if (transoprtingGoodsList.get(i).getSelect()) {
                            // Each selected item adds "guid|name@" to the id string and "name;" to
                            // the displayed text. For two selected items with guids A, B and names
                            // X, Y this yields the id "A|X@B|Y" once the final '@' is cut, and the
                            // text "X;Y;".
                            str += (transoprtingGoodsList.get(i).getGuid()).concat("|").concat(transoprtingGoodsList.get(i).getMc()).concat("@");
                            value += transoprtingGoodsList.get(i).getMc().concat(";");
                            txt_goods.setText(value);
                            // Set inside the loop so the stored value always ends at the latest
                            // selected item; if nothing is selected the text stays empty and the
                            // previous goods id is left as it was.
                            applyUserInfo.setGoodsId(str.substring(0, str.length() - 1));
                        }
                    }
                }
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.setOnCancelListener(null);
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            }
        });

        final ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setSelector(R.drawable.item_selector);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((TransoprtingGoods) listView.getItemAtPosition(position)).setSelect(
                        !((TransoprtingGoods) listView.getItemAtPosition(position)).getSelect());
                transoprtingGoodsAdapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(transoprtingGoodsAdapter);

        // Dismisses any earlier dialog first so only one goods dialog is shown and referenced.
        if (alertDialog != null) {
            alertDialog.setOnCancelListener(null);
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = new Dialog(this, R.style.ThemeDialog);
        alertDialog.setContentView(view);

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        // Sizes the dialog to the screen width less 100 dp, converted to pixels by DensityUtil.
        lp.width = (int) (display.getWidth() - DensityUtil.dip2px(this, 100));
        alertDialog.getWindow().setAttributes(lp);
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_goods:
            case R.id.goods_img_arrow:
                // The pickers open only once their lists have data; before the HTTP responses
                // arrive a click does nothing.
                if (transoprtingGoodsList.size() > 0) {
                    showGoodsDialog();
                }
                break;
            case (R.id.layout_brigade):
            case R.id.img_index:
                if (jurisdictionBrigadeList.size() > 0) {
                    DialogUtil.showListDialog(TxzDeclareFristUI.this, new DialogUtil.ListDialogListner() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A chosen row updates both the shown brigade name and the id stored
                            // in applyUserInfo.
                            txt_select_brigade.setText(jurisdictionBrigadeList.get(position).getName());
                            applyUserInfo.setBrigadeId(jurisdictionBrigadeList.get(position).getId());
                            DialogUtil.closeLoadDialog();
                        }
                    }, jurisdictionBrigadeAdapter);
                }
                break;
            case R.id.bu_next:
                if (checkNotNull()) {
                    // The record is saved before moving on, and the template button is rechecked
                    // so it appears once the first record exists.
                    insert();
                    setUpOperBtn();
                    Intent intent = new Intent(this, TxzDeclareSecondUI.class);
                    Bundle bundle = new Bundle();
                    // The second step receives this page's data as a Parcelable under the key
                    // "applyUserInfo".
                    bundle.putParcelable("applyUserInfo", applyUserInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case (R.id.img_day_from):
                // Each calendar opens at the date last chosen for it, or at the current time if
                // none.
                showCalendarDialog(calendarFromDialog, fromDate, showMorOrAftnoon);
                break;
            case (R.id.img_day_to):
                showCalendarDialog(calendarToDialog, toDate, showMorOrAftnoon);
                break;
            default:
                break;
        }
    }

    /**
     * Request codes whose results carry a "calendar_datetime" string; these results set only the
     * text views, not fromDate or toDate.
     */
    private static final int TO = 20;
    private static final int FROM = 10;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case FROM:
                    String day_from = data.getStringExtra("calendar_datetime");
                    txt_day_from.setText(day_from);
                    break;
                case TO:
                    String day_to = data.getStringExtra("calendar_datetime");
                    txt_day_to.setText(day_to);
                    break;
                case SELECT_MOULD:
                    // The template replaces the whole applyUserInfo object; the text fields are
                    // refilled from it, while the date and brigade views keep their current text.
                    // If no template is returned the field becomes null and insert skips saving.
                    applyUserInfo = (ApplyUserInfo) data.getParcelableExtra("apply_user");
                    if (applyUserInfo != null) {
                        et_unit.setText(applyUserInfo.getUnit());
                        et_person.setText(applyUserInfo.getPerson());
                        et_phone.setText(applyUserInfo.getPhone());
                        txt_goods.setText(applyUserInfo.getGoods());
                        et_content.setText(applyUserInfo.getApply_content());
                    }
                    break;
                default:
                    break;
            }
    }

    private void insert() {
        if (applyUserInfo != null) {
            applyUserDao.insertItem(applyUserInfo);
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first empty one, focusing it and showing a
     * toast; only when all pass and the date range is valid does it copy the trimmed values into
     * applyUserInfo and return true.
     */
    private boolean checkNotNull() {
        boolean flag = false;
        if (TextUtils.isEmpty(et_unit.getText().toString().trim())) {
            et_unit.requestFocus();
            UiUtil.toast(this, "请填写申请单位");
        } else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            et_phone.requestFocus();
            UiUtil.toast(this, "请填写电话");
        } else if (TextUtils.isEmpty(et_person.getText().toString().trim())) {
            et_person.requestFocus();
            UiUtil.toast(this, "请填写负责人");
        } else if (TextUtils.isEmpty(txt_goods.getText().toString().trim())) {
            txt_goods.requestFocus();
            UiUtil.toast(this, "请填写运载物品");
        } else if (TextUtils.isEmpty(txt_select_brigade.getText().toString().trim())) {
            txt_select_brigade.requestFocus();
            UiUtil.toast(this, "管辖大队不能为空");
        } else if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            et_content.requestFocus();
            UiUtil.toast(this, "请填写申请理由");
        } else if (TextUtils.isEmpty(txt_day_from.getText().toString().trim())) {
            txt_day_from.requestFocus();
            Toast.makeText(this, "申请时间不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(txt_day_to.getText().toString().trim())) {
            txt_day_to.requestFocus();
            Toast.makeText(this, "申请时间不能为空", Toast.LENGTH_SHORT).show();
        } else if (!validateDate(fromDate, toDate)) {
            txt_day_from.requestFocus();
            txt_day_from.setText("");
            txt_day_to.setText("");
            fromDate = null;
            toDate = null;
        } else {
            applyUserInfo.setUnit(et_unit.getText().toString().trim());
            applyUserInfo.setPhone(et_phone.getText().toString().trim());
            applyUserInfo.setPerson(et_person.getText().toString().trim());
            applyUserInfo.setGoods(txt_goods.getText().toString().trim());
            applyUserInfo.setApply_content(et_content.getText().toString().trim());
            applyUserInfo.setFrom_day(txt_day_from.getText().toString().trim());
            applyUserInfo.setTo_day(txt_day_to.getText().toString().trim());
            // The brigade name is stored untrimmed, then its id is looked up by exact name match;
            // with duplicate names the last match wins, and with no match the earlier brigade id
            // is kept.
            applyUserInfo.setBrigade(txt_select_brigade.getText().toString());
            for (int i = 0; i < jurisdictionBrigadeList.size(); i++) {
                if (applyUserInfo.getBrigade().equals(jurisdictionBrigadeList.get(i).getName())) {
                    applyUserInfo.setBrigadeId(jurisdictionBrigadeList.get(i).getId());
                }
            }
            flag = true;
        }
        return flag;
    }

    /**
     * Set by the calendar listeners and cleared when validation fails; null means no date chosen
     * yet.
     */
    private Date fromDate;
    private Date toDate;

    private void showCalendarDialog(CalendarDialog calendar, Date date, Boolean showMorOrAftnoon) {
        if (date == null) {
            // With no previous choice the calendar starts at the current time.
            calendar.setTime(System.currentTimeMillis(), showMorOrAftnoon);
        } else {
            calendar.setTime(date.getTime(), showMorOrAftnoon);
        }
        calendar.show();
    }

    @Override
    public void onOperClick() {
        Intent intent = new Intent(this, ApplyUserMouldUI.class);
        // The chosen template comes back in onActivityResult under the SELECT_MOULD request code.
        startActivityForResult(intent, SELECT_MOULD);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static values, including the later steps' car and address data, so a
        // new declaration does not inherit the old ones.
        projectGuid = "";
        txzGuid = "";
        TxzDeclareSecondUI.carInfo = null;
        TxzDeclareThirdUI.applyAddress = null;
    }

    @Override
    protected void onStop() {
        // Resets every goods item's selected flag so the picker starts unticked the next time it
        // opens.
        if (transoprtingGoodsList != null && !transoprtingGoodsList.isEmpty()) {
            for (TransoprtingGoods good : transoprtingGoodsList) {
                good.setSelect(false);
            }
        }
        super.onStop();
    }
}
