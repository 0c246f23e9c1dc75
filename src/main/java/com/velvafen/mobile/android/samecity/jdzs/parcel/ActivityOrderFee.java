/*
 * Shows the fee breakdown for a collected parcel and lets the user confirm the amount. onCreate
 * registers this activity with ParcelFlow, reads an OrderFeeWrapper from the "jdzsOrderFee" extra
 * and then builds the list. The list's rows are the package materials, with an inflated header and
 * footer bound through ButterKnife into the two inner holder classes. Confirming opens an
 * action-sheet dialog with a ConfirmFeeDialogListener, and showConfirmSuccess ends the flow
 * through ParcelFlow.complete.
 */
package com.velvafen.mobile.android.samecity.jdzs.parcel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.pojo.jdzs.OrderFeeWrapper;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.TextFormatUtils;
import com.pelbeza.commons.tools.ToastUtil;

import java.io.Serializable;

public class ActivityOrderFee extends BaseMvpActivity<OrderFeePresenter> implements OrderFeeView {
    /**
     * Set in loadOrderFee from the wrapper's materials detail.
     */
    long deliveryId;
    @BindView(R.id.rl_pack_material_list)
    RecyclerView rlPackMaterialList;
    @BindView(R.id.tv_confirm_pay_tip)
    TextView tvConfirmPayTip;
    @BindView(R.id.tv_ultimately_fee)
    TextView tvUltimatelyFee;
    private ParcelInfoAdapter parcelInfoAdapter;
    private OrderFeeFooterViewHolder footerViewHolder;
    private OrderFeeHeaderViewHolder headerViewHolder;
    /**
     * Filled by loadOrderFee and read throughout bindFeeViews, so the two must run in that order.
     */
    private OrderFeeWrapper orderFeeWrapper;
    @Override
    public int getLayoutId() {
        return R.layout.activity_jdzs_order_fee;
    }

    @Override
    protected void initViews() {
        DadaApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("完成揽收".toLowerCase());
        ParcelFlow.register(this);
        // If the "jdzsOrderFee" extra is missing, the wrapper is null and the getMaterialsDetail
        // call throws a NullPointerException.
        loadOrderFee();
        bindFeeViews();
    }


    private void loadOrderFee() {
        orderFeeWrapper = (OrderFeeWrapper) getIntent().getSerializableExtra("jdzsOrderFee");
        deliveryId = orderFeeWrapper.getMaterialsDetail().deliveryId;
    }


    private void bindFeeViews() {
        View headerView = LayoutInflater.from(ContextHolder.get()).inflate(R.layout.layout_order_fee_header, null);
        // The rows come from the materials detail's packageInfos list; the header and footer are
        // added around those rows.
        parcelInfoAdapter = new ParcelInfoAdapter(orderFeeWrapper.getMaterialsDetail().packageInfos, false);
        parcelInfoAdapter.addHeaderView(headerView);

        View footerView = LayoutInflater.from(ContextHolder.get()).inflate(R.layout.layout_order_fee_footer, null);
        parcelInfoAdapter.addFooterView(footerView);
        headerViewHolder = new OrderFeeHeaderViewHolder();
        footerViewHolder = new OrderFeeFooterViewHolder();
        // These bind calls fill the holder fields; every setText and setVisibility below depends
        // on them having run first.
        ButterKnife.bind(headerViewHolder, headerView);
        ButterKnife.bind(footerViewHolder, footerView);


        // Each amount is the "¥" sign followed by the fee string, coloured with
        // TextFormatUtils.colorize.
        headerViewHolder.tvBasePriceValue.setText(TextFormatUtils.colorize("#333333", "¥" + orderFeeWrapper.getFeeCalculateResult().getBasicFee()));
        String discount = orderFeeWrapper.getFeeCalculateResult().getDiscount();
        // The comparison is exact text: "10.00" hides the tip, while "9.50" shows "已享9.50折优惠";
        // "10.0" or a null discount also counts as not equal, so the tip is shown.
        if ("10.00".equals(discount)) {
            headerViewHolder.tvDiscountTip.setVisibility(View.GONE);
        } else {
            headerViewHolder.tvDiscountTip.setVisibility(View.VISIBLE);
            headerViewHolder.tvDiscountTip.setText("已享" + discount + "折优惠");
        }
        String protectedPriceValue = orderFeeWrapper.getFeeCalculateResult().getInsuranceFee();
        // Only the exact string "0.00" hides both the label and the value; "0" or "0.0" would show
        // them with that text.
        if ("0.00".equals(protectedPriceValue)) {
            headerViewHolder.tvProtectedPrice.setVisibility(View.GONE);
            headerViewHolder.tvProtectedPriceValue.setVisibility(View.GONE);
        } else {
            headerViewHolder.tvProtectedPrice.setVisibility(View.VISIBLE);
            headerViewHolder.tvProtectedPriceValue.setVisibility(View.VISIBLE);
            headerViewHolder.tvProtectedPriceValue.setText(TextFormatUtils.colorize("#333333", "¥" + protectedPriceValue));
        }

        // The divider is hidden only when there are no package materials and the insurance fee is
        // "0.00". With no materials but a fee of "5.00", the divider is not touched and keeps its
        // layout visibility.
        if (CollectionUtils.isEmpty(orderFeeWrapper.getMaterialsDetail().packageInfos)) {
            headerViewHolder.clPackMaterials.setVisibility(View.GONE);
            if ("0.00".equals(protectedPriceValue)) {
                headerViewHolder.priceDivider.setVisibility(View.GONE);
            }
        } else {
            headerViewHolder.priceDivider.setVisibility(View.VISIBLE);
            headerViewHolder.clPackMaterials.setVisibility(View.VISIBLE);
        }

        headerViewHolder.tvHomeFeeValue.setText(TextFormatUtils.colorize("#333333", "¥" + orderFeeWrapper.getFeeCalculateResult().getHomeFee()));
        // The cargo dimensions go into the editable fields as they come from the materials detail,
        // with no unit or formatting added.
        headerViewHolder.etHeight.setText(orderFeeWrapper.getMaterialsDetail().cargoHeight);
        headerViewHolder.etWeight.setText(orderFeeWrapper.getMaterialsDetail().cargoWeight);
        headerViewHolder.etWidth.setText(orderFeeWrapper.getMaterialsDetail().cargoWidth);
        headerViewHolder.etLength.setText(orderFeeWrapper.getMaterialsDetail().cargoLength);
        headerViewHolder.tvSupplierName.setText(orderFeeWrapper.getFeeCalculateResult().getSenderName());
        headerViewHolder.tvDeliverNo.setText(orderFeeWrapper.getFeeCalculateResult().getJdOrderNo());
        headerViewHolder.tvSelectCategory.setText(orderFeeWrapper.getMaterialsDetail().cargoType);
        // The total amount appears twice, in the list footer and in tvUltimatelyFee, both in the
        // same colour.
        footerViewHolder.tvShouldPayFeeValue.setText(TextFormatUtils.colorize("#EA413A", "¥" + orderFeeWrapper.getFeeCalculateResult().getTotalAmount()));
        tvUltimatelyFee.setText(TextFormatUtils.colorize("#EA413A", "¥" + orderFeeWrapper.getFeeCalculateResult().getTotalAmount()));
        rlPackMaterialList.setAdapter(parcelInfoAdapter);
        rlPackMaterialList.setLayoutManager(new LinearLayoutManager(this));
    }


    /**
     * Called through the debounced click set up in ActivityOrderFee_ViewBinding. The dialog's
     * message warns that the amount cannot be changed after confirming. It has one confirm button
     * and a cancel label, and it can be dismissed, which sends nothing to the listener.
     */
    @OnClick(R.id.tv_confirm_fee)
    void confirmFee() {
        new MultiDialogView("confirmFee", "确认订单金额", "点击确定后订单金额将无法修改！", getString(R.string.cancel), null, new String[]{getString(R.string.confirm)}, this, MultiDialogView.Style.ActionSheet, new ConfirmFeeDialogListener(this, this)).setCancelable(true).show();

    }

    /**
     * Any Serializable is accepted here, but loadOrderFee casts it to OrderFeeWrapper, so any
     * other type throws a ClassCastException there.
     */
    public static Intent newIntent(Activity activity, Serializable orderFeeWrapper) {
        return new Intent(activity, ActivityOrderFee.class).putExtra("jdzsOrderFee", orderFeeWrapper);
    }



    /**
     * Not static, so each holder keeps a reference to the activity. Its fields stay null until
     * ButterKnife.bind runs in bindFeeViews.
     */
    class OrderFeeHeaderViewHolder {
        @BindView(R.id.et_weight)
        TextInputEditText etWeight;
        @BindView(R.id.et_length)
        TextInputEditText etLength;
        @BindView(R.id.et_width)
        TextInputEditText etWidth;
        @BindView(R.id.et_height)
        TextInputEditText etHeight;
        @BindView(R.id.tv_select_category)
        TextView tvSelectCategory;
        @BindView(R.id.tv_protected_price_value)
        TextView tvProtectedPriceValue;
        @BindView(R.id.tv_base_price_value)
        TextView tvBasePriceValue;
        @BindView(R.id.tv_discount_tip)
        TextView tvDiscountTip;
        @BindView(R.id.tv_supplier_name)
        TextView tvSupplierName;
        @BindView(R.id.tv_deliver_no)
        TextView tvDeliverNo;
        @BindView(R.id.cl_pack_materials)
        View clPackMaterials;
        @BindView(R.id.tv_home_fee_value)
        TextView tvHomeFeeValue;
        @BindView(R.id.tv_price_protect)
        TextView tvProtectedPrice;
        @BindView(R.id.v_price_divider)
        View priceDivider;

    }

    /**
     * Holds only the footer's total-amount view, filled the same way as the header holder.
     */
    class OrderFeeFooterViewHolder {
        @BindView(R.id.tv_should_pay_fee_value)
        TextView tvShouldPayFeeValue;

    }

    /**
     * Shows a success toast, then calls ParcelFlow.complete, the other end of the register call in
     * onCreate.
     */
    @Override
    public void showConfirmSuccess() {
        ToastUtil.show("确认成功！");
        ParcelFlow.complete();
    }
}
