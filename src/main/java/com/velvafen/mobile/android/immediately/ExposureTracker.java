package com.velvafen.mobile.android.immediately;

import android.widget.ListView;

import com.pelbeza.commons.tools.MapBuilder;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.library.applog.v3.AppLogSender;

import java.util.List;

/**
 * Logs each task or order row of a list once when it scrolls into view (exposure log 1006007,
 * with the list's source). The rows already logged are the range between exposureStart and
 * exposureEnd; a new data list or a resume starts over.
 */
public class ExposureTracker {

    private final ListView listView;
    private final int source;
    private List<?> data;
    private boolean active = true;
    private int exposureStart = -1;
    private int exposureEnd = -1;

    public ExposureTracker(ListView listView, List<?> data) {
        this(listView, data, 0);
    }

    public ExposureTracker(ListView listView, List<?> data, int source) {
        this.listView = listView;
        this.data = data;
        this.source = source;
    }

    public void setData(List<?> data) {
        this.data = data;
        exposureStart = -1;
        exposureEnd = -1;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The screen shows again: the rows in view count as exposed anew. */
    public void resume() {
        exposureStart = -1;
        exposureEnd = -1;
        checkExposure(true);
    }

    public void onLayoutChanged() {
        checkExposure(false);
    }

    /**
     * Logs the data rows in view that were not in view at the last check; force logs all rows in
     * view.
     */
    public void checkExposure(boolean force) {
        if (!active || data == null || listView == null) {
            return;
        }
        int headers = listView.getHeaderViewsCount();
        int first = Math.max(listView.getFirstVisiblePosition() - headers, 0);
        int last = Math.min(listView.getLastVisiblePosition() - headers, data.size() - 1);
        for (int i = first; i <= last; i++) {
            if (force || i < exposureStart || i > exposureEnd) {
                log(data.get(i));
            }
        }
        exposureStart = first;
        exposureEnd = last;
    }

    private void log(Object item) {
        if (item instanceof OrderTaskInfo) {
            OrderTaskInfo info = (OrderTaskInfo) item;
            AppLogSender.setAccumulateLog("1006007", MapBuilder.of("task_id", info.getTaskId())
                    .put("earnings", info.getEarnings()).put("source", source).build());
        } else if (item instanceof Order) {
            Order order = (Order) item;
            AppLogSender.setAccumulateLog("1006007", MapBuilder.of("order_id", order.getId())
                    .put("earnings", order.getEarnings()).put("source", source).build());
        }
    }
}
