package com.baidu.platform.base;

import com.baidu.platform.domain.RequestDomain;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Baidu map SDK's search request (native SDK, not served): the query parameters and the address. */
public abstract class BaseSearchRequest {
    protected final Map<String, String> requestParams = new LinkedHashMap<>();

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public abstract String getRequestUrl(RequestDomain requestDomain);
}
