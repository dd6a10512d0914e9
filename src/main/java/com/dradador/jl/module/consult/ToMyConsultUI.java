/*
 * Runs a two-level department picker and a question form. On start it fetches the province-level
 * list, puts a fixed province entry at its head, and fills the first picker. Choosing an entry
 * fetches that entry's child departments. The second picker is shown only when that list is
 * non-empty. Otherwise the target department is taken from the first choice or from the province
 * entry. firstGuid, secondGuid, secondDepartmentName and getDepartment are shared between these
 * callbacks and submit, which posts the title, the content, the visibility choice, login details
 * and the second-level guid and name as JSON, then closes the screen on success.
 */
package com.dradador.jl.module.consult;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.matters.bean.Bureaus;
import com.dradador.jl.module.profile.ValidateForm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToMyConsultUI extends AbsActionbarActivity {
    @Bind(R.id.et_first)
    EditText etFirst;
    @Bind(R.id.et_second)
    EditText etSecond;
    @Bind(R.id.et_consult_title)
    EditText etTitle;
    @Bind(R.id.et_consult_content)
    EditText etContent;
    @Bind(R.id.tv_maxChar2)
    TextView tvMaxChar;
    @Bind(R.id.radiobtn1)
    RadioButton button1;
    @Bind(R.id.radiobtn2)
    RadioButton button2;
    @Bind(R.id.radiobtn3)
    RadioButton button3;
    @Bind(R.id.radiobtn4)
    RadioButton button4;
    @Bind(R.id.linearLayout)
    LinearLayout linearLayout;
    
    /**
     * Each list is paired with the String array after it: index i of the array is the orgName at
     * index i of the list, so a dialog's clicked index selects the matching guid.
     */
    private ArrayList<Bureaus> firstBureausItems;
    private String[] firstDepartments;
    private ArrayList<Bureaus> secondBureausItems;
    private String[] secondDepartments;

    private String firstGuid;       //全局变量，用于保存 在主部门选择中 选中item的guid
    private String secondGuid;      //全局变量，用于保存 在副部门选择中 选中item的guid
    private String secondDepartmentName;    //用于保存副部门名字
    private Bureaus allItem;               //本级（省级）item，不属于地市级的选项
    
    /**
     * Limit shown in the counter under the content box. Nothing here stops typing beyond it, so
     * last_count can go negative.
     */
    private int max_count = 200;
    private int last_count = max_count;

    private boolean getDepartment = false; //是否已经获取到地市级部门

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_myconsult_layout);
        ButterKnife.bind(this);
        // The second row is hidden before any request is made. The shown code never makes it
        // visible again.
        linearLayout.setVisibility(View.GONE);
        setTitle("咨询中心");
        // setupViews must run before loadBureausItems: it creates the lists and allItem, which the
        // success handler clears, fills and adds.
        setupViews();
        loadBureausItems(); // 加载第一次下拉列表
    }

    /**
     * 加载第一次下拉列表
     * 默认省内
     */
    private void loadBureausItems() {
        // The path ends in the same code as allItem.guid, so the reply lists the children of the
        // province entry.
        HttpReset.get(this, UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/Org/orglist/220000000000"), new ResultHandler() {
            @Override
            protected void onStart() {
                super.onStart();
                DialogUtil.showLoadDialog(ToMyConsultUI.this, "加载中");
            }

            @Override
            protected void onSuccess(String response) {
                try {
                    // The list is cleared before the province entry is inserted, so a repeated
                    // load does not add duplicates. Position 0 of the first picker is therefore
                    // always allItem.
                    firstBureausItems.clear();
                    firstBureausItems.add(allItem);     //添加本级部门
                    JSONArray bureausArray = new JSONArray(response);
                    for (int i = 0; i < bureausArray.length(); i++) {
                        JSONObject bureausObject = bureausArray.getJSONObject(i);
                        Bureaus bureaus = new Bureaus();
                        bureaus.orgName = bureausObject.getString("orgName");
                        bureaus.guid = bureausObject.getString("guid");
                        firstBureausItems.add(bureaus);
                    }
                    // The label array is rebuilt from the whole list, province entry included. For
                    // example, a reply of 9 items gives 10 labels.
                    firstDepartments = new String[firstBureausItems.size()];
                    for (int i = 0; i < firstBureausItems.size(); i++) {    // 字符串数组数据来源于数组列表
                        firstDepartments[i] = firstBureausItems.get(i).orgName;
                    }
                    DialogUtil.closeLoadDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates the province entry, both lists and the live character counter. It relies on
     * ButterKnife.bind having set the view fields.
     */
    private void setupViews() {
        allItem = new Bureaus();
        allItem.guid = "220000000000";
        allItem.orgName = "吉林省";

        firstBureausItems = new ArrayList<>();
        secondBureausItems = new ArrayList<>();

        // The second selector stays hidden until a first-level reply with child departments
        // arrives.
        etSecond.setVisibility(View.GONE);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the whole current text, not the change. For 35 characters, last_count is
                // 200 - 35 = 165, and the counter is formatted with 165 and 200.
                int v_count = etContent.getText().toString().length();
                last_count = max_count - v_count;
                tvMaxChar.setText(String.format(getString(R.string.input_text_last),
                        last_count, max_count));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @OnClick(R.id.et_first)
    public void selectDepartment(EditText editText) {
        // Shows the first-level labels. A pick updates the label and firstGuid, clears all
        // second-level state, and requests that entry's children. getDepartment stays false until
        // the reply arrives, which blocks the second picker.
        new AlertDialog.Builder(this).setTitle("请选择").setItems(firstDepartments,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resetting to "请选择" makes submit refuse until the reply or a
                        // second-level pick replaces it. Otherwise a secondGuid left over from the
                        // previous city would be posted.
                        etSecond.setText("请选择");
                        etFirst.setText(firstDepartments[which]);//设置文本标签为选中item的值
                        // The same index picks the guid because firstDepartments was built from
                        // firstBureausItems in order.
                        firstGuid = firstBureausItems.get(which).guid; //行政区划选择项
                        //清空二级列表
                        if (secondBureausItems != null) {
                            secondBureausItems.clear();
                        }
                        if (secondDepartments != null) {
                            secondDepartments = null;
                        }
                        // The flag is cleared before the request, so selectCities cannot open a
                        // stale or half-filled list while the reply is pending.
                        getDepartment = false;
                        //开始做相应一级选择行政区划的响应操作
                        HttpReset.get(ToMyConsultUI.this, UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/Org/orglist/" + firstGuid), new ResultHandler() {
                            @Override
                            protected void onStart() {
                                super.onStart();
                                DialogUtil.showLoadDialog(ToMyConsultUI.this, "加载中");
                            }

                            @Override
                            protected void onSuccess(String response) {
                                try {
                                    // Set even for an empty array.
                                    getDepartment = true;
                                    DialogUtil.closeLoadDialog();
                                    // 有副部门时二级下拉列表显示，否则隐藏
                                    JSONArray bureausArray = new JSONArray(response);
                                    // An empty reply means the chosen entry has no
                                    // sub-departments. Its second row is hidden, and the branch
                                    // below fills in the target.
                                    if (bureausArray.length() == 0) {
                                        etSecond.setVisibility(View.GONE);
                                    } else {
                                        for (int i = 0; i < bureausArray.length(); i++) {
                                            JSONObject bureausObject = bureausArray.getJSONObject(i);
                                            Bureaus bureaus = new Bureaus();
                                            bureaus.orgName = bureausObject.getString("orgName");
                                            bureaus.guid = bureausObject.getString("guid");
                                            // Appends to the list cleared at selection time, so
                                            // each reply starts from an empty list.
                                            secondBureausItems.add(bureaus);
                                        }
                                        secondDepartments = new String[secondBureausItems.size()];
                                        for (int i = 0; i < secondBureausItems.size(); i++) {
                                            secondDepartments[i] = secondBureausItems.get(i).orgName;
                                        }
                                    }
                                    //选择吉林省解析本级部门
                                    if (firstGuid == allItem.guid) {
                                        // This is a reference comparison. Index 0 of the first
                                        // list is allItem itself, so choosing the province label
                                        // makes firstGuid the same String object as allItem.guid,
                                        // and this branch runs. The province entry then becomes
                                        // the target, whatever the reply contained.
                                        secondGuid = allItem.guid;
                                        secondDepartmentName = allItem.orgName;
                                        etSecond.setText(secondDepartmentName);
                                        etSecond.setVisibility(View.GONE);
                                    } else if (bureausArray.length() == 0) {
                                        // With no children, the chosen first-level entry is itself
                                        // the target. Setting etSecond's text to its name replaces
                                        // "请选择", so submit will accept it.
                                        secondGuid = firstGuid;
                                        secondDepartmentName = etFirst.getText().toString();
                                        etSecond.setText(secondDepartmentName);
                                        etSecond.setVisibility(View.GONE);
                                    } else {
                                        // The second row is shown only here. Its text stays "请选择"
                                        // until the user picks, so submit refuses until then.
                                        etSecond.setVisibility(View.VISIBLE);
                                    }
                                    DialogUtil.closeLoadDialog();
                                } catch (Exception e) {
                                    // A malformed reply hides the second row. etSecond keeps
                                    // "请选择", so submit keeps refusing.
                                    etSecond.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).show();
    }

    @OnClick(R.id.et_second)
    public void selectCities(EditText editText) {
        // getDepartment is true only after the reply for the current first-level choice has been
        // parsed. Before that, this shows the loading dialog, which the reply handler closes.
        if (getDepartment) {
            new AlertDialog.Builder(this).setTitle("请选择").setItems(secondDepartments,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            etSecond.setText(secondDepartments[which]);
                            // Both the guid and the name come from the same list index, so the
                            // posted id and name always belong to one entry.
                            secondGuid = secondBureausItems.get(which).guid;
                            secondDepartmentName = secondBureausItems.get(which).orgName;
                        }
                    }).show();
        } else {
            DialogUtil.showLoadDialog(ToMyConsultUI.this, "加载中"); // 二级列表尚未加载完成
        }
    }

    @OnClick(R.id.btn_submit)
    public void submit(Button button) {
        // Title and content are checked first. The department check runs only when both pass.
        ValidateForm form = new ValidateForm();
        form.add(this, etTitle, "", R.string.write_title, R.string.write_title);
        form.add(this, etContent, "", R.string.write_content, R.string.write_content);

        if (form.validateForm()) {
            // The second row's text is the only department check: "请选择" means no target has been
            // set since the last first-level pick.
            if (etSecond.getText().toString().equals("请选择")) {
                Toast.makeText(this, "请选择部门", Toast.LENGTH_SHORT).show();
            } else {
                submit();
            }
        }
    }


    private void submit() {
        String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/matters/ask/question");

        String msgtext = etContent.getText().toString();
        String advisoryTop = etTitle.getText().toString();
        String isPublic = null;
        String uid = "";
        String userName = null;
        String advisoryMobile = null;

        // Identity fields are filled only for a logged-in user with a user id other than -1.
        // Otherwise uid is posted as an empty string and the name and mobile as null.
        if (SharePrefManager.isLogin() && SharePrefManager.getUserId() != -1) {
            uid = SharePrefManager.getGuid();
            userName = SharePrefManager.getRealName();
            advisoryMobile = SharePrefManager.getMobile();
        }

        // Only the first two radio buttons are read. If neither is checked, isPublic stays null.
        if (button1.isChecked()) {
            isPublic = "0";

        } else if (button2.isChecked()) {
            isPublic = "1";

        }

        String advisoryCaseGuid = "";
        String isAnonymous = "1";   //默认值为1
        // The target department always comes from the second-level state. For a province or
        // childless pick it was copied from the first level in selectDepartment.
        String advisoryOrgId = secondGuid;
        String advisoryOrgName = secondDepartmentName;

        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("uid", uid);
        params.put("msgtext", msgtext);
        params.put("advisoryTop", advisoryTop);
        params.put("isPublic", isPublic);
        params.put("userName", userName);
        params.put("advisoryMobile", advisoryMobile);
        params.put("advisoryCaseGuid", advisoryCaseGuid);
        params.put("advisoryOrgId", advisoryOrgId);
        params.put("advisoryOrgName", advisoryOrgName);
        params.put("isAnonymous", isAnonymous);
        params.put("pt", "A");

        // The body is the JSON text built above. The loading dialog opens in onStart and is closed
        // only on success.
        HttpReset.post(ToMyConsultUI.this, url, params.toJSONString(), new ResultHandler() {
            @Override
            protected void onStart() {
                super.onStart();
                DialogUtil.showLoadDialog(ToMyConsultUI.this, "提交中");
            }

            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                DialogUtil.closeLoadDialog();
                Toast.makeText(ToMyConsultUI.this, "提交成功", Toast.LENGTH_SHORT).show();
                // A success closes the screen after the toast, so the form can't be posted twice
                // from it.
                ToMyConsultUI.this.finish();
            }

            @Override
            protected void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        });
    }
}
