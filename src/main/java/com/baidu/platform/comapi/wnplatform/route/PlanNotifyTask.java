/*
 * Runnable submitted by RoutePlanner.notifyProgress that hands a progress value to the planner and
 * redraws its segment window. Storing the value and calling notifyAll under the planner's lock
 * wakes a setPlan that is waiting for its first progress. The window is then built under the same
 * lock, but only when segments exist.
 */
package com.baidu.platform.comapi.wnplatform.route;

import com.baidu.ar.marker.model.Segments;
import com.baidu.platform.comapi.wnplatform.NaviDrawManager;

import java.util.List;

public class PlanNotifyTask implements Runnable {
    public final RoutePlanner routePlanner;
    public final int index;

    public PlanNotifyTask(RoutePlanner routePlanner, int index) {
        this.routePlanner = routePlanner;
        this.index = index;
    }

    @Override
    public void run() {
        synchronized (RoutePlanner.getLock(this.routePlanner)) {
            RoutePlanner.setProgressIndex(this.routePlanner, this.index);
            RoutePlanner.getLock(this.routePlanner).notifyAll();
        }
        if (!(RoutePlanner.getSegments(this.routePlanner) == null || RoutePlanner.getSegments(this.routePlanner).isEmpty())) {
            synchronized (RoutePlanner.getLock(this.routePlanner)) {
                List<Segments> windowSegs = RoutePlanner.getWindow(this.routePlanner, this.index);
                // buildWindow returns null when the window end is unchanged, and nothing is drawn
                // then.
                if (windowSegs != null) {
                    NaviDrawManager.getInstance().updateSegments(windowSegs, "normal");
                }
            }
        }
    }
}
