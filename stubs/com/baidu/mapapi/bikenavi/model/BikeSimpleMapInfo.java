package com.baidu.mapapi.bikenavi.model;

/** Stand-in for the Baidu bike-navigation SDK (native, not served): the distance to the next guide point and the road. */
public class BikeSimpleMapInfo {
    private int distToNextGP;
    private String curRouteName;

    public int getDistToNextGP() {
        return distToNextGP;
    }

    public String getCurRouteName() {
        return curRouteName;
    }
}
