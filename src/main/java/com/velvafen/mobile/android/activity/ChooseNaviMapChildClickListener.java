package com.velvafen.mobile.android.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;

/**
 * Only the download button of a row not installed is handled: it opens the map download page.
 */
class ChooseNaviMapChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    private final ActivityChooseNaviMap activity;

    ChooseNaviMapChildClickListener(ActivityChooseNaviMap activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_item_download) {
            activity.openDownloadPage();
        }
    }
}
