/*
 * Turns off the six-degree-of-freedom AR guide for good. It writes false to the
 * six_dof_ar_new_guide preference and hides the presenter's guide view when one exists. It then
 * sets the guide as confirmed only when it is not yet confirmed, so repeated taps leave the flag
 * as it is.
 */
package com.baidu.platform.comapi.walknavi.widget.arnav;

import android.view.View;

import com.baidu.platform.comapi.walknavi.WalkNaviManager;

/**
 * 六自由度AR引导点击<br>
 * 点击后不再显示引导<br>
 * 隐藏引导视图<br>
 */
public class SixDofGuideClickListener implements View.OnClickListener {

    private final BaseTaskCardPresenter recyclerWidth;

    public SixDofGuideClickListener(final BaseTaskCardPresenter recyclerWidth) {
        this.recyclerWidth = recyclerWidth;
    }

    @Override
    public void onClick(View v) {
        WalkNaviManager.getInstance().getPreferences().putBoolean("six_dof_ar_new_guide", false);
        if (BaseTaskCardPresenter.getSixDofGuideView(recyclerWidth) != null) {
            BaseTaskCardPresenter.getSixDofGuideView(recyclerWidth).setVisibility(View.GONE);
        }
        if (!BaseTaskCardPresenter.isGuideConfirmed(recyclerWidth)) {
            recyclerWidth.setGuideConfirmed(true);
        }
    }
}
