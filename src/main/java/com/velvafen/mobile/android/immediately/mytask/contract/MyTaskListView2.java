package com.velvafen.mobile.android.immediately.mytask.contract;

/**
 * A page of the older my-task tabs that its screen asks to fetch its content again: on a pull to
 * refresh, and on a reload after the orders have changed.
 */
public interface MyTaskListView2 {
    void onRefresh();

    void onReload();
}
