/*
 * Wraps one server reply: a status string, error code and message, a raw JSON content string, an
 * optional error dialog and assorted extra fields. Static factories build simple success or
 * failure replies, and isOk() compares the status with "ok". The getContent* helpers parse the
 * content string into JSONObject, typed objects or lists through org.json and JsonUtil2. On any
 * parse failure they call showDataFormatError, which logs the error, records it and shows a toast,
 * and then they return null, or an empty list in one case. creatErrorDialog shows the reply's
 * error dialog, or falls back to a toast of errorMsg.
 */
package com.velvafen.basic.module.pojo.network;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.pelbeza.commons.view.DDToast;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

import java.util.ArrayList;
import java.util.List;

import app.dialog.callback2.BaseDialogHelper;
import app.keepalive.state.BaseTaskCardPresenter;
import app.util3.EventParams;
import app.util3.JsonUtil2;

import org.json.JSONObject;

public class ResponseBody {

    /**
     * Shared by the success factories and isOk(), so a status counts as success only when it
     * equals this exact lower-case string.
     */
    private static final String OK = "ok";

    private String status;
    private String url;
    private String key;
    private String errorCode;
    private String errorMsg;
    private String data;
    private int code;

    private String finalUploadUrl;
    private String content;
    /**
     * 缓存数据
     */
    private Object cache;
    private String message;
    private String sdCode;
    /** the server's error dialog (errorDialog in the reply), as ApiResponse carries it */
    private ApiResponse.ErrorDialog errorDialog;

    /**
     * Failure factories set status to "fail", which isOk() rejects; the other fields stay at their
     * defaults (null, or 0 for code).
     */
    public static ResponseBody failed(String errorMsg) {
        ResponseBody responseBody = new ResponseBody();
        responseBody.status = "fail";
        responseBody.errorMsg = errorMsg;
        return responseBody;
    }

    public static ResponseBody failedCode(String errorCode) {
        ResponseBody responseBody = new ResponseBody();
        responseBody.status = "fail";
        responseBody.errorCode = errorCode;
        return responseBody;
    }

    public static ResponseBody success() {
        ResponseBody responseBody = new ResponseBody();
        responseBody.status = OK;
        return responseBody;
    }

    public static ResponseBody failed(String errorCode, String errorMsg) {
        ResponseBody responseBody = new ResponseBody();
        responseBody.status = "fail";
        responseBody.errorCode = errorCode;
        responseBody.errorMsg = errorMsg;
        return responseBody;
    }

    /**
     * Success reply that also carries the address an upload ended at, read back through
     * getFinalUploadUrl().
     */
    public static ResponseBody success(String finalUploadUrl) {
        ResponseBody responseBody = new ResponseBody();
        responseBody.status = OK;
        responseBody.finalUploadUrl = finalUploadUrl;
        return responseBody;
    }

    public boolean isOk() {
        return OK.equals(status);
    }

    public boolean theContentIsEmpty() {
        return TextUtils.isEmpty(content);
    }

    /**
     * Parses content as a JSON object and reads the named member as an array of type. optString
     * yields "" for a missing key, so a missing or empty member returns null without the error
     * toast. Malformed content takes a catch branch, shows the error and also returns null.
     */
    public <T> List<T> getContentChildsAs(String key, Class<T> type) {
        JSONObject object;
        try {
            object = new JSONObject(content);
            String string = object.optString(key);
            if (!TextUtils.isEmpty(string)) {
                return JsonUtil2.parseArray(string, type);
            } else {
                return null;
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (Exception e) {
            e.printStackTrace();
            showDataFormatError(e);
        }

        return null;
    }

    /**
     * Same as getContentAsList(type), except that a failure returns null instead of an empty list.
     */
    public <T> List<T> getContentChildsAs(Class<T> type) {
        try {
            return JsonUtil2.parseArray(content, type);
        } catch (JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (Exception e) {
            e.printStackTrace();
            showDataFormatError(e);
        }

        return null;
    }

    /**
     * Unlike the list variant, getString throws when the key is missing, so a missing member goes
     * through showDataFormatError and returns null. For example, content {"a":{}} with key "b"
     * shows the toast.
     */
    public <T> T getContentChildAs(String key, Class<T> type) {
        JSONObject object;
        try {
            object = new JSONObject(content);
            String string = object.getString(key);
            return JsonUtil2.parseObject(string, type);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (Exception e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return null;
    }

    /**
     * Returns the member's string form. A missing key or content that is not a JSON object shows
     * the error toast and returns null.
     */
    public String getContentChildAsString(String key) {
        JSONObject object;
        try {
            object = new JSONObject(content);
            return object.getString(key);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (Exception e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return null;
    }

    /**
     * Parses the whole content string as one object of type; null after an error toast on failure.
     */
    public <T> T getContentAs(Class<T> type) {
        try {
            return JsonUtil2.parseObject(content, type);
        } catch (JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (Exception e) {
            e.printStackTrace();
            showDataFormatError(e);
        }

        return null;
    }

    /**
     * The empty-list fallback lets callers iterate the result without a null check, though the
     * error toast still appears.
     */
    public <T> List<T> getContentAsList(Class<T> type) {
        try {
            return JsonUtil2.parseArray(content, type);
        } catch (JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (Exception e) {
            e.printStackTrace();
            showDataFormatError(e);
        }

        return new ArrayList<>();
    }

    public JSONObject getContentAsObject() {
        try {
            return new JSONObject(content);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (JSONException e) {
            e.printStackTrace();
            showDataFormatError(e);
        } catch (Exception e) {
            e.printStackTrace();
            showDataFormatError(e);
        }
        return null;
    }

    /**
     * Every content parser routes its failures here: the stack trace is printed, the error is
     * recorded, an accumulated log event carries the exception message, and a "data parse error"
     * toast is shown.
     */
    public void showDataFormatError(Exception e) {
        e.printStackTrace();
        BaseTaskCardPresenter.recordError(1);
        AppLogSender.setAccumulateLog("1202001", EventParams.create()
                .put("errormsg", e.getMessage())
                .getParams());
        DDToast.s("数据解析出错！");
    }

    /** Hands on the page that the error dialog's link button names. */
    public interface OnErrorDialogClickListenr {
        void onDialogClick(String url);
    }

    /**
     * The server's error dialog: its text, a cancel button and its link button, which hands the
     * link to the listener. A reply without one shows its error message.
     */
    public void creatErrorDialog(Activity activity, final OnErrorDialogClickListenr listener) {
        final ApiResponse.ErrorDialog dialog = errorDialog;
        if (dialog == null) {
            DDToast.s(errorMsg);
            return;
        }
        new MultiDialogView("creatErrorDialog", null, dialog.getErrorText(), activity.getString(R.string.cancel),
                null, new String[]{dialog.getErrorButton()}, activity, MultiDialogView.Style.Alert, 3, new BaseDialogHelper() {
            @Override
            public void onDialogItemClick(Object tag, int which) {
                // The item array holds only the error button, so index 0 is that button, and the
                // listener then receives the dialog's error URL.
                if (which == 0) {
                    listener.onDialogClick(dialog.getErrorUrl());
                }
            }
        }).setTouchOutsideCancel(true).show();
    }

    public ApiResponse.ErrorDialog getErrorDialog() {
        return errorDialog;
    }

    public void setErrorDialog(ApiResponse.ErrorDialog errorDialog) {
        this.errorDialog = errorDialog;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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

    public String getFinalUploadUrl() {
        return finalUploadUrl;
    }

    public void setFinalUploadUrl(String finalUploadUrl) {
        this.finalUploadUrl = finalUploadUrl;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getCache() {
        return cache;
    }

    public void setCache(Object cache) {
        this.cache = cache;
    }

    public String getSdCode() {
        return sdCode;
    }

    public void setSdCode(String sdCode) {
        this.sdCode = sdCode;
    }
}
