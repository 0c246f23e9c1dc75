/*
 * Binds the activity's finish button and material list from its content view and routes
 * finish-button clicks to a listener that holds the activity; unbind nulls both fields, detaches
 * that listener and may run only once.
 */
package com.velvafen.mobile.android.samecity.jdzs.parcel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityParcelInfo_ViewBinding implements Unbinder {
  private ActivityParcelInfo target;

  private View finishView;

  @UiThread
  public ActivityParcelInfo_ViewBinding(final ActivityParcelInfo target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'clFinish' and method 'clickFinish'");
    target.clFinish = Utils.castView(view, R.id.btn_finish, "field 'clFinish'", Button.class);
    // Saved so unbind can remove the click listener after the activity's field is cleared.
    finishView = view;
    view.setOnClickListener(new FinishClickListener(this, target));
    target.rlPackMaterialList = Utils.findRequiredViewAsType(source, R.id.rl_pack_material_list, "field 'rlPackMaterialList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityParcelInfo target = this.target;
    // Throws on a second call, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clFinish = null;
    target.rlPackMaterialList = null;

    finishView.setOnClickListener(null);
    finishView = null;
  }
}
