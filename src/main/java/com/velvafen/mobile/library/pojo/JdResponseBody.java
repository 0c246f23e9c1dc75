/*
 * Response envelope with a code, a message, a success flag and the raw result as a JSON string.
 * Typed accessors parse result through JsonSerializer or org.json. On a parse error they print the
 * exception and show a toast, then return null or, in getResultAsList only, an empty list.
 */
package com.velvafen.mobile.library.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JdResponseBody {
    private String code;
    private String msg;
    private String result;
    private boolean success;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the same flag as isSuccess.
     */
    public boolean isOk() {
        return success;
    }

    void showDataFormatError(Exception e) {
        e.printStackTrace();
        Toasts.shortToast("数据解析出错！");
    }

    /**
     * Only JsonSerializer's JSONException is caught, and on that failure the result is null.
     */
    public <T> T getResultAs(Class<T> clazz) {
        T t = null;
        try {
            t = JsonSerializer.parseObject(result, clazz);
        } catch (JSONException e) {
            showDataFormatError(e);
        }
        return t;
    }

    /**
     * A null result gives null with no toast. Malformed JSON gives a toast and null.
     */
    public JSONObject getResultAsObject() {
        if (result == null) {
            return null;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(result);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return object;
    }

    /**
     * This is the only accessor that falls back to an empty list instead of null on a parse
     * failure.
     */
    public <T> List<T> getResultAsList(Class<T> clazz) {
        List<T> list = null;
        try {
            list = JsonSerializer.parseList(result, clazz);
        } catch (JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
            list = new ArrayList<>();
        }
        return list;
    }

    public <T> T getResultChildAs(String childKey, Class<T> clazz) {
        if (result == null) {
            return null;
        }
        T t = null;
        try {
            JSONObject object = new JSONObject(result);
            // getString throws when the key is absent, so a missing child is treated as a format
            // error: toast and null.
            String json = object.getString(childKey);
            t = JsonSerializer.parseObject(json, clazz);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return t;
    }

    /**
     * optString yields an empty string for a missing key, so a missing or empty child returns null
     * silently. For example, a result of {"a":[]} with childKey "b" gives null with no toast.
     */
    public <T> List<T> getResultChildsAs(String childKey, Class<T> clazz) {
        if (result == null) {
            return null;
        }
        List<T> ts = null;
        try {
            JSONObject object = new JSONObject(result);
            String json = object.optString(childKey);
            if(!TextUtils.isEmpty(json)){
                ts = JsonSerializer.parseList(json, clazz);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        }

        return ts;
    }

    /**
     * Same parse as getResultAsList, but a failure yields null instead of an empty list.
     */
    public <T> List<T> getResultChildsAs(Class<T> clazz) {
        List<T> ts = null;
        try {
            ts = JsonSerializer.parseList(result, clazz);
        } catch (JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return ts;
    }
}
