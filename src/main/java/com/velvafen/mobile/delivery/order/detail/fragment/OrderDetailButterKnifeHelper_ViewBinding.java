/*
 * Performs the view lookups for OrderDetailButterKnifeHelper and later clears them again. The
 * constructor walks the helper's fields in declaration order. For each one it finds the id in the
 * source view's hierarchy and stores the result on the target, checking the type wherever the
 * field is narrower than View. A missing or mistyped view stops binding with an exception, and the
 * fields set before it stay set. unbind reverses this by nulling every field and dropping the
 * target, and it works only once per binding object.
 */
package com.velvafen.mobile.delivery.order.detail.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.EllipsizeTextView;
import com.velvafen.mobile.delivery.view.ExponentialScoreView;
import com.velvafen.mobile.delivery.view.ListViewForScrollView;

/**
 * Implements Unbinder, so the object ButterKnife.bind returns can clear the helper's view fields
 * later.
 */
public class OrderDetailButterKnifeHelper_ViewBinding implements Unbinder {
  /**
   * Refers to the helper being bound. It is non-null from construction until unbind, and null
   * means this binding was already cleared.
   */
  public OrderDetailButterKnifeHelper target;

  /**
   * The search covers the source view and its descendants. Passing a view lower in the tree would
   * miss any ids outside it and fail on the first missing one.
   */
  public OrderDetailButterKnifeHelper_ViewBinding(OrderDetailButterKnifeHelper target,
      View source) {
    // Saved before the lookups; unbind later reads it back to know which helper to clear.
    this.target = target;

    // findRequiredView throws an IllegalStateException when the id is absent, and the quoted
    // description is what that message uses to name the field. No cast is made here because the
    // field is a plain View.
    target.vDetail = Utils.findRequiredView(source, R.id.tv_distribute_time_detail, "field 'vDetail'");
    // findRequiredViewAsType also casts to the given class. A layout change that swaps this
    // TextView for another widget type therefore fails here at bind time, instead of later where
    // the field is used.
    target.tvDetailFreightSubsidy = Utils.findRequiredViewAsType(source, R.id.tv_detail_freight_subsidy, "field 'tvDetailFreightSubsidy'", TextView.class);
    target.modifyAddressContainer = Utils.findRequiredView(source, R.id.ll_modify_address, "field 'modifyAddressContainer'");
    target.modifyAddressTitle = Utils.findRequiredViewAsType(source, R.id.tv_info_title, "field 'modifyAddressTitle'", TextView.class);
    target.modifyAddressContent = Utils.findRequiredViewAsType(source, R.id.tv_info_content, "field 'modifyAddressContent'", TextView.class);
    target.modifyAddressTip = Utils.findRequiredViewAsType(source, R.id.tv_info_tip, "field 'modifyAddressTip'", TextView.class);
    target.first2Layout = Utils.findRequiredView(source, R.id.ll_first_2, "field 'first2Layout'");
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
    target.tvDistributeTime = Utils.findRequiredViewAsType(source, R.id.tv_distribute_time, "field 'tvDistributeTime'", TextView.class);
    target.llExpectFinishTimeContainer = Utils.findRequiredViewAsType(source, R.id.ll_customer_expect_finish_time, "field 'llExpectFinishTimeContainer'", LinearLayout.class);
    target.tvExpectFinishTime = Utils.findRequiredViewAsType(source, R.id.tv_customer_expect_finish_time, "field 'tvExpectFinishTime'", TextView.class);
    target.tvAdvanceAmount = Utils.findRequiredViewAsType(source, R.id.tv_advance_amount, "field 'tvAdvanceAmount'", TextView.class);
    target.advanceAmountLayout = Utils.findRequiredView(source, R.id.rl_advance_amount, "field 'advanceAmountLayout'");
    target.goodsWeightLayout = Utils.findRequiredView(source, R.id.rl_goods_weight, "field 'goodsWeightLayout'");
    target.llExponentialScore = Utils.findRequiredViewAsType(source, R.id.ll_exponential_score, "field 'llExponentialScore'", LinearLayout.class);
    // A custom view class is passed here, so the layout must declare this class or a subclass of
    // it at this id.
    target.exponentialScoreView = Utils.findRequiredViewAsType(source, R.id.exponential_score_view, "field 'exponentialScoreView'", ExponentialScoreView.class);
    target.remarksLayout = Utils.findRequiredView(source, R.id.ll_remarks, "field 'remarksLayout'");
    target.tvGoodsWeight = Utils.findRequiredViewAsType(source, R.id.tv_goods_weight, "field 'tvGoodsWeight'", TextView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.supplier_shop_name_tv, "field 'tvShopName'", TextView.class);
    target.tvReceiverName = Utils.findRequiredViewAsType(source, R.id.receiver_address_tv, "field 'tvReceiverName'", EllipsizeTextView.class);
    target.tvReceiverAddress = Utils.findRequiredViewAsType(source, R.id.receiver_detail_tv, "field 'tvReceiverAddress'", TextView.class);
    target.ivExpandRemarks = Utils.findRequiredViewAsType(source, R.id.iv_expand_remarks, "field 'ivExpandRemarks'", ImageView.class);
    target.ivExpandGoodsDetail = Utils.findRequiredViewAsType(source, R.id.iv_expand_goods_detail, "field 'ivExpandGoodsDetail'", ImageView.class);
    target.lvGoodsDetail = Utils.findRequiredViewAsType(source, R.id.lv_goods_detail, "field 'lvGoodsDetail'", ListViewForScrollView.class);
    target.secondLayout = Utils.findRequiredView(source, R.id.ll_second, "field 'secondLayout'");
    target.thirdLayout = Utils.findRequiredView(source, R.id.ll_third, "field 'thirdLayout'");
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.goodsNumLayout = Utils.findRequiredView(source, R.id.rl_goods_num, "field 'goodsNumLayout'");
    target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
    target.sixthLayout = Utils.findRequiredView(source, R.id.ll_sixth, "field 'sixthLayout'");
    target.tvIncomeTag = Utils.findRequiredViewAsType(source, R.id.tv_expect_income_tag, "field 'tvIncomeTag'", TextView.class);
    target.tvExpectIncomeInSix = Utils.findRequiredViewAsType(source, R.id.tv_expect_income_insix, "field 'tvExpectIncomeInSix'", TextView.class);
    // The RelativeLayout class here must stay in step with the field's declared type in the helper
    // and with the layout's container type.
    target.rlRewardContainer = Utils.findRequiredViewAsType(source, R.id.rl_reward, "field 'rlRewardContainer'", RelativeLayout.class);
    target.tvRewardTag = Utils.findRequiredViewAsType(source, R.id.tv_expect_reward_tag, "field 'tvRewardTag'", TextView.class);
    target.tvExceptRewardInSix = Utils.findRequiredViewAsType(source, R.id.tv_expect_reward_insix, "field 'tvExceptRewardInSix'", TextView.class);
    target.tvRewardTip = Utils.findRequiredViewAsType(source, R.id.tv_reward_tip, "field 'tvRewardTip'", TextView.class);
    target.ivOrderCanceled = Utils.findRequiredViewAsType(source, R.id.iv_order_canceled, "field 'ivOrderCanceled'", ImageView.class);
    target.llHelpBuyTag = Utils.findRequiredView(source, R.id.ll_help_buy_tag, "field 'llHelpBuyTag'");
    target.tvNeedPrepay = Utils.findRequiredViewAsType(source, R.id.tv_need_prepay, "field 'tvNeedPrepay'", TextView.class);
    target.rlConvertInfo = Utils.findRequiredView(source, R.id.rl_convert_info, "field 'rlConvertInfo'");
    target.tvConvertStationNameValue = Utils.findRequiredViewAsType(source, R.id.tv_convert_station_name_value, "field 'tvConvertStationNameValue'", TextView.class);
    target.tvConvertStationAddrValue = Utils.findRequiredViewAsType(source, R.id.tv_convert_station_addr_value, "field 'tvConvertStationAddrValue'", TextView.class);
    // This lookup only stores the RecyclerView. No adapter or layout manager is attached here.
    target.rvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'rvPhotos'", RecyclerView.class);
    target.tvDetailGoodsPhotoTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_goods_photo_title, "field 'tvDetailGoodsPhotoTitle'", TextView.class);
    target.vSupplier = Utils.findRequiredView(source, R.id.iv_supplier, "field 'vSupplier'");
    target.vReceiver = Utils.findRequiredView(source, R.id.iv_receiver, "field 'vReceiver'");
    target.vStorePhoto = Utils.findRequiredView(source, R.id.tv_store_photo, "field 'vStorePhoto'");
    target.ivDistributeTime = Utils.findRequiredViewAsType(source, R.id.iv_distribute_time, "field 'ivDistributeTime'", ImageView.class);
    target.llOrderSignType = Utils.findRequiredView(source, R.id.ll_order_sign_type, "field 'llOrderSignType'");
    target.tvOrderSignType = Utils.findRequiredViewAsType(source, R.id.tv_order_sign_type, "field 'tvOrderSignType'", TextView.class);
    target.layoutFetchCode = Utils.findRequiredViewAsType(source, R.id.layout_fetch_code, "field 'layoutFetchCode'", LinearLayout.class);
    target.tvFetchCode = Utils.findRequiredViewAsType(source, R.id.tv_fetch_code, "field 'tvFetchCode'", TextView.class);
    target.freightChangeNotice = Utils.findRequiredViewAsType(source, R.id.tv_freight_change_notice, "field 'freightChangeNotice'", TextView.class);
    target.tvShopAddress = Utils.findRequiredViewAsType(source, R.id.supplier_shop_address_tv, "field 'tvShopAddress'", TextView.class);
    target.seventhLayout = Utils.findRequiredView(source, R.id.ll_seventh, "field 'seventhLayout'");
    target.tvIncomeTagNew = Utils.findRequiredViewAsType(source, R.id.tv_expect_income_tag_new, "field 'tvIncomeTagNew'", TextView.class);
    target.rvIncome = Utils.findRequiredViewAsType(source, R.id.rv_income_detail, "field 'rvIncome'", RecyclerView.class);
    target.tvIncomeTotalNew = Utils.findRequiredViewAsType(source, R.id.tv_total_income_info, "field 'tvIncomeTotalNew'", TextView.class);
    // Bound as a plain View, so the container at this id can be any layout type without changing
    // this line.
    target.clFirstRewardContainer = Utils.findRequiredView(source, R.id.cl_reward, "field 'clFirstRewardContainer'");
    target.tvFirstRewardInfo = Utils.findRequiredViewAsType(source, R.id.tv_first_reward_info, "field 'tvFirstRewardInfo'", TextView.class);
    target.tvFirstRewardDesc = Utils.findRequiredViewAsType(source, R.id.tv_first_reward_desc, "field 'tvFirstRewardDesc'", TextView.class);
    // This is the last lookup. If any earlier one throws, the fields after it stay null and the
    // caller gets no binding object to unbind.
    target.llCommonPhotos = Utils.findRequiredViewAsType(source, R.id.ll_common_photos, "field 'llCommonPhotos'", LinearLayout.class);
  }

  /**
   * Call this once the views are no longer needed, so the helper stops holding references to them.
   */
  @Override
  public void unbind() {
    // Copied into a local so the fields can still be cleared after this.target is set to null.
    OrderDetailButterKnifeHelper target = this.target;
    // A second call finds target null and throws, so the same binding must not be unbound twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding object no longer holds the helper.
    this.target = null;

    // Every field set in the constructor is nulled here in the same order. A new @BindView field
    // needs both a lookup above and a null here; without the null, the helper keeps that view
    // after unbind.
    target.vDetail = null;
    target.tvDetailFreightSubsidy = null;
    target.modifyAddressContainer = null;
    target.modifyAddressTitle = null;
    target.modifyAddressContent = null;
    target.modifyAddressTip = null;
    target.first2Layout = null;
    target.tvRemarks = null;
    target.tvDistributeTime = null;
    target.llExpectFinishTimeContainer = null;
    target.tvExpectFinishTime = null;
    target.tvAdvanceAmount = null;
    target.advanceAmountLayout = null;
    target.goodsWeightLayout = null;
    target.llExponentialScore = null;
    target.exponentialScoreView = null;
    target.remarksLayout = null;
    target.tvGoodsWeight = null;
    target.tvShopName = null;
    target.tvReceiverName = null;
    target.tvReceiverAddress = null;
    target.ivExpandRemarks = null;
    target.ivExpandGoodsDetail = null;
    target.lvGoodsDetail = null;
    target.secondLayout = null;
    target.thirdLayout = null;
    target.tvOrderNum = null;
    target.goodsNumLayout = null;
    target.tvGoodsNum = null;
    target.sixthLayout = null;
    target.tvIncomeTag = null;
    target.tvExpectIncomeInSix = null;
    target.rlRewardContainer = null;
    target.tvRewardTag = null;
    target.tvExceptRewardInSix = null;
    target.tvRewardTip = null;
    target.ivOrderCanceled = null;
    target.llHelpBuyTag = null;
    target.tvNeedPrepay = null;
    target.rlConvertInfo = null;
    target.tvConvertStationNameValue = null;
    target.tvConvertStationAddrValue = null;
    target.rvPhotos = null;
    target.tvDetailGoodsPhotoTitle = null;
    target.vSupplier = null;
    target.vReceiver = null;
    target.vStorePhoto = null;
    target.ivDistributeTime = null;
    target.llOrderSignType = null;
    target.tvOrderSignType = null;
    target.layoutFetchCode = null;
    target.tvFetchCode = null;
    target.freightChangeNotice = null;
    target.tvShopAddress = null;
    target.seventhLayout = null;
    target.tvIncomeTagNew = null;
    target.rvIncome = null;
    target.tvIncomeTotalNew = null;
    target.clFirstRewardContainer = null;
    target.tvFirstRewardInfo = null;
    target.tvFirstRewardDesc = null;
    // After this line all of the helper's fields are null, so any read of a field after unbind
    // throws a NullPointerException when that view is used.
    target.llCommonPhotos = null;
  }
}
