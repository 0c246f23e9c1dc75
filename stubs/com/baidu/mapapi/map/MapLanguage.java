package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (native), which no registry serves: the map's label languages. */
public enum MapLanguage {
    CHINESE,
    ENGLISH
}
