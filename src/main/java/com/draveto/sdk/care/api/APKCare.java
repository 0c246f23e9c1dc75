/*
 * Keeps a process-wide registry of plugin packages and drives their lifecycle (install, load,
 * preload, reload, start, close, uninstall) by sending typed requests to a plugin manager. init()
 * must run first: it reads the config, opens two preference stores, prepares storage, resets each
 * configured plugin's saved state and starts the dynamic plugin manager. Each lifecycle request is
 * wrapped in a CareEnter with a numeric type id and passed to CareBridge's interface. The
 * EnterCallback on each request turns the manager's show/complete/close events into the caller's
 * IEnterListener onStart/onSuccess/onFailed. Host policy (timeouts, default params, crash
 * handling) comes from the IEnterManager given to init().
 */
package com.draveto.sdk.care.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.draveto.sdk.care.api.bridge.CareBridge;
import com.draveto.sdk.care.api.config.CareConfig;
import com.draveto.sdk.care.api.config.CareZip;
import com.draveto.sdk.care.api.enter.CareEnter;
import com.draveto.sdk.care.api.listener.ICareListener;
import com.draveto.sdk.care.api.manager.CareUpdater;
import com.draveto.sdk.care.api.plugin.CarePlugin;
import com.draveto.sdk.care.base.CareBasic;
import com.draveto.sdk.care.base.logger.CareLogger;
import com.draveto.sdk.care.base.messenger.ICareMessengerCallback;
import com.draveto.sdk.care.base.report.CareReporter;
import com.draveto.sdk.care.base.storage.CareStorage;
import com.draveto.sdk.care.base.zip.PluginZip;
import com.tencent.shadow.dynamic.host.DynamicPluginManager;
import com.tencent.shadow.dynamic.host.EnterCallback;
import com.tencent.shadow.dynamic.host.PluginManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public class APKCare {

    // 处理模式
    public static class ProcessMode {
        public static final int HOST = 0;           // 壳模式
        public static final int LOAD = 1;           // 加载模式
        public static final int PLUGIN = 2;         // 插件模式
    }

    // 插件状态
    public static class PluginState {
        public static final int IS_NO_FILE = -1;    // 插件状态：插件不存在
        public static final int IS_DELETED = -2;    // 插件状态：插件已删除
        public static final int IS_EXISTS = 1;      // 插件状态：插件存在
        public static final int IS_LOADED = 2;      // 插件状态：插件已安装
        public static final int IS_RUNNING = 3;     // 插件状态：插件已加载
        public static final int IS_CLOSED = 4;      // 插件状态：插件已卸载
    }

    /**
     * Lazily created by getInstance with double-checked locking; volatile so a thread never sees a
     * half-built instance. It holds the application Context from the config, hence the lint
     * suppression.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile APKCare instance;
    /**
     * Created in init() and again by resetManager(); checkUpdate() polls once a second until it is
     * non-null.
     */
    private PluginManager mManager;
    private IEnterManager mIEnterManager;
    /**
     * Subscription that re-runs startPlugin while storage is not ready; it disposes itself on its
     * first tick.
     */
    private Disposable mStorageDisposable;
    /**
     * Subscription that re-runs startPlugin while the plugin is not ready; it disposes itself on
     * its first tick.
     */
    private Disposable mStartPluginDisposable;
    private CareConfig mConfig;

    /**
     * Filled in init() by merging every zip's launch config in list order, so a key in a later zip
     * overwrites the same key from an earlier one. getLaunchConfig returns this live map, not a
     * copy.
     */
    private final ConcurrentHashMap<String, String> mLaunchConfig = new ConcurrentHashMap<>();
    /**
     * Plugins keyed by CarePlugin.getId(), added only through addPlugin; every lifecycle method
     * looks its partKey up here.
     */
    private final ConcurrentHashMap<String, CarePlugin> mPluginInfos = new ConcurrentHashMap<>();

    private Context mContext;
    private CareStorage mStorage;
    private PackageInfo mPackageInfo;
    private PackageManager mPackageManager;
    /**
     * Holds "<partKey>-installTime" and "<partKey>-updateTime" longs written through putValue.
     */
    private SharedPreferences mSharedPreferencesForPlugin;
    /**
     * Holds one PluginState int per partKey.
     */
    private SharedPreferences mSharedPreferencesForState;

    private final CareLogger.LoggerClass mLogger = getLogger("APKCare");

    private volatile boolean mHostMode = false;
    private volatile boolean mLoadMode = false;
    private volatile boolean mPluginMode = false;

    private APKCare() {
    }

    /**
     * Common dispatch for lifecycle requests. When the bridge interface is absent, the request's
     * callback gets onCloseLoadingView straight away; the callbacks in this class then report
     * onFailed with no onStart first, because their success flag is still false.
     */
    private void enter(@NonNull CareEnter enter) {
        if (CareBridge.getCareInterface() == null) {
            mLogger.e("enter() partKey: " + enter.getPartKey() + ", Error: CareManager 未启动！");
            EnterCallback callback = enter.getEnterCallback();
            if (callback != null) callback.onCloseLoadingView();
            return;
        }
        mLogger.d("enter() partKey: " + enter.getPartKey() + " class: " + enter.getClassName());
        CareBridge.getCareInterface().onMethod("enter", enter);
    }

    public static APKCare getInstance() {
        if (instance == null) {
            synchronized (APKCare.class) {
                if (instance == null) instance = new APKCare();
            }
        }
        return instance;
    }

    @NonNull
    private static JSONArray getJsonArray(String val) throws JSONException {
        JSONArray jsonArray = new JSONArray(val);
        while (jsonArray.length() >= 5) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                jsonArray.remove(0);
            } else {
                JSONArray newJsonArray = new JSONArray();
                for (int i = 1; i < jsonArray.length(); i++) {
                    newJsonArray.put(jsonArray.getJSONObject(i));
                }
                jsonArray = newJsonArray;
            }
        }
        return jsonArray;
    }

    /**
     * Every logger comes from the "APKCare" root logger, so tags nest under it.
     */
    public static CareLogger.LoggerClass getLogger(String tag) {
        return CareLogger.getLogger("APKCare").getLogger(tag);
    }

    @SuppressLint("ApplySharedPref")
    private void putValue(String key, Object value) {
        mLogger.d("putValue() key: " + key + ", value: " + value);
        if (TextUtils.isEmpty(key)) return;
        SharedPreferences.Editor editor = mSharedPreferencesForPlugin.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            try {
                editor.putStringSet(key, (Set<String>) value);
            } catch (Exception e) {
                mLogger.e("put() Unknown type of value: " + value);
            }
        }
        editor.apply();
    }

    /**
     * Chooses the request type id from which of enterName and className is set. A page start
     * passes the class as enterName: with a class it stays 302; with none, the zip's enter
     * activity is used (302), or 301 with an empty class if the zip has none. A service start
     * passes only className, which gives 303. A service start without a class takes the zip's
     * enter activity as well (302).
     */
    private void startPluginImpl(
            String partKey,
            String enterName,
            String className,
            Bundle bundle,
            IEnterListener listener
    ) {
        long mode = 302L;
        if (TextUtils.isEmpty(className) && TextUtils.isEmpty(enterName)) {
            CareZip zip = getConfig().getCareZip(partKey);
            if (zip != null) enterName = zip.getEnterActivity();
        }
        if (TextUtils.isEmpty(enterName)) {
            if (!TextUtils.isEmpty(className)) {
                mode = 303L;
            } else {
                mode = 301L;
                className = enterName;
            }
        } else {
            className = enterName;
        }
        mLogger.d("startPluginImpl() 启动插件: " + partKey + ", 目标: " + className);
        enter(new CareEnter(mContext)
                .setPartKey(partKey)
                .setClassName(className)
                .setTypeId(mode)
                .setExtra(bundle).setEnterCallback(new EnterCallback() {
                    // 启动结果
                    private boolean success = false;

                    @Override
                    @SuppressLint("CheckResult")
                    public void onCloseLoadingView() {
                        mLogger.d("startPluginImpl() 插件启动结束！");
                        if (listener == null) return;
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onEnterComplete() {
                        mLogger.d("startPluginImpl() 插件启动成功！");
                        success = true;
                    }

                    @Override
                    public void onShowLoadingView() {
                        mLogger.d("startPluginImpl() 插件启动中...");
                        if (listener != null) listener.onStart();
                    }
                }));
    }

    public void addPlugin(CarePlugin plugin) {
        mPluginInfos.put(plugin.getId(), plugin);
    }

    @SuppressLint("CheckResult")
    public void checkUpdate() {
        checkUpdate(null);
    }

    public void closePlugin(String partKey) {
        closePlugin(partKey, null);
    }

    public CareUpdater createUpdater(String apiType) {
        // Each updater uses the storage's manager APK file, so mStorage must already exist, which
        // init() ensures before building mManager.
        return new CareUpdater(mContext, mStorage.getManagerApkFile(), apiType);
    }

    public CareConfig getConfig() {
        return mConfig;
    }

    public Context getContext() {
        return mContext;
    }

    public Map<String, String> getLaunchConfig() {
        return mLaunchConfig;
    }

    public ICareListener getListener() {
        // Delegates to the config; fails with a NullPointerException before init() or setConfig()
        // has set one.
        return mConfig.getListener();
    }

    @Nullable
    public PackageInfo getPackageInfo() {
        return mPackageInfo;
    }

    public PackageManager getPackageManager() {
        return mPackageManager;
    }

    public CarePlugin getPlugin(String partKey) {
        return mPluginInfos.get(partKey);
    }

    public List<String> getPluginIdList() {
        // Returns a snapshot copy; changes to the list do not touch the registry.
        return new ArrayList<>(mPluginInfos.keySet());
    }

    /**
     * Returns 0 when no install time has been recorded, for example after a delete cleared it.
     */
    public long getPluginInstallTime(String partKey) {
        String key = partKey + "-installTime";
        return mSharedPreferencesForPlugin.getLong(key, 0);
    }

    public List<CarePlugin> getPluginList() {
        return new ArrayList<>(mPluginInfos.values());
    }

    public int getPluginState(String partKey) {
        // The default of -1 means an id with no stored state reads as IS_NO_FILE.
        return mSharedPreferencesForState.getInt(partKey, -1);
    }

    public long getPluginUpdateTime(String partKey) {
        String key = partKey + "-updateTime";
        return mSharedPreferencesForPlugin.getLong(key, 0);
    }

    public CareStorage getStorage() {
        return mStorage;
    }

    @SuppressLint("WrongConstant")
    public APKCare init(
            CareConfig config,
            IEnterManager iEnterManager,
            IInitListener listener
    ) {
        mLogger.d("init() config: " + config);

        mConfig = config;
        mIEnterManager = iEnterManager;
        mContext = config.getContext();
        mPackageManager = mContext.getPackageManager();
        // A missing own package leaves mPackageInfo null, which is why getPackageInfo is marked
        // @Nullable.
        try {
            mPackageInfo = mPackageManager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }

        mSharedPreferencesForPlugin = mContext.getSharedPreferences("APKCare-Plugin", Context.MODE_PRIVATE);
        mSharedPreferencesForState = mContext.getSharedPreferences("APKCare-State", Context.MODE_PRIVATE);

        mStorage = new CareStorage(mContext);
        mStorage.check();
        // The event is sent only when storage is ready, so its payload is always true.
        if (mStorage.isReady()) CareReporter.sendEvent("onStorageReady",
                mStorage.isReady()
        );

        for (CareZip zip : mConfig.getCareZipList()) {
            if (zip == null) continue;
            mLaunchConfig.putAll(zip.getLaunchConfig());

            // 重置插件状态
            mLogger.d("init() 插件状态重置！ID: " + zip.getId());
            String path = mStorage.getCurrentPluginPath(zip.getId());
            // A zip with no current path, or whose file exists, is marked IS_CLOSED; only a
            // recorded path whose file is gone is marked IS_NO_FILE.
            if (!TextUtils.isEmpty(path) && !new File(path).exists()) {
                mLogger.d("init() 插件不存在！ID: " + zip.getId());
                setPluginState(zip.getId(), PluginState.IS_NO_FILE);
            } else {
                mLogger.d("init() 插件存在！ID: " + zip.getId());
                setPluginState(zip.getId(), PluginState.IS_CLOSED);
            }
        }

        mManager = new DynamicPluginManager(createUpdater("HOST"));
        mLogger.d("init() 启动 CareManager，请稍后...");
        mManager.enter(mContext, 101L, null, null);
        mLogger.d("init() 启动 CareManager 完成！");

        if (listener != null) listener.onComplete();
        return this;
    }

    public void installPlugin(String partKey) {
        installPlugin(partKey, null);
    }

    public boolean isAllow(String partKey) {
        return mIEnterManager.isAllowPlugin(partKey);
    }

    public boolean isAllowHeart() {
        return mIEnterManager.isAllowHeart();
    }

    public boolean isEnable(String partKey) {
        // True only when the host allows the id, the plugin is registered and it is marked ready.
        return isAllow(partKey) && getPlugin(partKey) != null && getPlugin(partKey).isReady();
    }

    public boolean isHostMode() {
        return mHostMode;
    }

    public boolean isLoadMode() {
        return mLoadMode;
    }

    public boolean isPluginMode() {
        return mPluginMode;
    }

    public boolean isReady(String partKey) {
        CarePlugin plugin = getPlugin(partKey);
        if (plugin != null) return plugin.isReady();
        return false;
    }

    public void loadPlugin(String partKey) {
        loadPlugin(partKey, null);
    }

    public void onPluginCrash(String partKey, Throwable error) {
        // The host's IEnterManager decides; only a true result removes the plugin, through
        // uninstallPlugin without a listener.
        if (mIEnterManager.deleteCrashPlugin(partKey, error)) {
            // 卸载插件
            uninstallPlugin(partKey);
        }
    }

    public void preloadPlugin(String partKey) {
        preloadPlugin(partKey, null);
    }

    public void reloadPlugin(String partKey) {
        reloadPlugin(partKey, null);
    }

    public void resetManager() {
        // Replaces the manager with a new one built on a fresh HOST updater; requests already sent
        // to the old one are not redirected.
        mManager = new DynamicPluginManager(createUpdater("HOST"));
    }

    public void restartPlugin(String partKey) {
        restartPlugin(partKey, null, null, null);
    }

    public APKCare setConfig(CareConfig config) {
        mLogger.d("setConfig() config: " + config);
        // Swapping the config also starts an update check, which retries every second until
        // mManager exists.
        mConfig = config;
        checkUpdate();
        return this;
    }

    /**
     * Writes the state first, then records a time: IS_DELETED passes 0 and IS_LOADED passes the
     * current time to updatePluginInstallTime. Other states record no time.
     */
    public void setPluginState(String partKey, int state) {
        SharedPreferences.Editor editor = mSharedPreferencesForState.edit();
        editor.putInt(partKey, state);
        editor.apply();
        switch (state) {
            case PluginState.IS_DELETED:
                // 清空安装时间
                updatePluginInstallTime(partKey, 0);
                break;
            case PluginState.IS_LOADED:
                // 更新安装时间
                updatePluginInstallTime(partKey, System.currentTimeMillis());
                break;
        }
    }

    public void setProcessMode(int mode) {
        mLogger.d("setMode() mode: " + mode);
        switch (mode) {
            case ProcessMode.HOST:
                mHostMode = true;
                mLoadMode = false;
                mPluginMode = false;
                break;
            case ProcessMode.LOAD:
                mHostMode = false;
                mLoadMode = true;
                mPluginMode = false;
                break;
            case ProcessMode.PLUGIN:
                mHostMode = false;
                mLoadMode = false;
                mPluginMode = true;
                break;
            default:
                mHostMode = false;
                mLoadMode = false;
                mPluginMode = false;
                break;
        }
    }

    public void setReady(String partKey, boolean isReady) {
        CarePlugin plugin = getPlugin(partKey);
        if (plugin != null) plugin.setReady(isReady);
    }

    public void startPlugin(String partKey) {
        startPlugin(partKey, null, null, null);
    }

    public void startService(String partKey, String className, Bundle bundle, IEnterListener listener) {
        startPlugin(partKey, className, bundle, listener, true);
    }

    public void uninstallPlugin(String partKey) {
        uninstallPlugin(partKey, null);
    }

    /**
     * The first write whose install time is still 0 sets it; every later write goes to the update
     * time. For example, installing at T1 sets installTime=T1, a second install at T2 sets
     * updateTime=T2, and a delete then sets updateTime=0 while installTime stays T1.
     */
    public void updatePluginInstallTime(String partKey, long time) {
        String key = partKey + "-installTime";
        if (0L != mSharedPreferencesForPlugin.getLong(key, 0L)) {
            putValue(partKey + "-updateTime", time);
        } else {
            putValue(key, time);
        }
    }

    @SuppressLint("CheckResult")
    public void checkUpdate(IEnterListener listener) {
        if (!getStorage().isReady()) {
            if (listener != null) {
                listener.onStart();
                listener.onFailed();
            }
            return;
        }
        mLogger.d("checkUpdate()");
        if (mManager != null) {
            // Sent straight to the plugin manager with type 102, not through enter(), so it does
            // not need the bridge interface.
            mManager.enter(mContext, 102L, null, new EnterCallback() {
                // 启动结果
                private boolean success = false;

                @Override
                public void onCloseLoadingView() {
                    if (listener == null) return;
                    if (success) {
                        listener.onSuccess();
                    } else {
                        listener.onFailed();
                    }
                }

                @Override
                public void onEnterComplete() {
                    success = true;
                }

                @Override
                public void onShowLoadingView() {
                    if (listener != null) listener.onStart();
                }
            });
        } else {
            mLogger.d("checkUpdate() wait init...");
            Observable.timer(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            checkUpdate(listener);
                        }
                    });
        }
    }

    /**
     * Unlike install or load, only the zip config is checked here, not that the plugin is
     * registered or its file exists. The request goes out with type 401.
     */
    public void closePlugin(String partKey, IEnterListener listener) {
        mLogger.d("closePlugin() 关闭插件: " + partKey);
        if (mConfig.getCareZip(partKey) == null) {
            mLogger.d("closePlugin() 关闭插件失败，未找到ZIP实例: " + partKey);
            if (listener != null) {
                listener.onStart();
                listener.onFailed();
            }
            return;
        }
        enter(new CareEnter(mContext)
                .setPartKey(partKey).setEnterCallback(new EnterCallback() {
                    // 关闭结果
                    private boolean success = false;

                    @Override
                    public void onCloseLoadingView() {
                        if (listener == null) return;
                        if (success) {
                            mLogger.d("closePlugin() 关闭插件成功: " + partKey);
                            listener.onSuccess();
                        } else {
                            mLogger.e("closePlugin() 关闭插件失败: " + partKey);
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onEnterComplete() {
                        success = true;
                    }

                    @Override
                    public void onShowLoadingView() {
                        if (listener != null) listener.onStart();
                    }
                }).setTypeId(401L));
    }

    /**
     * Needs a zip config, a registered plugin and its file; otherwise a non-null listener gets
     * onStart then onFailed. The request is sent with type 201.
     */
    public void installPlugin(String partKey, IEnterListener listener) {
        mLogger.d("installPlugin() 安装插件: " + partKey);
        CareZip zip = mConfig.getCareZip(partKey);
        CarePlugin plugin = getPlugin(partKey);
        if (zip == null || plugin == null || !plugin.isExists()) {
            mLogger.d("installPlugin() 安装失败，未找到ZIP实例或文件: " + partKey);
            if (listener != null) {
                listener.onStart();
                listener.onFailed();
            }
            return;
        }
        enter(new CareEnter(mContext)
                .setPartKey(partKey)
                .setTypeId(201L).setEnterCallback(new EnterCallback() {
                    // 安装结果
                    private boolean success = false;

                    @Override
                    public void onShowLoadingView() {
                        if (listener != null) listener.onStart();
                    }

                    @Override
                    public void onCloseLoadingView() {
                        mLogger.d("installPlugin() 安装插件: " + partKey + (success ? " 成功！" : " 失败！"));
                        if (listener == null) return;
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFailed();
                        }
                    }

                    // Success runs before the listener is told: the state becomes IS_LOADED, which
                    // records the install or update time, the plugin is marked ready and an
                    // install event with the zip's version name is reported.
                    @Override
                    public void onEnterComplete() {
                        success = true;
                        setPluginState(partKey, PluginState.IS_LOADED);
                        setReady(partKey, true);
                        PluginZip zip = getConfig().getCareZip(partKey);
                        if (zip != null) {
                            String versionName = zip.getConfig().getVersionName();
                            CareReporter.sendEvent("onPluginInstall", partKey + ": " + versionName);
                        }
                    }
                }));
    }

    /**
     * Same preconditions as installPlugin; sends type 203 and changes no stored state or readiness
     * on success.
     */
    public void loadPlugin(String partKey, IEnterListener listener) {
        CareZip zip = mConfig.getCareZip(partKey);
        CarePlugin plugin = getPlugin(partKey);
        if (zip == null || plugin == null || !plugin.isExists()) {
            mLogger.d("loadPlugin() 加载失败，未找到ZIP实例或文件: " + partKey);
            if (listener != null) {
                listener.onStart();
                listener.onFailed();
            }
            return;
        }
        enter(new CareEnter(mContext)
                .setPartKey(partKey).setTypeId(203L).setEnterCallback(new EnterCallback() {
                    // 加载结果
                    private boolean success = false;

                    @Override
                    public void onCloseLoadingView() {
                        if (listener == null) return;
                        if (success) {
                            mLogger.d("loadPlugin() 加载成功: " + partKey);
                            listener.onSuccess();
                        } else {
                            mLogger.e("loadPlugin() 加载失败: " + partKey);
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onEnterComplete() {
                        success = true;
                    }

                    @Override
                    public void onShowLoadingView() {
                        if (listener != null) listener.onStart();
                    }
                }));
    }

    /**
     * Same preconditions as installPlugin; sends type 301 with no class name.
     */
    public void preloadPlugin(String partKey, IEnterListener listener) {
        mLogger.d("preloadPlugin() 启动插件 Application: " + partKey);
        CareZip zip = mConfig.getCareZip(partKey);
        CarePlugin plugin = getPlugin(partKey);
        if (zip == null || plugin == null || !plugin.isExists()) {
            mLogger.d("preloadPlugin() 启动插件 Application 失败，未找到ZIP实例或文件: " + partKey);
            if (listener != null) {
                listener.onStart();
                listener.onFailed();
            }
            return;
        }
        enter(new CareEnter(mContext).setPartKey(partKey).setTypeId(301L).setEnterCallback(new EnterCallback() {
            // 启动结果
            private boolean success = false;

            @Override
            public void onCloseLoadingView() {
                if (listener == null) return;
                if (success) {
                    mLogger.d("preloadPlugin() 启动插件 Application 成功: " + partKey);
                    listener.onSuccess();
                } else {
                    mLogger.e("preloadPlugin() 启动插件 Application 失败: " + partKey);
                    listener.onFailed();
                }
            }

            @Override
            public void onEnterComplete() {
                success = true;
            }

            @Override
            public void onShowLoadingView() {
                if (listener != null) listener.onStart();
            }
        }));
    }

    /**
     * Same preconditions as installPlugin; sends type 204. restartPlugin calls this before
     * starting a plugin that has a stored state above zero.
     */
    public void reloadPlugin(String partKey, IEnterListener listener) {
        mLogger.d("reloadPlugin() 重新加载: " + partKey);
        CareZip zip = mConfig.getCareZip(partKey);
        CarePlugin plugin = getPlugin(partKey);
        if (zip == null || plugin == null || !plugin.isExists()) {
            mLogger.d("reloadPlugin() 重新加载失败，未找到ZIP实例或文件: " + partKey);
            if (listener != null) {
                listener.onStart();
                listener.onFailed();
            }
            return;
        }
        enter(new CareEnter(mContext)
                .setPartKey(partKey).setTypeId(204L).setEnterCallback(new EnterCallback() {
                    // 重新加载结果
                    private boolean success = false;

                    @Override
                    public void onCloseLoadingView() {
                        if (listener == null) return;
                        if (success) {
                            mLogger.d("reloadPlugin() 重新加载成功: " + partKey);
                            listener.onSuccess();
                        } else {
                            mLogger.e("reloadPlugin() 重新加载失败: " + partKey);
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onEnterComplete() {
                        success = true;
                    }

                    @Override
                    public void onShowLoadingView() {
                        if (listener != null) listener.onStart();
                    }
                }));
    }

    /**
     * In plugin mode the request is forwarded to the host process and this process does no loading
     * itself. Otherwise a plugin with a stored state above zero is reloaded first, then started
     * whatever the reload's outcome.
     */
    public void restartPlugin(String partKey, String className, Bundle bundle, IEnterListener listener) {
        mLogger.d("restartPlugin() 重启插件: " + partKey + ", " + className);
        if (isPluginMode()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("pluginId", partKey);
            map.put("enterName", className);
            map.put("bundle", bundle);
            CareBasic.onPluginCallHost("onPluginRestart", map, new ICareMessengerCallback() {
                @Override
                public void onFinish(int result, HashMap<String, Object> message) {
                    // A nonzero messenger result means the host call itself failed, so the reply's
                    // state is not read.
                    if (result != 0) {
                        if (listener != null) listener.onFailed();
                        return;
                    }
                    int state = -1;
                    if (message != null) {
                        try {
                            // A missing or non-Integer "state" throws while casting or unboxing;
                            // that is caught and state stays -1, which ends in onFailed.
                            state = (Integer) message.get("state");
                        } catch (Exception e) {
                            mLogger.e("restartPlugin() 重启插件: 状态异常" + message, e);
                        }
                    }
                    // The host's reply state maps as 1 to onSuccess and 0 to onStart; -1 and any
                    // other value map to onFailed.
                    switch (state) {
                        case 1:
                            if (listener != null) listener.onSuccess();
                            break;

                        case 0:
                            if (listener != null) listener.onStart();
                            break;

                        default:
                            if (listener != null) listener.onFailed();
                            break;
                    }
                }
            });
            return;
        }
        // States IS_EXISTS, IS_LOADED, IS_RUNNING and IS_CLOSED are above zero; IS_NO_FILE,
        // IS_DELETED and the unset default are not.
        if (APKCare.getInstance().getPluginState(partKey) > 0) {
            // 插件已经加载过，重新加载
            reloadPlugin(partKey, new IEnterListener() {
                @Override
                public void onFailed() {
                    startPlugin(partKey, className, bundle, listener);
                }

                @Override
                public void onStart() {
                    // ignore
                }

                @Override
                public void onSuccess() {
                    startPlugin(partKey, className, bundle, listener);
                }
            });
        } else {
            // 插件未加载过，直接启动
            startPlugin(partKey, className, bundle, listener);
        }
    }

    public void startPlugin(String partKey, String className, Bundle bundle, IEnterListener listener) {
        startPlugin(partKey, className, bundle, listener, false);
    }

    /**
     * Readiness and the IS_DELETED state are set before any check, so they change even when the
     * early exit below is taken. IS_DELETED also runs updatePluginInstallTime with 0.
     */
    public void uninstallPlugin(String partKey, IEnterListener listener) {
        mLogger.d("uninstallPlugin() 卸载插件: " + partKey);
        setReady(partKey, false);
        setPluginState(partKey, PluginState.IS_DELETED);
        CareZip zip = mConfig.getCareZip(partKey);
        CarePlugin plugin = getPlugin(partKey);
        if (zip == null || plugin == null || !plugin.isExists()) {
            mLogger.d("uninstallPlugin() 卸载失败，未找到ZIP实例或文件: " + partKey);
            // On this early exit a non-null listener gets onStart, then onFailed, in that order.
            if (listener != null) {
                listener.onStart();
                listener.onFailed();
            }
            return;
        }
        // Sent with type 202 through enter().
        enter(new CareEnter(mContext)
                .setPartKey(partKey).setEnterCallback(new EnterCallback() {
                    // 卸载结果
                    private boolean success = false;

                    @Override
                    public void onCloseLoadingView() {
                        if (listener == null) return;
                        if (success) {
                            mLogger.d("uninstallPlugin() 卸载插件成功: " + partKey);
                            listener.onSuccess();
                        } else {
                            mLogger.e("uninstallPlugin() 卸载插件失败: " + partKey);
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onEnterComplete() {
                        success = true;
                    }

                    @Override
                    public void onShowLoadingView() {
                        if (listener != null) listener.onStart();
                    }
                }).setTypeId(202L));
    }

    /**
     * Needs only a registered plugin whose file exists; the zip config is not checked here. While
     * storage or the plugin is not ready, a 100 ms interval is started whose first tick disposes
     * it and calls this method again, so readiness is re-checked about every 100 ms. The interval
     * is bounded by the host's getEnterTimeout, in seconds.
     */
    private void startPlugin(String partKey, String className, Bundle bundle, IEnterListener listener, boolean isServicesType) {
        CarePlugin plugin = getPlugin(partKey);
        if (plugin == null || !plugin.isExists()) {
            mLogger.d("startPlugin() 启动失败，未找到ZIP实例或文件: " + partKey);
            if (listener != null) {
                listener.onStart();
                listener.onFailed();
            }
            return;
        }
        boolean isStorageReady = mStorage.isReady();
        boolean isPluginReady = plugin.isReady();
        mLogger.d("startPlugin() 唤起插件，isStorageReady: " + isStorageReady + ", isPluginReady: " + isPluginReady + ", bundle: " + bundle);
        if (!isStorageReady) {
            mLogger.d("startPlugin() 存储空间检查未完成：" + partKey);
            mStorageDisposable = Observable.interval(100, TimeUnit.MILLISECONDS)
                    .take(mIEnterManager.getEnterTimeout(partKey), TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            mStorageDisposable.dispose();
                            mLogger.d("startPlugin() 存储空间检查中..." + aLong);
                            startPlugin(partKey, className, bundle, listener, isServicesType);
                        }
                    });
        } else if (!isPluginReady) {
            mLogger.d("startPlugin() 插件未就绪：" + partKey);
            mStartPluginDisposable = Observable.interval(100, TimeUnit.MILLISECONDS)
                    .take(mIEnterManager.getEnterTimeout(partKey), TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            mStartPluginDisposable.dispose();
                            mLogger.d("startPlugin() 插件准备中..." + aLong);
                            startPlugin(partKey, className, bundle, listener, isServicesType);
                        }
                    });
        } else {
            // A null bundle is replaced by the host's default parameters for this plugin.
            Bundle params = bundle == null ? mIEnterManager.getEnterParams(partKey) : bundle;
            if (isServicesType) {
                // 启动服务
                startPluginImpl(partKey, null, className, params, listener);
            } else {
                // 启动页面
                startPluginImpl(partKey, className, null, params, listener);
            }
        }
    }

    /**
     * Outcome callbacks for lifecycle requests. When the manager reports events, onStart comes
     * from its show-loading event, and onSuccess or onFailed comes once when the loading view
     * closes.
     */
    public interface IEnterListener {
        /**
         * 成功
         */
        void onSuccess();

        /**
         * 失败
         */
        void onFailed();

        /**
         * 开始
         */
        void onStart();
    }

    /**
     * Host policy supplied to init(). getEnterTimeout is in seconds and bounds the readiness
     * polling in startPlugin. deleteCrashPlugin returning true makes onPluginCrash uninstall the
     * plugin.
     */
    public interface IEnterManager {
        int getEnterTimeout(String partKey);

        Bundle getEnterParams(String partKey);

        boolean isAllowHeart();

        boolean isAllowPlugin(String partKey);

        boolean deleteCrashPlugin(String partKey, Throwable error);
    }

    /**
     * Called synchronously at the end of init(), once the manager's 101 request has been sent.
     */
    public interface IInitListener {
        void onComplete();
    }
}
