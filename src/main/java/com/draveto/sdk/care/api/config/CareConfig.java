package com.draveto.sdk.care.api.config;

import android.content.Context;
import android.text.TextUtils;

import com.draveto.sdk.care.api.listener.ICareListener;
import com.draveto.sdk.care.base.zip.PluginZip;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

/**
 * Settings built by chained setters; every setter returns this, so calls can be chained in any
 * order.
 */
public class CareConfig {
    public static final int ENV_CODE_ONLINE = 0;
    public static final int ENV_CODE_UAT = 1;
    public static final int ENV_CODE_TEST = 2;

    private final Context mContext;
    //基础配置
    private String mAppCode; //APP CODE
    private String mDeviceAbi; //手机的 ABI
    private String mDeviceModel; //手机型号
    private String mDeviceId; //设备唯一标识
    private boolean mDebug; //是否调试模式
    private int mEnvMode; //APP服务器环境模式
    //登录参数及身份信息
    private String mLoginId; //工号
    private String mLoginName; //用户名
    private String mLoginType; //用户类型识别, ERP, PIN
    private int mLoginRole; //身份
    private int mSiteId; //站点ID
    private int mOrgId; //机构ID
    private String mSiteName; //站点名称
    private String mOrgName; //机构名称
    //事件监听
    private ICareListener mListener; //业务事件监听

    private Dns mDns;

    //应用列表
    private ConcurrentHashMap<String, CareZip> mCareZipMap = new ConcurrentHashMap<>();
    //白名单
    private List<String> mManagerWhiteList; //Manager进程白名单
    private List<String> mLoaderWhiteList; //Loader进程白名单

    /**
     * Only the application context is kept, so a passed Activity is never held by the config.
     */
    public CareConfig(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public CareConfig addCareZip(CareZip pluginZip) {
        if (pluginZip != null) {
            // Entries are keyed by id, so a second zip with the same id replaces the first; a null
            // zip is ignored.
            mCareZipMap.put(pluginZip.getId(), pluginZip);
        }
        return this;
    }

    public String getAppCode() {
        return mAppCode;
    }

    public CareZip getCareZip(String id) {
        // Empty or unknown ids both give null rather than throwing.
        if (TextUtils.isEmpty(id) || !mCareZipMap.containsKey(id)) {
            return null;
        }
        return mCareZipMap.get(id);
    }

    public List<CareZip> getCareZipList() {
        // A copy of the values, so changes to the returned list do not touch the map.
        return new ArrayList<>(mCareZipMap.values());
    }

    public Context getContext() {
        return mContext;
    }

    public String getDeviceAbi() {
        return mDeviceAbi;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public int getEnvMode() {
        return mEnvMode;
    }

    /**
     * Without a custom resolver, OkHttp's system DNS is used, so this never returns null.
     */
    public Dns getHttpDNS(){
        if (mDns != null){
            return mDns;
        }
        return Dns.SYSTEM;
    }

    public ICareListener getListener() {
        return mListener;
    }

    public List<String> getLoaderWhiteList() {
        // Created on first access so callers can add to the list; it is not thread-safe.
        if (mLoaderWhiteList == null) {
            mLoaderWhiteList = new ArrayList<>();
        }
        return mLoaderWhiteList;
    }

    public String getLoginId() {
        return mLoginId;
    }

    public String getLoginName() {
        return mLoginName;
    }

    public int getLoginRole() {
        return mLoginRole;
    }

    public String getLoginType() {
        return mLoginType;
    }

    public List<String> getManagerWhiteList() {
        if (mManagerWhiteList == null) {
            mManagerWhiteList = new ArrayList<>();
        }
        return mManagerWhiteList;
    }

    public int getOrgId() {
        return mOrgId;
    }

    public String getOrgName() {
        return mOrgName;
    }

    public int getSiteId() {
        return mSiteId;
    }

    public String getSiteName() {
        return mSiteName;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public CareConfig setAppCode(String appCode) {
        this.mAppCode = appCode;
        return this;
    }

    public CareConfig setCareZipList(List<CareZip> careZipList) {
        // Existing entries are dropped first, so the list replaces the map rather than merging; a
        // null list throws after clearing.
        mCareZipMap.clear();
        for (PluginZip item : careZipList) {
            // The cast fails at runtime if an element is a plain PluginZip.
            mCareZipMap.put(item.getId(), (CareZip) item);
        }
        return this;
    }

    public CareConfig setDebug(boolean debug) {
        this.mDebug = debug;
        return this;
    }

    public CareConfig setDeviceAbi(String deviceAbi) {
        this.mDeviceAbi = deviceAbi;
        return this;
    }

    public CareConfig setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
        return this;
    }

    public CareConfig setDeviceModel(String deviceModel) {
        this.mDeviceModel = deviceModel;
        return this;
    }

    public CareConfig setEnvMode(int envMode) {
        this.mEnvMode = envMode;
        return this;
    }

    /**
     * OkHttp3自定义DNS
     */
    public CareConfig setHttpDNS(Dns dns) {
        this.mDns = dns;
        return this;
    }

    public CareConfig setListener(ICareListener listener) {
        this.mListener = listener;
        return this;
    }

    public CareConfig setLoaderWhiteList(List<String> loaderWhiteList) {
        this.mLoaderWhiteList = loaderWhiteList;
        return this;
    }

    public CareConfig setLoginId(String loginId) {
        this.mLoginId = loginId;
        return this;
    }

    public CareConfig setLoginName(String loginName) {
        this.mLoginName = loginName;
        return this;
    }

    public CareConfig setLoginRole(int loginRole) {
        this.mLoginRole = loginRole;
        return this;
    }

    public CareConfig setLoginType(String loginType) {
        // Codes "2" and "3" become "ERP" and "PIN"; any other value, null included, is kept as
        // given.
        this.mLoginType = loginType;
        if ("2".equals(loginType)) {
            this.mLoginType = "ERP";
        } else if ("3".equals(mLoginType)) {
            this.mLoginType = "PIN";
        }
        return this;
    }

    public CareConfig setManagerWhiteList(List<String> managerWhiteList) {
        // The list is kept by reference, not copied; a null value makes the getter create an empty
        // one.
        this.mManagerWhiteList = managerWhiteList;
        return this;
    }

    public CareConfig setOrgId(int orgId) {
        this.mOrgId = orgId;
        return this;
    }

    public CareConfig setOrgName(String orgName) {
        this.mOrgName = orgName;
        return this;
    }

    public CareConfig setSiteId(int siteId) {
        this.mSiteId = siteId;
        return this;
    }

    public CareConfig setSiteName(String siteName) {
        this.mSiteName = siteName;
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        return "CareConfig{" +
                "mAppCode='" + mAppCode + '\'' +
                ", mDeviceAbi='" + mDeviceAbi + '\'' +
                ", mDeviceModel='" + mDeviceModel + '\'' +
                ", mDeviceId='" + mDeviceId + '\'' +
                ", mDebug=" + mDebug +
                ", mEnvMode=" + mEnvMode +
                ", mLoginId='" + mLoginId + '\'' +
                ", mLoginName='" + mLoginName + '\'' +
                ", mLoginType='" + mLoginType + '\'' +
                ", mLoginRole=" + mLoginRole +
                ", mSiteId=" + mSiteId +
                ", mOrgId=" + mOrgId +
                ", mSiteName='" + mSiteName + '\'' +
                ", mOrgName='" + mOrgName + '\'' +
                ", mListener=" + mListener +
                ", mCareZipMap=" + mCareZipMap +
                ", mManagerWhiteList=" + mManagerWhiteList +
                ", mLoaderWhiteList=" + mLoaderWhiteList +
                '}';
    }
}
