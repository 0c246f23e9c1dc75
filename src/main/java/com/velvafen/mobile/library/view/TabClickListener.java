package com.velvafen.mobile.library.view;

import android.view.View;

/**
 * A click on a tab shows its page.
 */
class TabClickListener implements View.OnClickListener {
    private final TrianglePagerIndicator indicator;
    private final int position;

    TabClickListener(TrianglePagerIndicator indicator, int position) {
        this.indicator = indicator;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        indicator.viewPager.setCurrentItem(position);
    }
}
