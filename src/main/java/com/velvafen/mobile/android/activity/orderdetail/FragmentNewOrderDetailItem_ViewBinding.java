/*
 * Connects FragmentNewOrderDetailItem to its inflated view. The constructor finds each required
 * child by id, writes it into the fragment's fields and attaches debounced click listeners that
 * pass taps to the fragment's handler methods. Views that have a handler are also kept in this
 * object's own fields, so unbind can later detach their listeners. unbind clears the fragment's
 * view fields and those listeners, and must be called only once.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.EllipsizeTextView;
import com.velvafen.mobile.delivery.view.ListViewForScrollView;

public class FragmentNewOrderDetailItem_ViewBinding implements Unbinder {

    /**
     * unbind sets this to null, and that null is how a second unbind call is detected.
     */
    private FragmentNewOrderDetailItem target;
    /**
     * Each of these eight fields holds a view that has a click listener, so unbind can detach it.
     * cargoView and copyOrderNumView have no matching fragment field and are held only here.
     */
    private View detailClickView;
    private View remarksClickView;
    private View earningClickView;
    private View supplierPhoneView;
    private View receiverPhoneView;
    private View storePhotoView;
    private View cargoView;
    private View copyOrderNumView;

    @UiThread
    public FragmentNewOrderDetailItem_ViewBinding(final FragmentNewOrderDetailItem target, View source) {
        this.target = target;
        // Every lookup uses findRequiredView or findRequiredViewAsType, so a missing id makes
        // construction fail with the quoted field description in the message. The typed variant
        // also fails when the view is not of the requested class.
        target.vFirstModule = Utils.findRequiredView(source, R.id.layout_first_module, "field 'vFirstModule'");

        // This view is stored in the fragment as vDetail and also here, because it is both a field
        // and the trigger for onClickDistributeTimeDetail.
        View detailView = Utils.findRequiredView(source, R.id.tv_distribute_time_detail, "field 'vDetail' and method 'onClickDistributeTimeDetail'");
        target.vDetail = detailView;
        this.detailClickView = detailView;
        // DebouncingOnClickListener drops clicks that follow too closely on an earlier one, so a
        // fast double tap runs the handler once.
        detailView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickDistributeTimeDetail();
            }
        });
        target.vOrderIdMask = Utils.findRequiredView(source, R.id.rl_order_id_mask, "field 'vOrderIdMask'");
        // The order tags mask is looked up under the plain id mask and must be a LinearLayout.
        target.llOrderTagsMask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'llOrderTagsMask'", LinearLayout.class);
        target.first2Layout = Utils.findRequiredView(source, R.id.ll_first_2, "field 'first2Layout'");
        target.vScrollView = Utils.findRequiredView(source, R.id.svOrderDetailScrollView, "field 'vScrollView'");
        target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
        target.tvDistributeTime = Utils.findRequiredViewAsType(source, R.id.tv_distribute_time, "field 'tvDistributeTime'", TextView.class);
        target.tvAdvanceAmount = Utils.findRequiredViewAsType(source, R.id.tv_advance_amount, "field 'tvAdvanceAmount'", TextView.class);
        target.advanceAmountLayout = Utils.findRequiredView(source, R.id.rl_advance_amount, "field 'advanceAmountLayout'");
        target.tvGoodsWeight = Utils.findRequiredViewAsType(source, R.id.tv_goods_weight, "field 'tvGoodsWeight'", TextView.class);
        target.goodsWeightLayout = Utils.findRequiredView(source, R.id.rl_goods_weight, "field 'goodsWeightLayout'");

        View remarksView = Utils.findRequiredView(source, R.id.ll_remarks, "field 'remarksLayout' and method 'onClickRemarks'");
        target.remarksLayout = remarksView;
        this.remarksClickView = remarksView;
        remarksView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // onClickRemarks, like onClickCargo below, receives the clicked view; the other
                // handlers here take no argument.
                target.onClickRemarks(clickedView);
            }
        });
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.supplier_shop_name_tv, "field 'tvShopName'", TextView.class);
        target.tvShopAddress = Utils.findRequiredViewAsType(source, R.id.supplier_shop_address_tv, "field 'tvShopAddress'", TextView.class);
        // The receiver name and address must be EllipsizeTextView instances, and the goods detail
        // list must be a ListViewForScrollView, or the typed lookup fails.
        target.tvReceiverName = Utils.findRequiredViewAsType(source, R.id.receiver_address_tv, "field 'tvReceiverName'", EllipsizeTextView.class);
        target.tvReceiverAddress = Utils.findRequiredViewAsType(source, R.id.receiver_detail_tv, "field 'tvReceiverAddress'", EllipsizeTextView.class);
        target.ivExpandRemarks = Utils.findRequiredViewAsType(source, R.id.iv_expand_remarks, "field 'ivExpandRemarks'", ImageView.class);
        target.ivExpandGoodsDetail = Utils.findRequiredViewAsType(source, R.id.iv_expand_goods_detail, "field 'ivExpandGoodsDetail'", ImageView.class);
        target.lvGoodsDetail = Utils.findRequiredViewAsType(source, R.id.lv_goods_detail, "field 'lvGoodsDetail'", ListViewForScrollView.class);
        target.secondLayout = Utils.findRequiredView(source, R.id.ll_second, "field 'secondLayout'");
        target.thirdLayout = Utils.findRequiredView(source, R.id.ll_third, "field 'thirdLayout'");
        target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
        target.orderIdLayout = Utils.findRequiredView(source, R.id.rl_order_id, "field 'orderIdLayout'");
        target.orderTagsLayout = Utils.findRequiredViewAsType(source, R.id.order_tags_layout, "field 'orderTagsLayout'", LinearLayout.class);
        target.goodsNumLayout = Utils.findRequiredView(source, R.id.rl_goods_num, "field 'goodsNumLayout'");
        target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);

        // The earnings row is the view with id ll_sixth. Its field is named sixthLayout, while its
        // taps go to onClickExpectEarning.
        View earningView = Utils.findRequiredView(source, R.id.ll_sixth, "field 'sixthLayout' and method 'onClickExpectEarning'");
        target.sixthLayout = earningView;
        this.earningClickView = earningView;
        earningView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickExpectEarning();
            }
        });
        target.tvIncomeTag = Utils.findRequiredViewAsType(source, R.id.tv_expect_income_tag, "field 'tvIncomeTag'", TextView.class);
        target.tvExpectIncomeInSix = Utils.findRequiredViewAsType(source, R.id.tv_expect_income_insix, "field 'tvExpectIncomeInSix'", TextView.class);
        target.ivOrderCanceled = Utils.findRequiredViewAsType(source, R.id.iv_order_canceled, "field 'ivOrderCanceled'", ImageView.class);
        target.llHelpBuyTag = Utils.findRequiredView(source, R.id.ll_help_buy_tag, "field 'llHelpBuyTag'");
        target.tvNeedPrepay = Utils.findRequiredViewAsType(source, R.id.tv_need_prepay, "field 'tvNeedPrepay'", TextView.class);

        // The convert station info is bound as one container plus two value labels.
        target.rlConvertInfo = Utils.findRequiredView(source, R.id.rl_convert_info, "field 'rlConvertInfo'");
        target.tvConvertStationNameValue = Utils.findRequiredViewAsType(source, R.id.tv_convert_station_name_value, "field 'tvConvertStationNameValue'", TextView.class);
        target.tvConvertStationAddrValue = Utils.findRequiredViewAsType(source, R.id.tv_convert_station_addr_value, "field 'tvConvertStationAddrValue'", TextView.class);

        // The photo list must be a RecyclerView.
        target.rvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'rvPhotos'", RecyclerView.class);
        // The supplier and receiver icons each pass taps to their own phone handler, and store
        // photo taps go to onStorePhotoClick. All three views are also stored as fragment fields.
        View supplierView = Utils.findRequiredView(source, R.id.iv_supplier, "field 'vSupplier' and method 'onClickSupplierPhone'");
        target.vSupplier = supplierView;
        this.supplierPhoneView = supplierView;
        supplierView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickSupplierPhone();
            }
        });
        View receiverView = Utils.findRequiredView(source, R.id.iv_receiver, "field 'vReceiver' and method 'onClickReceiverPhone'");
        target.vReceiver = receiverView;
        this.receiverPhoneView = receiverView;
        receiverView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickReceiverPhone();
            }
        });
        View storePhotoView_ = Utils.findRequiredView(source, R.id.tv_store_photo, "field 'vStorePhoto' and method 'onStorePhotoClick'");
        target.vStorePhoto = storePhotoView_;
        this.storePhotoView = storePhotoView_;
        storePhotoView_.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onStorePhotoClick();
            }
        });
        target.ivDistributeTime = Utils.findRequiredViewAsType(source, R.id.iv_distribute_time, "field 'ivDistributeTime'", ImageView.class);
        // Sign type and fetch code are each bound as a container plus a text field.
        target.llOrderSignType = Utils.findRequiredView(source, R.id.ll_order_sign_type, "field 'llOrderSignType'");
        target.tvOrderSignType = Utils.findRequiredViewAsType(source, R.id.tv_order_sign_type, "field 'tvOrderSignType'", TextView.class);
        target.layoutFetchCode = Utils.findRequiredViewAsType(source, R.id.layout_fetch_code, "field 'layoutFetchCode'", LinearLayout.class);
        target.tvFetchCode = Utils.findRequiredViewAsType(source, R.id.tv_fetch_code, "field 'tvFetchCode'", TextView.class);
        // ll_cargo is bound only for its click, so the fragment gets no field for it and the view
        // is reached only through cargoView.
        View cargoView_ = Utils.findRequiredView(source, R.id.ll_cargo, "method 'onClickCargo'");
        this.cargoView = cargoView_;
        cargoView_.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickCargo(clickedView);
            }
        });
        // The copy button is also bound only for its click and calls copyOrderNum with no
        // argument.
        View copyOrderNumView_ = Utils.findRequiredView(source, R.id.tv_order_num_copy, "method 'copyOrderNum'");
        this.copyOrderNumView = copyOrderNumView_;
        copyOrderNumView_.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.copyOrderNum();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is read into a local before the field is cleared, so the fragment fields can
        // still be nulled below. A second call finds null and throws.
        FragmentNewOrderDetailItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every fragment field assigned in the constructor, so the fragment stops holding
        // the view tree. Fragment code that reads these fields after unbind gets null.
        target.vFirstModule = null;
        target.vDetail = null;
        target.vOrderIdMask = null;
        target.llOrderTagsMask = null;
        target.first2Layout = null;
        target.vScrollView = null;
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

        // Detaches each listener and drops the view reference. This list must stay in step with
        // the constructor; a listener view added there without a line here would keep pointing at
        // the fragment.
        this.detailClickView.setOnClickListener(null);
        this.detailClickView = null;
        this.remarksClickView.setOnClickListener(null);
        this.remarksClickView = null;
        this.earningClickView.setOnClickListener(null);
        this.earningClickView = null;
        this.supplierPhoneView.setOnClickListener(null);
        this.supplierPhoneView = null;
        this.receiverPhoneView.setOnClickListener(null);
        this.receiverPhoneView = null;
        this.storePhotoView.setOnClickListener(null);
        this.storePhotoView = null;
        this.cargoView.setOnClickListener(null);
        this.cargoView = null;
        this.copyOrderNumView.setOnClickListener(null);
        this.copyOrderNumView = null;
    }
}
