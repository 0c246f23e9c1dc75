package com.draveto.sdk.care.api.config;

import android.content.pm.PackageInfo;

import com.draveto.sdk.care.api.plugin.CarePlugin;
import com.draveto.sdk.care.base.zip.PluginZip;
import com.tencent.shadow.dynamic.host.PluginManager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A plugin zip paired with its entry service, entry activity and launch settings from a
 * CarePlugin.
 */
public class CareZip extends PluginZip {


    private String mEnterService; //启动服务
    private String mEnterActivity; //启动类名

    private PluginManager mPluginManager;
    private PackageInfo mPackageInfo;

    private final ConcurrentHashMap<String, String> mLaunchConfig = new ConcurrentHashMap<>();

    public CareZip(CarePlugin carePlugin, String path) {
        super(carePlugin.getId(), path);
        mEnterService = carePlugin.getService();
        mEnterActivity = carePlugin.getActivity();
        // Launch settings are copied, so later changes to the CarePlugin's map are not seen here;
        // a null map throws.
        mLaunchConfig.putAll(carePlugin.getLaunchConfig());
    }

    public String getEnterActivity() {
        return mEnterActivity;
    }

    public String getEnterService() {
        return mEnterService;
    }

    /**
     * The live map is returned, so callers' edits change this zip's settings.
     */
    public ConcurrentHashMap<String, String> getLaunchConfig() {
        return mLaunchConfig;
    }

    public PackageInfo getPackageInfo() {
        return mPackageInfo;
    }

    public PluginManager getPluginManager() {
        return mPluginManager;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        mPackageInfo = packageInfo;
    }

    public void setPluginManager(PluginManager pluginManager) {
        mPluginManager = pluginManager;
    }

    @Override
    public String toString() {
        return "CareZip{" +
                "mId='" + getId() + '\'' +
                ", mName='" + getName() + '\'' +
                ", mEnterService=" + mEnterService +
                ", mEnterActivity=" + mEnterActivity +
                ", mPluginManager=" + mPluginManager +
                ", mConfig=" + getConfig() +
                ", mLaunchConfig=" + mLaunchConfig +
                '}';
    }

    /**
     * Only config, hash and path are copied; id, entry names, manager and package info stay as
     * they were.
     */
    public void transform(PluginZip pluginZip) {
        super.setConfig(pluginZip.getConfig());
        super.setHash(pluginZip.getHash());
        super.setPath(pluginZip.getPath());
    }
}
