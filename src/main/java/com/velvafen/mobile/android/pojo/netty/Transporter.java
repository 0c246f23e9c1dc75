/*
 * Holds the courier profile that the server returns, plus one process-wide cached copy of it.
 * get() loads that copy lazily from shared preferences, and put() writes it to memory, to
 * preferences and to PhoneInfo.cityId. update() fetches a fresh profile, posts a
 * TransporterUpdateEvent and saves it. clear() and logout() end the session: they reset the user
 * id, the caches and push, and keep only the phone number. The instance getters turn raw integer
 * codes from the server into yes/no checks such as sleep, settlement mode and role.
 */
package com.velvafen.mobile.android.pojo.netty;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.velvafen.mobile.android.common.clock.ClockSyncStore;
import com.velvafen.mobile.android.common.cache.CacheManager;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import app.net.api.ApiContainer;
import com.velvafen.mobile.android.event.LogoutEvent;
import com.velvafen.mobile.android.event.TransporterUpdateEvent;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.RookieGuideInfo;
import com.velvafen.mobile.android.push.PushManager;
import com.velvafen.mobile.android.user.login.LoginNavigator;
import com.velvafen.mobile.android.utils.PreferenceKeys;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.lidroid.xutils.exception.BaseException;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.HandlerUtils;
import app.util3.SharedPrefs;
import com.pelbeza.commons.base.basemvp.MvpView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Transporter {
    /**
     * 工作状态 - 未开工
     */
    private static final int STATUS_WORK_CLOSED = 0;
    /**
     * 工作状态 - 开工中
     */
    private static final int STATUS_WORK_OPENING = 1;

    /**
     * 认证状态 - 需要认证
     */
    public final static int STATUS_NEED_VERIFY = 1;
    /**
     * 认证状态 - 认证中
     */
    public final static int STATUS_VERIFYING = 2;
    /**
     * 认证状态 - 已认证
     */
    public final static int STATUS_VERIFIED = 3;
    /**
     * 认证状态 - 需要重新认证
     */
    public final static int STATUS_NEED_RE_VERIFY = 4;

    public static final int NEED_ONLINE_TRAINING = 1;

    public static final int NEED_PRIMARY_TRAINING = 2;

    public static final int NEED_PACKAGE = 3;

    public static final int LOGIN_INFORMATION_LOSS = 0;
    protected static final String HEADER_USER_ID = "header_user_id";
    /**
     * The shared cached profile. get() fills it from preferences when it is null, put() replaces
     * it, and clear() swaps it for a blank profile that carries over only the phone.
     */
    private static Transporter instance;
    private int id;
    /**
     * 是否在黑名单
     */
    private boolean is_in_black_list;
    private String phone;
    private int validation_status;

    private String name;
    private int city_id;
    private String avatar_url;

    //推送开关 (0:关闭接受推送，1:接受推送)
    private int is_open_push;

    //结算方式：1：按单结算，2: 按月结算
    private int settlement_method;

    private int is_show_rich_scan;

    public int getIs_show_rich_scan() {
        return is_show_rich_scan;
    }

    public void setIs_show_rich_scan(int is_show_rich_scan) {
        this.is_show_rich_scan = is_show_rich_scan;
    }

    /**
     * True only when is_open_push is 0, and isOpenPush is true only when it is 1, so any other
     * value makes both return false.
     */
    public boolean isSleep() {
        return is_open_push == 0;
    }

    /**
     * transporter id
     */
    public int getId() {

        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isIs_in_black_list() {
        return is_in_black_list;
    }

    public void setIs_in_black_list(boolean is_in_black_list) {
        this.is_in_black_list = is_in_black_list;
    }

    public static class OrderPermission {
        private String surplus_factor;

        public String getSurplus_factor() {
            return surplus_factor;
        }

        public void setSurplus_factor(String surplus_factor) {
            this.surplus_factor = surplus_factor;
        }
    }

    private OrderPermission order_permission_info;

    public OrderPermission getOrder_permission_info() {
        return order_permission_info;
    }

    public void setOrder_permission_info(OrderPermission order_permission_info) {
        this.order_permission_info = order_permission_info;
    }

    public int getIs_open_push() {
        return is_open_push;
    }

    public void setIs_open_push(int is_open_push) {
        this.is_open_push = is_open_push;
    }

    public void setSettlement_method(int settlement_method) {
        this.settlement_method = settlement_method;
    }


    /**
     * A session counts as logged in when a profile is cached and the HTTP user id is neither 0 nor
     * 1. In debug builds, the user name "Test.Q" also passes even with no profile cached.
     */
    public static boolean isLogin() {
        boolean debugLogin = false;
        if (DevUtil.isDebug()) {
            if ("Test.Q".equals(HttpInterceptor.getUserName())) {
                debugLogin = true;
            }
        }
        // The id is turned into a string before comparing. For example, id 0 gives "0", so the
        // result is false. After clear(), get() is still non-null but the id has been set to 0, so
        // the result is false there too.
        return (Transporter.get() != null && !"0".equals("" + HttpInterceptor.getUserId())
                && !"1".equals("" + HttpInterceptor.getUserId()))
                || debugLogin;
    }

    /**
     * The argument must not be null, because getCity_id() is called on it. The city id is copied
     * to PhoneInfo and stored next to the JSON so that both stay in step.
     */
    public static void put(Transporter transporter) {
        instance = transporter;
        PhoneInfo.cityId = transporter.getCity_id();

        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        SharedPrefs.getDefault().getPreferences().edit()
                .putString(PreferenceKeys.transporterKey(), JsonSerializer.toJson(transporter))
                .putInt("extra_city_id", PhoneInfo.cityId)
                .apply();
    }

    /**
     * Shows a toast, brings ActivityMain to the top with CLEAR_TOP, opens the login flow, and only
     * then clears the session state.
     */
    public static void logout(Activity activity) {
        ToastUtils.show("成功退出!");
        Intent intent = new Intent(activity, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        LoginNavigator.toLogin(activity);
        Transporter.clear();
    }

    /**
     * Resets the session in a fixed order: guide info first, then the cached profile, the daemon
     * service, the clock timestamp, the HTTP user id, the stored profile, the login state, the
     * cache and push. A LogoutEvent is posted last.
     */
    public static void clear() {
        RookieGuideInfo.clear();
        Transporter tmp = new Transporter();
        // With no profile cached, the method returns here, so only the guide info has been cleared
        // and nothing else is touched.
        if (Transporter.get() == null) return;
        // The phone number carries over to the blank profile, so getUserPhone() still returns it
        // after a logout.
        tmp.phone = Transporter.get().phone;
        instance = tmp;
        AwsomeDaemonService.shutdown();
        // The current time is saved in seconds, for example 1000 ms of epoch time becomes 1.
        ClockSyncStore.saveTimestamp(System.currentTimeMillis() / 1000);
        // With the user id at 0, isLogin() returns false even though get() now returns the blank
        // profile.
        HttpInterceptor.setUserId(0);
        SharedPrefs.getDefault().putString(PreferenceKeys.transporterKey(), JSON.toJSONString(instance));
        SharedPrefs.getDefault().remove(PreferenceKeys.loginStateKey());
        CacheManager.getInstance().clear();
        PushManager.unbind(HandlerUtils.getContext());
        EventBus.getDefault().post(new LogoutEvent());
    }

    /**
     * Returns the cached profile. If none is cached, it is deserialized from preferences. It
     * returns null when nothing is stored or the stored string is empty, so callers must check for
     * null.
     */
    public static Transporter get() {
        if (instance == null) {
            String json = SharedPrefs.getDefault().getString(PreferenceKeys.transporterKey(), "");
            if (!TextUtils.isEmpty(json)) {
                instance = JsonSerializer.fromJson(json, Transporter.class);
            }
        }
        return instance;
    }

    /**
     * Refreshes the profile from the server when logged in and posts it as an event. It stores the
     * result only when save is true. The view is handed to ResponseTransformer and may be null.
     */
    public static void update(@Nullable MvpView view, final boolean save) {
        if (!isLogin()) return;
        ApiContainer.getInstance()
                .transporterService()
                .getTransporter(MapBuilder.of("userid", getUserId()).put("work_mode", SharedPrefs.getCommon().getString("work_mode", "0")).put("scene", "taskVisibility").build())
                .compose(ResponseTransformer.create(view, false))
                .subscribe(new ResponseSubscriber<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody data) {
                        Transporter transporter = data.getContentChildAs("transporter",
                                Transporter.class);
                        // The event is posted before put(), so code that reads Transporter.get()
                        // during delivery can still see the previous profile.
                        EventBus.getDefault().post(new TransporterUpdateEvent(transporter));
                        if(save) {
                            Transporter.put(transporter);
                        }
                    }

                    @Override
                    public void onFailure(BaseException exception) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Same request as the overload, but it runs on a new thread, returns results on the main
     * thread, and always saves the result.
     */
    public static void update() {
        if (!isLogin()) return;
        ApiContainer.getInstance()
                .transporterService()
                .getTransporter(MapBuilder.of("userid", getUserId()).put("work_mode", SharedPrefs.getCommon().getString("work_mode", "0")).put("scene", "taskVisibility").build())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody data) {
                        Transporter transporter = data.getContentChildAs("transporter",
                                Transporter.class);
                        EventBus.getDefault().post(new TransporterUpdateEvent(transporter));
                        Transporter.put(transporter);
                    }

                    @Override
                    public void onFailure(BaseException exception) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });

    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getValidation_status() {
        return validation_status;
    }

    public void setValidation_status(int validation_status) {
        this.validation_status = validation_status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public boolean isOpenPush() {
        return is_open_push == 1;
    }

    public int getLimit_running_count() {
        return limit_running_count;
    }

    public void setLimit_running_count(int limit_running_count) {
        this.limit_running_count = limit_running_count;
    }

    private int limit_running_count;

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    private int grade;
    private String available_deposit_display;

    public String getAvailable_deposit_display() {
        return available_deposit_display;
    }

    public void setAvailable_deposit_display(String available_deposit_display) {
        this.available_deposit_display = available_deposit_display;
    }

    public List<Integer> getTransporter_role() {
        return transporter_role;
    }


    public void setTransporter_role(List<Integer> transporter_role) {
        this.transporter_role = transporter_role;
    }

    private List<Integer> transporter_role;

    /**
     * A settlement_method of 1 means per-order settlement and 2 means monthly. Any other value
     * makes both checks false.
     */
    public boolean isSettleByOrder() {
        return settlement_method == 1;
    }

    public boolean isSettleByMonth() {
        return settlement_method == 2;
    }

    /**
     * Income is hidden only for monthly settlement (value 2).
     */
    public boolean needHideIncome() {
        return isSettleByMonth();
    }

    /**
     * True when the role list contains the value 1. A null list gives false.
     */
    public boolean isSpecialMan() {
        return transporter_role != null && transporter_role.contains(1);
    }

    /**
     * Returns 0 when no profile is cached. A blank profile left by clear() also has id 0.
     */
    public static int getUserId() {
        return Transporter.get() != null ? Transporter.get().getId() : 0;
    }

    /**
     * Returns an empty string when no profile is cached. After clear(), it returns the phone that
     * was carried over.
     */
    public static String getUserPhone() {
        return Transporter.get() != null ? Transporter.get().getPhone() : "";

    }

    /**
     * get() is checked for null as well, since the debug login holds without a cached profile.
     */
    public static boolean isTransporterSleep() {
        return isLogin() && Transporter.get() != null && Transporter.get().isSleep();
    }

    private double available_deposit;// 可用保证金
    private String balance_display; // 余额提示语
    /**
     * Starts as an empty string rather than null, and is_deduct_amount_shown starts at 0, so the
     * amount stays hidden until the server sets the flag.
     */
    private String deduct_amount = "";
    private int is_deduct_amount_shown = 0;
    private int deduct_warning_info_type; //扣款提示类型

    public double getAvailable_deposit() {
        return available_deposit;
    }

    public void setAvailable_deposit(double available_deposit) {
        this.available_deposit = available_deposit;
    }

    public String getBalance_display() {
        return balance_display;
    }

    public void setBalance_display(String balance_display) {
        this.balance_display = balance_display;
    }

    public String getDeduct_amount() {
        return deduct_amount;
    }

    public void setDeduct_amount(String deduct_amount) {
        this.deduct_amount = deduct_amount;
    }

    public int getIs_deduct_amount_shown() {
        return is_deduct_amount_shown;
    }

    public void setIs_deduct_amount_shown(int is_deduct_amount_shown) {
        this.is_deduct_amount_shown = is_deduct_amount_shown;
    }

    public int getDeduct_warning_info_type() {
        return deduct_warning_info_type;
    }

    public void setDeduct_warning_info_type(int deduct_warning_info_type) {
        this.deduct_warning_info_type = deduct_warning_info_type;
    }

    /**
     * Only the value 1 shows the deduct amount. The default 0, and any other value, hides it.
     */
    public boolean isShowDeductAmount() {
        return is_deduct_amount_shown == 1;
    }

    /** The warning's title and detail lines for the courier's deduct warning type. */
    public String[] theDeductDescByType() {
        return com.velvafen.mobile.android.utils.DadaConfigUtil.getDeductDescByType(deduct_warning_info_type);
    }
}
