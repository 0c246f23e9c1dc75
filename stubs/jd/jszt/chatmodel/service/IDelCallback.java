package jd.jszt.chatmodel.service;

/** Stand-in for the jd.jszt IM SDK's callback of a remote message delete (not served): told when it can't be sent. */
public interface IDelCallback {
    void onFailure();
}
