/*
 * Response envelope whose result payload arrives as a raw JSON string and is parsed on demand. The
 * getters turn result, or one named child of it, into a typed object, a typed list or an org.json
 * JSONObject, using JsonUtil2 and org.json. Each parse failure they catch goes through
 * showDataFormatError. The getter then returns null, except getResultAsList, which returns an
 * empty list.
 */
package com.velvafen.basic.module.pojo.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.pelbeza.commons.view.DDToast;

import java.util.ArrayList;
import java.util.List;

import app.keepalive.state.BaseTaskCardPresenter;
import app.util3.JsonUtil2;

import org.json.JSONObject;

public class JdResponseBody {

    private boolean success;
    private String code;
    private String result;
    private String msg;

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

    public <T> T getResultAs(Class<T> clazz) {
        // Only fastjson's JSONException is caught here; any other exception from JsonUtil2 reaches
        // the caller.
        try {
            return JsonUtil2.parseObject(result, clazz);
        } catch (JSONException e) {
            showDataFormatError(e);
        }
        return null;
    }

    /**
     * 返回数据解析为列表
     */
    public <T> List<T> getResultAsList(Class<T> clazz) {
        // Returns an empty list on a format error, unlike getResultChildsAs(Class), which returns
        // null for the same input.
        try{
            return JsonUtil2.parseArray(result, clazz);
        }catch (JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return new ArrayList<>();
    }

    /**
     * 直接返回数据为JSONObject
     */
    public JSONObject getResultAsObject() {
        // A null result returns null without a toast; only malformed JSON reaches
        // showDataFormatError.
        if (result == null) {
            return null;
        }
        try {
            return new JSONObject(result);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return null;
    }

    public <T> T getResultChildAs(String childKey, Class<T> clazz) {
        if (result == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(result);
            // getString throws when childKey is missing, so a missing key is reported as a format
            // error with a toast and yields null.
            String jsonResult = object.getString(childKey);
            return JsonUtil2.parseObject(jsonResult, clazz);
        } catch (JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return null;
    }

    /**
     * 子节点数据解析为列表，子节点为空时返回null
     */
    public <T> List<T> getResultChildsAs(String childKey, Class<T> clazz) {
        if (result == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(result);
            // optString gives an empty string for a missing key, so an absent or empty child
            // returns null quietly, without the toast that getResultChildAs shows.
            String jsonResult = object.optString(childKey);
            if (!TextUtils.isEmpty(jsonResult))
                return JsonUtil2.parseArray(jsonResult, clazz);
        } catch (JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return null;
    }

    /**
     * Same as isSuccess; both read only success and never look at code.
     */
    public boolean isOk() {
        return success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Runs for each caught parse error, so several getters failing on one malformed response each
     * record an error and show a toast.
     */
    public void showDataFormatError(Exception e) {
        e.printStackTrace();
        BaseTaskCardPresenter.recordError(1);
        DDToast.s("数据解析出错！");
    }

    /**
     * 返回数据解析为列表
     */
    public <T> List<T> getResultChildsAs(Class<T> clazz) {
        // Parses the whole result like getResultAsList, but returns null rather than an empty list
        // on a format error.
        try {
            return JsonUtil2.parseArray(result, clazz);
        } catch (JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return null;
    }

}
