/*
 * Holds a server reply of code, message, success flag and a result string, and parses that string
 * into typed objects on demand. Each getResult method parses result afresh with JsonUtil2 or
 * org.json. On a caught parse error it prints the stack trace, shows a toast through
 * showDataFormatError and returns null. getResultAsList is the one exception: it returns an empty
 * list.
 */
package com.velvafen.mobile.delivery.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import app.util3.JsonUtil2;
import com.pelbeza.commons.view.DDToast;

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
     * Gives the same value as isSuccess; code and msg play no part in it.
     */
    public boolean isOk() {
        return this.success;
    }

    void showDataFormatError(Exception e) {
        e.printStackTrace();
        DDToast.show("数据解析出错！");
    }

    /**
     * Only fastjson's JSONException is caught here, so any other exception from JsonUtil2 reaches
     * the caller; a null result is handed to JsonUtil2 unchecked.
     */
    public <T> T getResultAs(Class<T> cls) {
        try {
            return JsonUtil2.parseObject(this.result, cls);
        } catch (JSONException e) {
            showDataFormatError(e);
        }
        return null;
    }

    /**
     * Gives null for a null result, and also for text org.json cannot read as an object, such as a
     * top-level array.
     */
    public JSONObject getResultAsObject() {
        if (this.result == null) {
            return null;
        }
        try {
            return new JSONObject(this.result);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return null;
    }


    /**
     * Unlike the other parsers, a caught failure gives a new empty list, so callers can iterate
     * without a null check.
     */
    public <T> List<T> getResultAsList(Class<T> cls) {
        try {
            return JsonUtil2.parseArray(this.result, cls);
        } catch (JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
            return new ArrayList<T>();
        }
    }

    /**
     * getString throws when key is absent, so a missing child shows the error toast and gives
     * null; the child's text, object or array alike, goes to JsonUtil2.
     */
    public <T> T getResultChildAs(String key, Class<T> cls) {
        if (this.result == null) {
            return null;
        }
        try {
            return JsonUtil2.parseObject(new JSONObject(this.result).getString(key), cls);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return null;
    }

    public <T> List<T> getResultChildsAs(String key, Class<T> cls) {
        if (this.result == null) {
            return null;
        }
        try {
            // optString gives an empty string for a missing key, so that case returns null
            // quietly, with no error toast.
            String resultStr = new JSONObject(this.result).optString(key);
            if (!TextUtils.isEmpty(resultStr)) {
                return JsonUtil2.parseArray(resultStr, cls);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return null;
    }

    /**
     * Same parse as getResultAsList, but a caught failure gives null instead of an empty list.
     */
    public <T> List<T> getResultChildsAs(Class<T> cls) {
        try {
            return JsonUtil2.parseArray(this.result, cls);
        } catch (JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return null;
    }
}
