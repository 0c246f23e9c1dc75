/*
 * Fills the four views of a PaiOrderHolder from an inflated order row, failing through the Finder
 * if any id is missing. reset clears them again so the holder keeps no view references.
 */
package com.velvafen.mobile.android.fragment.resident;

import android.view.View;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;

public class FragmentOrderListPai$PaiOrderHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.velvafen.mobile.android.fragment.resident.FragmentOrderListPai.PaiOrderHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_pai_number, "field 'tvNumber'");
    target.tvNumber = (android.widget.TextView) view;
    // ivSelected is the check mark that update shows or hides according to the order's selected
    // state.
    view = finder.findRequiredView(source, R.id.iv_pai_selected, "field 'ivSelected'");
    target.ivSelected = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_pai_order_address, "field 'tvOrderAddress'");
    target.tvOrderAddress = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pa_order_phone, "field 'tvPhone'");
    target.tvPhone = (android.widget.TextView) view;
  }

  /**
   * After reset, update would fail on these null fields until inject runs again.
   */
  public static void reset(com.velvafen.mobile.android.fragment.resident.FragmentOrderListPai.PaiOrderHolder target) {
    target.tvNumber = null;
    target.ivSelected = null;
    target.tvOrderAddress = null;
    target.tvPhone = null;
  }
}
