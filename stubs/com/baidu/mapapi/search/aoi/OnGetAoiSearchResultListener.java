package com.baidu.mapapi.search.aoi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu map SDK's AOI search listener (native SDK, not served): told the search's outcome. */
public interface OnGetAoiSearchResultListener {
    void onGetAoiResult(SearchResult result);
}
