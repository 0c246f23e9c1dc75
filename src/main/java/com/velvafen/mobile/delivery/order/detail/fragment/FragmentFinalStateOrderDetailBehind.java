/*
 * Final-state variant of the order detail background. For a single order it shows an invite banner
 * and the additional remark, hiding the remark layout when nothing was bound. It also hides the
 * first-order benefit image for final-state orders.
 */
package com.velvafen.mobile.delivery.order.detail.fragment;

import android.view.View;

import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.pojo.OrderAdditionalRemark;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder;
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.InviteNewSupplierElement;

import order.detail.binder.OrderRemarkBinder;
import app.order.detail.hint.InviteBannerHelper;
import app.util3.ViewUtils;

public class FragmentFinalStateOrderDetailBehind extends FragmentBaseOrderDetailBehind {

    @Override
    public void bindSingleOrder(IBaseOrder baseOrder) {
        // Returns without binding when the activity is gone or finishing, or when either cancel
        // text view is not bound.
        if (getActivity() == null || getActivity().isFinishing() || tvOrderCancelTitle == null ||
                tvOrderCancelReason == null) {
            return;
        }

        // These defaults apply when the order is not a FinalStateOrder: the banner gets a null
        // element and id 0, and the remark binder gets type 0 and status 0.
        int bindRemarkType = 0;
        long orderId = 0;
        OrderAdditionalRemark additionalRemark = null;
        int orderStatus = 0;
        InviteNewSupplierElement inviteNewSupplierElement = null;
        if (baseOrder instanceof FinalStateOrder) {
            BaseOrder order = (FinalStateOrder) baseOrder;
            additionalRemark = order.getOrder_additional_remark();
            orderStatus = order.getOrder_status();
            bindRemarkType = 2;
            inviteNewSupplierElement = order.getInviteNewSupplierElement();
            orderId = order.getId();
        }
        InviteBannerHelper.bindInviteBanner(inviteNewSupplierElement, ivScanCodeInvitation, orderId);

        // 订单被取消操作
        boolean hasRemarks = OrderRemarkBinder.bindRemark(additionalRemark,
                orderStatus, bindRemarkType, tvOrderCancelTitle, tvOrderCancelReason);
        // The boolean returned by bindRemark alone decides whether the cancel reason layout is
        // shown.
        if (hasRemarks) {
            ViewUtils.show(orderCancelReasonLayout);
        } else {
            ViewUtils.hide(orderCancelReasonLayout);
        }
        tvOrderCancelReason.requestFocus();
    }

    @Override
    public void bindOrderBenefit(IBaseOrder order) {
        if (this.ivFirstOrderBenefit != null){
            // Orders of other types leave the image's visibility unchanged.
            if (order instanceof FinalStateOrder) {
                ivFirstOrderBenefit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void injectMethod() {
        DadaApplication.getInstance().getPresenterComponent().injectFinalStateDetailBehind(this);
    }

}
