package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map SDK (native), which no registry serves: only the members this app calls.
 * Outcome of a search: error and the service status (0 when it succeeded).
 */
public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
    public int status;
}
