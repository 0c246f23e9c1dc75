/*
 * Assigns each @BindView field of LandMyTaskDelivering3TongViewHolder from a source View and
 * clears them again on unbind, in the form ButterKnife uses for its bindings. The constructor
 * looks up every id with findRequiredViewAsType, or findRequiredView for the plain View divider.
 * These lookups fail when an id is absent or has the wrong type, so the layout passed in must
 * contain every one of them. unbind nulls the same fields and the stored target, and a second call
 * throws IllegalStateException.
 */
package com.velvafen.mobile.land.mytask.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.land.R;

import butterknife.internal.Utils;

public class LandMyTaskDelivering3TongViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder whose fields this binding filled; set to null by unbind, which is how a repeated
     * unbind is detected.
     */
    public LandMyTaskDelivering3TongViewHolder target;

    /**
     * Each lookup names the field in its message so a missing or mistyped view in the layout can
     * be traced to the holder field it was meant for.
     */
    public LandMyTaskDelivering3TongViewHolder_ViewBinding(LandMyTaskDelivering3TongViewHolder target, View source) {
        this.target = target;

        target.llLandItemDelivering3TongHeaderContainer = Utils.findRequiredViewAsType(source, R.id.ll_land_item_delivering_3tong_info, "field 'llLandItemDelivering3TongHeaderContainer'", LinearLayout.class);
        target.llLandItemDeliveringContainer = Utils.findRequiredViewAsType(source, R.id.ll_land_item_delivering_order_container, "field 'llLandItemDeliveringContainer'", LinearLayout.class);
        target.llLandItemDeliveringAddress = Utils.findRequiredViewAsType(source, R.id.ll_land_delivering_list_address, "field 'llLandItemDeliveringAddress'", LinearLayout.class);
        target.tv3TongNo = Utils.findRequiredViewAsType(source, R.id.tv_land_item_delivering_3tong_no, "field 'tv3TongNo'", TextView.class);
        target.tv3TongTotalInCome = Utils.findRequiredViewAsType(source, R.id.tv_land_item_delivering_3tong_total_income, "field 'tv3TongTotalInCome'", TextView.class);
        target.tv3TongTotalInComeDes = Utils.findRequiredViewAsType(source, R.id.tv_land_item_delivering_3tong_total_income_tip, "field 'tv3TongTotalInComeDes'", TextView.class);
        target.tv3TongTimeLimit = Utils.findRequiredViewAsType(source, R.id.tv_land_item_delivering_3tong_time_limit, "field 'tv3TongTimeLimit'", TextView.class);
        target.tv3TongTimeSoonOverTime = Utils.findRequiredViewAsType(source, R.id.tv_land_item_delivering_3tong_soon_over_time, "field 'tv3TongTimeSoonOverTime'", TextView.class);
        target.tv3TongOrderRemark = Utils.findRequiredViewAsType(source, R.id.tv_land_item_delivering_3tong_tips, "field 'tv3TongOrderRemark'", TextView.class);
        target.distanceBetweenYouTV = Utils.findRequiredViewAsType(source, R.id.distance_between_you_tv, "field 'distanceBetweenYouTV'", TextView.class);
        target.distanceBetweenSupplierTV = Utils.findRequiredViewAsType(source, R.id.distance_between_supplier_tv, "field 'distanceBetweenSupplierTV'", TextView.class);
        target.supplierShopNameTV = Utils.findRequiredViewAsType(source, R.id.supplier_shop_name_tv, "field 'supplierShopNameTV'", TextView.class);
        target.supplierShopAddressTV = Utils.findRequiredViewAsType(source, R.id.supplier_shop_address_tv, "field 'supplierShopAddressTV'", TextView.class);
        target.receiverAddressTV = Utils.findRequiredViewAsType(source, R.id.receiver_address_tv, "field 'receiverAddressTV'", TextView.class);
        target.receiverDetailTv = Utils.findRequiredViewAsType(source, R.id.receiver_detail_tv, "field 'receiverDetailTv'", TextView.class);
        target.ivOrderLabel = Utils.findRequiredViewAsType(source, R.id.iv_order_label, "field 'ivOrderLabel'", ImageView.class);
        // The divider field is declared as a plain View, so no type check or cast is needed here.
        target.viewAddressBottomDivider = Utils.findRequiredView(source, R.id.view_divider_address_bottom, "field 'viewAddressBottomDivider'");
        target.layoutWarningTip = Utils.findRequiredViewAsType(source, R.id.ll_land_delivering_3tong_warning_tip, "field 'layoutWarningTip'", LinearLayout.class);
        target.layoutWarningTitle = Utils.findRequiredViewAsType(source, R.id.ll_land_delivering_3tong_warning_tip_title, "field 'layoutWarningTitle'", LinearLayout.class);
        target.tvWarningTitle = Utils.findRequiredViewAsType(source, R.id.tv_land_delivering_3tong_warning_tip_title, "field 'tvWarningTitle'", TextView.class);
        target.tvWarningContent = Utils.findRequiredViewAsType(source, R.id.tv_land_delivering_3tong_warning_tip_content, "field 'tvWarningContent'", TextView.class);
    }

    @Override
    public void unbind() {
        LandMyTaskDelivering3TongViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llLandItemDelivering3TongHeaderContainer = null;
        target.llLandItemDeliveringContainer = null;
        target.llLandItemDeliveringAddress = null;
        target.tv3TongNo = null;
        target.tv3TongTotalInCome = null;
        target.tv3TongTotalInComeDes = null;
        target.tv3TongTimeLimit = null;
        target.tv3TongTimeSoonOverTime = null;
        target.tv3TongOrderRemark = null;
        target.distanceBetweenYouTV = null;
        target.distanceBetweenSupplierTV = null;
        target.supplierShopNameTV = null;
        target.supplierShopAddressTV = null;
        target.receiverAddressTV = null;
        target.receiverDetailTv = null;
        target.ivOrderLabel = null;
        target.viewAddressBottomDivider = null;
        target.layoutWarningTip = null;
        target.layoutWarningTitle = null;
        target.tvWarningTitle = null;
        target.tvWarningContent = null;
    }
}
