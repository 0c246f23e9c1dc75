/*
 * Binds QRMyTasksEmptyView's tip text and promotion card by id and clears them again. Each
 * required view is looked up under the source and cast to its field type. unbind nulls both fields
 * and throws if called twice.
 */
package com.velvafen.mobile.android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class QRMyTasksEmptyView_ViewBinding implements Unbinder {
    private QRMyTasksEmptyView target;

    @UiThread
    public QRMyTasksEmptyView_ViewBinding(QRMyTasksEmptyView target) {
        this(target, target);
    }

    @UiThread
    public QRMyTasksEmptyView_ViewBinding(QRMyTasksEmptyView target, View source) {
        // The ids come from the layout inflated in initView, so this binding has to run after that
        // inflate.
        this.target = target;

        target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_margin_top, "field 'emptyTv'", TextView.class);
        target.qrCodePromo = Utils.findRequiredViewAsType(source, R.id.qr_code_promo, "field 'qrCodePromo'", QRCodePromoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QRMyTasksEmptyView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyTv = null;
        target.qrCodePromo = null;
    }
}
