/*
 * Builds a JSON object holding an "appsign" string and, when EncryptUtil is available, the "head"
 * and "info" values that EncryptUtil.encrypt produces from the given content. The appsign is a
 * fixed prefix, then AppInfoHelper's sign part, then the lowercase MD5 hex of the package name.
 * The JSONObject overload turns its argument into a string and delegates.
 */
package com.jd.stat.common.utils;

import android.content.Context;

import com.jd.stat.common.AppInfoHelper;
import com.jd.stat.common.EncryptUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class AppInfoBuilder {

    public static JSONObject build(Context context, String content) {
        JSONObject ret = new JSONObject();
        try {
            String appsign = "android_";
            appsign += AppInfoHelper.getAppSignPart(context) + "_";
            appsign += SystemUtils.md5HexLower(context.getPackageName());
            ret.put("appsign",appsign);
            // When encryption is unavailable the result keeps the appsign alone, while the failure
            // paths below return an empty object with no appsign.
            if (!EncryptUtil.isAvaiable()) {
                return ret;
            }
            HashMap<String, String> encrypted = EncryptUtil.encrypt(context, content, "4.2.2", true);

            String head = encrypted.get("head");
            String info = encrypted.get("info");

            if (head == null || info == null) {
                return new JSONObject();
            }

            ret.put("head", head);
            ret.put("info", info);
        } catch (Throwable e) {
            return new JSONObject();
        }
        return ret;
    }

    public static JSONObject build(Context context, JSONObject info) {
        return build(context, info.toString());
    }
}
