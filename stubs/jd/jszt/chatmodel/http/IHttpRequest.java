package jd.jszt.chatmodel.http;

/** Stand-in for the jd.jszt IM SDK's HTTP request service (not served): the card detail request its chat makes. */
public interface IHttpRequest {
    void requestCardInfo(String appId, String pin, String cardId, String templateId, long mid, String msgId);
}
