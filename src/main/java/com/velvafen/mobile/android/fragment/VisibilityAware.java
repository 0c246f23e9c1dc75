package com.velvafen.mobile.android.fragment;

/**
 * A task tab that its host asks to reload or extend its list.
 */
public interface VisibilityAware {
    void refreshList();

    void loadMore();
}
