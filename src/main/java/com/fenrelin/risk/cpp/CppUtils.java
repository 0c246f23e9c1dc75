/*
 * Collects device signals (an integrity check result, a human-machine verification token, the
 * Wi-Fi MAC and a device identifier from LogoManager) and adds SHA-256 hex hashing, preference
 * reads and writes, and a JSON POST. Each helper handles its own failures, so most return a
 * fallback instead of throwing: an empty string, false, or an error marker string. Only
 * getSharedPreference lets exceptions through. All members are private static, and the only state
 * they touch is the preference store.
 */
package com.fenrelin.risk.cpp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.jd.sec.LogoManager;
import com.selroza.acr.ACRequestManager;
import com.selroza.acr.IntegrityCheck;
import com.selroza.risk.jdcn.common.network.httpclient.JDCNHttpCaller;
import com.selroza.risk.jdcn.common.network.httpclient.JDCNHttpClient;
import com.selroza.risk.jdcn.common.network.httpclient.JDCNHttpResponse;
import com.weltetia.sdk.baseinfo.BaseInfo;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.security.MessageDigest;

import biometric.util.PrefsHelper;

public class CppUtils {

    /**
     * 设备完整性校验，出错时返回空字符串。
     *
     * @param context
     */
    private static String integrityCheck(Context context) {
        // Stays empty if the constructor or check throws; catching Throwable also covers linkage
        // errors from a missing SDK.
        String ret = "";
        try {
            IntegrityCheck integrityCheck = new IntegrityCheck(context);
            ret = integrityCheck.check();
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * 人机校验请求，返回URL安全的Base64结果，失败时返回空字符串。
     *
     * @param context
     * @param manKey
     * @param manMachineString
     */
    private static String manMachineString(Context context, String manKey,
                                           String manMachineString) {
        String ret = "";
        try {
            // 先确认SDK存在且包含ACRequest方法
            Class<?> cls = Class.forName("com.selroza.acr.ACRequestManager");
            // If either lookup fails it throws, and the catch leaves ret as "".
            Method method = ACRequestManager.class.getMethod("ACRequest");
            ACRequestManager mACR = ACRequestManager.newInstance(context, manKey, manMachineString);
            byte[] responseVal = mACR.ACRequest();
            if (responseVal != null && responseVal.length > 0) {
                // With only URL_SAFE, Android's Base64 still adds line breaks and = padding to the
                // output.
                ret = new String(Base64.encode(responseVal, Base64.URL_SAFE));
            } else {
                ret = "";
            }
        } catch (Throwable e) {
        }
        return ret;
    }

    private static String getMacAddress(Context context) {
        String macAddr = "";
        try {
            // Returns "" on any error from BaseInfo.
            macAddr = BaseInfo.getWifiMacAddressForDeviceFinger();
        } catch (Throwable e) {
        }
        return macAddr;
    }

    private static String getCuid(Context context) {
        String cuid = "";
        try {
            // Passes the application context rather than the caller's context.
            LogoManager manager = LogoManager.getInstance(context.getApplicationContext());
            cuid = manager.getLogo();
        } catch (Throwable e) {
        }

        return cuid;
    }

    /**
     * Returns the lowercase hex of a SHA-256 digest over input's default-charset bytes, 64
     * characters long. A null input or an unavailable algorithm is caught before anything is
     * appended, so the result is "".
     */
    private static String doHash(String input) {
        StringBuffer hexString = new StringBuffer();

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA256");
            digest.update(input.getBytes());
            byte hash[] = digest.digest();

            if (hash == null || hash.length <= 0) {
                return hexString.toString();
            }

            for (int i = 0; i < hash.length; i++) {
                // The mask turns a signed byte into 0..255, so byte -1 becomes 255 and then "ff".
                int intTemp = (int) hash[i] & 0xff;
                // Keeps two characters per byte: 0x0a gives "0a", not "a".
                if (intTemp < 0x10) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(intTemp));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return hexString.toString();
    }

    /***
     * 写入缓存
     *
     * @param context
     * @param key
     * @param value
     */
    private static boolean putSharedPreference(Context context, String key, String value) {
        try {
            // An empty key or value skips the write and returns false, as does an exception from
            // PrefsHelper.
            if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                return PrefsHelper.putString3(context, key, value);
        } catch (Exception e) {

        }

        return false;
    }

    /***
     * 获取缓存
     *
     * @param context
     * @param key
     * @param defaultValue
     */
    private static String getSharedPreference(Context context, String key, String defaultValue) {
        // There is no try/catch here, so exceptions from PrefsHelper reach the caller.
        return PrefsHelper.getString(context, key, defaultValue);
    }

    /***
     * 发送Post请求
     *
     * @param url
     * @param data
     * @param connectionTimeOut
     * @param readTimeOut
     */
    private static String httpPost(String url, String data, int connectionTimeOut, int readTimeOut) {
        // Returned when the request throws or the status is not 200.
        String str = "ERR0R_FAIL_HTTP_EXCEPTION";
        try {
            if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(data)) {
                final JDCNHttpCaller.NetworkRequest request = new JDCNHttpCaller.NetworkRequest.Builder()
                        .setConnectionTimeout(connectionTimeOut)
                        .setReadTimeout(readTimeOut)
                        .setWriteTimeout(0)
                        .addHeader("Connection", "Keep-Alive")
                        .addHeader("Accept", "application/json")
                        .addHeader("Content-type", "application/json;charset=utf-8")
                        .setIsPost()
                        .setPostContent(data)
                        .setUrl(url)
                        .build();
                JDCNHttpResponse jsonObject = JDCNHttpClient
                        .getNetworkClient(17).startRequestSync(request);
                // Only HTTP 200 returns the body; any other code falls through to the exception
                // marker.
                if (HttpURLConnection.HTTP_OK == jsonObject.code()){
                    return jsonObject.body();
                }
            } else {
                // An empty url or empty data returns a separate parameter-error marker without
                // sending anything.
                return "ERR0R_FAIL_ERROR_PARAM";
            }
        } catch (Throwable e) {
        }

        return str;
    }
}
