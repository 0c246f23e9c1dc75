/*
 * Shows an address and a distance, read from the fragment arguments under "address" and "distance"
 * once the view is created, with the distance formatted by DistanceFormatter.formatDistance.
 */
package com.velvafen.mobile.delivery.order.detail.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.EllipsizeTextView;

import app.base.fragment.BaseFragment;
import app.util3.DistanceFormatter;

public class FragmentSevenFreshPagerItem extends BaseFragment {

  @BindView(R.id.tv_address) EllipsizeTextView tvAddress;
  @BindView(R.id.tv_distance) TextView tvDistance;

  @Override
  public int createLayoutId() {
    return R.layout.fragment_seven_fresh_pager_item;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindArguments();
  }

  private void bindArguments() {
    // Reads the bundle without a null check, so the fragment must be created with arguments.
    Bundle args = getArguments();

    // Bundle.getString gives null for a missing key.
    String address = args.getString("address");
    // Bundle.getFloat gives 0 for a missing key, which is then formatted like a real distance.
    Float distance = args.getFloat("distance");

    tvAddress.setText(address);
    tvDistance.setText(DistanceFormatter.formatDistance(distance));
  }
}
