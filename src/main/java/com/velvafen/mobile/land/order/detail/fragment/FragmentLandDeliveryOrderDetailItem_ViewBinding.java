/*
 * Wires the view fields and click handlers of FragmentLandDeliveryOrderDetailItem to an inflated
 * layout. The constructor looks up each id under source and assigns it to the fragment. For
 * clickable views it also installs a DebouncingOnClickListener that forwards to a named fragment
 * method. Views with listeners are also kept in this object's own fields, so unbind can remove
 * their listeners after it has nulled the fragment's fields. Construction must come before any use
 * of the fragment's views, and unbind works only once.
 */
package com.velvafen.mobile.land.order.detail.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.view.EllipsizeTextView;
import com.velvafen.mobile.delivery.view.ListViewForScrollView;
import com.velvafen.mobile.land.R;
import com.pelbeza.commons.view.FlowLayout;

/**
 * Each View field below holds a view that got a click listener here. The fragment's own reference
 * to the same view is cleared separately in unbind.
 */
public class FragmentLandDeliveryOrderDetailItem_ViewBinding implements Unbinder {
  public FragmentLandDeliveryOrderDetailItem target;

  public View vDetail;

  public View remarksLayout;

  public View sixthLayout;

  public View vSupplier;

  public View vReceiver;

  public View vStorePhoto;

  public View layoutSenderCallRecord;

  public View layoutReceiverCallRecord;

  /**
   * llCargo, tvOrderNumCopy and flCallPhoneClose bind a method but no fragment field, so these
   * fields are their only references.
   */
  public View llCargo;

  public View tvOrderNumCopy;

  public View flCallPhoneClose;

  public FragmentLandDeliveryOrderDetailItem_ViewBinding(
      final FragmentLandDeliveryOrderDetailItem target, View source) {
    this.target = target;

    // view is reused for each lookup that also needs a listener, so each listener goes on the view
    // just found.
    View view;
    // The description string is what the failure message names if the id is missing under source.
    view = Utils.findRequiredView(source, R.id.tv_distribute_time_detail, "field 'vDetail' and method 'onClickDistributeTimeDetail'");
    target.vDetail = view;
    // Kept here as well as on target, so unbind can still reach the view after the fragment's
    // fields are nulled.
    vDetail = view;
    // The listener calls the final target captured here, so the view holds a path to the fragment
    // until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDistributeTimeDetail();
      }
    });
    // findRequiredView returns an untyped View. findRequiredViewAsType also casts to the given
    // class, here FlowLayout.
    target.vOrderIdMask = Utils.findRequiredView(source, R.id.rl_order_id_mask, "field 'vOrderIdMask'");
    target.flOrderTagsMask = Utils.findRequiredViewAsType(source, R.id.fl_land_order_tags_mask, "field 'flOrderTagsMask'", FlowLayout.class);
    target.tvJdFresh = Utils.findRequiredViewAsType(source, R.id.tv_jd_fresh, "field 'tvJdFresh'", TextView.class);
    target.first2Layout = Utils.findRequiredView(source, R.id.ll_first_2, "field 'first2Layout'");
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
    target.tvDistributeTime = Utils.findRequiredViewAsType(source, R.id.tv_distribute_time, "field 'tvDistributeTime'", TextView.class);
    target.tvAdvanceAmount = Utils.findRequiredViewAsType(source, R.id.tv_advance_amount, "field 'tvAdvanceAmount'", TextView.class);
    target.advanceAmountLayout = Utils.findRequiredView(source, R.id.rl_advance_amount, "field 'advanceAmountLayout'");
    target.tvGoodsWeight = Utils.findRequiredViewAsType(source, R.id.tv_goods_weight, "field 'tvGoodsWeight'", TextView.class);
    target.goodsWeightLayout = Utils.findRequiredView(source, R.id.rl_goods_weight, "field 'goodsWeightLayout'");
    // onClickRemarks is attached to the whole ll_remarks row, not just the remarks text.
    view = Utils.findRequiredView(source, R.id.ll_remarks, "field 'remarksLayout' and method 'onClickRemarks'");
    target.remarksLayout = view;
    remarksLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRemarks();
      }
    });
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.supplier_shop_name_tv, "field 'tvShopName'", TextView.class);
    target.tvShopAddress = Utils.findRequiredViewAsType(source, R.id.supplier_shop_address_tv, "field 'tvShopAddress'", TextView.class);
    // The receiver name and address must both be EllipsizeTextView in the layout, or the typed
    // lookup fails.
    target.tvReceiverName = Utils.findRequiredViewAsType(source, R.id.receiver_address_tv, "field 'tvReceiverName'", EllipsizeTextView.class);
    target.tvReceiverAddress = Utils.findRequiredViewAsType(source, R.id.receiver_detail_tv, "field 'tvReceiverAddress'", EllipsizeTextView.class);
    target.ivExpandRemarks = Utils.findRequiredViewAsType(source, R.id.iv_expand_remarks, "field 'ivExpandRemarks'", ImageView.class);
    target.ivExpandGoodsDetail = Utils.findRequiredViewAsType(source, R.id.iv_expand_goods_detail, "field 'ivExpandGoodsDetail'", ImageView.class);
    // The goods detail list must be a ListViewForScrollView.
    target.lvGoodsDetail = Utils.findRequiredViewAsType(source, R.id.lv_goods_detail, "field 'lvGoodsDetail'", ListViewForScrollView.class);
    target.secondLayout = Utils.findRequiredView(source, R.id.ll_second, "field 'secondLayout'");
    target.thirdLayout = Utils.findRequiredView(source, R.id.ll_third, "field 'thirdLayout'");
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.orderIdLayout = Utils.findRequiredView(source, R.id.rl_order_id, "field 'orderIdLayout'");
    target.orderTagsLayout = Utils.findRequiredViewAsType(source, R.id.fl_land_order_tags, "field 'orderTagsLayout'", FlowLayout.class);
    target.goodsNumLayout = Utils.findRequiredView(source, R.id.rl_goods_num, "field 'goodsNumLayout'");
    target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
    // onClickExpectEarning is tied to the whole ll_sixth row, which also contains the income tag
    // and value bound just after it.
    view = Utils.findRequiredView(source, R.id.ll_sixth, "field 'sixthLayout' and method 'onClickExpectEarning'");
    target.sixthLayout = view;
    sixthLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExpectEarning();
      }
    });
    target.tvIncomeTag = Utils.findRequiredViewAsType(source, R.id.tv_expect_income_tag, "field 'tvIncomeTag'", TextView.class);
    target.tvExpectIncomeInSix = Utils.findRequiredViewAsType(source, R.id.tv_expect_income_insix, "field 'tvExpectIncomeInSix'", TextView.class);
    target.ivOrderCanceled = Utils.findRequiredViewAsType(source, R.id.iv_order_canceled, "field 'ivOrderCanceled'", ImageView.class);
    target.llHelpBuyTag = Utils.findRequiredView(source, R.id.ll_help_buy_tag, "field 'llHelpBuyTag'");
    target.tvNeedPrepay = Utils.findRequiredViewAsType(source, R.id.tv_need_prepay, "field 'tvNeedPrepay'", TextView.class);
    target.rlConvertInfo = Utils.findRequiredView(source, R.id.rl_convert_info, "field 'rlConvertInfo'");
    target.tvConvertStationNameValue = Utils.findRequiredViewAsType(source, R.id.tv_convert_station_name_value, "field 'tvConvertStationNameValue'", TextView.class);
    target.tvConvertStationAddrValue = Utils.findRequiredViewAsType(source, R.id.tv_convert_station_addr_value, "field 'tvConvertStationAddrValue'", TextView.class);
    // The photo list must be an androidx RecyclerView.
    target.rvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'rvPhotos'", RecyclerView.class);
    // The supplier phone view is stored untyped, so any View class in the layout works.
    view = Utils.findRequiredView(source, R.id.iv_supplier, "field 'vSupplier' and method 'onClickSupplierPhone'");
    target.vSupplier = view;
    vSupplier = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSupplierPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_receiver, "field 'vReceiver' and method 'onClickReceiverPhone'");
    // vReceiver is cast to ImageView for the fragment, while the local copy stays an untyped View,
    // which is enough to clear its listener.
    target.vReceiver = Utils.castView(view, R.id.iv_receiver, "field 'vReceiver'", ImageView.class);
    vReceiver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReceiverPhone();
      }
    });
    // onStorePhotoClick fires from the tv_store_photo view.
    view = Utils.findRequiredView(source, R.id.tv_store_photo, "field 'vStorePhoto' and method 'onStorePhotoClick'");
    target.vStorePhoto = view;
    vStorePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStorePhotoClick();
      }
    });
    target.ivDistributeTime = Utils.findRequiredViewAsType(source, R.id.iv_distribute_time, "field 'ivDistributeTime'", ImageView.class);
    target.llOrderSignType = Utils.findRequiredView(source, R.id.ll_order_sign_type, "field 'llOrderSignType'");
    target.tvOrderSignType = Utils.findRequiredViewAsType(source, R.id.tv_order_sign_type, "field 'tvOrderSignType'", TextView.class);
    // layoutFetchCode must be a LinearLayout, while most other containers here are bound as plain
    // View.
    target.layoutFetchCode = Utils.findRequiredViewAsType(source, R.id.layout_fetch_code, "field 'layoutFetchCode'", LinearLayout.class);
    target.tvFetchCode = Utils.findRequiredViewAsType(source, R.id.tv_fetch_code, "field 'tvFetchCode'", TextView.class);
    // The warning block is bound as a container, a title row and two texts, so the fragment can
    // show or fill each part separately.
    target.layoutWarningTip = Utils.findRequiredView(source, R.id.layout_warning_tip, "field 'layoutWarningTip'");
    target.layoutWarningTitle = Utils.findRequiredView(source, R.id.layout_warning_tip_title, "field 'layoutWarningTitle'");
    target.tvWarningTitle = Utils.findRequiredViewAsType(source, R.id.tv_warning_tip_title, "field 'tvWarningTitle'", TextView.class);
    target.tvWarningContent = Utils.findRequiredViewAsType(source, R.id.tv_warning_tip_content, "field 'tvWarningContent'", TextView.class);
    // llCallRecords is a plain field, while the sender and receiver rows inside it each get their
    // own listener.
    target.llCallRecords = Utils.findRequiredView(source, R.id.ll_call_records, "field 'llCallRecords'");
    // lookUpSenderCallRecord runs on taps anywhere in the sender call-record row.
    view = Utils.findRequiredView(source, R.id.layout_sender_call_record, "field 'layoutSenderCallRecord' and method 'lookUpSenderCallRecord'");
    target.layoutSenderCallRecord = view;
    layoutSenderCallRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookUpSenderCallRecord();
      }
    });
    target.tvSenderCallRecord = Utils.findRequiredViewAsType(source, R.id.tv_sender_call_record, "field 'tvSenderCallRecord'", TextView.class);
    target.ivSenderCallRecord = Utils.findRequiredViewAsType(source, R.id.iv_sender_call_record, "field 'ivSenderCallRecord'", ImageView.class);
    // Mirrors the sender row for the receiver side, calling lookUpReceiverCallRecord.
    view = Utils.findRequiredView(source, R.id.layout_receiver_call_record, "field 'layoutReceiverCallRecord' and method 'lookUpReceiverCallRecord'");
    target.layoutReceiverCallRecord = view;
    layoutReceiverCallRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookUpReceiverCallRecord();
      }
    });
    target.tvReceiverCallRecord = Utils.findRequiredViewAsType(source, R.id.tv_receiver_call_record, "field 'tvReceiverCallRecord'", TextView.class);
    target.ivReceiverCallRecord = Utils.findRequiredViewAsType(source, R.id.iv_receiver_call_record, "field 'ivReceiverCallRecord'", ImageView.class);
    // The three SMS rows and their texts are bound as pairs of a container and a TextView.
    target.llOrderReceiverSms = Utils.findRequiredView(source, R.id.ll_order_receiver_sms, "field 'llOrderReceiverSms'");
    target.tvOrderReceiverSms = Utils.findRequiredViewAsType(source, R.id.tv_order_receiver_sms, "field 'tvOrderReceiverSms'", TextView.class);
    target.llOrderReceiverSmsReply = Utils.findRequiredView(source, R.id.ll_order_receiver_sms_reply, "field 'llOrderReceiverSmsReply'");
    target.tvOrderReceiverSmsReply = Utils.findRequiredViewAsType(source, R.id.tv_order_receiver_sms_reply, "field 'tvOrderReceiverSmsReply'", TextView.class);
    target.llOrderReceiverSmsReplyHandle = Utils.findRequiredView(source, R.id.ll_order_receiver_sms_reply_handle, "field 'llOrderReceiverSmsReplyHandle'");
    target.tvOrderReceiverSmsReplyHandle = Utils.findRequiredViewAsType(source, R.id.tv_order_receiver_sms_reply_handle, "field 'tvOrderReceiverSmsReplyHandle'", TextView.class);
    target.layoutCallPhoneTips = Utils.findRequiredView(source, R.id.layout_call_phone_tips, "field 'layoutCallPhoneTips'");
    target.llSelfFinishOrder = Utils.findRequiredView(source, R.id.ll_self_finish_order, "field 'llSelfFinishOrder'");
    target.ivSiteIcon = Utils.findRequiredViewAsType(source, R.id.iv_site_icon, "field 'ivSiteIcon'", ImageView.class);
    target.llDeliveryStatus = Utils.findRequiredView(source, R.id.ll_delivery_status, "field 'llDeliveryStatus'");
    target.tvDeliveryStatus = Utils.findRequiredViewAsType(source, R.id.tv_delivery_status, "field 'tvDeliveryStatus'", TextView.class);
    target.tvSiteName = Utils.findRequiredViewAsType(source, R.id.tv_site_name, "field 'tvSiteName'", TextView.class);
    // Method-only binding: ll_cargo gets a listener for onClickCargo but no fragment field.
    view = Utils.findRequiredView(source, R.id.ll_cargo, "method 'onClickCargo'");
    llCargo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCargo();
      }
    });
    // Tapping tv_order_num_copy calls copyOrderNum. The view is kept only locally.
    view = Utils.findRequiredView(source, R.id.tv_order_num_copy, "method 'copyOrderNum'");
    tvOrderNumCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyOrderNum();
      }
    });
    // Closing the call-phone tips goes through onCallPhoneTipsClose, and layoutCallPhoneTips
    // itself was bound above without a listener.
    view = Utils.findRequiredView(source, R.id.fl_call_phone_close, "method 'onCallPhoneTipsClose'");
    flCallPhoneClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallPhoneTipsClose();
      }
    });
  }

  /**
   * target is nulled first, so a second call throws. The fragment's fields are cleared next, and
   * then each locally kept view has its listener removed and its reference dropped.
   */
  @Override
  public void unbind() {
    FragmentLandDeliveryOrderDetailItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each fragment field assigned in the constructor is nulled here in the same order, so any new
    // binding needs a matching line.
    target.vDetail = null;
    target.vOrderIdMask = null;
    target.flOrderTagsMask = null;
    target.tvJdFresh = null;
    target.first2Layout = null;
    target.tvRemarks = null;
    target.tvDistributeTime = null;
    target.tvAdvanceAmount = null;
    target.advanceAmountLayout = null;
    target.tvGoodsWeight = null;
    target.goodsWeightLayout = null;
    target.remarksLayout = null;
    target.tvShopName = null;
    target.tvShopAddress = null;
    target.tvReceiverName = null;
    target.tvReceiverAddress = null;
    target.ivExpandRemarks = null;
    target.ivExpandGoodsDetail = null;
    target.lvGoodsDetail = null;
    target.secondLayout = null;
    target.thirdLayout = null;
    target.tvOrderNum = null;
    target.orderIdLayout = null;
    target.orderTagsLayout = null;
    target.goodsNumLayout = null;
    target.tvGoodsNum = null;
    target.sixthLayout = null;
    target.tvIncomeTag = null;
    target.tvExpectIncomeInSix = null;
    target.ivOrderCanceled = null;
    target.llHelpBuyTag = null;
    target.tvNeedPrepay = null;
    target.rlConvertInfo = null;
    target.tvConvertStationNameValue = null;
    target.tvConvertStationAddrValue = null;
    target.rvPhotos = null;
    target.vSupplier = null;
    target.vReceiver = null;
    target.vStorePhoto = null;
    target.ivDistributeTime = null;
    target.llOrderSignType = null;
    target.tvOrderSignType = null;
    target.layoutFetchCode = null;
    target.tvFetchCode = null;
    target.layoutWarningTip = null;
    target.layoutWarningTitle = null;
    target.tvWarningTitle = null;
    target.tvWarningContent = null;
    target.llCallRecords = null;
    target.layoutSenderCallRecord = null;
    target.tvSenderCallRecord = null;
    target.ivSenderCallRecord = null;
    target.layoutReceiverCallRecord = null;
    target.tvReceiverCallRecord = null;
    target.ivReceiverCallRecord = null;
    target.llOrderReceiverSms = null;
    target.tvOrderReceiverSms = null;
    target.llOrderReceiverSmsReply = null;
    target.tvOrderReceiverSmsReply = null;
    target.llOrderReceiverSmsReplyHandle = null;
    target.tvOrderReceiverSmsReplyHandle = null;
    target.layoutCallPhoneTips = null;
    target.llSelfFinishOrder = null;
    target.ivSiteIcon = null;
    target.llDeliveryStatus = null;
    target.tvDeliveryStatus = null;
    target.tvSiteName = null;

    // Listeners are removed through the local fields because the fragment's copies were just
    // nulled. This also drops each listener's reference to the fragment.
    vDetail.setOnClickListener(null);
    vDetail = null;
    remarksLayout.setOnClickListener(null);
    remarksLayout = null;
    sixthLayout.setOnClickListener(null);
    sixthLayout = null;
    vSupplier.setOnClickListener(null);
    vSupplier = null;
    vReceiver.setOnClickListener(null);
    vReceiver = null;
    vStorePhoto.setOnClickListener(null);
    vStorePhoto = null;
    layoutSenderCallRecord.setOnClickListener(null);
    layoutSenderCallRecord = null;
    layoutReceiverCallRecord.setOnClickListener(null);
    layoutReceiverCallRecord = null;
    // The three method-only views come last, since they had no fragment field to clear above.
    llCargo.setOnClickListener(null);
    llCargo = null;
    tvOrderNumCopy.setOnClickListener(null);
    tvOrderNumCopy = null;
    flCallPhoneClose.setOnClickListener(null);
    flCallPhoneClose = null;
  }
}
