package com.velvafen.mobile.android.activity.task;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import org.apmem.tools.layouts.FlowLayout;

/**
 * Written by hand from ActivityTaskDetail$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does not read:
 * binds the same views and clicks.
 */
public class ActivityTaskDetail_ViewBinding implements Unbinder {
    private ActivityTaskDetail target;
    private View view_address_to;
    private View view_plane_main_ll;
    private View view_paper_iv;
    private View view_tv_picture_download;
    private View view_bt_grab_task;
    private View view_phone_to;

    public ActivityTaskDetail_ViewBinding(final ActivityTaskDetail target, View source) {
        this.target = target;
        View view;
        target.blankView = Utils.findRequiredViewAsType(source, R.id.blank_view, "field 'blankView'", View.class);
        target.bottomLL = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'bottomLL'", LinearLayout.class);
        target.flowLayout = Utils.findRequiredViewAsType(source, R.id.tags_container, "field 'flowLayout'", FlowLayout.class);
        target.earningsTV = Utils.findRequiredViewAsType(source, R.id.tv_earned, "field 'earningsTV'", TextView.class);
        target.distanceBetweenYouTV = Utils.findRequiredViewAsType(source, R.id.tv_distance_between_you, "field 'distanceBetweenYouTV'", TextView.class);
        target.expectGetTimeTV = Utils.findRequiredViewAsType(source, R.id.tv_excepet_time, "field 'expectGetTimeTV'", TextView.class);
        target.supplierNameTV = Utils.findRequiredViewAsType(source, R.id.organise_name, "field 'supplierNameTV'", TextView.class);
        target.supplierPhoneTV = Utils.findRequiredViewAsType(source, R.id.organise_tel, "field 'supplierPhoneTV'", TextView.class);
        target.supplierCellPhoneTV = Utils.findRequiredViewAsType(source, R.id.organise_mobile, "field 'supplierCellPhoneTV'", TextView.class);
        target.distanceBetweenTV = Utils.findRequiredViewAsType(source, R.id.distance_between, "field 'distanceBetweenTV'", TextView.class);
        target.distanceBetweenLL = Utils.findRequiredViewAsType(source, R.id.rl_distance_between_supplier_and_receiver, "field 'distanceBetweenLL'", LinearLayout.class);
        target.receiverNameTV = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'receiverNameTV'", TextView.class);
        target.receiverPhoneTV = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'receiverPhoneTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.address_to, "field 'receiverRouteTV' and method 'receiverRoute'");
        target.receiverRouteTV = Utils.castView(view, R.id.address_to, "field 'receiverRouteTV'", TextView.class);
        view_address_to = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.receiverRoute();
            }
        });
        target.dispatchDescTV = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_description, "field 'dispatchDescTV'", TextView.class);
        target.dispatchDescTipTV = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_description_tip, "field 'dispatchDescTipTV'", TextView.class);
        target.idTV = Utils.findRequiredViewAsType(source, R.id.taskId, "field 'idTV'", TextView.class);
        target.timeTV = Utils.findRequiredViewAsType(source, R.id.publish_time, "field 'timeTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_grab_task, "field 'grabBtn' and method 'grabOrderOrCallPhone'");
        target.grabBtn = Utils.castView(view, R.id.bt_grab_task, "field 'grabBtn'", Button.class);
        view_bt_grab_task = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.grabOrderOrCallPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.plane_main_ll, "field 'paperMainLL' and method 'clickPaperLL'");
        target.paperMainLL = Utils.castView(view, R.id.plane_main_ll, "field 'paperMainLL'", LinearLayout.class);
        view_plane_main_ll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPaperLL();
            }
        });
        target.paperImageLL = Utils.findRequiredViewAsType(source, R.id.paper_image_ll, "field 'paperImageLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.paper_iv, "field 'paperIV' and method 'clickPaperIV'");
        target.paperIV = Utils.castView(view, R.id.paper_iv, "field 'paperIV'", ImageView.class);
        view_paper_iv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPaperIV();
            }
        });
        target.paperLL = Utils.findRequiredViewAsType(source, R.id.plane_ll, "field 'paperLL'", LinearLayout.class);
        target.pictureLL = Utils.findRequiredViewAsType(source, R.id.picture_container, "field 'pictureLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_picture_download, "field 'downloadTV' and method 'downloadOrderPic'");
        target.downloadTV = Utils.castView(view, R.id.tv_picture_download, "field 'downloadTV'", TextView.class);
        view_tv_picture_download = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.downloadOrderPic();
            }
        });
        target.pictureIV = Utils.findRequiredViewAsType(source, R.id.picture, "field 'pictureIV'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.phone_to, "method 'supplierRoute'");
        view_phone_to = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.supplierRoute();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityTaskDetail target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.blankView = null;
        target.bottomLL = null;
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
        target.grabBtn = null;
        target.paperMainLL = null;
        target.paperImageLL = null;
        target.paperIV = null;
        target.paperLL = null;
        target.pictureLL = null;
        target.downloadTV = null;
        target.pictureIV = null;
        view_address_to.setOnClickListener(null);
        view_address_to = null;
        view_plane_main_ll.setOnClickListener(null);
        view_plane_main_ll = null;
        view_paper_iv.setOnClickListener(null);
        view_paper_iv = null;
        view_tv_picture_download.setOnClickListener(null);
        view_tv_picture_download = null;
        view_bt_grab_task.setOnClickListener(null);
        view_bt_grab_task = null;
        view_phone_to.setOnClickListener(null);
        view_phone_to = null;
    }
}
