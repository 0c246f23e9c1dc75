package com.jd.aips.verify.idcard;

import android.content.Context;
import android.os.Bundle;

import com.jd.aips.camera.config.creator.CameraManagerCreator;
import com.jd.aips.verify.idcard.entity.RecognizeEntity;
import com.jd.aips.verify.idcard.entity.VerifyEntity;
import com.jd.aips.verify.tracker.BaseVerifyTracker;
import com.jd.aips.verify.tracker.TrackerCallback;

/**
 * Stand-in for the ID-card SDK's tracker (not in the first commit): each step of a scan goes, by the event names of
 * VerifyTracker, to the host's TrackerCallback.
 */
public class IdCardVerifyTracker extends BaseVerifyTracker {

    public IdCardVerifyTracker(Context context, TrackerCallback trackerCallback) {
        super(context, trackerCallback);
    }

    private void track(String event, String key, Object value) {
        Bundle params = new Bundle();
        params.putString(key, String.valueOf(value));
        track(event, params);
    }

    private void track(String event, int code, String verifyId) {
        Bundle params = new Bundle();
        params.putString(KEY_CODE, String.valueOf(code));
        params.putString(KEY_SERVER_VERIFY_ID, verifyId);
        track(event, params);
    }

    public void trackLoadSoFail() {
        track(EVENT_LOAD_SO_FAIL, null);
    }

    public void trackLoadModelSuccess(String path) {
        track(EVENT_LOAD_MODEL_SUCCESS, KEY_MODEL_PATH, path);
    }

    public void trackLoadModelFail() {
        track(EVENT_LOAD_MODEL_FAIL, null);
    }

    public void trackCameraCreate(CameraManagerCreator creator) {
        track(EVENT_CAMERA_CREATE, KEY_CAMERA_API, creator == null ? null : creator.getClass().getSimpleName());
    }

    public void trackCameraOpen(int facing, String cameraId) {
        Bundle params = new Bundle();
        params.putString(KEY_CAMERA_FACE, String.valueOf(facing));
        params.putString(KEY_CAMERA_ID, cameraId);
        track(EVENT_CAMERA_OPEN, params);
    }

    public void trackCameraClose() {
        track(EVENT_CAMERA_CLOSE, null);
    }

    public void trackCameraFail(Throwable error) {
        track(EVENT_CAMERA_FAIL, KEY_EXCEPTION_MSG, error);
    }

    public void trackCameraPreviewSizeChanged(int width, int height) {
        track(EVENT_CAMERA_PREVIEW_SIZE_CHANGED, KEY_SIZE, width + "x" + height);
    }

    public void trackCameraStartPreview(int width, int height) {
        track(EVENT_CAMERA_START_PREVIEW, KEY_SIZE, width + "x" + height);
    }

    public void trackCameraStopPreview() {
        track(EVENT_CAMERA_STOP_PREVIEW, null);
    }

    public void trackDetectSuccess(String step) {
        track(EVENT_PASS, STEP, step);
    }

    public void trackDetectTimeout() {
        track(EVENT_TIMEOUT, null);
    }

    public void trackDowngrade() {
        track("downgrade", null);
    }

    public void trackRetry() {
        track(EVENT_TRY_AGAIN, null);
    }

    public void trackFailed() {
        track(EVENT_REJECT, null);
    }

    public void trackRecognizeSuccess(RecognizeEntity entity) {
        track("recognize_success", entity.serverCode, entity.serverVerifyId);
    }

    public void trackRecognizeFail(RecognizeEntity entity) {
        track("recognize_fail", entity.serverCode, entity.serverVerifyId);
    }

    public void trackVerifySuccess(VerifyEntity entity) {
        track("verify_success", entity.serverCode, entity.serverVerifyId);
    }

    public void trackVerifyFail(VerifyEntity entity) {
        track("verify_fail", entity.serverCode, entity.serverVerifyId);
    }

    public void trackConfirmRequest(boolean modified) {
        track("confirm_request", "modified", modified);
    }

    public void trackConfirmSuccess(String verifyId, boolean modified) {
        track("confirm_success", KEY_SERVER_VERIFY_ID, verifyId);
    }

    public void trackConfirmFailed(int code, String verifyId, boolean modified) {
        track("confirm_fail", code, verifyId);
    }

    public void trackCompareSuccess(String verifyId) {
        track("compare_success", KEY_SERVER_VERIFY_ID, verifyId);
    }

    public void trackCompareFailed(int code, String verifyId) {
        track("compare_fail", code, verifyId);
    }
}
