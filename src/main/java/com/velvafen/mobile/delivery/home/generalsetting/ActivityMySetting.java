/*
 * Runs the settings screen. ButterKnife binds the rows and switches, onCreate and onResume decide
 * which rows are visible and fill in their end text, and click handlers open the detail screens.
 * The row data comes from shared preferences, remote config, work mode and login state. Three
 * flows keep state across calls: the floating-window switch, whose checked state is set by code
 * and mirrored into the "close_floating_window" preference; the auto-refresh switch, guarded by
 * switchRequesting while its server update runs; and screens started for a result, which report
 * back through onActivityResult with request codes 0, 100 and 1000. The activity registers on the
 * event bus so chooseNaviMap can refresh the navigation text, and it posts red-dot events when a
 * flagged row is opened.
 */
package com.velvafen.mobile.delivery.home.generalsetting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.immortal.AbstractFloatingWindowService;
import com.velvafen.basic.module.network.dns.StaticDnsConfig;
import com.velvafen.basic.module.network.dns.StaticDnsUtils;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.blacktech.FloatingWindowService;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.android.event.ChooseNaviEvent;
import com.velvafen.mobile.delivery.event.SettingTipRedDotChangeEvent;
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity;
import com.velvafen.mobile.delivery.home.hostswitch.ActivityHostSwitch;
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager;
import com.velvafen.mobile.delivery.pojo.DisabilitySwitchInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil;
import com.velvafen.mobile.delivery.view.GroupCell;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.view.DDToast;

import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.safety.config.FloatingWindowPermission;
import app.navigation.RouteNavigator;
import app.common.permission.WorkModeUtils;
import app.order.timer.routeplan.RoutePlanHelper;
import app.config.ConfigKeys;
import app.taskcache.ResidentGrayFlags;
import app.dialog.callback2.BaseDialogHelper;
import app.task.callback.UpgradeManager;
import app.net.api.ApiContainer;
import app.resident.api.ResidentApi;
import web.urls.WebUrls;
import app.map.geo.MapNavigator;
import k.i.g.f.z.notification.PushNotifier;
import k.i.g.f.m.r0.vibration.VibrationHelper;
import app.plugin2.PluginStatus;
import app.util3.AppContextHolder;
import app.util3.DisplayUtils;
import app.util3.DistanceFormatter;
import app.util3.EventParams;
import app.util3.RemoteConfig;
import app.util3.SharedPrefs;
import app.util3.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/my/settings")
public class ActivityMySetting extends ImdadaActivity {
    @BindView(R.id.scMySettingChange)
    public SwitchCompat scMySettingChange;

    @BindView(R.id.llMyTaskAndSettingChange)
    public View llMyTaskAndSettingChange;

    @BindView(R.id.check_new_version_rl)
    public View checkNewVersionRl;

    @BindView(R.id.gcPhone)
    public GroupCell gcPhone;

    @BindView(R.id.gcHostSwitch)
    public GroupCell gcHostSwitch;

    @BindView(R.id.view_login_out)
    public TextView viewLoginOut;

    /**
     * End-text colors for rows: colorSelected when a real choice is shown, colorUnSelected when
     * the row shows the placeholder text.
     */
    @BindColor(R.color.colorAccent)
    public int colorSelected;

    @BindColor(R.color.txt_light_color)
    public int colorUnSelected;

    @BindView(R.id.gcNavigation)
    public GroupCell gcNavigation;

    @BindView(R.id.gcNavigationType)
    public GroupCell gcNavigationType;

    @BindView(R.id.gcOpenFloatingWindow)
    public GroupCell gcOpenFloatingWindow;

    @BindView(R.id.sc_open_floating_window)
    public SwitchCompat scOpenFloatingWindow;

    @BindView(R.id.gclRouterSetting)
    public GroupCell gclRouterSetting;

    @BindView(R.id.setting_show_disability_tag)
    public View settingShowDisabilityTag; // 视力障碍标记

    @BindView(R.id.gclSlideSetting)
    public GroupCell gclSlideSetting; // 滑动设置

    @BindView(R.id.gclVolumeAndVibrate)
    public GroupCell gclVolumeAndVibrate; // 音量和震动设置

    @BindView(R.id.gc_shunlu_auto_refresh)
    public GroupCell gcShunluAutoRefresh;

    @BindView(R.id.sc_shunlu_auto_refresh)
    public SwitchCompat scShunluAutoRefresh;

    /**
     * Read once when the activity object is created, with "0" when the key is absent; onCreate
     * shows the floating-window row only when the value is exactly "1", so any other value hides
     * it.
     */
    public String floatingWindowSetting = RemoteConfig.getString("is_floating_window_open", "0");// "1" 时展示悬浮窗设置

    /**
     * Stays -1 until the server response in loadDisabilitySwitch or a result with request code
     * 1000 supplies a value; it is passed to the tag setting screen as the current selection.
     */
    public int disabilitySelectValue = -1;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets chooseNaviMap receive ChooseNaviEvent.
        eventBus.register(this);
        setTitle(getString(R.string.setting));
        if (PluginStatus.isEnabled()) {
            viewLoginOut.setVisibility(View.GONE);
        }

        // The task/setting change block is shown only when the home guide flag is off.
        if (DrawerToggleActivity.isHomeGuideEnabled) {
            llMyTaskAndSettingChange.setVisibility(View.GONE);
        } else {
            llMyTaskAndSettingChange.setVisibility(View.VISIBLE);
        }

        // The phone is filled in only for a logged-in user; otherwise the row keeps its layout
        // text.
        if (Transporter.isLogin()) {
            String phoneEnd = DistanceFormatter.formatPhone(Transporter.get().getPhone());
            gcPhone.setTextEnd(phoneEnd);
        }

        updateRowVisibility();

        updateSlideSettingRedDot();

        loadDisabilitySwitch();

        //音量和震动设置
        boolean hasNewGuide = SettingRedDotManager.instance.shouldShowRedDot("VolumeVibrateSettingPage");
        if (hasNewGuide) {
            // The guide badge is drawn at 38 by 16 dp and only added here; onVolumeAndVibrateClick
            // removes it.
            gclVolumeAndVibrate.setTextEndDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_setting_new_fact_guide),
                    DisplayUtils.dpToPx(AppContextHolder.getContext(), 38), DisplayUtils.dpToPx(AppContextHolder.getContext(), 16));
        }

        // A missing preference counts as off.
        scMySettingChange.setChecked(SharedPrefs.getInstance().getBoolean("has_change_position", false));

        // 悬浮窗开关
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && gcOpenFloatingWindow != null) {
            // 没有开启展示,则不显示
            if ("1".equals(floatingWindowSetting)) {
                gcOpenFloatingWindow.setVisibility(View.VISIBLE);
                // 6.0 以上的系统，判断权限
                if (!FloatingWindowPermission.canDrawOverlays(this)) {
                    // 没有权限，重置存储的
                    SharedPrefs.getInstance().putBoolean("close_floating_window", true);
                    // Without overlay permission the window cannot be drawn, so the stored flag is
                    // forced to closed and the switch cleared, even if it was stored as open.
                    scOpenFloatingWindow.setChecked(false);
                } else {
                    // A missing flag counts as closed, so with permission the switch is on only
                    // when the service is already running or the flag was stored as open.
                    boolean closeFloatWindow = SharedPrefs.getInstance().getBoolean("close_floating_window", true);
                    if (AbstractFloatingWindowService.running || !closeFloatWindow) {
                        scOpenFloatingWindow.setChecked(true);
                    } else {
                        scOpenFloatingWindow.setChecked(false);
                    }
                }
            } else
                gcOpenFloatingWindow.setVisibility(View.GONE);
        }
        // The touch listener is attached on every API level, but the handler can only open the
        // window on Android 6.0 and above; below that, touching an unchecked switch does nothing.
        scOpenFloatingWindow.setOnTouchListener((v, event) -> onFloatingWindowTouch(v, event));

        updateShunluAutoRefreshRow();

        // The route-plan type row needs one of three work modes and route planning enabled; its
        // text is filled right after either branch, even when the row is hidden.
        if ((WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode()) && RoutePlanHelper.INSTANCE.isRoutePlanEnabled()) {
            gcNavigationType.setVisibility(View.VISIBLE);
        } else {
            gcNavigationType.setVisibility(View.GONE);
        }
        refreshNavigationTypeText();

        // 路径规划设置
        if (ConfigKeys.isRoutePlanToInsideNaviEnabled()) {
            gclRouterSetting.setVisibility(View.VISIBLE);
        } else {
            gclRouterSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Handles every touch on the floating-window switch and returns true, so the switch never
     * toggles itself; only ACTION_DOWN acts, and the checked state is set here after the service
     * or permission step. Turning off stops the service and stores closed. Turning on starts the
     * window when overlay permission is held, or otherwise asks for permission with request code
     * 0, whose answer is handled in onActivityResult.
     */
    private boolean onFloatingWindowTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (scOpenFloatingWindow.isChecked()) {
                // A failing stopService is only printed; the switch is still cleared and the flag
                // still stored as closed.
                try {
                    stopService(new Intent(ActivityMySetting.this, FloatingWindowService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                scOpenFloatingWindow.setChecked(false);
                SharedPrefs.getInstance().putBoolean("close_floating_window", true);
            } else {
                // 6.0以上系统
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!FloatingWindowPermission.canDrawOverlays(ActivityMySetting.this)) {
                        Toast.makeText(ActivityMySetting.this, getString(R.string.no_floating_window_auth), Toast.LENGTH_SHORT).show();
                        // Opens the system overlay permission page for this package; the switch
                        // stays off until onActivityResult sees the permission granted.
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 0);
                    } else {
                        openFloatingWindow();
                    }
                }
            }
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_setting;
    }

    ///////////////////////视力障碍标记状态接口部分 start////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 向服务器请求是否显示视力障碍标记，仅在对应工作模式下请求
     */
    public final void loadDisabilitySwitch() {
        if (!WorkModeUtils.isHotelMode() && !WorkModeUtils.isSmartServiceMode() ) {
            return;
        }
        ApiContainer.getInstance().getDeliveryApi().getDisabilitySwitch().request(this, new DadaApiSubscriber<DisabilitySwitchInfo>(false) {
            @Override
            public void onDadaSuccess(DisabilitySwitchInfo disabilitySwitch) {
                // A null response or a false switch hides the row; a null select value leaves
                // disabilitySelectValue unchanged, which is -1 on a first load.
                if (disabilitySwitch != null && disabilitySwitch.getDisabilitySwitch()) {
                    settingShowDisabilityTag.setVisibility(View.VISIBLE);
                    if (disabilitySwitch.getSelectValue() != null)
                        disabilitySelectValue = disabilitySwitch.getSelectValue();
                } else {
                    settingShowDisabilityTag.setVisibility(View.GONE);
                }
            }
        });
    }

    ///////////////////////视力障碍标记状态接口部分 end////////////////////////////////////////////////////////////////////////////////////////////////////////

    public final void clearLoginState() {
        // Called from every outcome of the logout request, so local login state and
        // KnightConfigUtil are reset whatever the server answered.
        Transporter.logout(getActivity3());
        KnightConfigUtil.reset();
    }

    @OnClick(R.id.setting_permission)
    public void appPermissionsDesc() {
        // Uses the same privacy URL builder as privatePersonalInfoList and
        // privateSharePersonalInfoList, here with argument 3.
        Intent intent = ActivityWebView.createIntent(getActivity3(), WebUrls.getPrivacyJumpPageUrl(3));
        startActivity(intent);
    }

    @OnClick(R.id.setting_about)
    public void aboutDada() {
        startActivity(new Intent(this, ActivityAboutDada.class));
    }

    public final void updateRowVisibility() {
        // 插件启用时隐藏检测升级和导航设置行
        ViewUtils.setVisible(checkNewVersionRl, !PluginStatus.isEnabled());

        ViewUtils.setVisible(gcNavigation, !PluginStatus.isEnabled());
    }

    /**
     * Checks in order: grayscale recommend-list user, missing views, config switch off, not hotel
     * mode, resident gray flag off. Each of these hides the row or stops. Only when all pass is
     * the switch synced with the stored flag. Runs from onCreate and onResume, so a change made on
     * another screen is picked up on return.
     */
    public final void updateShunluAutoRefreshRow() {
        boolean isResidentGray = GrayscaleUtil.isRecommendListGray();// 灰度用户隐藏该行
        if (isResidentGray) {
            gcShunluAutoRefresh.setVisibility(View.GONE);
            return;
        }

        if (gcShunluAutoRefresh == null || scShunluAutoRefresh == null) {
            return;
        }

        if (!ConfigKeys.isResidentShunluAutoRefreshEnabled()) {
            gcShunluAutoRefresh.setVisibility(View.GONE);
            return;
        }

        if (!WorkModeUtils.isHotelMode()) {
            gcShunluAutoRefresh.setVisibility(View.GONE);
            return;
        }

        boolean showGc = ResidentGrayFlags.isShow();
        gcShunluAutoRefresh.setVisibility(showGc ? View.VISIBLE : View.GONE);
        if (!showGc) {
            return;
        }

        // The listener is removed before setChecked so that restoring the stored value is not
        // taken as a user toggle and sent to the server; it is re-attached afterwards.
        scShunluAutoRefresh.setOnCheckedChangeListener(null);
        scShunluAutoRefresh.setChecked(ResidentGrayFlags.isAutoSwitchEnabled());
        scShunluAutoRefresh.setEnabled(true);
        scShunluAutoRefresh.setOnCheckedChangeListener(this::onShunluSwitchChanged);
    }

    /**
     * True from the start of an auto-refresh request until success or restoreShunluSwitch; while
     * true, every switch change, including those made by this code, is ignored by the listener.
     */
    public boolean switchRequesting = false;

    private void onShunluSwitchChanged(CompoundButton btn, boolean isChecked) {
        if (switchRequesting) {
            return;
        }
        // Each user toggle becomes a server request, unless one is already running.
        requestShunluAutoSwitch(isChecked);
    }

    /**
     * Sends the new auto-refresh state and keeps it only once the server accepts it. Example with
     * stored false and the user turning the switch on: isChecked is true, switchRequesting becomes
     * true, the switch is disabled and set back to false (the listener fires and returns early),
     * and the request carries autoSwitchStatus 1. On success the flag and switch become true, and
     * switchRequesting is cleared last so that setChecked(true) is also ignored.
     */
    public final void requestShunluAutoSwitch(boolean isChecked) {
        // Nothing is sent while the config switch is off.
        if (!ConfigKeys.isResidentShunluAutoRefreshEnabled()) {
            return;
        }
        switchRequesting = true;
        scShunluAutoRefresh.setEnabled(false);
        // The stored value is captured before the request so that both error paths can put it
        // back.
        boolean lastOption = ResidentGrayFlags.isAutoSwitchEnabled();
        scShunluAutoRefresh.setChecked(lastOption);
        ApiContainer.getInstance().getApi(ResidentApi.class)
                .updateAutoSwitchStatus(EventParams.create().put("autoSwitchStatus", isChecked ? 1 : 0).getParams())
                .request(this, true, true, new DadaProgressSubscriber<String>(this) {
                    @Override
                    public void onDadaSuccess(String response) {
                        ResidentGrayFlags.setAutoSwitchEnabled(isChecked);
                        scShunluAutoRefresh.setChecked(isChecked);
                        scShunluAutoRefresh.setEnabled(true);
                        switchRequesting = false;
                    }

                    @Override
                    public void onDadaError(Throwable e) {
                        super.onDadaError(e);
                        // On error or failure the pre-request value is restored, the switch
                        // re-enabled and switchRequesting cleared, so the next toggle sends again.
                        restoreShunluSwitch(lastOption);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        super.onDadaFailure(response);
                        restoreShunluSwitch(lastOption);
                    }
                });
    }

    public final void restoreShunluSwitch(boolean isChecked) {
        scShunluAutoRefresh.setChecked(isChecked);
        scShunluAutoRefresh.setEnabled(true);
        switchRequesting = false;
    }

    /**
     * 更新滑动设置行的显示和红点提示
     */
    public final void updateSlideSettingRedDot() {
        // The row is hidden on devices without vibration support, and the red dot is only checked
        // when the row is shown; the badge is added here and only removed by onSlideSettingClick.
        boolean supportVibrate = VibrationHelper.INSTANCE.isVibrationSupported();
        if (!supportVibrate) {
            // 不支持震动则隐藏此项设置
            gclSlideSetting.setVisibility(View.GONE);
            return;
        } else {
            gclSlideSetting.setVisibility(View.VISIBLE);
        }
        boolean showSlideRedDot = SettingRedDotManager.instance.shouldShowRedDot("SlideSettingPage");
        if (showSlideRedDot) {
            gclSlideSetting.setTextEndDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_setting_new_fact_guide),
                    DisplayUtils.dpToPx(AppContextHolder.getContext(), 38), DisplayUtils.dpToPx(AppContextHolder.getContext(), 16));
        }
    }

    @OnClick(R.id.check_network)
    public void checkNetwork() {
        RouteNavigator.openNetworkCheck();
    }

    @OnClick(R.id.check_new_version_rl)
    public void checkVersion() {
        // A version check needs a logged-in user; otherwise only a toast is shown.
        if (!Transporter.isLogin()) {
            DDToast.showToast("用户未登录");
            return;
        }

        UpgradeManager.checkUpdate(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseNaviMap(ChooseNaviEvent event) {
        // Runs on the main thread because it updates row views.
        refreshNavigationMapText();
    }

    @OnClick(R.id.setting_complain)
    public void complainLeft() {
        Intent xrefTag1 = ActivityWebView.createIntent(getActivity3(), WebUrls.getComplaintListUrl());
        startActivity(xrefTag1);
    }

    @OnClick(R.id.feedbackClick)
    public void feedbackClick() {
        RouteNavigator.openWebViewSimple(WebUrls.getFeedbackUrl());
    }

    /**
     * Outside plugin mode, navi type 1 with in-app preference set shows the in-app text and
     * returns early. Otherwise the stored package is read, and each of the three known package
     * names shows its map string only when that app is installed. An uninstalled choice, an
     * unknown value or the empty default shows the placeholder text. For example, a stored package
     * whose app was removed shows the placeholder in colorUnSelected.
     */
    public final void refreshNavigationMapText() {
        if (!PluginStatus.isEnabled()) {

            int naviType = MapNaviManager.INSTANCE.getNaviType();

            if (naviType == 1 && MapNavigator.isInternalAmapPreferred()) {
                gcNavigation.setTextEnd(getString(R.string.amap_in_app_navigation));
                gcNavigation.setTextColorEnd("请选择".equals(gcNavigation.getTextEnd()) ? colorUnSelected : colorSelected);
                return;
            }
        }

        String selectNaviMap = SharedPrefs.getInstance().getString("select_navigation_package", "");
        switch (selectNaviMap) {
            case "com.autonavi.minimap":
                if (MapNavigator.isGaodeInstalled()) {
                    gcNavigation.setTextEnd(getString(R.string.gaode_map));
                } else {
                    gcNavigation.setTextEnd("请选择");
                }
                break;

            case "com.baidu.BaiduMap":
                if (MapNavigator.isBaiduInstalled()) {
                    gcNavigation.setTextEnd(getString(R.string.baidu_map));
                } else {
                    gcNavigation.setTextEnd("请选择");
                }
                break;

            case "com.tencent.map":
                if (MapNavigator.isTencentInstalled()) {
                    gcNavigation.setTextEnd(getString(R.string.tencent_map));
                } else {
                    gcNavigation.setTextEnd("请选择");
                }
                break;

            default:
                gcNavigation.setTextEnd("请选择");
        }

        // The color follows the text: placeholder gets colorUnSelected, any map name gets
        // colorSelected.
        gcNavigation.setTextColorEnd("请选择".equals(gcNavigation.getTextEnd()) ? colorUnSelected : colorSelected);
    }

    @OnClick(R.id.host_switch_item)
    public void hostSwitchClick() {
        startActivity(ActivityHostSwitch.createIntent(this));
    }

    /**
     * 刷新路径规划方式显示
     */
    public final void refreshNavigationTypeText() {
        // Plan types 0, 1 and 2 map to three fixed labels; any other value shows the placeholder.
        if (gcNavigationType != null) {
            int navigationPlanType = RoutePlanHelper.INSTANCE.getNavigationPlanType();
            if (navigationPlanType == 0) {
                gcNavigationType.setTextEnd("步行");
            } else if (navigationPlanType == 1) {
                gcNavigationType.setTextEnd("骑车");
            } else if (navigationPlanType == 2) {
                gcNavigationType.setTextEnd("驾车");
            } else {
                gcNavigationType.setTextEnd("请选择");
            }
            // So types 0 to 2 are drawn in colorSelected and any other type in colorUnSelected.
            gcNavigationType.setTextColorEnd("请选择".equals(gcNavigationType.getTextEnd()) ? colorUnSelected : colorSelected);
        }
    }

    /**
     * Scans every static DNS config and keeps the name of the last one whose id equals the user's
     * chosen host id. With no match, or a matched empty name, the default string is shown. Runs on
     * resume, so returning from ActivityHostSwitch shows the new choice.
     */
    public final void refreshHostSwitchText() {
        String showStr = "";
        for (StaticDnsConfig staticDnsConfig : StaticDnsUtils.getStaticDnsIpDesc()) {
            if (staticDnsConfig.getId() == StaticDnsUtils.getUserDNS().getHostID()) {
                showStr = staticDnsConfig.getName();
            }
        }
        if (TextUtils.isEmpty(showStr)) {
            showStr = getString(R.string.host_switch_default);
        }
        gcHostSwitch.setTextEnd(showStr);
    }

    /**
     * Builds a transparent shape with a rounded colored border, used as one state of the cancel
     * button background.
     */
    public final GradientDrawable createRoundedStrokeDrawable(int radiusPx, int strokePx, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radiusPx);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(strokePx, strokeColor);
        return drawable;
    }

    /**
     * Gives the sheet's cancel button a 5 dp rounded, 1 dp bordered background: gray_cccccc when
     * disabled, gray_999999 when enabled. A StateListDrawable picks the first entry whose states
     * match, and the disabled entry matches only when enabled is false. Any exception, such as a
     * missing view, is swallowed and the button keeps its default background.
     */
    public final void applyCancelButtonBackground(MultiDialogView dialogView) {
        try {
            View contentContainer = dialogView.getDialogView().findViewById(R.id.content_container);
            View cancelButton = contentContainer.findViewById(R.id.tvAlertCancel);
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{-android.R.attr.state_enabled},
                    createRoundedStrokeDrawable(DisplayUtils.dip2px(this, 5f), DisplayUtils.dip2px(this, 1f), ContextCompat.getColor(this, R.color.gray_cccccc)));
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled},
                    createRoundedStrokeDrawable(DisplayUtils.dip2px(this, 5f), DisplayUtils.dip2px(this, 1f), ContextCompat.getColor(this, R.color.gray_999999)));
            cancelButton.setBackground(stateListDrawable);
        } catch (Exception ignored) {
        }
    }

    @OnClick(R.id.view_login_out)
    public void logout() {
        // With no logged-in user, the logout entry ends the process instead of showing the sheet.
        if (!Transporter.isLogin()) {
            System.exit(0);
            return;
        }

        // The action sheet has a single item, so which 0 is the logout item; login is checked
        // again on click because the state can change while the sheet is open.
        MultiDialogView multiDialogView = new MultiDialogView("logout", null, null,
                getString(R.string.cancel),
                new String[]{getString(R.string.logout)}, null, this, MultiDialogView.Style.ActionSheet, new BaseDialogHelper(this) {
            @Override
            public void onDialogItemClick(Object task, int which) {
                if (which == 0) {
                    if (Transporter.isLogin()) {
                        AppLogSender.sendLogNew(1106255, "");
                        // Success, the error toast and onError all call clearLoginState, so the
                        // device is logged out even when the server call fails.
                        ApiContainer.getInstance().getDeliveryApi().logout(EventParams.of("userid", Transporter.getUserId()).getParams())
                                .compose(RxHelper.retryAndShowDialog(getNaviCallback(), true))
                                .as(getNaviCallback().bindAutoDisposable())
                                .subscribe(new LegacyProgressSubscriber<ResponseBody>(getNaviCallback()) {
                                    @Override
                                    public void showErrorToast(BaseException by) {
                                        super.showErrorToast(by);
                                        clearLoginState();
                                    }

                                    @Override
                                    public void onSuccess(ResponseBody responseBody) {
                                        clearLoginState();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        clearLoginState();
                                    }
                                });
                    }
                }
            }
        }).setTouchOutsideCancel(true);

        // The cancel button is styled before show so the sheet opens with that background.
        applyCancelButtonBackground(multiDialogView);
        multiDialogView.show();
    }

    // Starts the floating window service, stores it as open and turns the switch on.
    private void openFloatingWindow() {
        PushNotifier.startNotificationService(ActivityMySetting.this, new Intent(ActivityMySetting.this, FloatingWindowService.class));
        SharedPrefs.getInstance().putBoolean("close_floating_window", false);
        scOpenFloatingWindow.setChecked(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (!FloatingWindowPermission.canDrawOverlays(this)) {
                //没有权限
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
            } else {
                //有权限启动Service
                Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                openFloatingWindow();
            }
        } else if (requestCode == 100) {
            refreshNavigationTypeText();
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data != null) {
                disabilitySelectValue = data.getIntExtra("selectedValue", disabilitySelectValue);
            }
        }

    }

    @OnClick(R.id.onChangPhoneClick)
    public void onChangPhoneClick() {
        RouteNavigator.openChangePhone();
    }

    @OnClick(R.id.gclRouterSetting)
    public void onClickRouterSetting() {
        Intent intent = ActivityPathPlanSetting.factory.newIntent(this);
        startActivity(intent);

        AppLogSender.setRealTimeLog("1006723", "");
    }

    @OnCheckedChanged(R.id.scMySettingChange)
    public void onSwitchChanged(boolean isChecked) {
        // Stores every change of the position switch; onCreate reads it back.
        SharedPrefs.getInstance().putBoolean("has_change_position", isChecked);
    }

    @OnClick(R.id.gcJdPinBind)
    public void onJdPinBindClick() {
        RouteNavigator.openWebViewSimple(WebUrls.getJdPinBindUrl());
    }

    @OnClick(R.id.gcNavigation)
    public void onNavigationClick() {
        AppLogSender.setRealTimeLog("1006656", EventParams.of("workMode", WorkModeUtils.getCurrentWorkMode()).getParams());
        // The stored package is passed to the chooser; this screen's text is refreshed through
        // ChooseNaviEvent or onResume, not through a result.
        Intent xrefTag1 = ActivityChooseNaviMap.createIntent(this, SharedPrefs.getInstance().getString("select_navigation_package", ""));
        startActivity(xrefTag1);
    }

    @OnClick(R.id.gcNavigationType)
    public void onNavigationTypeClick() {
        int navigationPlanType = RoutePlanHelper.INSTANCE.getNavigationPlanType();
        Intent xrefTag1 = ActivityChooseNavigationType.factory.newIntent(this, navigationPlanType);
        // Started with code 100 so onActivityResult reloads the route-plan type text.
        startActivityForResult(xrefTag1, 100);
    }

    @OnClick(R.id.offline_map_click)
    public void onOfflineMapClick() {
        startActivity(ActivityOfflineMap.createIntent(this));
    }

    @OnClick(R.id.rlOther)
    public void onOtherClick() {
        AppLogSender.setRealTimeLog("30033", EventParams.create()
                .put("userId", Integer.valueOf(Transporter.getUserId()))
                .put("time", Long.valueOf(System.currentTimeMillis())).getParams());
        startActivity(new Intent(this, ActivityAccountCancel.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // These three rows depend on values that screens opened from here can change, so they are
        // refreshed on every return.
        refreshNavigationMapText();
        refreshHostSwitchText();
        updateShunluAutoRefreshRow();
    }

    @OnClick(R.id.gclSlideSetting)
    public void onSlideSettingClick() {
        AppLogSender.setRealTimeLog("1006507", EventParams.create().put("workMode", WorkModeUtils.getCurrentWorkMode()).getParams());
        startActivity(new Intent(this, ActivitySlideButtonSetting.class));

        // 设置消息已读
        SettingRedDotManager.instance.markRedDotRead("SlideSettingPage");
        gclSlideSetting.setTextEndDrawable(null);
        // 发送EventBus事件
        eventBus.post(new SettingTipRedDotChangeEvent("SlideSettingPage"));
    }

    @OnClick(R.id.setting_private)
    public void privateSetting() {
        RouteNavigator.openPrivateSettings();
    }

    @OnClick(R.id.privatePersonalInfoList)
    public void privatePersonalInfoList() {
        Intent intent = ActivityWebView.createIntent(getActivity3(), WebUrls.getPrivacyJumpPageUrl(1));
        startActivity(intent);
    }

    @OnClick(R.id.privateSharePersonalInfoList)
    public void privateSharePersonalInfoList() {
        Intent intent = ActivityWebView.createIntent(getActivity3(), WebUrls.getPrivacyJumpPageUrl(2));
        startActivity(intent);
    }

    @OnClick(R.id.setting_protocol)
    public void privateProtocolSimple() {
        Intent intent = ActivityWebView.createIntent(getActivity3(), WebUrls.getPrivacyAgreementSimpleUrl());
        startActivity(intent);
    }

    @OnClick(R.id.setting_disability_label)
    public void settingShowDisabilityTagClick() {
        AppLogSender.setRealTimeLog("1006573", EventParams.of("workMode", WorkModeUtils.getCurrentWorkMode()).getParams());
        // Code 1000 brings the chosen value back through onActivityResult, and it is passed again
        // on the next open.
        startActivityForResult(ActivityDisabilityTagShowSetting.createIntent(this, disabilitySelectValue), 1000);
    }

    @OnClick(R.id.sms_default)
    public void smsDefault() {
        RouteNavigator.openSmsSetting();
    }

    @OnClick(R.id.weixinPublish)
    public void weixinPublish() {
        Intent intent = ActivityWebView.createIntent(getActivity3(), WebUrls.getWeixinPublishUrl());
        startActivity(intent);
    }

    @OnClick(R.id.gclVolumeAndVibrate)
    public void onVolumeAndVibrateClick() {
        // 语音播报灰度开启且处于对应工作模式时打开声音设置
        if ((GrayscaleUtil.isVoiceBroadcastEnabled() || GrayscaleUtil.isVoiceArriveBroadcast()
                || GrayscaleUtil.isVoiceFetchBroadcast() || GrayscaleUtil.isVoiceFinishBroadcast())
                && (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode())) {
            RouteNavigator.openVolumeSettings();
        } else {
            startActivity(new Intent(ActivityMySetting.this, ActivityVolumeAndVibrateSetting.class));
        }

        // 设置消息已读
        SettingRedDotManager.instance.markRedDotRead("VolumeVibrateSettingPage");
        gclVolumeAndVibrate.setTextEndDrawable(null);
        // 发送EventBus事件
        eventBus.post(new SettingTipRedDotChangeEvent("VolumeVibrateSettingPage"));
    }
}
