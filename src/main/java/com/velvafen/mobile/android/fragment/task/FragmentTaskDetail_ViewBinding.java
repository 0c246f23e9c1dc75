package com.velvafen.mobile.android.fragment.task;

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
 * Written by hand from FragmentTaskDetail$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does not read:
 * binds the same views and clicks.
 */
public class FragmentTaskDetail_ViewBinding implements Unbinder {
    private FragmentTaskDetail target;
    private View view_receiverRouteTV;
    private View view_supplierRouteTV;
    private View view_grabBtn;
    private View view_paperMainLL;
    private View view_paperIV;

    public FragmentTaskDetail_ViewBinding(final FragmentTaskDetail target, View source) {
        this.target = target;
        View view;
        target.blankView = Utils.findRequiredViewAsType(source, R.id.blankView, "field 'blankView'", View.class);
        target.bottomLL = Utils.findRequiredViewAsType(source, R.id.bottomLL, "field 'bottomLL'", LinearLayout.class);
        target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", FlowLayout.class);
        target.earningsTV = Utils.findRequiredViewAsType(source, R.id.earningsTV, "field 'earningsTV'", TextView.class);
        target.distanceBetweenYouTV = Utils.findRequiredViewAsType(source, R.id.distanceBetweenYouTV, "field 'distanceBetweenYouTV'", TextView.class);
        target.expectGetTimeTV = Utils.findRequiredViewAsType(source, R.id.expectGetTimeTV, "field 'expectGetTimeTV'", TextView.class);
        target.supplierNameTV = Utils.findRequiredViewAsType(source, R.id.supplierNameTV, "field 'supplierNameTV'", TextView.class);
        target.supplierPhoneTV = Utils.findRequiredViewAsType(source, R.id.supplierPhoneTV, "field 'supplierPhoneTV'", TextView.class);
        target.supplierCellPhoneTV = Utils.findRequiredViewAsType(source, R.id.supplierCellPhoneTV, "field 'supplierCellPhoneTV'", TextView.class);
        target.distanceBetweenTV = Utils.findRequiredViewAsType(source, R.id.distanceBetweenTV, "field 'distanceBetweenTV'", TextView.class);
        target.distanceBetweenLL = Utils.findRequiredViewAsType(source, R.id.distanceBetweenLL, "field 'distanceBetweenLL'", LinearLayout.class);
        target.receiverNameTV = Utils.findRequiredViewAsType(source, R.id.receiverNameTV, "field 'receiverNameTV'", TextView.class);
        target.receiverPhoneTV = Utils.findRequiredViewAsType(source, R.id.receiverPhoneTV, "field 'receiverPhoneTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.receiverRouteTV, "field 'receiverRouteTV' and method 'receiverRoute'");
        target.receiverRouteTV = Utils.castView(view, R.id.receiverRouteTV, "field 'receiverRouteTV'", TextView.class);
        view_receiverRouteTV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.receiverRoute();
            }
        });
        target.dispatchDescTV = Utils.findRequiredViewAsType(source, R.id.dispatchDescTV, "field 'dispatchDescTV'", TextView.class);
        target.dispatchDescTipTV = Utils.findRequiredViewAsType(source, R.id.dispatchDescTipTV, "field 'dispatchDescTipTV'", TextView.class);
        target.idTV = Utils.findRequiredViewAsType(source, R.id.idTV, "field 'idTV'", TextView.class);
        target.timeTV = Utils.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.grabBtn, "field 'grabBtn' and method 'grabOrder'");
        target.grabBtn = Utils.castView(view, R.id.grabBtn, "field 'grabBtn'", Button.class);
        view_grabBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.grabOrder();
            }
        });
        target.paperLL = Utils.findRequiredViewAsType(source, R.id.paperLL, "field 'paperLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.paperMainLL, "field 'paperMainLL' and method 'clickPaperLL'");
        target.paperMainLL = Utils.castView(view, R.id.paperMainLL, "field 'paperMainLL'", LinearLayout.class);
        view_paperMainLL = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPaperLL();
            }
        });
        target.paperImageLL = Utils.findRequiredViewAsType(source, R.id.paperImageLL, "field 'paperImageLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.paperIV, "field 'paperIV' and method 'clickPaperIV'");
        target.paperIV = Utils.castView(view, R.id.paperIV, "field 'paperIV'", ImageView.class);
        view_paperIV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPaperIV();
            }
        });
        view = Utils.findRequiredView(source, R.id.supplierRouteTV, "method 'supplierRoute'");
        view_supplierRouteTV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.supplierRoute();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentTaskDetail target = this.target;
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
        target.paperLL = null;
        target.paperMainLL = null;
        target.paperImageLL = null;
        target.paperIV = null;
        view_receiverRouteTV.setOnClickListener(null);
        view_receiverRouteTV = null;
        view_supplierRouteTV.setOnClickListener(null);
        view_supplierRouteTV = null;
        view_grabBtn.setOnClickListener(null);
        view_grabBtn = null;
        view_paperMainLL.setOnClickListener(null);
        view_paperMainLL = null;
        view_paperIV.setOnClickListener(null);
        view_paperIV = null;
    }
}
