/*
 * Holds the result of a server call: a status string, error code and message for failures, and a
 * JSON text payload in content. The static factories build results with status "fail" or "ok", and
 * isOk compares status against "ok". The content getters parse the JSON text again on every call;
 * nothing parsed is kept. When parsing fails they all go through showDataFormatError, which prints
 * the stack trace, sends an accumulated log event carrying the exception message and shows a
 * toast. They then return null, except getContentAsList, which returns an empty list.
 */
package com.velvafen.mobile.delivery.pojo;

import android.text.TextUtils;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import app.util3.JsonUtil2;
import app.util3.EventParams;
import com.pelbeza.commons.view.DDToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResponseBody {
    /**
     * Only a status equal to this exact string counts as success in isOk. "fail", null and any
     * other value all count as not ok.
     */
    private static final String OK = "ok";

    private String status;
    private String key;
    private String url;
    private String content;
    private String errorCode;
    private String errorMsg;
    private String finalUploadUrl;

    /**
     * Opaque object that callers attach with setCache; none of this class's own methods read it.
     */
    private Object cache;

    /**
     * Failure that carries only a message; errorCode stays null.
     */
    public static ResponseBody failed(String errorMsg) {
        ResponseBody responseBody = new ResponseBody();
        responseBody.setStatus("fail");
        responseBody.setErrorMsg(errorMsg);
        return responseBody;
    }

    /**
     * Failure that carries only a code; errorMsg stays null.
     */
    public static ResponseBody failedCode(String errorCode) {
        ResponseBody responseBody = new ResponseBody();
        responseBody.setStatus("fail");
        responseBody.setErrorCode(errorCode);
        return responseBody;
    }

    public static ResponseBody failed(String errorCode, String errorMsg) {
        ResponseBody responseBody = new ResponseBody();
        responseBody.setStatus("fail");
        responseBody.setErrorCode(errorCode);
        responseBody.setErrorMsg(errorMsg);
        return responseBody;
    }

    public String getFinalUploadUrl() {
        return finalUploadUrl;
    }

    public void setFinalUploadUrl(String finalUploadUrl) {
        this.finalUploadUrl = finalUploadUrl;
    }

    /**
     * Success that carries the final upload address; key, url and content stay null.
     */
    public static ResponseBody success(String finalUploadUrl) {
        ResponseBody responseBody = new ResponseBody();
        responseBody.setStatus(OK);
        responseBody.setFinalUploadUrl(finalUploadUrl);
        return responseBody;
    }

    public static ResponseBody success() {
        ResponseBody responseBody = new ResponseBody();
        responseBody.setStatus(OK);
        return responseBody;
    }

    /**
     * True for both null and "" content (TextUtils.isEmpty), so callers can test this before
     * calling a parser that would otherwise fail on null.
     */
    public boolean theContentIsEmpty() {
        return TextUtils.isEmpty(content);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * The constant sits on the left of equals, so a null status gives false instead of throwing.
     */
    public boolean isOk() {
        return OK.equals(status);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Shared failure path for every content parser: stack trace, log event with the exception
     * message as "errormsg", and a toast telling the user that data parsing failed.
     */
    void showDataFormatError(Exception exception) {
        exception.printStackTrace();
        AppLogSender.setAccumulateLog("1202001", EventParams.create().put("errormsg", exception.getMessage()).build());
        DDToast.show("数据解析出错！");
    }

    /**
     * Hands the whole content text to JsonUtil2 to build one instance of clazz. Any exception,
     * fastjson's or another, takes the same error path and the method returns null.
     */
    public <T> T getContentAs(Class<T> clazz) {
        try {
            return JsonUtil2.parseObject(content, clazz);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (Exception e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return null;
    }

    /**
     * Builds an org.json object from content. Null content or text that is not a JSON object ends
     * in the error path and a null return.
     */
    public JSONObject getContentAsObject() {
        try {
            return new JSONObject(content);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (Exception e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return null;
    }

    /**
     * On failure it returns a new empty ArrayList rather than null, so callers can iterate over
     * the result without a null check.
     */
    public <T> List<T> getContentAsList(Class<T> clazz) {
        try {
            return JsonUtil2.parseArray(content, clazz);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (Exception e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return new ArrayList<>();
    }

    /**
     * Works in two steps: org.json reads the child under key as text, and JsonUtil2 then parses
     * that text. For example, content {"a":{"x":1}} with key "a" yields the text {"x":1}, which is
     * parsed into clazz. A missing key makes getString throw, which ends in the error path and
     * null.
     */
    public <T> T getContentChildAs(String key, Class<T> clazz) {
        try {
            JSONObject json = new JSONObject(content);
            String object = json.getString(key);
            return JsonUtil2.parseObject(object, clazz);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (Exception e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return null;
    }

    /**
     * Returns the child value as text; a nested object or number comes back as its JSON text. A
     * missing key or bad content shows the error and returns null.
     */
    public String getContentChildAsString(String key) {
        try {
            JSONObject json = new JSONObject(content);
            return json.getString(key);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (Exception e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return null;
    }

    /**
     * optString gives "" for a missing key instead of throwing. An empty child therefore skips
     * parsing and returns null without showing any error, while malformed content still takes the
     * error path.
     */
    public <T> List<T> getContentChildsAs(String key, Class<T> clazz) {
        try {
            JSONObject json = new JSONObject(content);
            String object = json.optString(key);
            if (!TextUtils.isEmpty(object)) {
                return JsonUtil2.parseArray(object, clazz);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (Exception e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return null;
    }

    /**
     * Same parse as getContentAsList, but on failure it returns null instead of an empty list.
     */
    public <T> List<T> getContentChildsAs(Class<T> clazz) {
        try {
            return JsonUtil2.parseArray(content, clazz);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (Exception e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return null;
    }

    public Object getCache() {
        return cache;
    }

    public void setCache(Object cache) {
        this.cache = cache;
    }
}
