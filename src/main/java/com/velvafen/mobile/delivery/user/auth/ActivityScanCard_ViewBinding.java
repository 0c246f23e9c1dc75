/*
 * Binds the OCR view from the layout into ActivityScanCard.ocrView and nulls it on unbind. A
 * second unbind throws because target is already null.
 */
package com.velvafen.mobile.delivery.user.auth;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.scan.ocr.OCRView;

public class ActivityScanCard_ViewBinding implements Unbinder {
  private ActivityScanCard target;
  
  public ActivityScanCard_ViewBinding(ActivityScanCard target, View source) {
    this.target = target;
    target.ocrView = Utils.findRequiredViewAsType(source, R.id.ocr_view, "field 'ocrView'", OCRView.class);
  }
  
  @Override
  public void unbind() {
    ActivityScanCard activityScanCard = this.target;
    if (activityScanCard != null) {
      this.target = null;
      activityScanCard.ocrView = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
