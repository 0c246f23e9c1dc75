/*
 * Describes one plugin by id, service class name and activity class name, with an optional content
 * provider and authority. Lifecycle calls such as install, load, preload, start, restart, reload,
 * close and uninstall are passed on to the APKCare singleton, keyed by the plugin id. A concurrent
 * map links activity names to the container activity used to launch them. connect creates a
 * messenger once and keeps it. isReady combines a volatile ready flag with a check that the plugin
 * file exists in storage. The configuration methods return this so calls can be chained.
 */
package com.draveto.sdk.care.api.plugin;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;

import com.draveto.sdk.care.api.APKCare;
import com.draveto.sdk.care.api.manager.CareLaunch;
import com.draveto.sdk.care.base.logger.CareLogger;
import com.draveto.sdk.care.base.messenger.CareMessenger;
import com.draveto.sdk.care.base.messenger.ICareMessengerListener;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class CarePlugin {

    private String mPluginId;
    private String mPluginService;
    private String mPluginActivity;
    private String mPluginContentProvider;
    private String mPluginContentProviderAuthority;
    /**
     * Keys are activity class names and values are container class names from CareLaunch.
     * ConcurrentHashMap rejects null, so a null activity name throws.
     */
    private final ConcurrentHashMap<String, String> mLaunchConfig;

    private CareMessenger mMessenger;
    /**
     * Volatile, so a setReady call on one thread is seen by isReady on another.
     */
    private volatile boolean mReady;
    private final CareLogger.LoggerClass mLogger;

    /**
     * The class names are read with getName, so a null class throws before the other constructor
     * runs.
     */
    public CarePlugin(String id, Class<? extends Service> service, Class<? extends Activity> activity) {
        this(id, service.getName(), activity.getName());
    }

    /**
     * The fields are first set to empty strings and then overwritten by the arguments, so a null
     * argument leaves that field null.
     */
    public CarePlugin(String id, String service, String activity) {
        mPluginId = "";
        mPluginService = "";
        mPluginActivity = "";
        mPluginContentProvider = "";
        mPluginContentProviderAuthority = "";
        mReady = false;
        mLaunchConfig = new ConcurrentHashMap<>();
        mMessenger = null;
        mLogger = APKCare.getLogger("CarePlugin");
        mPluginId = id;
        mPluginService = service;
        mPluginActivity = activity;
        mLogger.d("CarePlugin() id: " + mPluginId
                + ", service: " + mPluginService
                + ", activity: " + mPluginActivity);
    }

    /**
     * 这一个命名Api意思为 加透明
     */
    public CarePlugin addTranslucent(Class<? extends Activity> activity) {
        // Putting the same activity again replaces its entry, so repeated calls leave a single
        // mapping.
        mLaunchConfig.put(activity.getName(), CareLaunch.MODE_TRANSLUCENT);
        return this;
    }

    public CarePlugin addTranslucent(String activityName) {
        mLaunchConfig.put(activityName, CareLaunch.MODE_TRANSLUCENT);
        return this;
    }

    /**
     * 这一个命名Api意思为 关闭
     */
    public void close() {
        mLogger.d("close() 关闭插件...");
        APKCare.getInstance().closePlugin(mPluginId);
    }

    /**
     * 这一个命名Api意思为 连接
     */
    public void connect(Context context, String key, ICareMessengerListener listener) {
        if (context == null) {
            mLogger.e("connect() 上下文为空！");
            return;
        }
        if (listener == null) {
            mLogger.e("connect() 消息监听为空！");
            return;
        }
        // Only the first accepted call creates a messenger. Later calls with a different key or
        // listener are ignored. Calls with a null context or listener return earlier and leave it
        // unset.
        if (mMessenger != null) {
            mLogger.d("connect() 已初始化。");
            return;
        }
        // 创建一个链接
        mLogger.d("connect() 等待连接...");
        // The messenger is assigned before connect runs, so a repeat call returns early even while
        // the first connection is still pending.
        mMessenger = new CareMessenger(key, listener);
        mMessenger.connect(context);
    }

    public String getActivity() {
        return mPluginActivity;
    }

    public String getContentProvider() {
        return mPluginContentProvider;
    }

    public String getContentProviderAuthority() {
        return mPluginContentProviderAuthority;
    }

    public String getId() {
        return mPluginId;
    }

    /**
     * The live map is returned, not a copy, so entries a caller adds or removes change this
     * plugin's launch config.
     */
    public ConcurrentHashMap<String, String> getLaunchConfig() {
        return mLaunchConfig;
    }

    /**
     * Returns null until connect has created a messenger. This body never throws the declared
     * exception.
     */
    public CareMessenger getMessenger() throws IllegalStateException {
        return mMessenger;
    }

    public String getService() {
        return mPluginService;
    }

    /**
     * 这一个命名Api意思为 安装
     */
    public void install() {
        mLogger.d("install() 安装插件...");
        APKCare.getInstance().installPlugin(mPluginId);
    }

    /**
     * 这一个命名Api意思为 可用
     */
    public boolean isEnable() {
        boolean enabled = APKCare.getInstance().isEnable(mPluginId);
        mLogger.d("canUse() 是否允许使用？" + enabled);
        return enabled;
    }

    /**
     * 这一个命名Api意思为 存在
     */
    public boolean isExists() {
        // The storage path is looked up and checked on every call, so removing the file takes
        // effect at once.
        String currentPluginPath = APKCare.getInstance().getStorage().getCurrentPluginPath(mPluginId);
        return new File(currentPluginPath).exists();
    }

    /**
     * 这一个命名Api意思为 准备好
     */
    public boolean isReady() {
        // Both must hold. If the plugin file is missing, a ready flag set to true still gives
        // false.
        return isExists() && mReady;
    }

    /**
     * 这一个命名Api意思为 加载
     */
    public void load() {
        mLogger.d("load() 加载插件...");
        APKCare.getInstance().loadPlugin(mPluginId);
    }

    /**
     * 这一个命名Api意思为 加载
     */
    public void load(APKCare.IEnterListener listener) {
        mLogger.d("load() 加载插件，带回调...");
        APKCare.getInstance().loadPlugin(mPluginId, listener);
    }

    /**
     * 这一个命名Api意思为 预加载
     */
    public void preload() {
        mLogger.d("preload() 加载插件...");
        APKCare.getInstance().preloadPlugin(mPluginId);
    }

    /**
     * 这一个命名Api意思为 预加载
     */
    public void preload(APKCare.IEnterListener listener) {
        mLogger.d("preload() 加载插件，带回调...");
        APKCare.getInstance().preloadPlugin(mPluginId, listener);
    }

    /**
     * 这一个命名Api意思为 重新加载
     */
    public void reload() {
        mLogger.d("reload() 重新加载插件...");
        APKCare.getInstance().reloadPlugin(mPluginId);
    }

    /**
     * 这一个命名Api意思为 重新加载
     */
    public void reload(APKCare.IEnterListener listener) {
        mLogger.d("reload() 重新加载插件...");
        APKCare.getInstance().reloadPlugin(mPluginId, listener);
    }

    /**
     * 这一个命名Api意思为 重新启动
     */
    public void restart() {
        mLogger.d("restart() 重启插件...");
        // Passes null for the activity, config and listener, leaving their handling to APKCare.
        APKCare.getInstance().restartPlugin(mPluginId, null, null, null);
    }

    /**
     * 这一个命名Api意思为 重新启动
     */
    public void restart(String activityName, Bundle config, APKCare.IEnterListener listener) {
        mLogger.d("restart() 重启插件，带回调...");
        APKCare.getInstance().restartPlugin(mPluginId, activityName, config, listener);
    }

    /**
     * 这一个命名Api意思为 设置内容提供者
     */
    public CarePlugin setContentProvider(String provider, String authority) {
        // Both values are stored as given with no check. The defaults are empty strings until this
        // is called.
        mPluginContentProvider = provider;
        mPluginContentProviderAuthority = authority;
        return this;
    }

    /**
     * 这一个命名Api意思为 设置准备
     */
    public void setReady(boolean ready) {
        // The log shows the value held before this call, because it is written before the
        // assignment.
        mLogger.d("setReady() ready: " + mReady);
        mReady = ready;
    }

    /**
     * 这一个命名Api意思为 启动
     */
    public void start() {
        mLogger.d("start() 启动插件...");
        // Same as the three-argument start with every optional argument set to null.
        APKCare.getInstance().startPlugin(mPluginId, null, null, null);
    }

    /**
     * 这一个命名Api意思为 启动
     */
    public void start(String activityName, Bundle config, APKCare.IEnterListener listener) {
        mLogger.d("start() 启动插件，带回调...");
        APKCare.getInstance().startPlugin(mPluginId, activityName, config, listener);
    }

    /**
     * 这一个命名Api意思为 卸载
     */
    public void uninstall() {
        mLogger.d("uninstall() 卸载插件...");
        APKCare.getInstance().uninstallPlugin(mPluginId);
    }
}
