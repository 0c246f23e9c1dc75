/*
 * Runs the order-taking settings screen and forwards user actions to an injected presenter. The
 * presenter loads settings and calls back the view methods that fill the work model, vehicle,
 * order-listening and return-order sections. Each clickable entry opens another screen with the
 * presenter's setting items for a numeric type. The return-order switch reports a change only
 * after a real touch: the touch listener raises userTouched, the checked-change handler consumes
 * it, and each programmatic setChecked clears it first. This way, updates from the presenter do
 * not loop back as new switch requests.
 */
package com.velvafen.mobile.android.home.ordersetting.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.home.ordersetting.ActivityBackOrderSetting;
import com.velvafen.mobile.android.home.ordersetting.ActivityNewChooseTraffic;
import com.velvafen.mobile.android.home.ordersetting.ActivityOrderSettingDetails;
import com.velvafen.mobile.android.home.ordersetting.presenter.OrderSettingPresenter;
import com.velvafen.mobile.android.home.ordersetting.view.OrderSettingView;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.delivery.view.GroupCell;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;
import com.pelbeza.commons.tools.ViewUtils;

import java.util.List;

/**
 * 接单设置
 */

public class OrderSettingFragment extends BaseMvpFragment implements OrderSettingView {
    @BindView(R.id.gc_work_model)
    GroupCell gcWorkModel;
    @BindView(R.id.ll_business)
    View llBusiness;
    @BindView(R.id.gc_vehicle)
    GroupCell gcVehicle;
    @BindView(R.id.gc_listen_order)
    GroupCell gcListenOrder;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.gc_back_order)
    GroupCell gcBackOrder;
    @BindView(R.id.sc_back_order_setting)
    SwitchCompat scBackOrderSetting;
    @BindView(R.id.tv_listen_order)
    TextView tvListenOrder;
    @BindView(R.id.ll_back_order_setting)
    LinearLayout llBackOrderSetting;
    @BindView(R.id.v_middle_line)
    View vMiddleLine;
    @BindView(R.id.tv_back_order_address)
    TextView tvBackOrderAddress;
    @BindView(R.id.tv_back_order_range)
    TextView tvBackOrderRange;
    @BindView(R.id.ll_back_order_address)
    View llBackOrderAddress;

    /**
     * True between a touch on the return-order switch and the next checked change. It separates
     * user toggles from setChecked calls.
     */
    private boolean userTouched;

    @Inject
    OrderSettingPresenter presenter;

    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_setting;
    }

    @Override
    protected void onPreCreateView() {
        ((DadaApplication) getActivity().getApplication()).getFragmentComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSwitchTouch();
        presenter.loadSettings();
    }

    private void setupSwitchTouch() {
        scBackOrderSetting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userTouched = true;
                // Returning false leaves the event to the switch, so it still toggles as usual;
                // the listener only records that a touch happened.
                return false;
            }
        });
    }

    @OnCheckedChanged(R.id.sc_back_order_setting)
    public void onBackOrderCheckedChanged(boolean isChecked) {
        // A checked change without a preceding touch comes from setChecked and is ignored. The
        // flag is cleared after the call, so the next programmatic change is not taken as a user
        // toggle.
        if (userTouched) {
            presenter.switchBackOrder();
            userTouched = false;
        }
    }

    @Override
    public void showWorkInfo(String workName, String business, String vehicle, String listenOrder) {
        if (workName == null) gcWorkModel.setVisibility(View.GONE);
        else {
            gcWorkModel.setVisibility(View.VISIBLE);
            gcWorkModel.setTextEnd(workName);
        }
        if (TextUtils.isEmpty(business)) llBusiness.setVisibility(View.GONE);
        else llBusiness.setVisibility(View.VISIBLE);
        if (vehicle == null) gcVehicle.setVisibility(View.GONE);
        else {
            gcVehicle.setVisibility(View.VISIBLE);
            gcVehicle.setTextEnd(vehicle);
        }
        if (listenOrder == null) {
            gcListenOrder.setVisibility(View.GONE);
            tvListenOrder.setVisibility(View.GONE);
        } else {
            tvListenOrder.setVisibility(View.VISIBLE);
            gcListenOrder.setVisibility(View.VISIBLE);
            gcListenOrder.setTextEnd(listenOrder);
        }
    }

    @Override
    public void showBackOrderEntry() {
        llBackOrderSetting.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBackOrderEntry() {
        llBackOrderSetting.setVisibility(View.GONE);
    }

    @Override
    public void setBackOrderEnabled(boolean enable) {
        llBackOrderAddress.setVisibility(enable ? View.VISIBLE : View.GONE);
        // Cleared before setChecked so that this programmatic change does not reach
        // switchBackOrder. The divider flags are 6 when enabled (0x3 << 1) and 2 otherwise (0x1 <<
        // 1), alongside showing or hiding the address row.
        userTouched = false;
        scBackOrderSetting.setChecked(enable);
        gcBackOrder.setShowDividers(enable ? 0x3 << 1 : 0x1 << 1);
    }

    @Override
    public void showBackOrderAddress(String address, String range) {
        // Makes the middle line and the address visible before filling both texts. The range
        // text's visibility is not changed here.
        ViewUtils.show(vMiddleLine);
        ViewUtils.show(tvBackOrderAddress);
        tvBackOrderAddress.setText(address);
        tvBackOrderRange.setText(range);
    }

    @Override
    public void setWorkModel(String workModel) {
        gcWorkModel.setTextEnd(workModel);
    }

    @Override
    public void setVehicle(String vehicle) {
        gcVehicle.setTextEnd(vehicle);
    }

    @Override
    public void setListenOrder(String listenOrder) {
        gcListenOrder.setTextEnd(listenOrder);
    }

    @Override
    public void refresh() {
        presenter.loadSettings();
    }

    @Override
    public void updateBackOrder(boolean checked, boolean state) {
        // With checked false, only the switch is set back to state, and userTouched is cleared
        // first so this reset does not call switchBackOrder again. With checked true, the address
        // row and the dividers follow state, using 6 for true and 2 for false as in
        // setBackOrderEnabled.
        if (!checked) {
            userTouched = false;
            scBackOrderSetting.setChecked(state);
            return;
        } else {
            ViewUtils.setVisible(llBackOrderAddress, state);
        }
        gcBackOrder.setShowDividers(state ? 0x3 << 1 : 0x1 << 1);
    }

    @OnClick(R.id.gc_work_model)
    public void onWorkModeClick() {
        // Types 1 and 3 open the shared details screen. The vehicle entry uses type 2 with its own
        // chooser screen, and the return-order address uses type 5 together with the presenter's
        // back-order info.
        openDetails(1, presenter.getSettingItems(1));
    }

    @OnClick(R.id.ll_business)
    public void onBusinessClick() {
        startActivity(ActivityWebView.createIntent(getActivity(), presenter.getBusinessUrl()));
    }

    @OnClick(R.id.gc_vehicle)
    public void onVehicleClick() {
        startActivity(ActivityNewChooseTraffic.start(getActivity(), presenter.getSettingItems(2)));
    }

    @OnClick(R.id.gc_listen_order)
    public void onListenClick() {
        openDetails(3, presenter.getSettingItems(3));
    }

    @OnClick(R.id.ll_back_order_address)
    public void onBackOrderAddressClick() {
        startActivity(
                ActivityBackOrderSetting.start(
                        getActivity(), presenter.getSettingItems(5), presenter.getBackOrderInfo()
                )
        );
    }

    private void openDetails(int type, List<OrderSettingItem> data) {
        startActivity(ActivityOrderSettingDetails.makeIntent(getActivity(), type, data));
    }

    @OnClick(R.id.tv_close)
    public void onCloseClick() {
        getActivity().finish();
    }
}
