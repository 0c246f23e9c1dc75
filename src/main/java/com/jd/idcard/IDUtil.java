/*
 * Bridges a host app to IdCardVerifyEngine for ID card OCR. ocrRegisterSDK checks its arguments,
 * parses the caller's JSON, and copies selected fields into a Bundle together with a config JSON
 * from generateConfigData, then launches the engine. The engine's result Bundle comes back through
 * VerifyCallback and is turned into a JSON string by bundle2Json before it reaches the host's
 * JDCNCallback; bundle2Json converts each value with jsonwrap. getCallbackJson builds a result
 * Bundle in the shape the engine reports.
 */
package com.jd.idcard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.jd.aips.common.utils.AksUtils;
import com.jd.aips.verify.VerifyCallback;
import com.jd.aips.verify.idcard.IdCardVerifyEngine;
import com.jd.idcard.media.JDCNCallback;

import common.annotation.ClassMarker;

import java.security.InvalidParameterException;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ClassMarker
public class IDUtil {
        /**
         * Copies each Bundle key into a new JSONObject, converting each value through jsonwrap. A
         * JSONException on one key is swallowed, so only that key is lost. When jsonwrap returns
         * null, JSONObject.put removes the key instead of storing a null, so unsupported values
         * vanish from the output. The bundle itself is not null-checked.
         */
        @ClassMarker
        public static JSONObject bundle2Json(Bundle bundle){
                JSONObject json = new JSONObject();
                Set<String> keyAry = bundle.keySet();
                for(String key : keyAry){
                        try {
                                json.put(key, jsonwrap(bundle.get(key)));
                        } catch (JSONException e) {
                                //not thing for do
                        }
                }
                return json;
        }
        /**
         * A missing activity, callback or JSON string makes this throw a plain Exception, and a
         * JSON parse error or an InvalidParameterException from launch is wrapped the same way.
         * Missing string keys become empty strings through optString and missing flags become
         * false, so the engine gets every key below except extra_resources_path.
         */
        @ClassMarker
        public static void ocrRegisterSDK(final Activity activity,final String ocrParamJson4a,final JDCNCallback callback) throws Exception {
                if(null==activity||TextUtils.isEmpty(ocrParamJson4a)||null==callback){
                        throw new Exception("param is null");
                }

                Bundle ocrParamBundle=new Bundle();
                ocrParamBundle.putString("saveFilePath",callback.getSaveFilePath());
                JSONObject ocrParam;
                try {
                        ocrParam = new JSONObject(ocrParamJson4a);
                } catch (JSONException e) {
                        throw new Exception(e);
                }

                ocrParamBundle.putString("appName", ocrParam.optString("appName"));
                ocrParamBundle.putString("appAuthorityKey", ocrParam.optString("appAuthorityKey"));
                ocrParamBundle.putString("businessId", ocrParam.optString("businessId"));
                ocrParamBundle.putString("userId", ocrParam.optString("userId"));
                ocrParamBundle.putString("idCard_No", ocrParam.optString("idCard_No"));
                ocrParamBundle.putString("idCard_Name",ocrParam.optString("idCard_Name"));
                ocrParamBundle.putBoolean("isShowGuidePage", ocrParam.optBoolean("isShowGuidePage"));
                ocrParamBundle.putBoolean("isShowResultPage", ocrParam.optBoolean("isShowResultPage"));
                ocrParamBundle.putBoolean("needPlaintext", ocrParam.optBoolean("needPlaintext",false));
                // configJson is an empty string when generateConfigData hits a bad number, and the
                // launch still goes ahead.
                ocrParamBundle.putString("configJson", generateConfigData(ocrParam));
                ocrParamBundle.putBoolean("securityChannelReady", false);

                // The path is added only when it is non-empty, so an absent or empty value leaves
                // the key out of the Bundle.
                String extra_resources_path = ocrParam.optString("extra_resources_path", "");
                if (!TextUtils.isEmpty(extra_resources_path)){
                        ocrParamBundle.putString("extra_resources_path", extra_resources_path);
                }


                try {
                        // An InvalidParameterException from launch is passed on to the caller, and
                        // in that case the callback is never invoked.
                        IdCardVerifyEngine.getInstance().launch(activity, ocrParamBundle, new VerifyCallback() {

                                @Override
                                public void onResult(int result_code, String reason, String state,Bundle resultBundle) {
                                        callback.ocrCallback(bundle2Json(resultBundle).toString());
                                }
                        });
                } catch (InvalidParameterException e) {
                        throw new Exception(e);
                }
        }


        /**
         * Builds a JSON string with three nested config sections: verificationSdk, idcardOcrSdk
         * and idcardOcrSdkDowngraded. The two OCR sections read the same caller keys but fall back
         * to different defaults. A key the caller sets lands in both sections, while an absent one
         * differs. For example, with no idcard_thIDCard the first section gets 0.9 and the
         * downgraded one 0.85; with idcard_thIDCard "0.8" both get 0.8.
         */
        private static String generateConfigData(JSONObject config) {
                try {
                        JSONObject json = new JSONObject();
                        json.put("allInOneVersion", "1");
                        JSONObject vSdk = new JSONObject();
                        JSONObject sdkConfig = new JSONObject();
                        // A missing ocrCheckType gives 0 and a missing timeout gives 30; the retry
                        // count and degradation time are fixed at 10 whatever the caller passes.
                        sdkConfig.put("sdk_idcard_strategy", config.optInt("ocrCheckType"));
                        sdkConfig.put("sdk_idcard_detection_timeout", config.optLong("sdk_idcard_detection_timeout", 30));
                        sdkConfig.put("sdk_verification_retry_count", 10);
                        sdkConfig.put("sdk_idcard_detection_degradation_time", 10);
                        vSdk.put("config", sdkConfig);
                        json.put("verificationSdk", vSdk);
                        JSONObject oSdk = new JSONObject();
                        JSONObject sfdkConfig = new JSONObject();
                        // Values are read as strings and then parsed, so a non-numeric value such
                        // as "high" throws NumberFormatException, which the catch below turns into
                        // an empty result for the whole config.
                        sfdkConfig.put("idcard_frameNum", Integer.valueOf(config.optString("idcard_frameNum", "10")));
                        sfdkConfig.put("idcard_thIDCard", Float.valueOf(config.optString("idcard_thIDCard", "0.9")));
                        sfdkConfig.put("idcard_thDistance", Float.valueOf(config.optString("idcard_thDistance", "0.5")));
                        sfdkConfig.put("idcard_thIncomplete", Float.valueOf(config.optString("idcard_thIncomplete", "0.9")));
                        sfdkConfig.put("idcard_thBlur", Float.valueOf(config.optString("idcard_thBlur", "0.3")));
                        sfdkConfig.put("idcard_thOcc", Float.valueOf(config.optString("idcard_thOcc", "0.9")));
                        oSdk.put("config", sfdkConfig);
                        json.put("idcardOcrSdk", oSdk);
                        JSONObject ocrDowngradedSdk = new JSONObject();
                        JSONObject ocrSdkConfig = new JSONObject();
                        ocrSdkConfig.put("idcard_frameNum", Integer.valueOf(config.optString("idcard_frameNum", "10")));
                        ocrSdkConfig.put("idcard_thIDCard", Float.valueOf(config.optString("idcard_thIDCard", "0.85")));
                        ocrSdkConfig.put("idcard_thDistance", Float.valueOf(config.optString("idcard_thDistance", "0.75")));
                        ocrSdkConfig.put("idcard_thIncomplete", Float.valueOf(config.optString("idcard_thIncomplete", "2.0")));
                        ocrSdkConfig.put("idcard_thBlur", Float.valueOf(config.optString("idcard_thBlur", "2.0")));
                        ocrSdkConfig.put("idcard_thOcc", Float.valueOf(config.optString("idcard_thOcc", "2.0")));
                        ocrDowngradedSdk.put("config", ocrSdkConfig);
                        json.put("idcardOcrSdkDowngraded", ocrDowngradedSdk);
                        return json.toString();
                } catch (Exception e) {
                        return "";
                }
        }

        /**
         * Maps a Bundle value onto something JSONObject accepts. JSON values, boxed primitives and
         * String pass through unchanged, a Collection becomes a JSONArray, a Map becomes a
         * JSONObject, and any other class whose package starts with "java." becomes its toString.
         * Everything else yields null, as does a conversion that throws; an android.os.Bundle
         * value, for instance, is not in a java. package and so returns null.
         */
        @ClassMarker
        public static Object jsonwrap(Object obj) {
                if (obj == null) return null;
                if ((obj instanceof JSONArray) || (obj instanceof JSONObject)) return obj;
                try {
                        if (obj instanceof Collection) return new JSONArray((Collection)obj);
                        if (obj instanceof Map) return new JSONObject((Map)obj);
                        if ((obj instanceof Boolean) || (obj instanceof Byte) || (obj instanceof Character) || (obj instanceof Double) || (obj instanceof Float) || (obj instanceof Integer) || (obj instanceof Long) || (obj instanceof Short) || (obj instanceof String)) return obj;
                        if (obj.getClass().getPackage().getName().startsWith("java.")) return obj.toString();
                }catch (Exception e){}
                return null;
        }

        /**
         * The result Bundle of a run, in the form IdCardVerifyEngine hands the host: type 47, the data as JSON
         * (in clear when asked, else encrypted by AksUtils) and the status (1 passed).
         */
        public static Bundle getCallbackJson(Context context, JSONObject data, int status, boolean needPlaintext) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", IdCardVerifyEngine.JDJR_TYPE);
                // The two modes write under different keys and only one of them is set, so a
                // reader must check which one is present.
                if (needPlaintext) {
                        bundle.putString("idCardAutoPoliceCheckReslt", data.toString());
                } else {
                        // The JSON text is turned into bytes with the platform default charset
                        // before it is handed to AksUtils.
                        bundle.putString("idCardAksReslt", AksUtils.encryptAndBase64(context, data.toString().getBytes()));
                }
                bundle.putInt("status", status);
                return bundle;
        }
}
