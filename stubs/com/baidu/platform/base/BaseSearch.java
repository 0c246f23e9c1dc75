package com.baidu.platform.base;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for the Baidu map SDK's search base (native SDK, not served): the Baidu search service, its key and
 * its signed addresses are not had here, so no request is sent and sendRequest answers false.
 */
public abstract class BaseSearch {
    protected final ReentrantLock lock = new ReentrantLock();

    protected boolean sendRequest(BaseSearchRequest request, Object listener, SearchParams params) {
        return false;
    }
}
