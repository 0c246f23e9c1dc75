package com.velvafen.app.access.watcher;

import java.util.ArrayList;
import java.util.List;

public class ResponseConfig {

    /**
     * Paths compared exactly against request paths, with trailing slashes ignored.
     */
    public static List<String> WATCHED_PATHS = new ArrayList<>(); // 需要监控的网络地址
    public static int TRAVEL_TIME = 60; // 上传间隔秒
    /**
     * Percent from 0 to 100 of successful 200 responses that are not recorded.
     */
    public static float DISCARD_DATA_RATIO = 0.0f; //丢弃的比例 默认不丢弃
}
