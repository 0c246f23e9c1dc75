/*
 * Runs ID-card capture and verification as a state machine held in one AtomicInteger. Camera
 * frames are signalled through toDetect to a detect HandlerThread, which runs the shared
 * IdCardDetector; its callbacks move the state from ORIGINAL through INITIAL, PREPARED, DETECTING
 * and DETECTED to PROCESSING, or out to FAILED, TIMEOUT or PAUSE. A detected frame is made into a
 * bitmap, saved, JPEG-encoded and passed to IdCardVerifyApi for verification and recognition, with
 * each outcome written to the session and pushed to the DetectView. A second work thread uploads
 * throttled thumbnail records. Detection starts only after both detector init and configDetector
 * have happened, in either order.
 */
package com.jd.aips.verify.idcard.detect;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jd.aips.camera.config.size.Size;
import com.jd.aips.common.utils.ThreadUtils;
import com.jd.aips.detect.idcard.IdCardDetector;
import com.jd.aips.detect.idcard.bean.FrameInfo;
import com.jd.aips.detect.idcard.bean.IdCardResult;
import com.jd.aips.detect.idcard.bean.OcrConfig;
import com.jd.aips.detect.idcard.bean.SdkConfig;
import com.jd.aips.verify.config.VerificationSdk;
import com.jd.aips.verify.idcard.IdCardVerifySession;
import com.jd.aips.verify.idcard.IdCardVerifyTracker;
import com.jd.aips.verify.idcard.R;
import com.jd.aips.verify.idcard.api.IdCardVerifyApi;
import com.jd.aips.verify.idcard.api.UploadVerifyRecordApi;
import com.jd.aips.verify.idcard.entity.DetectResult;
import com.jd.aips.verify.idcard.entity.RecognizeEntity;
import com.jd.aips.verify.idcard.entity.VerifyEntity;
import com.jd.aips.verify.idcard.utils.IdCardImageUtils;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registers itself as the detector callback in the constructor; the callback is cleared only when
 * DETECT_MSG_RELEASE is handled on the detect thread.
 */
public class DetectPresenter implements IdCardDetector.DetectCallback {

    public static final String DETECT_THREAD_NAME = "aips.verify.idcard.detect";
    public static final String WORK_THREAD_NAME = "aips.verify.idcard.work";

    /**
     * Message codes handled by DetectHandlerCallback on the detect thread.
     */
    public static final int DETECT_MSG_INITIAL_DETECTOR = 100;
    public static final int DETECT_MSG_START_DETECT = 200;
    public static final int DETECT_MSG_DETECT_FRAME = 300;
    public static final int DETECT_MSG_RELEASE = 90;

    /**
     * isProcessing treats values from 4 up to but not including 10 as processing, so PAUSE,
     * TIMEOUT, FAILED and INITIAL_FAILED sit above COMPLETED and count neither as active nor as
     * processing; onPause pauses only states below 10.
     */
    public static final int VERIFY_STATE_ORIGINAL = 0;
    public static final int VERIFY_STATE_INITIAL = 1;
    public static final int VERIFY_STATE_PREPARED = 2;
    public static final int VERIFY_STATE_DETECTING = 3;
    public static final int VERIFY_STATE_DETECTED = 4;
    public static final int VERIFY_STATE_PROCESSING = 5;
    public static final int VERIFY_STATE_COMPLETED = 10;
    public static final int VERIFY_STATE_PAUSE = 99;
    public static final int VERIFY_STATE_TIMEOUT = 98;
    public static final int VERIFY_STATE_FAILED = 91;
    public static final int VERIFY_STATE_INITIAL_FAILED = 90;

    /**
     * Handled only by WorkHandlerCallback, so sharing the value 100 with
     * DETECT_MSG_INITIAL_DETECTOR causes no clash.
     */
    public static final int WORK_MSG_REPORT = 100;

    public static final int MSG_DETECT = 30;
    public static final int MSG_START = 20;
    public static final int MSG_START_HACK = 21;
    public static final int MSG_DETECT_HACK = 40;

    private final Context context;
    private final IdCardVerifySession session;

    private final DetectView detectView;
    private final IdCardDetector detector = IdCardDetector.getInstance();

    /**
     * Written by configDetector and cleared by onPause, read on the detect thread in
     * doStartDetect; null blocks any start of detection.
     */
    private volatile SdkConfig sdkConfig = null;
    public volatile Handler workHandler = null;
    public volatile Handler detectHandler;
    /**
     * True only during the second, anti-hack pass; it picks detectHack over detect and decides
     * which frame info is cached.
     */
    private volatile boolean antiHacking = false;
    /**
     * Taken from enableFlash once; when true, card type 1 must pass two detection rounds before
     * processing.
     */
    private boolean antiHackEnable = false;

    private boolean reportEnable = false;
    /**
     * Milliseconds between thumbnail reports, read in toDetect.
     */
    private long reportInterval = 1000L;
    /**
     * Incremented on the work thread before each upload and passed with it; resetReport zeroes it
     * at each detection start.
     */
    private volatile int reportCount = 0;
    private volatile long lastReportTime = -1;

    /**
     * Debounces failure prompts: the count grows only while the same prompt state repeats.
     */
    private int promptFailureCount = 0;
    private int promptFailureState;

    /**
     * Wall-clock milliseconds set by doStartDetect; -1 means not yet started.
     */
    private long startDetectTime = -1;
    private long downgradeCheckTime = -1;

    private AtomicInteger verifyState = new AtomicInteger(VERIFY_STATE_ORIGINAL);
    private final IdCardVerifyTracker verifyTracker;

    public DetectPresenter(Context context, DetectView detectView, IdCardVerifySession session) {
        this.context = context;
        this.detectView = detectView;
        this.session = session;
        this.verifyTracker = session.verifyTracker;
        detector.setDetectCallback(this);
        // Clears the session before the report and anti-hack settings are read from it.
        session.reset();

        // 如果获取到验证配置被关闭，则不上报
        VerificationSdk.Config config = session.verifyParams.verifyConfig.verificationSdk.config;
        reportEnable = config.sdk_idcard_report_enable;
        if (reportEnable) {
            // The config value is in seconds; for example 3 gives 3000 ms, while zero or a
            // negative value falls back to 1000 ms.
            reportInterval = config.sdk_idcard_report_thumbnail_interval * 1000L;
            if (reportInterval <= 0L) {
                reportInterval = 1 * 1000L;
            }
        }

        antiHackEnable = session.verifyParams.enableFlash;
        startDetectHandler();
        startWorkHandler();
        verifyTracker.trackEnter();

        // Back to ORIGINAL just before queuing init, so the handler's compareAndSet from ORIGINAL
        // succeeds.
        verifyState = new AtomicInteger(VERIFY_STATE_ORIGINAL);
        detectHandler.sendEmptyMessage(DETECT_MSG_INITIAL_DETECTOR);
    }

    /**
     * Used by onResume when the state is FAILED; the state stays FAILED here, and only
     * restartDetect moves it back to PREPARED.
     */
    private void attemptRetry() {
        session.reset();
        detectHandler.removeCallbacksAndMessages(null);
        detectView.onAttemptRetry();
    }

    /**
     * Runs on the detect thread and reads the session's latest preview frame, not the bytes given
     * to toDetect, so each frame message checks whatever frame is newest when it runs; a null
     * frame is skipped without requesting another.
     */
    private void doDetect() {
        if (isDetecting()) {
            Size size = session.getLastPreviewFrameSize();
            byte[] data = session.getLastPreviewFrameData();
            if (data != null) {
                OcrConfig config;
                if (session.isDowngraded()) {
                    config = session.verifyParams.ocrDowngradeConfig;
                } else {
                    config = session.verifyParams.ocrConfig;
                }

                // Writes the card type into the chosen config object on every call, so the shared
                // config always carries the current side.
                config.cardType = session.getCardType();

                if (antiHacking) {
                    detector.detectHack(data, size.width, size.height, config);
                } else {
                    detector.detect(data, size.width, size.height, config);
                }
            }
        }
    }

    /**
     * Needs both a config and the PREPARED state; the compareAndSet makes duplicate start messages
     * no-ops. Both timers restart here, so a downgrade or an anti-hack pass gets a fresh timeout
     * window.
     */
    private void doStartDetect() {
        if (sdkConfig != null && verifyState.compareAndSet(VERIFY_STATE_PREPARED, VERIFY_STATE_DETECTING)) {
            session.resetDetectCaches();
            detector.setSdkConfig(sdkConfig);
            startDetectTime = System.currentTimeMillis();
            downgradeCheckTime = System.currentTimeMillis();
            if (reportEnable) {
                resetReport();
            }
            detectView.notifyOfferFrameData();
        }
    }

    /**
     * Entered only from DETECTED, so a result is processed at most once per detection. hackResult
     * is non-null only on the anti-hack path, where detectResult is the first-pass frame. Any
     * Throwable becomes processError, and onProcessEnd follows every outcome.
     */
    private void processDetectResult(DetectResult detectResult, DetectResult hackResult) {
        if (verifyState.compareAndSet(VERIFY_STATE_DETECTED, VERIFY_STATE_PROCESSING)) {
            detectView.onProcessStart();
            int cardType = session.getCardType();
            try {
                Bitmap bitmap = IdCardImageUtils.createBitmap(detectResult.data, detectResult.width, detectResult.height);
                if (bitmap != null) {
                    // 存储图片
                    IdCardImageUtils.saveBitmap(context, session.verifyParams.saveFilePath, cardType, bitmap);

                    // 缓存数据
                    int sceneType = session.verifyParams.verifyConfig.verificationSdk.config.scene_config;
                    // Only scene types 2, 3 and 4 keep the bitmap and detect result in the
                    // session.
                    if (sceneType == 2 || sceneType == 3 || sceneType == 4) {
                        if (cardType == 1) {
                            session.cacheFrontDetectResult(bitmap, detectResult);
                        } else {
                            session.cacheBackDetectResult(bitmap, detectResult);
                        }
                    }

                    byte[] bitmapData = IdCardImageUtils.convertToJpegData(bitmap);
                    if (bitmapData != null) {
                        // Verify type 0 finishes locally with no request; only card type 2 sets
                        // the success result there.
                        if (session.verifyParams.getVerifyType() != 0) {
                            if (hackResult != null) {
                                // The hack-pass frame is JPEG-encoded and sent as a second payload
                                // next to the first-pass image.
                                byte[] originalData = IdCardImageUtils.convertToJpegData(hackResult.data, hackResult.width, hackResult.height);
                                submitDetectResult(bitmapData, originalData);
                            } else {
                                submitDetectResult(bitmapData);
                            }
                        } else {
                            if (isProcessing()) {
                                if (cardType == 2) {
                                    session.setResult(0, context.getString(R.string.message_success), 1);
                                }
                                detectView.onProcessSuccess();
                            }
                        }
                    } else {
                        processError();
                    }
                } else {
                    processError();
                }
            } catch (Throwable ignore) {
                processError();
            }
            detectView.onProcessEnd();
        }
    }

    /**
     * Notifies the view, then lets the session decide whether a retry remains; the state itself is
     * left unchanged here.
     */
    private void processFail(String message) {
        detectView.onProcessFailed(message);
        validateRetry();
    }

    /**
     * Sets the generic warning as the result before the retry check, which may overwrite it when
     * no retries remain.
     */
    private void processError() {
        String message = context.getString(R.string.aips_idvf_warning);
        session.setResult(1, message, 0);
        processFail(message);
    }

    /**
     * Drops results once processing has ended or when the card type no longer matches the current
     * side. On code 0, card type 1 caches only OCR data, while other types also set the success
     * result; code -4 shows the returned message, and other codes show the generic warning.
     */
    private void processRecognizeResult(RecognizeEntity entity) {
        String logMessage = "to process recognize result: " + entity.toString();
        if (isProcessing()) {
            int cardType = session.getCardType();
            if (cardType != entity.cardType) {
                // 如果证件类型不一致，过期数据
                return;
            }

            if (entity.code == 0) {
                // 识别成功
                verifyTracker.trackRecognizeSuccess(entity);
                if (cardType == 1) {
                    session.cacheFrontOcrResult(entity.ocrResult);
                } else {
                    session.cacheBackOcrResult(entity.ocrResult);
                    session.setResult(0, context.getString(R.string.message_success), 1);
                }
                if (isProcessing()) {
                    detectView.onProcessSuccess();
                }
            } else {
                // 识别失败
                verifyTracker.trackRecognizeFail(entity);
                String message;
                if (-4 == entity.code) {
                    message = entity.msg;
                } else {
                    message = context.getString(R.string.aips_idvf_warning);
                }
                session.setResult(1, message, 0);
                processFail(message);
            }
        }
    }

    /**
     * Success needs code 0 and a non-empty token; the token is cached only for card type 1. Unless
     * verify type is 1, the same thread then calls recognition with that token and handles its
     * result at once; verify type 1 finishes through processVerifySuccess.
     */
    private void processVerifyResult(VerifyEntity entity) {
        String logMessage = "to process verify result: " + entity;
        if (isProcessing()) {
            if (session.getCardType() != entity.cardType) {
                // 如果证件类型不一致，过期数据
                return;
            }

            if (entity.code == 0 && !TextUtils.isEmpty(entity.idCardToken)) {
                // 鉴权成功
                verifyTracker.trackVerifySuccess(entity);
                if (1 == entity.cardType) {
                    session.cacheIdCardToken(entity.idCardToken);
                }
                if (1 != session.verifyParams.getVerifyType()) {
                    RecognizeEntity recognizeEntity = IdCardVerifyApi.requestRecognize(context, entity.idCardToken, session);
                    processRecognizeResult(recognizeEntity);
                } else {
                    processVerifySuccess(entity);
                }
            } else {
                // 鉴权失败
                verifyTracker.trackVerifyFail(entity);
                String message;
                if (-4 == entity.code) {
                    message = entity.msg;
                } else {
                    message = context.getString(R.string.aips_idvf_warning);
                }
                session.setResult(1, message, 0);
                processFail(message);
            }
        }
    }

    /**
     * Only a card type other than 1 sets the success result; the view is told only while still
     * processing.
     */
    private void processVerifySuccess(VerifyEntity entity) {
        if (session.getCardType() == 1) {
            session.cacheFrontVerifyResult(entity.verifyResult);
        } else {
            session.cacheBackVerifyResult(entity.verifyResult);
            session.setResult(0, context.getString(R.string.message_success), 1);
        }

        if (isProcessing()) {
            detectView.onProcessSuccess();
        }
    }

    /**
     * Posts to the detect thread, so every state step it triggers runs there in queue order.
     */
    private void sendMessage(int what) {
        Message message = detectHandler.obtainMessage(what);
        detectHandler.sendMessage(message);
    }

    /**
     * DETECTED goes back to PREPARED so doStartDetect's compareAndSet passes again for the hack
     * pass.
     */
    private void startAntiHackDetect() {
        String logMessage = "start anti hack detect of card type: " + session.getCardType();
        if (verifyState.compareAndSet(VERIFY_STATE_DETECTED, VERIFY_STATE_PREPARED)) {
            detectView.onStartAntiHack();
            antiHacking = true;
            sendMessage(DETECT_MSG_START_DETECT);
        }
    }

    private void submitDetectResult(byte[] data) {
        submitDetectResult(data, null);
    }

    /**
     * Sets COMPLETED before queuing the release, so every isDetecting and isProcessing check fails
     * from then on.
     */
    private void toComplete() {
        verifyState.set(VERIFY_STATE_COMPLETED);
        sendMessage(DETECT_MSG_RELEASE);
        detectView.onCompleted();
    }

    /**
     * Any prompt state other than 3 restarts the window and returns false. Example with a 5000 ms
     * downgrade time: detection starts at t=0 and every frame reports 3, so the first frame after
     * t=5000 returns true; one frame reporting another state at t=3000 pushes that to after
     * t=8000.
     */
    private boolean validateDowngrade(int failState) {
        if (failState != 3) {
            downgradeCheckTime = System.currentTimeMillis();
            return false;
        }
        return downgradeCheckTime != -1
                && System.currentTimeMillis() - downgradeCheckTime > session.verifyParams.getDowngradeTime();
    }

    /**
     * Measured from the latest doStartDetect; with a 20000 ms detect time, a failing frame at
     * t=20000 or later times out.
     */
    private boolean validateTimeout() {
        return startDetectTime != -1 && System.currentTimeMillis() - startDetectTime >= session.verifyParams.getDetectTime();
    }

    public void cancelReport() {
        if (workHandler != null) {
            workHandler.removeMessages(WORK_MSG_REPORT);
        }
    }

    /**
     * May arrive before or after detector init: from INITIAL it starts detection right away,
     * otherwise the init handler picks up the stored config. The config is also cached in the
     * session.
     */
    public void configDetector(SdkConfig config) {
        this.sdkConfig = config;
        this.session.cacheSdkConfig(config);
        if (verifyState.compareAndSet(VERIFY_STATE_INITIAL, VERIFY_STATE_PREPARED)) {
            sendMessage(DETECT_MSG_START_DETECT);
        }
    }

    /**
     * Runs on the work thread with the frame bytes carried by the report message.
     */
    public void doReport(byte[] data, int width, int height) {
        if (session != null) {
            UploadVerifyRecordApi.uploadThumbnailFlowRecord(context, session,data, width, height,reportCount);
        }
    }

    public int getVerifyState() {
        return verifyState.get();
    }

    public boolean isCompleted() {
        return verifyState.get() == VERIFY_STATE_COMPLETED;
    }

    public boolean isDetecting() {
        return verifyState.get() == VERIFY_STATE_DETECTING;
    }

    /**
     * True for DETECTED and PROCESSING, the only named states in that range.
     */
    public boolean isProcessing() {
        int state = verifyState.get();
        return state >= VERIFY_STATE_DETECTED && state < VERIFY_STATE_COMPLETED;
    }

    /**
     * Only aborts an active detection; from any other state nothing happens.
     */
    public void onConfigurationChanged() {
        if (verifyState.compareAndSet(VERIFY_STATE_DETECTING, VERIFY_STATE_FAILED)) {
            if (reportEnable) {
                cancelReport();
            }
            detectView.onProcessConfigurationChanged();
            validateRetry();
        }
    }

    public void onDestroy() {
        // The release is queued and the detect looper then quits safely, so the release still
        // runs before the detect thread ends.
        if (verifyState.get() != VERIFY_STATE_COMPLETED) {
            verifyState.set(VERIFY_STATE_COMPLETED);
            detectHandler.removeCallbacksAndMessages(null);
            sendMessage(DETECT_MSG_RELEASE);
            detectHandler.getLooper().quitSafely();
            detectHandler = null;
        }
        // When the block above ran, detectHandler is already null, so only the work thread is
        // stopped here.
        quitDetectHandler();
        quitWorkHandler();
    }

    /**
     * Ignored unless DETECTING. Every call caches the result and frame info; success needs code 8
     * or 11, non-null data and result, and the current card type. During the hack pass code 3
     * means no card, and every other outcome goes to onDetectFail.
     */
    @Override
    public void onDetectCallback(int code, int frameIndex, int[] data, int width, int height, IdCardResult result) {
        if (isDetecting()) {
            session.cacheDetectResult(result);
            FrameInfo frameInfo;
            if (antiHacking) {
                frameInfo = detector.getDetectHackFrameInfo();
            } else {
                frameInfo = detector.getDetectFrameInfo();
            }
            session.cacheFrameInfo(frameInfo);

            if ((code == 8 || code == 11)
                    && data != null && result != null
                    && result.cardType == session.getCardType()) {
                onDetectSuccess(new DetectResult(data, width, height, result));
            } else {
                if (antiHacking && code == 3) {
                    onNoCardOnHack();
                } else {
                    onDetectFail(code);
                }
            }

            // The next frame is requested only while still DETECTING, so any state change above
            // ends the frame loop.
            if (isDetecting()) {
                detectView.notifyOfferFrameData();
            }
        }
    }

    /**
     * The downgrade check runs first and only before a downgrade; timeout is checked only when no
     * downgrade fires.
     */
    public void onDetectFail(int promptState) {
        if (!session.isDowngraded() && validateDowngrade(promptState)) {
            toDowngrade();
        } else if (validateTimeout()) {
            toDetectTimeout();
        }

        // promptFailureState starts at 0. Trace for state 5: the first call stores it with count
        // 0, later calls raise the count to 1, 2, then 3, so the fourth repeat in a row notifies
        // the view and resets the count.
        if (promptFailureState != promptState) {
            promptFailureState = promptState;
            promptFailureCount = 0;
        } else {
            promptFailureCount++;
            if (promptFailureCount >= 3) {
                detectView.onDetectFailed(session.getCardType(), promptState);
                promptFailureCount = 0;
            }
        }
    }

    /**
     * The compareAndSet keeps a second success callback from running again. With anti-hack
     * enabled, card type 1 caches the first good frame and starts the hack pass; the hack pass
     * then processes that cached frame together with the hack frame.
     */
    public void onDetectSuccess(DetectResult result) {
        if (verifyState.compareAndSet(VERIFY_STATE_DETECTING, VERIFY_STATE_DETECTED)) {
            int cardType = session.getCardType();
            if (cardType == 1) {
                if (!antiHackEnable) {
                    verifyTracker.trackDetectSuccess("end");
                    processDetectResult(result, null);
                } else {
                    if (antiHacking) {
                        // 反光翻拍得到成功
                        verifyTracker.trackDetectSuccess("end_flash");
                        antiHacking = false;
                        DetectResult originalFrontData = session.getOriginalFrontData();
                        if (originalFrontData != null) {
                            session.resetOriginalFrontData();
                            processDetectResult(originalFrontData, result);
                        }
                    } else {
                        // 第一次
                        verifyTracker.trackDetectSuccess("end");
                        session.cacheOriginalFrontData(result);
                        startAntiHackDetect();
                    }
                }
            } else if (cardType == 2) {
                verifyTracker.trackDetectSuccess("end");
                processDetectResult(result, null);
            }
        }
    }

    /**
     * Ends the hack pass as FAILED, stops reporting and checks whether a retry remains.
     */
    public void onNoCardOnHack() {
        if (verifyState.compareAndSet(VERIFY_STATE_DETECTING, VERIFY_STATE_FAILED)) {
            if (reportEnable) {
                cancelReport();
            }
            detectView.onHackDetectNoCard();
            validateRetry();
        }
    }

    /**
     * Only active states below COMPLETED become PAUSE; clearing sdkConfig means detection cannot
     * restart until configDetector runs again. Reporting is cancelled in every state.
     */
    public void onPause() {
        if (verifyState.get() < VERIFY_STATE_COMPLETED) {
            verifyState.set(VERIFY_STATE_PAUSE);
            detectHandler.removeCallbacksAndMessages(null);
            session.resetDetectCaches();
            sdkConfig = null;
        }

        if (reportEnable) {
            cancelReport();
        }
    }

    /**
     * Resumes by state: ORIGINAL and PAUSE re-run init, PREPARED starts again, FAILED asks for a
     * retry, and COMPLETED repeats completion; DETECTING, DETECTED, PROCESSING and the timeout and
     * init-failure states do nothing.
     */
    public void onResume() {
        switch (verifyState.get()) {
            case VERIFY_STATE_ORIGINAL:
                detectHandler.sendEmptyMessage(DETECT_MSG_INITIAL_DETECTOR);
                break;

            case VERIFY_STATE_PREPARED:
                sendMessage(DETECT_MSG_START_DETECT);
                break;

            case VERIFY_STATE_FAILED:
                attemptRetry();
                break;

            case VERIFY_STATE_COMPLETED:
                toComplete();
                break;

            case VERIFY_STATE_PAUSE:
                // Set back to ORIGINAL so the init handler's compareAndSet can succeed again.
                verifyState.set(VERIFY_STATE_ORIGINAL);
                detectHandler.sendEmptyMessage(DETECT_MSG_INITIAL_DETECTOR);
                break;

            default:
                break;
        }
    }

    public void quitDetectHandler() {
        if (detectHandler != null) {
            detectHandler.removeCallbacksAndMessages(null);
            ThreadUtils.quitLooper(detectHandler.getLooper());
            detectHandler = null;
        }
    }

    public void quitWorkHandler() {
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
            ThreadUtils.quitLooper(workHandler.getLooper());
            workHandler = null;
        }
    }

    public void resetReport() {
        reportCount = 0;
        lastReportTime = -1;
    }

    /**
     * Forces PREPARED from any state other than COMPLETED, including FAILED and TIMEOUT, as long
     * as a config is present.
     */
    public void restartDetect() {
        String logMessage = "restart detect of card type: " + session.getCardType();
        if (!isCompleted() && sdkConfig != null) {
            verifyState.set(VERIFY_STATE_PREPARED);
            sendMessage(DETECT_MSG_START_DETECT);
        }
    }

    /**
     * Creates the thread only once; repeated calls keep the existing handler.
     */
    public void startDetectHandler() {
        if (detectHandler == null) {
            HandlerThread thread = new HandlerThread(DETECT_THREAD_NAME);
            thread.start();
            detectHandler = new Handler(thread.getLooper(), new DetectHandlerCallback());
        }
    }

    public void startWorkHandler() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread(WORK_THREAD_NAME);
            thread.start();
            workHandler = new Handler(thread.getLooper(), new WorkHandlerCallback());
        }
    }

    /**
     * The cancel result code 3 is set only when no guide page is shown.
     */
    public void toCancel() {
        if (!session.verifyParams.isShowGuidePage()) {
            session.setResult(3, "用户取消", 0);
        }
        verifyTracker.trackUserCancel();
    }

    /**
     * Only signals a detection, since doDetect reads the latest frame from the session; the bytes
     * here feed reports alone. With a 1000 ms interval, the first frame is reported, then the
     * first frame more than 1000 ms later, for example at 1033 ms.
     */
    public void toDetect(byte[] data, Size size) {
        if (isDetecting()) {
            sendMessage(DETECT_MSG_DETECT_FRAME);
            // 处理日志上报
            if (reportEnable) {
                if (lastReportTime == -1
                        || SystemClock.elapsedRealtime() - lastReportTime > reportInterval) {
                    workHandler.sendMessage(workHandler.obtainMessage(WORK_MSG_REPORT, size.width, size.height, data));
                    lastReportTime = SystemClock.elapsedRealtime();
                }
            }
        }
    }

    /**
     * Only from DETECTING, so a result that is already processing cannot time out.
     */
    public void toDetectTimeout() {
        if (verifyState.compareAndSet(VERIFY_STATE_DETECTING, VERIFY_STATE_TIMEOUT)) {
            verifyTracker.trackDetectTimeout();
            detectView.onDetectTimeout();
            validateRetry();
        }
    }

    /**
     * Goes back to PREPARED and starts again with the downgrade config; setDowngraded(true) stops
     * onDetectFail from checking for another downgrade.
     */
    public void toDowngrade() {
        if (verifyState.compareAndSet(VERIFY_STATE_DETECTING, VERIFY_STATE_PREPARED)) {
            verifyTracker.trackDowngrade();
            downgradeCheckTime = -1L;
            session.setDowngraded(true);
            sendMessage(DETECT_MSG_START_DETECT);
        }
    }

    /**
     * The session decides whether retries remain; when none do, a failure result is set and
     * failure is tracked.
     */
    public boolean validateRetry() {
        boolean retry = session.validateRetry();
        if (retry) {
            verifyTracker.trackRetry();
        } else {
            session.setResult(1, "没有重试次数了", 0);
            verifyTracker.trackFailed();
        }
        return retry;
    }

    /**
     * The verify request runs on the calling thread and its result is handled at once, and only
     * while still processing.
     */
    private void submitDetectResult(byte[] data, byte[] hackData) {
        if (isProcessing()) {
            processVerifyResult(IdCardVerifyApi.requestVerify(context, session, data, hackData));
        }
    }

    public class DetectHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            // Returning false lets the Handler's own handleMessage run too, which does nothing for
            // a plain Handler.
            switch (message.what) {
                case DETECT_MSG_INITIAL_DETECTOR:
                    // The compareAndSet makes repeated init messages no-ops, and queued duplicates
                    // are dropped.
                    if (verifyState.compareAndSet(VERIFY_STATE_ORIGINAL, VERIFY_STATE_INITIAL)) {
                        detectHandler.removeMessages(DETECT_MSG_INITIAL_DETECTOR);
                        if (!detector.init(context)) {
                            // INITIAL_FAILED is outside every path that starts detection.
                            verifyState.set(VERIFY_STATE_INITIAL_FAILED);
                            detectView.onInitFailed();
                        } else {
                            // initial success
                            if (sdkConfig != null && verifyState.compareAndSet(VERIFY_STATE_INITIAL, VERIFY_STATE_PREPARED)) {
                                doStartDetect();
                            }
                        }
                    }
                    break;

                case DETECT_MSG_START_DETECT:
                    doStartDetect();
                    break;

                case DETECT_MSG_DETECT_FRAME:
                    doDetect();
                    break;

                case DETECT_MSG_RELEASE:
                    // The callback is cleared before release, so no result reaches this presenter
                    // afterwards.
                    detector.setDetectCallback(null);
                    detector.release();
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    public class WorkHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == WORK_MSG_REPORT) {
                byte[] data = (byte[]) message.obj;
                if (data != null) {
                    // The count rises before the upload, so the first report carries 1.
                    reportCount += 1;
                    doReport(data, message.arg1, message.arg2);
                }
            }
            return false;
        }
    }

    /**
     * Callbacks from the presenter to its screen; the shown code does not fix the thread they run
     * on.
     */
    @Keep
    public interface DetectView {

        /**
         * Sent after queued detect messages are cleared; the state is still FAILED.
         */
        void onAttemptRetry();

        @Keep
        void notifyOfferFrameData();

        @Keep
        void onCompleted();

        @Keep
        void onDetectFailed(int cardType, int state);

        @Keep
        void onDetectTimeout();

        @Keep
        void onHackDetectNoCard();

        @Keep
        void onInitFailed();

        @Keep
        void onNetworkError();

        void onProcessConfigurationChanged();

        @Keep
        void onProcessEnd();

        @Keep
        void onProcessFailed(String message);

        @Keep
        void onProcessStart();

        @Keep
        void onProcessSuccess();

        @Keep
        void onStartAntiHack();
    }
}
