package com.jd.aips.verify.idcard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.jd.aips.camera.config.size.Size;
import com.jd.aips.common.utils.FsGsonUtil;
import com.jd.aips.detect.idcard.bean.FrameInfo;
import com.jd.aips.detect.idcard.bean.IdCardResult;
import com.jd.aips.detect.idcard.bean.SdkConfig;
import com.jd.aips.verify.SdkVerifySession;
import com.jd.aips.verify.VerifyCallback;
import com.jd.aips.verify.entity.IdCard;
import com.jd.aips.verify.idcard.entity.DetectResult;
import com.jd.aips.verify.idcard.utils.IdCardImageUtils;
import com.jd.aips.verify.tracker.TrackerCallback;

import org.json.JSONObject;

/**
 * Stand-in for the ID-card SDK's session (not in the first commit): one run's state that its screens and detect
 * presenter share: the side being scanned (1 front, 2 back, 0 done), the retries left, the downgrade flag, the last
 * preview frame, each side's detect, OCR and check results, the card token and the result for the host (-1: none).
 */
public class IdCardVerifySession extends SdkVerifySession<IdCardVerifyConfig, IdCardVerifyParams, IdCardVerifyTracker> {

    private int cardType = 1;
    private int status;
    private int retries;
    private boolean downgraded;
    private byte[] frameData;
    private Size frameSize;
    private SdkConfig sdkConfig;
    private IdCardResult detectResult;
    private FrameInfo frameInfo;
    private DetectResult originalFrontData;
    private Bitmap frontImage;
    private Bitmap backImage;
    private JSONObject frontOcrResult;
    private JSONObject backOcrResult;
    private JSONObject frontVerifyResult;
    private JSONObject backVerifyResult;
    private String idCardToken;
    private String verifyId;

    public IdCardVerifySession(Context context, IdCardVerifyParams verifyParams, VerifyCallback callback, TrackerCallback trackerCallback) {
        super(context, verifyParams, callback, trackerCallback);
        verifyTracker = new IdCardVerifyTracker(context, trackerCallback);
        setResult(-1, null);
    }

    public synchronized int getCardType() {
        return cardType;
    }

    public synchronized void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public boolean isDowngraded() {
        return downgraded;
    }

    public void setDowngraded(boolean downgraded) {
        this.downgraded = downgraded;
    }

    /** A scan starts over from the front side, not downgraded, with nothing cached. */
    public synchronized void reset() {
        cardType = 1;
        downgraded = false;
        originalFrontData = null;
        resetDetectCaches();
    }

    public synchronized void resetDetectCaches() {
        frameData = null;
        frameSize = null;
        detectResult = null;
        frameInfo = null;
    }

    public synchronized void cacheFrameData(byte[] data, Size size, int rotation) {
        frameData = data;
        frameSize = size;
    }

    public synchronized byte[] getLastPreviewFrameData() {
        return frameData;
    }

    public synchronized Size getLastPreviewFrameSize() {
        return frameSize;
    }

    public void cacheSdkConfig(SdkConfig config) {
        sdkConfig = config;
    }

    public void cacheDetectResult(IdCardResult result) {
        detectResult = result;
    }

    public void cacheFrameInfo(FrameInfo info) {
        frameInfo = info;
    }

    public void cacheOriginalFrontData(DetectResult result) {
        originalFrontData = result;
    }

    public DetectResult getOriginalFrontData() {
        return originalFrontData;
    }

    public void resetOriginalFrontData() {
        originalFrontData = null;
    }

    public void cacheFrontDetectResult(Bitmap image, DetectResult result) {
        frontImage = image;
    }

    public void cacheBackDetectResult(Bitmap image, DetectResult result) {
        backImage = image;
    }

    public void cacheFrontOcrResult(JSONObject result) {
        frontOcrResult = result;
    }

    public void cacheBackOcrResult(JSONObject result) {
        backOcrResult = result;
    }

    public JSONObject getFrontOcrResult() {
        return frontOcrResult;
    }

    public JSONObject getBackOcrResult() {
        return backOcrResult;
    }

    public void cacheFrontVerifyResult(JSONObject result) {
        frontVerifyResult = result;
    }

    public void cacheBackVerifyResult(JSONObject result) {
        backVerifyResult = result;
    }

    public JSONObject getFrontVerifyResult() {
        return frontVerifyResult;
    }

    public JSONObject getBackVerifyResult() {
        return backVerifyResult;
    }

    public void cacheIdCardToken(String token) {
        idCardToken = token;
    }

    public String getIdCardToken() {
        return idCardToken;
    }

    public synchronized void setResult(int resultCode, String resultMessage, int status) {
        setResult(resultCode, resultMessage);
        this.status = status;
    }

    public synchronized void setResult(int resultCode, String resultMessage, String verifyId) {
        setResult(resultCode, resultMessage);
        this.verifyId = verifyId;
    }

    public synchronized int getStatus() {
        return status;
    }

    private int maxRetries() {
        int count = verifyParams.verifyConfig.verificationSdk.config.sdk_verification_retry_count;
        return count > 0 ? count : 3;
    }

    /** Uses up one retry; false once none is left. */
    public synchronized boolean validateRetry() {
        retries++;
        return retries <= maxRetries();
    }

    public synchronized boolean canRetry() {
        return retries <= maxRetries();
    }

    /** The host's result: the card token, verify id, the OCR bodies, the card as corrected, the side images as JPEG. */
    public Bundle buildResultData(IdCard card) {
        Bundle bundle = buildResultData();
        if (card != null) {
            bundle.putString("idCard", FsGsonUtil.toJson(card));
        }
        return bundle;
    }

    public Bundle buildResultData() {
        Bundle bundle = new Bundle();
        bundle.putString("idCardToken", idCardToken);
        bundle.putString("verifyId", verifyId);
        if (frontOcrResult != null) {
            bundle.putString("idcardFront", frontOcrResult.toString());
        }
        if (backOcrResult != null) {
            bundle.putString("idCardBack", backOcrResult.toString());
        }
        if (frontImage != null) {
            bundle.putByteArray("idcardFrontImage", IdCardImageUtils.convertToJpegData(frontImage));
        }
        if (backImage != null) {
            bundle.putByteArray("idcardBackImage", IdCardImageUtils.convertToJpegData(backImage));
        }
        return bundle;
    }

    /**
     * For the stand-in pages of this SDK (guide, complete, result: not in the first commit): they show nothing and
     * end the run with the result recorded so far, or as failed (1) when none was, then close.
     */
    public static void endRun(Activity activity, JSONObject data) {
        IdCardVerifyEngine engine = IdCardVerifyEngine.getInstance();
        IdCardVerifySession session = engine.getSession();
        if (session != null) {
            int code = session.getResultCode();
            engine.callbackFinishSDK(activity, code == -1 ? 1 : code, code == -1 ? "页面不可用" : session.getResultMessage(),
                    session.getIdCardToken(), session.getStatus(), data);
        }
        activity.finish();
    }
}
