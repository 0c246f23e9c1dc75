/*
 * Three status codes, 1 to 3, which are implicitly public static final ints.
 */
package com.velvafen.mobile.delivery.event;

public interface EventStatus {
    int STATUS_SUCCESS = 1;
    int STATUS_FAIL = 2;
    int STATUS_ERROR = 3;
}
