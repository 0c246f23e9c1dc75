/*
 * A heat map payload: the radius as a string, a list of areas and one hint.
 */
package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;
import java.util.List;

public class HeatMapData implements Serializable {

    public String radius;

    public List<HeatMapArea> areas;

    public HeatMapHint hint;
}
