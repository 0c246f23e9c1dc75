/*
 * Configures and controls a response watcher through static state. init stores the Application and
 * initializes ResponseLoop once. The setters write ResponseConfig fields or debug settings and
 * return the shared instance for chaining, and startResponseWatch and stopResponseWatch run and
 * halt the loop. Two volatile flags stop a second init or start, and stop clears the start flag so
 * watching can start again.
 */
package com.velvafen.app.access;

import android.app.Application;
import android.content.Context;

import com.velvafen.app.access.util.ResponseWatchDebug;
import com.velvafen.app.access.watcher.ResponseConfig;
import com.velvafen.app.access.watcher.ResponseHelper;
import com.velvafen.app.access.watcher.ResponseLoop;
import com.velvafen.app.monitor.http.api.DadaHttpConfig;

import java.util.List;

public class ResponseWatchUtil {
    private static Application globalContext;
    private static ResponseWatchUtil instance;
    private static final String TAG = "ResponseWatchUtil";
    //是否已经初始化
    public static volatile boolean isAlreadyInit = false;
    //是否已经开始
    public static volatile boolean isAlreadyStart = false;

    /**
     * Created lazily on first call; every chainable method returns this same instance.
     */
    public static ResponseWatchUtil getInstance() {
        if (instance == null) {
            instance = new ResponseWatchUtil();
        }
        return instance;
    }

    /**
     * 在启动时调用
     */
    public ResponseWatchUtil init(Application application) {
        // Later calls only log a warning and keep the first Application.
        if (isAlreadyInit) {
            ResponseWatchDebug.w(TAG, "already init");
            return getInstance();
        }
        isAlreadyInit = true;
        globalContext = application;
        ResponseLoop.getInstance().init();
        return getInstance();
    }

    /**
     * 初始化网络的config
     */
    public ResponseWatchUtil initDaDaHttpConfig(DadaHttpConfig config) {
        ResponseHelper.getInstance().getNetworkUtil().initDaDaHttpConfig(config);
        return getInstance();
    }

    /**
     * 设置监控路径
     */
    public ResponseWatchUtil setWatchedPaths(List<String> paths) {
        // Stores the given list itself, replacing any earlier one.
        ResponseConfig.WATCHED_PATHS = paths;
        return getInstance();
    }

    /**
     * 设置启动
     */
    public void startResponseWatch() {
        if (isAlreadyStart) {
            ResponseWatchDebug.w(TAG, "already start");
            return;
        }

        isAlreadyStart = true;
        ResponseWatchDebug.d(TAG, "startResponseWatch");
        ResponseLoop.getInstance().startResponseLoop();
    }

    /**
     * 停止监控
     */
    public void stopResponseWatch() {
        // Clears the flag before stopping, even if the watch was never started, so a later
        // startResponseWatch runs again.
        isAlreadyStart = false;
        ResponseWatchDebug.d(TAG, "stopResponseWatch");
        ResponseLoop.getInstance().stopResponseLoop();
    }

    /**
     * Returns null until init has been called.
     */
    public static Context getContext() {
        return globalContext;
    }

    /**
     * 设置debug模式
     */
    public ResponseWatchUtil setDebug(boolean isDebug) {
        ResponseWatchDebug.setDebug(isDebug);
        return getInstance();

    }

    /**
     * 设置debug tag
     */
    public ResponseWatchUtil setDebugTag(String tag) {
        ResponseWatchDebug.setDebugTag(tag);
        return getInstance();

    }

    /**
     * 设置一个周期内的网络遍历时间
     */
    public ResponseWatchUtil setTravelTime(int travelTime) {
        // Stored as given, with no range check.
        ResponseConfig.TRAVEL_TIME = travelTime;
        return getInstance();
    }

    /**
     * 设置丢弃成功请求的数据的比例
     */
    public ResponseWatchUtil setDiscardSuccessDataRatio(int discardSuccessDataRatio) {
        ResponseConfig.DISCARD_DATA_RATIO = discardSuccessDataRatio;
        return getInstance();
    }


}
