/*
 * Binds ActivityScanCard's ocrView to the OCRView with id ocr_view in the given root, and clears
 * it on unbind. Unbind nulls the stored target first, so a second call throws.
 */
package com.velvafen.mobile.android.user.auth;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.scan.ocr.OCRView;

public class ActivityScanCard_ViewBinding implements Unbinder {
  private ActivityScanCard target;

  @UiThread
  public ActivityScanCard_ViewBinding(ActivityScanCard target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not an OCRView.
    target.ocrView = Utils.findRequiredViewAsType(source, R.id.ocr_view, "field 'ocrView'", OCRView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityScanCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ocrView = null;
  }
}
