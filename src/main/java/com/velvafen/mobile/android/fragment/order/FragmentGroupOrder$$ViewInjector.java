/*
 * Binds a FragmentGroupOrder's fields to the views in its layout by looking up each resource id in
 * the given source. It also attaches click listeners that forward taps to the fragment's
 * receiverRoute, downloadOrderPic and supplierRoute methods. inject must run before the fragment
 * reads any of these fields, since FragmentGroupOrder.onViewCreated writes to them without null
 * checks. reset clears every field that inject assigns, so the fragment keeps no view references
 * once its layout is gone. The description string passed with each lookup names the field or
 * method that needs the view, and the finder reports it if that id is not present.
 */
package com.velvafen.mobile.android.fragment.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

import org.apmem.tools.layouts.FlowLayout;

public class FragmentGroupOrder$$ViewInjector {
    /**
     * target is final so the anonymous listeners below can call back into the same fragment
     * instance; source is whatever the finder searches for the ids, and every lookup is a required
     * one.
     */
    public static void inject(ButterKnife.Finder finder, final FragmentGroupOrder target, Object source) {
        target.flowLayout = ((FlowLayout) finder.findRequiredView(source, R.id.flowlayout, "field 'flowLayout'"));
        target.earningsTV = ((TextView) finder.findRequiredView(source, R.id.tv_earnings, "field 'earningsTV'"));
        target.distanceBetweenYouTV = ((TextView) finder.findRequiredView(source, R.id.tv_distance_between_you, "field 'distanceBetweenYouTV'"));
        target.expectGetTimeTV = ((TextView) finder.findRequiredView(source, R.id.tv_expect_get_time, "field 'expectGetTimeTV'"));
        target.supplierNameTV = ((TextView) finder.findRequiredView(source, R.id.tv_supplier_name, "field 'supplierNameTV'"));
        target.supplierPhoneTV = ((TextView) finder.findRequiredView(source, R.id.tv_supplier_phone, "field 'supplierPhoneTV'"));
        target.supplierCellPhoneTV = ((TextView) finder.findRequiredView(source, R.id.tv_supplier_cell_phone, "field 'supplierCellPhoneTV'"));
        target.distanceBetweenTV = ((TextView) finder.findRequiredView(source, R.id.tv_distance_between, "field 'distanceBetweenTV'"));
        target.distanceBetweenLL = ((LinearLayout) finder.findRequiredView(source, R.id.ll_distance_between, "field 'distanceBetweenLL'"));
        target.receiverNameTV = ((TextView) finder.findRequiredView(source, R.id.tv_receiver_name, "field 'receiverNameTV'"));
        target.receiverPhoneTV = ((TextView) finder.findRequiredView(source, R.id.tv_receiver_phone, "field 'receiverPhoneTV'"));
        // A single lookup serves both the field and the click handler, which is why the
        // description names both; the same View instance is cast into receiverRouteTV and given
        // the listener.
        View view = finder.findRequiredView(source, R.id.tv_route_receiver, "field 'receiverRouteTV' and method 'receiverRoute'");
        target.receiverRouteTV = ((TextView) view);
        // Tapping the receiver route text calls receiverRoute, which calls route(2) so the map
        // screen treats the receiver as the chosen location.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.receiverRoute();
            }
        });
        target.dispatchDescTV = ((TextView) finder.findRequiredView(source, R.id.tv_dispatch_desc, "field 'dispatchDescTV'"));
        target.dispatchDescTipTV = ((TextView) finder.findRequiredView(source, R.id.tv_dispatch_desc_tip, "field 'dispatchDescTipTV'"));
        target.idTV = ((TextView) finder.findRequiredView(source, R.id.tv_dispatch_id, "field 'idTV'"));
        target.timeTV = ((TextView) finder.findRequiredView(source, R.id.tv_dispatch_time, "field 'timeTV'"));
        target.supplierShopNameTV = ((TextView) finder.findRequiredView(source, R.id.tv_supplier_shopname, "field 'supplierShopNameTV'"));
        target.supplierShopAddressTV = ((TextView) finder.findRequiredView(source, R.id.tv_supplier_shopaddress, "field 'supplierShopAddressTV'"));
        target.receiverAddressTV = ((TextView) finder.findRequiredView(source, R.id.tv_address, "field 'receiverAddressTV'"));
        target.expectFetchTimeTV = ((TextView) finder.findRequiredView(source, R.id.tv_expect_fetch_date, "field 'expectFetchTimeTV'"));
        target.actualFetchTimeTV = ((TextView) finder.findRequiredView(source, R.id.tv_actual_fetch_time, "field 'actualFetchTimeTV'"));
        target.actualFinishTimeTV = ((TextView) finder.findRequiredView(source, R.id.tv_actual_finish_time, "field 'actualFinishTimeTV'"));
        target.pictureLL = ((LinearLayout) finder.findRequiredView(source, R.id.ll_upload_picture, "field 'pictureLL'"));
        // Same shared-lookup pattern as the route text: the download text is stored in downloadTV
        // and also triggers downloadOrderPic, which hides this very view.
        View view1 = finder.findRequiredView(source, R.id.tv_download_picture, "field 'downloadTV' and method 'downloadOrderPic'");
        target.downloadTV = ((TextView) view1);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.downloadOrderPic();
            }
        });
        target.pictureIV = ((ImageView) finder.findRequiredView(source, R.id.iv_order_picture, "field 'pictureIV'"));
        // The supplier route icon is looked up only to attach its listener and is stored in no
        // field, so reset has nothing to clear for it; a tap ends in route(1).
        finder.findRequiredView(source, R.id.iv_route_supplier, "method 'supplierRoute'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.supplierRoute();
            }
        });
    }

    /**
     * Nulls the same 25 fields inject assigns, in the same order; listeners stay on the views
     * themselves, and calling onViewCreated again without a fresh inject would hit these nulls.
     */
    public static void reset(FragmentGroupOrder target) {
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
    }
}
