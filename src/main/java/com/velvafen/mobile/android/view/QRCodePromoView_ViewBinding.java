/*
 * Binds QRCodePromoView's three annotated views by id and clears them again. The constructor looks
 * each view up under the source view and casts it to its field type, failing if one is missing.
 * unbind sets the fields to null, and a second unbind throws because target is already cleared.
 */
package com.velvafen.mobile.android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class QRCodePromoView_ViewBinding implements Unbinder {
    private QRCodePromoView target;

    @UiThread
    public QRCodePromoView_ViewBinding(QRCodePromoView target) {
        // With one argument, the view itself is the root that is searched.
        this(target, target);
    }

    @UiThread
    public QRCodePromoView_ViewBinding(QRCodePromoView target, View source) {
        this.target = target;

        target.qrTitleTv = Utils.findRequiredViewAsType(source, R.id.qr_title_tv, "field 'qrTitleTv'", TextView.class);
        target.qrContentTv = Utils.findRequiredViewAsType(source, R.id.qr_content_tv, "field 'qrContentTv'", TextView.class);
        target.qrCodeIv = Utils.findRequiredViewAsType(source, R.id.qr_code_iv, "field 'qrCodeIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QRCodePromoView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qrTitleTv = null;
        target.qrContentTv = null;
        target.qrCodeIv = null;
    }
}
