/*
 * Shows one address and a formatted distance read from the fragment's arguments. The views are
 * filled in onViewCreated, after the base fragment has bound them, using the "address" and
 * "distance" keys.
 */
package com.velvafen.mobile.android.order.detail.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.EllipsizeTextView;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;
import com.pelbeza.commons.tools.MoneyFormatter;

public class FragmentSevenFreshPagerItem extends BaseMvpFragment {
  @BindView(R.id.tv_address)
  EllipsizeTextView tvAddress;
  @BindView(R.id.tv_distance)
  TextView tvDistance;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_seven_fresh_pager_item;
  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindArguments();
  }

  /**
   * Bundle.getFloat gives 0 for a missing "distance", so the view then shows that zero formatted
   * by MoneyFormatter. A missing "address" gives null text.
   */
  private void bindArguments() {
    Bundle args = getArguments();
    String address = args.getString("address");
    Float distance = args.getFloat("distance");
    tvAddress.setText(address);
    tvDistance.setText(MoneyFormatter.format(distance));
  }
}
