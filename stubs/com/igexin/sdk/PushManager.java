package com.igexin.sdk;

import android.content.Context;

/** Stand-in for the GeTui push SDK, which no registry serves: only the members this app calls. */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private boolean pushOn;
    private IUserLoggerInterface logger;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** No push channel exists without the vendor's service: the app only remembers its context. */
    public void initialize(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        log("initialize");
    }

    /** The form that names the app's push service: the service is never started here. */
    public void initialize(Context context, Class<?> pushService) {
        initialize(context);
    }

    /** Takes the app's receiving service; no message ever reaches it. */
    public void registerPushIntentService(Context context, Class<?> intentService) {
        log("registerPushIntentService");
    }

    /** No client id is ever issued without the vendor's service: null, as the SDK answers before registering. */
    public String getClientid(Context context) {
        return null;
    }

    public void turnOnPush(Context context) {
        pushOn = true;
        log("turnOnPush");
    }

    public void turnOffPush(Context context) {
        pushOn = false;
        log("turnOffPush");
    }

    public boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    /** Nothing to acknowledge to: returns false, as the SDK does when the receipt is not sent. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        log("sendFeedbackMessage " + taskId + " " + messageId + " " + actionId);
        return false;
    }

    private void log(String message) {
        if (logger != null) {
            logger.log(message);
        }
    }
}
