package com.velvafen.mobile.android.fragment.task;

/**
 * The screen holding the my-task tabs: a tab's list reports its order count for the tab title.
 */
public interface TaskTabHost {

    void updateTabCount(int tabIndex, int count);
}
