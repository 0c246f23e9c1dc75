/*
 * Holds a completion flag together with the HTTP connection it refers to.
 */
package com.jd.aips.common.network.httpclient;

import common.annotation.ClassMarker;

import java.net.HttpURLConnection;

@ClassMarker
public class WatchFlag {
    public boolean complete;
    public HttpURLConnection connection;
}
