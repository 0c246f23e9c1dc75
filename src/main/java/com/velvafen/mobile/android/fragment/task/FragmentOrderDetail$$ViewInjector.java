/*
 * Wires FragmentOrderDetail's annotated fields to the views in its layout and routes clicks to its
 * handler methods. inject looks up every id in source through the ButterKnife finder, casts each
 * result to the field's declared type and stores it on target. For ids that also carry a handler,
 * it keeps the view in the shared local view, assigns the field, then attaches an OnClickListener
 * that calls the matching method on target. Three ids get only a listener and no field. reset
 * clears every field inject assigned, and leaves the listeners on the views.
 */
package com.velvafen.mobile.android.fragment.task;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.recyclerview.ModelRecyclerView;
import com.velvafen.mobile.library.view.TrianglePagerIndicator;

public class FragmentOrderDetail$$ViewInjector {
    /**
     * target is final so the anonymous listeners can capture it. Each listener calls target when
     * the click happens, so the handlers see the fragment's state at click time, not at injection
     * time. If an id is missing from source, findRequiredView fails and its quoted description
     * names the field or method that needed it.
     */
    public static void inject(ButterKnife.Finder finder, final com.velvafen.mobile.android.fragment.task.FragmentOrderDetail target, Object source) {
        // Each plain lookup casts the found view to the field's type. If the layout has another
        // class at this id, the cast throws ClassCastException here, during injection, rather than
        // at first use.
        target.supplierShopNameTV = (TextView) finder.findRequiredView(source, R.id.supplier_shop_name_tv, "field 'supplierShopNameTV'");
        target.supplierShopAddressTV = (TextView) finder.findRequiredView(source, R.id.supplier_shop_address_tv, "field 'supplierShopAddressTV'");
        target.receiverAddressTV = (TextView) finder.findRequiredView(source, R.id.receiver_address_tv, "field 'receiverAddressTV'");
        target.expectFetchTimeTV = (TextView) finder.findRequiredView(source, R.id.expect_fetch_time_tv, "field 'expectFetchTimeTV'");
        target.actualFetchTimeTV = (TextView) finder.findRequiredView(source, R.id.actual_fetch_time_tv, "field 'actualFetchTimeTV'");
        target.actualFinishTimeTV = (TextView) finder.findRequiredView(source, R.id.actual_finish_time_tv, "field 'actualFinishTimeTV'");
        target.orderInfoLL = (LinearLayout) finder.findRequiredView(source, R.id.order_info_ll, "field 'orderInfoLL'");
        target.orderInfoTV = (TextView) finder.findRequiredView(source, R.id.order_info_tv, "field 'orderInfoTV'");
        target.action1TV = (TextView) finder.findRequiredView(source, R.id.action1_tv, "field 'action1TV'");
        target.action2TV = (TextView) finder.findRequiredView(source, R.id.action2_tv, "field 'action2TV'");
        // view is reused by every lookup that needs both a field and a listener, so each block
        // must assign its field before the next lookup overwrites view.
        View view;
        view = finder.findRequiredView(source, R.id.call_supplier_fl, "field 'callSupplierFL' and method 'callSupplier'");
        target.callSupplierFL = (FrameLayout) view;
        // Setting a listener makes the frame clickable. The fragment later calls setClickable on
        // this frame, and that later call decides whether touches reach this listener.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        // The clicked view v is ignored, because every handler on the fragment
                        // takes no arguments.
                        target.callSupplier();
                    }
                });
        // Same field-then-listener pattern for the receiver frame; the fragment's callReceiver
        // makes its own checks before dialing.
        view = finder.findRequiredView(source, R.id.call_receiver_fl, "field 'callReceiverFL' and method 'callReceiver'");
        target.callReceiverFL = (FrameLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.callReceiver();
                    }
                });
        target.orderPicLL = (LinearLayout) finder.findRequiredView(source, R.id.order_pic_ll, "field 'orderPicLL'");
        // orderPicIV both displays the order picture and forwards taps to clickPic.
        view = finder.findRequiredView(source, R.id.order_pic_iv, "field 'orderPicIV' and method 'clickPic'");
        target.orderPicIV = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.clickPic();
                    }
                });
        // The download text is both a field and a click target, because downloadOrderPic hides
        // this same view after it is tapped.
        view = finder.findRequiredView(source, R.id.download_order_pic_tv, "field 'downloadOrderPicTV' and method 'downloadOrderPic'");
        target.downloadOrderPicTV = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.downloadOrderPic();
                    }
                });
        target.orderPicDescTV = (TextView) finder.findRequiredView(source, R.id.order_pic_desc_tv, "field 'orderPicDescTV'");
        target.paperLL = (LinearLayout) finder.findRequiredView(source, R.id.paper_ll, "field 'paperLL'");
        // paperIV forwards taps to clickPaper, which picks between a remote URL and a local path.
        view = finder.findRequiredView(source, R.id.paper_iv, "field 'paperIV' and method 'clickPaper'");
        target.paperIV = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.clickPaper();
                    }
                });
        // tipFL forwards every tap, but onTipClick acts only for one order status, so taps in
        // other states do nothing.
        view = finder.findRequiredView(source, R.id.tip_fl, "field 'tipFL' and method 'onTipClick'");
        target.tipFL = (FrameLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onTipClick();
                    }
                });
        target.tipTV = (TextView) finder.findRequiredView(source, R.id.tip_tv, "field 'tipTV'");
        target.arrowIV = (ImageView) finder.findRequiredView(source, R.id.arrow_iv, "field 'arrowIV'");
        // viewPager and indicator are stored separately; the fragment links them later with
        // indicator.setViewPager.
        target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.indicator = (TrianglePagerIndicator) finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.orderIdTV = (TextView) finder.findRequiredView(source, R.id.order_id_tv, "field 'orderIdTV'");
        target.llayGoodsList = (LinearLayout) finder.findRequiredView(source, R.id.llay_goods_list, "field 'llayGoodsList'");
        target.ivArrowList = (ImageView) finder.findRequiredView(source, R.id.iv_arrow_goods_list, "field 'ivArrowList'");
        target.llayContainer = (LinearLayout) finder.findRequiredView(source, R.id.llay_container, "field 'llayContainer'");
        // The goods-list toggle row keeps a field as well as a listener, because the fragment
        // hides and shows this row depending on the cargo list.
        view = finder.findRequiredView(source, R.id.rlay_open_good_list, "field 'rlayOpenGoodList' and method 'onOpenGoodListClick'");
        target.rlayOpenGoodList = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onOpenGoodListClick();
                    }
                });
        target.rlayAdPai = (RelativeLayout) finder.findRequiredView(source, R.id.rlay_ad_pai, "field 'rlayAdPai'");
        target.ivIcion = (ImageView) finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcion'");
        target.tvPaiName = (TextView) finder.findRequiredView(source, R.id.tv_pai_name, "field 'tvPaiName'");
        target.tvCash = (TextView) finder.findRequiredView(source, R.id.tv_cash, "field 'tvCash'");
        target.tvPaiDetail = (TextView) finder.findRequiredView(source, R.id.tv_pai_detail, "field 'tvPaiDetail'");
        // tvOrderError is both displayed text and a button; orderError decides what a tap does
        // from the order status.
        view = finder.findRequiredView(source, R.id.tv_order_error, "field 'tvOrderError' and method 'orderError'");
        target.tvOrderError = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.orderError();
                    }
                });
        target.tvOrderPhoto = (TextView) finder.findRequiredView(source, R.id.tv_order_photo, "field 'tvOrderPhoto'");
        target.tvOrderValue = (TextView) finder.findRequiredView(source, R.id.tv_order_value, "field 'tvOrderValue'");
        target.lyOrdervalue = (LinearLayout) finder.findRequiredView(source, R.id.llay_order_value, "field 'lyOrdervalue'");
        target.tvOrderWeight = (TextView) finder.findRequiredView(source, R.id.tv_order_weight, "field 'tvOrderWeight'");
        target.lyOrderWeight = (LinearLayout) finder.findRequiredView(source, R.id.llay_order_weight, "field 'lyOrderWeight'");
        target.tvIncomes = (TextView) finder.findRequiredView(source, R.id.tv_incomes, "field 'tvIncomes'");
        // The id is rlay_income_detail but the field is rlayIncomes; the description quotes the
        // field name, so that name is what appears if the view is missing.
        view = finder.findRequiredView(source, R.id.rlay_income_detail, "field 'rlayIncomes' and method 'toIncomeDetail'");
        target.rlayIncomes = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.toIncomeDetail();
                    }
                });
        target.llayIncomeViewPager = (LinearLayout) finder.findRequiredView(source, R.id.llay_income_viewpager, "field 'llayIncomeViewPager'");
        target.tvEnrningBriefly = (TextView) finder.findRequiredView(source, R.id.tv_enrning_briefly, "field 'tvEnrningBriefly'");
        // The cast requires the layout to declare the project's ModelRecyclerView class at
        // rv_gallery, not a plain RecyclerView.
        target.recyclerViewGallery = (ModelRecyclerView) finder.findRequiredView(source, R.id.rv_gallery, "field 'recyclerViewGallery'");
        target.scrollContainer = (ScrollView) finder.findRequiredView(source, R.id.scroll_container, "field 'scrollContainer'");
        target.jdOrderNo = (TextView) finder.findRequiredView(source, R.id.jd_order_no, "field 'jdOrderNo'");
        target.jdOrderLl = (LinearLayout) finder.findRequiredView(source, R.id.jd_order_ll, "field 'jdOrderLl'");
        // vJdTop and vJdBottom are cast to plain View, so any view class at these ids passes.
        target.vJdTop = (View) finder.findRequiredView(source, R.id.v_jd_top, "field 'vJdTop'");
        target.vJdBottom = (View) finder.findRequiredView(source, R.id.v_jd_bottom, "field 'vJdBottom'");
        // The last three ids get only listeners, and the fragment keeps no field for them, so each
        // findRequiredView result is used once and dropped.
        finder.findRequiredView(source, R.id.rlay_shop_pic, "method 'showShopPic'")
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(
                                    View v
                            ) {
                                target.showShopPic();
                            }
                        });
        finder.findRequiredView(source, R.id.view_supplier_address_fl, "method 'viewSupplierAddress'")
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(
                                    View v
                            ) {
                                target.viewSupplierAddress();
                            }
                        });
        finder.findRequiredView(source, R.id.view_receiver_address_fl, "method 'viewReceiverAddress'")
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(
                                    View v
                            ) {
                                target.viewReceiverAddress();
                            }
                        });
    }

    /**
     * Nulls every reference that inject stored, so the fragment no longer points at the old view
     * tree. Listeners already set on those views remain and would still call target if clicked.
     */
    public static void reset(com.velvafen.mobile.android.fragment.task.FragmentOrderDetail target) {
        target.supplierShopNameTV = null;
        target.supplierShopAddressTV = null;
        target.receiverAddressTV = null;
        target.expectFetchTimeTV = null;
        target.actualFetchTimeTV = null;
        target.actualFinishTimeTV = null;
        target.orderInfoLL = null;
        target.orderInfoTV = null;
        target.action1TV = null;
        target.action2TV = null;
        target.callSupplierFL = null;
        target.callReceiverFL = null;
        target.orderPicLL = null;
        target.orderPicIV = null;
        target.downloadOrderPicTV = null;
        target.orderPicDescTV = null;
        target.paperLL = null;
        target.paperIV = null;
        target.tipFL = null;
        target.tipTV = null;
        target.arrowIV = null;
        target.viewPager = null;
        target.indicator = null;
        target.orderIdTV = null;
        target.llayGoodsList = null;
        target.ivArrowList = null;
        target.llayContainer = null;
        target.rlayOpenGoodList = null;
        target.rlayAdPai = null;
        target.ivIcion = null;
        target.tvPaiName = null;
        target.tvCash = null;
        target.tvPaiDetail = null;
        target.tvOrderError = null;
        target.tvOrderPhoto = null;
        target.tvOrderValue = null;
        target.lyOrdervalue = null;
        target.tvOrderWeight = null;
        target.lyOrderWeight = null;
        target.tvIncomes = null;
        target.rlayIncomes = null;
        target.llayIncomeViewPager = null;
        target.tvEnrningBriefly = null;
        target.recyclerViewGallery = null;
        target.scrollContainer = null;
        target.jdOrderNo = null;
        target.jdOrderLl = null;
        target.vJdTop = null;
        target.vJdBottom = null;
    }
}
