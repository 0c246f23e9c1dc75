package com.velvafen.mobile.delivery.event;

/**
 * The courier confirmed cancelling the account; the cancellation screens close.
 */
public class AccountCancelEvent {
}
