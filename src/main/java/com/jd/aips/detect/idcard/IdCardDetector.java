/*
 * Wraps a native ID card recognition library in one process-wide instance whose methods share a
 * single lock. Callers must succeed with loadLibrary and loadModel, then init, which hands the
 * model path to native code. Until then, setSdkConfig, detect, detectHack and their frame-info
 * getters do nothing or return null. Native code reports previews and results through the two
 * static methods, which forward to whichever listener is set at that moment. release clears both
 * listeners and frees the native side, after which init must run again.
 */
package com.jd.aips.detect.idcard;

import android.content.Context;
import android.text.TextUtils;

import com.jd.aips.common.utils.EncryptUtils;
import com.jd.aips.detect.idcard.bean.FrameInfo;
import com.jd.aips.detect.idcard.bean.IdCardResult;
import com.jd.aips.detect.idcard.bean.OcrConfig;
import com.jd.aips.detect.idcard.bean.SdkConfig;
import com.jd.aips.tools.linker.SafeLinker;
import com.jd.aips.tools.log.Logger;

import common.annotation.ClassMarker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 身份证识别
 *
 */
public class IdCardDetector {

    /**
     * 通过该回调将jni中处理的图像通过java层回传
     *
     * @param preview_data     待处理的RGB预览数据
     * @param preview_width      数据的宽度
     * @param preview_height     数据的高度
     */
    public static void onPreviewCallback(int[] preview_data,
                                         int preview_width, int preview_height) {
        // Reads the volatile field once into a local, so a concurrent release that nulls it cannot
        // fail between the check and the call; this method takes no lock.
        IdCardDetector.PreviewCallback callback = getInstance().previewCallback;
        if (callback != null) {
            callback.onPreviewCallback(preview_data, preview_width, preview_height);
        }
    }

    /**
     * 通过该回调将jni中处理的RGB图像，以及处理结果通过java层回传
     *
     * @param frame_index   帧索引
     * @param frame_status  帧状态
     * @param image_data    处理的RGB图像数据
     * @param image_width   图像宽度
     * @param image_height  图像高度
     * @param detect_result 处理结果
     */
    public static void onDetectCallback(int frame_index, int frame_status,
                                        int[] image_data,
                                        int image_width, int image_height,
                                        IdCardResult detect_result) {
        // Same single read as the preview path; with no listener set, the result is dropped.
        DetectCallback callback = getInstance().detectCallback;
        if (callback != null) {
            callback.onDetectCallback(frame_index, frame_status, image_data, image_width, image_height, detect_result);
        }
    }

    public static native boolean nativeInit(
            String model_path);

    public static native void nativeSetSdkConfig(
            SdkConfig sdkConfig);

    public static native String nativeGetSdkVersion();

    public static native String nativeGetSdkInfo();

    public static native void nativeDetect(
            byte[] image_data,
            int image_width, int image_height,
            OcrConfig ocrConfig);

    public static native FrameInfo nativeGetDetectFrameInfo();

    public static native void nativeDetectHack(
            byte[] image_data,
            int image_width, int image_height,
            OcrConfig ocrConfig);

    public static native FrameInfo nativeGetDetectHackFrameInfo();

    public static native void nativeRelease();

    /**
     * 获取IdCardDectector实例对象
     *
     * @return IdCardDectector实例对象
     */
    public static IdCardDetector getInstance() {
        // The outer check avoids locking on every call, and the inner check under the class lock
        // stops two threads that both saw null from each building an instance; this relies on
        // sharedInstance being volatile.
        if (sharedInstance == null) {
            synchronized (IdCardDetector.class) {
                if (sharedInstance == null) {
                    sharedInstance = new IdCardDetector();
                }
            }
        }
        return sharedInstance;
    }

    private static volatile IdCardDetector sharedInstance = null;

    /**
     * Volatile so the lock-free static callbacks and checks see values written by the synchronized
     * setters, loaders and release.
     */
    public volatile PreviewCallback previewCallback = null;
    public volatile DetectCallback detectCallback = null;
    public volatile boolean libraryLoaded = false;
    public volatile File modelFile = null;
    public volatile boolean initialized = false;

    private IdCardDetector() {
        // Plants a debug tree only when Logger reports none, so an existing tree is not joined by
        // a second one.
        if (Logger.treeCount() == 0) {
            Logger.plant(new Logger.DebugTree());
        }
    }

    /**
     * Tries the system loader first and SafeLinker only if that throws; every Throwable is
     * swallowed, so false is the only failure signal, and once true the library is not loaded
     * again.
     */
    public synchronized boolean loadLibrary(Context context) {
        if (!libraryLoaded) {
            try {
                System.loadLibrary("jdcard-jni");
                libraryLoaded = true;
            } catch (Throwable e1) {
            }
            if (!libraryLoaded) {
                try {
                    SafeLinker.recursively().loadLibrary(context, "jdcard-jni");
                    libraryLoaded = true;
                } catch (Throwable e2) {
                }
            }
        }
        return libraryLoaded;
    }

    /**
     * Looks for the model in this order: a file already found that still exists, jdcard-model.bin
     * under path, a copy in the app files directory that passes an MD5 check, and finally a fresh
     * copy from the assets. A file found under path is accepted without the MD5 check.
     */
    public synchronized boolean loadModel(Context context, String path) {
        if (modelFile != null && modelFile.exists()) {
            return true;
        }
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path, "jdcard-model.bin");
            if (file.exists()) {
                file.getAbsolutePath();
                modelFile = file;
                return true;
            }
        }
        File file = new File(context.getFilesDir(), "jdcard-model.bin");
        if (file.exists()) {
            file.getAbsolutePath();
            String md5 = EncryptUtils.encryptMD5File2String(file);
            // A mismatched or null digest fails equalsIgnoreCase, so the file is deleted and then
            // extracted again below.
            if ("0613df592216e9ec9f6561ffa62fab03".equalsIgnoreCase(md5)) {
                modelFile = file;
                return true;
            }
            file.delete();
        }
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open("jdcard-model.bin");
            byte[] bytes = new byte[4098];
            int count;
            outputStream = context.openFileOutput("jdcard-model.bin", Context.MODE_PRIVATE);
            // read returns -1 only at the end of the stream; each pass writes exactly count bytes.
            while ((count = inputStream.read(bytes)) > -1) {
                outputStream.write(bytes, 0, count);
            }
            // The finally block closes both streams before the caller receives true.
            modelFile = new File(context.getFilesDir(), "jdcard-model.bin");
            return true;
        } catch (IOException e) {
        } finally {
            //关闭输入流
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after an IOException; a partly written copy left behind fails the MD5 check
        // on the next call and is replaced.
        return false;
    }

    public synchronized boolean init(Context context) {
        if (!initialized) {
            // Without the library or the model, init returns false without touching native code;
            // after a failed nativeInit, a later call tries again.
            if (libraryLoaded && modelFile != null && modelFile.exists()) {
                initialized = nativeInit(modelFile.getAbsolutePath());
            }
        }
        return initialized;
    }

    /**
     * Not gated on initialized, but it is a native call, so the library must already be loaded.
     */
    public String getSdkVersion() {
        return nativeGetSdkVersion();
    }

    public File getModelFile() {
        return modelFile;
    }

    /**
     * 预处理视频帧，由客户端将待处理的视频帧传递进来
     *
     * @param frame_data   视频帧数据，目前默认为RGB或BGR
     * @param frame_width  视频帧数据宽度
     * @param frame_height 视频帧数据高度
     */
    public synchronized void detect(byte[] frame_data,
                                    int frame_width, int frame_height,
                                    OcrConfig ocrConfig) {
        // Frames passed before init are dropped silently.
        if (!initialized) {
            return;
        }
        nativeDetect(frame_data, frame_width, frame_height, ocrConfig);
    }

    /**
     * 获取处理之后的帧信息
     *
     * @return 处理之后的帧信息，未初始化时为null
     */
    public synchronized FrameInfo getDetectFrameInfo() {
        if (!initialized) {
            return null;
        }
        return nativeGetDetectFrameInfo();
    }

    /**
     * 预处理视频帧，由客户端将待处理的视频帧传递进来
     *
     * @param frame_data   视频帧数据，目前默认为RGB或BGR
     * @param frame_width  视频帧数据宽度
     * @param frame_height 视频帧数据高度
     */
    public synchronized void detectHack(byte[] frame_data,
                                        int frame_width, int frame_height,
                                        OcrConfig ocrConfig) {
        // Same gate as detect, but it sends the frame to nativeDetectHack, whose state
        // getDetectHackFrameInfo reads.
        if (!initialized) {
            return;
        }
        nativeDetectHack(frame_data, frame_width, frame_height, ocrConfig);
    }

    /**
     * 获取处理之后的帧信息
     *
     * @return 处理之后的帧信息，未初始化时为null
     */
    public synchronized FrameInfo getDetectHackFrameInfo() {
        if (!initialized) {
            return null;
        }
        return nativeGetDetectHackFrameInfo();
    }

    public synchronized void setPreviewCallback(PreviewCallback cb) {
        this.previewCallback = cb;
    }

    public synchronized void setDetectCallback(DetectCallback cb) {
        this.detectCallback = cb;
    }

    /**
     * Config passed before init is discarded rather than stored.
     */
    public synchronized void setSdkConfig(SdkConfig sdkConfig) {
        if (!initialized) {
            return;
        }
        nativeSetSdkConfig(sdkConfig);
    }

    /**
     * Listeners are cleared even if init never succeeded. Because detect and the getters share
     * this lock, none of them can reach native code during nativeRelease.
     */
    public synchronized void release() {
        detectCallback = null;
        previewCallback = null;
        if (!initialized) {
            return;
        }
        initialized = false;
        nativeRelease();
    }

    @ClassMarker
    public interface PreviewCallback {
        @ClassMarker
        void onPreviewCallback(int[] data, int width, int height);
    }

    @ClassMarker
    public interface DetectCallback {
        @ClassMarker
        void onDetectCallback(int frame_index, int frame_status,
                              int[] img_data, int img_width,
                              int img_height,
                              IdCardResult detect_result);
    }
}
