/*
 * Drives welcome-screen startup. onCreate runs initData, which starts background cleanup, clears a
 * refusal counter left from an earlier day, fetches the ride switch, and then branches on login
 * state. Logged-in users get work-mode settings, a transporter refresh, push setup and config and
 * grayscale fetches. Logged-out users get a config refresh and the login page. settingsLoaded and
 * refreshPending let the work-mode response and onResume meet in either order, so
 * showSettingsLoaded fires whichever side happens last. With the plugin disabled, a logged-in user
 * goes straight to main content and the home page, and a screen ad is requested.
 */
package app.home.welcome.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.pojo.ScreenAd;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.delivery.utils.FenviVexOfflineHelper;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import java.util.List;
import java.util.Map;

import app.net.api.ApiContainer;
import app.common.permission.OrderTaskService;
import app.common.permission.PhoneHelper;
import app.common.permission.WorkModeUtils;
import app.database.DbHelper;
import app.delivery.api.TaskOperationApi;
import app.executor.TaskExecutor;
import app.home.welcome.view.WelcomeView;
import app.base.mvp.BasePresenter;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.plugin2.PluginStatus;
import app.push.PushClickTracker;
import app.push.PushHelper;
import app.util3.CollectionUtils;
import app.util3.EventParams;
import app.util3.FileUtil;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;

public class WelcomePresenter extends BasePresenter<WelcomeView> {
    /**
     * Source of the screen-ad request. router is cancelled during push setup.
     */
    public TaskOperationApi repository;

    public OrderTaskService router;
    /**
     * settingsLoaded becomes true when the work-mode request ends, whether by success, failure or
     * error, and this class never resets it. refreshPending records that the view should get the
     * settings signal as soon as it is available.
     */
    public boolean settingsLoaded = false, refreshPending = false;

    public WelcomePresenter(TaskOperationApi repository, OrderTaskService router) {
        this.repository = repository;
        this.router = router;
    }

    /**
     * Rejects an intent that only brought an existing task to the front; that check comes first,
     * so such an intent never reaches the emulator check. On an emulator outside a debug build it
     * shows a toast and returns false. Any other intent returns true.
     */
    public boolean isIntentAllowed(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            return false;
        }

        if (PhoneHelper.isEmulatorDevice() && !DevUtil.isDebug()) {
            DDToast.s("暂不支持模拟器使用蓝鸟速递骑士");
            return false;
        }

        return true;
    }

    /**
     * The flag is set before the view check, so a settings response that arrives later still
     * signals the view. The condition reduces to not logged in, or settingsLoaded: logged-out
     * users get the signal at once, and logged-in users only after the request has ended.
     */
    public void onResume() {
        refreshPending = true;
        if (getView() != null) {
            if (!Transporter.isLogin() || (Transporter.isLogin() && settingsLoaded)) {
                getView().showSettingsLoaded();
            }
        }
    }

    /**
     * Returns without refreshing when no view is attached. The callback ignores success, fail and
     * error alike, so nothing here reacts to the result.
     */
    public final void updateTransporter() {
        if (getView() == null) {
            return;
        }
        Transporter.update(1, false, new Transporter.UpdateTransporterCallBack() {
            @Override
            public void success(Transporter transporter) {

            }

            @Override
            public void fail(String message) {

            }

            @Override
            public void error(Throwable e) {

            }
        });

    }

    /**
     * Requests an ad for the current user and region code. A null result is dropped, a non-null
     * one goes to the view, and failures are ignored.
     */
    public final void loadScreenAd(int locationId, int clickAction) {
        repository.getScreenAd(Transporter.getUserId(), PhoneInfo.adcode, locationId, clickAction).subscribe(getView(), new DadaProgressSubscriber<ScreenAd>(getView()) {
            @Override
            public void onDadaSuccess(ScreenAd data) {
                //noinspection ConstantConditions
                if (data == null) {
                    return;
                }
                getView().showScreenAd(data);
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
            }
        });
    }

    /**
     * Only the bundle is used. For a logged-in user initData reads from it, so it must be non-null
     * then.
     */
    public void onCreate(Context context, Bundle bundle) {
        initData(bundle);
    }

    /**
     * Push initialisation is queued on the shared executor with the application context.
     * router.cancel() runs right away on the calling thread and does not wait for it.
     */
    public final void initPushService() {
        TaskExecutor.getInstance().execute(() -> PushHelper.initPush(DadaApplication.getInstance().getApplicationContext()));
        router.cancel();
    }

    /**
     * Reports a push click only when the launch is marked as coming from a notification and both
     * the push id and the stat key are non-empty. Any missing piece returns quietly.
     */
    public void handleNotificationSource(Bundle bundle) {
        if (!"from_notification".equals(bundle.getString("source_from", ""))) {
            return;
        }
        String push_id = bundle.getString("push_id");
        String mStatKey = bundle.getString("stat_key");
        if (TextUtils.isEmpty(push_id) || TextUtils.isEmpty(mStatKey)) {
            return;
        }
        PushClickTracker.onPushClicked(push_id, mStatKey);
    }

    public final void initData(Bundle extras) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the calling thread. The cutoff is the current time in seconds minus
                // 172800 (60*60*24*2): for example, a current time of 1000000 s gives 827200.
                DbHelper.deleteNotificationMessage(System.currentTimeMillis() / 1000 - 60 * 60 * 24 * 2);
                FileUtil.clearDadaCache();
            }
        });

        SharedPrefs sharedPrefs = SharedPrefs.getInstance();
        // A missing timestamp reads as 0, which is not today, so the counter is removed. It
        // survives only when the last refusal was recorded today.
        long lastRefuseTime = sharedPrefs.getLong("last_refuse_time", 0);
        if (!DateUtils.isToday(lastRefuseTime)) {
            // 清除referuseAssign次数
            sharedPrefs.remove("refuse_assgin_number");
        }
        loadRideSwitch();

        FenviVexOfflineHelper.INSTANCE.changeSaveWorkModeIfFenviVex();

        if (Transporter.isLogin()) {
            boolean needLoading = false;
            // With the plugin enabled, the view is treated as already waiting for the settings
            // signal, and the caller's needLoading extra is passed to the retry-and-dialog
            // transformer. Without the plugin, needLoading stays false.
            if (PluginStatus.isEnabled()) {
                refreshPending = true;
                needLoading = extras.getBoolean("needLoading");
            }

            loadWorkModeSettings(needLoading);

            updateTransporter();

            KnightConfigUtil.refreshConfig();
            handleNotificationSource(extras);
            initPushService();

            GrayscaleUtil.fetchAllGrayScenes();
            GrayscaleUtil.refreshRecommendListGray(true);
            // Without the plugin, no settings signal is waited for here: the ad is requested with
            // 0 and 0, and the view switches to main content and the home page if it is attached.
            if (!PluginStatus.isEnabled()) {
                loadScreenAd(0, 0);

                WelcomeView view = getView();
                if (view != null) {
                    view.showMainContent();
                    view.showHomePage();
                }
            }
        } else {
            // Logged-out path: only the config is refreshed before the login page is shown, with
            // no push, settings or grayscale work.
            KnightConfigUtil.refreshConfig();

            if (getView() != null) {
                getView().showLoginPage();
            }
        }
    }

    /**
     * Fetches the sidebar work-mode options, with retry and an optional dialog, bound to the
     * view's auto-dispose scope. Success, error and failure all set settingsLoaded and signal the
     * view only when refreshPending is already set; otherwise onResume signals later.
     */
    @SuppressLint("CheckResult")
    public final void loadWorkModeSettings(boolean needLoading) {
        if (getView() == null) {
            return;
        }
        ApiContainer.getInstance()
            .getRestClientDeliveryV1_0()
            .getSidebarWorkModeSetting()
            .compose(RxHelper.retryAndShowDialog(getView(), needLoading))
            .as(getView().bindAutoDisposable())
            .subscribeWith(new DadaApiSubscriber<ResponseBody>() {
                @Override
                public void onDadaSuccess(ResponseBody responseBody) {
                    // A null or empty list leaves the stored list and work mode unchanged. A
                    // non-empty list is stored as JSON, and each selected item is passed to
                    // saveWorkMode in list order.
                    List<OrderSettingItem> list = responseBody.getContentAsList(OrderSettingItem.class);
                    if (!CollectionUtils.isEmpty(list)) {
                        SharedPrefs.getDefault().putString("work_mode_item_list", JsonUtil2.toJson(list));
                        for (OrderSettingItem item : list) {
                            if (item.isSelected()) {
                                WorkModeUtils.saveWorkMode(item);
                            }
                        }
                    }

                    settingsLoaded = true;
                    if (refreshPending) {
                        getView().showSettingsLoaded();
                    }
                }

                @Override
                public void onDadaError(Throwable throwable) {
                    settingsLoaded = true;
                    if (refreshPending) {
                        getView().showSettingsLoaded();
                    }
                }

                @Override
                public void onDadaFailure(ApiResponse response) {
                    settingsLoaded = true;
                    if (refreshPending) {
                        getView().showSettingsLoaded();
                    }
                }
            });
    }

    /**
     * Uses a fixed default region code when the device adcode is empty, sends it with source id 7,
     * and stores the returned rideSwitch flag. Errors and failures keep the value stored before.
     */
    public final void loadRideSwitch() {
        String adcode = PhoneInfo.adcode;
        if (TextUtils.isEmpty(adcode)) {
            adcode = "310000";
        }
        Map<String, Object> params = EventParams.of("sourceId", 7).put("adCode", adcode).getParams();
        ApiContainer.getInstance().getConfigApi().getRideSwitch(params).subscribe(getView(), new DadaApiSubscriber<JSONObject>() {
            @Override
            public void onDadaSuccess(JSONObject data) {
                boolean rideSwitch = data.getBoolean("rideSwitch");
                SharedPrefs.getInstance().putBoolean("is_ride_model", rideSwitch);
            }

            @Override
            public void onDadaError(Throwable throwable) {
            }

            @Override
            public void onDadaFailure(ApiResponse response) {

            }
        });
    }
}
