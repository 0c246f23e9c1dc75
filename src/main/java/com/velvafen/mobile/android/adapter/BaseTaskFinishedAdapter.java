/*
 * An abstract EasyQuickAdapter over TaskFinishedItem rows that only passes the row layout and the
 * optional data list to its superclass.
 */
package com.velvafen.mobile.android.adapter;

import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;

import android.support.annotation.Nullable;

import java.util.List;

public abstract class BaseTaskFinishedAdapter extends EasyQuickAdapter<TaskFinishedItem> {

    public BaseTaskFinishedAdapter(int layoutResId, @Nullable List<TaskFinishedItem> data) {
        super(layoutResId, data);
    }
}
