/*
 * Holds the settings and run state of the response watcher in static fields behind one shared
 * instance. init stores the Application and initializes ResponseLoop once. The setters pass their
 * values on to ResponseApi, HeaderInterceptor, ResponseConfig, ResponseWatchDebug and
 * ResponseHelper, and each returns the instance so calls can be chained. startResponseWatch and
 * stopResponseWatch start and stop ResponseLoop, and the isAlreadyStart flag keeps repeated starts
 * from running it twice.
 */
package com.velvafen.response.watcher;

import android.app.Application;
import android.content.Context;

import com.velvafen.response.watcher.inter.TagInterface;
import com.velvafen.response.watcher.inter.VerifyHeaderInterface;
import com.velvafen.response.watcher.interceptor.HeaderInterceptor;
import com.velvafen.response.watcher.util.ResponseWatchDebug;
import com.velvafen.response.watcher.watcher.ResponseApi;
import com.velvafen.response.watcher.watcher.ResponseConfig;
import com.velvafen.response.watcher.watcher.ResponseHelper;
import com.velvafen.response.watcher.watcher.ResponseLoop;

import java.util.List;

import okhttp3.Interceptor;

/**
 * 引入流程
 * step1 初始化 watchUtil
 * ResponseWatchUtil.getInstance().init(application)
 * step2: 设置 HeaderInterceptor 等
 * step3: 启动 watcher  ResponseWatchUtil.getInstance().startResponseWatch()
 */
public class ResponseWatchUtil {
    /**
     * Set before ResponseLoop is initialized and never cleared in this class, so only the first
     * init call does any work.
     */
    public volatile static boolean isAlreadyInit = false; // ResponseWatchUtil 是否初始化
    public volatile static boolean isAlreadyStart = false; // ResponseWatcher 循环是否正在进行
    private static Application globalContext;

    private static ResponseWatchUtil instance;

    private static final String TAG = "ResponseWatchUtil";

    /**
     * Creates the instance on first use; every chained setter returns this same object.
     */
    public static ResponseWatchUtil getInstance() {
        if (instance == null) {
            instance = new ResponseWatchUtil();
        }
        return instance;
    }

    /**
     * A repeated call only logs a warning and still returns the instance, so a chain of calls
     * keeps working.
     */
    public ResponseWatchUtil init(Application application) {
        if (isAlreadyInit) {
            ResponseWatchDebug.w(TAG, "already init");
            return getInstance();
        }
        isAlreadyInit = true;
        // getContext returns null until this assignment has run.
        globalContext = application;
        ResponseLoop.getInstance().init();
        return getInstance();
    }

    public ResponseWatchUtil setHeaderInterceptor(Interceptor headerInterceptor) {
        ResponseApi.setHeaderInterceptor(headerInterceptor);
        return getInstance();
    }

    public ResponseWatchUtil setHeaderNeedInterface(VerifyHeaderInterface verifyHeaderInterface) {
        HeaderInterceptor.getInstance().setHeaderNeedInterface(verifyHeaderInterface);
        return getInstance();
    }

    public ResponseWatchUtil setWatchedPaths(List<String> paths) {
        // Stores the caller's list object itself, so later changes the caller makes to that list
        // are seen through ResponseConfig.WATCHED_PATHS.
        ResponseConfig.WATCHED_PATHS = paths;
        return getInstance();
    }

    public void startResponseWatch() {
        // A second start without a stop in between only warns and does not call startResponseLoop
        // again.
        if (isAlreadyStart) {
            ResponseWatchDebug.w(TAG, "already start");
            return;
        }
        isAlreadyStart = true;
        ResponseWatchDebug.d(TAG, "startResponseWatch");
        ResponseLoop.getInstance().startResponseLoop();
    }

    public void stopResponseWatch() {
        // Clears the flag and calls stopResponseLoop even when nothing was started, so
        // startResponseWatch can run again afterwards.
        isAlreadyStart = false;
        ResponseWatchDebug.d(TAG, "stopResponseWatch");
        ResponseLoop.getInstance().stopResponseLoop();
    }

    public static Context getContext() {
        return globalContext;
    }

    public ResponseWatchUtil setDebug(boolean debug) {
        ResponseWatchDebug.setDebug(debug);
        return getInstance();
    }

    public ResponseWatchUtil setDebugTag(String tag) {
        ResponseWatchDebug.setDebugTag(tag);
        return getInstance();
    }

    public ResponseWatchUtil setOnline(boolean online) {
        ResponseApi.setOnline(online);
        return getInstance();
    }

    public ResponseWatchUtil setTravelTime(int time) {
        ResponseConfig.TRAVEL_TIME = time;
        return getInstance();
    }

    public ResponseWatchUtil setNeededTags(TagInterface tagInterface){
        ResponseHelper.getInstance().setTagInterface(tagInterface);
        return getInstance();
    }
}
