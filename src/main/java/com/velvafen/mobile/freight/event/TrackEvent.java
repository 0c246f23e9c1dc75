/*
 * Holds one mutable int status, set at construction and readable or replaceable through accessors.
 */
package com.velvafen.mobile.freight.event;

public class TrackEvent {
    private int signupStatus;

    public TrackEvent(int signupStatus) {
        this.signupStatus = signupStatus;
    }

    public int getSignupStatus() {
        return signupStatus;
    }

    public void setSignupStatus(int signupStatus) {
        this.signupStatus = signupStatus;
    }
}
