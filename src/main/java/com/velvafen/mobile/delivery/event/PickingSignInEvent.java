/*
 * Carries an int comparison result and a string; the two status constants, "1" and "2", are named
 * for sign-in and start work.
 */
package com.velvafen.mobile.delivery.event;

public class PickingSignInEvent {
    public int comparisonResult;
    public static String STATUS_SIGNIN = "1";
    public static String STATUS_STARTWORK = "2";
    public String signInOrStartWork;

    public PickingSignInEvent(int comparisonResult, String signInOrStartWork) {
        this.comparisonResult = comparisonResult;
        this.signInOrStartWork = signInOrStartWork;
    }
}
