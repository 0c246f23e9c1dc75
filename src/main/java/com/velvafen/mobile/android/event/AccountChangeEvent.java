package com.velvafen.mobile.android.event;

/**
 * The courier's account (balance) changed.
 */
public class AccountChangeEvent {
}
