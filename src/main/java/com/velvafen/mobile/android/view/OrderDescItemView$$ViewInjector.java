/*
 * Wires an OrderDescItemView to its inflated layout. inject looks up five required views by id,
 * casting the three LinearLayouts and leaving mainLL and lineView as plain Views. reset sets all
 * five fields back to null.
 */
package com.velvafen.mobile.android.view;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.hotpatch.AntilazyLoad;

public class OrderDescItemView$$ViewInjector {
  public OrderDescItemView$$ViewInjector() {
    if (Boolean.FALSE) {
      System.out.println(AntilazyLoad.class);
    }
  }

  public static void inject(ButterKnife.Finder finder, final OrderDescItemView target, Object source) {
    target.rightLL = (LinearLayout) finder.findRequiredView(source, R.id.right_ll, "field 'rightLL'");
    target.leftLL = (LinearLayout) finder.findRequiredView(source, R.id.left_ll, "field 'leftLL'");
    target.rootLL = (LinearLayout) finder.findRequiredView(source, R.id.root_ll, "field 'rootLL'");
    // OrderDescItemView only sets a click listener on mainLL and layout params on lineView, so no
    // cast is needed for either.
    target.mainLL = finder.findRequiredView(source, R.id.main_ll, "field 'mainLL'");
    target.lineView = finder.findRequiredView(source, R.id.line_view, "field 'lineView'");
  }

  public static void reset(OrderDescItemView target) {
    target.rightLL = null;
    target.leftLL = null;
    target.rootLL = null;
    target.mainLL = null;
    target.lineView = null;
  }
}
