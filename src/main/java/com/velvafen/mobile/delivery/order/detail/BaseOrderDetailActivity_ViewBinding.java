/*
 * Binds BaseOrderDetailActivity's four shared views: the constructor resolves each id in source
 * into the activity's field, failing if a view is missing or of the wrong type, and unbind nulls
 * them again.
 */
package com.velvafen.mobile.delivery.order.detail;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.im.view.IMIconButton;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.velvafen.mobile.ui.view.button.PrimarySlideButton;

public class BaseOrderDetailActivity_ViewBinding implements Unbinder {
  public BaseOrderDetailActivity target;

  public BaseOrderDetailActivity_ViewBinding(BaseOrderDetailActivity target, View source) {
    this.target = target;

    target.psbtnOperation2 = Utils.findRequiredViewAsType(source, R.id.psbtn_operation_2, "field 'psbtnOperation2'", PrimarySlideButton.class);
    target.tvOperation1 = Utils.findRequiredViewAsType(source, R.id.tv_operation_1, "field 'tvOperation1'", CommonButtonLinearLayout.class);
    target.vBottomLayout = Utils.findRequiredViewAsType(source, R.id.fl_bottom_operation, "field 'vBottomLayout'", FrameLayout.class);
    target.ivContact = Utils.findRequiredViewAsType(source, R.id.iv_contact, "field 'ivContact'", IMIconButton.class);
  }

  @Override
  public void unbind() {
    BaseOrderDetailActivity target = this.target;
    // A null target means unbind already ran, so a second call is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.psbtnOperation2 = null;
    target.tvOperation1 = null;
    target.vBottomLayout = null;
    target.ivContact = null;
  }
}
