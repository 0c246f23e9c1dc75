/*
 * Builds and sends the GET request that fetches tracker data. The URL uses http in a test
 * environment and https otherwise. execute fills the query parameters from mPin and mAppID, sends
 * the request through HttpProxy with the URL as its tag, and forwards the result to the Callback.
 * Any exception while preparing the request is reported as onFailure(null).
 * parseExceptVariablesData turns the JSON reply into the map that Tracker saves.
 */
package jd.jszt.jimcore.core.tracker;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.cservice.config.CoreNetConfig;
import jd.jszt.jimcommonsdk.http.HttpProxy;
import jd.jszt.jimcommonsdk.http.HttpRequestParam;
import jd.jszt.jimcommonsdk.http.callback.HttpStringCallback;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.utils.TelephoneUtils;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.core.utils.AESUtils;

public class TrackerRequest {
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";
    private final CoreNetConfig mNetConfig;
    private static final String TAG = "TrackerRequest";
    public String mUrl;
    public String mAppID;
    public String mPin;

    public Map<String, String> mUrlSubjoin;
    public Callback mCallBack;

    public LinkedTreeMap<String, ArrayList<LinkedTreeMap<String, Object>>> mLocate;

    public interface Callback {
        void onFailure(IOException e);

        void onResponse(String response) throws IOException;
    }

    public TrackerRequest() {
        mNetConfig = JIMServiceCoreRegistry.getCoreNetConfig();
        mUrl = (mNetConfig.isTestEnv() ? HTTP : HTTPS) + mNetConfig.getTrackerUrl();
    }

    public void cancel() {
        // Cancels by tag. The tag is the URL, so this targets every pending request sent to the
        // same URL.
        HttpProxy.instance().cancelRequest(mUrl);
    }

    public void setCallback(Callback callBack) {
        this.mCallBack = callBack;
    }

    /**
     * 清空参数
     */
    public void clearUrlSubjoin() {
        if (mUrlSubjoin != null) {
            mUrlSubjoin.clear();
        }
    }

    /**
     * 加密后入前端参数
     */
    private void putUrlSubjoins() {
        // ConcurrentHashMap rejects null values. If the encrypted pin, version, client type or
        // mAppID is null, put throws NullPointerException, which is rethrown below.
        if (mUrlSubjoin == null) {
            mUrlSubjoin = new ConcurrentHashMap<>();
        } else {
            mUrlSubjoin.clear();
        }
        // If any value throws, the failure propagates and the request is not sent.
        try {
            mUrlSubjoin.put("aesEncryptUid", AESUtils.encrypt(mPin, JIMServiceCoreRegistry.getCoreNetConfig().getTrackerKey()));
            mUrlSubjoin.put("clientVer", TelephoneUtils.getVersionName(BaseCoreApplication.getApplication()));
            mUrlSubjoin.put("clientType", mNetConfig.getTrackerClientType());
            mUrlSubjoin.put("appID", mAppID);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing lets execute's catch report the problem through onFailure instead of
            // sending a request with missing parameters.
            throw new IllegalStateException(e);
        }
    }

    public void execute() {
        try {
            LogProxy.d(TAG, "execute() called");
            clearUrlSubjoin();
            putUrlSubjoins();
            HttpRequestParam httpRequestParam = new HttpRequestParam();
            // The tag is set to the URL because cancel relies on it to find this request.
            httpRequestParam.setTag(mUrl);
            httpRequestParam.setUrl(mUrl);
            if (mUrlSubjoin != null) {
                for (String key : mUrlSubjoin.keySet()) {  //批量循环添加
                    httpRequestParam.addParams(key, mUrlSubjoin.get(key));
                }
            }
            HttpProxy.instance().requestGet(httpRequestParam, new HttpStringCallback() {
                @Override
                public void success(String response) {
                    try {
                        // setCallback must be called before execute, since both HTTP callbacks use
                        // mCallBack without a null check.
                        mCallBack.onResponse(response);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(Exception e) {
                    // The exception is not passed on. Both failure paths in this class hand null
                    // to onFailure.
                    mCallBack.onFailure(null);
                }
            });
        } catch (Exception e) {
            // This catch covers exceptions thrown before the request is sent, such as the
            // IllegalStateException from putUrlSubjoins.
            if (mCallBack != null) {
                mCallBack.onFailure(null);
            }
        }
    }

    public LinkedTreeMap<String, ArrayList<LinkedTreeMap<String, Object>>> parseExceptVariablesData(final String jsonString) {
        LogProxy.d(TAG, "parseExceptVariablesData() called with: jsonString = [" + jsonString + "]");
        try {
            // If parsing throws, the exception is only logged, and mLocate keeps its previous
            // value. That value is null for a new instance, and it is what the method returns.
            mLocate = (LinkedTreeMap) JsonProxy.instance().fromJson(jsonString, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            LogProxy.e(TAG, "parseExceptVariablesData: ", e);
        }
        return mLocate;
    }
}
