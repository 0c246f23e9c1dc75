/*
 * Connects the view fields of FragmentNewOrderDetailItem to views looked up by resource id in a
 * source hierarchy, and attaches debounced click listeners that forward taps to the fragment's
 * handler methods. The constructor does every lookup once, in order, and binding fails at the
 * first id the layout lacks. The eight private View fields keep the clickable views so that unbind
 * can still reach them after it has nulled the fragment's own fields. Two of those views, the
 * cargo row and the copy-order-number button, have no fragment field at all. Unbind reverses the
 * binding and may run only once.
 */
package com.velvafen.mobile.android.order.detail.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.EllipsizeTextView;
import com.velvafen.mobile.delivery.view.ListViewForScrollView;
import com.pelbeza.commons.view.FlowLayout;

public class FragmentNewOrderDetailItem_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. Unbind sets this to null, and a null value means the bindings are
   * already cleared.
   */
  private FragmentNewOrderDetailItem target;

  /**
   * Each of these fields holds a view that has a click listener. They are needed because unbind
   * removes the listeners after it has nulled the matching fragment fields.
   */
  private View detailClickView;

  private View remarksLayoutView;

  private View sixthLayoutView;

  private View supplierPhoneView;

  private View receiverPhoneView;

  private View storePhotoView;

  /**
   * The cargo and copy-order-number views are stored only here, because the fragment does not keep
   * them.
   */
  private View cargoView;

  private View copyOrderNumView;

  /**
   * Each Utils.findRequiredView call throws if source has no view with that id. The quoted text
   * names the field or method the id was meant for, and that name appears in the error.
   * findRequiredViewAsType also casts the view to the given class, so a layout view of another
   * type fails here at bind time rather than later in the fragment.
   */
  @UiThread
  public FragmentNewOrderDetailItem_ViewBinding(final FragmentNewOrderDetailItem target,
      View source) {
    this.target = target;

    // One local is reused for every view that is both stored and clickable. Each one is written to
    // the fragment field and the private field, and gets its listener, before the next lookup
    // overwrites the local.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_distribute_time_detail, "field 'vDetail' and method 'onClickDistributeTimeDetail'");
    target.vDetail = view;
    detailClickView = view;
    // A DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still being handled. A quick double tap therefore runs onClickDistributeTimeDetail only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler calls the final constructor parameter, so the listener holds a reference to
        // the fragment until unbind removes it from the view.
        target.onClickDistributeTimeDetail();
      }
    });
    target.vOrderIdMask = Utils.findRequiredView(source, R.id.rl_order_id_mask, "field 'vOrderIdMask'");
    // The mask tag area must be a FlowLayout in the layout, or the cast fails when binding.
    target.flOrderTagsMask = Utils.findRequiredViewAsType(source, R.id.fl_order_tags_mask, "field 'flOrderTagsMask'", FlowLayout.class);
    target.first2Layout = Utils.findRequiredView(source, R.id.ll_first_2, "field 'first2Layout'");
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
    target.tvDistributeTime = Utils.findRequiredViewAsType(source, R.id.tv_distribute_time, "field 'tvDistributeTime'", TextView.class);
    target.tvExpectedDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tv_new_order_detail_expected_delivery_time, "field 'tvExpectedDeliveryTime'", TextView.class);
    target.tvAdvanceAmount = Utils.findRequiredViewAsType(source, R.id.tv_advance_amount, "field 'tvAdvanceAmount'", TextView.class);
    target.advanceAmountLayout = Utils.findRequiredView(source, R.id.rl_advance_amount, "field 'advanceAmountLayout'");
    target.tvGoodsWeight = Utils.findRequiredViewAsType(source, R.id.tv_goods_weight, "field 'tvGoodsWeight'", TextView.class);
    target.goodsWeightLayout = Utils.findRequiredView(source, R.id.rl_goods_weight, "field 'goodsWeightLayout'");
    // The remarks row is both a fragment field and a click target that opens onClickRemarks.
    view = Utils.findRequiredView(source, R.id.ll_remarks, "field 'remarksLayout' and method 'onClickRemarks'");
    target.remarksLayout = view;
    remarksLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRemarks();
      }
    });
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.supplier_shop_name_tv, "field 'tvShopName'", TextView.class);
    target.tvShopAddress = Utils.findRequiredViewAsType(source, R.id.supplier_shop_address_tv, "field 'tvShopAddress'", TextView.class);
    // The receiver name and address are bound as EllipsizeTextView, so the layout must use that
    // class for both ids.
    target.tvReceiverName = Utils.findRequiredViewAsType(source, R.id.receiver_address_tv, "field 'tvReceiverName'", EllipsizeTextView.class);
    target.tvReceiverAddress = Utils.findRequiredViewAsType(source, R.id.receiver_detail_tv, "field 'tvReceiverAddress'", EllipsizeTextView.class);
    target.ivExpandRemarks = Utils.findRequiredViewAsType(source, R.id.iv_expand_remarks, "field 'ivExpandRemarks'", ImageView.class);
    target.ivExpandGoodsDetail = Utils.findRequiredViewAsType(source, R.id.iv_expand_goods_detail, "field 'ivExpandGoodsDetail'", ImageView.class);
    // The goods list must be a ListViewForScrollView, because the fragment field has that type.
    target.lvGoodsDetail = Utils.findRequiredViewAsType(source, R.id.lv_goods_detail, "field 'lvGoodsDetail'", ListViewForScrollView.class);
    target.secondLayout = Utils.findRequiredView(source, R.id.ll_second, "field 'secondLayout'");
    target.thirdLayout = Utils.findRequiredView(source, R.id.ll_third, "field 'thirdLayout'");
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.orderIdLayout = Utils.findRequiredView(source, R.id.rl_order_id, "field 'orderIdLayout'");
    target.orderTagsLayout = Utils.findRequiredViewAsType(source, R.id.order_tags_layout, "field 'orderTagsLayout'", FlowLayout.class);
    target.goodsNumLayout = Utils.findRequiredView(source, R.id.rl_goods_num, "field 'goodsNumLayout'");
    target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
    // The sixth row is stored on the fragment, and tapping it calls onClickExpectEarning.
    view = Utils.findRequiredView(source, R.id.ll_sixth, "field 'sixthLayout' and method 'onClickExpectEarning'");
    target.sixthLayout = view;
    sixthLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    // The photo list is bound as a RecyclerView. Its adapter and layout manager are not set here.
    target.rvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'rvPhotos'", RecyclerView.class);
    // A tap on the supplier icon calls onClickSupplierPhone, and a tap on the receiver icon below
    // calls onClickReceiverPhone.
    view = Utils.findRequiredView(source, R.id.iv_supplier, "field 'vSupplier' and method 'onClickSupplierPhone'");
    target.vSupplier = view;
    supplierPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSupplierPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_receiver, "field 'vReceiver' and method 'onClickReceiverPhone'");
    target.vReceiver = view;
    receiverPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReceiverPhone();
      }
    });
    // The store photo view is stored on the fragment, and tapping it calls onStorePhotoClick.
    view = Utils.findRequiredView(source, R.id.tv_store_photo, "field 'vStorePhoto' and method 'onStorePhotoClick'");
    target.vStorePhoto = view;
    storePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStorePhotoClick();
      }
    });
    target.ivDistributeTime = Utils.findRequiredViewAsType(source, R.id.iv_distribute_time, "field 'ivDistributeTime'", ImageView.class);
    target.llOrderSignType = Utils.findRequiredView(source, R.id.ll_order_sign_type, "field 'llOrderSignType'");
    target.tvOrderSignType = Utils.findRequiredViewAsType(source, R.id.tv_order_sign_type, "field 'tvOrderSignType'", TextView.class);
    // The fetch code container must be a LinearLayout in the layout.
    target.layoutFetchCode = Utils.findRequiredViewAsType(source, R.id.layout_fetch_code, "field 'layoutFetchCode'", LinearLayout.class);
    target.tvFetchCode = Utils.findRequiredViewAsType(source, R.id.tv_fetch_code, "field 'tvFetchCode'", TextView.class);
    // The cargo row is bound only for its click handler. Its only reference is cargoView, which
    // unbind uses to detach the listener.
    view = Utils.findRequiredView(source, R.id.ll_cargo, "method 'onClickCargo'");
    cargoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCargo();
      }
    });
    // The copy button works like the cargo row: it has no fragment field, and tapping it calls
    // copyOrderNum.
    view = Utils.findRequiredView(source, R.id.tv_order_num_copy, "method 'copyOrderNum'");
    copyOrderNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.copyOrderNum();
      }
    });
  }

  /**
   * Unbind first nulls every view field on the fragment, then clears each stored click listener.
   * Without that second step, views that outlive the fragment would keep a listener that still
   * refers to it. A second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentNewOrderDetailItem target = this.target;
    // A second unbind finds target already null and throws here instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any work, so even a call that fails part-way cannot run twice.
    this.target = null;

    target.vDetail = null;
    target.vOrderIdMask = null;
    target.flOrderTagsMask = null;
    target.first2Layout = null;
    target.tvRemarks = null;
    target.tvDistributeTime = null;
    target.tvExpectedDeliveryTime = null;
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

    // The listeners are removed through the private fields, because the fragment fields were just
    // nulled and the cargo and copy views never had one.
    detailClickView.setOnClickListener(null);
    detailClickView = null;
    remarksLayoutView.setOnClickListener(null);
    remarksLayoutView = null;
    sixthLayoutView.setOnClickListener(null);
    sixthLayoutView = null;
    supplierPhoneView.setOnClickListener(null);
    supplierPhoneView = null;
    receiverPhoneView.setOnClickListener(null);
    receiverPhoneView = null;
    storePhotoView.setOnClickListener(null);
    storePhotoView = null;
    cargoView.setOnClickListener(null);
    cargoView = null;
    copyOrderNumView.setOnClickListener(null);
    copyOrderNumView = null;
  }
}
