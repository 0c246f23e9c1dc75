/*
 * One heat area: a center coordinate array and a value string.
 */
package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;

public class HeatMapArea implements Serializable {

    public double[] center;

    public String value;
}
