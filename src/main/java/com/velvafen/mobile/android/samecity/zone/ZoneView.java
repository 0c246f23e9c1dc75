package com.velvafen.mobile.android.samecity.zone;

import com.velvafen.mobile.android.activity.basemvp.MvpView;
import com.velvafen.mobile.android.pojo.AreaFetchTask;

import java.util.List;

/**
 * A zone task tab (picking up or dispatching) as its presenter sees it.
 */
public interface ZoneView extends MvpView {
    void onDataEmpty();

    void onLoadComplete();

    void setEmptyVisible(boolean visible);

    void showTasks(List<AreaFetchTask> tasks, long refreshTime);

    void scheduleRefresh();

    void updateTabCounts(int dispatchCount, int pickUpCount);

    void setSelectedId(long refreshTime);

    void clearList();
}
