/*
 * Carries one HeatMapData reference in a public field, stored as given.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.mobile.android.pojo.HeatMapData;

public class RefreshHeatMapDataEvent {
    public HeatMapData data;

    public RefreshHeatMapDataEvent(HeatMapData data) {
        this.data = data;
    }
}
