/*
 * Has no members and extends only Object, so an instance carries only its type.
 */
package com.velvafen.mobile.android.event;

public class GoToCaptureEvent {
}
