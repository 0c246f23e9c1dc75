/*
 * Presenter for an order-filter screen. loadPrefs fetches the order-preference and transport lists
 * for the logged-in transporter, shows the preferences and works out the selected transport id.
 * selectOrderPref and selectOrderListener both go through the same prefsUpdate call, which always
 * sends all three settings (preference id, selectTrafficId, isMonitorOrder), so each change
 * carries the others' current values with it. lastPreferId and lastIsMonitorOrder hold the last
 * values the server accepted, and a request is skipped when the new value equals them. attachView
 * sets isMonitorOrder from the stored transporter, and that value goes out with every preference
 * update.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.support.v4.content.LocalBroadcastManager;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.pojo.OrderPref;
import com.velvafen.mobile.android.pojo.OrderTraffic;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.TransporterPrefs;
import com.velvafen.mobile.android.rxserver.BaseSubscriber;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Toasts;

import java.util.Iterator;
import java.util.List;

public class OrderFilterPresenter extends BasePresenter<OrderFilterView> {
// ------------------------------------------------------------------------
// 成员变量
// ------------------------------------------------------------------------
    int lastPreferId = -1;      //上一次选中订单偏好的id
    /**
     * Stays 0 until loadPrefs succeeds or updateTrafficId runs, and is sent as-is in every
     * prefsUpdate.
     */
    int selectTrafficId;        //选中的交通工具id
    List<OrderPref> orderPrefs;         //订单偏好的list
    List<OrderTraffic> traffics;        //交通工具的list
    int isMonitorOrder;                //是否打开订单监听功能
    /**
     * Starts at -1, which matches neither 0 nor 1, so the first switch toggle always sends a
     * request.
     */
    int lastIsMonitorOrder = -1;   //表示之前是否有收听功能

    private LocalBroadcastManager manage;
    private IAssignUtils assignUtils;
    private IDadaApiV1 dadaApiV1;
    private IDadaApiV2 dadaApiV2;
// ------------------------------------------------------------------------
// 初始化
// ------------------------------------------------------------------------


    public OrderFilterPresenter(IAssignUtils assignUtils, IDadaApiV1 dadaApiV1, IDadaApiV2 dadaApiV2) {
        this.assignUtils = assignUtils;
        this.dadaApiV1 = dadaApiV1;
        this.dadaApiV2 = dadaApiV2;
    }

// ------------------------------------------------------------------------
// 内部方法
// ------------------------------------------------------------------------

    final int getSelectedTrafficId() {
        // If the list has entries but none is selected, the text is cleared and the first entry's
        // id is used; with no entries, -1 is returned and the text is left alone.
        if (!Arrays.isEmpty(traffics)) {
            for (OrderTraffic traffic : traffics) {
                if (traffic.isSelected()) {
                    getView().refreshTrafficText(traffic.getDesc());
                    return traffic.getId();
                }
            }
            getView().refreshTrafficText("");
            return traffics.get(0).getId();
        } else {
            return -1;
        }
    }

    /**
     * 更新选择的选中的工具id
     *
     * @param traffic 传递进来的工具对象
     */
    public void updateTrafficId(OrderTraffic traffic) {
        // Only local state changes here, with no server call; the new id reaches the server with
        // the next prefsUpdate. The loop has no empty check, so traffics must already be loaded.
        getView().refreshTrafficText(traffic.getDesc());
        selectTrafficId = traffic.getId();
        /**
         * 在刷新选中id的同时，更新存放的id和显示状态
         */

        for (OrderTraffic orderTraffic : traffics) {
            if (orderTraffic.getId() == selectTrafficId) {
                orderTraffic.setShowStatus(1);
            } else {
                orderTraffic.setShowStatus(0);
            }
        }
    }

    /**
     * 调取监听其它订单接口
     */
    public void selectOrderListener(boolean isOpen) {
        if (!Transporter.isLogin()) {
            Toasts.shortToast("您当前未登录");
            return;
        }
        //直接获取当前的偏好id值即可
        final int prefId = getSelectedOrderPrefId(isOpen);
        isMonitorOrder = isOpen ? 1 : 0;
        // Skips the request when the value equals the last one the server accepted.
        if (lastIsMonitorOrder == isMonitorOrder) return;
        // isMonitorOrder is assigned before the call, so onSuccess reads the new value. On failure
        // it keeps the new value while lastIsMonitorOrder keeps the old one, so toggling to the
        // same value again still sends a request.
        dadaApiV2.prefsUpdate(Transporter.get().getId(), prefId, selectTrafficId, isMonitorOrder)
                .sendTo(new BaseSubscriber<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        //如果修改更改了订单监听功能，则通知列表刷新
                        Container.getPreference().edit().putBoolean("order_listener_changed", true).apply();
                        //单例里也要更新一下
                        Transporter.get().setIs_monitor_order(isMonitorOrder);
                        // Recorded only after success, so a failed request never blocks a retry.
                        lastIsMonitorOrder = isMonitorOrder;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        super.onFailure(e);
                    }
                }, false);
    }


    public void selectOrderPref(final int preferId) {
        if (!Transporter.isLogin()) {
            Toasts.shortToast("您当前未登录");
            return;
        }
        // lastPreferId starts at -1 and is only set on success, so the first tap sends even if it
        // hits the preference already shown as selected.
        if (preferId == lastPreferId) return;
        dadaApiV2.prefsUpdate(Transporter.get().getId(), preferId, selectTrafficId, isMonitorOrder)
                .sendTo(new BaseSubscriber<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // showStatus flags change only once the server accepts; until then the
                        // list keeps its earlier state.
                        setSelectedOrderPref(preferId);
                        //刷新适配器
                        getView().showPrefs(orderPrefs);
                        lastPreferId = preferId;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Showing the unchanged list again makes the view return to the previous
                        // selection after the request fails.
                        super.onError(e);

                        //弹回的时候适配器也要刷新
                        getView().showPrefs(orderPrefs);
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        super.onFailure(e);
                        getView().showPrefs(orderPrefs);
                    }
            }, false);
    }


    /**
     * 根据偏好id值判断当前的订单偏好是否是选中的那一个
     *
     * @return 返回当前选中的订单偏好的id值
     */
    public int getSelectedOrderPrefId(boolean isOpen) {
        if (!Arrays.isEmpty(orderPrefs)) {
            for (OrderPref pref : orderPrefs) {
                if (pref.isSelected()) {
                    return pref.getId();
                }
            }
            return orderPrefs.get(0).getId();
        } else {
            return 1;
        }

    }

    final void setSelectedOrderPref(int prefId) {
        if (!Arrays.isEmpty(orderPrefs)) {
            for (OrderPref pref : orderPrefs) {
                if (pref.getId() == prefId) {
                    pref.setShowStatus(1);
                } else {
                    pref.setShowStatus(0);
                }
            }
        }
    }

// ------------------------------------------------------------------------
// 对外方法
// ------------------------------------------------------------------------
    public void loadPrefs() {
        if (!Transporter.isLogin()) {
            return;
        }
        // A city id of 0 or more from PhoneInfo is used first; a negative one, such as -1, falls
        // back to the transporter's own city id.
        dadaApiV1.prefsInfo(Transporter.get().getId(), PhoneInfo.cityId >= 0 ? PhoneInfo.cityId : Transporter.get().getCity_id())
                .sendTo(new BaseSubscriber<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        TransporterPrefs prefs = responseBody.getContentAs(TransporterPrefs.class);
                        // Both lists are replaced whole, which drops any showStatus changes made
                        // earlier.
                        orderPrefs = prefs.getOrderPerference();
                        traffics = prefs.getOrderTransportation();

                        getView().showPrefs(orderPrefs);
                        // This runs after showPrefs because getSelectedTrafficId also refreshes
                        // the transport text on the view.
                        selectTrafficId = getSelectedTrafficId();
                    }
                }, false);
    }

    public String getTraffics() {
        // Serializes the list as it stands, including showStatus flags set by updateTrafficId.
        return JsonSerializer.toJson(traffics);
    }

    public int getIsMonitorOrder() {
        return isMonitorOrder;
    }
// ------------------------------------------------------------------------
// 实现回调
// ------------------------------------------------------------------------

    @Override
    public void attachView(OrderFilterView orderFilterView) {
        super.attachView(orderFilterView);   //父类的方法
        if(Transporter.isLogin()) {
            // The listener switch and isMonitorOrder are both set from the transporter's
            // stored value.
            isMonitorOrder = Transporter.get().getIs_monitor_order();
            getView().showIsOpenListener(Transporter.get().getIs_monitor_order());
        }
    }
}
