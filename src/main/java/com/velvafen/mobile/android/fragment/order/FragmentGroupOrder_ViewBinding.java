package com.velvafen.mobile.android.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Binds the fragment's views and its three click handlers (written from its ButterKnife 6
 * $$ViewInjector, which ButterKnife.bind does not read).
 */
public class FragmentGroupOrder_ViewBinding implements Unbinder {
    private FragmentGroupOrder target;

    private View receiverRouteView;
    private View downloadView;
    private View supplierRouteView;

    @UiThread
    public FragmentGroupOrder_ViewBinding(final FragmentGroupOrder target, View source) {
        this.target = target;

        View view;
        target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowLayout'", FlowLayout.class);
        target.earningsTV = Utils.findRequiredViewAsType(source, R.id.tv_earnings, "field 'earningsTV'", TextView.class);
        target.distanceBetweenYouTV = Utils.findRequiredViewAsType(source, R.id.tv_distance_between_you, "field 'distanceBetweenYouTV'", TextView.class);
        target.expectGetTimeTV = Utils.findRequiredViewAsType(source, R.id.tv_expect_get_time, "field 'expectGetTimeTV'", TextView.class);
        target.supplierNameTV = Utils.findRequiredViewAsType(source, R.id.tv_supplier_name, "field 'supplierNameTV'", TextView.class);
        target.supplierPhoneTV = Utils.findRequiredViewAsType(source, R.id.tv_supplier_phone, "field 'supplierPhoneTV'", TextView.class);
        target.supplierCellPhoneTV = Utils.findRequiredViewAsType(source, R.id.tv_supplier_cell_phone, "field 'supplierCellPhoneTV'", TextView.class);
        target.distanceBetweenTV = Utils.findRequiredViewAsType(source, R.id.tv_distance_between, "field 'distanceBetweenTV'", TextView.class);
        target.distanceBetweenLL = Utils.findRequiredViewAsType(source, R.id.ll_distance_between, "field 'distanceBetweenLL'", LinearLayout.class);
        target.receiverNameTV = Utils.findRequiredViewAsType(source, R.id.tv_receiver_name, "field 'receiverNameTV'", TextView.class);
        target.receiverPhoneTV = Utils.findRequiredViewAsType(source, R.id.tv_receiver_phone, "field 'receiverPhoneTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_route_receiver, "field 'receiverRouteTV' and method 'receiverRoute'");
        target.receiverRouteTV = Utils.castView(view, R.id.tv_route_receiver, "field 'receiverRouteTV'", TextView.class);
        receiverRouteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.receiverRoute();
            }
        });
        target.dispatchDescTV = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_desc, "field 'dispatchDescTV'", TextView.class);
        target.dispatchDescTipTV = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_desc_tip, "field 'dispatchDescTipTV'", TextView.class);
        target.idTV = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_id, "field 'idTV'", TextView.class);
        target.timeTV = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_time, "field 'timeTV'", TextView.class);
        target.supplierShopNameTV = Utils.findRequiredViewAsType(source, R.id.tv_supplier_shopname, "field 'supplierShopNameTV'", TextView.class);
        target.supplierShopAddressTV = Utils.findRequiredViewAsType(source, R.id.tv_supplier_shopaddress, "field 'supplierShopAddressTV'", TextView.class);
        target.receiverAddressTV = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'receiverAddressTV'", TextView.class);
        target.expectFetchTimeTV = Utils.findRequiredViewAsType(source, R.id.tv_expect_fetch_date, "field 'expectFetchTimeTV'", TextView.class);
        target.actualFetchTimeTV = Utils.findRequiredViewAsType(source, R.id.tv_actual_fetch_time, "field 'actualFetchTimeTV'", TextView.class);
        target.actualFinishTimeTV = Utils.findRequiredViewAsType(source, R.id.tv_actual_finish_time, "field 'actualFinishTimeTV'", TextView.class);
        target.pictureLL = Utils.findRequiredViewAsType(source, R.id.ll_upload_picture, "field 'pictureLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_download_picture, "field 'downloadTV' and method 'downloadOrderPic'");
        target.downloadTV = Utils.castView(view, R.id.tv_download_picture, "field 'downloadTV'", TextView.class);
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.downloadOrderPic();
            }
        });
        target.pictureIV = Utils.findRequiredViewAsType(source, R.id.iv_order_picture, "field 'pictureIV'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_route_supplier, "method 'supplierRoute'");
        supplierRouteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.supplierRoute();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentGroupOrder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flowLayout = null;
        target.earningsTV = null;
        target.distanceBetweenYouTV = null;
        target.expectGetTimeTV = null;
        target.supplierNameTV = null;
        target.supplierPhoneTV = null;
        target.supplierCellPhoneTV = null;
        target.distanceBetweenTV = null;
        target.distanceBetweenLL = null;
        target.receiverNameTV = null;
        target.receiverPhoneTV = null;
        target.receiverRouteTV = null;
        target.dispatchDescTV = null;
        target.dispatchDescTipTV = null;
        target.idTV = null;
        target.timeTV = null;
        target.supplierShopNameTV = null;
        target.supplierShopAddressTV = null;
        target.receiverAddressTV = null;
        target.expectFetchTimeTV = null;
        target.actualFetchTimeTV = null;
        target.actualFinishTimeTV = null;
        target.pictureLL = null;
        target.downloadTV = null;
        target.pictureIV = null;

        receiverRouteView.setOnClickListener(null);
        receiverRouteView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        supplierRouteView.setOnClickListener(null);
        supplierRouteView = null;
    }
}
