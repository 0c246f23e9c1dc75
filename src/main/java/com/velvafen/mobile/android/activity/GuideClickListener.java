package com.velvafen.mobile.android.activity;

import android.view.View;

/**
 * A tap on a guide page shows the next page; on the last page it closes the guide.
 */
class GuideClickListener implements View.OnClickListener {
    final ActivityNoviceGuide activity;
    final boolean isLastPage;
    final int index;

    GuideClickListener(ActivityNoviceGuide activity, boolean isLastPage, int index) {
        this.activity = activity;
        this.isLastPage = isLastPage;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (isLastPage) {
            activity.finish();
        } else {
            activity.viewpager.setCurrentItem(index + 1);
        }
    }
}
