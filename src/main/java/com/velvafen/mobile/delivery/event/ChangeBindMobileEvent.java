package com.velvafen.mobile.delivery.event;

/**
 * Posted when the courier's bound mobile number changed, so the screens of the old binding close.
 */
public class ChangeBindMobileEvent {
}
