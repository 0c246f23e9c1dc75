/*
 * Shows the ID card fields read by OCR so the user can confirm or edit them, sends the confirmed
 * fields to the server, and reports the outcome to the verification engine when the screen is
 * destroyed. onCreate takes the shared session from the engine singleton and fills the fields from
 * the session's front and back OCR JSON. The confirm button runs handleOcrUpload; for verify type
 * 3, a second comparison request follows in handleFaceContrast. Both requests set mCheckSuccess,
 * result, errorMessage and resultData, and onDestroy reads these to choose which engine callback
 * to make. mBackFlag suppresses that callback when the user leaves for the scanner or the result
 * page.
 */
package com.jd.aips.verify.idcard.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.jd.aips.common.network.httpclient.INetworkCallback;
import com.jd.aips.common.utils.ThreadUtils;
import com.jd.aips.verify.BaseActivity;
import com.jd.aips.verify.entity.IdCard;
import com.jd.aips.verify.entity.IdCardBack;
import com.jd.aips.verify.entity.IdCardFront;
import com.jd.aips.verify.idcard.IdCardVerifyConfig;
import com.jd.aips.verify.idcard.IdCardVerifyEngine;
import com.jd.aips.verify.idcard.IdCardVerifyParams;
import com.jd.aips.verify.idcard.IdCardVerifySession;
import com.jd.aips.verify.idcard.IdCardVerifyTracker;
import com.jd.aips.verify.idcard.R;
import com.jd.aips.verify.idcard.api.IdCardVerifyApi;
import com.jd.aips.verify.ui.PromptDialog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class IdConfirmPageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The handler is created in a field initializer, so it is bound to the looper of the thread
     * that constructs the activity, which is the main thread. onDestroy clears its queue first.
     */
    private final MainHandler mainHandler = new MainHandler(this);

    private EditText et_name;
    private EditText et_nation;
    private EditText et_address;
    private EditText et_idcard;
    private EditText et_organs;
    private EditText et_expiration;
    /**
     * These hold the OCR values captured in fillData. isModify compares the trimmed text in the
     * fields against them, and only these three fields count as edits.
     */
    private String mName;
    private String mAddr;
    private String mOrgans;

    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAIL = 0;

    /**
     * Both are taken from the session in onCreate. If either is null, the activity finishes at
     * once, and onDestroy then makes no engine callback.
     */
    private JSONObject frontOcrResult;
    private JSONObject backOcrResult;

    /**
     * Set by whichever server callback ran last. onDestroy turns true into code 0 and false into
     * code 1.
     */
    private boolean mCheckSuccess = false;

    /**
     * True when the activity leaves for the scanner or the result page. onDestroy then skips the
     * finish callback, because another screen continues the flow.
     */
    private boolean mBackFlag = false;

    /**
     * Only appended to in this class and never cleared. After a retry, it joins the texts of every
     * failed attempt in order.
     */
    private StringBuilder errorMessage = new StringBuilder();

    private boolean mInfoModify = false;

    public IdCardVerifySession session;
    public IdCardVerifyEngine engine;

    private String sex;
    /**
     * These codes let MainHandler re-run the show and hide methods on the main thread.
     */
    private static final int MSG_SHOW_LOADING = 100;
    private static final int MSG_HIDE_LOADING = 101;
    private static final int MSG_SHOW_WARNING = 110;
    private static final int MSG_HIDE_WARNING = 111;

    private View loadingView;
    private View warningView;
    public IdCardVerifyTracker verifyTracker;

    /**
     * Written from network callbacks that may run off the main thread. onBack ignores the back
     * action while it is true.
     */
    private volatile boolean loading = false;

    private volatile Dialog dialog;

    /**
     * Passed to the engine in onDestroy only on the failure path.
     */
    private int result = RESULT_FAIL;

    /**
     * confirm sets this to the raw OCR JSON. A successful comparison replaces it with the server's
     * data object, and onDestroy may add verify or edit entries to it.
     */
    private JSONObject resultData;

    public static void intentTo(Context context) {
        Intent intent = new Intent(context, IdConfirmPageActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // 不允许编辑时禁用输入框并置灰
    private void allowEditInfo() {
        // Only name, nation, address and authority are locked here. The ID number and expiry
        // fields are left as the layout defines them.
        if (!isAllowEdit()) {
            et_name.setEnabled(false);
            et_nation.setEnabled(false);
            et_address.setEnabled(false);
            et_organs.setEnabled(false);
            et_name.setTextColor(ContextCompat.getColor(this, R.color.idcard_disableTextColor));
            et_nation.setTextColor(ContextCompat.getColor(this, R.color.idcard_disableTextColor));
            et_address.setTextColor(ContextCompat.getColor(this, R.color.idcard_disableTextColor));
            et_organs.setTextColor(ContextCompat.getColor(this, R.color.idcard_disableTextColor));
        }
    }

    /**
     * Walks session, then params, then verifyConfig, then verificationSdk, then config. Any null
     * link returns false, so editing is off unless the config grants it.
     */
    private boolean isAllowEdit() {
        if (session != null) {
            IdCardVerifyParams params = session.verifyParams;
            if (params != null) {
                IdCardVerifyConfig config = params.verifyConfig;
                if (config != null) {
                    if (config.verificationSdk != null && config.verificationSdk.config != null) {
                        return config.verificationSdk.config.sdk_idcard_detection_confirm_edit_allowed;
                    }
                }
            }
        }
        return false;
    }

    private void confirm() {
        // Both OCR objects are wrapped under fixed keys. A failure in put is ignored, and confirm
        // continues with whatever was added.
        JSONObject ocrData = new JSONObject();
        try {
            ocrData.put("idcardFront", frontOcrResult);
            ocrData.put("idCardBack", backOcrResult);
        } catch (Exception e) {
            e.getMessage();
        }

        resultData = ocrData;
        // Every value is trimmed, so stray spaces added by the user neither count as an edit nor
        // reach the server.
        String idCard = et_idcard.getText().toString().trim();
        String name = et_name.getText().toString().trim();
        String idCardAddr = et_address.getText().toString().trim();
        String validDate = et_expiration.getText().toString().trim();
        String signAuth = et_organs.getText().toString().trim();
        String nation = et_nation.getText().toString().trim();
        // 是否编辑
        mInfoModify = isModify(name, signAuth, idCardAddr);
        // 请求接口之前
        verifyTracker.trackConfirmRequest(mInfoModify);
        // ocr上传接口
        handleOcrUpload(idCard, name, idCardAddr, validDate, nation, signAuth);
    }

    private boolean isModify(String name, String signAuth, String idCardAddr) {
        // TextUtils.equals treats two nulls as equal. If fillData never ran the front branch,
        // mName stays null. A trimmed "" then differs from null, so the info counts as modified
        // even with no edit.
        return !TextUtils.equals(name, mName) || !TextUtils.equals(mOrgans, signAuth) || !TextUtils.equals(idCardAddr, mAddr);
    }

    private void initView() {
        et_name = findViewById(R.id.et_name);
        et_nation = findViewById(R.id.et_nation);
        et_address = findViewById(R.id.et_address);
        et_idcard = findViewById(R.id.et_idcard);
        et_organs = findViewById(R.id.et_organs);
        et_expiration = findViewById(R.id.et_expiration);
        findViewById(R.id.back).setOnClickListener(this);
        ((Button) findViewById(R.id.ib_confirm)).setOnClickListener(this);
        ((Button) findViewById(R.id.ib_retry)).setOnClickListener(this);
        loadingView = findViewById(R.id.aips_idvf_loading);
        warningView = findViewById(R.id.aips_idvf_warning);
    }

    private void fillData() {
        String name = "";
        String addr = "";
        String idcard = "";
        String nation = "";
        String sex = "";
        String idcard_authority = "";
        String idcard_valid = "";

        // optJSONObject returns null for a missing key, so a response without data or
        // idCardOcrInfo leaves those fields empty.
        JSONObject frontOcrInfo = frontOcrResult.optJSONObject("data");
        if (frontOcrInfo != null) {
            JSONObject frontInfo = frontOcrInfo.optJSONObject("idCardOcrInfo");
            if (frontInfo != null) {
                // optString gives "" for a missing key. A card with no name therefore shows an
                // empty box and stores "" in mName.
                name = mName = frontInfo.optString("idCard_Name");
                et_name.setText(name);
                addr = mAddr = frontInfo.optString("idCard_Addr");
                et_address.setText(addr);
                idcard = frontInfo.optString("idCard_No");
                et_idcard.setText(idcard);
                nation = frontInfo.optString("idCard_Nation");
                et_nation.setText(nation);
                sex = frontInfo.optString("idCard_Sex");
                this.sex = sex;
            }
        }

        JSONObject backOcrInfo = backOcrResult.optJSONObject("data");
        if (backOcrInfo != null) {
            JSONObject backInfo = backOcrInfo.optJSONObject("idCardBackInfo");
            if (backInfo != null) {
                idcard_authority = mOrgans = backInfo.optString("issuingAuthority");
                et_organs.setText(idcard_authority);

                // The validity text is shown exactly as received. onDestroy later splits the raw
                // OCR value, not this field, on "_".
                idcard_valid = backInfo.optString("validDate");
                et_expiration.setText(idcard_valid);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ib_confirm == id) {
            confirm();
        } else if (R.id.back == id) {
            IdConfirmPageActivity.this.onBack();
        } else if (R.id.ib_retry == id) {
            // The flag is set before finish, so onDestroy does not report a result while the
            // scanner takes over.
            mBackFlag = true;
            IDCardScannerActivity.intentTo(this);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        IdConfirmPageActivity.this.onBack();
    }

    private void onBack() {
        // Back is ignored during a request so that the pending callbacks never act on a flow the
        // user has already left.
        if (loading) {
            return;
        }
        // Setting the flag before finish keeps onDestroy from reporting a failure for what is only
        // a return to scanning.
        mBackFlag = true;
        finish();
        IDCardScannerActivity.intentTo(this);
    }

    private void handleOcrUpload(String idCard, String name, String idCardAddr, String validDate, String nation, String signAuth) {
        // The loading state also sets loading, which blocks back navigation until a callback hides
        // it.
        showLoadingView();
        try {
            IdCardVerifyApi.requestUpload(getApplicationContext(), session, name, idCard, nation, sex, idCardAddr, validDate, signAuth, new INetworkCallback() {
                @Override
                public void networkError(int requestCode, int errorCode, String errorMsg) {
                    // Callbacks that arrive after finish do nothing, so they neither touch views
                    // nor change the result fields.
                    if (isFinishing()) {
                        return;
                    }
                    // Network failures are tracked with the fixed code 10002 and an empty
                    // verifyId.
                    verifyTracker.trackConfirmFailed(10002, "", mInfoModify);
                    hideLoadingView();
                    errorMessage.append("网络错误：").append(errorMsg);
                    showWarningView();
                }

                @Override
                public void networkResponse(int requestCode, Object rspObj) {
                    if (isFinishing()) {
                        return;
                    }
                    hideLoadingView();
                    int code;
                    String msg;
                    String showMessage = null;
                    String verifyId = null;
                    try {
                        //将返回的response转成json
                        JSONObject response = new JSONObject((String) rspObj);
                        // A response without a code defaults to -1, which counts as a failure. If
                        // the JSON constructor throws, mCheckSuccess keeps its earlier value and
                        // only the warning is shown.
                        code = response.optInt("code", -1);
                        msg = response.optString("msg", "");
                        mCheckSuccess = code == 0;
                        final JSONObject rspData = response.optJSONObject("data");
                        if (rspData != null) {
                            verifyId = rspData.optString("verifyId", "");
                            showMessage = rspData.optString("showMessage", "");
                        }
                    } catch (Exception e) {
                        showWarningView();
                        return;
                    }
                    if (mCheckSuccess) {
                        verifyTracker.trackConfirmSuccess(verifyId, mInfoModify);
                        // Verify type 3 goes on to the comparison request. Any other type finishes
                        // here, and onDestroy reports the success.
                        if (session.verifyParams.getVerifyType() == 3) {
                            handleFaceContrast();
                        } else {
                            result = RESULT_SUCCESS;
                            finish();
                        }
                    } else {
                        result = RESULT_FAIL;
                        errorMessage.append(msg);
                        verifyTracker.trackConfirmFailed(code, verifyId, mInfoModify);
                        // Code 1160 shows a dialog whose confirm button finishes the activity. Any
                        // other failure offers a retry while session.validateRetry() returns true;
                        // otherwise the activity finishes with the failure recorded.
                        if (1160 == code) {
                            //需要弹框提示
                            showFinishDlg(TextUtils.isEmpty(showMessage) ? "校验失败，请返回上层重试" : showMessage);
                        } else {
                            if (session.validateRetry()) {
                                showRetryDialog(TextUtils.isEmpty(showMessage) ? "身份信息验证失败，请确保本人操作" : showMessage);
                            } else {
                                errorMessage.append("没有重试次数");
                                finish();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // A synchronous exception from requestUpload only hides the loader, and no warning is
            // shown.
            hideLoadingView();
        }
    }

    /**
     * ocr 结果人脸对比
     */
    private void handleFaceContrast() {
        // Sends the current text in the fields, including any edits, for comparison. The loader
        // stays up until a callback hides it.
        showLoadingView();
        String idCardNo = et_idcard.getText().toString().trim();
        String name = et_name.getText().toString().trim();

        try {
            IdCardVerifyApi.requestCompareCardInfo(this, session, name, idCardNo, new INetworkCallback() {
                @Override
                public void networkError(int requestCode, int errorCode, String errorMsg) {
                    if (isFinishing()) {
                        return;
                    }

                    hideLoadingView();
                    verifyTracker.trackCompareFailed(10002, "");
                    errorMessage.append("网络错误：").append(errorMsg);
                    showWarningView();
                }

                @Override
                public void networkResponse(int requestCode, Object rspObj) {
                    if (isFinishing()) {
                        return;
                    }

                    hideLoadingView();
                    // Reset so that every path that does not reach a code 0 data block is reported
                    // as a failure. resCode keeps 10003 for a missing data object or a parse
                    // error.
                    mCheckSuccess = false;
                    JSONObject response;
                    String verifyId = null;
                    int resCode = 10003;

                    try {
                        response = new JSONObject((String) rspObj);
                        // optInt without a default returns 0 when code is absent, and 0 takes the
                        // success message branch.
                        int code = response.optInt("code");
                        String resMsg;

                        if (code == 0) {
                            resMsg = getString(R.string.message_success);
                        } else {
                            resMsg = response.optString("msg");
                        }
                        final JSONObject rspData = response.optJSONObject("data");
                        if (rspData != null) {
                            verifyId = rspData.optString("verifyId", "");
                            String promptMsg = rspData.optString("promptMsg", "");
                            // The session records the outcome before branching, so the result page
                            // and the engine callback both see it.
                            session.setResult(code, resMsg, verifyId);
                            mCheckSuccess = (code == 0);
                            // The result page gets the raw data object and carries the flow on.
                            // The flag keeps onDestroy from reporting a second time.
                            if (session.verifyParams.isShowResultPage()) {
                                mBackFlag = true;
                                IDResultPageActivity.intentTo(IdConfirmPageActivity.this, rspData.toString());
                                finish();
                            } else {
                                if (mCheckSuccess) {
                                    resultData = rspData;
                                    result = RESULT_SUCCESS;
                                    finish();
                                } else {
                                    result = RESULT_FAIL;
                                    errorMessage.append(resMsg);
                                    if (1160 == code) {
                                        //需要弹框提示
                                        showFinishDlg(TextUtils.isEmpty(promptMsg) ? "校验失败，请返回上层重试" : promptMsg);
                                    } else {
                                        if (session.validateRetry()) {
                                            showRetryDialog(TextUtils.isEmpty(promptMsg) ? "身份信息验证失败，请确保本人操作" : promptMsg);
                                        } else {
                                            finish();
                                        }
                                    }
                                }
                            }
                            // Set after the branches, so the tracker reports the server's own code
                            // rather than 10003.
                            resCode = code;
                        } else {
                            // With no data object, the session result is not set, and the tracker
                            // records code 10003.
                            showWarningView();
                        }
                    } catch (Exception e) {
                        errorMessage.append("网络错误：").append(e.getMessage());
                        showWarningView();
                    }
                    // Tracking runs once for every response path, including a parse failure, where
                    // mCheckSuccess stays false from the reset above.
                    if (mCheckSuccess) {
                        verifyTracker.trackCompareSuccess(verifyId);
                    } else {
                        verifyTracker.trackCompareFailed(resCode, verifyId);
                    }
                }
            });
        } catch (JSONException e) {
            // Only a JSONException thrown while making the request is caught here, and it only
            // hides the loader.
            hideLoadingView();
        }
    }

    private void cleanDialog() {
        // The shown dialog is dismissed before a new one is assigned, so at most one prompt from
        // this screen is visible.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showFinishDlg(String msg) {
        cleanDialog();
        // Confirming finishes the activity. mBackFlag is still false, so onDestroy reports the
        // failure.
        dialog = new PromptDialog(this, msg, new PromptDialog.PromptDelegate() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        dialog.show();
    }

    private void showRetryDialog(String msg) {
        cleanDialog();
        // Confirming only tracks the retry. The user stays on this page with the fields intact and
        // can press confirm again.
        dialog = new PromptDialog(this, msg, new PromptDialog.PromptDelegate() {
            @Override
            public void onConfirm() {
                verifyTracker.trackRetry();
            }
        });
        dialog.show();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = IdCardVerifyEngine.getInstance();
        session = engine.getSession();
        // A missing session or missing params is reported to the engine with code 5 before the
        // activity closes.
        if (session == null || session.verifyParams == null) {
            engine.callbackFinishSDK(5, "参数不合法：参数为空！");
            finish();
            return;
        }
        verifyTracker = session.verifyTracker;

        frontOcrResult = session.getFrontOcrResult();
        backOcrResult = session.getBackOcrResult();

        if (frontOcrResult == null || backOcrResult == null) {
            finish();
            return;
        }
        // 禁止截屏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_confirm_page);
        mBackFlag = false;

        // The views must be bound before fillData writes to them, and allowEditInfo runs last so
        // that it locks fields that already hold text.
        initView();
        fillData();
        allowEditInfo();

        loading = false;
    }

    @Override
    public void onDestroy() {
        // Removing pending messages first stops a delayed warning hide from running after
        // teardown. The weak reference also makes such a message do nothing once the activity is
        // gone.
        mainHandler.removeCallbacksAndMessages(null);
        if (session == null) {
            super.onDestroy();
            return;
        }
        if (session.verifyParams == null) {
            super.onDestroy();
            return;
        }
        // A callback is sent only when OCR data was present and the user did not leave for another
        // screen.
        if (frontOcrResult != null && backOcrResult != null && !mBackFlag) {
            // 成功为 0，失败为 1
            int code = mCheckSuccess ? 0 : 1;
            String message = mCheckSuccess ? getString(R.string.message_success) : errorMessage.toString();
            String token = session.getIdCardToken();

            if (mCheckSuccess) {
                // ------------分场景start-------------
                IdCardVerifyParams params = session.verifyParams;
                IdCardVerifyConfig config = params.verifyConfig;
                // Scenes 2, 3 and 4 get a typed IdCard built from the current field text. The
                // other scenes get a JSON object.
                int sceneConfig = config.verificationSdk.config.scene_config;
                // 场景 2、3、4 回调证件实体数据
                if (sceneConfig == 2 || sceneConfig == 3 || sceneConfig == 4) {
                    // result data
                    IdCard card = new IdCard();

                    // idcard front
                    IdCardFront front = new IdCardFront();
                    front.idnum = et_idcard.getText().toString();
                    front.name = et_name.getText().toString();
                    front.nation = et_nation.getText().toString();
                    front.address = et_address.getText().toString();
                    front.sex = sex;
                    card.idCardFront = front;

                    // idcard back
                    IdCardBack back = new IdCardBack();
                    back.signingOrganization = et_organs.getText().toString();
                    JSONObject backOcrInfo = backOcrResult.optJSONObject("data");
                    if (backOcrInfo != null) {
                        JSONObject backInfo = backOcrInfo.optJSONObject("idCardBackInfo");
                        if (backInfo != null) {
                            String idcard_valid = backInfo.optString("validDate");
                            if (!TextUtils.isEmpty(idcard_valid)) {
                                // For example, "20200101_20300101" gives a begin time of 20200101
                                // and an end time of 20300101. A value without exactly one "_"
                                // leaves both times unset.
                                String[] idcardValidArr = idcard_valid.split("_");
                                if (idcardValidArr.length == 2) {
                                    back.beginTime = idcardValidArr[0];
                                    back.endTime = idcardValidArr[1];
                                }
                            }
                        }
                    }
                    card.idCardBack = back;

                    Bundle data = session.buildResultData(card);
                    engine.callbackFinishSDK(code, message, token, data);
                } else {
                    if (resultData == null) {
                        resultData = new JSONObject();
                    }
                    int verifyType = session.verifyParams.getVerifyType();
                    try {
                        // Type 1 puts the session's per-side verify results under the same keys
                        // that confirm used, so they replace the OCR objects. Other types add the
                        // edited field values instead.
                        if (verifyType == 1) {
                            JSONObject verifyResult;
                            // 校验结果
                            verifyResult = session.getFrontVerifyResult();
                            resultData.put("idcardFront", verifyResult);
                            verifyResult = session.getBackVerifyResult();
                            resultData.put("idCardBack", verifyResult);
                        } else {
                            JSONObject editCardInfo = new JSONObject();
                            editCardInfo.put("idCard_Addr", et_address.getText().toString());
                            editCardInfo.put("idCard_Name", et_name.getText().toString());
                            editCardInfo.put("idCard_No", et_idcard.getText().toString());
                            editCardInfo.put("issuingAuthority", et_organs.getText().toString());
                            editCardInfo.put("validDate", et_expiration.getText().toString());
                            editCardInfo.put("idCard_Nation", et_nation.getText().toString());
                            resultData.put("editCardInfo", editCardInfo);
                        }
                    } catch (Exception ignore) {
                    }
                    engine.callbackFinishSDK(this, code, message, token, session.getStatus(), resultData);
                }
                // -------------分场景end-------------
            } else {
                // The failure path passes result, which is RESULT_FAIL unless a later success set
                // it, together with null data.
                engine.callbackFinishSDK(this, code, message, token, result, null);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // verifyTracker is null when onCreate returned early, and the configuration can still
        // change before the activity is gone.
        if (verifyTracker != null) {
            verifyTracker.trackConfigurationChanged();
        }
    }

    public void showWarningView() {
        // On the main thread, the warning shows at once and hides itself after 2000 ms. From
        // another thread, a message re-runs this method on the main thread, which then takes the
        // direct branch.
        if (ThreadUtils.isMainThread()) {
            warningView.setVisibility(View.VISIBLE);
            mainHandler.sendMessageDelayed(mainHandler.obtainMessage(MSG_HIDE_WARNING), 2000);
        } else {
            mainHandler.sendMessage(mainHandler.obtainMessage(MSG_SHOW_WARNING));
        }
    }

    public void hideWarningView() {
        if (ThreadUtils.isMainThread()) {
            warningView.setVisibility(View.GONE);
        } else {
            mainHandler.sendMessage(mainHandler.obtainMessage(MSG_HIDE_WARNING));
        }
    }

    public void showLoadingView() {
        // The flag is set before any posting, so onBack is blocked at once even when the view
        // change is deferred.
        loading = true;
        if (ThreadUtils.isMainThread()) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            mainHandler.sendMessage(mainHandler.obtainMessage(MSG_SHOW_LOADING));
        }
    }

    public void hideLoadingView() {
        // The flag is cleared at once, even when the view update is posted to run later.
        loading = false;
        if (ThreadUtils.isMainThread()) {
            loadingView.setVisibility(View.GONE);
        } else {
            mainHandler.sendMessage(mainHandler.obtainMessage(MSG_HIDE_LOADING));
        }
    }

    public static final class MainHandler extends Handler {

        /**
         * A weak reference lets a queued message outlive the activity without keeping it in
         * memory.
         */
        public WeakReference<IdConfirmPageActivity> idConfirmPageActivityWeakReference;

        public MainHandler(IdConfirmPageActivity idConfirmPageActivity) {
            this.idConfirmPageActivityWeakReference = new WeakReference<>(idConfirmPageActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            IdConfirmPageActivity idConfirmPageActivity = idConfirmPageActivityWeakReference.get();
            // A message that arrives after the activity has been collected is dropped.
            if (idConfirmPageActivity == null) {
                return;
            }

            // Each case calls the public method again from the main thread, so it updates the view
            // directly instead of posting another message.
            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    idConfirmPageActivity.showLoadingView();
                    break;
                case MSG_HIDE_LOADING:
                    idConfirmPageActivity.hideLoadingView();
                    break;
                case MSG_SHOW_WARNING:
                    idConfirmPageActivity.showWarningView();
                    break;
                case MSG_HIDE_WARNING:
                    idConfirmPageActivity.hideWarningView();
                    break;
            }
        }
    }
}
