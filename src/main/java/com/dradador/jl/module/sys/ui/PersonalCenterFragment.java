/*
 * Shows the personal-center screen, where the visible entries, the login label and the
 * verification status depend on the stored login flag and on whether AccountModule holds an
 * account. On each resume a logged-in user is logged in again in the background with the stored
 * id, password and type. loginHandler then writes the returned user back to preferences and to
 * AccountModule. From its constructor until onDestroy the fragment also listens to AccountModule
 * for login-state changes. Clicks on the thirteen bound entries all arrive in selectNav, which
 * opens screens, shares the app, checks for upgrades or runs the logout dialog.
 */
package com.dradador.jl.module.sys.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.JPushUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.ShareModule;
import com.dradador.jl.module.base.ui.FeedbackUI;
import com.dradador.jl.module.base.ui.SysSettingUI;
import com.dradador.jl.module.jpush.entity.GroupType;
import com.dradador.jl.module.profile.domain.AppUser;
import com.dradador.jl.module.profile.request.LoginRequest;
import com.dradador.jl.module.profile.ui.BindTelUI;
import com.dradador.jl.module.profile.ui.HelpHtmlUI;
import com.dradador.jl.module.profile.ui.InformationSubscriptionUI;
import com.dradador.jl.module.profile.ui.LoginUI;
import com.dradador.jl.module.profile.ui.MyBusinessUI;
import com.dradador.jl.module.profile.ui.NoiceGuideUI;
import com.dradador.jl.module.profile.ui.ProfileSettingUI;
import com.dradador.jl.module.profile.ui.SyncSettingUI;

import java.text.SimpleDateFormat;
import java.util.HashSet;

public class PersonalCenterFragment extends Fragment implements
        AccountModule.AccountListener {
    private static final String TAG = "PersonalCenterFragment";
    private AppUser user;
    private static final String SHARE_TEXT = "我正在使用吉林公安手机App，推荐您也使用！";
    /**
     * The share image and share link are built once from the configured host and port, together
     * with a fixed path.
     */
    private static final String SHARE_IMGURL = UrlUtil.http(Config.HOST, Config.PORT,
            "econsole/resource/images/app_logo.png");
    private static final String SHARE_URL = UrlUtil.http(Config.HOST, Config.PORT, "MainPages/Home/Index");

    private TextView mLoginName;
    private TextView bindMobile;
    private TextView userConfirm;
    private TextView mCurrVersion;
    private View mView;
    private Dialog dailog;
    /**
     * Runs when the background re-login succeeds. It parses the response into an AppUser and
     * stores the user, the login flag, the guid and the registration date in preferences. It
     * updates the status label and finally hands the user to AccountModule. Only the label text
     * changes here, and its visibility stays as refreshUI last set it.
     */
    private ResultHandler loginHandler = new ResultHandler(true) {
        @Override
        protected void onSuccess(String response) {
            AppUser user = JSON.parseObject(response, AppUser.class);
            SharePrefManager.setAppUser(user);
            SharePrefManager.setIsLogin(true);
            SharePrefManager.setGuid(user.getGuid());
            // A null date or a time of zero or less stores an empty string, so an unset epoch date
            // is never shown as 1970-01-01. A positive time is stored in a form such as
            // 2019-03-05.
            if (user.getRegTime()!=null && user.getRegTime().getTime()>0) {
                SharePrefManager.setRegTime(new SimpleDateFormat("yyyy-MM-dd").format(user.getRegTime()));
            }else {
                SharePrefManager.setRegTime("");
            }
            // Uses the same status-to-text mapping as refreshUI, and any unknown code is shown
            // like 0, as not verified.
            switch (user.getIdentifystatus()) {
                case -9:// 认证不通过
                    userConfirm.setText("认证不通过");
                    break;
                case 0:// 未认证
                    userConfirm.setText("未认证");
                    break;
                case 1:// 已认证
                    userConfirm.setText("通过认证");
                    break;
                case 2:// 认证中
                    userConfirm.setText("认证中");
                    break;
                default:
                    userConfirm.setText("未认证");
                    break;
            }

            // Saved last, so AccountModule receives the user only after preferences already hold
            // the new values.
            AccountModule.getModule().saveAccountMsg(user);
        }
    };

    /**
     * Registers in the constructor, before any view exists. The matching removal is in onDestroy,
     * so callbacks can arrive while the views are still null (see notifyLoginState).
     */
    public PersonalCenterFragment() {
        AccountModule.getModule().addListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The re-login is asynchronous, so refreshUI below first draws the state that is cached
        // now, not the server's answer.
        if (SharePrefManager.isLogin()) {
            updateUserInfo();
        }

        refreshUI();
    }

    /**
     * The logged-in branch needs both the stored login flag and a non-null account. If the flag is
     * set but AccountModule has no account yet, the screen falls back to the logged-out layout.
     * Views are looked up on mView, so this must run only after onCreateView has set mView and
     * initViews has set the labels.
     */
    private void refreshUI() {
        if (SharePrefManager.isLogin() && AccountModule.getModule().getAccount() != null) {
            mLoginName.setText(SharePrefManager.getLoginId());
            mView.findViewById(R.id.btn_exit_app).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.user_info_settiing_lbl).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.bind_info).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.sync_setting).setVisibility(View.VISIBLE);
            // The edit-profile entry gets its button background only on this branch, and the
            // logged-out branch hides it instead of resetting the background.
            mView.findViewById(R.id.user_info_settiing_lbl).setBackgroundResource(R.drawable.all_button_edit);
            mView.findViewById(R.id.layout_logined).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.mybusiness).setVisibility(View.VISIBLE);
            userConfirm.setVisibility(View.VISIBLE);
            switch (AccountModule.getModule().getAccount().getIdentifystatus()) {
                case -9:// 认证不通过
                    userConfirm.setText("认证不通过");
                    break;
                case 0:// 未认证
                    userConfirm.setText("未认证");
                    break;
                case 1:// 已认证
                    userConfirm.setText("通过认证");
                    break;
                case 2:// 认证中
                    userConfirm.setText("认证中");
                    break;
                default:
                    userConfirm.setText("未认证");
                    break;
            }

        } else {
            // While a login is in progress, the static flag on AccountModule makes the label read
            // "logging in" instead of "not logged in".
            if (AccountModule.lsLogining) {
                mLoginName.setText(getResources().getString(R.string.login_in));
            } else
                mLoginName.setText(getResources().getString(R.string.not_lonin));
            mView.findViewById(R.id.btn_exit_app).setVisibility(View.GONE);
            mView.findViewById(R.id.user_info_settiing_lbl).setVisibility(View.GONE);
            mView.findViewById(R.id.sync_setting).setVisibility(View.GONE);
            mView.findViewById(R.id.bind_info).setVisibility(View.GONE);
            mView.findViewById(R.id.layout_logined).setVisibility(View.GONE);
            mView.findViewById(R.id.mybusiness).setVisibility(View.GONE);
            userConfirm.setVisibility(View.GONE);
        }
        // The version line is filled on both branches, so it shows whether or not the user is
        // logged in.
        mCurrVersion.setText(getString(R.string.app_curr_version,
                Config.getLocalVersionName()));

    }

    /**
     * Builds the login request only from what preferences hold, so the credentials sent are those
     * saved at the last login. The result goes to loginHandler.
     */
    private void updateUserInfo() {
        AppUser user = new AppUser();
        user.setLoginId(SharePrefManager.getLoginId());
        user.setPassword(SharePrefManager.getAccountPwd());
        user.setType(SharePrefManager.getUserType());
        LoginRequest loginRequest = new LoginRequest(getActivity(), user, loginHandler);
        loginRequest.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With a null parent the root's layout parameters are not applied, and the fragment
        // manager attaches the returned view itself.
        mView = inflater.inflate(R.layout.frame_personal_center, null);
        // ButterKnife.bind runs the generated view binder, which attaches the click listeners for
        // selectNav. initViews separately looks up the labels used by refreshUI.
        ButterKnife.bind(this, mView);
        user = AccountModule.getModule().getAccount();
        initViews(mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Unbinds in onDestroyView because the view can be rebuilt while the fragment instance and
        // its listener registration live on.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        AccountModule.getModule().removeListener(this);
        super.onDestroy();
    }

    private void initViews(View root) {
        mLoginName = (TextView) root.findViewById(R.id.txt_login_id);
        mCurrVersion = (TextView) root.findViewById(R.id.txt_curr_version);
        bindMobile = (TextView) root.findViewById(R.id.bind_mobile);
        userConfirm = (TextView) root.findViewById(R.id.txt_user_confirm);
    }

    //回话跳转到绑定手机界面
    public static int JUMP_TO_BINDTELUI = 1;

    /**
     * Each case starts one action for the tapped entry, and ids not listed fall to default and do
     * nothing.
     */
    @OnClick({
            R.id.view_profile, R.id.mybusiness, R.id.sync_setting, R.id.view_information_subscription,
            R.id.view_sys_setting, R.id.view_friend_recommend, R.id.view_feedback,
            R.id.view_guide, R.id.view_check_version, R.id.view_about_us,
            R.id.btn_exit_app, R.id.bind_info, R.id.user_info_settiing_lbl
    })
    public void selectNav(View view) {
        switch (view.getId()) {
            case R.id.view_profile:
                // The profile page needs the same two conditions as refreshUI. If either is
                // missing, the user is sent to LoginUI instead.
                if (SharePrefManager.isLogin() && AccountModule.getModule().getAccount() != null) {
                    // The user guid is sent as form-style post parameters, for example
                    // "pt=A&userGuid=abc" for a guid of abc, together with the page url and title.
                    String urlParams = "pt=A&userGuid=" + SharePrefManager.getGuid();
                    Intent intent = new Intent(getActivity(), WebViewUI.class);
                    intent.putExtra("title", getActivity().getResources()
                            .getString(R.string.profiletitle));
                    intent.putExtra("url", UrlUtil.http(Config.HOST, Config.PORT, "econsole/weixin/wx_member/details"));
                    intent.putExtra("load", true);
                    intent.putExtra("type",
                            257);
                    intent.putExtra("postParams", urlParams);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginUI.class));
                }
                break;
            case R.id.mybusiness:// 我的业务
                startActivity(new Intent(getActivity(), MyBusinessUI.class));
                break;
            case R.id.sync_setting:// 同步设置
                startActivity(new Intent(getActivity(), SyncSettingUI.class));
                break;
            case R.id.bind_info://绑定手机信息
                // Started for a result with request code JUMP_TO_BINDTELUI (1).
                startActivityForResult(new Intent(getActivity(), BindTelUI.class), JUMP_TO_BINDTELUI);
                break;
            case R.id.user_info_settiing_lbl:// 编辑个人资料
                startActivity(new Intent(getActivity(), ProfileSettingUI.class));
                break;
            case R.id.view_information_subscription:// 资讯订阅
                startActivity(new Intent(getActivity(), InformationSubscriptionUI.class));
                break;
            case R.id.view_sys_setting:// 系统设置
                startActivity(new Intent(getActivity(), SysSettingUI.class));
                break;
            case R.id.view_friend_recommend:// 好友推荐
                // The same fixed text serves as both the first and the second text argument, along
                // with the home-page link and logo built above.
                ShareModule.getModule().share(SHARE_TEXT, SHARE_TEXT, SHARE_URL, SHARE_IMGURL, true);
                break;
            case R.id.view_feedback:// 提交意见反馈
                startActivity(new Intent(getActivity(), FeedbackUI.class));
                break;
            case R.id.view_guide:
                Intent intent1 = new Intent(getActivity(), NoiceGuideUI.class);
                // Tells NoiceGuideUI which screen opened it.
                intent1.putExtra("CLASS_NAME","PersonalCenterFragment");
                startActivity(intent1);
                break;
            case R.id.view_check_version:// 检查是否有新版本
                ((BaseApplication) getActivity().getApplication()).checkUpgrade(true, true);
                break;
            case R.id.view_about_us:// 关于我们
                startActivity(new Intent(getActivity(), HelpHtmlUI.class));
                break;
            case R.id.btn_exit_app:// 退出当前登录的帐号
                // The dialog is built from its own layout on every tap, and its title and message
                // are set before it is shown.
                View exie_view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.app_exit_dialog, null, false);
                TextView title = ((TextView) exie_view.findViewById(R.id.exit_title));
                Button confirm = (Button) exie_view.findViewById(R.id.btn_logout);
                Button skip = (Button) exie_view.findViewById(R.id.btn_logout_cancel);

                title.setText(getString(R.string.account_logout));
                ((TextView) exie_view.findViewById(R.id.exit_comfirm)).setText(getString(R.string.account_logout_confirm));

                // Kept in a field so both button listeners below can reach the dialog that is
                // showing.
                dailog = new Dialog(getActivity(), R.style.ThemeDialog);
                dailog.setContentView(exie_view);
                dailog.show();

                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the stored login first, so MainUI starts with the logged-out
                        // state. Push registration is then reset with an empty first argument and
                        // a tag set that holds only the unregistered-user group.
                        SharePrefManager.logout();
                        startActivity(new Intent(getActivity(), MainUI.class));
                        if (dailog != null && dailog.isShowing()) {
                            dailog.dismiss();
                        }

                        //清除之前的设置 重新设置未登录用户的组
                        JPushUtil.initJPush(getActivity().getApplicationContext(), "",
                                new HashSet<String>(){
                                    {
                                        add(GroupType.UNREGUSER.getGroup());
                                    }
                                });
                    }
                });
                skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog and leaves the login and preferences
                        // unchanged.
                        dailog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Only LOGINSUCCESS redraws the whole screen, while LOGINING and LOGINFAILED change just the
     * name label, and other states are ignored. Because the listener is registered in the
     * constructor, a callback can come before onCreateView or after the fragment is detached. Then
     * mLoginName is null or getResources throws, and the catch prints the stack trace instead of
     * crashing.
     */
    @Override
    public void notifyLoginState(int loginState) {
        try {
            switch (loginState) {
                case AccountModule.LOGINSUCCESS:
                    refreshUI();
                    break;
                case AccountModule.LOGINING:
                    mLoginName.setText(getResources().getString(R.string.login_in));
                    break;
                case AccountModule.LOGINFAILED:
                    mLoginName.setText(getResources().getString(R.string.not_lonin));
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
