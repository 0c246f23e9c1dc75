/*
 * Singleton that manages APK plugins. initPlugin must run first: it swaps the class loader held by
 * the app's package info for a DadaClassLoader and keeps the old one, so later class lookups can
 * also reach installed plugins. loadPlugin installs a plugin from an APK already on disk or
 * downloads it, asking before using mobile data, and installApk gives it a class loader and adds
 * it to the static pluginLoaders list. openPlugin saves the chosen plugin as JSON in a
 * multi-process preference and launches its activity; recoverPlugin reads that record back in a
 * later process.
 */
package com.velvafen.mobile.android.plugin;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.http.PatchDownloader;
import com.velvafen.mobile.library.uistandardlib.dialog.UiStandardDialog;
import app.util3.JsonUtil2;
import com.pelbeza.commons.tools.AppUtil;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Dialogs;
import com.pelbeza.commons.tools.NetworkUtil;
import com.pelbeza.commons.tools.SecurityChecker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PluginTool {
    private static final String USING_PLUGIN_EXTRA = "using_plugin_extra";
    private static PluginTool instance;
    /**
     * Searched by loadPlugin, openPlugin and DadaClassLoader; installApk removes same-launcher
     * entries before adding, so each launcher appears at most once.
     */
    private static List<PluginLoader> pluginLoaders = new LinkedList<>();//已加载的插件

    /**
     * Opened lazily in MODE_MULTI_PROCESS so a process reading it sees the record another process
     * committed.
     */
    private SharedPreferences mutiPreference;
    /**
     * Set only by recoverPlugin; DadaClassLoader searches it before any other loader.
     */
    private PluginLoader usingLoader; //当前正在使用的插件
    /**
     * The class loader in place before initOriginalLoader swapped in DadaClassLoader; installApk
     * takes its parent as the parent for every plugin class loader.
     */
    private ClassLoader ORIGINAL_LOADER;
    SecurityChecker checker;
    private ExecCommandReceiver commandReceiver;

    private PluginTool() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        checker = SecurityChecker.getInstance();
    }

    public static PluginTool getInstance() {

        if (instance == null) {
            instance = new PluginTool();
        }
        return instance;
    }

    public ClassLoader getOriginalClassLoader() {
        return ORIGINAL_LOADER;
    }

    /**
     * Order matters: installApk calls getParent on the stored original loader, so the swap must
     * happen before any plugin is installed.
     */
    public void initPlugin(Application application) {
        initOriginalLoader(application);
        checker.init(application);
    }

    private SharedPreferences getMutiPreference() {
        if (mutiPreference == null) {
            mutiPreference = Container.getContext().getSharedPreferences("pluginMode", Context.MODE_MULTI_PROCESS);
        }
        return mutiPreference;
    }

    private static final String PLUGIN_PROCESS = "com.velvafen.mobile.android:dada.plugin";

    /**
     * 从保存的记录中恢复正在使用的插件, 失败则结束进程
     */
    public void recoverPlugin() {
        // The record is the JSON openPlugin commits; the empty default means no plugin has been
        // opened.
        String out = getMutiPreference().getString(USING_PLUGIN_EXTRA, "");
        DevUtil.d("lrj", out);
        if (TextUtils.isEmpty(out)) {
            exitApp();
        }

        try {
            Plugin plugin = JsonUtil2.parseObject(out, Plugin.class);
            if (plugin != null) {
                // The restored loader becomes usingLoader, and installApk also adds it to
                // pluginLoaders when its APK file exists.
                usingLoader = new PluginLoader(plugin, Container.getContext());
                installApk(usingLoader);
                return;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Reached when parsing throws or yields null; the process is killed.
        exitApp();
    }

    private void exitApp() {
        AppUtil.killProcess(android.os.Process.myPid());
    }

    /**
     * @param plugin 插件信息
     */
    public void loadPlugin(final Activity activity, Plugin plugin, final PatchDownloader.DownloadCallback listener) {
        // Plugins match through Plugin.equals, that is by equal apkUrl strings; an already loaded
        // plugin makes this call do nothing, and the listener is not called.
        boolean hasPlugin = false;
        for (PluginLoader pl : pluginLoaders) {
            if (pl.getPlugin().equals(plugin)) {
                hasPlugin = true;
                break;
            }
        }

        if (!hasPlugin) {//尚未加载此插件
            final PluginLoader loader = new PluginLoader(plugin, Container.getContext());
            if (loader.hasApkFile()) {
                installApk(loader);
            } else {
                // Downloads without asking when a cached file exists for this URL or the device is
                // on Wi-Fi; otherwise the dialog asks first, and only its confirm button
                // downloads.
                if (PatchDownloader.getCachedFile(loader.getPlugin().getApkUrl()) != null || NetworkUtil.isNetworkWIFI(activity)) {
                    downloadPlugin(loader, activity, true, listener);
                } else {
                    new UiStandardDialog.Builder(activity, "loadPlugin")
                            .setTitle("流量提醒")
                            .setMessage("检测到你当前没有连接wifi, 下载插件会消耗1~2M 的流量, 是否继续下载?")
                            .setPositiveButton("确定", new PluginTool$2(this, loader, activity, listener))
                            .setNegativeButton("取消", new PluginTool$1(this)).create().show();
                }
            }
        }
    }

    public void openPlugin(Activity activity, Plugin plugin) {
        PluginLoader _usingLoader = null;
        for (PluginLoader pl : pluginLoaders) {
            if (pl.getPlugin().equals(plugin)) {
                _usingLoader = pl;
                break;
            }
        }
        // A plugin that never went through installApk cannot be opened; the call returns silently.
        if (_usingLoader == null) {
            return;
        }

        Intent intent = new Intent();
        // The launcher is resolved as an activity class name within this app's package; the APK
        // path travels in the path extra.
        intent.setClassName(activity, plugin.getLauncher());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("path", _usingLoader.getApkFile().getAbsolutePath());
        try {
            // commit writes synchronously, so the record is stored before the plugin process is
            // killed and relaunched; recoverPlugin reads this value.
            getMutiPreference().edit().putString(USING_PLUGIN_EXTRA, JsonUtil2.toJson(_usingLoader.getPlugin())).commit();
            int pid = AppUtil.getProcessPid(Container.getContext(),"com.velvafen.mobile.android:dada.plugin");
            // A running plugin process is killed first, so the launched activity starts in a fresh
            // process.
            if(pid > 0){
                AppUtil.killProcess(pid);
            }
            activity.startActivity(intent);
            // Runs after every open; getCommandReceiver supplies the same instance each time.
            registCommandReceiver();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    final void downloadPlugin(final PluginLoader loader, Activity activity, boolean showProgress, final PatchDownloader.DownloadCallback listener) {
        // The dialog is created even when showProgress is false, because PluginTool$3 dismisses it
        // on both success and failure.
        final ProgressDialog progressDialog = Dialogs.progressDialog(activity, null, "下载插件中...");
        if (showProgress) {
            progressDialog.show();
        }
        PatchDownloader.download(loader.getPlugin().getApkUrl(), new PluginTool$3(this, listener, progressDialog, loader));
    }

    /**
     * Only checks for the APK file on disk; nothing is loaded or added to pluginLoaders.
     */
    public static boolean isInstalledPlugin(Plugin plugin) {
        return new PluginLoader(plugin, Container.getContext()).hasApkFile();
    }

    final void installApk(PluginLoader loader) {
        // Without an APK file the call does nothing.
        if (loader.hasApkFile()) {
            // Needs initPlugin to have run, since getOriginalClassLoader is read here; the
            // original loader's parent is passed, not the original loader itself.
            loader.createClassLoader(getOriginalClassLoader().getParent());
            // Removing entries with the same launcher first means a newly installed plugin
            // replaces an older one with that launcher.
            removePluginByLauncher(loader.getPlugin().getLauncher());
            pluginLoaders.add(loader);
        }
    }

    public void removePluginByLauncher(String launcher) {
        Iterator<PluginLoader> iterator = pluginLoaders.iterator();
        while (iterator.hasNext()) {
            // Every matching entry is removed, not just the first; removing through the iterator
            // keeps the loop valid as the list shrinks.
            if (iterator.next().getPlugin().getLauncher().equals(launcher)) {
                iterator.remove();
            }
        }
    }

    /**
     * Plugin description read from and written to JSON by JsonUtil2; identity rests on apkUrl
     * alone.
     */
    public static class Plugin {

        private String name;
        private String apkUrl;
        private String launcher;
        private String packageName;
        private String iconUrl;
        private int version;

        public Plugin() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getLauncher() {
            return launcher;
        }

        public void setLauncher(String launcher) {
            this.launcher = launcher;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Plugin) {
                Plugin p = (Plugin) o;
                // Only apkUrl counts: two Plugins with the same URL but different names or
                // versions are equal, and a Plugin with a null URL equals nothing, not even
                // itself.
                if (getApkUrl() != null && getApkUrl().equals(p.getApkUrl())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            // A null or empty URL falls back to the identity hash code.
            return TextUtils.isEmpty(getApkUrl()) ? super.hashCode() : getApkUrl().hashCode();
        }
    }

    /**
     * Lookup order is the usingLoader's class loader, then the normal parent chain, then each
     * loader in pluginLoaders, returning the first class found; if all miss,
     * ClassNotFoundException is thrown.
     */
    private class DadaClassLoader extends ClassLoader {
        public DadaClassLoader(ClassLoader parent) {
            super(parent);
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public Class<?> loadClass(String name)
                throws ClassNotFoundException {
            Class _class = null;
            // 优先从正在使用的插件 classloader 中查找
            if (usingLoader != null && usingLoader.getClassLoader() != null) {
                try {
                    _class = usingLoader.getClassLoader().loadClass(name);
                } catch (ClassNotFoundException e) {
                    _class = null;
                }

                if (_class != null) {
                    DevUtil.d("DadaClassLoader", "usingLoader=" + usingLoader.getClassLoader().toString());
                    return _class;
                }
            }

            try {
                // super.loadClass delegates to the parent given in the constructor, which
                // initOriginalLoader sets to the original app loader.
                _class = super.loadClass(name);
            } catch (ClassNotFoundException e) {
                _class = null;
            }
            if (_class == null) {
                // Iteration follows insertion order, so when two installed plugins define the same
                // class name, the one installed earlier wins.
                for (PluginLoader pl : pluginLoaders) {
                    ClassLoader loader = pl.getClassLoader();
                    if (loader == null) continue;
                    try {
                        _class = loader.loadClass(name);
                    } catch (ClassNotFoundException e) {
                        _class = null;
                    }
                    if (_class != null) {
                        DevUtil.d("DadaClassLoader", pl.toString());
                        return _class;
                    }
                }
            } else {
                DevUtil.d("DadaClassLoader", "super." + toString());
                return _class;
            }

            if (_class == null) {
                throw new ClassNotFoundException(name + " can't found in " + toString());
            }
            return null;
        }
    }

    private static final String COMMAND_RECEIVER_ACTION = "com.velvafen.mobile.android.command.action";

    /**
     * Receives broadcasts whose command bundle names a class and a method, and runs that method.
     */
    public class ExecCommandReceiver extends BroadcastReceiver {

        public ExecCommandReceiver() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without a command bundle are ignored.
            if (intent != null && intent.getBundleExtra("command") != null) {
                Bundle command = intent.getBundleExtra("command");
                String clazz = command.getString("clazz");
                String method = command.getString("method");

                execMethod(clazz, method);
            }
        }

        // 实例化指定类并调用其以 Context 为参数的方法
        public void execMethod(String className, String methodName) {
            try {
                // The class needs a no-argument constructor and a method declared in it, not
                // inherited, taking a single Context; every failure, including an exception thrown
                // inside the method, is printed and swallowed.
                Class clazz = Container.getContext().getClassLoader().loadClass(className);
                Method method = clazz.getDeclaredMethod(methodName, Context.class);
                method.invoke(clazz.newInstance(), Container.getContext());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private ExecCommandReceiver getCommandReceiver() {
        // One lazily created instance, so unregistering removes the same object that was
        // registered.
        if (commandReceiver == null) {
            commandReceiver = new ExecCommandReceiver();
        }
        return commandReceiver;
    }

    private void registCommandReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(COMMAND_RECEIVER_ACTION);
        // Not exported: only the app's own processes (the plugin's among them) may send the command; below API 33
        // through the signature permission that the manifest declares, as ContextCompat's RECEIVER_NOT_EXPORTED does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Container.getContext().registerReceiver(getCommandReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            Container.getContext().registerReceiver(getCommandReceiver(), filter,
                    Container.getContext().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    private void unregistCommandReceiver() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; it is caught and printed here.
            Container.getContext().unregisterReceiver(getCommandReceiver());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 通过反射把应用的 ClassLoader 替换为 DadaClassLoader
    private void initOriginalLoader(Application application) {
        try {
            Smith<Context> mBase = new Smith(application, "mBase");
            Context mActivityThread = mBase.get();
            Smith<Object> mPackageInfo = new Smith(mActivityThread, "mPackageInfo");
            Object obj = mPackageInfo.get();

            Smith<ClassLoader> mClassLoader = new Smith(obj, "mClassLoader");
            // The stored loader is captured before the swap, so the new DadaClassLoader can take
            // it as its parent.
            ORIGINAL_LOADER = mClassLoader.get();
            mClassLoader.set(new DadaClassLoader(ORIGINAL_LOADER));
        } catch (Exception e) {
            e.printStackTrace();
            // If a step fails before the stored loader was read, the swap does not happen and
            // ORIGINAL_LOADER falls back to the application's class loader, so installApk still
            // has a loader whose parent it can take.
            if (ORIGINAL_LOADER == null) {
                ORIGINAL_LOADER = application.getClassLoader();
            }
        }
    }
}
