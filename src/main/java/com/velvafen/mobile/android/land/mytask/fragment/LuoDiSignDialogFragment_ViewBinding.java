/*
 * Connects LuoDiSignDialogFragment's fields to views in its inflated layout and routes clicks to
 * its onClick. The constructor looks up each view by ID and stores it in the fragment. It also
 * attaches debounced listeners to the reset, confirm and close views. unbind reverses all of this
 * and works only once.
 */
package com.velvafen.mobile.android.land.mytask.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.CanvasView;

public class LuoDiSignDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the bindings as already cleared.
     */
    private LuoDiSignDialogFragment target;

    /**
     * The clickable views are kept so unbind can detach their listeners even after the fragment's
     * fields are nulled.
     */
    private View resetView;
    private View confirmView;
    private View closeView;

    @UiThread
    public LuoDiSignDialogFragment_ViewBinding(final LuoDiSignDialogFragment target, View source) {
        this.target = target;

        View view;
        // The required-view lookup fails with an exception naming the field if the ID is missing
        // or the view has the wrong type.
        target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvNumberRight = Utils.findRequiredViewAsType(source, R.id.tv_number_right, "field 'tvNumberRight'", TextView.class);
        target.tvSignType = Utils.findRequiredViewAsType(source, R.id.tv_sign_type, "field 'tvSignType'", TextView.class);
        target.cv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'cv'", CanvasView.class);
        target.flCv = Utils.findRequiredViewAsType(source, R.id.fl_canvas, "field 'flCv'", FrameLayout.class);
        target.lySignCard = Utils.findRequiredView(source, R.id.ly_sign_card, "field 'lySignCard'");
        target.tvUnSign = Utils.findRequiredViewAsType(source, R.id.tv_un_sign, "field 'tvUnSign'", TextView.class);
        // view is reused for each clickable lookup, so it can be stored for unbinding and given a
        // listener.
        target.tvReset = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onClick'"),
                R.id.tv_reset, "field 'tvReset'", TextView.class);
        resetView = view;
        // The debouncing listener drops repeated clicks that arrive before the main thread
        // processes its next message.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvConfirm = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'"),
                R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
        // The close button has no field in the fragment; only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LuoDiSignDialogFragment target = this.target;
        // A second unbind call throws instead of silently succeeding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvOrderId = null;
        target.tvAddress = null;
        target.tvName = null;
        target.tvPhone = null;
        target.tvPrice = null;
        target.tvNumber = null;
        target.tvNumberRight = null;
        target.tvSignType = null;
        target.cv = null;
        target.flCv = null;
        target.lySignCard = null;
        target.tvUnSign = null;
        target.tvReset = null;
        target.tvConfirm = null;
        target.root = null;

        // Removing the listeners stops later clicks from calling into a fragment whose view fields
        // are null.
        resetView.setOnClickListener(null);
        resetView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
