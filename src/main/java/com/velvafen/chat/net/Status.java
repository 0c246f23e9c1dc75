/*
 * Enumerates three states: SUCCESS, ERROR and LOADING, carrying no data.
 */
package com.velvafen.chat.net;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
