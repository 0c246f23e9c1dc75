package com.velvafen.mobile.android.fragment.task;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.recyclerview.ModelRecyclerView;
import com.velvafen.mobile.library.view.TrianglePagerIndicator;

/**
 * Written by hand from FragmentOrderDetail$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does not read.
 */
public class FragmentOrderDetail_ViewBinding implements Unbinder {
    private FragmentOrderDetail target;
    private View view_call_supplier_fl;
    private View view_call_receiver_fl;
    private View view_order_pic_iv;
    private View view_download_order_pic_tv;
    private View view_paper_iv;
    private View view_tip_fl;
    private View view_rlay_open_good_list;
    private View view_tv_order_error;
    private View view_rlay_income_detail;
    private View view_rlay_shop_pic;
    private View view_view_supplier_address_fl;
    private View view_view_receiver_address_fl;

    public FragmentOrderDetail_ViewBinding(final FragmentOrderDetail target, View source) {
        this.target = target;

        View view;
        target.supplierShopNameTV = Utils.findRequiredViewAsType(source, R.id.supplier_shop_name_tv, "field 'supplierShopNameTV'", TextView.class);
        target.supplierShopAddressTV = Utils.findRequiredViewAsType(source, R.id.supplier_shop_address_tv, "field 'supplierShopAddressTV'", TextView.class);
        target.receiverAddressTV = Utils.findRequiredViewAsType(source, R.id.receiver_address_tv, "field 'receiverAddressTV'", TextView.class);
        target.expectFetchTimeTV = Utils.findRequiredViewAsType(source, R.id.expect_fetch_time_tv, "field 'expectFetchTimeTV'", TextView.class);
        target.actualFetchTimeTV = Utils.findRequiredViewAsType(source, R.id.actual_fetch_time_tv, "field 'actualFetchTimeTV'", TextView.class);
        target.actualFinishTimeTV = Utils.findRequiredViewAsType(source, R.id.actual_finish_time_tv, "field 'actualFinishTimeTV'", TextView.class);
        target.orderInfoLL = Utils.findRequiredViewAsType(source, R.id.order_info_ll, "field 'orderInfoLL'", LinearLayout.class);
        target.orderInfoTV = Utils.findRequiredViewAsType(source, R.id.order_info_tv, "field 'orderInfoTV'", TextView.class);
        target.action1TV = Utils.findRequiredViewAsType(source, R.id.action1_tv, "field 'action1TV'", TextView.class);
        target.action2TV = Utils.findRequiredViewAsType(source, R.id.action2_tv, "field 'action2TV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.call_supplier_fl, "field 'callSupplierFL' and method 'callSupplier'");
        target.callSupplierFL = Utils.castView(view, R.id.call_supplier_fl, "field 'callSupplierFL'", FrameLayout.class);
        view_call_supplier_fl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callSupplier();
            }
        });
        view = Utils.findRequiredView(source, R.id.call_receiver_fl, "field 'callReceiverFL' and method 'callReceiver'");
        target.callReceiverFL = Utils.castView(view, R.id.call_receiver_fl, "field 'callReceiverFL'", FrameLayout.class);
        view_call_receiver_fl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callReceiver();
            }
        });
        target.orderPicLL = Utils.findRequiredViewAsType(source, R.id.order_pic_ll, "field 'orderPicLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.order_pic_iv, "field 'orderPicIV' and method 'clickPic'");
        target.orderPicIV = Utils.castView(view, R.id.order_pic_iv, "field 'orderPicIV'", ImageView.class);
        view_order_pic_iv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPic();
            }
        });
        view = Utils.findRequiredView(source, R.id.download_order_pic_tv, "field 'downloadOrderPicTV' and method 'downloadOrderPic'");
        target.downloadOrderPicTV = Utils.castView(view, R.id.download_order_pic_tv, "field 'downloadOrderPicTV'", TextView.class);
        view_download_order_pic_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.downloadOrderPic();
            }
        });
        target.orderPicDescTV = Utils.findRequiredViewAsType(source, R.id.order_pic_desc_tv, "field 'orderPicDescTV'", TextView.class);
        target.paperLL = Utils.findRequiredViewAsType(source, R.id.paper_ll, "field 'paperLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.paper_iv, "field 'paperIV' and method 'clickPaper'");
        target.paperIV = Utils.castView(view, R.id.paper_iv, "field 'paperIV'", ImageView.class);
        view_paper_iv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPaper();
            }
        });
        view = Utils.findRequiredView(source, R.id.tip_fl, "field 'tipFL' and method 'onTipClick'");
        target.tipFL = Utils.castView(view, R.id.tip_fl, "field 'tipFL'", FrameLayout.class);
        view_tip_fl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTipClick();
            }
        });
        target.tipTV = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTV'", TextView.class);
        target.arrowIV = Utils.findRequiredViewAsType(source, R.id.arrow_iv, "field 'arrowIV'", ImageView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TrianglePagerIndicator.class);
        target.orderIdTV = Utils.findRequiredViewAsType(source, R.id.order_id_tv, "field 'orderIdTV'", TextView.class);
        target.llayGoodsList = Utils.findRequiredViewAsType(source, R.id.llay_goods_list, "field 'llayGoodsList'", LinearLayout.class);
        target.ivArrowList = Utils.findRequiredViewAsType(source, R.id.iv_arrow_goods_list, "field 'ivArrowList'", ImageView.class);
        target.llayContainer = Utils.findRequiredViewAsType(source, R.id.llay_container, "field 'llayContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rlay_open_good_list, "field 'rlayOpenGoodList' and method 'onOpenGoodListClick'");
        target.rlayOpenGoodList = Utils.castView(view, R.id.rlay_open_good_list, "field 'rlayOpenGoodList'", RelativeLayout.class);
        view_rlay_open_good_list = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenGoodListClick();
            }
        });
        target.rlayAdPai = Utils.findRequiredViewAsType(source, R.id.rlay_ad_pai, "field 'rlayAdPai'", RelativeLayout.class);
        target.ivIcion = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcion'", ImageView.class);
        target.tvPaiName = Utils.findRequiredViewAsType(source, R.id.tv_pai_name, "field 'tvPaiName'", TextView.class);
        target.tvCash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'tvCash'", TextView.class);
        target.tvPaiDetail = Utils.findRequiredViewAsType(source, R.id.tv_pai_detail, "field 'tvPaiDetail'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_order_error, "field 'tvOrderError' and method 'orderError'");
        target.tvOrderError = Utils.castView(view, R.id.tv_order_error, "field 'tvOrderError'", TextView.class);
        view_tv_order_error = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.orderError();
            }
        });
        target.tvOrderPhoto = Utils.findRequiredViewAsType(source, R.id.tv_order_photo, "field 'tvOrderPhoto'", TextView.class);
        target.tvOrderValue = Utils.findRequiredViewAsType(source, R.id.tv_order_value, "field 'tvOrderValue'", TextView.class);
        target.lyOrdervalue = Utils.findRequiredViewAsType(source, R.id.llay_order_value, "field 'lyOrdervalue'", LinearLayout.class);
        target.tvOrderWeight = Utils.findRequiredViewAsType(source, R.id.tv_order_weight, "field 'tvOrderWeight'", TextView.class);
        target.lyOrderWeight = Utils.findRequiredViewAsType(source, R.id.llay_order_weight, "field 'lyOrderWeight'", LinearLayout.class);
        target.tvIncomes = Utils.findRequiredViewAsType(source, R.id.tv_incomes, "field 'tvIncomes'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlay_income_detail, "field 'rlayIncomes' and method 'toIncomeDetail'");
        target.rlayIncomes = Utils.castView(view, R.id.rlay_income_detail, "field 'rlayIncomes'", RelativeLayout.class);
        view_rlay_income_detail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toIncomeDetail();
            }
        });
        target.llayIncomeViewPager = Utils.findRequiredViewAsType(source, R.id.llay_income_viewpager, "field 'llayIncomeViewPager'", LinearLayout.class);
        target.tvEnrningBriefly = Utils.findRequiredViewAsType(source, R.id.tv_enrning_briefly, "field 'tvEnrningBriefly'", TextView.class);
        target.recyclerViewGallery = Utils.findRequiredViewAsType(source, R.id.rv_gallery, "field 'recyclerViewGallery'", ModelRecyclerView.class);
        target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", ScrollView.class);
        target.jdOrderNo = Utils.findRequiredViewAsType(source, R.id.jd_order_no, "field 'jdOrderNo'", TextView.class);
        target.jdOrderLl = Utils.findRequiredViewAsType(source, R.id.jd_order_ll, "field 'jdOrderLl'", LinearLayout.class);
        target.vJdTop = Utils.findRequiredViewAsType(source, R.id.v_jd_top, "field 'vJdTop'", View.class);
        target.vJdBottom = Utils.findRequiredViewAsType(source, R.id.v_jd_bottom, "field 'vJdBottom'", View.class);
        view = Utils.findRequiredView(source, R.id.rlay_shop_pic, "method 'showShopPic'");
        view_rlay_shop_pic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showShopPic();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_supplier_address_fl, "method 'viewSupplierAddress'");
        view_view_supplier_address_fl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewSupplierAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_receiver_address_fl, "method 'viewReceiverAddress'");
        view_view_receiver_address_fl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewReceiverAddress();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentOrderDetail target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
        view_call_supplier_fl.setOnClickListener(null);
        view_call_supplier_fl = null;
        view_call_receiver_fl.setOnClickListener(null);
        view_call_receiver_fl = null;
        view_order_pic_iv.setOnClickListener(null);
        view_order_pic_iv = null;
        view_download_order_pic_tv.setOnClickListener(null);
        view_download_order_pic_tv = null;
        view_paper_iv.setOnClickListener(null);
        view_paper_iv = null;
        view_tip_fl.setOnClickListener(null);
        view_tip_fl = null;
        view_rlay_open_good_list.setOnClickListener(null);
        view_rlay_open_good_list = null;
        view_tv_order_error.setOnClickListener(null);
        view_tv_order_error = null;
        view_rlay_income_detail.setOnClickListener(null);
        view_rlay_income_detail = null;
        view_rlay_shop_pic.setOnClickListener(null);
        view_rlay_shop_pic = null;
        view_view_supplier_address_fl.setOnClickListener(null);
        view_view_supplier_address_fl = null;
        view_view_receiver_address_fl.setOnClickListener(null);
        view_view_receiver_address_fl = null;
    }
}

