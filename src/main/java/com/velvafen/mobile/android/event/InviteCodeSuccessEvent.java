package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * Result of accepting an invite code.
 */
public class InviteCodeSuccessEvent extends CommonEvent {
}
