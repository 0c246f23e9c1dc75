/*
 * Screen that shows a courier's order preferences and sends changes back to the server. Once
 * injected and registered on the event bus, it fetches the preferences through IDadaApiV2 and
 * keeps four option lists plus a multi-order flag. showPrefs turns each list's selected item into
 * a row label. Row taps open detail screens that are handed the matching list. Choices made there
 * come back as UpdateOrderFilterEvent, and the multi-order switch writes straight through
 * IDadaApiV3, keeping the flag in step with the server.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.GetPromptInfoEvent;
import com.velvafen.mobile.android.event.UpdateOrderFilterEvent;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.OrderFilterPrefs;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.delivery.view.GroupCell;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.Arrays;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/orderFilterSetting/activity")
public class ActivityNewOrderFilterSetting extends BaseToolbarActivity {

    /**
     * Both API fields are null until getActivityComponent().inject runs in onCreate.
     */
    IDadaApiV2 iDadaApiV2;
    IDadaApiV3 iDadaApiV3;

    @BindView(R.id.tv_order_filter_work_mode)
    TextView tvOrderFilterWorkMode;
    @BindView(R.id.gc_order_filter_work_mode)
    GroupCell gcOrderFilterWorkMode;
    @BindView(R.id.tv_order_filter_vehicle)
    TextView tvOrderFilterVehicle;
    @BindView(R.id.gc_order_filter_vehicle)
    GroupCell gcOrderFilterVehicle;
    @BindView(R.id.tv_order_filter_distance_pref)
    TextView tvOrderFilterDistancePref;
    @BindView(R.id.gc_order_filter_distance_pref)
    GroupCell gcOrderFilterDistancePref;
    @BindView(R.id.sc_order_filter_recommend_more)
    SwitchCompat scOrderFilterRecommendMore;
    @BindView(R.id.gc_order_filter_recommend_more)
    GroupCell gcOrderFilterRecommendMore;
    @BindView(R.id.tv_order_filter_listen_remind)
    TextView tvOrderFilterListenRemind;
    @BindView(R.id.gc_order_filter_listen_remind)
    GroupCell gcOrderFilterListenRemind;

    /**
     * Each list holds every option for one setting, with the chosen one flagged. They stay null
     * until the first load succeeds.
     */
    List<OrderSettingItem> workModeList;
    List<OrderSettingItem> vehicleList;
    List<OrderSettingItem> distancePrefList;
    List<OrderSettingItem> listenRemindList;
    /**
     * Only the value 1 counts as on. Any other value, such as the 0 written when switching off,
     * leaves the switch unchecked.
     */
    int recommendMore;//是否接多单

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_order_filter_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before loadPrefs, which calls iDadaApiV2 and would otherwise meet a
        // null field.
        getActivityComponent().inject(this);
        setTitle(R.string.order_setting);
        // Registration has to be in place before a detail screen posts UpdateOrderFilterEvent, or
        // the choice would not reach updateOrderFilter.
        eventBus.register(this);
        loadPrefs();
    }

    private void loadPrefs() {
        // When no courier is logged in, no request is sent, the lists stay null and the labels
        // keep whatever the layout gives them.
        if (Transporter.isLogin()) {
            iDadaApiV2.getOrderPreferenceInfo(Transporter.get().getId())
                    .compose(RxSchedulers.io_main(this, true))
                    .as(bindAutoDisposable())
                    .subscribe(new ProgressSubscriber<ResponseBody>(this) {

                        @Override
                        public void onSuccess(ResponseBody content) {
                            // A successful response replaces all four lists and the flag together,
                            // then redraws every row from them.
                            OrderFilterPrefs prefs = content.getContentAs(OrderFilterPrefs.class);
                            workModeList = prefs.getWork_mode();
                            vehicleList = prefs.getTransporter_transportation();
                            distancePrefList = prefs.getDistance_preference();
                            listenRemindList = prefs.getListen_order_price();
                            recommendMore = prefs.getMore_recommendation();
                            showPrefs();
                        }
                    });
        }
    }

    /**
     * A row whose list is null, empty or has nothing selected gets an empty label rather than
     * keeping an older one.
     */
    final void showPrefs() {
        OrderSettingItem workMode = getOrderFilterItem(workModeList);
        OrderSettingItem distancePref = getOrderFilterItem(distancePrefList);
        OrderSettingItem listenRemind = getOrderFilterItem(listenRemindList);
        OrderSettingItem vehicle = getOrderFilterItem(vehicleList);
        //工作模式
        if (workMode != null) {
            tvOrderFilterWorkMode.setText(workMode.getName());
        } else {
            tvOrderFilterWorkMode.setText("");
        }
        //距离偏好
        if (distancePref != null) {
            tvOrderFilterDistancePref.setText(distancePref.getName());
        } else {
            tvOrderFilterDistancePref.setText("");
        }
        if (listenRemind != null) {
            tvOrderFilterListenRemind.setText(listenRemind.getName());
        } else {
            tvOrderFilterListenRemind.setText("");
        }
        //交通运力
        if (vehicle != null) {
            tvOrderFilterVehicle.setText(vehicle.getName());
        } else {
            tvOrderFilterVehicle.setText("");
        }
        //是否接多单
        scOrderFilterRecommendMore.setChecked(recommendMore == 1);
    }

    /**
     * Returns the first item whose isSelected is true, so if two are flagged the earlier one wins.
     * It returns null for a null or empty list or when none is selected.
     */
    private OrderSettingItem getOrderFilterItem(List<OrderSettingItem> list) {
        if (!Arrays.isEmpty(list)) {
            for (OrderSettingItem item : list) {
                if (item.isSelected()) {
                    return item;
                }
            }
        }
        return null;
    }


    @OnClick({R.id.gc_order_filter_work_mode, R.id.gc_order_filter_vehicle,
            R.id.gc_order_filter_distance_pref, R.id.sc_order_filter_recommend_more, R.id.gc_order_filter_listen_remind})
    public void onViewClicked(View view) {
        // Work mode, distance and price reminder share one detail screen told apart by mode 1, 2
        // or 3. Vehicles go to their own screen.
        switch (view.getId()) {
            case R.id.gc_order_filter_work_mode: {
                jumpToSettingDetails(1, workModeList);
                break;
            }
            case R.id.gc_order_filter_vehicle: {
                jumpToVehicles();
                break;
            }
            case R.id.gc_order_filter_distance_pref: {
                jumpToSettingDetails(2, distancePrefList);
                break;
            }
            // SwitchCompat is a CompoundButton, so it has already flipped its own checked state by
            // the time this click handler runs.
            case R.id.sc_order_filter_recommend_more: {
                updateRecommendPref();
                break;
            }
            case R.id.gc_order_filter_listen_remind: {
                jumpToSettingDetails(3, listenRemindList);
                break;
            }
        }
    }

    /**
     * The list is handed over as it stands; when nothing has loaded yet it is null.
     */
    private void jumpToSettingDetails(int mode, List<OrderSettingItem> list) {
        startActivity(ActivityOrderFilterSettingDetails.getLaunchIntent(getActivity(), mode, list));
    }

    private void jumpToVehicles() {
        startActivity(ActivityNewChooseTraffic.createIntent(getActivity(), vehicleList));
    }

    /**
     * 更新是否接多单
     */
    private void updateRecommendPref() {
        // Sends the opposite of the stored flag, not the switch's current state. For example, with
        // recommendMore 1, old is 1, i becomes 0, and "0" is sent under the key
        // more_recommendation.
        int old = recommendMore;
        final int i = old == 1 ? 0 : 1;
        iDadaApiV3.updateOrderPreference(Transporter.get().getId(), "more_recommendation", String.valueOf(i))
                .compose(RxSchedulers.io_main(this, true))
                .as(bindAutoDisposable())
                .subscribe(new ProgressSubscriber<ResponseBody>(this) {

                    @Override
                    public void onFailure(BaseException exception) {
                        super.onFailure(exception);
                        // recommendMore is unchanged on failure, so this sets the switch back from
                        // its self-toggled state. In the example above it returns to checked.
                        scOrderFilterRecommendMore.setChecked(recommendMore == 1);
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // The stored flag only changes once the server accepts it, so a failed
                        // request never leaves it out of step.
                        recommendMore = i;
                        scOrderFilterRecommendMore.setChecked(recommendMore == 1);
                        // Posted only on success, so other listeners refresh after a real change.
                        eventBus.post(new GetPromptInfoEvent());
                    }
                });
    }

    /**
     * Runs on the main thread because it writes to TextViews. The mode number decides which list
     * and label change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOrderFilter(UpdateOrderFilterEvent event) {
        OrderSettingItem item = event.getItem();
        switch (event.getMode()) {
            case 1: {
                resetOrderStatus(workModeList, item);
                tvOrderFilterWorkMode.setText(item.getName());
                break;
            }
            case 2: {
                resetOrderStatus(distancePrefList, item);
                tvOrderFilterDistancePref.setText(item.getName());
                break;
            }
            case 3: {
                resetOrderStatus(listenRemindList, item);
                tvOrderFilterListenRemind.setText(item.getName());
                break;
            }
            // Mode 5 is the vehicle list. Modes 1 to 3 match the numbers passed to
            // jumpToSettingDetails, and any other mode changes nothing here.
            case 5: {
                resetOrderStatus(vehicleList, item);
                tvOrderFilterVehicle.setText(item.getName());
                break;
            }
            default: {
                break;
            }
        }

        // Sent for every event, including modes that matched no case.
        eventBus.post(new GetPromptInfoEvent());
    }

    /**
     * Items are matched by value, not by reference, so the event may carry a copy. Every other
     * item is set to show status 0. An empty or null list is left as it is, and getValue must not
     * be null for any item in the list.
     */
    private void resetOrderStatus(List<OrderSettingItem> list, OrderSettingItem item) {
        if (!Arrays.isEmpty(list)) {
            for (OrderSettingItem orderFilterItem : list) {
                if (orderFilterItem.getValue().equals(item.getValue())) {
                    orderFilterItem.setShowStatus(1);
                } else {
                    orderFilterItem.setShowStatus(0);
                }
            }
        }
    }

}
