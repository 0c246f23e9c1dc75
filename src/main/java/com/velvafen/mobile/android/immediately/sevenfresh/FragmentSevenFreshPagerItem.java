/*
 * Shows one order page in the task pager: the delivery address and a formatted distance. Both
 * values come from the arguments that ActivitySevenFresh.createFragment sets under "address" and
 * "distance".
 */
package com.velvafen.mobile.android.immediately.sevenfresh;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;
import com.velvafen.mobile.delivery.view.EllipsizeTextView;
import com.pelbeza.commons.tools.DistanceFormatter;

public class FragmentSevenFreshPagerItem extends BaseMvpFragment {

    @BindView(R.id.tv_address) EllipsizeTextView tvAddress;
    @BindView(R.id.tv_distance) TextView tvDistance;

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view has been created, so the bound text views exist when the arguments
        // are written into them.
        bindArguments();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_seven_fresh_pager_item;
    }

    private void bindArguments() {
        Bundle bundle = getArguments();
        String address = bundle.getString("address");
        // Bundle.getFloat returns 0 when the key is absent, so a missing distance is shown as zero
        // rather than failing.
        Float distance = bundle.getFloat("distance");
        tvAddress.setText(address);
        tvDistance.setText(DistanceFormatter.format(distance));
    }
}
