package com.velvafen.mobile.delivery.event;

/**
 * The order settings changed so that the auto-order button must be hidden.
 */
public class EmptyBtnEvent {
}
