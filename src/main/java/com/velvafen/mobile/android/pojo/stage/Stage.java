/*
 * Groups a stage's facility layout entries, its station list and a minimum distance into one
 * holder; both lists are kept by reference and may be null until set.
 */
package com.velvafen.mobile.android.pojo.stage;

import com.velvafen.mobile.delivery.pojo.stage.StageStation;

import java.util.List;

public class Stage {
    private List<StageLayout> layout;
    private List<StageStation> stations;
    /**
     * A long with no unit fixed here; it is 0 when never set.
     */
    private long minDistance;

    public long getMinDistance() {
        return minDistance;
    }

    public void setMinDistance(long minDistance) {
        this.minDistance = minDistance;
    }

    public List<StageLayout> getLayout() {
        return layout;
    }

    public void setLayout(List<StageLayout> layout) {
        this.layout = layout;
    }

    public List<StageStation> getStations() {
        return stations;
    }

    public void setStations(List<StageStation> stations) {
        this.stations = stations;
    }
}
