/*
 * Serializable heat-map area: a center coordinate array and a string value, both public and
 * unchecked.
 */
package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

public class HeatMapArea implements Serializable {
    public double [] center;
    public String value;
}
