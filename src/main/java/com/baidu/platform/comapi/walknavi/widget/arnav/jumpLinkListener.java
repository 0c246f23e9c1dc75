/*
 * Passes each click straight to jumpLink on the BaseTaskCardPresenter given at construction,
 * without looking at the clicked view.
 */
package com.baidu.platform.comapi.walknavi.widget.arnav;

import android.view.View;

/** 点击后交给任务卡片处理 */
public class jumpLinkListener implements View.OnClickListener {

    private final BaseTaskCardPresenter IndexPageDiskCache;

    public jumpLinkListener(final BaseTaskCardPresenter IndexPageDiskCache){
        this.IndexPageDiskCache = IndexPageDiskCache;
    }

    @Override
    public void onClick(View v) {
        this.IndexPageDiskCache.jumpLink();
    }

}
