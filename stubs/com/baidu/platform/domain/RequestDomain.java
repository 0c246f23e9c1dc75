package com.baidu.platform.domain;

/** Stand-in for the Baidu map SDK's service addresses (native SDK, not served). */
public interface RequestDomain {
    String getAoiSearchUrl();
}
