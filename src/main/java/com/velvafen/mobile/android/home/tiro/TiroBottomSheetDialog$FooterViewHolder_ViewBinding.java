/*
 * Binds a footer holder to two views found under a source view: the web view under
 * R.id.webView_tiro and the mask view under R.id.view_tiro_mask. Both are required, so a missing
 * id throws while this binding is being built. unbind() nulls both fields and the stored target,
 * and a second call throws because the target is already null.
 */
package com.velvafen.mobile.android.home.tiro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.view.DadaWebView;

public class TiroBottomSheetDialog$FooterViewHolder_ViewBinding implements Unbinder {
    private TiroBottomSheetDialog.FooterViewHolder target;

    @UiThread
    public TiroBottomSheetDialog$FooterViewHolder_ViewBinding(TiroBottomSheetDialog.FooterViewHolder target, View source) {
        this.target = target;
        target.webViewTiro = Utils.findRequiredViewAsType(source, R.id.webView_tiro, "field 'webViewTiro'", DadaWebView.class);
        target.vMask = Utils.findRequiredView(source, R.id.view_tiro_mask, "field 'vMask'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TiroBottomSheetDialog.FooterViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.webViewTiro = null;
        target.vMask = null;
    }
}
