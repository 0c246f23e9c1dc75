/*
 * Builds analytics events for a face liveness and verification flow and hands each one, as a
 * JSONObject, to IdentityTracker.tracker together with the shared IdentitySdkParams. Most methods
 * add the user id from the policy config's extra block under "pin" and a "p_Code" of "face" or
 * "verify", then name the event with a fixed string or with one built from an action code. Methods
 * that serialize the static TrackerFaceFrameData snapshot run on a small private thread pool,
 * while the rest send on the caller's thread. The build methods fill that static snapshot and
 * IntentMemoryData from detector output, so they must run before the tracking calls that read it.
 * Each send catches its own exceptions, so a failed event never reaches the caller.
 */
package com.selroza.risk.identity.face.biz;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.fenrelin.fcsdk.bean.FsSDKFrameInfo;
import com.selroza.risk.identity.face.IdentityTracker;
import com.selroza.risk.identity.face.bean.FaceInfo;
import com.selroza.risk.identity.face.bean.FaceRect;
import com.selroza.risk.identity.face.bean.FrameInfo;
import com.selroza.risk.identity.face.bean.IdentitySdkParams;
import com.selroza.risk.identity.face.bean.IntentMemoryData;
import com.selroza.risk.identity.verify.bean.PolicyConfigForServer;
import com.selroza.risk.identity.face.bean.TrackerFaceFrameData;
import com.selroza.risk.identity.face.constants.VerifyFaceContants;
import com.selroza.risk.jdcn.common.utils.FsGsonUtil;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Each instance creates its own two-thread pool in the constructor, so helpers do not share worker
 * threads, but the frame snapshot the tasks read is static and is shared by all instances.
 */
public class TrackerHelper {

    public static final String checkDetectEnd = "checkDetectEnd";
    public static final String checkActionType = "checkActionType";
    public static final String checkListSize = "checkListSize";
    public static final String checkSecurityCode = "checkSecurityCode";
    public static final String checkNativeResume = "checkNativeResume";
    public static final String checkFaceSDKResume = "checkFaceSDKResume";
    public static final String checkNativeSetConfig = "checkNativeSetConfig";
    public static final String checkSetFaceSDKConfig = "checkSetFaceSDKConfig";
    public static final String mCurrentActionType = "mCurrentActionType";
    public static final String checkFaceDetector = "checkFaceDetector";

    /**
     * Event codes that key mActionTypeSuffixList and are passed to getActionEventStr; codes 1 to 4
     * map to begin, end, fail and break_fail.
     */
    private final int EVENT_BEGIN = 1;
    private final int EVENT_END = 2;
    private final int EVENT_FAIL = 3;
    private final int EVENT_BREAK = 4;
    /**
     * Maps an action type code to its event-name prefix; only codes 1002 to 1005 have entries, and
     * getActionEventStr falls back to the decimal text of any other code.
     */
    private SparseArray<String> mActionTypePrefixList = new SparseArray<String>();
    private SparseArray<String> mActionTypeSuffixList = new SparseArray<String>();
    /**
     * Source of the user id sent as "pin" by most methods; several methods take their own config
     * parameter and read that one instead.
     */
    private PolicyConfigForServer policyConfigForServer;

    /**
     * Passed unchanged to every IdentityTracker.tracker call, alongside the context and the event
     * name.
     */
    private IdentitySdkParams identitySdkParams;

    /**
     * Both lookup tables are filled and the pool is started here, so mExecutor is set before any
     * track method can run.
     */
    public TrackerHelper(PolicyConfigForServer policyConfigForServer, IdentitySdkParams identitySdkParams) {

        mActionTypePrefixList.put(1002, "face_mouth_");
        mActionTypePrefixList.put(1003, "face_blink_");
        mActionTypePrefixList.put(1004, "face_shake_");
        mActionTypePrefixList.put(1005, "face_nod_");

        mActionTypeSuffixList.put(EVENT_BEGIN, "begin");
        mActionTypeSuffixList.put(EVENT_END, "end");
        mActionTypeSuffixList.put(EVENT_FAIL, "fail");
        mActionTypeSuffixList.put(EVENT_BREAK, "break_fail");

        this.identitySdkParams = identitySdkParams;
        this.policyConfigForServer = policyConfigForServer;

        initWorkThreadPool();
    }

    /**
     * Shared by every asynchronous track method; initWorkThreadPool creates it once and nothing in
     * this class replaces it.
     */
    private Executor mExecutor;

    /**
     * A fixed pool of two threads over an unbounded queue, so extra tasks wait in the queue
     * instead of spawning threads, and at most two events are built at once. With two workers,
     * tasks can finish in a different order than they were submitted.
     */
    private void initWorkThreadPool() {
        long alive = 5;
        TimeUnit unit = TimeUnit.SECONDS;
        LinkedBlockingQueue workQueue = new LinkedBlockingQueue<Runnable>();
        // If the executor rejects a task, DiscardPolicy drops it silently instead of throwing on
        // the caller's thread.
        ThreadPoolExecutor.DiscardPolicy handler = new ThreadPoolExecutor.DiscardPolicy();
        mExecutor = new ThreadPoolExecutor(2, 2,
                alive, unit,
                workQueue, Executors.defaultThreadFactory(), handler);
        ((ThreadPoolExecutor) mExecutor).allowCoreThreadTimeOut(true);
    }

    /**
     * Joins the action prefix and the event suffix into the event name. For example, actionType
     * 1003 with EVENT_END gives "face_blink_end", and an unmapped type 1010 with EVENT_FAIL gives
     * "1010fail".
     */
    private String getActionEventStr(int actionType, int eventType) {
        JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "getActionEventStr actionType = " + actionType);
        String prefix = mActionTypePrefixList.get(actionType);
        String suffix = mActionTypeSuffixList.get(eventType);

        // TextUtils.isEmpty treats a missing (null) prefix as empty, which is how unmapped action
        // codes reach the numeric fallback.
        if (TextUtils.isEmpty(prefix)) {
            prefix = String.valueOf(actionType);
        }

        return prefix + suffix;
    }

    /**
     * Sends the "enter" event on the calling thread with only the product code and, when present,
     * the user id.
     */
    public void trackEnter(Context context) {
        try {
            JSONObject message = new JSONObject();
            message.put("p_Code", "face");
            // Both extra and userId are checked, so a missing block or id leaves "pin" out instead
            // of failing.
            if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                message.put("pin", policyConfigForServer.extra.userId);
            }
            IdentityTracker.tracker(context, "enter", message, identitySdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends "exit" from the pool with the frame snapshot and the retry count under "times". The
     * snapshot is read when the task runs, not when this method is called.
     */
    public void trackExist(final Context context, final int retryCount_point) {

        // The Runnable captures context and retryCount_point, so the caller's context stays
        // referenced until the queued task has run.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject message = new JSONObject();
                    // msg1 carries the accumulated per-frame FaceInfo list and msg3 the latest
                    // FrameInfo, both as JSON text.
                    message.put("msg1", FsGsonUtil.toJsonString(TrackerFaceFrameData.faceInfoList));
                    message.put("msg3", FsGsonUtil.toJsonString(TrackerFaceFrameData.frameInfo));
                    message.put("times", retryCount_point);
                    message.put("p_Code", "face");
                    // Only extra is checked here. Android's JSONObject.put with a null value
                    // removes the key, so a null userId still ends up with no "pin".
                    if (policyConfigForServer.extra != null) {
                        message.put("pin", policyConfigForServer.extra.userId);
                    }
                    IdentityTracker.tracker(context, "exit", message, identitySdkParams);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Reports the start of an action prompt on the calling thread and without frame data, using an
     * event name such as "face_nod_begin" for code 1005.
     */
    public void trackActionBegin(Context context, int actionType) {
        try {
            String event = getActionEventStr(actionType, EVENT_BEGIN);
            JSONObject message = new JSONObject();
            message.put("p_Code", "face");
            if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                message.put("pin", policyConfigForServer.extra.userId);
            }

            IdentityTracker.tracker(context, event, message, identitySdkParams);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "trackActionBegin", e);
        }
    }

    /**
     * Reports a completed action from the pool. Unlike the fail and break variants, it also sends
     * msg2, the successful-frame data.
     */
    public void trackActionEnd(final Context context, final int actionType) {

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String event = getActionEventStr(actionType, EVENT_END);
                    JSONObject message = new JSONObject();
                    // Each snapshot field is serialized only when it is set, so a missing field
                    // simply omits its key.
                    if (TrackerFaceFrameData.faceInfoList != null) {
                        message.put("msg1", FsGsonUtil.toJsonString(TrackerFaceFrameData.faceInfoList));
                    }
                    if (TrackerFaceFrameData.faceInfoFrameSuccess != null) {
                        message.put("msg2", FsGsonUtil.toJsonString(TrackerFaceFrameData.faceInfoFrameSuccess));
                    }

                    if (TrackerFaceFrameData.frameInfo != null) {
                        message.put("msg3", FsGsonUtil.toJsonString(TrackerFaceFrameData.frameInfo));
                    }
                    message.put("p_Code", "face");
                    if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                        message.put("pin", policyConfigForServer.extra.userId);
                    }
                    IdentityTracker.tracker(context, event, message, identitySdkParams);
                } catch (Exception e) {
                    JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "trackActionEnd", e);
                }

            }
        });
    }

    /**
     * Same payload as trackActionBreak (msg1, msg3, product code and user id) but named with the
     * "fail" suffix, e.g. "face_mouth_fail" for 1002.
     */
    public void trackActionFail(final Context context, final int actionType) {

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String event = getActionEventStr(actionType, EVENT_FAIL);
                    JSONObject message = new JSONObject();
                    // No msg2 is attached for failures; only the face list and the latest frame
                    // counters are sent.
                    message.put("msg1", FsGsonUtil.toJsonString(TrackerFaceFrameData.faceInfoList));
                    message.put("msg3", FsGsonUtil.toJsonString(TrackerFaceFrameData.frameInfo));
                    message.put("p_Code", "face");
                    if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                        message.put("pin", policyConfigForServer.extra.userId);
                    }
                    IdentityTracker.tracker(context, event, message, identitySdkParams);
                } catch (Exception e) {
                    JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "trackActionFail", e);
                }
            }
        });


    }

    /**
     * Reports an interrupted action with the "break_fail" suffix, e.g. "face_shake_break_fail" for
     * 1004; it runs on the pool and reads the snapshot at run time.
     */
    public void trackActionBreak(final Context context, final int actionType) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String event = getActionEventStr(actionType, EVENT_BREAK);

                    JSONObject message = new JSONObject();
                    message.put("msg1", FsGsonUtil.toJsonString(TrackerFaceFrameData.faceInfoList));
                    message.put("msg3", FsGsonUtil.toJsonString(TrackerFaceFrameData.frameInfo));
                    message.put("p_Code", "face");
                    if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                        message.put("pin", policyConfigForServer.extra.userId);
                    }
                    IdentityTracker.tracker(context, event, message, identitySdkParams);
                } catch (Exception e) {
                    JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "trackActionBreak", e);
                }
            }
        });

    }

    /**
     * Sends the overall "end" event from the pool with the whole snapshot, the retry count under
     * "times" and the downgrade flag.
     */
    public void trackDetectEnd(final Context context, final int retryCountPoint, final boolean isDownGrade) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    JSONObject message = new JSONObject();
                    if (TrackerFaceFrameData.faceInfoList != null) {
                        message.put("msg1", FsGsonUtil.toJsonString(TrackerFaceFrameData.faceInfoList));
                    }

                    if (TrackerFaceFrameData.faceInfoFrameSuccess != null) {
                        message.put("msg2", FsGsonUtil.toJsonString(TrackerFaceFrameData.faceInfoFrameSuccess));
                    }

                    if (TrackerFaceFrameData.frameInfo != null) {
                        message.put("msg3", FsGsonUtil.toJsonString(TrackerFaceFrameData.frameInfo));
                    }

                    message.put("times", retryCountPoint);
                    // The "timeout" key carries isDownGrade, not a separate timing value.
                    message.put("timeout", isDownGrade);

                    if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                        message.put("pin", policyConfigForServer.extra.userId);
                    }
                    message.put("p_Code", "face");

                    // The event name "end" is fixed; no action code is involved.
                    IdentityTracker.tracker(context, "end", message, identitySdkParams);
                } catch (Exception e) {
                    JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "trackDetectEnd", e);
                }
            }
        });
    }

    /**
     * 人脸认证失败
     *
     * @param context
     * @param num
     */
    public void allFinishFace(Context context, int num) {
        // Sends "allreject" for the face product with sdkCode fixed at 4; the three-argument
        // overload differs only in taking sdkCode from the caller.
        try {
            JSONObject message = new JSONObject();
            message.put("times", num);
            if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                message.put("pin", policyConfigForServer.extra.userId);
            }
            message.put("p_Code", "face");
            message.put("sdkCode", 4);
            IdentityTracker.tracker(context, "allreject", message, identitySdkParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 人脸认证失败
     *
     * @param context
     * @param num
     */
    public void allFinishFace(Context context, int num, int sdkCode) {
        try {
            JSONObject message = new JSONObject();
            // "times" stays a number here, whereas both allFinishIdentity overloads send it as a
            // string.
            message.put("times", num);
            if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                message.put("pin", policyConfigForServer.extra.userId);
            }
            message.put("p_Code", "face");
            message.put("sdkCode", sdkCode);
            IdentityTracker.tracker(context, "allreject", message, identitySdkParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 人脸识别认证失败
     */
    public void allFinishIdentity(Context context, int num) {
        // Same "allreject" event as allFinishFace, but tagged "verify" and with sdkCode fixed at
        // 4.
        try {
            JSONObject message = new JSONObject();
            // Concatenating with an empty string sends times as text, so 3 becomes "3".
            message.put("times", "" + num);
            message.put("p_Code", "verify");
            if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                message.put("pin", policyConfigForServer.extra.userId);
            }
            message.put("sdkCode", 4);
            IdentityTracker.tracker(context, "allreject", message, identitySdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 人脸识别认证失败
     */
    public void allFinishIdentity(Context context, int num, int sdkCode) {
        // sdkCode comes from the caller; otherwise the payload matches the two-argument
        // allFinishIdentity.
        try {
            JSONObject message = new JSONObject();
            message.put("times", "" + num);
            message.put("p_Code", "verify");
            if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                message.put("pin", policyConfigForServer.extra.userId);
            }
            message.put("sdkCode", sdkCode);
            IdentityTracker.tracker(context, "allreject", message, identitySdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求后台认证结果出错引起的认证失败
     */

    public void netErrorIdentity(Context context, int Code, String errorMsg) {
        // Sends "reject" for a failed backend result. The numeric code is sent as text (500
        // becomes "500") next to the raw error message.
        try {
            JSONObject message = new JSONObject();
            message.put("Code", String.valueOf(Code));
            message.put("errorMsg", errorMsg);
            message.put("p_Code", "face");
            if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                message.put("pin", policyConfigForServer.extra.userId);
            }
            IdentityTracker.tracker(context, "reject", message, identitySdkParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 动作识别过程中失败
     */
    public void actDetectTimeout(Context context, String msg1, String msg3, int times, int act, boolean timeout, int rejectAct) {
        // Builds the event name from rejectAct, so 2 gives "reject_act2". msg1 and msg3 arrive as
        // ready-made strings from the caller, not from the static snapshot.
        try {
            JSONObject message = new JSONObject();
            message.put("msg1", msg1);
            message.put("msg3", msg3);
            message.put("times", times);
            message.put("act", act);
            message.put("timeout", timeout);
            message.put("p_Code", "face");
            if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                message.put("pin", policyConfigForServer.extra.userId);
            }
            IdentityTracker.tracker(context, "reject_act" + rejectAct, message, identitySdkParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 静默识别过程中失败
     */
    public void silenceDetectTimeout(final Context context, final int retryCount_point) {

        // Sends "reject" from the pool with the current snapshot and the retry count. It shares
        // that event name with netErrorIdentity and trackAllReject, which differ only in payload
        // keys.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject message = new JSONObject();
                    message.put("msg1", FsGsonUtil.toJsonString(TrackerFaceFrameData.faceInfoList));
                    message.put("msg3", FsGsonUtil.toJsonString(TrackerFaceFrameData.frameInfo));
                    message.put("times", retryCount_point);
                    message.put("p_Code", "face");
                    if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                        message.put("pin", policyConfigForServer.extra.userId);
                    }
                    IdentityTracker.tracker(context, "reject", message, identitySdkParams);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 静默活体通过
     */
    public void trackPass(Context context, boolean timeOut, int detectResult, String serverVerifyId) {
        // Sends "pass" with the detect result as text under "times" (1 becomes "1"), plus the
        // server's verify id and the timeout flag.
        try {
            JSONObject message = new JSONObject();
            message.put("timeout", timeOut);
            message.put("times", String.valueOf(detectResult));
            message.put("serverVerifyid", serverVerifyId);
            message.put("p_Code", "face");
            if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                message.put("pin", policyConfigForServer.extra.userId);
            }
            IdentityTracker.tracker(context, "pass", message, identitySdkParams);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "trackPass", e);
        }

    }

    /**
     * 动作通过
     *
     * @param context
     */
    public void trackAllPass(Context context, int detectResult, String serverVerifyid) {
        // Same shape as trackPass but named "allpass", tagged "verify", and without the timeout
        // flag.
        try {
            JSONObject message = new JSONObject();
            message.put("times", String.valueOf(detectResult));
            message.put("serverVerifyid", serverVerifyid);
            message.put("p_Code", "verify");
            if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                message.put("pin", policyConfigForServer.extra.userId);
            }
            IdentityTracker.tracker(context, "allpass", message, identitySdkParams);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "trackAllPass", e);
        }

    }

    /**
     * 动作失败
     *
     * @param context
     * @param timeOut
     * @param detectResult
     * @param Code
     * @param serverVerifyid
     */
    public void trackAllReject(Context context, boolean timeOut, int detectResult, int Code, String serverVerifyid) {
        // Sends "reject" with the timeout flag, the detect result as text, the numeric code and
        // the server verify id.
        try {
            JSONObject message = new JSONObject();
            message.put("timeout", timeOut);
            message.put("times", String.valueOf(detectResult));
            message.put("Code", Code);
            message.put("serverVerifyid", serverVerifyid);
            message.put("p_Code", "face");
            if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                message.put("pin", policyConfigForServer.extra.userId);
            }
            IdentityTracker.tracker(context, "reject", message, identitySdkParams);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "trackAllReject", e);
        }
    }

    /**
     * 活体失败
     *
     * @param context
     */
    public void trackTryAgain(Context context, int times) {
        // Sends "try_again" with the attempt count as a number.
        try {
            JSONObject message = new JSONObject();

            message.put("times", times);

            if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                message.put("pin", policyConfigForServer.extra.userId);
            }
            message.put("p_Code", "face");
            IdentityTracker.tracker(context, "try_again", message, identitySdkParams);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "trackAllReject", e);
        }
    }

    /**
     * 人脸识别、认证FAQ
     *
     * @param context
     */
    public void trackClickFaq(Context context) {
        // Records a tap on the FAQ entry; the payload holds only the user id and the product code.
        try {
            JSONObject message = new JSONObject();
            if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                message.put("pin", policyConfigForServer.extra.userId);
            }
            message.put("p_Code", "face");

            IdentityTracker.tracker(context, "click_faq", message, identitySdkParams);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "click_faq", e);
        }
    }

    /**
     * 人脸识别、认证更多问题
     *
     * @param context
     */
    public void trackClickMore(Context context) {
        // Like trackClickFaq but named "click_more".
        try {
            JSONObject message = new JSONObject();

            if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                message.put("pin", policyConfigForServer.extra.userId);
            }
            message.put("p_Code", "face");
            IdentityTracker.tracker(context, "click_more", message, identitySdkParams);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "click_more", e);
        }
    }

    /**
     * 静默活体降级表活体
     *
     * @param context
     */
    public void trackDowngrage(final Context context, final int detectCount) {

        // Runs on the pool and names the event "timeout", sending the detect count as text
        // together with the snapshot.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject message = new JSONObject();
                    message.put("times", String.valueOf(detectCount));
                    message.put("msg1", FsGsonUtil.toJsonString(TrackerFaceFrameData.faceInfoList));
                    message.put("msg3", FsGsonUtil.toJsonString(TrackerFaceFrameData.frameInfo));
                    message.put("p_Code", "face");
                    if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                        message.put("pin", policyConfigForServer.extra.userId);
                    }
                    IdentityTracker.tracker(context, "timeout", message, identitySdkParams);
                } catch (Exception e) {
                    JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "trackDowngrage", e);
                }
            }
        });

    }

    /**
     * 记录当前机型执行比例
     */
    public void trackPerformPreviewSizeChange(Context context, int source_width, int source_height) {

        // Records the source width and height that triggered a preview size change; any exception
        // is swallowed without logging.
        try {
            JSONObject message = new JSONObject();
            if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                message.put("pin", policyConfigForServer.extra.userId);
            }
            message.put("p_Code", "face");
            message.put("source_width", source_width);
            message.put("source_height", source_height);

            IdentityTracker.tracker(context, "perform_preview_size_change", message, identitySdkParams);
        } catch (Exception e) {

        }
    }

    /**
     * 成功完成change preview size finish
     */

    public void trackPreviewResize(Context context, int reWidth, int reheight) {

        try {
            JSONObject message = new JSONObject();
            if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                message.put("pin", policyConfigForServer.extra.userId);
            }
            message.put("p_Code", "face");
            message.put("rewidth", reWidth);
            message.put("reheight", reheight);
            // The message is built even when context is null, but nothing is sent in that case.
            if (null != context) {
                IdentityTracker.tracker(context, "change_preview_size", message, identitySdkParams);
            }
        } catch (Exception e) {

        }


    }


    /**
     * 超时没有完成change preview size finish
     */

    public void trackPreviewResizeTimeout(Context context, String reason_msg) {

        // Sends the reason text when a preview resize did not finish; a null context skips the
        // send.
        try {
            JSONObject message = new JSONObject();
            if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                message.put("pin", policyConfigForServer.extra.userId);
            }
            message.put("p_Code", "face");
            message.put("reason_msg", reason_msg);
            if (null != context) {
                IdentityTracker.tracker(context, "change_preview_size_timeout", message, identitySdkParams);
            }
        } catch (Exception e) {

        }


    }


    /**
     * 测试埋点
     *
     * @param context     上下文
     * @param tag         事件
     * @param from_method 主体
     * @param msg         备留字段
     */

    public void trackerTestMethod(final Context context, final String tag, final String from_method,
                                  final String msg) {
        // Runs on the pool and prefixes the caller's tag, so tag "open" gives "testAction_open".
        // Unlike most events, it sends no product code.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject message = new JSONObject();
                    if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                        message.put("pin", policyConfigForServer.extra.userId);
                    }
                    message.put("from_method", from_method);
                    message.put("Test_msg", msg);
                    if (context != null) {
                        IdentityTracker.tracker(context, "testAction_" + tag, message, identitySdkParams);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 机型支持的preview列表
     *
     * @param list    支持的preview size列表
     * @param message 停止预览时间
     */
    public void trackerSupportList(final Context context, final List<Camera.Size> list,
                                   final String message) {
        // Flattens each supported camera size into one string, so 640 by 480 becomes "width :
        // 640height : 480". It sends the list together with the caller's stop-preview time.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                        json.put("pin", policyConfigForServer.extra.userId);
                    }
                    List<String> cameraList = new ArrayList<String>();
                    // A null or empty list still sends the event, with an empty cameraList.
                    if (list != null && list.size() > 0) {
                        for (Camera.Size s : list) {
                            cameraList.add("width : " + s.width + "height : " + s.height);
                        }
                    }
                    json.put("cameraList", cameraList);
                    json.put("stopPreview_time", message);
                    if (context != null) {
                        IdentityTracker.tracker(context, "testAction_cameraSupportList", json, identitySdkParams);
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * change preview size完成
     * source_width为返回图片宽， camera_width为使用执行预览宽
     *
     * @param context
     * @param source_width
     * @param source_height
     * @param cWidth
     * @param cHeight
     */
    public void changePreviewSizeFinish(Context context, int source_width, int source_height, int cWidth, int cHeight,
                                        PolicyConfigForServer policyConfigForServer) {
        // Reads the user id from the config passed in here, not from the field set in the
        // constructor.
        try {
            JSONObject message = new JSONObject();
            if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                message.put("pin", policyConfigForServer.extra.userId);
            }
            message.put("p_Code", "face");
            message.put("source_width", source_width);
            message.put("source_height", source_height);
            message.put("camera_width", cWidth);
            message.put("camera_height", cHeight);
            if (context != null)
                IdentityTracker.tracker(context, "preview_size_change_finish", message, identitySdkParams);
        } catch (Exception e) {

        }
    }

    /**
     * 捕获到change preview size中异常
     *
     * @param context
     * @param crop_width
     * @param crop_height
     * @param e
     * @param policyConfigForServer
     */
    public void changePreviewSizeException(Context context, int crop_width, int crop_height, Exception e,
                                           PolicyConfigForServer policyConfigForServer) {
        // Also reads the passed-in config. The crop size is sent under the source_width and
        // source_height keys, and the exception object itself is put under exceptionMsg.
        try {
            JSONObject message = new JSONObject();
            if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                message.put("pin", policyConfigForServer.extra.userId);
            }
            message.put("p_Code", "face");
            message.put("source_width", crop_width);
            message.put("source_height", crop_height);
            message.put("exceptionMsg", e);
            if (context != null)
                IdentityTracker.tracker(context, "preview_size_change_exception", message, identitySdkParams);
        } catch (Exception e2) {

        }
    }


    /**
     * Appends to the shared static list one FaceInfo for each call that passes a non-null bundle;
     * a null bundle appends nothing.
     */
    public void buildTrackerFaceFrameDataFaceInfoList(Bundle mFsSDKFaceInfo) {
        if (mFsSDKFaceInfo != null) {
            // The bundle carries a serialized list of per-face bundles under "FsSDKFaceInfoList";
            // only index 0, the first face, feeds the FaceInfo.
            List<Bundle> mFsSDKFaceInfoList = (List<Bundle>) mFsSDKFaceInfo.getSerializable("FsSDKFaceInfoList");

            if (mFsSDKFaceInfoList != null && !mFsSDKFaceInfoList.isEmpty()) {
                long face_id = mFsSDKFaceInfoList.get(0).getLong("face_id");
                int x = mFsSDKFaceInfoList.get(0).getInt("x0");
                int y = mFsSDKFaceInfoList.get(0).getInt("y0");
                int width = mFsSDKFaceInfoList.get(0).getInt("width");
                int height = mFsSDKFaceInfoList.get(0).getInt("height");
                int[] landmarksC = mFsSDKFaceInfoList.get(0).getIntArray("landmarks");
            }

            if (mFsSDKFaceInfoList != null && !mFsSDKFaceInfoList.isEmpty()) {
                FaceInfo mFaceInfo = new FaceInfo();
                mFaceInfo.setFaceYaw(mFsSDKFaceInfoList.get(0).getFloat("faceYaw"));
                mFaceInfo.setFacePitch(mFsSDKFaceInfoList.get(0).getFloat("facePitch"));
                mFaceInfo.setFaceRoll(mFsSDKFaceInfoList.get(0).getFloat("faceRoll"));
                mFaceInfo.setFaceBrightness(mFsSDKFaceInfoList.get(0).getFloat("faceBrightness"));
                mFaceInfo.setFaceBlur(mFsSDKFaceInfoList.get(0).getFloat("faceBlur"));
                mFaceInfo.setOccMouth(mFsSDKFaceInfoList.get(0).getFloat("occMouth"));
                mFaceInfo.setOccEyeL(mFsSDKFaceInfoList.get(0).getFloat("occEyeL"));
                mFaceInfo.setOccEyeR(mFsSDKFaceInfoList.get(0).getFloat("occEyeR"));
                mFaceInfo.setStrEyeProb(mFsSDKFaceInfoList.get(0).getString("strEyeProb"));
                mFaceInfo.setStrMouthProb(mFsSDKFaceInfoList.get(0).getString("strMouthProb"));
                mFaceInfo.setStrHeadActionProb(mFsSDKFaceInfoList.get(0).getString("strHeadActionProb"));
                // faceInfoList is not cleared in this class, so entries from earlier calls remain
                // and are all serialized into msg1 by later events.
                TrackerFaceFrameData.faceInfoList.add(mFaceInfo);
            } else {
                FaceInfo mFaceInfo = new FaceInfo();
                TrackerFaceFrameData.faceInfoList.add(mFaceInfo);
            }

        }
    }

    /**
     * Copies the face rectangle from the nested "FsSDKFaceInfo" bundle into
     * IntentMemoryData.faceRectSuccess, replacing any earlier rectangle; when the nested bundle is
     * missing, the old value is kept.
     */
    public void buildFsSDKFaceInfo(Bundle mFsSDKFaceInfo) {
        try {
            Bundle faceRect = mFsSDKFaceInfo.getBundle("FsSDKFaceInfo");
            if (faceRect != null) {
                FaceRect mFaceRect = new FaceRect();
                mFaceRect.setX0(faceRect.getInt("x0"));
                mFaceRect.setY0(faceRect.getInt("y0"));
                mFaceRect.setWidth(faceRect.getInt("width"));
                mFaceRect.setHeight(faceRect.getInt("height"));
                IntentMemoryData.faceRectSuccess = mFaceRect;
            }
        } catch (Exception e) {
            // A null outer bundle throws inside the try, so only a stack trace results and the
            // stored rectangle is left as it was.
            e.printStackTrace();
        }

    }

    /**
     * Replaces TrackerFaceFrameData.frameInfo with a fresh copy of the detector's frame counters.
     * The method is synchronized on this helper, so concurrent calls on one instance do not
     * interleave their writes.
     */
    public synchronized void buildFaceSDKFrameInfo(FsSDKFrameInfo mFsSDKFrameInfo) {
        try {
            FrameInfo mFrameInfo = new FrameInfo();
            // A null input still stores a blank FrameInfo, so later events send empty counters in
            // msg3 rather than the previous frame's values.
            if (mFsSDKFrameInfo != null) {
                mFrameInfo.setFind_face(mFsSDKFrameInfo.getFind_face());
                mFrameInfo.setFrame_blink(mFsSDKFrameInfo.getFrame_blink());
                mFrameInfo.setFrame_blur(mFsSDKFrameInfo.getFrame_blur());
                mFrameInfo.setFrame_far(mFsSDKFrameInfo.getFrame_far());
                mFrameInfo.setFrame_near(mFsSDKFrameInfo.getFrame_near());
                mFrameInfo.setFrame_num(mFsSDKFrameInfo.getFrame_num());
                mFrameInfo.setFrame_out(mFsSDKFrameInfo.getFrame_out());
                mFrameInfo.setFrame_pose(mFsSDKFrameInfo.getFrame_pose());
            }
            TrackerFaceFrameData.frameInfo = mFrameInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调节曝光开始
     *
     * @param context
     * @param policyConfigForServer
     */
    public void onChangeExposureBegin(Context context, PolicyConfigForServer policyConfigForServer) {
        // Marks the start of exposure adjustment with the event "face_ev_begin", reading the user
        // id from the config passed in.
        try {
            JSONObject message = new JSONObject();
            if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                message.put("pin", policyConfigForServer.extra.userId);
            }
            message.put("p_Code", "face");
            IdentityTracker.tracker(context, "face_ev_begin", message, identitySdkParams);
        } catch (Exception e) {

        }
    }

    /**
     * 调节曝光结束
     *
     * @param context
     * @param imgPix                      像素点
     * @param exposureRule                条件值
     * @param exposureCompensationValues  条件下曝光值变化
     * @param policyConfigForServer
     */
    public void onChangeExposureEnd(Context context, String imgPix, List<Float> exposureRule,
                                    List<Integer> exposureCompensationValues, PolicyConfigForServer policyConfigForServer) {
        // Sends the final pixel value and the two lists pairing conditions with exposure changes;
        // the lists are put as objects, and a null context skips the send.
        try {
            JSONObject message = new JSONObject();
            if (policyConfigForServer.extra != null && policyConfigForServer.extra.userId != null) {
                message.put("pin", policyConfigForServer.extra.userId);
            }
            message.put("p_Code", "face");
            message.put("imgpix", imgPix);
            message.put("exposure_rule", exposureRule);
            message.put("exposure_compensation_values", exposureCompensationValues);
            if (context != null) {
                IdentityTracker.tracker(context, "face_ev_end", message, identitySdkParams);
            }
        } catch (Exception e) {

        }
    }
}
