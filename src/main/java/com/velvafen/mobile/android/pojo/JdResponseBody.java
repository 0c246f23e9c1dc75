/*
 * Wraps a server reply whose result is a raw JSON string, alongside code, msg and a success flag.
 * The getResult methods parse that string on demand into an object, an org.json JSONObject, a
 * list, or a child value under a key, using JsonUtil2 for typed parsing. On a parse error each
 * shows a toast and falls back to null, except getResultAsList, which returns an empty list.
 */
package com.velvafen.mobile.android.pojo;

import android.text.TextUtils;

import app.util3.JsonUtil2;
import com.pelbeza.commons.tools.ToastUtils;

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
     * Same value as isSuccess; code is not consulted.
     */
    public boolean isOk() {
        return success;
    }

    /**
     * Shared error path: prints the stack trace, then shows a fixed data-parse-error toast through
     * ToastUtils.
     */
    void showDataFormatError(Exception e) {
        e.printStackTrace();
        ToastUtils.showToast("数据解析出错！");
    }

    /**
     * Only fastjson's JSONException is caught here; result goes to the parser as it is.
     */
    public <T> T getResultAs(Class<T> cls) {
        try {
            return JsonUtil2.parseObject(result, cls);
        } catch (com.alibaba.fastjson.JSONException e) {
            showDataFormatError(e);
        }
        return null;
    }

    public JSONObject getResultAsObject() {
        if (result == null) {
            return null;
        }
        try {
            return new JSONObject(result);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
            return null;
        }
    }


    public <T> List<T> getResultAsList(Class<T> cls) {
        try {
            return JsonUtil2.parseArray(result, cls);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        // Returns a new empty list on a parse error, so callers can iterate without a null check.
        return new ArrayList<T>();
    }

    public <T> T getResultChildAs(String key, Class<T> cls) {
        if (result == null) {
            return null;
        }
        try {
            // getString throws when the key is missing, which lands in the org.json handler: toast
            // and null. Example: result {"a":1} with key "b" shows the toast and returns null.
            String resultChild = new JSONObject(result).getString(key);
            return JsonUtil2.parseObject(resultChild, cls);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        }

        return null;
    }

    public <T> List<T> getResultChildsAs(String key, Class<T> cls) {
        if (result == null) {
            return null;
        }
        try {
            // optString yields "" for a missing key, so a missing or empty child returns null
            // silently, without the toast that getResultChildAs shows.
            String resultChild = new JSONObject(result).optString(key);
            if (!TextUtils.isEmpty(resultChild)) {
                return JsonUtil2.parseArray(resultChild, cls);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return null;
    }

    /**
     * Same parse as getResultAsList, but returns null instead of an empty list on failure.
     */
    public <T> List<T> getResultChildsAs(Class<T> cls) {
        try {
            return JsonUtil2.parseArray(result, cls);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        }

        return null;
    }

}
