package com.baidu.platform.base;

/** Stand-in for the Baidu map SDK's search kinds (native SDK, not served). */
public enum SearchType {
    AOI_SEARCH
}
