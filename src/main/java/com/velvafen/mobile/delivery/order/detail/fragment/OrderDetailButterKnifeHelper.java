/*
 * Holds direct references to the views of an order detail layout, so calling code can read and
 * update them without doing its own lookups. The constructor passes itself and a root view to
 * ButterKnife.bind. Bind finds the matching _ViewBinding class, and that class assigns every
 * annotated field from the root's view hierarchy. The root must already contain every listed id.
 * Callers read the public fields only after the constructor returns, because until then each field
 * is still null.
 */
package com.velvafen.mobile.delivery.order.detail.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.EllipsizeTextView;
import com.velvafen.mobile.delivery.view.ExponentialScoreView;
import com.velvafen.mobile.delivery.view.ListViewForScrollView;

public class OrderDetailButterKnifeHelper {
    /**
     * Some fields, such as this one, are declared as a plain View. The binding stores them without
     * a type check, so callers get only View methods such as visibility and click handling. The
     * typed fields are cast to the class named here and checked at bind time.
     */
    @BindView(R.id.tv_distribute_time_detail) public View vDetail;
    @BindView(R.id.tv_detail_freight_subsidy) public TextView tvDetailFreightSubsidy;
    @BindView(R.id.ll_modify_address) public View modifyAddressContainer;
    @BindView(R.id.tv_info_title) public TextView modifyAddressTitle;
    @BindView(R.id.tv_info_content) public TextView modifyAddressContent;
    @BindView(R.id.tv_info_tip) public TextView modifyAddressTip;
    @BindView(R.id.ll_first_2) public View first2Layout;
    @BindView(R.id.tv_remarks) public TextView tvRemarks;
    @BindView(R.id.tv_distribute_time) public TextView tvDistributeTime;
    @BindView(R.id.ll_customer_expect_finish_time) public LinearLayout llExpectFinishTimeContainer;
    @BindView(R.id.tv_customer_expect_finish_time) public TextView tvExpectFinishTime;
    @BindView(R.id.tv_advance_amount) public TextView tvAdvanceAmount;
    @BindView(R.id.rl_advance_amount) public View advanceAmountLayout;
    @BindView(R.id.rl_goods_weight) public View goodsWeightLayout;
    @BindView(R.id.ll_exponential_score) public LinearLayout llExponentialScore;
    /**
     * This field and the other custom view fields must match the class of the view at that id in
     * the layout, or be a superclass of it. Otherwise binding fails when the helper is
     * constructed.
     */
    @BindView(R.id.exponential_score_view) public ExponentialScoreView exponentialScoreView;
    @BindView(R.id.ll_remarks) public View remarksLayout;
    @BindView(R.id.tv_goods_weight) public TextView tvGoodsWeight;
    @BindView(R.id.supplier_shop_name_tv) public TextView tvShopName;
    /**
     * The field names cross over. tvReceiverName is bound to the receiver_address_tv id, and
     * tvReceiverAddress is bound to receiver_detail_tv. Code that changes either text should
     * follow the id, not the field name.
     */
    @BindView(R.id.receiver_address_tv) public EllipsizeTextView tvReceiverName;
    @BindView(R.id.receiver_detail_tv) public TextView tvReceiverAddress;
    @BindView(R.id.iv_expand_remarks) public ImageView ivExpandRemarks;
    @BindView(R.id.iv_expand_goods_detail) public ImageView ivExpandGoodsDetail;
    @BindView(R.id.lv_goods_detail) public ListViewForScrollView lvGoodsDetail;
    @BindView(R.id.ll_second) public View secondLayout;
    @BindView(R.id.ll_third) public View thirdLayout;
    @BindView(R.id.tv_order_num) public TextView tvOrderNum;
    @BindView(R.id.rl_goods_num) public View goodsNumLayout;
    @BindView(R.id.tv_goods_num) public TextView tvGoodsNum;
    @BindView(R.id.ll_sixth) public View sixthLayout;
    @BindView(R.id.tv_expect_income_tag) public TextView tvIncomeTag;
    @BindView(R.id.tv_expect_income_insix) public TextView tvExpectIncomeInSix;
    /**
     * This reward container is declared as a RelativeLayout. If the layout switches it to another
     * layout type, the declaration here and the class used in the binding must change together.
     */
    @BindView(R.id.rl_reward) public RelativeLayout rlRewardContainer;
    @BindView(R.id.tv_expect_reward_tag) public TextView tvRewardTag;
    @BindView(R.id.tv_expect_reward_insix) public TextView tvExceptRewardInSix;
    @BindView(R.id.tv_reward_tip) public TextView tvRewardTip;
    @BindView(R.id.iv_order_canceled) public ImageView ivOrderCanceled;
    @BindView(R.id.ll_help_buy_tag) public View llHelpBuyTag;
    @BindView(R.id.tv_need_prepay) public TextView tvNeedPrepay;
    @BindView(R.id.rl_convert_info) public View rlConvertInfo;
    @BindView(R.id.tv_convert_station_name_value) public TextView tvConvertStationNameValue;
    @BindView(R.id.tv_convert_station_addr_value) public TextView tvConvertStationAddrValue;
    @BindView(R.id.rv_photos) public RecyclerView rvPhotos;
    @BindView(R.id.tv_detail_goods_photo_title) public TextView tvDetailGoodsPhotoTitle;
    @BindView(R.id.iv_supplier) public View vSupplier;
    @BindView(R.id.iv_receiver) public View vReceiver;
    @BindView(R.id.tv_store_photo) public View vStorePhoto;
    @BindView(R.id.iv_distribute_time) public ImageView ivDistributeTime;
    @BindView(R.id.ll_order_sign_type) public View llOrderSignType;
    @BindView(R.id.tv_order_sign_type) public TextView tvOrderSignType;
    @BindView(R.id.layout_fetch_code) public LinearLayout layoutFetchCode;
    @BindView(R.id.tv_fetch_code) public TextView tvFetchCode;
    @BindView(R.id.tv_freight_change_notice) public TextView freightChangeNotice;
    @BindView(R.id.supplier_shop_address_tv) public TextView tvShopAddress;
    @BindView(R.id.ll_seventh) public View seventhLayout;
    @BindView(R.id.tv_expect_income_tag_new) public TextView tvIncomeTagNew;
    @BindView(R.id.rv_income_detail) public RecyclerView rvIncome;
    @BindView(R.id.tv_total_income_info) public TextView tvIncomeTotalNew;
    @BindView(R.id.cl_reward) public View clFirstRewardContainer;
    @BindView(R.id.tv_first_reward_info) public TextView tvFirstRewardInfo;
    @BindView(R.id.tv_first_reward_desc) public TextView tvFirstRewardDesc;
    @BindView(R.id.ll_common_photos) public LinearLayout llCommonPhotos;
    /**
     * Binding runs right away, so a new helper either has every field set or its construction
     * throws because a view is missing or has the wrong type. The view passed in must be the
     * inflated root that contains all the ids above.
     */
    public OrderDetailButterKnifeHelper(View view) {
        ButterKnife.bind(this, view);
    }
}
