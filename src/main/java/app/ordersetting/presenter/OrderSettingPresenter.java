/*
 * Loads the settings page in one request and keeps the dispatch, listen-price and distance option
 * lists, the switch values and the back-haul order in fields. It then pushes names, modes and
 * switches to the view. Each switch change sends one key and a "1" or "0" value through
 * orderSettingRepo. A failure or error tells the view to restore the earlier state, and an error
 * also posts UpdateOrderSettingEvent. This presenter receives that event on the main thread: it
 * updates the matching list's selection and label, clears the stored last-show time and posts
 * GetPromptInfoEvent. The presenter registers with EventBus when built and unregisters in
 * onDestroy.
 */
package app.ordersetting.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.EmptyBtnEvent;
import com.velvafen.mobile.delivery.event.GetPromptInfoEvent;
import com.velvafen.mobile.delivery.event.RefreshAutoOrderEvent;
import com.velvafen.mobile.delivery.event.UpdateOrderSettingEvent;
import com.velvafen.mobile.delivery.pojo.BackOrderBean;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.ordersetting.UpdateOrderSettingSwitchResult;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingPrefs;

import java.util.ArrayList;
import java.util.List;

import app.common.permission.AutoOrderHelper;
import app.delivery.api.OrderActionApi;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.ordersetting.view.OrderDispatchView;
import app.util3.CollectionUtils;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;
import app.util3.StringUtils;

import app.base.mvp.BasePresenter;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderSettingPresenter extends BasePresenter<OrderDispatchView> {
    /**
     * Taken from the application's config store in the constructor; every switch update goes
     * through it.
     */
    public OrderActionApi orderSettingRepo;
    /**
     * Set in loadOrderSettings, null when the loaded position text is empty, and replaced by any
     * non-null bean passed to handleBackOrderResult.
     */
    public BackOrderBean backOrder;
    public String businessDevelopment;
    public List<OrderSettingItem> dispatchItems;
    public List<OrderSettingItem> listenPriceItems;
    public List<OrderSettingItem> distanceItems;
    /**
     * 1 means on; toggleBackHaulSwitch changes it only after the server accepts the change.
     */
    public int backHaulSwitch;
    /**
     * Kept as loaded and shown through showModeView; updateMoreVipAssign never writes it back.
     */
    public int moreVipAssignSwitch;
    public String acceptAuthorityLink;

    public OrderSettingPresenter() {
        super();
        orderSettingRepo = DadaApplication.getInstance().getConfigStore();
        EventBus.getDefault().register(this);
    }

    public void clearLastShowTime() {
        SharedPrefs.getInstance().remove("last_show_order_filter_time");
    }

    public String getAcceptAuthorityLink() {
        return acceptAuthorityLink;
    }

    public BackOrderBean getBackOrder() {
        return backOrder;
    }

    public String getBusinessDevelopment() {
        return this.businessDevelopment;
    }

    /**
     * The type codes match the event modes handled below: 2 for dispatch, 3 for listen price, 5
     * for distance. The three known codes return the stored list itself, or null before loading,
     * and any other code gets a fresh empty list.
     */
    public List<OrderSettingItem> getItemsByType(int type) {
        switch (type) {
            case 2:
                return dispatchItems;
            case 3:
                return listenPriceItems;
            case 5:
                return distanceItems;
            default:
                return new ArrayList<>();
        }
    }

    /**
     * Returns null for a null or empty list, the first selected item's name if there is one, and
     * an empty string when none is selected. This lets a caller tell a missing list from one with
     * no selection.
     */
    public final String findSelectedName(List<OrderSettingItem> items) {
        if (CollectionUtils.isEmpty(items)) {
            return null;
        }

        for (OrderSettingItem item : items) {
            if (item.isSelected()) {
                return item.getName();
            }
        }

        return "";
    }

    @SuppressLint("CheckResult")
    public void loadOrderSettings() {
        ApiContainer.getInstance().getDeliveryApi().getOrderSettings(null).compose(RxHelper.<ResponseBody>retryAndShowDialog(getView(), true))
                .as(getView().<ResponseBody>bindAutoDisposable()).subscribeWith(new LegacyProgressSubscriber<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // Every field is assigned before pushSelectedNames and
                        // handleBackOrderResult run, because both read them; calling those earlier
                        // would use values from the previous load.
                        OrderSettingPrefs orderSettingPrefs = responseBody.getContentAs(OrderSettingPrefs.class);
                        businessDevelopment = orderSettingPrefs.getBusiness_development();
                        dispatchItems = orderSettingPrefs.getTransporter_transportation();
                        listenPriceItems = orderSettingPrefs.getListen_order_price();
                        getView().showDispatch(orderSettingPrefs.getTransporter_dispatch());
                        getView().showDispatchLimit(orderSettingPrefs.getTransporter_dispatch_limit());
                        distanceItems = orderSettingPrefs.getBack_haul_order_distance();
                        String orderJson = orderSettingPrefs.getBack_haul_order_position();
                        backHaulSwitch = orderSettingPrefs.getBack_haul_order_switch();
                        moreVipAssignSwitch = orderSettingPrefs.getMore_vip_assign_switch();
                        // An empty position string gives no bean, so backOrder is cleared and
                        // handleBackOrderResult shows no address.
                        BackOrderBean orderBean = TextUtils.isEmpty(orderJson) ? null
                                : JSON.parseObject(orderJson, BackOrderBean.class);
                        backOrder = orderBean;
                        acceptAuthorityLink = orderSettingPrefs.getOrder_accept_authority_link();
                        pushSelectedNames();
                        showModeView(moreVipAssignSwitch);
                        handleBackOrderResult(backHaulSwitch, orderBean, distanceItems);
                    }
                });
    }

    public final void handleBackOrderResult(int code, BackOrderBean orderBean, List<OrderSettingItem> backHaulOrderDistance) {
        // A code of -1 shows only the error; 1 turns back-haul on and any other value turns it
        // off. For example, code 0 with a bean whose range is "3" hides loading and disables the
        // switch. It still shows the address and marks the distance item whose value is "3".
        if (code == -1) {
            getView().showOrderBackError();
        } else {
            getView().hideLoading();
            boolean isOpen = code == 1;
            getView().setBackHaulEnabled(isOpen);
            if (orderBean != null) {
                this.backOrder = orderBean;
                getView().showBackOrder(orderBean.getAddress(), orderBean.getRangeDesc());
                updateItemSelection(backHaulOrderDistance, orderBean.getRange());
            }
        }
    }

    /**
     * Treats the event's bean as an open back-haul order and reuses the stored distance list to
     * mark the range.
     */
    public final void applyBackOrder(BackOrderBean backOrderBean) {
        handleBackOrderResult(1, backOrderBean, distanceItems);
    }

    public final void showModeView(int moreVipAssignSwitch) {
        getView().showMode(moreVipAssignSwitch);
    }

    // show status 1 marks the item matching the value, 0 the rest
    public final void updateItemSelection(List<OrderSettingItem> backHaulOrderDistance, String data) {
        // For values "1", "3", "5" and data "3", only the middle item gets status 1. A null or
        // empty list is left alone. Items are changed in place, so the lists held in the fields
        // see the result.
        if (CollectionUtils.isEmpty(backHaulOrderDistance)) {
            return;
        }

        for (OrderSettingItem item : backHaulOrderDistance) {
            if (item.getValue().equals(data)) {
                item.setShowStatus(1);
            } else {
                item.setShowStatus(0);
            }
        }
    }

    public void updateDispatchSwitch(final boolean enabled) {
        // The value is the state being requested, so on failure the view gets !enabled, the state
        // before the tap.
        final String dispatchSwitch = enabled ? "1" : "0";
        orderSettingRepo.fetchPaymentInfo(Transporter.getUserId(),
                "transporter_dispatch", dispatchSwitch, false)
                .showProgress(false)
                .subscribe(getView(), new DadaProgressSubscriber<JSONObject>(getView()) {
                    @Override
                    public void onDadaFailure(ApiResponse failBody) {
                        super.onDadaFailure(failBody);
                        getView().setDispatchSwitch(false, !enabled);
                    }

                    @Override
                    public void onDadaError(Throwable exception) {
                        super.onDadaError(exception);
                        getView().setDispatchSwitch(false, !enabled);
                        EventBus.getDefault().post(new UpdateOrderSettingEvent());
                    }

                    @Override
                    public void onDadaSuccess(JSONObject data) {
                        UpdateOrderSettingSwitchResult result = JsonUtil2.parseObject(data.toJSONString(), UpdateOrderSettingSwitchResult.class);
                        // code 2: an agreement has to be accepted first, code 1: switch updated
                        if (result.getCode() == 2) {
                            // Code 2 opens the agreement only when a URL is present. Without a
                            // URL, and for codes other than 1 and 2, the view's switch is left as
                            // it is.
                            if (result.getAgreementInfo() != null && !StringUtils.isEmpty(result.getAgreementInfo().getAgreementUrl())) {
                                getView().showAgreementDialog(result.getAgreementInfo().getAgreementUrl());
                            }
                        } else if (result.getCode() == 1) {
                            // Stores the requested value in a static field on AutoOrderHelper, so
                            // it is already set when the three events below are posted.
                            AutoOrderHelper.dialogType=dispatchSwitch;
                            getView().setDispatchSwitch(true, enabled);
                            EventBus.getDefault().post(new RefreshAutoOrderEvent(enabled));
                            EventBus.getDefault().post(new EmptyBtnEvent());
                            EventBus.getDefault().post(new GetPromptInfoEvent());
                        }
                    }
                });
    }

    public void toggleBackHaulSwitch() {
        // Computed from the stored value, not from the view: 1 becomes 0, and 0 or any other value
        // becomes 1.
        final int nextValue = backHaulSwitch == 1 ? 0 : 1;
        orderSettingRepo.fetchPaymentInfo(Transporter.getUserId(), "back_haul_order_switch", String.valueOf(nextValue), false)
                .showProgress(false)
                .subscribe(getView(), new DadaProgressSubscriber<JSONObject>(getView()) {
                    @Override
                    public void onDadaFailure(ApiResponse failBody) {
                        super.onDadaFailure(failBody);
                        // backHaulSwitch still holds the old value here, so the view is reset to
                        // the state before the request.
                        getView().setBackHaulSwitch(false, backHaulSwitch == 1);
                    }

                    @Override
                    public void onDadaError(Throwable exception) {
                        super.onDadaError(exception);
                        getView().setBackHaulSwitch(false, backHaulSwitch == 1);
                        EventBus.getDefault().post(new UpdateOrderSettingEvent());
                    }

                    @Override
                    public void onDadaSuccess(JSONObject data) {
                        // Updated only on success, so a later toggle starts from the last value
                        // the server accepted.
                        backHaulSwitch = nextValue;
                        getView().setBackHaulSwitch(true, backHaulSwitch == 1);
                    }

                });
    }

    public void updateMoreVipAssign(final boolean enabled) {
        // This local string shadows the moreVipAssignSwitch field, which the method leaves
        // unchanged.
        final String moreVipAssignSwitch = enabled ? "1" : "0";
        orderSettingRepo.fetchPaymentInfo(Transporter.getUserId(),
                "more_vip_assign_switch", moreVipAssignSwitch, false)
                .showProgress(false)
                .subscribe(getView(), new DadaProgressSubscriber<JSONObject>(getView()) {
                    @Override
                    public void onDadaFailure(ApiResponse failBody) {
                        super.onDadaFailure(failBody);
                        getView().setVipAssignSwitch(!enabled);
                    }

                    @Override
                    public void onDadaError(Throwable e) {
                        super.onDadaError(e);
                        getView().setVipAssignSwitch(!enabled);
                        EventBus.getDefault().post(new UpdateOrderSettingEvent());

                    }

                    @Override
                    public void onDadaSuccess(JSONObject data) {
                        UpdateOrderSettingSwitchResult result = JsonUtil2.parseObject(data.toJSONString(), UpdateOrderSettingSwitchResult.class);
                        // Uses the same result codes as the dispatch switch: 2 may open the
                        // agreement and 1 confirms. Unlike dispatch, no auto-order events are
                        // posted.
                        if (result.getCode() == 2) {
                            if (result.getAgreementInfo() != null && !StringUtils.isEmpty(result.getAgreementInfo().getAgreementUrl())) {
                                getView().showAgreementDialog(result.getAgreementInfo().getAgreementUrl());
                            }
                        } else if (result.getCode() == 1) {
                            getView().setVipAssignSwitch(enabled);
                            EventBus.getDefault().post(new GetPromptInfoEvent());
                        }
                    }

                });
    }

    /**
     * Reads the fields, so it gives real names only after loadOrderSettings has filled them. An
     * empty name means no item is selected, and null means the list is missing.
     */
    public final void pushSelectedNames() {
        String transportCategory = findSelectedName(dispatchItems);
        String listenCategory = findSelectedName(listenPriceItems);
        getView().showSettingNames(businessDevelopment, transportCategory, listenCategory);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateOrderSettingEvent(UpdateOrderSettingEvent event) {
        // A zero or negative mode resets the view and skips the switch below, but still clears the
        // stored time and posts the prompt event.
        if (event.getMode() <= 0) {
            getView().resetView();
            clearLastShowTime();
            EventBus.getDefault().post(new GetPromptInfoEvent());
            return;
        }

        // Modes 2 and 3 mark the chosen value in their list and relabel it, 4 applies the event's
        // back-haul bean, and 6 resets the view. Any other positive mode goes straight to the
        // steps below.
        switch (event.getMode()) {
            case 2:
                updateItemSelection(dispatchItems, event.getItem().getValue());
                getView().showDispatchName(event.getItem().getName());
                break;
            case 3:
                updateItemSelection(listenPriceItems, event.getItem().getValue());
                getView().showListenPriceName(event.getItem().getName());
                break;
            case 4:
                applyBackOrder(event.getOrderBean());
                break;
            case 6:
                getView().resetView();
                break;
        }

        // Every positive mode ends here, so the stored last-show time is removed and prompt info
        // is requested after any change.
        clearLastShowTime();
        EventBus.getDefault().post(new GetPromptInfoEvent());
    }

    @Override
    public void onDestroy() {
        // Ends the registration made in the constructor, so later setting events are no longer
        // delivered to this presenter.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
