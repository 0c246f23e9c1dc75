/*
 * Binds the parcel-info screen's finish button and material list into an ActivityParcelInfo,
 * routing button clicks to a ParcelFinishClickListener. unbind reverses this and may run only once
 * per constructed binding.
 */
package com.velvafen.mobile.android.activity.jdzs.parcel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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
    // findRequiredView throws if source lacks this id; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'clFinish' and method 'clickFinish'");
    target.clFinish = Utils.castView(view, R.id.btn_finish, "field 'clFinish'", Button.class);
    // Kept separately so unbind can still detach the click listener after target.clFinish has been
    // nulled.
    finishView = view;
    view.setOnClickListener(new ParcelFinishClickListener(this, target));
    target.rlPackMaterialList =
        Utils.findRequiredViewAsType(source, R.id.rl_pack_material_list, "field 'rlPackMaterialList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityParcelInfo target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first makes any second unbind hit the guard above instead of repeating the
    // cleanup.
    this.target = null;

    target.clFinish = null;
    target.rlPackMaterialList = null;

    finishView.setOnClickListener(null);
    finishView = null;
  }
}
