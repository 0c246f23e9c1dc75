/*
 * Serializable heat-map payload: a radius string, one hint bubble and a list of areas.
 */
package com.velvafen.mobile.android.pojo;

import java.io.Serializable;
import java.util.List;

public class HeatMapData implements Serializable {
    public String radius;// 半径

    public HeatMapHint hint;//气泡
    public List<HeatMapArea> areas;
}
