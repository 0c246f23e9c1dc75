package jd.jszt.recentmodel.business;

import android.content.Context;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the service that tells the app how a conversation's remove or mute went, from the context last set. */
public interface IRecentResultModel {
    void setContext(Context context);

    /** status 1: the session was deleted; 0: it was not. */
    void onSessionDelResult(int status, String sessionId);
}
