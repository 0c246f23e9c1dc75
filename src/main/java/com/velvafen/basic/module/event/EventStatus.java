package com.velvafen.basic.module.event;

/**
 * Status codes for events. A CommonEvent whose status was never set holds 0, which matches none of
 * them.
 */
public interface EventStatus {
    int STATUS_SUCCESS = 1;
    int STATUS_FAIL = 2;
    int STATUS_ERROR = 3;
}
