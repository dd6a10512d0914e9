/*
 * Shows a title label above a five-column grid of app entries and turns taps on those entries into
 * navigation: native services, confirmation dialogs, an authorization screen, a withdrawal dialog,
 * a lock screen or a web page. setList builds the EditAdapter, wires tap and long-press handling,
 * and must run before startEdit, stopEdit or notifAdapter do anything, since each of those returns
 * early while the adapter is null. Add and delete events from the adapter pass through this view
 * to an outside OnAnchorChangeListener, and edit-mode changes are reported through OnEditListener.
 */
package com.dradador.jl.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.dradador.jl.R;
import com.dradador.jl.helper.SharedPrefManager;
import com.dradador.jl.ui.home.bean.MatterBean;
import com.dradador.jl.ui.home.ui.FuWuDetailActivity;
import com.dradador.jl.ui.licence.FingerprintActivity;
import com.dradador.jl.ui.licence.LockActivity;
import com.dradador.jl.ui.licence.SetLockPwdActivity;
import com.dradador.jl.ui.moreedit.AuthTipActivity;
import com.dradador.jl.ui.moreedit.adapter.EditAdapter;
import com.dradador.jl.ui.moreedit.bean.AppBean;
import com.dradador.jl.ui.profile.JgfwActivity;
import com.dradador.jl.ui.profile.LoginActivity;
import com.dradador.jl.util.FingerPrinterUtil;
import com.dradador.jl.view.WithdrawalDialog;
import com.dradador.jl.webview.WebActivity;

import java.util.List;

public class AnchorView extends LinearLayout implements EditAdapter.onChangeListener {
    /**
     * Kept so click handlers and the lock flow can start activities; init sets it for every
     * constructor path.
     */
    private Context context;
    private TextView tvAnchor;
    private RecyclerView recyclerView;
    /**
     * Stays null until setList runs; every later use checks for that.
     */
    private EditAdapter editAdapter;
    private OnEditListener onEditListener;
    private OnAnchorChangeListener onAnchorChangeListener;
    private List<MatterBean> matterBeans;
    /**
     * Created once per view in init and used only by intoZZGj to pick the fingerprint or password
     * path.
     */
    private FingerPrinterUtil fingerPrinterUtil;

    public AnchorView(Context context) {
        this(context, null);
        this.context = context;
    }

    public AnchorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        // Inflating with attachToRoot true adds the layout's children to this LinearLayout, so the
        // returned view is this widget and the lookups below search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_anchor, this, true);
        tvAnchor = view.findViewById(R.id.tv_anchor);
        recyclerView = view.findViewById(R.id.recyclerview);
        fingerPrinterUtil =
                new FingerPrinterUtil(context);
    }

    public void setEditListener(OnEditListener listener) {
        onEditListener = listener;
    }

    public void setOnAnchorChangeListener(OnAnchorChangeListener listener) {
        this.onAnchorChangeListener = listener;
    }

    public void setAnchorTxt(String txt) {
        tvAnchor.setText(txt);
    }

    /**
     * Each call replaces the adapter and its listeners. Click positions are looked up in the list
     * given here, so that list must be the one the adapter displays.
     */
    public void setList(final List<AppBean> list) {
        editAdapter = new EditAdapter(list);
        editAdapter.setOnChangeListener(this);
        // Five columns per row: for example, 12 entries fill rows of 5, 5 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        recyclerView.setAdapter(editAdapter);
        // Turns off the grid's own nested scrolling so an enclosing scroll parent handles the
        // motion.
        recyclerView.setNestedScrollingEnabled(false);
        editAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AppBean appBean = list.get(position);
                // Entries whose original flag is exactly "Y" are built-in services. They need a
                // login, and their xh code picks the target screen. An xh code with no matching
                // case does nothing.
                if (null != appBean.getOriginal() && appBean.getOriginal().equals("Y")) {
                    if (!SharedPrefManager.isLogin()) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        switch (appBean.getXh()) {
                            case "3":
                                // Service-detail cases differ only in the "type" extra, whose text
                                // tells FuWuDetailActivity which service to show.
                                Intent intent2 = new Intent(context, FuWuDetailActivity.class);
                                intent2.putExtra("type", "水费");
                                context.startActivity(intent2);
                                break;
                            case "4":
                                Intent intent3 = new Intent(context, FuWuDetailActivity.class);
                                intent3.putExtra("type", "燃气费");
                                context.startActivity(intent3);
                                break;
                            case "2":
                                Intent intent4 = new Intent(context, FuWuDetailActivity.class);
                                intent4.putExtra("type", "电费");
                                context.startActivity(intent4);
                                break;
                            case "9":
                                WebActivity.open(new WebActivity.Builder().setContext(context).
                                        setAutoTitle(true).setTitle("96608急诊创伤救治热线").setUrl("http://www.jl96608.com/"));
                                break;
                            case "1":
                                // Code "1" goes through the lock check in intoZZGj rather than
                                // straight to a screen.
                                intoZZGj();
                                break;
                            case "8":
                                Intent intent21 = new Intent(context, FuWuDetailActivity.class);
                                intent21.putExtra("type", "暖气");
                                context.startActivity(intent21);
                                break;
                            case "7":
                                Intent intent211 = new Intent(context, FuWuDetailActivity.class);
                                intent211.putExtra("type", "宽带");
                                context.startActivity(intent211);
                                break;
                            case "5":
                                Intent intent22 = new Intent(context, FuWuDetailActivity.class);
                                intent22.putExtra("type", "有线电视");
                                context.startActivity(intent22);
                                break;
                            case "6":
                                Intent intent23 = new Intent(context, FuWuDetailActivity.class);
                                intent23.putExtra("type", "固话");
                                context.startActivity(intent23);
                                break;
                            case "10":
                                context.startActivity(new Intent(context, JgfwActivity.class));
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // Non-native entries are checked in this order: alert flag, then isMe flag,
                    // then the special guid, then a plain web link. Only a plain web link whose
                    // URL lacks ":guid" opens without a login.
                    if (null != appBean.getIsAlert() && appBean.getIsAlert().equals("Y")) {
                        if (SharedPrefManager.isLogin()) {
                            // The entry is serialized before the dialog opens, and the
                            // positive-button handler uses that captured JSON.
                            String json = new Gson().toJson(appBean);
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("温馨提示");
                            builder.setMessage(appBean.getAlertMsg());
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (null != appBean.getIsMe() && appBean.getIsMe().equals("Y")) {
                                        context.startActivity(new Intent(context, AuthTipActivity.class).putExtra("appBean", json));
                                    } else {
                                        WebActivity.open(new WebActivity.Builder().setContext(context).
                                                setAutoTitle(true).setTitle(appBean.getFunname()).setUrl((appBean.getAppurl() + "").replace(":guid", SharedPrefManager.getUserBean().getGuid())));
                                    }
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.show();
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    } else {
                        if (null != appBean.getIsMe() && appBean.getIsMe().equals("Y")) {
                            if (!SharedPrefManager.isLogin()) {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else {
                                if (null != appBean.getIsMe() && appBean.getIsMe().equals("Y")) {
                                    String json = new Gson().toJson(appBean);
                                    context.startActivity(new Intent(context, AuthTipActivity.class).putExtra("appBean", json));
                                }
                            }
                        } else {
                            // TextUtils.equals returns false for a null guid without throwing, so
                            // such entries fall through to the web-link branch.
                            if (TextUtils.equals("ssgaxxcx", appBean.getGuid())) {
                                String json = new Gson().toJson(appBean);
                                if (SharedPrefManager.isLogin()) {
                                    WithdrawalDialog withdrawalDialog = new WithdrawalDialog(context, json);
                                    // The dialog can't be dismissed by back press or an outside
                                    // touch, so only its own controls close it.
                                    withdrawalDialog.setCancelable(false);
                                    withdrawalDialog.show();
                                } else {
                                    context.startActivity(new Intent(context, LoginActivity.class));
                                }
                            } else {
                                String urLs = appBean.getAppurl();
                                // Only URLs containing the placeholder require a login. The early
                                // return stops the web page from opening with the placeholder left
                                // in.
                                if (appBean.getAppurl().contains(":guid")) {
                                    if (!SharedPrefManager.isLogin()) {
                                        context.startActivity(new Intent(context, LoginActivity.class));
                                        return;
                                    } else {
                                        urLs = urLs.replace(":guid", SharedPrefManager.getUserBean().getGuid());
                                    }
                                }
                                WebActivity.open(new WebActivity.Builder().setContext(context).
                                        setAutoTitle(true).setTitle(appBean.getFunname()).setUrl(urLs + ""));
                            }
                        }
                    }
                }
            }
        });

        editAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning true marks the long press as handled.
                startEdit();     //长按开启编辑模式
                return true;
            }
        });
    }


    /**
     * Hides only the title label; the grid stays visible.
     */
    public void setHide() {
        tvAnchor.setVisibility(GONE);
    }

    /**
     * Relays the adapter's add event outward. With no listener set, the event is dropped.
     */
    @Override
    public void onAdd(AppBean element) {
        if (null != onAnchorChangeListener) {
            onAnchorChangeListener.onAdd(element);
        }
    }

    @Override
    public void onDelete(AppBean element) {
        if (null != onAnchorChangeListener) {
            onAnchorChangeListener.onDelete(element);
        }
    }

    /**
     * 开启编辑模式,供外部调用
     */
    public void startEdit() {
        // Checking the adapter's current state means onStartEdit fires only on a real change, so
        // repeated calls notify once.
        if (null == editAdapter) return;
        if (!editAdapter.getEditStatue()) {
            editAdapter.stratEdit();
            if (null != onEditListener) {
                onEditListener.onStartEdit();
            }
        }
    }

    /**
     * 关闭编辑模式,供外部调用
     */
    public void stopEdit() {
        if (null == editAdapter) return;
        // Mirrors startEdit: onStopEdit fires only when edit mode was actually on.
        if (editAdapter.getEditStatue()) {
            editAdapter.stopEdit();
            if (null != onEditListener) {
                onEditListener.onStopEdit();
            }
        }
    }

    /**
     * Redraws all grid items, for example after the shared list was changed elsewhere; it does
     * nothing before setList.
     */
    public void notifAdapter() {
        if (null == editAdapter) return;
        editAdapter.notifyDataSetChanged();
    }

    public void intoZZGj() {
        // Fingerprint login is tried only on API 23 (Android M) or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fingerPrinterUtil.isHardwareDetected()) {
                // Both a secure keyguard and at least one enrolled fingerprint are needed for
                // FingerprintActivity. Missing either falls back to the password check below.
                if (fingerPrinterUtil.isKeyguardSecure() && fingerPrinterUtil.isHasEnrolledFingerprints()) {
                    context.startActivity(new Intent(context, FingerprintActivity.class));
                } else {
                    // An empty stored lock password leads to SetLockPwdActivity and any other
                    // value to LockActivity. The same test repeats in each fallback branch.
                    if (SharedPrefManager.getLockPwd().equals("")) {
                        context.startActivity(new Intent(context, SetLockPwdActivity.class));
                    } else {
                        context.startActivity(new Intent(context, LockActivity.class));
                    }
                }
            } else {
                if (SharedPrefManager.getLockPwd().equals("")) {
                    context.startActivity(new Intent(context, SetLockPwdActivity.class));
                } else {
                    context.startActivity(new Intent(context, LockActivity.class));
                }
            }
        } else {
            if (SharedPrefManager.getLockPwd().equals("")) {
                context.startActivity(new Intent(context, SetLockPwdActivity.class));
            } else {
                context.startActivity(new Intent(context, LockActivity.class));
            }
        }
    }

    /**
     * 监听编辑的开始与结束
     */
    public interface OnEditListener {
        void onStartEdit();

        void onStopEdit();
    }

    /**
     * 元素增删的监听器
     */
    public interface OnAnchorChangeListener {
        void onAdd(AppBean element);

        void onDelete(AppBean element);
    }
}
