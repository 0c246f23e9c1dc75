/*
 * Order settings screen. It asks the presenter for settings on creation and again in reloadData,
 * and the presenter pushes results back through OrderSettingView callbacks that show or hide rows,
 * set texts and set switch states. Row clicks open other screens with item lists or URLs taken
 * from the presenter. The back-order switch toggles normally, but a change reaches
 * presenter.toggleBackOrder only when a touch came first. The exclusive-order switch swallows
 * touches and changes only when the presenter calls back.
 */
package com.velvafen.mobile.delivery.home.ordersetting.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.Navigator;
import com.velvafen.mobile.delivery.common.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.home.ordersetting.ActivityBackOrderSetting;
import com.velvafen.mobile.delivery.home.ordersetting.ActivityNewChooseTraffic;
import com.velvafen.mobile.delivery.home.ordersetting.ActivityOrderSettingDetails;
import com.velvafen.mobile.delivery.home.ordersetting.presenter.OrderSettingPresenter;
import com.velvafen.mobile.delivery.home.ordersetting.view.OrderSettingView;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.delivery.view.GroupCell;
import com.pelbeza.commons.base.fragment.BaseFragment;
import app.util3.ViewUtils;

import java.util.List;

public class OrderSettingFragment extends BaseFragment
    implements OrderSettingView {

    @BindView(R.id.gc_vehicle)
    GroupCell gcVehicle;
    @BindView(R.id.gc_listen_order)
    GroupCell gcListenOrder;
    @BindView(R.id.gc_back_order)
    GroupCell gcBackOrder;
    @BindView(R.id.sc_back_order_setting)
    SwitchCompat scBackOrderSetting;
    @BindView(R.id.ll_back_order_address)
    View llBackOrderAddress;
    @BindView(R.id.tv_back_order_address)
    TextView tvBackOrderAddress;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.ll_business)
    View llBusiness;
    @BindView(R.id.tv_back_order_range)
    TextView tvBackOrderRange;
    @BindView(R.id.ll_back_order_setting)
    LinearLayout llBackOrderSetting;
    @BindView(R.id.v_middle_line)
    View vMiddleLine;
    @BindView(R.id.gc_accept_order_permission)
    GroupCell gcAcceptOrderPermission;
    @BindView(R.id.tv_listen_order_details)
    TextView tvListenOrder;
    @BindView(R.id.ll_more_exclusive_switch)
    LinearLayout llMoreExclusiveSwitch;
    @BindView(R.id.sc_more_exclusive_order)
    SwitchCompat scMoreExclusiveOrder;

    /**
     * Set by a touch on the back-order switch and consumed by the next checked-change callback.
     * Code that sets the switch itself clears it first.
     */
    private boolean backOrderTriggered;

    @Inject
    OrderSettingPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_setting;
    }

    @Override
    protected void initInject() {
        ((DadaApplication)getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initSwitchListeners();

        presenter.loadSettings();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initSwitchListeners(){
        scBackOrderSetting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the switch still handle the touch and toggle, which fires
                // onBackOrderCheckedChanged with the flag set.
                backOrderTriggered = true;
                return false;
            }
        });

        scMoreExclusiveOrder.setOnTouchListener((v, event) ->   {
            // 拦截触摸事件，由 presenter 切换独家接单开关状态
            if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
                // The request is always the opposite of the current checked state, sent once per
                // gesture on ACTION_DOWN.
                if(scMoreExclusiveOrder.isChecked())
                    presenter.setMoreExclusiveOrder(false);
                else
                    presenter.setMoreExclusiveOrder(true);
            }
            // Consuming every event means the switch never toggles from a touch. Its visible state
            // changes only through setMoreExclusiveChecked or setExclusiveOrderState.
            return true;
        });
    }

    @OnCheckedChanged(R.id.sc_back_order_setting)
    public void onBackOrderCheckedChanged(boolean isChecked){
        // 仅处理用户触摸引起的状态变化
        if(backOrderTriggered){
            // Clearing the flag after the call means only one change is reported per touch.
            presenter.toggleBackOrder();
            backOrderTriggered = false;
        }
    }

    @Override
    public void showOrderInfo(String business, String vehicle, String listen) {
        // The business row hides on a null or empty string. The vehicle and listen rows hide only
        // on null, so an empty string still shows them with empty end text.
        if (TextUtils.isEmpty(business)) {
            llBusiness.setVisibility(View.GONE);
        } else {
            llBusiness.setVisibility(View.VISIBLE);
        }

        if(vehicle==null){
            gcVehicle.setVisibility(View.GONE);
        }else {
            gcVehicle.setVisibility(View.VISIBLE);
            gcVehicle.setTextEnd(vehicle);
        }

        if(listen==null){
            gcListenOrder.setVisibility(View.GONE);
            tvListenOrder.setVisibility(View.GONE);
        }else {
            tvListenOrder.setVisibility(View.VISIBLE);
            gcListenOrder.setVisibility(View.VISIBLE);
            gcListenOrder.setTextEnd(listen);
        }

        // The permission row shows only when the presenter has a non-empty URL, which
        // onAcceptOrderPermissionClick then opens.
        if(TextUtils.isEmpty(presenter.getAcceptOrderPermissionUrl()))
            gcAcceptOrderPermission.setVisibility(View.GONE);
        else
            gcAcceptOrderPermission.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBackOrderSetting() {
        llBackOrderSetting.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBackOrderSetting() {
        llBackOrderSetting.setVisibility(View.GONE);
    }

    @Override
    public void setBackOrderEnabled(boolean enabled) {
        llBackOrderAddress.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // Clear the flag before setChecked so the checked-change callback this may fire does not
        // call toggleBackOrder.
        backOrderTriggered = false;
        scBackOrderSetting.setChecked(enabled);
        gcBackOrder.setShowDividers(enabled ? 6 : 2);
    }

    @Override
    public void showBackOrderAddressInfo(String address, String distance) {
        // Shows the divider and the address text; the range text is set, but its visibility is
        // left unchanged.
        ViewUtils.show(vMiddleLine);
        ViewUtils.show(tvBackOrderAddress);
        tvBackOrderAddress.setText(address);
        tvBackOrderRange.setText(distance);
    }

    /**
     * 设置交通方式文案
     */
    @Override
    public void setVehicleText(String text) {
        gcVehicle.setTextEnd(text);
    }

    /**
     * 设置听单文案
     */
    @Override
    public void setListenText(String text) {
        gcListenOrder.setTextEnd(text);
    }

    /**
     * 重置页面数据
     */
    @Override
    public void reloadData() {
        presenter.loadSettings();
    }

    @Override
    public void setExclusiveOrderState(int exclusiveOrderState) {
        // -1 隐藏开关，1 为开，其他为关
        if(exclusiveOrderState == -1) {
            llMoreExclusiveSwitch.setVisibility(View.GONE);
            return;
        }

        llMoreExclusiveSwitch.setVisibility(View.VISIBLE);
        boolean isChecked = exclusiveOrderState == 1 ;
        // Setting the state here does not go through the touch listener, so nothing is sent to the
        // presenter.
        scMoreExclusiveOrder.setChecked(isChecked);
    }

    @Override
    public void showToast(String msg) {
        Navigator.showMessage(msg);
    }

    @Override
    public void setMoreExclusiveChecked(boolean checked) {
        scMoreExclusiveOrder.setChecked(checked);
    }

    @Override
    public void setBackOrderState(boolean backOrderIsBind, boolean isChecked) {
        // When not bound, only the switch is set back to isChecked, with the flag cleared first so
        // no toggle is sent. When bound, the switch is left alone and only the address row and
        // dividers follow isChecked.
        if(!backOrderIsBind){
            backOrderTriggered = false;
            scBackOrderSetting.setChecked(isChecked);
            return;
        }

        ViewUtils.setVisible(llBackOrderAddress, isChecked);
        gcBackOrder.setShowDividers(isChecked ? 6 : 2);
    }

    @OnClick(R.id.ll_business)
    public void onBusinessClick(){
        startActivity(ActivityWebView.createIntent(getActivity(), presenter.getBusinessUrl()));
    }

    @OnClick(R.id.gc_vehicle)
    public void onVehicleClick(){

        // The vehicle row opens the choose-traffic screen with the presenter's items for type 2,
        // while the listen row goes through openOrderSettingDetails with type 3.
        startActivity(ActivityNewChooseTraffic.createIntent(getActivity(), presenter.getSettingItems(2)));
    }

    @OnClick(R.id.gc_listen_order)
    public void onListenClick(){
        openOrderSettingDetails(3, presenter.getSettingItems(3));
    }

    @OnClick(R.id.ll_back_order_address)
    public void onBackOrderAddressClick(){
        // Opens the back-order screen with the type 5 items and the presenter's current back-order
        // info.
        startActivity(ActivityBackOrderSetting.createIntent(getActivity(), presenter.getSettingItems(5), presenter.getBackOrderInfo()));
    }

    @OnClick(R.id.gc_accept_order_permission)
    public void onAcceptOrderPermissionClick(){
        // Sends a real-time log event before opening the permission page.
        AppLogSender.setRealTimeLog("1006105","");
        startActivity(ActivityWebView.createIntent(getActivity(), presenter.getAcceptOrderPermissionUrl()));
    }

    private void openOrderSettingDetails(int settingType, List<OrderSettingItem> data){
        startActivity(ActivityOrderSettingDetails.createIntent(getActivity(), settingType, data));
    }

    @OnClick(R.id.tv_close)
    public void onCloseClick(){
        getActivity().finish();
    }

}
