package com.velvafen.mobile.android.fragment.task;

/**
 * A screen holding the zone task tabs: it shows the tabs' counts.
 */
public interface TaskFragmentHost {
    void setTabCounts(int dispatchCount, int pickUpCount);
}
