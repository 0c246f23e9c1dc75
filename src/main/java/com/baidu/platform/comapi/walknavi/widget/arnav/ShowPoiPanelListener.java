/*
 * On each click, moves the BaseTaskCardPresenter given at construction to stage 1 through its
 * static switchStage helper, without looking at the clicked view.
 */
package com.baidu.platform.comapi.walknavi.widget.arnav;

import android.view.View;

/**
 * 点击后切换任务卡片阶段 */
public class ShowPoiPanelListener implements View.OnClickListener {

    private final BaseTaskCardPresenter recyclerWidth;

    public ShowPoiPanelListener(final BaseTaskCardPresenter recyclerWidth){
        this.recyclerWidth = recyclerWidth;
    }

    @Override
    public void onClick(View v) {
        BaseTaskCardPresenter.switchStage(this.recyclerWidth, 1);
    }

}
