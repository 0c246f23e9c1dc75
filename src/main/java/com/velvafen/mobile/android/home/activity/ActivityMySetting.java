/*
 * Runs the settings screen. It shows the user's phone, the chosen navigation map and a persisted
 * switch, and sends each row tap to another screen or into a dialog flow. The switch state and the
 * chosen navigation package live in KeyValueCache under "has_change_position" and
 * "select_navigation_package". The navigation row is recomputed from the cache on every resume,
 * and it is also updated from a NaviMapChosenEvent delivered on the event bus. Logout and
 * invite-code submission go through nested MultiDialogView dialogs, and their network calls are
 * bound to the activity's lifecycle host, with results arriving in ResponseSubscriber or
 * ApiObserver callbacks.
 */
package com.velvafen.mobile.android.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityAboutDada;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.utils.ChatHelper;
import com.velvafen.mobile.android.common.utils.ConfigUpdater;
import com.velvafen.mobile.android.common.utils.NavigationUtils;
import com.velvafen.mobile.android.event.NaviMapChosenEvent;
import com.velvafen.mobile.android.home.checknetwork.ActivityCheckNetwork;
import com.velvafen.mobile.android.home.fivestar.ActivitySmsSetting;
import com.velvafen.mobile.android.home.offlinemap.ActivityOfflineMap;
import com.velvafen.mobile.android.home.orderfilter.ActivityChangPhoneEntry;
import com.velvafen.mobile.android.home.orderfilter.ActivityChooseNaviMap;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.GroupCell;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DistanceFormatter;
import com.pelbeza.commons.tools.KeyValueCache;
import com.pelbeza.commons.tools.KeyboardUtils;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityMySetting extends ImdadaActivity {
    /**
     * ActivityMySetting_ViewBinding fills these views and colours; the views are null before
     * binding and again after unbind.
     */
    @BindView(R.id.gclChangePhone) GroupCell gcPhone;
    @BindView(R.id.gclNavigation) GroupCell gcNavigation;
    @BindView(R.id.sc_my_setting_change) SwitchCompat scMySettingChange;

    /**
     * colorSelected is used for the navigation row's end text when a map name is shown, and
     * colorUnSelected while the row reads 请选择.
     */
    @BindColor(R.color.H_1) int colorSelected;
    @BindColor(R.color.H_5) int colorUnSelected;

    /**
     * The layout must contain every id that the binding looks up, or binding throws.
     */
    @Override protected int getLayoutId() {
        return R.layout.activity_my_setting;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets chooseNaviMap receive NaviMapChosenEvent on the main thread.
        EventBusRegistrar.register(this);
        setTitle("设置");
        // The phone is shown only for a logged-in user; otherwise the row keeps whatever text the
        // layout gives it.
        if (Transporter.isLogin()) {
            gcPhone.setTextEnd(DistanceFormatter.format(Transporter.get().getPhone()));
        }
        // The switch mirrors the cached flag, which is off when the key was never written;
        // onSwitchChanged writes every later change back.
        scMySettingChange.setChecked(KeyValueCache.getInstance().getBoolean("has_change_position", false));
    }

    @OnClick public void smsDefault() {
        startActivity(new Intent(this, ActivitySmsSetting.class));
    }

    @OnClick public void onChangPhoneClick() {
        startActivity(ActivityChangPhoneEntry.newIntent(this));
    }

    @OnClick public void onOfflineMapClick() {
        startActivity(ActivityOfflineMap.newIntent(this));
    }

    @OnClick
    public void onNavigationClick() {
        // The saved package, or an empty string if none was saved, is passed to the chooser as the
        // current selection.
        startActivity(ActivityChooseNaviMap.newIntent(this, KeyValueCache.getInstance().getString("select_navigation_package", "")));
    }

    @OnClick public void checkVersion() {
        // The version check needs a user id, so without a login only an error toast is shown.
        if (!Transporter.isLogin()) {
            ToastUtils.showError("用户未登录");
            return;
        }
        ChatHelper.checkAppVersion(this, Transporter.getUserId(), "示例应用", true,
                new ChatHelper.VersionCheckCallback() {
                    // A non-null response is shown as an error toast with its message; a null one
                    // produces no toast.
                    @Override public void onResult(ResponseBody resp) {
                        if (resp != null) {
                            ToastUtils.showError(resp.getErrorMsg());
                        }
                    }

                    @Override public void onLatest() {
                        ToastUtils.showInfo("当前是最新版本!");
                    }
                });
    }

    @OnClick public void aboutDada() {
        startActivity(new Intent(this, ActivityAboutDada.class));
    }

    /**
     * Without a login the process ends through System.exit(0); otherwise an action sheet offers a
     * single logout entry.
     */
    @OnClick public void logout() {
        if (!Transporter.isLogin()) {
            System.exit(0);
        } else {
            new MultiDialogView("logout", null, null, getString(R.string.cancel),
                    new String[]{getString(R.string.logout)}, null, this,
                    MultiDialogView.Style.ActionSheet, new DialogItemClickListener(this) {
                @Override public void onDialogItemClick(Object o, int which) {
                    // Index 0 is the only logout entry in the other-titles array, and any other
                    // index does nothing.
                    switch (which) {
                        case 0:
                            //退出登录
                            if (!Transporter.isLogin()) {
                                // Login state is checked again at tap time, since the sheet can
                                // stay open while the state changes.
                                return;
                            }
                            // The request is scheduled through RxTransformers.schedule with the
                            // lifecycle host and then bound to that host with as(bindLifecycle()).
                            ApiFactory.ApiContainer.getInstance().getAccountApi().logout(MapBuilder.of(
                                    "userid", Integer.valueOf(Transporter.getUserId()))
                                    .build()).compose(RxTransformers.schedule(getLifecycleHost(), true))
                                    .as(getLifecycleHost().bindLifecycle())
                                    .subscribe(new ResponseSubscriber(getLifecycleHost()) {
                                        @Override
                                        public void onSuccess(Object o) {
                                            // onSuccess receives an untyped Object and casts it to
                                            // ResponseBody, so any other payload type fails here.
                                            onResponse((ResponseBody) o);
                                        }

                                        public void onResponse(ResponseBody data) {
                                            // Local sign-out happens only after the server call
                                            // succeeds, followed by ConfigUpdater.update(0).
                                            Transporter.logout(getActivity());
                                            ConfigUpdater.update(0);
                                        }
                                    });
                            break;
                        case 1:
                        default:
                            break;
                    }
                }
            }).setCancelable(true).show();
        }
    }

    @OnClick
    public void invite_code() {
        // The sheet has two other-titles: index 0 is the BD invite code and index 1 the ordinary
        // one.
        new MultiDialogView("showInviteCodeDialog", null, null, getString(R.string.cancel),
                null, new String[]{getString(R.string.bd_invite_code), getString(R.string.transporter_invite_code)}, getActivityContext(), MultiDialogView.Style
                .ActionSheet,
                new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object o, int which) {
                        // The sheet index is mapped to the type code that showInviteCodeInput
                        // expects, so 0 becomes 1 and 1 becomes 0; any other index opens nothing.
                        if (which == 0) {
                            showInviteCodeInput(1);
                        } else if (which == 1) {
                            showInviteCodeInput(0);
                        }
                    }
                }).setCancelable(true).show();
    }

    @OnClick
    public void checkNetwork() {
        startActivity(new Intent(this, ActivityCheckNetwork.class));
    }



    // type 1 is the BD invite code, 0 the ordinary one
    private void showInviteCodeInput(final int type) {
        // A freshly inflated content view is used on each call, so the edit box starts empty every
        // time the input dialog is built.
        View contentView = View.inflate(this, R.layout.view_custom_test, null);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        tvTitle.setText(type == 1 ? "填写BD邀请码" : "填写邀请码");
        final EditText contentEdit = (EditText) contentView.findViewById(R.id.et_content);

        // An alert with a single sure button at index 0; cancel and any other index fall to the
        // cases that do nothing.
        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 0, "showInviteDialog")
                .setView(contentView).setOtherTitles(new String[]{
                getString(R.string.sure)
        }).setCancelTitle(getString(R.string.cancel))
                .setListener(new DialogItemClickListener(this) {
                    @Override
                    public void onDialogItemClick(Object o, int which) {
                        switch (which) {
                            case 0: {

                                // Only the trimmed text is checked for emptiness, but the
                                // untrimmed string is what gets confirmed and submitted, so " AB12
                                // " is sent with its spaces.
                                final String inputStr = contentEdit.getText().toString();
                                if (TextUtils.isEmpty(inputStr.trim())) {
                                    // Blank input reopens a new input dialog of the same type, and
                                    // the toast explains why.
                                    showInviteCodeInput(type);
                                    ToastUtils.show("邀请码不能为空");
                                    return;
                                } else {
                                    // The keyboard is hidden before the confirmation alert
                                    // appears.
                                    KeyboardUtils.hideKeyboard(contentEdit);
                                    // The confirmation repeats the code back; for example type 0
                                    // with input AB12 reads 你确定填写的邀请码为AB12吗？. Only its sure button
                                    // (index 0) submits.
                                    new MultiDialogView("confirmInviteCode",
                                            getString(type == 1 ? R.string.confirm_bd_invite_code : R.string.confirm_invite_code),
                                            String.format(type == 1 ? "你确定填写的BD邀请码为%s吗？" : "你确定填写的邀请码为%s吗？", inputStr),
                                            getString(R.string.cancel),
                                            null, new String[]{getString(R.string.sure)}, this.getActivity(), MultiDialogView.Style.Alert, 2, new DialogItemClickListener() {
                                        @Override
                                        public void onDialogItemClick(Object o, int which) {
                                            switch (which) {
                                                case 0: {
                                                    // BD codes go through the v1 invite API with just
                                                    // the user id and code, while ordinary codes go
                                                    // through the transporter API along with the
                                                    // PhoneInfo device identifiers.
                                                    if (type == 1) {
                                                        DadaApplication.getInstance().getApiV1().getInviteApi().submitBdInviteCode(Transporter
                                                                .getUserId(), inputStr)
                                                                .compose(RxTransformers.schedule(getLifecycleHost(), true))
                                                                .as(getLifecycleHost().bindLifecycle())
                                                                .subscribe(new ResponseSubscriber(getLifecycleHost()) {
                                                                    @Override
                                                                    public void onSuccess(Object o) {
                                                                        onResponse((ResponseBody) o);
                                                                    }

                                                                    public void onResponse(ResponseBody t) {
                                                                        ToastUtils.show("提交成功！");
                                                                    }
                                                                });
                                                    } else {
                                                        // This call uses a different style: subscribe takes
                                                        // the lifecycle host directly with a String-typed
                                                        // ApiObserver, and no schedule transformer is
                                                        // composed.
                                                        ApiFactory.ApiContainer.getInstance().getTransporterApi().submitInviteCode(Transporter
                                                                .getUserId(), inputStr, PhoneInfo.uniqueId, PhoneInfo.memoryId,
                                                                PhoneInfo.sdcardId, PhoneInfo.systemId,
                                                                PhoneInfo.deviceId, PhoneInfo.serialId)
                                                                .subscribe(getLifecycleHost(), new ApiObserver<String>(getLifecycleHost()) {
                                                                    @Override
                                                                    public void onSuccess(String content) {
                                                                        ToastUtils.show("提交成功！");
                                                                    }
                                                                });
                                                    }
                                                }
                                                case 1:
                                                default:
                                                    break;
                                            }

                                        }
                                    }).setCancelable(true).show();
                                }

                                break;
                            }
                            // Cancel closes the input dialog without any request.
                            case 1: {
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                })
                .build().show();
    }

    @OnCheckedChanged public void onSwitchChanged(boolean checked){
        // Every toggle is persisted at once, locally only, with no server call.
        KeyValueCache.getInstance().putBoolean("has_change_position", checked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The row is recomputed on every resume, so it reflects a choice made in
        // ActivityChooseNaviMap or a map app removed while the screen was away.
        updateNavigationText();
    }

    private void updateNavigationText() {
        // A saved package shows its map name only while that app is installed; an empty, unknown
        // or uninstalled package falls back to 请选择. For example, a saved com.tencent.map with that
        // app removed shows 请选择 in colorUnSelected.
        switch (KeyValueCache.getInstance().getString("select_navigation_package", "")) {
            case "com.baidu.BaiduMap":
                gcNavigation.setTextEnd(NavigationUtils.isBaiduMapInstalled() ? getString(R.string.baidu_map) : "请选择");
                break;

            case "com.autonavi.minimap":
                gcNavigation.setTextEnd(NavigationUtils.isGaodeMapInstalled() ? getString(R.string.gaode_map) : "请选择");

                break;

            case "com.tencent.map":
                gcNavigation.setTextEnd(NavigationUtils.isTencentMapInstalled() ? getString(R.string.tencent_map) : "请选择");
                break;

            default:
                gcNavigation.setTextEnd("请选择");
        }
        // The colour is derived from the text just set, so the placeholder here must be exactly
        // the same string as in the branches above.
        gcNavigation.setTextColorEnd("请选择".equals(gcNavigation.getTextEnd()) ? colorUnSelected : colorSelected);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void chooseNaviMap(NaviMapChosenEvent naviMap){
        // Only the text changes here; the colour stays as it was until updateNavigationText runs
        // again.
        gcNavigation.setTextEnd(naviMap.getMapName());
    }
}
