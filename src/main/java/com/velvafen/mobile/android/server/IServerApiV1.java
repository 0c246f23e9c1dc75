/*
 * Declares one call, appPointEventList, which takes no arguments and returns nothing.
 */
package com.velvafen.mobile.android.server;

public interface IServerApiV1 {
    void appPointEventList();
}
