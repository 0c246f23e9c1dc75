/*
 * Connects a FragmentLandDeliveryOrderDetailItem to the views of its order-detail layout and sends
 * taps on ten of them to the fragment's handlers. The constructor resolves each view from source
 * by id and assigns most of them to fields of the fragment. Clickable views are also held in this
 * object's own fields, so unbind can detach their listeners later. unbind must follow the
 * constructor and run once: it nulls the fragment's view fields, removes each listener and drops
 * the held views, releasing the references this class handed out.
 */
package com.velvafen.mobile.android.land.order.detail.fragment;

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

public class FragmentLandDeliveryOrderDetailItem_ViewBinding
        implements Unbinder {
    /**
     * The fragment whose fields are filled here. unbind sets this to null, which is how a repeated
     * unbind is detected.
     */
    private FragmentLandDeliveryOrderDetailItem target;

    /**
     * This field and the nine below hold each view that gets a click listener. unbind can then
     * remove the listener even from views with no field in the fragment.
     */
    private View viewDistributeTimeDetail;

    private View viewSixth;

    private View viewSupplier;

    private View viewReceiver;

    private View viewStorePhoto;

    private View viewSenderCallRecord;

    private View viewReceiverCallRecord;

    private View viewCargo;

    private View viewOrderNumCopy;

    private View viewCallPhoneClose;

    /**
     * Must run on the UI thread. Lookups happen in the order written, so the first id missing from
     * source throws IllegalStateException and leaves the fragment's earlier fields already
     * assigned.
     */
    @UiThread
    public FragmentLandDeliveryOrderDetailItem_ViewBinding(
            final FragmentLandDeliveryOrderDetailItem target, View source) {
        this.target = target;

        View view;
        // A view bound to both a field and a handler is found once, assigned to the field, kept
        // here, then given a listener. The description names both, so a missing id reports each.
        view = Utils.findRequiredView(source, R.id.tv_distribute_time_detail,
                "field 'vDetail' and method 'onClickDistributeTimeDetail'");
        target.vDetail = view;
        viewDistributeTimeDetail = view;
        // DebouncingOnClickListener filters quick repeat taps before calling doClick, so a fast
        // double tap does not simply run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDistributeTimeDetail();
            }
        });
        // findRequiredView returns an untyped View, so these fields take a View.
        // findRequiredViewAsType below also casts, and throws IllegalStateException if the view
        // under that id is of another class.
        target.vOrderIdMask = Utils.findRequiredView(source, R.id.rl_order_id_mask,
                "field 'vOrderIdMask'");
        // The cast succeeds for FlowLayout or any subclass of it.
        target.flOrderTagsMask = Utils.findRequiredViewAsType(source,
                R.id.fl_land_order_tags_mask, "field 'flOrderTagsMask'",
                FlowLayout.class);
        target.tvJdFresh = Utils.findRequiredViewAsType(source, R.id.tv_jd_fresh,
                "field 'tvJdFresh'", TextView.class);
        target.first2Layout = Utils.findRequiredView(source, R.id.ll_first_2,
                "field 'first2Layout'");
        target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks,
                "field 'tvRemarks'", TextView.class);
        target.tvDistributeTime = Utils.findRequiredViewAsType(source,
                R.id.tv_distribute_time, "field 'tvDistributeTime'",
                TextView.class);
        target.tvAdvanceAmount = Utils.findRequiredViewAsType(source,
                R.id.tv_advance_amount, "field 'tvAdvanceAmount'",
                TextView.class);
        // Row containers such as advanceAmountLayout are bound as plain Views next to the
        // TextViews they wrap, so the fragment can reach both a whole row and its text.
        target.advanceAmountLayout = Utils.findRequiredView(source,
                R.id.rl_advance_amount, "field 'advanceAmountLayout'");
        target.tvGoodsWeight = Utils.findRequiredViewAsType(source,
                R.id.tv_goods_weight, "field 'tvGoodsWeight'", TextView.class);
        target.goodsWeightLayout = Utils.findRequiredView(source,
                R.id.rl_goods_weight, "field 'goodsWeightLayout'");
        target.remarksLayout = Utils.findRequiredView(source, R.id.ll_remarks,
                "field 'remarksLayout'");
        target.tvShopName = Utils.findRequiredViewAsType(source,
                R.id.supplier_shop_name_tv, "field 'tvShopName'",
                TextView.class);
        target.tvShopAddress = Utils.findRequiredViewAsType(source,
                R.id.supplier_shop_address_tv, "field 'tvShopAddress'",
                TextView.class);
        // Both receiver fields need EllipsizeTextView or a subclass. The name field is read from
        // R.id.receiver_address_tv and the address field from R.id.receiver_detail_tv.
        target.tvReceiverName = Utils.findRequiredViewAsType(source,
                R.id.receiver_address_tv, "field 'tvReceiverName'",
                EllipsizeTextView.class);
        target.tvReceiverAddress = Utils.findRequiredViewAsType(source,
                R.id.receiver_detail_tv, "field 'tvReceiverAddress'",
                EllipsizeTextView.class);
        target.ivExpandRemarks = Utils.findRequiredViewAsType(source,
                R.id.iv_expand_remarks, "field 'ivExpandRemarks'",
                ImageView.class);
        target.ivExpandGoodsDetail = Utils.findRequiredViewAsType(source,
                R.id.iv_expand_goods_detail, "field 'ivExpandGoodsDetail'",
                ImageView.class);
        // The goods list must be a ListViewForScrollView, so a plain ListView under this id would
        // fail the cast.
        target.lvGoodsDetail = Utils.findRequiredViewAsType(source,
                R.id.lv_goods_detail, "field 'lvGoodsDetail'",
                ListViewForScrollView.class);
        target.secondLayout = Utils.findRequiredView(source, R.id.ll_second,
                "field 'secondLayout'");
        target.thirdLayout = Utils.findRequiredView(source, R.id.ll_third,
                "field 'thirdLayout'");
        target.tvOrderNum = Utils.findRequiredViewAsType(source,
                R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
        target.orderIdLayout = Utils.findRequiredView(source, R.id.rl_order_id,
                "field 'orderIdLayout'");
        // orderTagsLayout and flOrderTagsMask share the FlowLayout type but come from two separate
        // ids, fl_land_order_tags and its _mask counterpart.
        target.orderTagsLayout = Utils.findRequiredViewAsType(source,
                R.id.fl_land_order_tags, "field 'orderTagsLayout'",
                FlowLayout.class);
        target.goodsNumLayout = Utils.findRequiredView(source, R.id.rl_goods_num,
                "field 'goodsNumLayout'");
        target.tvGoodsNum = Utils.findRequiredViewAsType(source,
                R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
        // The sixth row is stored in sixthLayout and is also clickable, sending taps to
        // onClickExpectEarning.
        view = Utils.findRequiredView(source, R.id.ll_sixth,
                "field 'sixthLayout' and method 'onClickExpectEarning'");
        target.sixthLayout = view;
        viewSixth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickExpectEarning();
            }
        });
        target.tvIncomeTag = Utils.findRequiredViewAsType(source,
                R.id.tv_expect_income_tag, "field 'tvIncomeTag'",
                TextView.class);
        target.tvExpectIncomeInSix = Utils.findRequiredViewAsType(source,
                R.id.tv_expect_income_insix, "field 'tvExpectIncomeInSix'",
                TextView.class);
        target.ivOrderCanceled = Utils.findRequiredViewAsType(source,
                R.id.iv_order_canceled, "field 'ivOrderCanceled'",
                ImageView.class);
        target.llHelpBuyTag = Utils.findRequiredView(source, R.id.ll_help_buy_tag,
                "field 'llHelpBuyTag'");
        target.tvNeedPrepay = Utils.findRequiredViewAsType(source,
                R.id.tv_need_prepay, "field 'tvNeedPrepay'", TextView.class);
        target.rlConvertInfo = Utils.findRequiredView(source,
                R.id.rl_convert_info, "field 'rlConvertInfo'");
        target.tvConvertStationNameValue = Utils.findRequiredViewAsType(source,
                R.id.tv_convert_station_name_value, "field 'tvConvertStationNameValue'",
                TextView.class);
        target.tvConvertStationAddrValue = Utils.findRequiredViewAsType(source,
                R.id.tv_convert_station_addr_value, "field 'tvConvertStationAddrValue'",
                TextView.class);
        // rvPhotos is only located here; nothing in this class attaches an adapter or layout
        // manager to it.
        target.rvPhotos = Utils.findRequiredViewAsType(source,
                R.id.rv_photos, "field 'rvPhotos'",
                RecyclerView.class);
        // Taps on the supplier and receiver views go to separate phone handlers. vSupplier stays a
        // plain View, while vReceiver is cast to ImageView.
        view = Utils.findRequiredView(source, R.id.iv_supplier,
                "field 'vSupplier' and method 'onClickSupplierPhone'");
        target.vSupplier = view;
        viewSupplier = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSupplierPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_receiver,
                "field 'vReceiver' and method 'onClickReceiverPhone'");
        // castView checks the type of the view already found instead of searching again. The
        // uncast reference is what viewReceiver keeps for listener removal.
        target.vReceiver = Utils.castView(view, R.id.iv_receiver,
                "field 'vReceiver'", ImageView.class);
        viewReceiver = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickReceiverPhone();
            }
        });
        // The store photo view keeps its field as a plain View and sends taps to
        // onStorePhotoClick.
        view = Utils.findRequiredView(source, R.id.tv_store_photo,
                "field 'vStorePhoto' and method 'onStorePhotoClick'");
        target.vStorePhoto = view;
        viewStorePhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStorePhotoClick();
            }
        });
        target.ivDistributeTime = Utils.findRequiredViewAsType(source,
                R.id.iv_distribute_time, "field 'ivDistributeTime'",
                ImageView.class);
        target.llOrderSignType = Utils.findRequiredView(source,
                R.id.ll_order_sign_type, "field 'llOrderSignType'");
        target.tvOrderSignType = Utils.findRequiredViewAsType(source,
                R.id.tv_order_sign_type, "field 'tvOrderSignType'",
                TextView.class);
        // layoutFetchCode is typed as LinearLayout, so the view under layout_fetch_code must be a
        // LinearLayout or a subclass.
        target.layoutFetchCode = Utils.findRequiredViewAsType(source,
                R.id.layout_fetch_code, "field 'layoutFetchCode'",
                LinearLayout.class);
        target.tvFetchCode = Utils.findRequiredViewAsType(source,
                R.id.tv_fetch_code, "field 'tvFetchCode'", TextView.class);
        target.layoutWarningTip = Utils.findRequiredView(source,
                R.id.layout_warning_tip, "field 'layoutWarningTip'");
        target.layoutWarningTitle = Utils.findRequiredView(source,
                R.id.layout_warning_tip_title, "field 'layoutWarningTitle'");
        target.tvWarningTitle = Utils.findRequiredViewAsType(source,
                R.id.tv_warning_tip_title, "field 'tvWarningTitle'",
                TextView.class);
        target.tvWarningContent = Utils.findRequiredViewAsType(source,
                R.id.tv_warning_tip_content, "field 'tvWarningContent'",
                TextView.class);
        target.llCallRecords = Utils.findRequiredView(source,
                R.id.ll_call_records, "field 'llCallRecords'");
        // Each call-record row puts the listener on its container, while the text and icon inside
        // are bound separately as plain fields with no handler.
        view = Utils.findRequiredView(source, R.id.layout_sender_call_record,
                "field 'layoutSenderCallRecord' and method 'lookUpSenderCallRecord'");
        target.layoutSenderCallRecord = view;
        viewSenderCallRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lookUpSenderCallRecord();
            }
        });
        target.tvSenderCallRecord = Utils.findRequiredViewAsType(source,
                R.id.tv_sender_call_record, "field 'tvSenderCallRecord'",
                TextView.class);
        target.ivSenderCallRecord = Utils.findRequiredViewAsType(source,
                R.id.iv_sender_call_record, "field 'ivSenderCallRecord'",
                ImageView.class);
        // Same pattern as the sender row, with taps going to lookUpReceiverCallRecord.
        view = Utils.findRequiredView(source, R.id.layout_receiver_call_record,
                "field 'layoutReceiverCallRecord' and method 'lookUpReceiverCallRecord'");
        target.layoutReceiverCallRecord = view;
        viewReceiverCallRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lookUpReceiverCallRecord();
            }
        });
        target.tvReceiverCallRecord = Utils.findRequiredViewAsType(source,
                R.id.tv_receiver_call_record, "field 'tvReceiverCallRecord'",
                TextView.class);
        target.ivReceiverCallRecord = Utils.findRequiredViewAsType(source,
                R.id.iv_receiver_call_record, "field 'ivReceiverCallRecord'",
                ImageView.class);
        // Each SMS row pairs a container view with a TextView, and none of them gets click
        // handling here.
        target.llOrderReceiverSms = Utils.findRequiredView(source,
                R.id.ll_order_receiver_sms, "field 'llOrderReceiverSms'");
        target.tvOrderReceiverSms = Utils.findRequiredViewAsType(source,
                R.id.tv_order_receiver_sms, "field 'tvOrderReceiverSms'",
                TextView.class);
        target.llOrderReceiverSmsReply = Utils.findRequiredView(source,
                R.id.ll_order_receiver_sms_reply, "field 'llOrderReceiverSmsReply'");
        target.tvOrderReceiverSmsReply = Utils.findRequiredViewAsType(source,
                R.id.tv_order_receiver_sms_reply, "field 'tvOrderReceiverSmsReply'",
                TextView.class);
        target.llOrderReceiverSmsReplyHandle = Utils.findRequiredView(source,
                R.id.ll_order_receiver_sms_reply_handle, "field 'llOrderReceiverSmsReplyHandle'");
        target.tvOrderReceiverSmsReplyHandle = Utils.findRequiredViewAsType(source,
                R.id.tv_order_receiver_sms_reply_handle, "field 'tvOrderReceiverSmsReplyHandle'",
                TextView.class);
        target.layoutCallPhoneTips = Utils.findRequiredView(source,
                R.id.layout_call_phone_tips, "field 'layoutCallPhoneTips'");

        // From here on, views are bound only to handlers. They get no fragment field, so the
        // description names just the method, and the reference lives only in this object.
        view = Utils.findRequiredView(source, R.id.ll_cargo,
                "method 'onClickCargo'");
        viewCargo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCargo();
            }
        });
        // The copy control next to the order number calls copyOrderNum; tvOrderNum itself is bound
        // without a listener.
        view = Utils.findRequiredView(source, R.id.tv_order_num_copy,
                "method 'copyOrderNum'");
        viewOrderNumCopy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.copyOrderNum();
            }
        });
        // The close control gets a handler, but layoutCallPhoneTips above is bound as a field
        // only.
        view = Utils.findRequiredView(source, R.id.fl_call_phone_close,
                "method 'onCallPhoneTipsClose'");
        viewCallPhoneClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCallPhoneTipsClose();
            }
        });
    }

    /**
     * Call once, on the binding that filled the fragment. A second call finds target already null
     * and throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        FragmentLandDeliveryOrderDetailItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared before the fields, so a repeat call fails at the check above. The
            // local copy still lets the rest of this block reach the fragment.
            this.target = null;
            // Each view field assigned in the constructor is set back to null in the same order it
            // was bound. A field binding added above needs a matching line here, or the fragment
            // keeps that view after unbind.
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
            // vReceiver was stored after a cast, but nulling needs no type. Its listener is
            // removed through viewReceiver below.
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

            // Listeners are removed through the held views, not the fragment's fields, which are
            // already null. This also covers the three handler-only views.
            viewDistributeTimeDetail.setOnClickListener(null);
            this.viewDistributeTimeDetail = null;
            viewSixth.setOnClickListener(null);
            this.viewSixth = null;
            viewSupplier.setOnClickListener(null);
            this.viewSupplier = null;
            viewReceiver.setOnClickListener(null);
            this.viewReceiver = null;
            viewStorePhoto.setOnClickListener(null);
            this.viewStorePhoto = null;
            viewSenderCallRecord.setOnClickListener(null);
            this.viewSenderCallRecord = null;
            viewReceiverCallRecord.setOnClickListener(null);
            this.viewReceiverCallRecord = null;
            viewCargo.setOnClickListener(null);
            this.viewCargo = null;
            viewOrderNumCopy.setOnClickListener(null);
            this.viewOrderNumCopy = null;
            // Dropping the held views last leaves this binding with no reference into the layout.
            viewCallPhoneClose.setOnClickListener(null);
            this.viewCallPhoneClose = null;
        }
    }
}
