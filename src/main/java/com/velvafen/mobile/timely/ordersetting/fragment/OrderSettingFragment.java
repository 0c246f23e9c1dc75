/*
 * Shows and edits a courier's order-acceptance settings as rows and switches, driven by an
 * OrderSettingPresenter that this fragment creates and attaches in injectMethod. onViewCreated
 * installs touch listeners on the switches and calls loadOrderSettings. The results come back
 * through the OrderDispatchView callbacks, which set row texts, visibility and switch states. Most
 * row clicks log an event through AppLogSender and open a detail screen with the presenter's items
 * of a given type. The exclusive-order and auto pick-up switches never toggle themselves, and the
 * back-order switch uses the shared backOrderTouched flag to tell user toggles from programmatic
 * setChecked calls.
 */
package com.velvafen.mobile.timely.ordersetting.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.pojo.v2.OrderDispatch;
import com.velvafen.mobile.delivery.pojo.v2.OrderDispatchLimit;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.delivery.view.GroupCell;
import com.velvafen.mobile.timely.ordersetting.ActivityBackOrderSetting;
import com.velvafen.mobile.timely.ordersetting.ActivityNewChooseTraffic;
import com.velvafen.mobile.timely.ordersetting.ActivityOrderSettingDetails;

import java.util.List;

import app.ordersetting.presenter.OrderSettingPresenter;
import app.ordersetting.view.OrderDispatchView;
import app.navigation.RouteNavigator;
import app.util3.EventParams;
import app.util3.ViewUtils;
import app.core.click.ClickGuard;
import app.base.fragment.BaseFragment;
import web.urls.WebUrls;

public class OrderSettingFragment extends BaseFragment implements OrderDispatchView {
    @BindView(R.id.ll_business)
    public View llBusiness;// 业务发展
    @BindView(R.id.gc_vehicle)
    public GroupCell gcVehicle;//运力
    @BindView(R.id.gc_listen_order)
    public GroupCell gcListenOrder;//接单时段
    @BindView(R.id.tv_listen_order)
    public TextView tvListenOrder;//接单提示
    @BindView(R.id.sc_more_exclusive_order)
    public SwitchCompat scMoreExclusiveOrder;//更多专享订单
    @BindView(R.id.ll_more_exclusive_switch)
    public LinearLayout llMoreExclusiveSwitch;// 更多专享订单切换

    @BindView(R.id.ll_back_order_setting)
    public LinearLayout llBackOrderSetting; //回程单设置
    @BindView(R.id.gc_back_order_setting)
    public GroupCell gcBackOrder;//回程单设置
    @BindView(R.id.sc_back_order_setting)
    public SwitchCompat scBackOrderSetting;//回程单开关
    @BindView(R.id.ll_back_order_address)
    public View llBackOrderAddress;
    @BindView(R.id.tv_back_order_address)
    public TextView tvBackOrderAddress;
    @BindView(R.id.tv_back_order_range)
    public TextView tvBackOrderRange; //回程单范围
    @BindView(R.id.v_middle_line)
    public View vMiddleLine; //间隔线
    @BindView(R.id.gc_accept_order_permission)
    public GroupCell gcAcceptOrderPermission;//接单权限

    @BindView(R.id.ll_auto_pick_up_orders)
    public View llAutoPickUpOrders; //自动抢单
    @BindView(R.id.tv_pick_up_orders)
    public TextView tvPickUpOrders; //自动抢单说明
    @BindView(R.id.sc_auto_pick_up_orders)
    public SwitchCompat scAutoPickUpOrders;//自动抢单开关

    @BindView(R.id.gc_dispatch_count_order)
    public GroupCell gcDispatchCountOrder; //抢单数量限制
    @BindView(R.id.tv_dispatch_count_order)
    public TextView tvDispatchCountOrder;  //抢单数量限制说明

    @BindView(R.id.tv_close)
    public TextView tvClose;
    /**
     * True only from a finger release on the back-order switch until the checked change it causes
     * has been handled; onBackOrderCheckedChanged forwards to the presenter only while it is set.
     * Every programmatic setChecked on that switch clears it first, so those changes are logged
     * but not sent back to the presenter.
     */
    public boolean backOrderTouched;
    /**
     * onViewCreated and every handler dereference this, so injectMethod must have run before the
     * view is used.
     */
    public OrderSettingPresenter presenter;

    @Override
    public void injectMethod() {
        presenter = new OrderSettingPresenter();
        // Gives the presenter this fragment as the target of the callbacks below; onDestroyView
        // undoes it with detachView.
        presenter.attachView(this);
    }

    /**
     * 业务发展
     */
    @OnClick(R.id.ll_business)
    public void onBusinessClick() {
        // llBusiness is bound as a plain View, so the two casts throw if the layout element is not
        // a GroupCell; catching here keeps a logging failure from stopping the page from opening.
        try {
            EventParams params = EventParams.
                    of("title", ((GroupCell) llBusiness).getText())
                    .put("result", ((GroupCell) llBusiness).getTextEnd());
            // Every settings row logs under the same event id, told apart by the title parameter
            // and carrying the row's current end text as the result.
            AppLogSender.setRealTimeLog("1006151", params.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(ActivityWebView.createIntent(getActivity(), presenter.getBusinessDevelopment()));
    }

    /**
     * 接单运力设置
     */
    @OnClick(R.id.gc_vehicle)
    public void onVehicleClick() {
        EventParams params = EventParams.
                of("title", gcVehicle.getText())
                .put("result", gcVehicle.getTextEnd());
        AppLogSender.setRealTimeLog("1006151", params.build());
        // The presenter's items of type 2 are passed to the traffic chooser as they are.
        startActivity(ActivityNewChooseTraffic.createIntent(getActivity(),
                presenter.getItemsByType(2)));
    }

    /**
     * 接单时段设置
     */
    @OnClick(R.id.gc_listen_order)
    public void onListenClick() {
        EventParams params = EventParams.
                of("title", gcListenOrder.getText())
                .put("result", gcListenOrder.getTextEnd());
        AppLogSender.setRealTimeLog("1006151", params.build());
        // The same code 3 both selects the presenter's items and is passed to the details screen
        // as its type.
        startOrderSettingDetails(3, presenter.getItemsByType(3));
    }

    /**
     * 更多专享订单
     */
    private boolean onMoreExclusiveTouch(View v, MotionEvent event) {
        // Acts on the press, not the release: it asks the presenter for the opposite of the
        // current state, and the switch only changes when the presenter later calls
        // setVipAssignSwitch or showMode.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (scMoreExclusiveOrder.isChecked()) {
                presenter.updateMoreVipAssign(false);
            } else {
                presenter.updateMoreVipAssign(true);
            }
            EventParams params = EventParams.
                    of("title", "更多专享订单")
                    .put("result", scMoreExclusiveOrder.isChecked() ? "1" : "0");
            AppLogSender.setRealTimeLog("1006151", params.build());
        }
        // Consuming every event, the release included, keeps SwitchCompat from toggling or
        // dragging itself.
        return true;
    }

    @OnCheckedChanged(R.id.sc_back_order_setting)
    public void onBackOrderCheckedChanged(boolean checked) {
        // Runs for every checked change, including setChecked from setBackHaulSwitch and
        // setBackHaulEnabled, so the log also records programmatic changes.
        EventParams params = EventParams.
                of("title", "回程单")
                .put("result", scBackOrderSetting.isChecked() ? "1" : "0");
        AppLogSender.setRealTimeLog("1006151", params.build());
        // Only a change that follows a user release reaches the presenter; toggleBackHaulSwitch
        // takes no value, and clearing the flag at once lets one release forward at most one
        // change.
        if (backOrderTouched) {
            presenter.toggleBackHaulSwitch();
            backOrderTouched = false;
        }
    }

    /**
     * 回程单地址
     */
    @OnClick(R.id.ll_back_order_address)
    public void onBackOrderAddressClick() {
        startActivity(ActivityBackOrderSetting.
                createIntent(getActivity(), presenter.getItemsByType(5),
                        presenter.getBackOrder()));
    }

    /**
     * 接单权限
     */
    @OnClick(R.id.gc_accept_order_permission)
    public void onAcceptOrderPermissionClick() {
        // Logged under its own event id with an empty payload, unlike the other rows.
        AppLogSender.setRealTimeLog("1006105", "");
        startActivity(ActivityWebView.createIntent(getActivity(),
                presenter.getAcceptAuthorityLink()));
    }

    /**
     * 自动抢单
     */
    private boolean onAutoPickUpTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (scAutoPickUpOrders.isChecked()) {
                presenter.updateDispatchSwitch(false);
            } else {
                presenter.updateDispatchSwitch(true);
            }
            EventParams params = EventParams.
                    of("title", "自动抢单")
                    .put("result", scAutoPickUpOrders.isChecked() ? "1" : "0");
            AppLogSender.setRealTimeLog("1006151", params.build());
        }
        return true;
    }

    /**
     * 自动抢单规则说明
     */
    @OnClick(R.id.iv_auto_order_des)
    public void toDes() {
        // The rules page URL goes through showAgreementDialog, which opens it with RouteNavigator
        // rather than showing a dialog in this class.
        showAgreementDialog(WebUrls.getPage882Url());
    }


    /**
     * 关闭
     */
    @OnClick(R.id.tv_close)
    public void onCloseClick() {
        AppLogSender.setRealTimeLog("1006150", "");
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public boolean isNeedLazyLoad() {
        return false;
    }

    @Override
    public int createLayoutId() {
        return R.layout.fragment_order_setting;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Touch listeners go on before the first load; resetView calls loadOrderSettings again to
        // refresh everything.
        setupTouchListeners();
        presenter.loadOrderSettings();
    }

    /**
     * The lint warning is suppressed because these touch listeners never call performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupTouchListeners() {
        scBackOrderSetting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the switch still handles the touch and toggles; the flag only
                // marks that a checked change following the release came from the user, and it is
                // cleared once the release has been handled.
                backOrderTouched = event.getActionMasked() == MotionEvent.ACTION_UP;
                if (backOrderTouched) {
                    // For a tap, the click that toggles the switch is posted by View.onTouchEvent
                    // after this listener returns, so a single post would run before the toggle;
                    // the nested post queues the reset behind it, and also clears the flag when a
                    // release causes no change.
                    v.post(() -> v.post(() -> backOrderTouched = false));
                }
                return false;
            }
        });
        scMoreExclusiveOrder.setOnTouchListener((view, motionEvent) -> {
            return onMoreExclusiveTouch(view, motionEvent);
        });
        scAutoPickUpOrders.setOnTouchListener((view, motionEvent) ->
                onAutoPickUpTouch(view, motionEvent));
    }

    /**
     * 接口逻辑
     **/
    @Override
    public void showSettingNames(String transTimeNames, String dispatchVehicleName, String listenTimeName) {
        // Only whether transTimeNames is empty matters here; its text is not written to the row.
        if (TextUtils.isEmpty(transTimeNames)) {
            llBusiness.setVisibility(View.GONE);
        } else {
            llBusiness.setVisibility(View.VISIBLE);
        }
        // The vehicle and listen rows test only for null, so an empty name still shows the row
        // with a blank end text.
        if (dispatchVehicleName == null) {
            gcVehicle.setVisibility(View.GONE);
        } else {
            gcVehicle.setVisibility(View.VISIBLE);
            gcVehicle.setTextEnd(dispatchVehicleName);
        }
        if (listenTimeName == null) {
            gcListenOrder.setVisibility(View.GONE);
            tvListenOrder.setVisibility(View.GONE);
        } else {
            tvListenOrder.setVisibility(View.VISIBLE);
            gcListenOrder.setVisibility(View.VISIBLE);
            gcListenOrder.setTextEnd(listenTimeName);
        }
        // Permission row visibility comes from the presenter's link, not from these arguments.
        if (TextUtils.isEmpty(presenter.getAcceptAuthorityLink())) {
            gcAcceptOrderPermission.setVisibility(View.GONE);
        } else {
            gcAcceptOrderPermission.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDispatch(OrderDispatch orderDispatch) {
        // A null result leaves the auto pick-up rows exactly as they were.
        if (orderDispatch == null) {
            return;
        }
        if (orderDispatch.isShow()) {
            llAutoPickUpOrders.setVisibility(View.VISIBLE);
            // Only value 1 turns the switch on; 0 or any other value shows it off. This switch has
            // no checked listener, so setting it here sends nothing back.
            scAutoPickUpOrders.setChecked(orderDispatch.getValue() == 1);
        } else {
            llAutoPickUpOrders.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(orderDispatch.getSubTitle())) {
            tvPickUpOrders.setVisibility(View.GONE);
        } else {
            tvPickUpOrders.setText(orderDispatch.getSubTitle());
            tvPickUpOrders.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDispatchLimit(OrderDispatchLimit orderDispatchLimit) {
        // With null options the method returns before touching anything, even if isShow is false,
        // so a row shown earlier stays visible.
        if (orderDispatchLimit == null || orderDispatchLimit.getLimitOptions() == null) {
            return;
        }
        if (orderDispatchLimit.isShow()) {
            gcDispatchCountOrder.setVisibility(View.VISIBLE);
            // The selected option's name is written only when a subtitle is present; with an empty
            // subtitle the row's end text keeps its earlier value.
            if (TextUtils.isEmpty(orderDispatchLimit.getSubTitle())) {
                tvDispatchCountOrder.setVisibility(View.GONE);
            } else {
                tvDispatchCountOrder.setVisibility(View.VISIBLE);
                tvDispatchCountOrder.setText(orderDispatchLimit.getSubTitle());

                // Each item with showStatus 1 overwrites the end text, so the last one wins:
                // statuses 0, 1, 1 show the third item's name, and no match leaves the text
                // unchanged.
                for (OrderSettingItem item : orderDispatchLimit.getLimitOptions()) {
                    if (item.getShowStatus() == 1) {
                        gcDispatchCountOrder.setTextEnd(item.getName());
                    }
                }
            }
            // This row has no ButterKnife binding, so its listener is set here, replaced on every
            // call and holding this call's options. ClickGuard supplies the debounce that the
            // bound rows get from DebouncingOnClickListener.
            gcDispatchCountOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick(v)) return;

                    EventParams params = EventParams.
                            of("title", gcDispatchCountOrder.getText())
                            .put("result", gcDispatchCountOrder.getTextEnd());
                    AppLogSender.setRealTimeLog("1006151", params.build());
                    startOrderSettingDetails(6, orderDispatchLimit.getLimitOptions());
                }
            });
        } else {
            gcDispatchCountOrder.setVisibility(View.GONE);
            tvDispatchCountOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the listen-time row with type 3 and the dispatch-count row with type 6.
     */
    public final void startOrderSettingDetails(int type, List<OrderSettingItem> data) {
        startActivity(ActivityOrderSettingDetails.
                createIntent(getActivity(), type, data));
    }

    @Override
    public void showDispatchName(String name) {
        gcVehicle.setTextEnd(name);
    }

    @Override
    public void setDispatchSwitch(boolean checkLimit, boolean value) {
        // With checkLimit false the given value is applied directly; with checkLimit true the
        // value is ignored and every setting is reloaded through resetView.
        if (!checkLimit) {
            scAutoPickUpOrders.setChecked(value);
        } else {
            resetView();
        }
    }

    @Override
    public void hideLoading() {
        // The back-order section appears when loading ends, and showOrderBackError hides it again.
        llBackOrderSetting.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOrderBackError() {
        llBackOrderSetting.setVisibility(View.GONE);
    }

    @Override
    public void showBackOrder(String backOrderName, String backOrderValue) {
        // Both texts are updated even though the middle line and the address text have just been
        // hidden by ViewUtils.hide.
        ViewUtils.hide(vMiddleLine);
        ViewUtils.hide(tvBackOrderAddress);
        tvBackOrderAddress.setText(backOrderName);
        tvBackOrderRange.setText(backOrderValue);
    }

    @Override
    public void showListenPriceName(String listenTimeName) {
        gcListenOrder.setTextEnd(listenTimeName);
    }

    @Override
    public void showMode(int mode) {
        // A mode of -1 hides the switch row; 1 shows it on, and any other mode, such as 0, shows
        // it off.
        if (mode == -1) {
            llMoreExclusiveSwitch.setVisibility(View.GONE);
        } else {
            llMoreExclusiveSwitch.setVisibility(View.VISIBLE);
            boolean checked = (mode == 1);
            scMoreExclusiveOrder.setChecked(checked);
        }
    }

    @Override
    public void setVipAssignSwitch(boolean checked) {
        // No checked listener is set on this switch, so this changes the display only.
        scMoreExclusiveOrder.setChecked(checked);
    }

    @Override
    public void setBackHaulSwitch(boolean checkLimit, boolean value) {
        // The flag is cleared before setChecked, so onBackOrderCheckedChanged logs the change
        // without sending it back to the presenter.
        if (!checkLimit) {
            backOrderTouched = false;
            scBackOrderSetting.setChecked(value);
        } else {
            // With checkLimit true the switch is left alone; only the address row and the divider
            // mode follow the value, as in setBackHaulEnabled.
            ViewUtils.setVisible(llBackOrderAddress, value);
            gcBackOrder.setShowDividers(value ? 6 : 2);
        }
    }

    @Override
    public void resetView() {
        presenter.loadOrderSettings();
    }

    @Override
    public void setBackHaulEnabled(boolean val) {
        llBackOrderAddress.setVisibility(val ? View.VISIBLE : View.GONE);
        // Cleared before setChecked for the same reason as in setBackHaulSwitch: the change is
        // logged but not forwarded.
        backOrderTouched = false;
        scBackOrderSetting.setChecked(val);
        gcBackOrder.setShowDividers(val ? 6 : 2);
    }

    @Override
    public void showAgreementDialog(String content) {
        RouteNavigator.openWebViewSimple(content);
    }

    @Override
    public void onDestroyView() {
        // Pairs with attachView in injectMethod and runs before the superclass tears the view
        // down.
        presenter.detachView();
        super.onDestroyView();
    }
}
