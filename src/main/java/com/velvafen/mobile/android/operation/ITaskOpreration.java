/*
 * Contract for loading order tasks for a scope asynchronously, reporting through
 * onGetTaskListener, and for opening one task's detail screen.
 */
package com.velvafen.mobile.android.operation;

import android.app.Activity;

import com.velvafen.mobile.android.pojo.OrderTaskInfo;

import java.util.List;

public interface ITaskOpreration {

    /**
     * Scope values for getTask; no constant is defined for 2.
     */
    int RANGE_ALL = 0;
    int RANGE_NEARBY = 1;
    int RANGE_SAME_CITY = 3;

    void getTask(Activity activity, boolean clearCache,
                 long currentTime, int scope,
                 final onGetTaskListener listener);
    void goToDetail(OrderTaskInfo task, int index, Activity context);

    interface onGetTaskListener {
        void onSuccess(List<OrderTaskInfo> tasks, int scope);
        void onFailer(String errorMsg);
    }
}
