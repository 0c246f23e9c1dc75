/*
 * Abstract home-screen fragment for in-shop order work. It is the view for the work-state,
 * arrive-shop and fetch presenters, and turns their callbacks into dialogs, activity launches and
 * list refreshes; it also dispatches push messages by action string. injectMethod creates the
 * arrive and fetch presenters, and onViewCreated wires the work-state popup, pull-to-refresh and
 * loading dialog; it reads workPresenter and refreshLayout, so both must be set before it runs.
 * One main-thread Handler carries the per-order countdowns and the fake-refresh runnable, while
 * refreshing, lastRefreshTime and pendingRunnable together decide when the order list really
 * reloads. Many order actions first show the order's component alert and continue only on confirm.
 */
package app.resident.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.netty.TransData;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.OrderFailEvent;
import com.velvafen.mobile.delivery.event.RequestTasksTodoEvent;
import com.velvafen.mobile.delivery.event.ShowBannerBarEvent;
import com.velvafen.mobile.delivery.event.ShowFloatingWindowEvent;
import com.velvafen.mobile.delivery.event.VoiceArriveEvent;
import com.velvafen.mobile.delivery.event.VoiceFetchEvent;
import com.velvafen.mobile.delivery.event.timely.HomeFragmentTabChangeEvent;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity;
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.order.operation.ActivityReceiptUpload;
import com.velvafen.mobile.delivery.order.operation.ActivityTakePhoto;
import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.delivery.pojo.CommWorkStateBean;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.velvafen.mobile.delivery.pojo.DotInfo;
import com.velvafen.mobile.delivery.pojo.multiplepickup.FetchChainContext;
import com.velvafen.mobile.delivery.pojo.multiplepickup.MultipleFetchBean;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask;
import com.velvafen.mobile.delivery.pojo.v2.ComponentAlert;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.utils.voice.VoiceCommonManager;
import com.velvafen.mobile.delivery.view.BannerView;
import com.velvafen.mobile.delivery.view.CustomTabLayout;
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.resident.R;
import com.velvafen.mobile.resident.pojo.ResidentWorkStatus;
import com.velvafen.mobile.resident.pojo.SalaryDetailBean;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelbeza.commons.base.BaseActivity;
import com.pelbeza.commons.pojo.PhoneInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.applog.LongChainLog;
import app.camera.launch.CameraLauncher;
import app.camera.launch.CameraService;
import app.safety.config.FloatingWindowPermission;
import app.web.cookie.HomeView;
import app.web.cookie.ScheduleView;
import app.banner.BannerManager;
import app.workstate.popup.WorkStatePopup;
import app.launch2.MainLauncher;
import app.mqtt.push.PushMessage2;
import k.i.g.f.z.notification.PushNotifier;
import app.order.detail.hint.ExceptionScanLauncher;
import app.delivery.swipe.FetchCodeGuide;
import app.delivery.multipickup.MultipleFetchDialogs;
import app.delivery.multipickup.fetch.MultipleFetchCallback;
import app.order.scenetrain.ReturnArriveShopHelper;
import app.order.scenetrain.SceneTrainDialog;
import app.order.barcode.ArriveShopPresenterV2;
import app.order.barcode.OrderFetchPresenter;
import app.order.barcode.SignFlowPresenter;
import k.i.g.f.w.p.delivery.OrderActionView;
import app.order.contract.OrderFetchView;
import app.delivery.view.PickupCodeNavigator;
import app.delivery.process.DeliveryProcessManager;
import k.i.g.f.w.notice.SwipeDeliveryCodeLauncher;
import app.exceptionreport.RandomCheckFloatWindow;
import app.dialog.callback2.BaseDialogHelper;
import app.dialog.callback2.ItemClickListener;
import app.common.permission.ContactDialogHelper;
import app.common.permission.ProgressDialogs;
import app.common.permission.PermissionDialogs;
import app.common.permission.PermissionUtil;
import app.common.permission.WorkModeUtils;
import app.config.ConfigKeys;
import app.dot.report.DotReporter;
import app.voice.sound.VoiceSoundPlayer;
import app.common.toggle.PermissionSyncDialog;
import app.resident.task.presenter.ResidentWorkView;
import app.order.presenter.OrderOperationPresenter;
import k.i.g.k.salary.SalaryDialogs;
import k.i.g.k.salary.SalaryHelper;
import app.ui.callback.Callback2;
import app.base.fragment.BaseFragment;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;
import app.util3.EventParams;
import app.util3.FakeRefreshTracker;
import app.util3.GpsUtil;
import app.util3.RemoteConfig;
import app.util3.SharedPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ResidentHomeFragment extends BaseFragment implements ResidentWorkView, OrderActionView, OrderFetchView, HomeView, PopupWindow.OnDismissListener {
    public CustomTabLayout tabLayout;
    public BannerView bannerView;
    public SmartRefreshLayout refreshLayout;
    public MultiDialogView dialogView;
    public ArriveShopPresenterV2 orderPresenter;
    public OrderFetchPresenter fetchPresenter;
    public ScheduleView homeListener;
    /**
     * -1 until updateWorkStatus receives a non-null status; the same holds for workStatus and
     * restApprovalStatus.
     */
    public int attendanceStatus = -1;
    /**
     * Holds workStatusV1 when it is non-zero, otherwise the older workStatus code, as chosen in
     * updateWorkStatus.
     */
    public int workStatus = -1;
    /**
     * Passed unchanged to reportArriveShop when the rider picks a queue-at-shop state.
     */
    public int restApprovalStatus = -1;
    public OrderOperationPresenter workPresenter;
    public WorkStatePopup workStatePopup;
    public View emptyView;
    /**
     * Tab mode passed to every list refresh and returned by getCurrentTab; only mode 3 is
     * throttled by shouldRefresh.
     */
    public int currentMode = -1;
    /**
     * Dialog of the fake refresh in progress. setRefreshDialog sets it and resetLoading nulls it;
     * reportFakeRefresh reads whether it is still showing.
     */
    public ProgressDialog refreshDialog;
    /**
     * Page-level loading dialog created in onViewCreated; while it is visible, startFakeRefresh
     * and hideBanner do nothing.
     */
    public ProgressDialog loadingDialog;
    /**
     * Times how long the fake-refresh dialog stays up. setRefreshDialog starts it,
     * reportLoadingDuration stops and logs it, and resetLoading resets it.
     */
    public final FakeRefreshTracker loadingMonitor = new FakeRefreshTracker();
    /**
     * True while a real list refresh is in flight. onPullRefresh and tryStartRefresh set it and
     * only hideProgress clears it, so a second pull during a load starts nothing new.
     */
    public boolean refreshing = false;
    /**
     * elapsedRealtime of the last mode-3 refresh that shouldRefresh let through; starting at 0
     * lets the first check pass.
     */
    public long lastRefreshTime = 0L;
    /**
     * Helpers that take an activity supplier and the callback they invoke once their own guide or
     * permission step finishes.
     */
    public final PickupCodeNavigator takePhotoHelper =  new PickupCodeNavigator(this,  this::getActivity, this::startTakePhoto);
    public final FetchCodeGuide cameraHelper = new FetchCodeGuide(this, this::getActivity, this::uploadReceipt);
    public final SwipeDeliveryCodeLauncher transferHelper =  new SwipeDeliveryCodeLauncher(this, this::getActivity, this::startTransfer);
    /**
     * End-of-fake-refresh task still waiting on mainHandler; non-null means a fake refresh is on
     * screen and may be cancelled or restarted.
     */
    public Runnable pendingRunnable;
    /**
     * Main-looper handler shared by the fake-refresh runnable and every CountdownRunnable, which
     * repost themselves here.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Dismiss listener for the dialog from showDistance; dropping the field stops
     * destroyDialogView and the lifecycle forwarding from touching a dismissed dialog.
     */
    private void clearMultiDialog(Object o) {
        PermissionDialogs.dismissDialog(dialogView);
        dialogView = null;
    }

    /**
     * Callback for takePhotoHelper; does nothing when the order is null or the fragment is
     * detached.
     */
    private void startTakePhoto(Order order) {
        if (order == null || getActivity() == null) {
            return;
        }
        startActivity(ActivityTakePhoto.createIntent(getActivity(), 6, order));
    }

    /**
     * Callback for cameraHelper once its guide is done; it moves on to the camera-permission flow.
     */
    private void uploadReceipt(Order order) {
        if (order == null) {
            return;
        }
        uploadReceiptWithCamera(order);
    }

    /**
     * Reached from the dialog in confirmCancelTransfer; logs the event with the current work mode
     * before handing the order to SignFlowPresenter.
     */
    private void startExceptionTransfer(Order order) {
        AppLogSender.setRealTimeLog("1006341",
                EventParams
                        .of("orderId", order.getId())
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .put("transferType", 2)
                        .getParams()
        );
        SignFlowPresenter.getInstance().cancelTransferWithMode(getActivity(), order);
    }

    /**
     * Callback for transferHelper; ignores a null order.
     */
    private void startTransfer(Order order) {
        if (order == null) {
            return;
        }
        SignFlowPresenter.getInstance().startFinish(getActivity(), order, 1, 1);
    }

    @Override
    public void showWorkStatus(ResidentWorkStatus workStatus) {
        if (getActivity() == null) return;
        WorkStatusPoller.INSTANCE.handleWorkStatus(workStatus, getActivity());
    }

    @Override
    public void handlePushMessage(PushMessage2 message2) {
        // Messages without a pack or transData are dropped before any action handling.
        if (message2 == null || message2.pack == null || message2.pack.getTransData() == null)
            return;
        TransData transData = message2.pack.getTransData();
        String action = transData.getAction();
        // This refresh runs before the payload is parsed, so it still happens when the action data
        // fails to parse.
        if ("inshop.workstatus.refresh".equals(action)) {// 响应推送，刷新状态
            workPresenter.refreshListIfLogin(currentMode);
        }
        // A parse failure ends all later handling for this message. A null result from an empty
        // payload does not end it; the null is checked in the acknowledge, notice and salary
        // blocks.
        JSONObject jobj;
        try {
            jobj = JSON.parseObject(transData.getActionData());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if ("inshop.accept.reveal.push".equals(action)
                || "inshop.task.appoint.push".equals(action)
                || "inshop.assign.order.event".equals(action)) {
            // Acknowledging is off unless remote config returns "1"; with the default "0", none of
            // the three actions send a confirm.
            String no_ack_resident_list = RemoteConfig.getString("no_ack_resident_list", "0");
            if (!TextUtils.isEmpty(no_ack_resident_list) && "1".equals(no_ack_resident_list)) {
                Long orderId = null;
                if (jobj != null) {
                    orderId = jobj.getLong("orderId");
                }

                // A missing or zero orderId skips the acknowledge; the rest of the handling still
                // runs for this push.
                if (orderId != null && orderId != 0) {
                    List<Long> orderIds = new ArrayList<>();
                    orderIds.add(orderId);
                    // Stays empty when the message has no extra; fastjson's getString returns null
                    // when extra lacks a linkId key.
                    String linkId = "";
                    if (message2.extra != null) {
                        JSONObject extra = message2.extra;
                        linkId = extra.getString("linkId");
                    }
                    workPresenter.requestOrderConfirm(orderIds, linkId);
                }
            }
        }
        if ("inshop.notice.push".equals(action)) {
            // The sound plays in both foreground and background; a system notification is added
            // only in the background and only for a non-empty message.
            playNoticeSound();
            if (!PhoneInfo.isForeGround) {
                String message = jobj != null ? jobj.getString("message") : null;
                if (!TextUtils.isEmpty(message)) {
                    Activity activity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
                    PushNotifier.notifyDefault(null, message, null, activity, new Intent(activity, ActivityMain.class));
                }
            }
        }

        // In the background a notification is posted for these two actions. The 507 dot is sent
        // only when a logId is present. message2.bundle must not be null here.
        if (("inshop.task.appoint.push".equals(action)
                || "inshop.assign.order.event".equals(action)
        ) && PhoneInfo.isForeGround == false) {
            showNewOrderNotification(R.string.you_has_new_order);
            if (message2.bundle.getLogId() != null) {
                DotReporter.reportDot(new DotInfo(507, message2.bundle));
            }
        }

        // Unlike the two actions above, this posts dot 507 without checking for a logId.
        if ("inshop.refresh.notice".equals(action) && PhoneInfo.isForeGround == false) {
            showNewOrderNotification(R.string.resident_has_new_order);
            DotReporter.reportDot(new DotInfo(507, message2.bundle));
        }
        // Only one branch of this chain runs per action. Appoint pushes go to handleAppointPush,
        // assign and refresh-notice pushes refresh the home list, reveal pushes refresh only when
        // the main screen is on top, and salary pushes may open a dialog.
        if ("inshop.task.appoint.push".equals(action)) {
            handleAppointPush(message2, tabLayout);
        } else if ("inshop.assign.order.event".equals(action) ||
                "inshop.refresh.notice".equals(action)) {
            if ("inshop.refresh.notice".equals(action)) {
                // A refresh notice only applies the WAIT_ACCEPT volume setting, while an assign
                // event plays the assign voice.
                DadaApplication.getInstance().getPageConfig().applyVolume(VolumeSettingType.WAIT_ACCEPT);
            } else if ("inshop.assign.order.event".equals(action)){
                playNewOrderVoice(true);
                FloatingWindowPermission.onAppBackground();
            }

            // Dot 509 is sent before the home refresh and dot 508 after it, for assign events
            // only.
            if ("inshop.assign.order.event".equals(action)) {
                // 触达骑士打点
                DotReporter.reportDot(new DotInfo(509, message2.bundle));
                LongChainLog.Companion.logLongChain("reachKnight", "store", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), false, -1, "", "", message2.bundle != null ? message2.bundle.getSourceFrom() : -1, "sound", message2.extra);
            }
            refreshHome();
            if ("inshop.assign.order.event".equals(action)) {
                DotReporter.reportDot(new DotInfo(508, message2.bundle));
            }
        } else if ("inshop.accept.reveal.push".equals(action)) {
            playNewOrderVoice(false);
            FloatingWindowPermission.onAppBackground();
            // 触达骑士打点
            DotReporter.reportDot(new DotInfo(509, message2.bundle));
            LongChainLog.Companion.logLongChain("reachKnight", "bottom", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), false, -1, "", "", message2.bundle != null ? message2.bundle.getSourceFrom() : -1, "sound", message2.extra);
            // In the foreground the list is refreshed only when the main screen is on top (dot
            // 508); otherwise only dot 511 is reported. In the background a notification is posted
            // with dot 507.
            if (PhoneInfo.isForeGround) {
                // 判断顶部页面是否为首页
                if (DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity() instanceof ActivityMain) {
                    refreshHome();
                    DotReporter.reportDot(new DotInfo(508, message2.bundle));
                } else {
                    DotReporter.reportDot(new DotInfo(511, message2.bundle));
                }
            } else {
                showNewOrderNotification(R.string.you_has_new_order);
                DotReporter.reportDot(new DotInfo(507, message2.bundle));
            }
        } else if ("inshop.salary.confirm.push".equals(action)) {
            // A null parse result leaves displayType null, so neither salary branch runs.
            String displayType = jobj != null ? jobj.getString("displayType") : null;
            SalaryHelper helper = SalaryHelper.INSTANCE;
            // Type "1" marks the salary dialog as showing before loading the detail, so a repeated
            // push cannot start a second load. Type "2" needs a non-empty salaryComplaintsHistory
            // URL under "urls".
            if(!helper.getDialogShowing() && !TextUtils.isEmpty(displayType) && displayType.equals("1")){
                helper.setDialogShowing(true);
                workPresenter.loadSalaryDetail();
                AppLogSender.sendLogNew(1106204, EventParams.create().put("transId", message2.pack.getTransId()).put("step","1").getParams());
            }else if(!TextUtils.isEmpty(displayType) && displayType.equals("2") && !helper.getDialogShowing() && jobj.getJSONObject("urls")!=null && !TextUtils.isEmpty(jobj.getJSONObject("urls").getString("salaryComplaintsHistory"))){
                helper.setDialogShowing(true);
                SalaryDialogs.showComplaintHandledDialog(getActivity(),jobj.getJSONObject("urls").getString("salaryComplaintsHistory"));
            }

        }
    }

    @Override
    public void startContactFlow(int sourceType, Order order) {
        // Passes true as the first argument and hands the source type and order to the shared
        // contact flow.
        ContactDialogHelper.showFinishContactFlow(true, getActivity(), sourceType, order);
    }

    @Override
    public void reloadCurrentTab() {
        // Reloads the list for currentMode.
        workPresenter.refreshListIfLogin(currentMode);
    }

    @Override
    public void confirmGoodsHandOver(long orderId) {
        // Forwards the hand-over confirmation to the arrive presenter.
        orderPresenter.confirmHandOver(orderId);
    }

    @Override
    public void showWorkStateView(View view, View bottomBar, CommWorkStateBean selectedItem) {
        // Only the anchor view is used; bottomBar and selectedItem do not change what the popup
        // shows.
        if (view != null) {
            workStatePopup.show(view);
        }
    }

    public boolean shouldRefresh() {
        // Minimum gap between mode-3 refreshes, taken from the resident config when the
        // recommend-list gray switch is on, otherwise from remote config with a 1000 ms default.
        long interval = GrayscaleUtil.isRecommendListGray()
                ? ConfigKeys.getResidentRefreshInterval()
                : RemoteConfig.getLong("a_resident_refresh_min_interval", 1000L);
        // A zero or negative gap turns the throttle off and leaves lastRefreshTime untouched.
        if (interval <= 0) return true;

        long now = SystemClock.elapsedRealtime();
        // Example with a 1000 ms gap: last 5000, now 5600 returns false and keeps 5000; now 6100
        // returns true and stores 6100. A refused call never moves the timestamp.
        if (now - lastRefreshTime < interval) {
            return false;
        }
        lastRefreshTime = now;
        return true;
    }

    public final void resetLoading() {
        // Forgets the dialog without dismissing it; callers dismiss it first when they need to.
        refreshDialog = null;
        stopTimer(loadingMonitor);
    }

    public void playNoticeSound() {
        // Stops whatever page sound is playing so the notice sound does not overlap it.
        DadaApplication.getInstance().getPageConfig().stop();
        VoiceSoundPlayer.INSTANCE.loadSound(getActivity(), R.raw.voice_assign_notice_2, VolumeSettingType.OTHER);
    }

    @Override
    public void startFinishOrder(Order order) {
        // Passes fixed flags and an empty string to the sign flow for this order.
        SignFlowPresenter.getInstance().submitOrderWithTypes(getActivity(), true, order, null, "", 1, 1);
    }

    @Override
    public void refreshOrders() {
        // Same reload as reloadCurrentTab.
        workPresenter.refreshListIfLogin(currentMode);
    }

    @Override
    public void openBarcodeScanner(Bundle bundle) {
        // Copies every extra from the caller's bundle into the scanner intent.
        Intent intent = ActivityBarcodeScanner.createIntent(getActivity());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Shows an action sheet with a map for an arrive attempt made too far from the shop.
     * destroyDialogView destroys any previous multi-dialog first, so only one is alive at a time.
     * Choosing option 0 forces the arrive at the given coordinates.
     */
    @Override
    public void showDistance(float distance, long order_id, double lat, double lng) {
        destroyDialogView();
        dialogView = new MultiDialogView("notNearArrive", null, getString(R.string.force_return_arrive_shop_content_1), getString(R.string.force_send_to_shop_content), getString(R.string.cancel), new String[]{getString(R.string.force_to_arrive_shop)}, null,
                getActivity(), MultiDialogView.Style.ActionSheet, new LatLng(lat, lng), 4, getArguments(), distance, new BaseDialogHelper(getActivity()) {
            @Override
            public void onDialogItemClick(Object item, int position) {
                if (position == 0)
                    orderPresenter.submitArriveWithLocation(order_id, true, lat, lng);
            }
        }).setTouchOutsideCancel(true);
        // Dismissing clears the field so destroyDialogView and the lifecycle forwarding stop using
        // this dialog.
        dialogView.setOnDismissListener(o -> clearMultiDialog(o));
        dialogView.show();
    }

    public final void stopTimer(FakeRefreshTracker tracker) {
        // Resets the tracker without logging, unlike reportLoadingDuration.
        tracker.reset();
    }

    @Override
    public void showActionDialog(String title, String msg, int drawable, String btn_text, Order order) {
        // Touching outside cannot close this alert, and any button click starts the arrive flow
        // for the order.
        new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 0, "arriveDialog")
                .setTitle(title)
                .setMessage(msg)
                .setIconResId(drawable)
                .setDestructiveButtons(btn_text)
                .setItemClickListener(new BaseDialogHelper(getActivity()) {
                    @Override
                    public void onDialogItemClick(Object o, int i) {
                        startArriveShop(order);
                    }
                })
                .create()
                .setTouchOutsideCancel(false)
                .show();
    }

    @Override
    public void showConfirmPickupThenFetch(Order order) {
        // The multi-fetch list opens only when the confirm-pickup dialog reports its dismissal.
        MultiDialogView.DismissListener callback = new MultiDialogView.DismissListener() {
            @Override
            public void onDismiss() {
                showMultiFetchList(order);
            }
        };
        DadaApplication.getInstance().getAppConfig().showConfirmPickupDialog(getActivity(), callback);
    }

    @Override
    public void reloadData(int type) {
        if (tabLayout == null) {
            return;
        }
        // Compares the selected position with the type, while selectTab then looks tabs up by tag.
        // Example: type 2 with position 0 selects the tab tagged 2; types other than 1 and 2 do
        // nothing.
        int pos = tabLayout.getSelectedTabPosition();
        switch (type) {
            case 1:
                if (pos != 1)
                    selectTab(type, tabLayout);
                break;
            case 2:
                if (pos != 2)
                    selectTab(type, tabLayout);
                break;
        }
    }

    @Override
    public void showSignDialog() {
        // Shows the GPS failure alert; only item 0 opens the system location settings.
        new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 3, "GpsFailOperation")
                .setTitle(getString(R.string.can_not_get_now_pos))
                .setMessage("请点击开启位置服务开启gps后再尝试")
                .setDestructiveButtons(getString(R.string.open_gps_service))
                .setItemClickListener(new BaseDialogHelper(getActivity()) {
                    @Override
                    public void onDialogItemClick(Object item, int position) {
                        if (position == 0)
                            GpsUtil.openLocationSettings(getActivity());
                    }
                }).create().setTouchOutsideCancel(true).show();
    }

    @Override
    public void startTakePhotoFetch(final Order order) {
        // Without a component alert, the photo screen opens at once; otherwise it opens only after
        // the scene-train dialog is confirmed.
        ComponentAlert componentAlert = order.getComponent_alert();
        if (componentAlert == null) {
            startActivity(ActivityTakePhoto.createIntent(getActivity(), 1, order));
        } else {
            SceneTrainDialog.INSTANCE.show(getActivity(), order.getId(), componentAlert, new SceneTrainDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    startActivity(ActivityTakePhoto.createIntent(getActivity(), 1, order));
                }
            });
        }
    }

    @Override
    public void updateCountdown(long orderId, long arriveTime, Long currentMillsTime) {
        // Rank info needs an ActivityMain host; in any other host the update is dropped.
        if (getActivity() != null && getActivity() instanceof ActivityMain) {
            WorkStatusPoller.INSTANCE.pushRankInfo((ActivityMain) getActivity(), orderId, arriveTime, currentMillsTime);
        }
    }

    public final void cancelFakeRefresh() {
        // Does something only while a fake refresh is pending: it removes the runnable, forgets
        // the dialog and resets its timer, but does not dismiss the dialog.
        if (pendingRunnable != null) {
            mainHandler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
            resetLoading();
        }
    }

    public void showArriveAlert(Order order, int drawable) {
        // Without a component alert, the arrive flow starts at once; otherwise the alert's title,
        // text and button go through showActionDialog.
        ComponentAlert componentAlert = order.getComponent_alert();
        if (componentAlert == null) {
            startArriveShop(order);
        } else {
            showActionDialog(componentAlert.getTitle(), componentAlert.getDesc(), drawable, componentAlert.getBtn_text(), order);
        }
    }

    /**
     * Dispatches a work-state menu choice by its display name, so the case labels must match the
     * names built in updateWorkStatus exactly. A logged-out user is sent to the launcher, and the
     * switch below does not run. Unknown names are ignored.
     */
    public final void handleWorkStateClick(CommWorkStateBean bean, OrderOperationPresenter workPresenter) {
        if (!Transporter.isLogin()) {
            MainLauncher.launchMain(getActivity());
            return;
        }
        switch (bean.getName()) {
            case "我要到店排队":
            case "到店排队":
                workPresenter.reportArriveShop(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng, restApprovalStatus);
                break;
            case "我要离店配送":
            case "离店配送":
                // Leaving for delivery needs confirmation; only the item at position 0 reports the
                // location.
                new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 1, "waitAcceptResidentOrder")
                        .setMessage("离店配送后，系统将不再分配订单给您，请在当前订单配送完成后，再回到门店等待分配订单。")
                        .setCancelText(getString(R.string.cancel))
                        .setDestructiveButtons(getString(R.string.confirm))
                        .setItemClickListener(new BaseDialogHelper() {
                            @Override
                            public void onDialogItemClick(Object item, int position) {
                                if (position != 0) {
                                    return;
                                }
                                workPresenter.reportLocation(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng);
                            }
                        }).create().setTouchOutsideCancel(true).show();
                break;
            case "开始接单":
            case "结束休息":
                workPresenter.reportLeaveWarehouse(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng);
                break;
            case "休息一下":
                // -1L marks a rest with no id, the same value applyRest sends when its id is null.
                workPresenter.submitSyroTia(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng, -1L);
                break;
        }
    }

    /**
     * 根据 ResidentWorkStatus 更新首页顶部的工作状态
     *
     * @param workStatus 工作状态，为空时显示获取中
     */
    public void updateTopBar(ResidentWorkStatus workStatus) {
        // The top bar belongs to ActivityMain, so in any other host nothing is updated.
        ActivityMain activity = getActivity() instanceof ActivityMain ? (ActivityMain) getActivity() : null;
        if (activity == null) return;

        if (workStatus == null) {
            activity.updateWorkStateText(R.mipmap.icon_bg_gray_warn, AppContextHolder.getContext().getString(R.string.stats_getting), null, false);
            activity.updateBottomMargins(true);
            return;
        }

        // 考勤状态不为 10 时显示未上班
        if (workStatus.getAttendanceStatus() != 10) {
            activity.updateWorkStateText(R.mipmap.icon_bg_gray_warn, AppContextHolder.getContext().getString(R.string.rdt_work_state_no_start_work), workStatus.getSubtitle(), false);
            activity.updateBottomMargins(true);
            return;
        }
        // Bottom margins are reduced only once attendance status is 10.
        activity.updateBottomMargins(false);

        // 申请休息审批状态
        showRestApprovalDialog(workStatus.getRestApprovalStatus());

        // 有 workStatusV1 时以其为准，否则使用 workStatus
        if (workStatus.getWorkStatusV1() != 0) {
            switch (workStatus.getWorkStatusV1()) {
                case 101:
                    activity.updateWorkStateText(R.mipmap.icon_main_top_work_on, AppContextHolder.getContext().getString(R.string.rdt_work_state_accepting), workStatus.getSubtitle(), false);
                    break;
                case 201:
                    activity.updateWorkStateText(R.drawable.icon_reservation_task_time, AppContextHolder.getContext().getString(R.string.rdt_work_state_in_line), workStatus.getSubtitle(), true);
                    break;
                case 202:
                    activity.updateWorkStateText(R.mipmap.icon_main_top_work_on, AppContextHolder.getContext().getString(R.string.rdt_work_state_delivering), workStatus.getSubtitle(),
                            workStatus.getCanApplyRest() != null ? workStatus.getCanApplyRest() : false);
                    break;
                case 203:
                    activity.updateWorkStateText(R.mipmap.icon_main_top_work_back, AppContextHolder.getContext().getString(R.string.rdt_work_state_backing), workStatus.getSubtitle(), true);
                    break;
                case 204:
                // Codes 204 and 302 share the resting label.
                case 302:
                    activity.updateWorkStateText(R.mipmap.icon_main_top_work_off, AppContextHolder.getContext().getString(R.string.rdt_work_state_resting), workStatus.getSubtitle(), true);
                    break;
                case 301:
                    activity.updateWorkStateText(R.mipmap.icon_main_top_work_on, AppContextHolder.getContext().getString(R.string.rdt_work_state_accepting), workStatus.getSubtitle(),
                            workStatus.getCanApplyRest() != null ? workStatus.getCanApplyRest() : workStatus.getRestApprovalStatus() == 1 ? false : true);
                    break;
            }
        } else {
            switch (workStatus.getWorkStatus()) {
                case 101:
                    activity.updateWorkStateText(R.mipmap.icon_main_top_work_on, AppContextHolder.getContext().getString(R.string.rdt_work_state_accepting), workStatus.getSubtitle(), false);
                    break;
                case 201:
                    activity.updateWorkStateText(R.drawable.icon_reservation_task_time, AppContextHolder.getContext().getString(R.string.rdt_work_state_in_line), workStatus.getSubtitle(), true);
                    break;
                case 202:
                    activity.updateWorkStateText(R.mipmap.icon_main_top_work_on, AppContextHolder.getContext().getString(R.string.rdt_work_state_delivering), workStatus.getSubtitle(), false);
                    break;
                case 203:
                    activity.updateWorkStateText(R.mipmap.icon_main_top_work_back, AppContextHolder.getContext().getString(R.string.rdt_work_state_backing), workStatus.getSubtitle(), true);
                    break;
                case 302:
                    activity.updateWorkStateText(R.mipmap.icon_main_top_work_off, AppContextHolder.getContext().getString(R.string.rdt_work_state_resting), workStatus.getSubtitle(), true);
                    break;
                case 301:
                    activity.updateWorkStateText(R.mipmap.icon_main_top_work_on, AppContextHolder.getContext().getString(R.string.rdt_work_state_accepting), workStatus.getSubtitle(),
                            workStatus.getRestApprovalStatus() == 1 ? false : true);
                    break;
            }
        }
    }

    @Override
    public void showMultiFetchList(Order order) {
        if (order == null) {
            return;
        }
        if (GrayscaleUtil.isMultipleFetchGray() && (!ConfigKeys.isBatchFetchClosed())) {
            if (getActivity() instanceof ImdadaActivity) {
                WeakReference<ImdadaActivity> activityWeakReference = new WeakReference<>((ImdadaActivity) getActivity());
                FetchChainContext context = new FetchChainContext(order, activityWeakReference);
                new MultipleFetchDialogs().checkMultipleFetch(context, new MultipleFetchCallback() {
                    @Override
                    public void onFetched(MultipleFetchBean batchFetchBean) {
                        // A null bean keeps the order's batch flags as they were; an empty
                        // together-list clears the batch ids so only this order is fetched.
                        if (batchFetchBean != null) {
                            order.setBatchFetchForce(batchFetchBean.getBatchFetchForce());
                            if (CollectionUtils.isNotEmpty(batchFetchBean.getWaitFetchTogetherOrderIds())) {
                                order.setBatchOperateOrderIds(batchFetchBean.getWaitFetchTogetherOrderIds());
                            } else {
                                order.setBatchOperateOrderIds(null);
                            }
                        }
                        startFetchTask(order);
                    }

                    @Override
                    public void onFetchSelected(MultipleFetchBean batchFetchBean) {
                        if (batchFetchBean.getArriveShopOrder() != null) {
                            batchFetchBean.getArriveShopOrder().setBatchOperateOrderIds(batchFetchBean.getWaitArriveTogetherOrderIds());
                            OrderProcessInfo processInfo = batchFetchBean.getArriveShopOrder().getOrder_process_info();
                            if (batchFetchBean.getMainWaitArriveOrderId() != null) {
                                int arriveShopProcessCode = DeliveryProcessManager.getInstance().getProcessCode(processInfo, batchFetchBean.getMainWaitArriveOrderId());
                                switch (arriveShopProcessCode) {
                                    case 2010: {
                                        arriveShopAfterComponentAlert(batchFetchBean.getArriveShopOrder());
                                        break;
                                    }
                                    case 2030:
                                        openBarcodeScannerAfterComponentAlert(batchFetchBean.getArriveShopOrder(), 10);
                                        break;
                                    case 2040: {
                                        showArriveAlert(batchFetchBean.getArriveShopOrder(), R.drawable.arrive_dialog_image);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
            } else {
                startFetchTask(order);
            }
        } else {
            startFetchTask(order);
        }
    }

    public void onPullRefresh() {
        // A logged-out user is sent to the launcher, and the pull header is closed so it does not
        // spin forever.
        if (!Transporter.isLogin()) {
            MainLauncher.launchMain(getActivity());
            refreshLayout.finishRefresh();
            return;
        }
        // With the loading option off, a throttled mode-3 pull just closes the header, and a pull
        // during a load changes nothing; the header stays open until hideProgress.
        if (RemoteConfig.getInt("a_net_loading_opt_button_loading", 0) != 1) {
            if (currentMode == 3 && !shouldRefresh()) {
                refreshLayout.finishRefresh();
                return;
            }
            if (!refreshing) {
                refreshing = true;
                workPresenter.refreshOrderList(currentMode);
            }
        } else {
            // With the option on, a throttled pull shows a short fake refresh instead, which
            // closes the header when it ends.
            if (currentMode == 3 && !shouldRefresh()) {
                startFakeRefresh(true);
                return;
            }
            if (!refreshing) {
                // A pending fake refresh is cancelled first, because its delayed hideProgress
                // would otherwise clear refreshing while the real load is still running.
                cancelFakeRefresh();
                refreshing = true;
                workPresenter.refreshOrderList(currentMode);
            }
        }
    }

    public final void reportFakeRefresh() {
        // Called from onPause, so the dialog's visibility at pause time is passed along with the
        // tracker.
        boolean hasRefreshDialog = refreshDialog != null && refreshDialog.isShowing();
        reportLoadingDuration(loadingMonitor, hasRefreshDialog, "resident_home_recommend_fake_refresh");
    }

    public final void startFetchTask(Order order) {
        // Reads the batch flags that showMultiFetchList may have set; a scanned order is sent as
        // manual creation 1, otherwise 0.
        OrderProcessInfo processInfo = order.getOrder_process_info();
        long order_id = order.getId();
        long real_order_id = order.getTaskId();
        int isManualCreateOrder = order.isFromScan() ? 1 : 0;
        double supplier_lat = order.getSupplier_lat();
        double supplier_lng = order.getSupplier_lng();
        boolean batchFetchForce = order.isBatchFetchForce();
        List<Long> batchOperateOrderIds = order.getBatchOperateOrderIds();
        fetchPresenter.fetchOrderBatch(getActivity(), processInfo, order_id, real_order_id, isManualCreateOrder, supplier_lat, supplier_lng, null, false, batchFetchForce, batchOperateOrderIds);
    }

    public final void reportLoadingDuration(FakeRefreshTracker tracker, boolean isDialogShowing,String loadingScene) {
        try {
            boolean enabled = RemoteConfig.getInt("a_net_loading_opt_button_loading", 0) == 1;
            // The tracker decides whether there is anything to log; a null result logs nothing.
            FakeRefreshTracker.Result result = tracker.stop(enabled, isDialogShowing);
            if (result == null) return;

            AppLogSender.sendLogNew(1106914,
                    EventParams.of("durationSeconds", result.getDurationSeconds())
                            .put("thresholdSeconds", result.getThresholdSeconds())
                            .put("loadingOptEnabled", result.getLoadingOptEnabled())
                            .put("loadingScene", loadingScene)
                            .getParams());
        } catch (Exception e) {

        }

    }

    public void playNewOrderVoice(boolean isAssignOrder) {
            // Stops the current page sound before queueing the voice, so only the new-order prompt
            // plays.
            DadaApplication.getInstance().getPageConfig().stop();
        if (isAssignOrder) {
            VoiceCommonManager.enqueue("inshop_assign_order_tip_voice.mp3", VolumeSettingType.ACCEPTED);
        } else {
            VoiceCommonManager.enqueue("inshop_new_order_tip_voice.mp3", VolumeSettingType.ACCEPTED);
        }
    }

    public final void applyRest(Long orderId, CommWorkStateBean selectedWorkState, OrderOperationPresenter workPresenter) {
        // Only the two leave-for-delivery names need a confirm dialog; any other state, including
        // null, submits the rest at once. A null id is sent as -1L, and the popup passes its
        // reasonId here.
        if (selectedWorkState != null && (selectedWorkState.getName().equals("离店配送") || selectedWorkState.getName().equals("我要离店配送"))) {
            new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 2, "restWaitAcceptResidentOrder")
                    .setTitle("是否确认休息")
                    .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                    .setMessage("休息期间系统将不再分配订单，结束休息后，请到店重新排队")
                    .setCancelText(getString(R.string.cancel))
                    .setDestructiveButtons(getString(R.string.confirm))
                    .setItemClickListener(new BaseDialogHelper() {
                        @Override
                        public void onDialogItemClick(Object item, int position) {
                            if (position != 0) {
                                return;
                            }
                            if (orderId != null) {
                                workPresenter.submitSyroTia(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng, orderId);
                            } else {
                                workPresenter.submitSyroTia(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng, -1L);
                            }
                        }
                    }).create().setTouchOutsideCancel(true).show();
        } else {
            if (orderId != null) {
                workPresenter.submitSyroTia(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng, orderId);
            } else {
                workPresenter.submitSyroTia(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng, -1L);
            }

        }
    }

    public void selectTab(int flag, TabLayout tabLayout) {
        // Tabs are matched by tag, not by index, so each tab needs an Integer tag. Every match
        // posts a tab-change event and is then selected.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && (int) tab.getTag() == flag) {
                EventBus.getDefault().post(new HomeFragmentTabChangeEvent(flag));
                tab.select();
            }
        }
    }

    public void showBanners(List<BannerInfo> banners) {
        if (null != bannerView) {
            // BannerManager filters the list with 10 before display.
            bannerView.setDisplayBanners(
                    BannerManager.filterBanners(banners, 10)
            );
        }
    }

    @Override
    public void hideProgress() {
        // Ends every loading state at once: it clears refreshing, closes the pull header, hides
        // the page loading dialog and calls dismissDialog. Both the fake-refresh end and
        // onDestroyView rely on it.
        refreshing = false;
        refreshLayout.finishRefresh();
        dismissLoadingDialog();
        dismissDialog();
    }

    @Override
    public void showTimer(final long timeout_limit) {

    }

    @Override
    public void startScanFinish(final Order order) {
        // A null order is ignored; otherwise the transfer helper runs directly or after the
        // component alert is confirmed.
        if (order == null) {
            return;
        }
        ComponentAlert componentAlert = order.getComponent_alert();
        if (componentAlert == null) {
            transferHelper.launch(order);
        } else {
            SceneTrainDialog.INSTANCE.show(getActivity(), order.getId(), componentAlert, new SceneTrainDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    transferHelper.launch(order);
                }
            });
        }

    }

    public void setupBanner() {
        if (null!=bannerView){
            // Ties banner looping to this fragment's lifecycle, with source type 1.
            bannerView.setLoopIfNeeded(getLifecycle());
            bannerView.setSourceType(1);
        }
    }

    public final void showLoadingDialog(ProgressDialog progressDialog, boolean useOptimization) {
        // With the option on, the dialog cannot be cancelled by back or outside touch, so it stays
        // until its timed close; otherwise its cancel settings are left as they were.
        if (useOptimization) {
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    public void initEmptyView() {
        // Builds the empty-list view with a 60 dp top margin on the image.
        emptyView = View.inflate(getActivity(), R.layout.view_empty, null);
        ImageView ivEmpty = emptyView.findViewById(R.id.iv_empty);
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) ivEmpty.getLayoutParams();
        mp.topMargin = DisplayUtils.dp2px(getActivity(), 60.0F);
        ivEmpty.setLayoutParams(mp);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("休息一下\n劳逸结合");
    }

    @Override
    public boolean ifNeedEventBus() {
        // Opts the fragment into EventBus so the @Subscribe handlers below receive events.
        return true;
    }

    public void showLoading() {
        // Shows the dialog only after onViewCreated has created it, and only when it has a window
        // and is not already showing.
        if (loadingDialog != null && loadingDialog.getWindow() != null && !loadingDialog.isShowing()) {
            boolean useOptimization = RemoteConfig.getInt("a_net_loading_opt_button_loading", 0) == 1;
            showLoadingDialog(loadingDialog, useOptimization);
        }
    }


    @Override
    public void startArriveShop(Order order) {
        // Sends the order to the arrive presenter with a null code, marking scanned orders as
        // manual creation 1.
        OrderProcessInfo processInfo = order.getOrder_process_info();
        long order_id = order.getId();
        int isManualCreateOrder = order.isFromScan() ? 1 : 0;
        orderPresenter.arriveShopWithQrCode(getActivity(), processInfo, order_id, isManualCreateOrder, null, order);
    }

    public void showNewOrderNotification(int resId) {
        // The notification is built from the current top activity, and its intent opens
        // ActivityMain.
        Activity activity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
        PushNotifier.notifyDefault(null, getString(resId), null, activity, new Intent(activity, ActivityMain.class));
    }

    @Override
    public void destroyDialogView() {
        // Destroys the current multi-dialog and forgets it.
        if (dialogView != null) {
            dialogView.onDestroy();
            dialogView = null;
        }
    }

    @Override
    public void showBanner(View anchor) {
        // Shows the work-state popup anchored at the given view.
        workStatePopup.show(anchor);
    }

    public final void uploadReceiptWithCamera(Order order) {
        // The camera opens only after permission is granted; the captured image path goes to the
        // receipt upload screen with this order. Denial does nothing here.
        PermissionUtil.requestPermission(
                getActivity(),
                Manifest.permission.CAMERA,
                AppContextHolder.getContext().getString(com.velvafen.mobile.delivery.R.string.permission_camera_dialog_title),
                AppContextHolder.getContext().getString(com.velvafen.mobile.delivery.R.string.permission_camera_dialog_desc),
                "key_refuse_camera_permission",
                new PermissionUtil.Companion.PermissionListener() {
                    private void openReceiptUpload(Order takenOrder, String reportImagePath) {
                        startActivity(ActivityReceiptUpload.createIntent(getActivity(), takenOrder, reportImagePath, false));
                    }

                    @Override
                    public void onGranted() {
                        CameraService cameraService = CameraLauncher.getCameraNavigator();
                        FragmentActivity activity = getActivity();
                        cameraService.bindCamera(
                                activity,
                                reportImagePath -> openReceiptUpload(order, reportImagePath)
                        );
                    }

                    @Override
                    public void onDenied(PermissionSyncDialog dialog) {

                    }
                },
                Boolean.TRUE
        );
    }

    public void initWorkStatePopup(final OrderOperationPresenter workPresenter) {
        // The popup's dismiss calls this fragment's onDismiss. "Rest now" submits with -1L, a
        // picked reason goes through applyRest, and a picked state goes through
        // handleWorkStateClick.
        workStatePopup = new WorkStatePopup(getActivity(), R.layout.view_home_workstate_pop_item);
        workStatePopup.setOnDismissListener(this);
        workStatePopup.setReasonListener(new WorkStatePopup.RestReasonListener() {
            @Override
            public void onRestNow() {
                workPresenter.submitSyroTia(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng, -1L);
            }

            @Override
            public void onReasonSelected(Long reasonId, CommWorkStateBean selectedWorkState) {
                applyRest(reasonId, selectedWorkState, workPresenter);
            }
        });
        workStatePopup.setWorkStateListener(new WorkStatePopup.WorkStateSelectListener() {
            @Override
            public void onWorkStateSelected(CommWorkStateBean selectedWorkState) {
                handleWorkStateClick(selectedWorkState, workPresenter);
            }
        });
    }

    @Override
    public void startFetchOrder(Order order) {
        // Single-order fetch with the supplier coordinates, without the batch fields used by
        // startFetchTask.
        OrderProcessInfo processInfo = order.getOrder_process_info();
        long order_id = order.getId();
        long real_order_id = order.getTaskId();
        int isManualCreateOrder = order.isFromScan() ? 1 : 0;
        double supplier_lat = order.getSupplier_lat();
        double supplier_lng = order.getSupplier_lng();
        fetchPresenter.fetchOrder(getActivity(), processInfo, order_id, real_order_id, isManualCreateOrder, supplier_lat, supplier_lng);
    }

    // 显示加载框，延时后关闭，模拟一次刷新
    public final void startFakeRefresh(boolean stopRefreshOnInvalid) {
        // With the option off, no fake refresh is shown; the pull header is closed only when the
        // caller asks, as onPullRefresh does and hideBanner does not.
        if (RemoteConfig.getInt("a_net_loading_opt_button_loading", 0) != 1) {
            if (stopRefreshOnInvalid) {
                refreshLayout.finishRefresh();
            }
            return;
        }
        ProgressDialog dialog = getDialog(2, "");
        boolean loadingPageShown = loadingDialog != null && loadingDialog.isShowing();
        // A fake refresh may start only while the page loading dialog is hidden, and only if the
        // refresh dialog is hidden or belongs to a pending fake refresh. Example: the dialog is up
        // from an earlier fake refresh with pendingRunnable set, so it restarts; the dialog is up
        // with none pending, so it is skipped.
        boolean canShow = !loadingPageShown && (!dialog.isShowing() || pendingRunnable != null);
        if (!canShow) {
            if (stopRefreshOnInvalid) {
                refreshLayout.finishRefresh();
            }
            return;
        }
        long duration = RemoteConfig.getLong("a_net_loading_opt_fake_refresh_duration", 150L);
        // A negative duration from config is clamped to 0, so the end runs on the next loop turn.
        duration = Math.max(0L, duration);
        // Cancelling first leaves at most one end task posted, even when a fake refresh is
        // restarted.
        cancelFakeRefresh();
        showLoadingDialog(dialog, true);
        setRefreshDialog(dialog);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Clears pendingRunnable before anything else, so cancelFakeRefresh no longer
                // treats this refresh as pending, then closes the dialog and runs hideProgress to
                // close the pull header.
                pendingRunnable = null;
                dialog.dismiss();
                resetLoading();
                hideProgress();
            }
        };
        pendingRunnable = runnable;
        mainHandler.postDelayed(runnable, duration);
    }

    @Override
    public void arriveShopWithBluetooth(Order order) {
        // Non-forced Bluetooth arrive at the supplier position; showOutOfRange uses the forced
        // variant.
        orderPresenter.arriveWithBluetooth(order, false, order.getSupplier_lat(), order.getSupplier_lng());
    }

    @Override
    public void onOrderFailed(final OrderFailEvent orderFailEvent) {
        // The helper builds the force-send dialog from the failure event; dismissing it clears
        // dialogView.
        dialogView = ContactDialogHelper.createForceSendDialogFromEvent(orderFailEvent, (BaseActivity) getActivity());
        dialogView.setOnDismissListener(new ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                PermissionDialogs.dismissDialog(dialogView);
                dialogView = null;
            }
        });
        dialogView.show();
    }

    public void showReceiptPhotoAlert(final Order order) {
        // Lists the receiver phone and address, plus the fetch code only when it is non-empty;
        // item 0 starts the camera flow.
        String content = getString(R.string.before_take_receipt_alert_msg1) + "\n";
        content += getString(R.string.receiver_phone) + order.getReceiver_phone() + "\n";
        content += getString(R.string.receiver_address) + order.getReceiver_address();
        if (!TextUtils.isEmpty(order.getFetch_code())) {
            content += "\n" + getString(R.string.fetch_code) + order.getFetch_code();
        }
        new MultiDialogView("beforeTakeReceiptPhoto", null, content, getString(R.string.cancel), null, new String[]{getString(R.string.start_take_photo)}, getActivity(), MultiDialogView.Style.ActionSheet, 5, new BaseDialogHelper(getActivity()) {
            @Override
            public void onDialogItemClick(Object item, int position) {
                if (position == 0) {
                    uploadReceiptWithCamera(order);
                }
            }
        }).setTouchOutsideCancel(true).show();
    }

    public void dismissLoadingDialog() {
        // Hides the page loading dialog only if it exists, has a window and is showing.
        if (loadingDialog != null && loadingDialog.getWindow() != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void clearBanners() {
        if (bannerView != null)
            bannerView.setDisplayBanners(null);
    }

    public final void setRefreshDialog(ProgressDialog dialog) {
        // Stores the dialog and starts timing how long it stays visible.
        refreshDialog = dialog;
        startLoadingTimer(loadingMonitor);
    }

    @Override
    public void showEmptyState() {
    }

    @Override
    public void showReceiptPhotoDialogAfterComponentAlert(final Order order) {
        // Goes straight to the receipt prompt, or shows it after the component alert is confirmed.
        ComponentAlert componentAlert = order.getComponent_alert();
        if (componentAlert == null) {
            showReceiptPhotoAlert(order);
        } else {
            SceneTrainDialog.INSTANCE.show(getActivity(), order.getId(), componentAlert, new SceneTrainDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    showReceiptPhotoAlert(order);
                }
            });
        }
    }

    public final void startLoadingTimer(FakeRefreshTracker tracker) {
        // If starting the timer throws, the tracker is reset instead of letting the error reach
        // the caller.
        try {
            boolean enabled = RemoteConfig.getInt("a_net_loading_opt_button_loading", 0) == 1;
            tracker.start(enabled);
        } catch (Exception e) {
            stopTimer(tracker);
        }
    }

    @Override
    public void injectMethod() {
        // Creates and attaches the arrive and fetch presenters; onDestroyView detaches them.
        orderPresenter = new ArriveShopPresenterV2();
        orderPresenter.attachView(this);
        fetchPresenter = new OrderFetchPresenter();
        fetchPresenter.attachView(this);
    }

    @Override
    public void showSalaryDetail(final SalaryDetailBean salaryDetailBean) {
        // For a paid record, confirm accepts it by id and cancel opens the complaints page;
        // otherwise confirm opens the filing page and cancel loads that month. confirmSalary runs
        // as soon as the dialog is shown, whatever the rider picks.
        SalaryDialogs.showSalaryDetailDialog(getActivity(), salaryDetailBean, new Callback2() {
            @Override
            public void onConfirm() {
                if (salaryDetailBean.isPay()) {
                    workPresenter.confirmSalaryById(salaryDetailBean.getSalaryConfirmId() + "");
                } else {
                    startActivity(ActivityWebView.createIntent(getActivity(), salaryDetailBean.getUrls().getSalaryFiling()));
                }
            }

            @Override
            public void onCancel() {
                if (salaryDetailBean.isPay()) {
                    startActivity(ActivityWebView.createIntent(getActivity(), salaryDetailBean.getUrls().getSalaryComplaints()));
                } else {
                    workPresenter.loadSalaryByMonth(salaryDetailBean.getSalaryMonth());
                }
            }
        });
        workPresenter.confirmSalary(salaryDetailBean.getSalaryConfirmId());
    }

    @Override
    public void showOutOfRange(float distance, final Order order, double lat, double lng) {
        // Same layout as showDistance, but item 0 forces a Bluetooth arrive at the given
        // coordinates.
        destroyDialogView();
        dialogView = new MultiDialogView("notNearArrive", null, getString(R.string.force_return_arrive_shop_content_1), getString(R.string.force_return_arrive_shop_content_2), getString(R.string.cancel), new String[]{getString(R.string.force_return_arrive_shop_confirm_btn)}, null,
                getActivity(), MultiDialogView.Style.ActionSheet, new LatLng(lat, lng), 4, getArguments(),
                distance,
                new BaseDialogHelper(getActivity()) {
                    @Override
                    public void onDialogItemClick(Object item, int position) {
                        if (position == 0)
                            orderPresenter.arriveWithBluetooth(order, true, lat, lng);
                    }
                }).setTouchOutsideCancel(true);
        dialogView.setOnDismissListener(new ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                PermissionDialogs.dismissDialog(dialogView);
                dialogView = null;
            }
        });
        dialogView.show();
    }

    @Override
    public void arriveShopAfterComponentAlert(final Order order) {
        // Runs startArriveShop directly, or after the component alert is confirmed.
        ComponentAlert componentAlert = order.getComponent_alert();
        if (componentAlert == null) {
            startArriveShop(order);
        } else {
            SceneTrainDialog.INSTANCE.show(getActivity(), order.getId(), componentAlert, new SceneTrainDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    startArriveShop(order);
                }
            });
        }
    }

    @Override
    public void openBarcodeScannerAfterComponentAlert(final Order order, int barcodeIntention) {
        // Every bundle carries the intention and is_need_finished. The order id is always added
        // for a non-null order, and the serialized order only for intentions 10, 11 and 12.
        final Bundle bundle = new Bundle();
        if (order != null) {
            bundle.putLong("barcodeDeliveryId", order.getId());
            if (barcodeIntention == 10 || barcodeIntention == 12
                    || barcodeIntention == 11) {
                bundle.putSerializable("barcodeOrder", order);
            }
        }
        bundle.putInt("barcodeIntention", barcodeIntention);
        bundle.putBoolean("is_need_finished", true);
        ComponentAlert componentAlert = order.getComponent_alert();
        if (componentAlert == null) {
            openBarcodeScanner(bundle);
        } else {
            SceneTrainDialog.INSTANCE.show(getActivity(), order.getId(), componentAlert, new SceneTrainDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    openBarcodeScanner(bundle);
                }
            });
        }
    }

    /**
     * 设置 Tab 样式：首页引导开启时为白色文字/指示器，否则使用白色背景
     */
    public final void initTabStyle() {
        if(getActivity() instanceof ActivityMain){
            ActivityMain activity = (ActivityMain) getActivity();
            if (DrawerToggleActivity.isHomeGuideEnabled) {
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white_ffffff));
                tabLayout.setTabTextColors(getResources().getColor(R.color.white_a9ffffff), getResources().getColor(R.color.white_ffffff));
                // Tab padding is removed only in home-guide mode, where the tabs use white text
                // and indicator.
                tabLayout.setPadding(0, 0, 0, 0);
            } else {
                tabLayout.setBackgroundResource(R.color.white_ffffff);
            }
        } else {
            tabLayout.setBackgroundResource(R.color.white_ffffff);
        }
    }

    @Override
    public int getCurrentTab() {
        // Reports currentMode as the tab; handleAppointPush compares it with 1.
        return currentMode;
    }

    @Override
    public void startPickupCodePhotoFetch(final Order order) {
        // A null order is ignored; otherwise the pickup-code flow starts directly or after the
        // component alert.
        if (order == null) {
            return;
        }
        ComponentAlert componentAlert = order.getComponent_alert();
        if (componentAlert == null) {
            takePhotoHelper.goToPickupCode(order);
        } else {
            SceneTrainDialog.INSTANCE.show(getActivity(), order.getId(), componentAlert, new SceneTrainDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    takePhotoHelper.goToPickupCode(order);
                }
            });
        }
    }

    @Override
    public void confirmCancelTransfer(final Order order) {
        // Logs the remaining transfer timeout. The dialog's flag is true when an exception
        // transfer report id is above 0, and confirming runs startExceptionTransfer.
        AppLogSender.setRealTimeLog("1006340",
                EventParams
                        .of("orderId", order.getId())
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .put("transferType", 2)
                        .put("remainTime", order.getTransferToHallOrderInfo().getTimeOutSecond())
                        .getParams()
        );
        DadaApplication.getInstance().getAppConfig().showCancelTransferDialog(getActivity(), order.getExceptionTransferReportId() > 0, () -> startExceptionTransfer(order));
    }

    @Override
    public void showContactDialog(ContactSituationInfo info, Order order, int order_type) {
        // Passes the contact info, order and type to the shared contact dialog.
        ContactDialogHelper.showContactDialog(getActivity(), info, order, order_type);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // homeListener is set only when the host implements ScheduleView, and onDismiss uses it.
        if (context instanceof ScheduleView) {
            homeListener = (ScheduleView) context;
        }
    }

    @Override
    public void onDestroy() {
        // The multi-dialog is destroyed before the fragment itself is destroyed.
        if (dialogView != null)
            dialogView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The pending fake refresh is removed first so it cannot run hideProgress after the view
        // is gone. The presenters are then detached, and hideProgress runs last to close any
        // dialog still open.
        if (pendingRunnable != null) {
            mainHandler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
        resetLoading();
        if (orderPresenter != null) {
            orderPresenter.detachView();
        }

        if (fetchPresenter != null) {
            fetchPresenter.detachView();
        }
        hideProgress();
        super.onDestroyView();
    }

    @Override
    public void onDismiss() {
        // Closing the work-state popup calls homeListener.onNetworkError.
        homeListener.onNetworkError();
    }

    @Override
    public void onPause() {
        // Logs the fake-refresh time before pausing, then forwards the pause to the dialog's map.
        reportFakeRefresh();
        super.onPause();
        if (dialogView != null)
            dialogView.onPause();
    }

    @Subscribe
    public void onRequestTasksTodoEvent(RequestTasksTodoEvent event) {
        // A to-do event re-runs the random-task check.
        workPresenter.checkRandomTask();

    }

    @Override
    public void onResume() {
        // Forwards the resume to the map-bearing dialog.
        super.onResume();
        if (dialogView != null)
            dialogView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Saves the dialog's map state into the fragment's state bundle.
        if (dialogView != null)
            dialogView.onSaveMapState(state);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowBannerBarEvent(ShowBannerBarEvent event) {
        // Null events are ignored; otherwise the downloaded banners are shown through showBanners.
        if (null == event) return;
        showBanners(event.downLoadedBanners);
    }


    @Override
    public void onStop() {
        // Closes the work-state popup when the fragment stops.
        if (workStatePopup != null && workStatePopup.getPopupWindow().isShowing()) {
            workStatePopup.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing saved state is replaced with an empty bundle, so restoreOrder always receives
        // one.
        if (savedInstanceState == null)
            savedInstanceState = new Bundle();
        workPresenter.restoreOrder(savedInstanceState);
        workPresenter.checkRandomTask();
        initWorkStatePopup(workPresenter);
        initEmptyView();
        initTabStyle();

        // The pull listener routes to onPullRefresh; auto load-more is turned off.
        refreshLayout.setRefreshHeader(new WavePullRefreshHeader(getActivity()));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                onPullRefresh();
            }
        });
        refreshLayout.setReboundDuration(500);
        refreshLayout.setEnableAutoLoadMore(false);
        // The loading dialog is created last, so showLoading does nothing before this point.
        loadingDialog = ProgressDialogs.createStyledDialog(getActivity(), 2);
    }

    /**
     * 处理指定任务推送：播放语音、上报触达打点，并按当前页面切换到指定任务 Tab 或刷新
     *
     * @param pushMessage
     * @param tabLayout
     */
    public final void handleAppointPush(PushMessage2 pushMessage, TabLayout tabLayout) {
        playNewOrderVoice(false);
        FloatingWindowPermission.onAppBackground();
        // Reach dots and long-chain logs are sent only when the push has a logId; the long chain
        // covers only businessLine newstore or newstorechange.
        if (pushMessage.bundle.getLogId() != null) {
            DotReporter.reportDot(new DotInfo(509, pushMessage.bundle));
            JSONObject extra = pushMessage.extra;
            if(extra != null){
                String businessLine = extra.getString("businessLine");
                if (!TextUtils.isEmpty(businessLine) && pushMessage.bundle != null) {
                    if (businessLine.equals("newstore")) {
                        LongChainLog.Companion.logLongChain("reachKnight", "newstore", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), false, -1, "", "", pushMessage.bundle.getSourceFrom(), "sound", pushMessage.extra);
                    } else if (businessLine.equals("newstorechange")) {
                        LongChainLog.Companion.logLongChain("reachKnight", "newstorechange", WorkModeUtils.getCurrentWorkMode(), Transporter.get().getIs_open_push(), false, -1, "", "", pushMessage.bundle.getSourceFrom(), "sound", pushMessage.extra);
                    }
                }
            }
        }
        // With the main screen on top, the rider is switched to tab 1 (dot 510), or the list is
        // refreshed when already there (dot 508). On any other screen only dot 511 is sent.
        if (DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity() instanceof ActivityMain) {
            if (getCurrentTab() != 1) {
                selectTab(1, tabLayout);
                if (pushMessage.bundle.getLogId() != null) {
                    DotReporter.reportDot(new DotInfo(510, pushMessage.bundle));
                }
            } else {
                refreshHome();
                if (pushMessage.bundle.getLogId() != null) {
                    DotReporter.reportDot(new DotInfo(508, pushMessage.bundle));
                }
            }
        } else {
            if (pushMessage.bundle.getLogId() != null) {
                DotReporter.reportDot(new DotInfo(511, pushMessage.bundle));
            }
        }
    }

    @Override
    public void showRandomCheck(RandomCheckTask task) {
        // Only selfie, meal_box and faceRecognition tasks are handled. A resumed fragment restarts
        // the float window now; otherwise an event asks for it to be shown later.
        if (TextUtils.equals("selfie", task.getTaskType())
                || TextUtils.equals("meal_box", task.getTaskType())
                || TextUtils.equals("faceRecognition", task.getTaskType())) {
            RandomCheckFloatWindow.CountDownController controller = RandomCheckFloatWindow.CountDownController;
            controller.setup(task.getRemainSecond(), "", task);
            controller.tick();
            if (isResumed()) {
                controller.removeView2();
                controller.start(getActivity());
            } else {
                EventBus.getDefault().post(new ShowFloatingWindowEvent());
            }
        }
    }

    @Override
    public boolean tryStartRefresh() {
        // Claims the refresh slot: it returns false while one is running, otherwise sets
        // refreshing and shows the page loading dialog.
        if(refreshing){
            return false;
        }
        refreshing=true;
        showLoading();
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverVoiceArriveEvent(VoiceArriveEvent event) {
        // A voice arrive event with an order runs the normal arrive flow.
        if (event == null || event.getOrder() == null) return;
        startArriveShop(event.getOrder());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverVoiceFetchEvent(VoiceFetchEvent event) {
        // A voice fetch event runs the voice variant of the fetch, passing the order's
        // voice-control flag.
        if (event == null || event.getOrder() == null) return;
        Order order = event.getOrder();
        OrderProcessInfo processInfo = order.getOrder_process_info();
        long order_id = order.getId();
        long real_order_id = order.getTaskId();
        int isManualCreateOrder = order.isFromScan() ? 1 : 0;
        double supplier_lat = order.getSupplier_lat();
        double supplier_lng = order.getSupplier_lng();
        fetchPresenter.fetchOrderWithVoice(getActivity(), processInfo, order_id, real_order_id, isManualCreateOrder, supplier_lat, supplier_lng, null, order.isVoiceControl());
    }

    @Override
    public void submitArrive(Order order) {
        // Non-forced arrive at the supplier's coordinates.
        orderPresenter.submitArriveWithLocation(order.getId(), false, order.getSupplier_lat(), order.getSupplier_lng());
    }

    /**
     * 休息审批弹窗，审批状态为 1 时展示，且只展示一次
     *
     * @param approvalStatus 审批状态
     */
    public void showRestApprovalDialog(int approvalStatus) {
        if (approvalStatus != 1) {
            return;
        }
        boolean need = SharedPrefs.getInstance().getBoolean("need_show_resident_rest_approval_dialog", true);
        if (!need) return;
        new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 7, "residentRestApprovalDialog")
                .setIconResId(R.drawable.alert_notify)
                .setTitle(AppContextHolder.getContext().getString(R.string.rdt_rest_approval_dialog_title))
                .setMessage(AppContextHolder.getContext().getString(R.string.rdt_rest_approval_dialog_msg))
                .setMessageHtml(true)
                .setDestructiveButtons(AppContextHolder.getContext().getString(R.string.i_know))
                .create()
                .setTouchOutsideCancel(true)
                .show();
        // The flag is saved after the first show, so later approval-1 statuses show nothing.
        SharedPrefs.getInstance().putBoolean("need_show_resident_rest_approval_dialog", false);
    }

    @Override
    public void showOrders(List<Order> mOrders) {
        // An empty or null list starts nothing. Example: 90,500 ms remaining truncates to 90
        // seconds; anything under 1000 ms gives 0 and no countdown.
        if (CollectionUtils.isEmpty(mOrders)) return;
        for (final Order order : mOrders) {
            /*使用数组保存可在倒计时任务中修改的剩余秒数*/
            final long[] interval = new long[1];
            //计算剩余时间
            interval[0] = TimeUnit.MILLISECONDS.toSeconds(order.getOrder_time_limit_second_mill() - System.currentTimeMillis());
            //剩余时间大于0才启动runnable
            if (interval[0] > 0) {
                CountdownRunnable countdownRunnable = new CountdownRunnable(this, interval, order);
                mainHandler.post(countdownRunnable);
            }
        }
    }

    @Override
    public void startFinishAfterComponentAlert(final Order order) {
        ComponentAlert componentAlert = order.getComponent_alert();
        if (componentAlert == null) {
            SignFlowPresenter.getInstance().startFinish(getActivity(), order, 1, 4);
        } else {
            SceneTrainDialog.INSTANCE.show(getActivity(), order.getId(), componentAlert, new SceneTrainDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    SignFlowPresenter.getInstance().startFinish(getActivity(), order, 1, 4);
                }
            });
        }
    }

    @Override
    public void showDistanceTooFar(float distance, final IDeliveryProcess process, final long order_id, final long real_order_id,
                            final int isManualCreateOrder, final double lat, final double lng, final String orderUpdateType) {
        // Touching outside cannot close this sheet; item 0 forces the fetch with the passed
        // position and update type.
        new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.ActionSheet, 0, "dispatchNotNearSupplier")
                .setMessage(getString(R.string.force_to_pickup_msg)).setFooterText(getString(R.string.order_fetch_dialog_attention))
                .setCancelText(getString(R.string.cancel))
                .setOtherButtons(getString(R.string.force_to_pickup))
                .setLocation(new LatLng(lat, lng))
                .setMapMode(4)
                .setMapZoom(distance)
                .setMapBundle(new Bundle())
                .setItemClickListener(new BaseDialogHelper(getActivity()) {
                    @Override
                    public void onDialogItemClick(Object item, int position) {
                        if (position == 0) {
                            fetchPresenter.fetchOrderWithForce(getActivity(), process, order_id, real_order_id,
                                    isManualCreateOrder, lat, lng, orderUpdateType);
                        }
                    }
                }).create().setTouchOutsideCancel(false).show();
    }

    @Override
    public void updateWorkStatus(ResidentWorkStatus event) {
        // The top bar updates first, even for null; the stored status fields and the popup change
        // only for a non-null status.
        updateTopBar(event);
        if (event == null) {
            return;
        }
        attendanceStatus = event.getAttendanceStatus();
        workStatus = event.getWorkStatusV1() != 0 ? event.getWorkStatusV1() : event.getWorkStatus();
        restApprovalStatus = event.getRestApprovalStatus();
        if (event.getWorkStatusV1() != 0) {
            // The popup's names must match the cases in handleWorkStateClick. For 202 no next
            // state is offered, and for 301 a non-null canApplyRest selects the rest-reason form
            // over the plain rest option.
            switch (event.getWorkStatusV1()) {
                case 201:
                    workStatePopup.updateState(new CommWorkStateBean(R.mipmap.icon_main_top_work_on, "我要离店配送"), event.getCanApplyRest(), event.getApplyRestOptionalReasonList());
                    break;
                case 202:
                    workStatePopup.updateState(null, event.getCanApplyRest(), event.getApplyRestOptionalReasonList());
                    break;
                case 203:
                    workStatePopup.updateState(new CommWorkStateBean(R.drawable.icon_reservation_task_time, "我要到店排队"), event.getCanApplyRest(), event.getApplyRestOptionalReasonList());
                    break;
                case 204:
                    workStatePopup.updateState(new CommWorkStateBean(R.mipmap.icon_main_top_work_resting, "结束休息"), event.getCanApplyRest(), event.getApplyRestOptionalReasonList());
                    break;
                case 301:
                    // canApplyRest 不为空时以其为准
                    if (event.getCanApplyRest() != null) {
                        workStatePopup.updateState(null, event.getCanApplyRest(), event.getApplyRestOptionalReasonList());
                    } else {
                        workStatePopup.showWorkState(new CommWorkStateBean(R.mipmap.icon_main_top_work_off, "休息一下"));
                    }
                    break;
                case 302:
                    workStatePopup.updateState(new CommWorkStateBean(R.mipmap.icon_main_top_work_on, "开始接单"), event.getCanApplyRest(), event.getApplyRestOptionalReasonList());
                    break;
            }
        } else {
            switch (event.getWorkStatus()) {
                case 201:
                    workStatePopup.showWorkState(new CommWorkStateBean(R.mipmap.icon_main_top_work_on, "离店配送"));
                    break;
                case 203:
                    workStatePopup.showWorkState(new CommWorkStateBean(R.drawable.icon_reservation_task_time, "到店排队"));
                    break;
                case 302:
                    workStatePopup.showWorkState(new CommWorkStateBean(R.mipmap.icon_main_top_work_on, "开始接单"));
                    break;
                case 301:
                    workStatePopup.showWorkState(new CommWorkStateBean(R.mipmap.icon_main_top_work_off, "休息一下"));
                    break;
            }
        }
    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void checkReturnArriveShop(final Order order) {
        // Passes this fragment and source type 1 to the return-arrive check.
        ReturnArriveShopHelper.INSTANCE.checkArriveShop(this, order, 1);
    }

    @Override
    public void showOrderDetail(Order order) {
        // Opens the order page with FLAG_ACTIVITY_CLEAR_TOP.
        ExceptionScanLauncher.routeToOrder(getActivity(), order, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public void startFetchCodeGuide(final Order order) {
        // A null order is ignored; a detached fragment is checked only on the component-alert
        // path.
        if (order == null) {
            return;
        }
        ComponentAlert componentAlert = order.getComponent_alert();
        if (componentAlert == null) {
            cameraHelper.fetchCodeGuide(order);
        } else {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            SceneTrainDialog.INSTANCE.show(activity, order.getId(), componentAlert, new SceneTrainDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    cameraHelper.fetchCodeGuide(order);
                }
            });
        }
    }

    @Override
    public void hideBanner() {
        // Despite its name, this reloads the order list and home. With the option off, a throttled
        // mode-3 call does nothing; otherwise it refreshes both.
        if (RemoteConfig.getInt("a_net_loading_opt_button_loading", 0) != 1) {
            if (currentMode == 3 && !shouldRefresh()) {
                return;
            }
            workPresenter.refreshOrderList(currentMode);
            refreshHome();
            return;
        }
        // With the option on, any visible loading dialog skips the call. A throttled mode-3 call
        // shows a fake refresh without touching the pull header, and any other call cancels a
        // pending fake refresh before the real reload.
        if ((loadingDialog != null && loadingDialog.isShowing())
                || getDialog(2, "").isShowing()) {
            return;
        }
        boolean isInvalid = currentMode == 3 && !shouldRefresh();
        if (currentMode == 3 && isInvalid) {
            startFakeRefresh(false);
            return;
        }
        cancelFakeRefresh();
        workPresenter.refreshOrderList(currentMode);
        refreshHome();
    }

}
