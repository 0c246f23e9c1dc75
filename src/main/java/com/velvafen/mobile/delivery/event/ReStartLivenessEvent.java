/*
 * Adds nothing to CommonEvent; only its distinct type sets it apart.
 */
package com.velvafen.mobile.delivery.event;

import com.velvafen.basic.module.event.CommonEvent;

public class ReStartLivenessEvent extends CommonEvent {
}
