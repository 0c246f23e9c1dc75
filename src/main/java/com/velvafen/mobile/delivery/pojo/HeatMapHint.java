/*
 * A hint with a coordinate array and content lines, both kept as arrays.
 */
package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;

public class HeatMapHint implements Serializable {

    public double[] coordinates;

    public String[] content;
}
