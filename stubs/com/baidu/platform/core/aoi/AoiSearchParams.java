package com.baidu.platform.core.aoi;

import com.baidu.platform.base.SearchParams;

/** Stand-in for the Baidu map SDK's AOI search parameters (native SDK, not served). */
public class AoiSearchParams extends SearchParams {
}
