package com.velvafen.mobile.android.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.event.ChooseNaviEvent;
import com.velvafen.mobile.android.pojo.NavigationMapInfo;
import com.pelbeza.commons.tools.AppLogger;

/**
 * Saves the chosen map's package, which the settings screen reads back, tells it the map's name
 * and closes the screen.
 */
class ChooseNaviMapItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final ActivityChooseNaviMap activity;

    ChooseNaviMapItemClickListener(ActivityChooseNaviMap activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        NavigationMapInfo naviMap = activity.naviMaps.get(position);
        AppLogger.getPrefs().putString("select_navigation_package", naviMap.getMapPackageName());
        activity.eventBus.post(new ChooseNaviEvent(naviMap.getMapName()));
        activity.finish();
    }
}
