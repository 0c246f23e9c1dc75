/*
 * Adds nothing to CommonEvent, so it differs from it only by type.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

public class DBInviteEvent extends CommonEvent {
}
