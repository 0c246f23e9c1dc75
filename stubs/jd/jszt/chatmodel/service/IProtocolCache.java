package jd.jszt.chatmodel.service;

/**
 * Stand-in for the jd.jszt IM SDK's protocol cache service (not served): how many messages a session's pull still
 * wants.
 */
public interface IProtocolCache {
    int getPullCount(String sessionId);

    void putPullCount(String sessionId, int count);

    void removePullCount(String sessionId);
}
