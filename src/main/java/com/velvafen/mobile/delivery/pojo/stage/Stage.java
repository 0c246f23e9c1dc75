/*
 * Describes a stage by its layout slots, a minimum distance and its stations, through plain
 * accessors. Both lists are returned by reference and stay null until set, while minDistance is a
 * long that reads 0 when never set.
 */
package com.velvafen.mobile.delivery.pojo.stage;

import java.util.List;

public class Stage {
    /**
     * layout : [{"isFree":1,"stationType":1}]
     * minDistance : 280
     * stations : []
     */

    private List<StageLayout> layout;
    private long minDistance;
    private List<StageStation> stations;

    public List<StageLayout> getLayout() {
        return layout;
    }

    public long getMinDistance() {
        return minDistance;
    }

    public List<StageStation> getStations() {
        return stations;
    }

    public void setLayout(List<StageLayout> layout) {
        this.layout = layout;
    }

    public void setMinDistance(long minDistance) {
        this.minDistance = minDistance;
    }

    public void setStations(List<StageStation> stations) {
        this.stations = stations;
    }
}
