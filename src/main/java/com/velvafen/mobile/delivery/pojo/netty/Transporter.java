/*
 * Holds the signed-in courier's profile as a process-wide singleton that is saved as JSON in
 * shared preferences and lazily restored by get(). put() installs a new profile, copies its id and
 * city into PhoneInfo and crash reporting, saves it and notifies registered listeners. clear()
 * tears down the session across push, MQTT, IM, navigation, voice, cookies and the local database,
 * then stores an empty profile that keeps only the phone number. The update methods fetch server
 * detail for a scene code and merge it with the locally held city id and work status before
 * saving, and isLogin() judges login by the interceptor's user id rather than by the profile
 * alone.
 */
package com.velvafen.mobile.delivery.pojo.netty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.blacktech.AwesomeDaemonService;
import com.velvafen.mobile.delivery.bluetooth.BluetoothController;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.managers.WorkStatusMonitorManager;
import com.velvafen.mobile.delivery.common.network.color.ColorGateWayConfig;
import com.velvafen.mobile.delivery.event.login.LogoutEvent;
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager;
import com.velvafen.mobile.delivery.order.voice.TTSUtil;
import com.velvafen.mobile.delivery.order.voice.VoiceTokenUtil;
import com.velvafen.mobile.delivery.plugin.APKCareUtil;
import com.velvafen.mobile.delivery.pojo.im.IMTokenInfo;
import com.velvafen.mobile.delivery.pojo.landdelivery.DbFetchOrder;
import com.velvafen.mobile.delivery.push.PushClientInfo;
import com.velvafen.mobile.delivery.utils.FinishOrderVoiceRemindUtil;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.weltetia.common.utils.NorbeLorUserHelper;
import com.weltetia.sdk.jdcrashreport.JdCrashReport;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.biometric.BiometricHelper;
import mqtt.client.MqttManager;
import app.net.subscriber.DadaApiSubscriber;
import app.database.DbHelper;
import app.mqtt.push.MqttUtils;
import app.net.api.ApiContainer;
import k.i.g.f.galnelio.FlexAgreementManager;
import k.i.g.f.im.IMManager;
import core.app.delivery.main.login.session.LogoutHelper;
import app.map.geo.MapLoadLogUtil;
import app.push.PushHelper;
import core.app.delivery.main.utils.PrefKeys;
import app.common.permission.WebCacheHelper;
import app.config.ConfigKeys;
import app.taskcache.ResidentGrayFlags;
import app.executor.TaskExecutor;
import app.util3.AppContextHolder;
import app.util3.DeviceUtils;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;

/**
 * <p>
 * 说明：骑手
 */
public class Transporter {
    /**
     * Also the user-id placeholder: clear() passes it to HttpInterceptor.setUserId, which makes
     * isLogin() report false.
     */
    public static final int LOGIN_INFORMATION_LOSS = 0;//信息缺失
    /**
     * Scene codes sent to getTransporterDetail; the response handlers use them to choose which
     * local fields survive the merge.
     */
    public static final int TRANSPORTER_DETAIL_GET_BASE_INFO = 1;//获取基本资料
    public static final int TRANSPORTER_DETAIL_GET_BASE_INFO_AND_CITY_ID = 2;//获取基本资料和cityId
    public static final int TRANSPORTER_DETAIL_GET_ONLY_CITY_ID = 3;//仅获取cityId
    /**
     * Values of is_open_push tested by isSleep() and isOpenPush(); any other value makes both
     * return false.
     */
    private static final int STATUS_WORK_CLOSED = 0;//接单/下班
    private static final int STATUS_WORK_OPENING = 1;//开始接单
    /**
     * Listeners run by notifyUserInfoChange; iteration of the copy-on-write list runs over a
     * snapshot, so a listener may register or unregister during notification.
     */
    @SuppressLint("ShortLifeObjectDetector")
    private static final List<OnUserIdChange> onUserIdChangeList = new CopyOnWriteArrayList<OnUserIdChange>();
    /**
     * Cached profile; null until get() restores it from preferences or put() or clear() assigns
     * it.
     */
    private static Transporter instance;
    private String phone;
    private String name;
    private String avatar_url;
    private String available_deposit_display;
    private int id;
    private int city_id;
    private boolean is_in_black_list;
    private IMTokenInfo imTokenInfo;
    // 开关 0： 退出，1：接单
    private int is_open_push;
    /**
     * grade starts at 0 and is_show_rich_scan at 1 for a profile built by the private constructor,
     * such as the one clear() installs.
     */
    private int grade = 0;
    /**
     * Settlement code read by isSettleByOrder (1) and isSettleByMonth (2).
     */
    private int settlement_method;
    private int validation_status;
    private int is_show_rich_scan = 1;
    /**
     * Role codes; isSpecialMan() looks for role 1 and treats a null list as having no roles.
     */
    private List<Integer> transporter_role;
    private int limit_running_count;

    private Transporter() {
    }

    /**
     * Ends the session. The teardown steps up to LogoutEvent run while the old profile is still
     * installed; only after them is instance swapped for an empty profile, which is then saved and
     * announced to listeners at the end.
     */
    public static void clear() {

        if (ConfigKeys.isResidentShunluAutoRefreshEnabled()) {
            ResidentGrayFlags.reset();
        }
        MapLoadLogUtil.INSTANCE.clearState();
        // getUserId() still reads the departing profile here, so the tips flag is written under
        // that user's id.
        SharedPrefs.getInstance().putBoolean("key_internal_navigation_first_tips2_" + getUserId(), true);
        ColorGateWayConfig.clearCaches();
        BluetoothController.Companion.getProvider(AppContextHolder.getContext()).clearBluetoothInfo();
        FlexAgreementManager.updateAgreementStatus(false);
        PushHelper.unbindClient(PushClientInfo.get());
        MapNaviManager.INSTANCE.reset(true);
        IMManager.logout();
        SharedPrefs.getInstance().putBoolean("is_school_delivery", false);
        org.greenrobot.eventbus.EventBus.getDefault().post(new LogoutEvent());
        // 保留退出前的手机号
        Transporter previous = get();
        // Only the phone number carries over; if get() found no profile, phone stays null.
        instance = new Transporter();
        if (previous != null)
            instance.phone = previous.phone;
        // Database cleanup runs on the task executor, so clear() returns before it finishes;
        // notification messages get the current time in seconds as the argument, and a failure
        // deleting DbFetchOrder rows is logged with event 1102023 instead of thrown.
        TaskExecutor.getInstance().execute(() -> {
            DbHelper.deleteNotificationMessage(System.currentTimeMillis() / 1000);

            try {
                DbHelper.getDbUtils().deleteAll(DbFetchOrder.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogSender.sendLogNew(1102023, EventParams.create().put("error", "Transporter.clear:" + e.getMessage()).getParams());
            }
        });

        AwesomeDaemonService.stopAllWorkers();
        HttpInterceptor.clearAccessToken();
        // A user id of 0 is what makes isLogin() return false from here on, even though get() now
        // returns a non-null empty profile.
        HttpInterceptor.setUserId(Transporter.LOGIN_INFORMATION_LOSS);

        PhoneInfo.userId = "0";
        APKCareUtil.resetOperatorId2();

        BiometricHelper.INSTANCE.authenticate(DadaApplication.getInstance(), "SAMPLE-DELIVERY", "");
        // The empty profile is saved under the transporter key, so a later get() in a fresh
        // process parses it instead of returning null.
        SharedPrefs.getInstance().putString(PrefKeys.getTransporterKey(), JSON.toJSONString(instance));
        SharedPrefs.getInstance().remove(PrefKeys.getSessionKey());

        // MQTT is torn down only in the main process; a call from any other process skips these
        // three steps.
        if (DeviceUtils.isMainProcess(DadaApplication.getInstance(), android.os.Process.myPid())) {
            MqttManager.getInstance().disconnect();
            MqttUtils.stopPing();
            MqttUtils.stopMonitor();
        }
        WebCacheHelper.clearCookies();
        FinishOrderVoiceRemindUtil.INSTANCE.release();
        TTSUtil.INSTANCE.resetAll(true);
        VoiceTokenUtil.INSTANCE.reset();

        // Listeners run last, after the empty profile and cleared session state are in place.
        notifyUserInfoChange();
    }

    /**
     * Restores the profile from the JSON written by put(), putCache() or clear(); returns null
     * when nothing is stored.
     */
    public static Transporter get() {
        if (instance == null) {
            String s = SharedPrefs.getInstance().getString(PrefKeys.getTransporterKey(), "");
            if (!TextUtils.isEmpty(s)) {
                instance = JsonUtil2.parseObject(s, Transporter.class);
            }
        }
        return instance;
    }

    /**
     * Returns 0 when no profile exists, the same value as LOGIN_INFORMATION_LOSS.
     */
    public static int getUserId() {
        return get() != null ? get().getId() : 0;
    }

    public static String getUserPhone() {
        return get() != null ? get().getPhone() : "";
    }

    /**
     * Logged in means a profile exists and the interceptor's user id is neither 0 nor 1; after
     * clear() the id is 0, so this is false despite the stored empty profile. In debug builds an
     * access token equal to Demo.K also counts as logged in.
     */
    public static boolean isLogin() {
        boolean debugLogin = DevUtil.isDebug() ? "Demo.K".equals(HttpInterceptor.getAccessToken()) : false;
        return (Transporter.get() != null &&
                !"0".equals(String.valueOf(HttpInterceptor.getUserId())) &&
                !"1".equals(String.valueOf(HttpInterceptor.getUserId())))
                || debugLogin;
    }

    public static boolean isTransporterSleep() {
        // isLogin() is checked first, so get() is non-null by the time isSleep() runs.
        return isLogin() && get().isSleep();
    }

    public static void logout(Activity activity) {
        // The toast and LogoutHelper run before clear(), while the current profile is still
        // installed.
        DDToast.show("成功退出!");
        LogoutHelper.onLogout(activity);
        Transporter.clear();
    }

    //用户信息变化回调
    private static void notifyUserInfoChange() {
        // Each listener's exception is caught and logged with event 1202059, so one failing
        // listener does not stop the rest.
        for (OnUserIdChange change : onUserIdChangeList) {
            try {
                change.onChange();
            }
            catch (Throwable e) {
                DevUtil.e("notifyUserInfoChange", "e:" + e);
                AppLogSender.sendLogNew(1202059, e.toString());
            }
        }
    }

    /**
     * Installs t as the current profile; t must be non-null because its city id is read first.
     * PhoneInfo, JdCrashReport and NorbeLorUserHelper get the new id, the JSON and extra_city_id
     * are written in one edit with apply(), and listeners are notified.
     */
    public static void put(Transporter t) {
        instance = t;
        PhoneInfo.cityId = t.getCity_id();
        PhoneInfo.userId = instance.getId() + "";
        JdCrashReport.updateUserId(instance.id + "");
        NorbeLorUserHelper.INSTANCE.setUserId(instance.id + "");
        SharedPrefs.getInstance().getPreferences()
                .edit()
                .putString(PrefKeys.getTransporterKey(), JsonUtil2.toJson(t))
                .putInt("extra_city_id", PhoneInfo.cityId)
                .apply();
        notifyUserInfoChange();
    }

    /**
     * Saves t without touching instance, PhoneInfo or listeners; extra_city_id comes from
     * PhoneInfo.cityId, not from t, so the two can differ.
     */
    public static void putCache(Transporter t) {

        SharedPrefs.getInstance().getPreferences()
                .edit()
                .putString(PrefKeys.getTransporterKey(), JsonUtil2.toJson(t))
                .putInt("extra_city_id", PhoneInfo.cityId)
                .apply();
    }

    /**
     * 用来添加监听用户变化，在clear之后和put之后的操作会有通知
     */
    public static void registerOnUserIdChange(OnUserIdChange change) {
        // A listener stays in the static list until removed, and one added twice is called twice.
        onUserIdChangeList.add(change);
    }

    /**
     * 用来移除监听用户变化
     */
    public static void unRegisterOnUserIdChange(OnUserIdChange change) {
        onUserIdChangeList.remove(change);
    }

    /**
     * Refresh with no result for the caller, and nothing happens when logged out; it applies the
     * same scene merge as updateTransporterField but has no push-status step.
     */
    public static void update(int scene) {
        if (!isLogin()) {
            return;
        }
        ApiContainer.getInstance()
                .transporterApi()
                .getTransporterDetail(scene)
                .subscribe(null, false, false, new DadaApiSubscriber<Transporter>() {
                    @Override
                    public void onDadaSuccess(Transporter transporter) {
                        // Local values are read when the response arrives. Example for scene 2:
                        // local city 5 and push 1, server returns city 9 and push 0, so put()
                        // saves city 9 with push 1.
                        int cityId = instance.city_id;
                        int isOpenPush = instance.is_open_push;
                        switch (scene) {
                            case TRANSPORTER_DETAIL_GET_BASE_INFO:
                                if (transporter != null) {
                                    transporter.setCity_id(cityId);
                                    transporter.setIs_open_push(isOpenPush);
                                    Transporter.put(transporter);
                                }
                                break;
                            case TRANSPORTER_DETAIL_GET_BASE_INFO_AND_CITY_ID:
                                if (transporter != null) {
                                    transporter.setIs_open_push(isOpenPush);
                                    Transporter.put(transporter);
                                }
                                break;
                            // Only the city id is taken; the rest of the server profile is
                            // dropped.
                            case TRANSPORTER_DETAIL_GET_ONLY_CITY_ID:
                                if (transporter != null) {
                                    updateCityId(transporter);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Changes the city on the in-memory profile and PhoneInfo and saves extra_city_id, but does
     * not rewrite the profile JSON, so a reload from preferences shows the older city until the
     * next put() or putCache().
     */
    private static void updateCityId(Transporter transporter) {
        get().setCity_id(transporter.city_id);
        PhoneInfo.cityId = transporter.city_id;
        SharedPrefs.getInstance().putInt("extra_city_id", PhoneInfo.cityId);
    }

    /**
     * Reads the work status from the server into the current profile; when logged out it returns
     * without calling any callback method.
     */
    public static void updateIsOpenPush(final OpenPushCallBack openPushCallBack) {
        if (!isLogin()) {
            return;
        }
        ApiContainer.getInstance().workApi().getOpenPushStatus().subscribe(null, false, false, new DadaApiSubscriber<Integer>() {
            @Override
            public void onDadaSuccess(Integer status) {
                get().setIs_open_push(status);
                try {
                    // Saving is gated by a config flag, and a failure while saving is logged but
                    // still ends in success(), since the in-memory status is already set.
                    if (ConfigKeys.isLocalWorkStatusCacheUsed()) {
                        putCache(Transporter.get());
                    }
                }
                catch (Throwable e) {
                    AppLogSender.sendLogNew(1202059, EventParams.create().put("type", "TransporterUpdateLocal").put("errorMessage", e.toString()));
                }
                openPushCallBack.success();
            }

            @Override
            public void onDadaError(Throwable throwable) {
                openPushCallBack.error(throwable);
                WorkStatusMonitorManager.create().trackEvent("custom", "request_get_state_onDadaError:" + throwable);
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
                // fail() receives the server error code, not its message.
                openPushCallBack.fail(response.getErrorCode());
                WorkStatusMonitorManager.create().trackEvent("custom", "request_get_state_onDadaFailure:" + response.getErrorMsg());
            }
        });
    }

    /**
     * Merges server detail by scene, then reports success with the current instance: the new
     * profile put() installed for scenes 1 and 2, the existing profile with its city updated for
     * scene 3, and the unchanged profile for any other scene or a null response. With
     * updateOpenPush set, the status fetch runs first and its failure or error is reported instead
     * of success.
     */
    private static void updateTransporterField(Transporter transporter, int scene, boolean updateOpenPush, UpdateTransporterCallBack updateTransporterCallBack) {
        // Reads instance directly, so a profile must already be installed.
        int cityId = instance.city_id;
        int isOpenPush = instance.is_open_push;
        switch (scene) {
            case TRANSPORTER_DETAIL_GET_BASE_INFO:
                if (transporter != null) {
                    transporter.setCity_id(cityId);
                    transporter.setIs_open_push(isOpenPush);
                    Transporter.put(transporter);
                }
                break;
            case TRANSPORTER_DETAIL_GET_BASE_INFO_AND_CITY_ID:
                if (transporter != null) {
                    transporter.setIs_open_push(isOpenPush);
                    Transporter.put(transporter);
                }
                break;
            case TRANSPORTER_DETAIL_GET_ONLY_CITY_ID:
                if (transporter != null) {
                    updateCityId(transporter);
                }
                break;
            default:
                break;
        }
        if (updateOpenPush) {
            Transporter.updateIsOpenPush(new OpenPushCallBack() {
                @Override
                public void success() {
                    updateTransporterCallBack.success(instance);
                }

                @Override
                public void fail(String msg) {
                    updateTransporterCallBack.fail(msg);
                }

                @Override
                public void error(Throwable t) {
                    updateTransporterCallBack.error(t);
                }
            });
        } else {
            updateTransporterCallBack.success(instance);
        }


    }

    public String getAvailable_deposit_display() {
        return available_deposit_display;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getCity_id() {
        return city_id;
    }

    public int getGrade() {
        return grade;
    }

    public IMTokenInfo getIMTokenInfo() {
        return imTokenInfo;
    }

    public int getId() {
        return id;
    }

    public int getIs_open_push() {
        return is_open_push;
    }

    public int getIs_show_rich_scan() {
        return is_show_rich_scan;
    }

    public int getLimit_running_count() {
        return limit_running_count;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public List<Integer> getTransporter_role() {
        return transporter_role;
    }

    public int getValidation_status() {
        return validation_status;
    }

    public boolean isIs_in_black_list() {
        return is_in_black_list;
    }


    public boolean isOpenPush() {
        // True only for is_open_push 1.
        return is_open_push == STATUS_WORK_OPENING;
    }

    public boolean isSettleByMonth() {
        // Settlement code 2; needHideIncome() returns this same result.
        return settlement_method == 2;
    }

    public boolean isSettleByOrder() {
        return settlement_method == 1;
    }

    public boolean isSleep() {
        // True only for is_open_push 0; a value other than 0 or 1 makes both this and isOpenPush()
        // false.
        return is_open_push == STATUS_WORK_CLOSED;
    }

    public boolean isSpecialMan() {
        return transporter_role != null && transporter_role.contains(1);
    }

    /**
     * 是否需要隐藏收入信息
     */
    public boolean needHideIncome() {
        return isSettleByMonth();
    }

    public void setAvailable_deposit_display(String available_deposit_display) {
        this.available_deposit_display = available_deposit_display;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setIMTokenInfo(IMTokenInfo imTokenInfo) {
        this.imTokenInfo = imTokenInfo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_in_black_list(boolean is_in_black_list) {
        this.is_in_black_list = is_in_black_list;
    }

    public void setIs_open_push(int is_open_push) {
        this.is_open_push = is_open_push;
    }

    public void setIs_show_rich_scan(int is_show_rich_scan) {
        this.is_show_rich_scan = is_show_rich_scan;
    }

    public void setLimit_running_count(int limit_running_count) {
        this.limit_running_count = limit_running_count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSettlement_method(int settlement_method) {
        this.settlement_method = settlement_method;
    }

    public void setTransporter_role(List<Integer> transporter_role) {
        this.transporter_role = transporter_role;
    }

    public void setValidation_status(int validation_status) {
        this.validation_status = validation_status;
    }

    /**
     * Same request as update(int) but reports the outcome: logged out returns with no callback, a
     * network error goes to error(), a server failure to fail() with the error code, and success
     * continues in updateTransporterField.
     */
    public static void update(final int scene, final boolean updateOpenPush, final UpdateTransporterCallBack updateTransporterCallBack) {
        if (!isLogin()) {
            return;
        }
        ApiContainer.getInstance()
                .transporterApi()
                .getTransporterDetail(scene)
                .subscribe(null, false, false, new DadaApiSubscriber<Transporter>() {
                    @Override
                    public void onDadaSuccess(Transporter transporter) {
                        updateTransporterField(transporter, scene, updateOpenPush, updateTransporterCallBack);
                    }

                    @Override
                    public void onDadaError(Throwable throwable) {
                        updateTransporterCallBack.error(throwable);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse errorResponse) {
                        updateTransporterCallBack.fail(errorResponse.getErrorCode());
                    }
                });
    }

    /**
     * Called synchronously after put() and clear(), on the thread that called them.
     */
    public interface OnUserIdChange {
        /**
         * 用户信息变化
         */
        void onChange();
    }

    /**
     * Outcome of updateIsOpenPush; fail() receives the server error code.
     */
    public interface OpenPushCallBack {
        void success();

        void fail(String msg);

        void error(Throwable t);
    }

    /**
     * Outcome of update(scene, updateOpenPush, callback); success() receives instance as it stands
     * after the merge.
     */
    public interface UpdateTransporterCallBack {
        void success(Transporter new_transporter);

        void fail(String msg);

        void error(Throwable t);
    }
}
