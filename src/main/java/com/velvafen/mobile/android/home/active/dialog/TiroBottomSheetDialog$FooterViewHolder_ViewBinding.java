/*
 * Binds the footer holder's web view and mask view from the inflated footer layout with
 * ButterKnife, and clears both fields on unbind. The lookups throw if either id is missing, and a
 * second unbind throws because the first nulls target.
 */
package com.velvafen.mobile.android.home.active.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.view.DadaWebView;

public class TiroBottomSheetDialog$FooterViewHolder_ViewBinding implements Unbinder {
  private TiroBottomSheetDialog.FooterViewHolder target;

  @UiThread
  public TiroBottomSheetDialog$FooterViewHolder_ViewBinding(
      TiroBottomSheetDialog.FooterViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType also casts the view, so this id must name a DadaWebView in the
    // layout.
    target.webViewTiro = Utils.findRequiredViewAsType(source, R.id.webView_tiro, "field 'webViewTiro'", DadaWebView.class);
    target.vMask = Utils.findRequiredView(source, R.id.view_tiro_mask, "field 'vMask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TiroBottomSheetDialog.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewTiro = null;
    target.vMask = null;
  }
}
