/*
 * Static settings read at run time: the paths ResponseInterceptor times, and the upload interval
 * in seconds.
 */
package com.velvafen.response.watcher.watcher;

import java.util.ArrayList;
import java.util.List;

public class ResponseConfig {
    public static List<String> WATCHED_PATHS = new ArrayList<>();
    public static int TRAVEL_TIME = 60; //loop循环的间隔，单位是秒
}
