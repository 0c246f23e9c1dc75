/*
 * Serializable hint bubble: lines of content text and a coordinate array.
 */
package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

public class HeatMapHint implements Serializable {
    public String [] content;
    public double [] coordinates;
}
