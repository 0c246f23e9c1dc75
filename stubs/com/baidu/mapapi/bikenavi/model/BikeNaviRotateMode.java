package com.baidu.mapapi.bikenavi.model;

/** Stand-in for the Baidu bike-navigation SDK (native, not served): the map's rotate modes. */
public enum BikeNaviRotateMode {
    EN_Rotate_Mode_Car,
    EN_Rotate_Mode_Map
}
