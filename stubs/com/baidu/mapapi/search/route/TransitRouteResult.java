package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu map SDK (native), which no registry serves: only the members this app calls. */
public class TransitRouteResult extends SearchResult {
}
