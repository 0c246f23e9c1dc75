/*
 * A lazily created singleton runs one face identity check through IdentityVerityEngine and passes
 * the outcome to a FaceVerifyCallback. start stores the context, callback and request values in
 * shared fields, marks the object busy through refCount, and posts message 0 to a main-looper
 * handler. The handler registers for lifecycle events, builds the JSON request and calls
 * checkIdentityVerity. The engine's reply goes to handleResult, which parses it into FaceBeen,
 * reports success or an error code from 100 to 103, and releases the engine. An ON_DESTROY event
 * from an observed owner calls release2.
 */
package com.velvafen.verify;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSON;
import com.velvafen.verify.pojo.FaceBeen;
import com.selroza.risk.identity.verify.IdentityVerityEngine;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

import app.face.verify.FaceVerifyCallback;
import app.face.verify.jumpLinkListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that runs one face verification at a time and forwards the SDK result to
 * the registered callback. Implements LifecycleEventObserver so it can receive lifecycle events.
 */
public class FaceInfo implements LifecycleEventObserver {
    /**
     * volatile, so a thread that reads a non-null instance also sees it fully built, which the
     * double-checked locking in getInstance relies on.
     */
    public volatile static FaceInfo instance;
    /**
     * Set by start and cleared by release2; while it is null, results are dropped.
     */
    public FaceVerifyCallback callback;
    public Context context;
    public String businessId;
    public String verifyToken = "";
    public int configRequestTimeout;
    /**
     * Busy flag: 0 means idle. start raises it to 1, and only handleResult or the JSON failure
     * path lowers it, so a second start before the result arrives is ignored.
     */
    public int refCount = 0;

    private FaceInfo() {
    }

    public static FaceInfo getInstance() {
        // The unlocked check skips the lock on later calls, and the check under the lock stops two
        // racing first calls from creating two instances.
        if (null == instance) {
            synchronized (FaceInfo.class) {
                if (null == instance) {
                    instance = new FaceInfo();
                }
            }
        }
        return instance;
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Only ON_DESTROY is handled; other events are ignored.
        switch (event) {
            case ON_DESTROY:
                release2();
                break;
        }
    }

    public final void addLifecycleObserver(Context context) {
        // A context that is not a LifecycleOwner is not observed, so no ON_DESTROY release happens
        // for it.
        if (context instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            if (lifecycle != null)
                lifecycle.addObserver(this);
        }
    }

    //开始人脸认证
    public void start(Context mContext, String mVerifyToken, String mWdwlCommonID, int mConfigRequestTimeout, FaceVerifyCallback mCallback) {
        // Drops the call without notifying the callback while a check is running.
        if (refCount != 0)
            return;
        refCount++;
        // The WeakReference is dereferenced immediately, so the field holds a strong reference
        // until release2 or the result handling clears it.
        this.context = new WeakReference<>(mContext).get();
        this.callback = mCallback;
        this.businessId = mWdwlCommonID;
        this.verifyToken = mVerifyToken;
        this.configRequestTimeout = mConfigRequestTimeout;
        if (TextUtils.isEmpty(verifyToken)) {
        }
        // The handler reads the fields rather than msg.obj. Posting to the main looper means
        // lifecycle registration and the engine call run on the main thread even when start is
        // called from elsewhere.
        handler.obtainMessage(0, verifyToken).sendToTarget();
    }

    //释放
    public final void release2() {
        // refCount, businessId and verifyToken are left as they are.
        IdentityVerityEngine.getInstance().release();
        this.callback = null;
        this.context = null;
    }

    //回调
    public final void notifyCallback(FaceBeen.FaceResult intentData) {
        if (null != callback) {
            callback.onResult(intentData);
        }
    }

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Registers before the check starts, so destroying the owner during the check
                // triggers release2.
                addLifecycleObserver(context);
                JSONObject object = new JSONObject();
                try {
                    JSONObject identityParams = new JSONObject();

                    identityParams.put("businessId", businessId);//业务id
                    identityParams.put("appName", jumpLinkListener.IndexPageDiskCache);//app名称
                    identityParams.put("appAuthorityKey", jumpLinkListener.appAuthorityKey);
                    identityParams.put("verifyToken", verifyToken);
                    JSONObject extension = new JSONObject();
                    // The timeout goes out as a string; for example, 30 becomes "30".
                    extension.put("configRequestTimeout", configRequestTimeout + "");
                    identityParams.put("extension", extension);
                    object.put("IdentityParams", identityParams);
                    object.put("type", "51");
                } catch (JSONException e) {
                    // Lowers refCount so a later start is accepted, then reports code 100 and
                    // releases the engine.
                    refCount--;
                    notifyCallback(new FaceBeen.FaceResult("100", "JD人脸参数异常", ""));
                    IdentityVerityEngine.getInstance().release();
                    return;
                }
                // The engine answers through this lambda, which forwards all five values to
                // handleResult.
                IdentityVerityEngine.getInstance().checkIdentityVerity(context, null, object.toString(),
                        (i, account, applicationPkg, appPerformVerify, dataSource) -> handleResult(i, account, applicationPkg, appPerformVerify, dataSource));
            }
        }

        /**
         * 处理结果
         */
        private void handleResult(int i, String account, String applicationPkg, Bundle appPerformVerify, String dataSource) {
            // Lowering refCount before notifying lets the callback call start again. That new
            // request is only posted to the handler, so it runs after the release at the end of
            // this method.
            refCount--;
            context = null;
            if (!TextUtils.isEmpty(dataSource)) {
                try {
                    // Any parse exception is reported as code 101 with the raw data and the
                    // exception text. A missing result object is reported as code 103 with the raw
                    // data.
                    com.velvafen.verify.pojo.FaceBeen faceBeen = JSON.parseObject(dataSource, com.velvafen.verify.pojo.FaceBeen.class);
                    com.velvafen.verify.pojo.FaceBeen.FaceResult faceResult = faceBeen.getIdentityCallBackResult();
                    if (null != faceResult) {
                        notifyCallback(faceResult);
                    } else {
                        notifyCallback(new com.velvafen.verify.pojo.FaceBeen.FaceResult("103", "JD人脸sdk数据转换异常", dataSource));
                    }
                } catch (Exception e) {
                    String message = e.toString();
                    notifyCallback(new com.velvafen.verify.pojo.FaceBeen.FaceResult("101", "JD人脸sdk数据解析异常", "sdk返回数据：【" + dataSource + "】-->Exception：" + message));
                }
            } else {
                // A null or empty reply gives code 102.
                notifyCallback(new com.velvafen.verify.pojo.FaceBeen.FaceResult("102", "JD人脸sdk返回数据异常", ""));
            }
            // Reached on every path after the engine has answered.
            IdentityVerityEngine.getInstance().release();
        }
    };
}
