/*
 * Fills and clears the flowLayout field of a FinishOrderViewHolder. inject looks up the
 * R.id.flowLayout view in source through the finder, casts it to FlowLayout and stores it. reset
 * sets the field back to null.
 */
package com.velvafen.mobile.android.fragment.task;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.hotpatch.AntilazyLoad;

import org.apmem.tools.layouts.FlowLayout;

public class FragmentMyTaskFinshed$FinishOrderViewHolder$$ViewInjector {
  public FragmentMyTaskFinshed$FinishOrderViewHolder$$ViewInjector() {
    if (Boolean.FALSE) {
      System.out.println(AntilazyLoad.class);
    }
  }

  public static void inject(ButterKnife.Finder finder, final FragmentMyTaskFinshed.FinishOrderViewHolder target, Object source) {
    target.flowLayout = (FlowLayout) finder.findRequiredView(source, R.id.flowLayout, "field 'flowLayout'");
  }

  public static void reset(FragmentMyTaskFinshed.FinishOrderViewHolder target) {
    target.flowLayout = null;
  }
}
