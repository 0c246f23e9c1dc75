/*
 * Shows one order card in the seven-fresh pager, with the order's address and its formatted
 * distance. The card reads both values from the fragment arguments that
 * ActivitySevenFresh.initViewPager sets.
 */
package com.velvafen.mobile.android.activity.sevenfresh;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment;
import com.velvafen.mobile.delivery.view.EllipsizeTextView;
import com.pelbeza.commons.tools.TextFormatUtils;

public class FragmentSevenFreshPagerItem extends BaseMvpFragment {

    @BindView(R.id.tv_address)
    EllipsizeTextView tvAddress;
    @BindView(R.id.tv_distance)
    TextView tvDistance;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the view fields are used only after the base class
        // has handled the view.
        injectAndRegister();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_seven_fresh_pager_item;
    }

    private void injectAndRegister() {
        // The "address" and "distance" keys must match those put by initViewPager.
        Bundle bundle = getArguments();
        String address = bundle.getString("address");
        // getFloat returns 0f when the key is absent, so a missing distance shows as a formatted
        // zero.
        Float distance = bundle.getFloat("distance");
        tvAddress.setText(address);
        tvDistance.setText(TextFormatUtils.formatDistance(distance.floatValue()));
    }
}
