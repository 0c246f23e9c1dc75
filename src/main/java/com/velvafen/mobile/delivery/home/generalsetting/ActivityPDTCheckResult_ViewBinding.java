package com.velvafen.mobile.delivery.home.generalsetting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

/**
 * Binds mRecyclerView onto an ActivityPDTCheckResult; unbind clears it.
 */
public class ActivityPDTCheckResult_ViewBinding implements Unbinder {
  public ActivityPDTCheckResult target;

  public ActivityPDTCheckResult_ViewBinding(ActivityPDTCheckResult target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityPDTCheckResult_ViewBinding(ActivityPDTCheckResult target, View source) {
    this.target = target;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_pdt_check_result, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityPDTCheckResult target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
