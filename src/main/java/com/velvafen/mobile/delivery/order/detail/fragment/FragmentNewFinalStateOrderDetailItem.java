/*
 * Detail page for one final-state order. newInstance stores the order in the fragment arguments,
 * and onViewCreated reads it back into the inherited order field before calling refreshContent,
 * which runs the binders in a fixed sequence. Two click handlers open the distribution time dialog
 * and the earning detail through the injected presenter.
 */
package com.velvafen.mobile.delivery.order.detail.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder;

import order.detail.presenter.FinalStateDetailPresenter;

public class FragmentNewFinalStateOrderDetailItem extends FragmentBaseNewOrderDetailItem {

    @BindView(R.id.rl_order_detail_origin_mask)
    public View rlOrderDetailOriginMask;
    @BindView(R.id.tv_order_detail_origin_mask_content)
    public TextView tvOrderDetailOriginMaskContent;

    /**
     * Not assigned in this class. It is filled by injection in injectMethod and used by both click
     * handlers.
     */
    public FinalStateDetailPresenter presenter;

    public static FragmentNewFinalStateOrderDetailItem newInstance(FinalStateOrder order) {
        FragmentNewFinalStateOrderDetailItem fragment = new FragmentNewFinalStateOrderDetailItem();
        Bundle bundle = new Bundle();
        // This key must match the one read in onViewCreated.
        bundle.putSerializable("extra_order", order);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void bindDistributeTime() {
        bindOfflineTime(order);

        // When protect info is present, only the offline time is bound here. Otherwise the text
        // becomes the status string for statuses 9, 10, 40 and 41, and the time limit string for
        // any other status.
        if (order.getOrder_time_limit_protect_info() == null) {
            updateDistributeTimeColor();
            // these statuses show the status text instead of the time limit
            switch (order.getOrder_status()) {
                case 9:
                case 10:
                case 40:
                case 41:
                    butterKnifeHelper.tvDistributeTime.setText(order.getOrder_status_string());
                    break;
                default:
                    butterKnifeHelper.tvDistributeTime.setText(order.getOrder_time_limit_string());
                    break;
            }
        }


    }

    public final void refreshContent() {
        // Must run after order is set, because each step reads the inherited order field.
        bindDistributeTime();
        updateFreightSubsidyVisibility();
        bindSignType();
        bindPaymentExtras(order);
        bindOrderInfo(extraInfoHidden, order);
        bindOriginMask();
        bindOrderDetail(order);
    }

    @Override
    public int createLayoutId() {
        return R.layout.fragment_new_final_state_order_detail_item;
    }

    @Override
    public void injectMethod() {
        DadaApplication.getInstance().getPresenterComponent().injectNewFinalStateDetail(this);
    }

    @OnClick(R.id.tv_distribute_time_detail)
    public void onClickDistributeTimeDetail() {
        logOrderStatusExposure(order.getId(), order.getOrder_status());
        showDistributionTimeDialog(order, presenter);
    }

    @OnClick(R.id.ll_sixth)
    public void onClickExpectEarning() {
        int orderStatus = order.getOrder_status();
        // A status of -1 ends the handler with no effect. Otherwise the detail opens only when no
        // transporter is loaded or the transporter does not need income hidden, and only when the
        // order is a FinalStateOrder.
        if (orderStatus == -1) {
            return;
        }

        Transporter transporter = Transporter.get();
        if (transporter == null || !transporter.needHideIncome()) {
            if (order instanceof FinalStateOrder) {
                presenter.showEarningDetail((FinalStateOrder) order);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, order keeps whatever value it already had before refreshContent
            // reads it.
            order = (FinalStateOrder) arguments.getSerializable("extra_order");
        }
        refreshContent();
    }

    public final void bindOriginMask(){
        // An empty or null origin mark hides the mask layout. Otherwise the layout is shown with
        // the mark as its text.
        if (TextUtils.isEmpty(order.getOrigin_mark())) {
            rlOrderDetailOriginMask.setVisibility(View.GONE);
        } else {
            rlOrderDetailOriginMask.setVisibility(View.VISIBLE);
            tvOrderDetailOriginMaskContent.setText(order.getOrigin_mark());
        }
    }
}
