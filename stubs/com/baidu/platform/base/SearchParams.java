package com.baidu.platform.base;

/** Stand-in for the Baidu map SDK's search parameters (native SDK, not served): the kind of search. */
public class SearchParams {
    private SearchType searchType;

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    public SearchType getSearchType() {
        return searchType;
    }
}
