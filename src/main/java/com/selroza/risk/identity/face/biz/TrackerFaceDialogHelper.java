/*
 * Builds analytics events for a face-verification flow and hands each one to
 * IdentityTracker.tracker with a JSON payload and the IdentitySdkParams given at construction.
 * Most public methods put the caller's user id (when present) under "pin" and a product code under
 * "p_Code", choose a fixed event name, and catch every exception so that a failed report never
 * reaches the caller. The per-frame methods fill static fields of TrackerFaceFrameData. The end,
 * fail, break and timeout events later serialise those fields as msg1, msg2 and msg3, so that
 * state is shared by every helper instance. The expected order is trackerListClear at the start of
 * a round, then the build and get methods on each frame, then the event that reports the round.
 */
package com.selroza.risk.identity.face.biz;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.fenrelin.fcsdk.FsEngine;
import com.fenrelin.fcsdk.bean.FsSDKFrameInfo;
import com.selroza.risk.identity.face.IdentityTracker;
import com.selroza.risk.identity.face.bean.FaceInfo;
import com.selroza.risk.identity.face.bean.FrameInfo;
import com.selroza.risk.identity.face.bean.IdentitySdkParams;
import com.selroza.risk.identity.verify.bean.PolicyConfigForServer;
import com.selroza.risk.identity.face.bean.TrackerFaceFrameData;
import com.selroza.risk.identity.face.constants.VerifyFaceContants;
import com.selroza.risk.jdcn.common.utils.FsGsonUtil;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 对刷脸业务流程进行打点
 */
public class TrackerFaceDialogHelper {

    /**
     * 开始
     */
    private final int EVENT_BEGIN = 1;

    /**
     * 成功
     */
    private final int EVENT_END = 2;

    /**
     * 失败
     */
    private final int EVENT_FAIL = 3;

    /**
     * 动作过程中失败
     */
    private final int EVENT_BREAK = 4;

    /**
     * 动作类型前缀
     */
    private SparseArray<String> mActionTypePrefixList = new SparseArray<String>();

    /**
     * 动作类型后缀
     */
    private SparseArray<String> mActionTypeSuffixList = new SparseArray<String>();

    /**
     * 线程池.
     **/
    private Executor mExecutor;

    /**
     * Sent with every event so the tracker gets the same SDK parameters for the whole session; it
     * is set once in the constructor.
     */
    private IdentitySdkParams identitySdkParams;

    /**
     * Fills both lookup tables and starts the thread pool, so getActionEventStr can be called as
     * soon as the object exists.
     */
    public TrackerFaceDialogHelper(IdentitySdkParams identitySdkParams){
        // Keys are the action codes that callers pass as mAction. A code that is not listed here
        // falls back to its decimal text in getActionEventStr.
        mActionTypePrefixList.put(1002, "face_mouth_");
        mActionTypePrefixList.put(1003, "face_blink_");
        mActionTypePrefixList.put(1004, "face_shake_");
        mActionTypePrefixList.put(1005, "face_nod_");

        // Keys are the EVENT_* constants above, so only those four values produce a real suffix.
        mActionTypeSuffixList.put(EVENT_BEGIN, "begin");
        mActionTypeSuffixList.put(EVENT_END, "end");
        mActionTypeSuffixList.put(EVENT_FAIL, "fail");
        mActionTypeSuffixList.put(EVENT_BREAK, "break_fail");
        this.identitySdkParams = identitySdkParams;
        // Creates the executor after the tables are filled; nothing in this class submits work to
        // it.
        initWorkThreadPool();
    }

    /**
     * 初始化工作线程池.
     */
    private void initWorkThreadPool() {
        // Core size equals maximum size, so the pool stays at two threads. With the unbounded
        // queue below, extra tasks wait in the queue rather than adding threads.
        int corePoolSize = 2;
        int maximumPoolSize = 2;
        long timeout = 5;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // An unbounded LinkedBlockingQueue never reports full, so the discard policy below only
        // applies to tasks submitted after the executor has been shut down.
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
        ThreadFactory threadFactory = Executors.defaultThreadFactory();
        // DiscardPolicy drops a rejected task silently, so nothing is thrown back to the
        // submitting code.
        RejectedExecutionHandler rejectedExecutionHandler = new ThreadPoolExecutor.DiscardPolicy();

        ThreadPoolExecutor tpe = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, timeout, timeUnit, workQueue,
                threadFactory, rejectedExecutionHandler);
        // Lets even the two core threads stop after 5 idle seconds, so an idle helper keeps no
        // live threads.
        tpe.allowCoreThreadTimeOut(true);
        mExecutor = tpe;
    }

    /**
     * 根据动作类型，动作结果获取组合所要统计类型的字符串
     * 规则:
     * 例如:活体失败，动作类型为张嘴:
     * face_mouth_fail
     * 活体成功，动作类型为张嘴:
     * face_mouth_end
     * 活体过程中用户手动失败的:
     * face_mouth_break_fail
     *
     * @param actionType 动作类型
     * @param event      事件类型，分别有:开始,成功,失败,动作过程中断
     * @return 所要统计的关键字
     */
    private String getActionEventStr(int actionType, int event) {
        JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "getActionEventStr actionType = " + actionType);
        String prefixStr = mActionTypePrefixList.get(actionType);
        // Unknown action codes still produce a key. For example, action 1010 with EVENT_BEGIN
        // gives "1010begin", because no separator is added in this fallback.
        if (TextUtils.isEmpty(prefixStr)) {
            prefixStr = String.valueOf(actionType);
        }
        // Example: action 1003 with EVENT_FAIL looks up "face_blink_" and "fail" and returns
        // "face_blink_fail".
        return prefixStr + mActionTypeSuffixList.get(event);
    }

    /**
     * 进入
     *
     */
    public void trackEnter(final Context mContext, PolicyConfigForServer mPolicyConfig) {
        // A null mPolicyConfig throws inside this try block and is caught, so the event is dropped
        // without any error reaching the caller; the other methods behave the same way.
        try {
            JSONObject jsData = new JSONObject();
            jsData.put("p_Code", "face_nofeel");
            // The user id is added only when both extra and userId are non-null; otherwise the
            // payload has no "pin" key at all.
            if(mPolicyConfig.extra!=null&&mPolicyConfig.extra.userId!=null){
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            IdentityTracker.tracker(mContext, "enter", jsData,identitySdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 无感超时打点
     *
     * @param rejectCount 当前无感次数
     */
    public void trackDetectTimeout(final Context mContext, final int rejectCount, PolicyConfigForServer mPolicyConfig) {
        try {
            JSONObject jsData = new JSONObject();
            // Serialises whatever faces and frame counters were collected since the last
            // trackerListClear. Unlike trackSilenceEnd, these fields are not checked for null
            // first.
            jsData.put("msg1", FsGsonUtil.toJsonString(TrackerFaceFrameData.faceInfoList));
            jsData.put("msg3", FsGsonUtil.toJsonString(TrackerFaceFrameData.frameInfo));
            // Stored as a JSON number here, while trackPass, trackReject, trackAllPass and
            // allRejectFaceFrinish store the count as a string.
            jsData.put("times", rejectCount);
            jsData.put("p_Code", "face_nofeel");
            if(mPolicyConfig.extra!=null&&mPolicyConfig.extra.userId!=null){
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            // Uses the same "reject" event name as trackReject and silenceDetectTimeout. Receivers
            // can only tell them apart by their fields: this one carries msg1/msg3, while
            // trackReject carries Code and serverVerifyid.
            IdentityTracker.tracker(mContext, "reject", jsData,identitySdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 无感流程结束打点,传入当前采集的人脸及帧数据
     */
    public void trackSilenceEnd(final Context mContext, PolicyConfigForServer mPolicyConfig) {
        try {
            JSONObject jsData = new JSONObject();
            // Each of msg1, msg2 and msg3 is added only when its static field is non-null, so a
            // payload may lack any of them.
            if(TrackerFaceFrameData.faceInfoList != null){
            jsData.put("msg1", FsGsonUtil.toJsonString(TrackerFaceFrameData.faceInfoList));
            }
            if(TrackerFaceFrameData.faceInfoFrameSuccess != null){
            jsData.put("msg2", FsGsonUtil.toJsonString(TrackerFaceFrameData.faceInfoFrameSuccess));
            }
            if(TrackerFaceFrameData.frameInfo != null){
            jsData.put("msg3", FsGsonUtil.toJsonString(TrackerFaceFrameData.frameInfo));
            }
            jsData.put("p_Code", "face_nofeel");
            if(mPolicyConfig.extra!=null&&mPolicyConfig.extra.userId!=null){
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            // Shares the "end" event name with trackDetectEnd, which sends the same three messages
            // plus "times".
            IdentityTracker.tracker(mContext, "end", jsData,identitySdkParams);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "trackActionEnd", e);
        }
    }

    /**
     * 无感通过打点
     *
     * @param rejectCount    当前无感次数
     * @param serverVerifyId 服务端验证id
     */
    public void trackPass(final Context mContext, final int rejectCount, String serverVerifyId, PolicyConfigForServer mPolicyConfig) {
        try {
            JSONObject jsData = new JSONObject();
            // String.valueOf turns the count into text, so 2 is sent as "2" and not as a number.
            jsData.put("times", String.valueOf(rejectCount));
            jsData.put("serverVerifyid", serverVerifyId);
            jsData.put("p_Code", "face_nofeel");
            if(mPolicyConfig.extra!=null&&mPolicyConfig.extra.userId!=null){
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            IdentityTracker.tracker(mContext, "pass", jsData,identitySdkParams);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "trackInvisiblePass", e);
        }
    }

    /**
     * 无感驳回打点
     *
     * @param rejectCount    当前无感次数
     * @param code           驳回码
     * @param serverVerifyId 服务端验证id
     */
    public void trackReject(final Context mContext, final int rejectCount, final int code, String serverVerifyId, PolicyConfigForServer mPolicyConfig) {
        try {
            JSONObject jsData = new JSONObject();
            jsData.put("times", String.valueOf(rejectCount));
            // Stored under "Code" with a capital C, unlike the lower-case "sdkCode" key used by
            // allRejectFaceFinish.
            jsData.put("Code", code);
            jsData.put("serverVerifyid", serverVerifyId);
            jsData.put("p_Code", "face_nofeel");
            if(mPolicyConfig.extra!=null&&mPolicyConfig.extra.userId!=null){
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            IdentityTracker.tracker(mContext, "reject", jsData,identitySdkParams);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "trackInvisibleReject", e);
        }
    }

    /**
     * 无感全部通过
     *
     * @param rejectCount 当前无感次数
     */
    public void trackAllPass(final Context mContext, final int rejectCount, PolicyConfigForServer mPolicyConfig) {
        try {
            JSONObject jsData = new JSONObject();
            jsData.put("times", String.valueOf(rejectCount));
            jsData.put("p_Code", "face_nofeel");
            if(mPolicyConfig.extra!=null&&mPolicyConfig.extra.userId!=null){
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            IdentityTracker.tracker(mContext, "allpass", jsData,identitySdkParams);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "trackInvisibleAllPass", e);
        }
    }

    /**
     * 全部驳回打点接口
     *
     * @param rejectCount 当前无感次数
     * @param code        sdk返回码
     */
    public void allRejectFaceFinish(Context mContext, int rejectCount, int code, PolicyConfigForServer mPolicyConfig) {
        try {
            JSONObject jsData = new JSONObject();
            // Concatenating with an empty string gives the same text as String.valueOf; for
            // example, 3 becomes "3".
            jsData.put("times", rejectCount + "");
            jsData.put("p_Code", "face_nofeel");
            if(mPolicyConfig.extra!=null&&mPolicyConfig.extra.userId!=null){
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            // The SDK return code is stored as a number after the other fields. Key order in the
            // JSON object does not affect what is read.
            jsData.put("sdkCode",code);
            IdentityTracker.tracker(mContext, "allreject", jsData,identitySdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重试一次打点接口
     */
    public void trackTryAgain(final Context mContext, final int rejectCount, PolicyConfigForServer mPolicyConfig) {
        try {
            JSONObject jsData = new JSONObject();
            // These button and dialog events (try_again, click_more, exit_window, exit_button) all
            // carry the same three keys and differ only in event name.
            jsData.put("times", rejectCount);
            if(mPolicyConfig.extra!=null&&mPolicyConfig.extra.userId!=null){
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            jsData.put("p_Code", "face_nofeel");
            IdentityTracker.tracker(mContext, "try_again", jsData,identitySdkParams);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "trackAllReject", e);
        }
    }

    /**
     * 点击更多打点接口
     */
    public void trackClickMore(final Context mContext, final int rejectCount, PolicyConfigForServer mPolicyConfig) {
        try {
            JSONObject jsData = new JSONObject();
            jsData.put("times", rejectCount);
            if(mPolicyConfig.extra!=null&&mPolicyConfig.extra.userId!=null){
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            jsData.put("p_Code", "face_nofeel");
            IdentityTracker.tracker(mContext, "click_more", jsData,identitySdkParams);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "click_more", e);
        }
    }

    /**
     * 弹窗退出打点接口
     */
    public void trackClickExitDialogue(final Context mContext, final int rejectCount, PolicyConfigForServer mPolicyConfig) {
        try {
            JSONObject jsData = new JSONObject();
            jsData.put("times", rejectCount);
            if(mPolicyConfig.extra!=null&&mPolicyConfig.extra.userId!=null){
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            jsData.put("p_Code", "face_nofeel");
            IdentityTracker.tracker(mContext, "exit_window", jsData,identitySdkParams);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "exit_window", e);
        }
    }

    /**
     * 按钮退出打点接口
     *
     * @param rejectCount 当前无感次数
     */
    public void trackClickExitButton(final Context mContext, final int rejectCount, PolicyConfigForServer mPolicyConfig) {
        try {
            JSONObject jsData = new JSONObject();
            jsData.put("times", rejectCount);
            if(mPolicyConfig.extra!=null&&mPolicyConfig.extra.userId!=null){
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            jsData.put("p_Code", "face_nofeel");
            IdentityTracker.tracker(mContext, "exit_button", jsData,identitySdkParams);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "exit_button", e);
        }
    }

    /**
     * so库初始化失败打点
     *
     * @param code     错误码
     * @param errorMsg 错误信息
     */
    public void trackAndroidSoInitFail(Context mContext, int code, String errorMsg, PolicyConfigForServer mPolicyConfig) {
        try {
            JSONObject jsData = new JSONObject();
            if(mPolicyConfig.extra!=null&&mPolicyConfig.extra.userId!=null){
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            // The numeric error code replaces the "face_nofeel" product code under "p_Code", so
            // this event cannot be grouped with the others by that key.
            jsData.put("p_Code", code);
            jsData.put("errorMsg", errorMsg);
            IdentityTracker.tracker(mContext, "androidSoInitFail", jsData,identitySdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends exactly one FaceInfo to the shared list for each call with a non-null bundle, so the
     * list length counts how many frame callbacks were recorded. A null bundle appends nothing.
     */
    public void buildTrackerFaceFrameDataFaceInfoList(Bundle data) {

        if (data != null) {
            // An unchecked cast; a value that is not a List throws ClassCastException out of this
            // method, because there is no try block here.
            List<Bundle> faceInfoList = (List<Bundle>) data.getSerializable("FsSDKFaceInfoList");
            if (faceInfoList != null && !faceInfoList.isEmpty()) {
                long face_id = faceInfoList.get(0).getLong("face_id");
                int x0 = faceInfoList.get(0).getInt("x0");
                int y0 = faceInfoList.get(0).getInt("y0");
                int w = faceInfoList.get(0).getInt("width");
                int h = faceInfoList.get(0).getInt("height");
                int[] ldmk = faceInfoList.get(0).getIntArray("landmarks");
            }

            // Only the first face in the bundle list is recorded; any other faces in the same
            // frame are ignored.
            if (faceInfoList != null && !faceInfoList.isEmpty()) {

                FaceInfo onFaceInfoList = new FaceInfo();
                onFaceInfoList.setFaceYaw(faceInfoList.get(0).getFloat("faceYaw"));
                onFaceInfoList.setFacePitch(faceInfoList.get(0).getFloat("facePitch"));
                onFaceInfoList.setFaceRoll(faceInfoList.get(0).getFloat("faceRoll"));
                onFaceInfoList.setFaceBrightness(faceInfoList.get(0).getFloat("faceBrightness"));
                onFaceInfoList.setFaceBlur(faceInfoList.get(0).getFloat("faceBlur"));
                onFaceInfoList.setOccMouth(faceInfoList.get(0).getFloat("occMouth"));
                onFaceInfoList.setOccEyeL(faceInfoList.get(0).getFloat("occEyeL"));
                onFaceInfoList.setOccEyeR(faceInfoList.get(0).getFloat("occEyeR"));
                // The three probability values are copied as strings, exactly as the SDK bundle
                // provides them, without parsing.
                onFaceInfoList.setStrEyeProb(faceInfoList.get(0).getString("strEyeProb"));
                onFaceInfoList.setStrMouthProb(faceInfoList.get(0).getString("strMouthProb"));
                onFaceInfoList.setStrHeadActionProb(faceInfoList.get(0).getString("strHeadActionProb"));
                TrackerFaceFrameData.faceInfoList.add(onFaceInfoList);
            } else {
                FaceInfo onFaceInfoList = new FaceInfo();
                TrackerFaceFrameData.faceInfoList.add(onFaceInfoList);
            }
        }
    }

    /**
     * Records the face attributes of the successful frame as msg2 for the end events. The bundle
     * is read directly, so a null data argument throws NullPointerException.
     */
    public void buildFaceInfoFrameSuccess(Bundle data) {
        // When the "FsSDKFaceInfo" entry is absent, the previous faceInfoFrameSuccess is left
        // unchanged.
        Bundle onFaceInfoFrameSuccess = data.getBundle("FsSDKFaceInfo");
        if (onFaceInfoFrameSuccess != null) {
            FaceInfo faceInfo = new FaceInfo();
            faceInfo.setFaceYaw(onFaceInfoFrameSuccess.getFloat("faceYaw"));
            faceInfo.setFacePitch(onFaceInfoFrameSuccess.getFloat("facePitch"));
            faceInfo.setFaceRoll(onFaceInfoFrameSuccess.getFloat("faceRoll"));
            faceInfo.setFaceBrightness(onFaceInfoFrameSuccess.getFloat("faceBrightness"));
            faceInfo.setOccMouth(onFaceInfoFrameSuccess.getFloat("occMouth"));
            faceInfo.setOccEyeL(onFaceInfoFrameSuccess.getFloat("occEyeL"));
            // Unlike the list builder, this copies neither the blur value nor the three
            // probability strings, so msg2 never contains them.
            faceInfo.setOccEyeR(onFaceInfoFrameSuccess.getFloat("occEyeR"));

            // Replaces the earlier value instead of appending, so only the latest successful frame
            // is reported.
            TrackerFaceFrameData.faceInfoFrameSuccess = faceInfo;

        }

    }

    /**
     * Resets the per-round data: the face list is emptied and frameInfo becomes a new, empty
     * FrameInfo. faceInfoFrameSuccess is not touched, so a later end event can still send the
     * previous round's success frame.
     */
    public void trackerListClear() {
        if (!TrackerFaceFrameData.faceInfoList.isEmpty()) {
            TrackerFaceFrameData.faceInfoList.clear();
        }
        TrackerFaceFrameData.frameInfo = null;
        TrackerFaceFrameData.frameInfo = new FrameInfo();

    }

    /**
     * Polls the SDK engine for its frame counters and publishes them as msg3. The method is
     * synchronized, so concurrent calls on the same helper replace frameInfo one at a time.
     */
    public synchronized void trackerGetFaceSDKFrameInfo() {
        try {
            FrameInfo mFrameInfo = new FrameInfo();
            // Any exception from the engine is caught below before the assignment runs, so in that
            // case the previous frameInfo is kept.
            FsSDKFrameInfo sdkFrameInfo = FsEngine.getInstance().getFaceSDKFrameInfo();
            // When the engine returns null, an empty FrameInfo is still stored, which clears the
            // counters from the previous poll.
            if (sdkFrameInfo != null) {
                mFrameInfo.setFind_face(sdkFrameInfo.getFind_face());
                mFrameInfo.setFrame_blink(sdkFrameInfo.getFrame_blink());
                mFrameInfo.setFrame_blur(sdkFrameInfo.getFrame_blur());
                mFrameInfo.setFrame_far(sdkFrameInfo.getFrame_far());
                mFrameInfo.setFrame_near(sdkFrameInfo.getFrame_near());
                mFrameInfo.setFrame_num(sdkFrameInfo.getFrame_num());
                mFrameInfo.setFrame_out(sdkFrameInfo.getFrame_out());
                mFrameInfo.setFrame_pose(sdkFrameInfo.getFrame_pose());
            }
            TrackerFaceFrameData.frameInfo = mFrameInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 某个动作开始的时候统计数据
     *
     * @param mContext
     * @param mAction 动作类型
     */
    public void trackActionBegin(final Context mContext, final int mAction, PolicyConfigForServer mPolicyConfig) {
        try {
            // Builds the event name from the action code, for example action 1005 gives
            // "face_nod_begin".
            String statistticsKeyStr = getActionEventStr(mAction, EVENT_BEGIN);
            JSONObject jsData = new JSONObject();
            jsData.put("p_Code", "face_nofeel");
            if(mPolicyConfig.extra!=null&&mPolicyConfig.extra.userId!=null){
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            IdentityTracker.tracker(mContext, statistticsKeyStr, jsData,identitySdkParams);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "trackActionBegin", e);
        }
    }

    /**
     * 某个动作正常结束的时候统计数据
     *
     * @param mContext
     * @param mAction 动作类型
     */
    public void trackActionEnd(final Context mContext, final int mAction, PolicyConfigForServer mPolicyConfig) {
        try {
            String statistticsKeyStr = getActionEventStr(mAction, EVENT_END);
            JSONObject jsData = new JSONObject();
            // Reports the face history, the last success frame and the frame counters with the
            // action's "end" key, skipping any field that is null.
            if(TrackerFaceFrameData.faceInfoList != null){
                jsData.put("msg1", FsGsonUtil.toJsonString(TrackerFaceFrameData.faceInfoList));
            }
            if(TrackerFaceFrameData.faceInfoFrameSuccess != null){
                jsData.put("msg2", FsGsonUtil.toJsonString(TrackerFaceFrameData.faceInfoFrameSuccess));
            }
            if(TrackerFaceFrameData.frameInfo != null){
                jsData.put("msg3", FsGsonUtil.toJsonString(TrackerFaceFrameData.frameInfo));
            }
            jsData.put("p_Code", "face_nofeel");
            if(mPolicyConfig.extra!=null&&mPolicyConfig.extra.userId!=null){
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            IdentityTracker.tracker(mContext, statistticsKeyStr, jsData,identitySdkParams);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "trackActionEnd", e);
        }
    }

    /**
     * 某个动作结束且失败的时候统计数据
     *
     * @param mContext
     * @param mAction 动作类型
     */
    public void trackActionFail(final Context mContext, final int mAction, PolicyConfigForServer mPolicyConfig) {
        try {
            String statistticsKeyStr = getActionEventStr(mAction, EVENT_FAIL);
            JSONObject jsData = new JSONObject();
            // Unlike trackActionEnd, msg2 is never sent here, and the fields are serialised
            // without a null check.
            jsData.put("msg1", FsGsonUtil.toJsonString(TrackerFaceFrameData.faceInfoList));
            jsData.put("msg3", FsGsonUtil.toJsonString(TrackerFaceFrameData.frameInfo));
            jsData.put("p_Code", "face_nofeel");
            if(mPolicyConfig.extra!=null&&mPolicyConfig.extra.userId!=null){
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            IdentityTracker.tracker(mContext, statistticsKeyStr, jsData,identitySdkParams);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "trackActionFail", e);
        }
    }

    /**
     * 静默检测超时打点
     *
     * @param rejectCount 当前无感次数
     */
    public void silenceDetectTimeout(final Context mContext, final int rejectCount, PolicyConfigForServer mPolicyConfig) {
        try {
            JSONObject jsData = new JSONObject();
            // The payload matches trackDetectTimeout exactly, with the same keys and the same
            // "reject" event name.
            jsData.put("msg1", FsGsonUtil.toJsonString(TrackerFaceFrameData.faceInfoList));
            jsData.put("msg3", FsGsonUtil.toJsonString(TrackerFaceFrameData.frameInfo));
            jsData.put("times", rejectCount);
            jsData.put("p_Code", "face_nofeel");
            if(mPolicyConfig.extra!=null&&mPolicyConfig.extra.userId!=null){
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            IdentityTracker.tracker(mContext, "reject", jsData,identitySdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 某个动作过程中中断的时候统计数据
     *
     * @param mContext
     * @param mAction 动作类型
     */
    public void trackActionBreak(final Context mContext, final int mAction, PolicyConfigForServer mPolicyConfig) {
        try {
            String statistticsKeyStr = getActionEventStr(mAction, EVENT_BREAK);
            JSONObject jsData = new JSONObject();
            // Same payload shape as trackActionFail; only the suffix differs, for example action
            // 1002 gives "face_mouth_break_fail".
            jsData.put("msg1", FsGsonUtil.toJsonString(TrackerFaceFrameData.faceInfoList));
            jsData.put("msg3", FsGsonUtil.toJsonString(TrackerFaceFrameData.frameInfo));
            jsData.put("p_Code", "face_nofeel");
            if(mPolicyConfig.extra!=null&&mPolicyConfig.extra.userId!=null){
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            IdentityTracker.tracker(mContext, statistticsKeyStr, jsData,identitySdkParams);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "trackActionBreak", e);
        }
    }

    /**
     * 检测结束打点
     *
     * @param mContext
     * @param rejectCount 当前无感次数
     */
    public void trackDetectEnd(final Context mContext, final int rejectCount, PolicyConfigForServer mPolicyConfig) {
        try {
            JSONObject jsData = new JSONObject();
            // Same null-guarded msg1/msg2/msg3 as trackSilenceEnd, plus the attempt count under
            // "times".
            if(TrackerFaceFrameData.faceInfoList != null){
                jsData.put("msg1", FsGsonUtil.toJsonString(TrackerFaceFrameData.faceInfoList));
            }
            if(TrackerFaceFrameData.faceInfoFrameSuccess != null){
                jsData.put("msg2", FsGsonUtil.toJsonString(TrackerFaceFrameData.faceInfoFrameSuccess));
            }
            if(TrackerFaceFrameData.frameInfo != null){
                jsData.put("msg3", FsGsonUtil.toJsonString(TrackerFaceFrameData.frameInfo));
            }
            jsData.put("times", rejectCount);
            if(mPolicyConfig.extra!=null&&mPolicyConfig.extra.userId!=null){
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            jsData.put("p_Code", "face_nofeel");
            IdentityTracker.tracker(mContext, "end", jsData,identitySdkParams);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "trackDetectEnd", e);
        }
    }

    /**
     * 相机支持参数打点
     *
     * @param mContext  上下文
     * @param cameraParameters 相机支持的尺寸列表
     * @param stopPreviewTime stopPreview相关时间信息
     */
    public void trackerSupportList(final Context mContext, final List<Camera.Size> cameraParameters, final String stopPreviewTime, PolicyConfigForServer mPolicyConfig) {
        // Reports the camera's supported sizes and the stopPreview timing text. This event has no
        // "p_Code" key and swallows every exception without logging.
        JSONObject jsData;
        try {
            jsData = new JSONObject();
            if (mPolicyConfig.extra != null && mPolicyConfig.extra.userId != null) {
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            List<String> cameraSizeList = new ArrayList<>();
            // A null or empty size list still produces an event, with an empty "cameraList".
            if (cameraParameters != null && cameraParameters.size() > 0) {

                for (Camera.Size size : cameraParameters) {
                    // The separator has no space before "height", so a 640x480 size is sent as
                    // "width : 640height : 480".
                    String surpportStr = "width : " + size.width + "height : " + size.height;
                    cameraSizeList.add(surpportStr);
                }
            }
            jsData.put("stopPreview_time", stopPreviewTime);
            // The list of strings is stored directly in the JSON object, and the tracker receives
            // it as the value of "cameraList".
            jsData.put("cameraList", cameraSizeList);
            // When the context is null the payload is built but not sent.
            if (mContext != null) {
                IdentityTracker.tracker(mContext, "testAction_cameraSupportList", jsData, identitySdkParams);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 开始改变preview_size的判断逻辑成功
     *
     * @param mContext
     * @param mPolicyConfig
     */
    public void trackPreviewResizeCheckSucc(final Context mContext, String reason_msg, PolicyConfigForServer mPolicyConfig) {
        // The preview-size events use the product code "face" rather than "face_nofeel". They
        // carry the caller's reason text, or the source and camera dimensions.
        JSONObject jsData;
        try {
            jsData = new JSONObject();
            if (mPolicyConfig.extra != null && mPolicyConfig.extra.userId != null) {
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            jsData.put("p_Code", "face");
            jsData.put("reason_msg", reason_msg);
            if (mContext != null) {
                IdentityTracker.tracker(mContext, "preview_size_change_success", jsData, identitySdkParams);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 改变preview_size超时
     *
     * @param mContext
     * @param mPolicyConfig
     */
    public void trackPreviewResizeTimeout(final Context mContext, String reason_msg, PolicyConfigForServer mPolicyConfig) {
        JSONObject jsData;
        try {
            jsData = new JSONObject();
            if (mPolicyConfig.extra != null && mPolicyConfig.extra.userId != null) {
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            jsData.put("p_Code", "face");
            jsData.put("reason_msg", reason_msg);
            if (mContext != null) {
                IdentityTracker.tracker(mContext, "change_preview_size_timeout", jsData, identitySdkParams);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 开始执行修正preview_size的逻辑
     *
     * @param mContext
     * @param source_width
     * @param source_height
     * @param mPolicyConfig
     */
    public void trackPerformPreviewSizeChange(final Context mContext, int source_width, int source_height, PolicyConfigForServer mPolicyConfig) {
        JSONObject jsData;
        try {
            jsData = new JSONObject();
            if (mPolicyConfig.extra != null && mPolicyConfig.extra.userId != null) {
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            jsData.put("p_Code", "face");
            jsData.put("source_width", source_width);
            jsData.put("source_height", source_height);
            // Sent without the context null check that the neighbouring preview-size methods
            // perform.
            IdentityTracker.tracker(mContext, "perform_preview_size_change", jsData, identitySdkParams);
        } catch (Exception e) {
        }
    }

    /**
     * changePreviewSize执行结束
     *
     * @param mContext
     * @param mPolicyConfig
     */
    public void changePreviewSizeFinish(final Context mContext, int source_width, int source_height, int camera_width, int camera_height, PolicyConfigForServer mPolicyConfig) {
        JSONObject jsData;
        try {
            jsData = new JSONObject();
            if (mPolicyConfig.extra != null && mPolicyConfig.extra.userId != null) {
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            jsData.put("p_Code", "face");
            jsData.put("source_width", source_width);
            jsData.put("source_height", source_height);
            jsData.put("camera_width", camera_width);
            jsData.put("camera_height", camera_height);
            if (mContext != null) {
                IdentityTracker.tracker(mContext, "preview_size_change_finish", jsData, identitySdkParams);
            }
        } catch (Exception e) {
        }
    }

    /**
     * changePreviewSize执行异常
     *
     * @param mContext
     * @param mPolicyConfig
     */
    public void changePreviewSizeException(final Context mContext, int source_width, int source_height, Exception exceptionMsg, PolicyConfigForServer mPolicyConfig) {
        JSONObject jsData;
        try {
            jsData = new JSONObject();
            if (mPolicyConfig.extra != null && mPolicyConfig.extra.userId != null) {
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            jsData.put("p_Code", "face");
            jsData.put("source_width", source_width);
            jsData.put("source_height", source_height);
            // The Exception object itself is stored as the value, not its message string.
            jsData.put("exceptionMsg", exceptionMsg);
            if (mContext != null) {
                IdentityTracker.tracker(mContext, "preview_size_change_exception", jsData, identitySdkParams);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 曝光调整开始打点
     * @param mContext
     * @param mPolicyConfig
     */
    public void onChangeExposureBegin(final Context mContext, PolicyConfigForServer mPolicyConfig) {
        JSONObject jsData;
        try {
            jsData = new JSONObject();
            if (mPolicyConfig.extra != null && mPolicyConfig.extra.userId != null) {
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            // Carries only the user id and product code; the exposure details are reported by
            // onChangeExposureEnd.
            jsData.put("p_Code", "face_nofeel");
            IdentityTracker.tracker(mContext, "face_ev_begin", jsData, identitySdkParams);
        } catch (Exception e) {
        }
    }

    /**
     * 曝光调整结束打点
     *
     * @param mContext
     * @param mPolicyConfig
     * @param exposureDesc
     * @param exposureRule
     * @param exposuretableList
     */
    public void onChangeExposureEnd(final Context mContext, String exposureDesc, List<Float> exposureRule, List<Integer> exposuretableList,PolicyConfigForServer mPolicyConfig) {
        JSONObject jsData;
        try {
            jsData = new JSONObject();
            if (mPolicyConfig.extra != null && mPolicyConfig.extra.userId != null) {
                jsData.put("pin", mPolicyConfig.extra.userId);
            }
            jsData.put("p_Code", "face_nofeel");
            jsData.put("imgpix", exposureDesc);
            // The exposure rule and the compensation table are stored as the given lists, each
            // under its own key.
            jsData.put("exposure_rule",exposureRule);
            jsData.put("exposure_compensation_values",exposuretableList);
            if (mContext != null) {
                IdentityTracker.tracker(mContext, "face_ev_end", jsData, identitySdkParams);
            }
        } catch (Exception e) {
        }
    }
}
