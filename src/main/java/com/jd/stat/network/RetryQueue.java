/*
 * Holds copies of failed statistics requests in memory so they can be sent again later.
 * addRetryRequest copies an event into a RetryRequest and files it in one of two bounded queues:
 * the key queue for ScreenRecord events and the general queue for all other events. retryAll
 * drains the general queue first and then the key queue, handing each request to dispatch for
 * asynchronous sending. Both bounds come from the SecurityConfig retry limit, which is read again
 * on each call, and a limit of zero or less turns queuing off.
 */
package com.jd.stat.network;

import android.text.TextUtils;

import com.jd.stat.common.utils.JLog;
import com.jd.stat.security.SecurityConfig;

import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 重试队列
 */
public class RetryQueue {

    /**
     * General queue for every event that is not ScreenRecord; a concurrent queue lets a retry pass
     * poll while other threads add, and adders lock on the queue itself so the size check and the
     * add happen together.
     */
    private final ConcurrentLinkedQueue<RetryRequest> queue = new ConcurrentLinkedQueue<RetryRequest>();
    /**
     * Key queue for ScreenRecord events, bounded and locked the same way as the general queue but
     * drained after it.
     */
    private final ConcurrentLinkedQueue<RetryRequest> keyQueue = new ConcurrentLinkedQueue<RetryRequest>();
    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static RetryQueue instance;

    /**
     * Checks for the instance, then checks again under the class lock, so two threads racing on
     * the first call still create only one RetryQueue.
     */
    public static RetryQueue getInstance() {
        if (instance == null) {
            synchronized (RetryQueue.class) {
                if (instance == null) {
                    instance = new RetryQueue();
                }
            }
        }
        return instance;
    }

    /**
     * Read on every add instead of being cached, so a changed limit applies to the next request.
     */
    private int getMaxQueueSize() {
        return SecurityConfig.getInstance().getRetryLimit();
    }

    /**
     * Drains the general queue before the key queue; any Throwable is logged and not thrown to the
     * caller.
     */
    public void retryAll() {
        try {
            // The millisecond timestamp only tags this pass's log lines so they can be grouped.
            String taskCount = System.currentTimeMillis() + "";
            JLog.logInfo("JDMob.Security.RetryQueue", "retryAll " + taskCount);
            retryQueue();
            retryKeyQueue();
        } catch (Throwable e) {
            JLog.logInfo2("JDMob.Security.RetryQueue", e.getMessage());
        }
    }


    public void retryKeyQueue() {
        try {
            if (keyQueue.isEmpty()) {
                return;
            }
            String taskCount = System.currentTimeMillis() + "";
            JLog.logInfo("JDMob.Security.RetryQueue", "retryKeyQueue " + taskCount);
            // Runs until the queue is empty, so requests that other threads add during the drain
            // are sent in the same pass; each poll removes the request for good, and one with an
            // empty URL is logged and dropped.
            while (!keyQueue.isEmpty()) {
                JLog.logInfo("JDMob.Security.RetryQueue", "retryKeyQueue " + taskCount + " keyQueueSize=" + keyQueue.size());
                RetryRequest request = keyQueue.poll();
                if (request != null && !TextUtils.isEmpty(request.getUrl())) {
                    JLog.logInfo("JDMob.Security.RetryQueue", "retryKeyQueue " + taskCount + " sendReq " + request.getUrl() + " functionId=" + request.getFunctionId() + " eventId=" + request.getEventId());
                    // dispatch only schedules the send, so the loop does not wait for it, and
                    // nothing shown here puts a request back if it fails again.
                    request.dispatch();
                } else {
                    JLog.logInfo("JDMob.Security.RetryQueue", "retryKeyQueue " + taskCount + " request is null");
                }
            }
        } catch (Throwable e) {
            JLog.logInfo2("JDMob.Security.RetryQueue", e.getMessage());
        }
    }


    public void retryQueue() {
        try {
            if (queue.isEmpty()) {
                return;
            }
            String taskCount = System.currentTimeMillis() + "";
            JLog.logInfo("JDMob.Security.RetryQueue", "retryQueue " + taskCount);
            // Same drain as the key queue: poll until empty, send requests that have a URL, and
            // drop the rest.
            while (!queue.isEmpty()) {
                JLog.logInfo("JDMob.Security.RetryQueue", "retryQueue " + taskCount + " queueSize=" + queue.size());
                RetryRequest request = queue.poll();
                if (request != null && !TextUtils.isEmpty(request.getUrl())) {
                    JLog.logInfo("JDMob.Security.RetryQueue", "retryQueue " + taskCount + " sendReq " + request.getUrl() + " functionId=" + request.getFunctionId() + " eventId=" + request.getEventId());
                    request.dispatch();
                } else {
                    JLog.logInfo("JDMob.Security.RetryQueue", "retryQueue " + taskCount + " request is null");
                }
            }
        } catch (Throwable e) {
            JLog.logInfo2("JDMob.Security.RetryQueue", e.getMessage());
        }
    }

    /**
     * The guards run in order: a retry limit of zero or less, a null event, then a functionId that
     * is not allowed; each one returns silently without queuing.
     */
    public void addRetryRequest(String functionId, StatEvent event, String eventId) {
        try {
            if (getMaxQueueSize() <= 0) {
                return;
            }
            if (event == null) {
                return;
            }
            if (!isAllowedFunction(functionId)) {
                return;
            }
            RetryRequest request = new RetryRequest();
            request.setUrl(event.getUrl());
            request.setBody(event.getBody());
            request.setCookies(event.getCookies());
            request.setHeaders(event.getHeaders());
            request.setMethod(event.getMethod());
            request.setGzip(event.isGzip());
            // The current time in milliseconds goes into retryCount; RetryRequest sends it only as
            // the "retry" cookie when logging is enabled.
            request.setRetryCount(System.currentTimeMillis());
            request.setFunctionId(functionId);
            request.setEventId(eventId);
            // The match ignores case, so "screenrecord" also goes to the key queue.
            if ("ScreenRecord".equalsIgnoreCase(eventId)) {
                synchronized (keyQueue) {
                    // Drops the oldest entry when the queue is full; with a limit of 3 and three
                    // requests queued, a fourth polls the head and is then added, leaving 3.
                    if (keyQueue.size() >= getMaxQueueSize()) {
                        keyQueue.poll();
                    }
                    keyQueue.add(request);
                }
                // The logged size is read after the lock is released, so it may already include
                // other threads' changes.
                JLog.logInfo("JDMob.Security.RetryQueue", "addRetryRequest to keyQueue " + keyQueue.size() + "/" + getMaxQueueSize() + " functionId=" + functionId + " eventId=" + eventId);
            } else {
                synchronized (queue) {
                    if (queue.size() >= getMaxQueueSize()) {
                        queue.poll();
                    }
                    queue.add(request);
                }
                JLog.logInfo("JDMob.Security.RetryQueue", "addRetryRequest to queue " + queue.size() + "/" + getMaxQueueSize() + " functionId=" + functionId + " eventId=" + eventId);
            }
        } catch (Throwable e) {
            JLog.logInfo2("JDMob.Security.RetryQueue", e.getMessage());
        }
    }

    /**
     * A null or empty functionId is never allowed; if the config set is null, contains throws, and
     * the catch logs it and returns false.
     */
    private boolean isAllowedFunction(String functionId) {
        try {
            final Set<String> allowedFunctions = SecurityConfig.getInstance().getAllowedFunctions();
            if (TextUtils.isEmpty(functionId)) {
                return false;
            }
            return allowedFunctions.contains(functionId);
        } catch (Throwable e) {
            JLog.logInfo2("JDMob.Security.RetryQueue", e.getMessage());
        }
        return false;
    }
}
