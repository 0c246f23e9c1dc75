/*
 * Holds one intention string that isIntentionMatch compares by exact, case-sensitive equality.
 */
package com.velvafen.mobile.delivery.event;

public class NotificationEvent {
    public static final String AUTO_ORDER = "autoOrder";
    public static final String START_WORK = "startWork";
    private String eventIntention;

    public NotificationEvent(String eventIntention) {
        this.eventIntention = eventIntention;
    }

    /**
     * Throws NullPointerException if the instance was built with a null intention; a null argument
     * simply returns false.
     */
    public boolean isIntentionMatch(String eventIntention) {
        return this.eventIntention.equals(eventIntention);
    }
}
