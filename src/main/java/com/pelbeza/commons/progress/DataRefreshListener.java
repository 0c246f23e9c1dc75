/*
 * Callback to reload data; ToolbarProgress's retry button calls it on its host activity.
 */
package com.pelbeza.commons.progress;

public interface DataRefreshListener {
    public void onRefreshData();
}
