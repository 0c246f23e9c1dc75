/*
 * A CommonEvent subclass that adds no members, so it differs only by its type.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

public class CancelOrderReasonEvent extends CommonEvent {
}
