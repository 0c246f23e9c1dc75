/*
 * Switches the camera preview to a resolution different from the current one and confirms the
 * switch from the frames that follow. changePreviewSize stops the preview, picks a size (a
 * server-fixed one, or one found by an aspect-ratio search), restarts the preview and raises the
 * processing flag. Each frame then goes through checkFrameSize, which compares its byte length
 * with the chosen size; the first match, after an optional delay, is converted once on a new
 * thread and reported to the view as finished. resetCameraPreviewSize acts only after that
 * confirmation, and most steps are reported through IdentityTracker or TrackerHelper.
 */
package com.selroza.risk.identity.face.presenter;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.selroza.risk.identity.face.IdentityTracker;
import com.selroza.risk.identity.face.bean.IdentitySdkParams;
import com.selroza.risk.identity.face.bean.IntentMemoryData;
import com.selroza.risk.identity.face.bean.JDCNSize;
import com.selroza.risk.identity.verify.bean.PolicyConfigForServer;
import com.selroza.risk.identity.face.biz.TrackerHelper;
import com.selroza.risk.identity.face.constants.VerifyFaceContants;
import com.selroza.risk.jdcn.common.utils.JDCNImageUtils;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Results go to the CameraResizeView passed in; onDestroy sets it to null, which is why most uses
 * check it first.
 */
public class CameraResizePresenter implements MVPPresenter{

    // 改变相机分辨率
    public static final int result_changeFinish = 0;
    /**
     * Codes passed to cameraResizeResult: finish from the worker thread in checkFrameSize, error
     * from the catch in changePreviewSize, timeout from handleResizeTimeout.
     */
    public static final int result_changeTimeout = 1;
    public static final int result_changeError = 2;

    private static final int MSAG_RESIZE_TIMEOUT = 16;
    public static final int RESIZE_TIMEOUT = 2000;

    /**
     * 是否正在进行分辨率改变
     */
    private volatile boolean mChangePreviewSizeProcessing = false;
    /**
     * Cleared at the start of each change and set exactly once by the first confirming frame
     * through compareAndSet, so only one frame is converted per change; resetCameraPreviewSize
     * does nothing until it is true.
     */
    private AtomicBoolean mPreviewSizeChanged = new AtomicBoolean(false);
    private CameraResizeView mCameraResizeView;

    /**
     * Size chosen by the last change plus the bits per pixel of the preview format; together they
     * give the expected frame length, e.g. 640x480 at 12 bits is 640*480*12/8 = 460800 bytes. All
     * are 0 until a change sets them.
     */
    private int mReselectWidth,mReselectHeight,bitsPerPixel;
 
    /**
     * When enabled, a change is confirmed only on the delayFrameSize-th frame of the new size,
     * counted from the last changePreviewSize or setupDelayOptions call.
     */
    private boolean delayFrameEnable = false;
    private int delayFrameSize = 5;
    private int delayFrameCount = 0;

    private IdentitySdkParams identitySdkParams;

    // server控制
    private boolean perform_get_support_preview_size;
    /**
     * Server-set fixed preview size, used instead of the size search when the rule below applies.
     */
    private int lock_camera_preview_width, lock_camera_preview_height;
    private int lock_preview_rule_count;
    // 改变预览分辨率
    private boolean mChangePreviewSizeEnable;
    private TrackerHelper mTrackerHelper;
    private PolicyConfigForServer policyConfigForServer;
    /**
     * resize各阶段的时间记录点
     */
    private long mSourcePreviewBytesSize = 0;
    /**
     * Wall-clock stamps of each resize step and the count of frames seen while processing since
     * the last startPreview, gathered for the timeout report.
     */
    private long mResizeEnterTime = 0;
    private long mResizeStopPreviewTime1 = 0;
    private long mResizeStopPreviewTime = 0;
    private long mResizePreviewTime = 0;
    private long mResizeStartPreviewTime = 0;
    private long mResizePreviewImgGetTime = 0;
    private int mFrameNumEndStartPreview = 0;
    private final Object mResizeTimeoutLock = new Object();


    /**
     * The policy and SDK params feed both the tracker payloads built here and the TrackerHelper;
     * mChangePreviewSizeEnable decides whether checkFrameSize hands a new-size frame's size back
     * to the caller.
     */
    public CameraResizePresenter(CameraResizeView cameraResizeView,  boolean mChangePreviewSizeEnable, boolean perform_get_support_preview_size, int lock_camera_preview_width, int lock_camera_preview_height, int lock_preview_rule_count,PolicyConfigForServer policyConfigForServer, IdentitySdkParams identitySdkParams){
        this.mCameraResizeView = cameraResizeView;
        this.mChangePreviewSizeEnable = mChangePreviewSizeEnable;
        this.perform_get_support_preview_size = perform_get_support_preview_size;
        this.lock_camera_preview_width = lock_camera_preview_width;
        this.lock_camera_preview_height = lock_camera_preview_height;
        this.lock_preview_rule_count = lock_preview_rule_count;
        this.policyConfigForServer=policyConfigForServer;
        this.identitySdkParams=identitySdkParams;
        mTrackerHelper=new TrackerHelper(policyConfigForServer,identitySdkParams);
    }

    /**
     * Also resets the delay counter, so a new delay setting counts from zero.
     */
    public void setupDelayOptions(boolean isDelayFrameEnable,int delayFrame){
        this.delayFrameEnable = isDelayFrameEnable;
        this.delayFrameSize = delayFrame;
        this.delayFrameCount = 0;
    }

    public boolean isChangePreviewSizeEnable() {
        return mChangePreviewSizeEnable;
    }

    /**
     * 是否正在进行分辨率改变
     * @return
     */
    public boolean isChangePreviewSizeProcessing() {
        return mChangePreviewSizeProcessing;
    }

    /**
     * Reports the end of a change with the source size given and the chosen size; the pin is added
     * only when the policy carries a user id, and any failure while building or sending the event
     * is ignored.
     */
    public void changePreviewSizeFinish(int width,int height) {
        try {
            JSONObject jsonObject=new JSONObject();
            if(policyConfigForServer.extra!=null && policyConfigForServer.extra.userId!=null)
                jsonObject.put("pin",policyConfigForServer.extra.userId);
            jsonObject.put("p_Code","face");
            jsonObject.put("source_width",width);
            jsonObject.put("source_height",height);
            jsonObject.put("camera_width",mReselectWidth);
            jsonObject.put("camera_height",mReselectHeight);
            if (mCameraResizeView != null) {
                Context context = mCameraResizeView.getMVPContext();
                if (context != null) {
                    IdentityTracker.tracker(context,"preview_size_change_finish",jsonObject,identitySdkParams);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same payload as changePreviewSizeFinish, sent under the timeout event name.
     */
    public void changePreviewSizeTimeOut(int width,int height) {
        try {

            JSONObject jsonObject=new JSONObject();
            if(policyConfigForServer.extra!=null && policyConfigForServer.extra.userId!=null)
                jsonObject.put("pin",policyConfigForServer.extra.userId);
            jsonObject.put("p_Code","face");
            jsonObject.put("source_width",width);
            jsonObject.put("source_height",height);
            jsonObject.put("camera_width",mReselectWidth);
            jsonObject.put("camera_height",mReselectHeight);
            if (mCameraResizeView != null) {
                Context context = mCameraResizeView.getMVPContext();
                if (context != null) {
                    IdentityTracker.tracker(context,"change_preview_size_timeout",jsonObject,identitySdkParams);
                }
            }
        } catch (Exception e) {
        }
    }

	/**
     * 改变预览分辨率
     *
     * @param camera
     * @param rgbColorRotationWidth
     * @param rgbColorRotationHeight
     * @param previewCallback
     */
    public void changePreviewSize(Camera camera, final int rgbColorRotationWidth, final int rgbColorRotationHeight, Camera.PreviewCallback previewCallback) {
        //修改开始
        mResizeEnterTime = 0;
        // Clears the stamps and delay counter left by the previous change before stamping the
        // entry time.
        mResizeStopPreviewTime = 0;
        mResizePreviewTime = 0;
        mResizeStartPreviewTime = 0;
        mResizePreviewImgGetTime = 0;
        delayFrameCount = 0;

        mResizeEnterTime = System.currentTimeMillis();

        // Cleared before the null check, so resetCameraPreviewSize waits for a new confirmation; a
        // null camera then returns with no result sent to the view.
        mPreviewSizeChanged.set(false);
        if (null == camera) {
            return;
        }
        try {
            // Reports the attempt with the current size; a failure here is ignored and never stops
            // the resize.
            JSONObject jsonObject=new JSONObject();
            if(policyConfigForServer.extra!=null && policyConfigForServer.extra.userId!=null)
                jsonObject.put("pin",policyConfigForServer.extra.userId);
            jsonObject.put("p_Code","face");
            jsonObject.put("source_width",rgbColorRotationWidth);
            jsonObject.put("source_height",rgbColorRotationHeight);
            if (mCameraResizeView != null) {
                Context context = mCameraResizeView.getMVPContext();
                if (context != null) {
                    IdentityTracker.tracker(context,"perform_preview_size_change",jsonObject,identitySdkParams);
                }
            }
        } catch (Exception e) {
        }
        try {
            // Raised before stopPreview so checkFrameSize starts counting frames and treats a
            // frame of the new size as confirmation; the catch below lowers it again on any error.
            mChangePreviewSizeProcessing = true;

            mResizeStopPreviewTime1 = System.currentTimeMillis();
            camera.stopPreview();
            mResizeStopPreviewTime = System.currentTimeMillis();
            Camera.Parameters parameters = camera.getParameters();
            // Bits per pixel of the current format, which checkFrameSize and checkSizeResume need
            // to turn a width and height into a byte length.
            bitsPerPixel = ImageFormat.getBitsPerPixel(parameters.getPreviewFormat());
            //获取相机支持的预览尺寸
            List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();

            try {
                // Wrapped on its own so a failure while tracking the support list does not abort
                // the resize.
                mTrackerHelper.trackerSupportList(mCameraResizeView.getMVPContext(),sizeList,"");
            }catch (Exception e){
                e.printStackTrace();
            }
            // Server override: when enabled and the device lists at most lock_preview_rule_count
            // sizes (e.g. a count of 3 with 2 listed sizes), the fixed server size is applied with
            // no search.
            if(perform_get_support_preview_size && sizeList.size() <= lock_preview_rule_count){//使用服务端下发的固定分辨率
                mReselectWidth = lock_camera_preview_width;
                mReselectHeight = lock_camera_preview_height;
                parameters.setPreviewSize(lock_camera_preview_width, lock_camera_preview_height);
                camera.setParameters(parameters);
                camera.setPreviewCallback(previewCallback);
                mResizePreviewTime = System.currentTimeMillis();
                camera.startPreview();
                // Frame count restarts at each startPreview so it measures frames since the
                // preview came back.
                mFrameNumEndStartPreview = 0;
                mResizeStartPreviewTime = System.currentTimeMillis();

                if (mCameraResizeView != null) {
                    mTrackerHelper.trackPreviewResize(mCameraResizeView.getMVPContext(), mReselectWidth, mReselectHeight);
                }
            }else{
                // Tries the aspect-ratio search first and falls back to the height-capped search;
                // null means neither found a size.
                Camera.Size size = reSelectPreviewSize(sizeList,rgbColorRotationWidth,rgbColorRotationHeight);

                // With no new size the old one is restored and the preview restarted, then the
                // throw sends control into the catch, which reports result_changeError and the
                // exception event.
                if (null == size) {
                    parameters.setPreviewSize(rgbColorRotationWidth, rgbColorRotationHeight);
                    camera.setParameters(parameters);
                    camera.setPreviewCallback(previewCallback);
                    mResizePreviewTime = System.currentTimeMillis();
                    camera.startPreview();
                    mFrameNumEndStartPreview = 0;
                    mResizeStartPreviewTime = System.currentTimeMillis();

                    if (mCameraResizeView != null) {
                        mTrackerHelper.trackPreviewResize(mCameraResizeView.getMVPContext(), -1, -1);
                    }
                    throw new Exception();
                } else {
                    mReselectWidth = size.width;
                    mReselectHeight = size.height;
                    parameters.setPreviewSize(size.width, size.height);
                    camera.setParameters(parameters);
                    camera.setPreviewCallback(previewCallback);
                    mResizePreviewTime = System.currentTimeMillis();
                    camera.startPreview();
                    mFrameNumEndStartPreview = 0;
                    mResizeStartPreviewTime = System.currentTimeMillis();

                    if (mCameraResizeView != null) {
                        mTrackerHelper.trackPreviewResize(mCameraResizeView.getMVPContext(), mReselectWidth, mReselectHeight);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, including the throw above, ends processing and reports
            // result_changeError; the exception event is sent only while the view exists.
            mChangePreviewSizeProcessing = false;
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG,"changePreviewSize",e);
            if (null != mCameraResizeView) {
                mCameraResizeView.cameraResizeResult(result_changeError);
                try {
                    JSONObject jsonObject=new JSONObject();
                    if(policyConfigForServer.extra!=null && policyConfigForServer.extra.userId!=null)
                        jsonObject.put("pin",policyConfigForServer.extra.userId);
                    jsonObject.put("p_Code","face");
                    jsonObject.put("source_width",rgbColorRotationWidth);
                    jsonObject.put("source_height",rgbColorRotationHeight);
                    jsonObject.put("exceptionMsg",e);
                    if (mCameraResizeView != null) {
                        Context context = mCameraResizeView.getMVPContext();
                        if (context != null) {
                            IdentityTracker.tracker(context,"preview_size_change_exception",jsonObject,identitySdkParams);
                        }
                    }
                } catch (Exception ee) {
                }
            }
        }
    }

    /**
     * 重新设置预览size
     *
     * @param camera
     * @param previewWidth
     * @param previewHeigth
     * @param previewCallback
     */
    public void resetCameraPreviewSize(Camera camera, int previewWidth, int previewHeigth, Camera.PreviewCallback previewCallback) {
        // Acts only once a frame has confirmed a change: it stops the preview, applies the given
        // size and restarts, and any camera error is only logged.
        if (mPreviewSizeChanged.get() && null != camera) {
            try {
                camera.stopPreview();
                Camera.Parameters parameters = camera.getParameters();
                // Refreshed so later checkSizeResume calls use the current format.
                bitsPerPixel = ImageFormat.getBitsPerPixel(parameters.getPreviewFormat());
                if (parameters != null) {
                    JDCNLogUtils.d(VerifyFaceContants.LOG_TAG,"resetCameraPreviewSize 重置Camera分辨率 width = " + previewWidth  +  " , height = " + previewHeigth);
                    parameters.setPreviewSize(previewWidth, previewHeigth);
                    camera.setParameters(parameters);
                    camera.setPreviewCallback(previewCallback);
                }
                camera.startPreview();
            } catch (Exception e) {
                JDCNLogUtils.e(VerifyFaceContants.LOG_TAG,"resetCameraPreviewSize",e);
            }
        }
    }


    //重新选择预览的尺寸
    private Camera.Size reSelectPreviewSize(List<Camera.Size> sizeList, int rgbColorRotationWidth, int rgbColorRotationHeight){
        // A null from select16_9, on no candidate or any exception, switches to selectPreviewSize.
        Camera.Size size = select16_9(sizeList,rgbColorRotationWidth,rgbColorRotationHeight);
        if(size == null){
            size = selectPreviewSize(sizeList,rgbColorRotationWidth,rgbColorRotationHeight);
        }
        return size;
    }

    //选择与当前宽高比差异较大的预览尺寸，每种比例取宽度最小的
    private Camera.Size select16_9(List<Camera.Size> sizeList,int rgbColorRotationWidth, int rgbColorRotationHeight){
        try{
            Camera.Size size =  null;
            int size_length = sizeList.size();
            // Current aspect ratio; e.g. 640x480 gives 1.333.
            float beishu = rgbColorRotationWidth * 1.f / rgbColorRotationHeight;
            Map<Float, Camera.Size> hashMap = new HashMap<>();

            // Walks the list backwards, skipping null or zero-height sizes, sizes with the current
            // area, sizes whose longer side is 300 or less or 2000 or more, and ratios below 1 or
            // above 2.3.
            for(int i = (size_length -1) ; i >= 0 ; i--  ) {
                size = sizeList.get(i);
                if( size == null || size.height == 0 || (size.width * size.height) == (rgbColorRotationHeight * rgbColorRotationWidth)
                        || Math.max(size.height,size.width) <= 300 || Math.max(size.height,size.width) >= 2000){//过滤无效及过大过小的尺寸，防止除以0
                    continue;
                }
                if(size.width * 1.f / size.height < 1.f || size.width * 1.f / size.height > 2.3){
                    continue;
                }

                // Sizes are grouped by width/height ratio, keeping the smallest width per ratio;
                // e.g. 1280x720 and 1920x1080 both give 1.778 and 1280x720 is kept.
                if(!hashMap.containsKey(size.width * 1.f / size.height)){
                    hashMap.put(size.width * 1.f / size.height, size);
                }else if(hashMap.get(size.width * 1.f / size.height).width > size.width){
                    hashMap.put(size.width * 1.f / size.height, size);
                }
            }

            // Drops a ratio exactly equal to the current one, e.g. 960x720 when the current size
            // is 640x480.
            Iterator<Float> it = hashMap.keySet().iterator();
            while(it.hasNext()){
                if(it.next() == beishu){
                    it.remove();
                }
            }
            // hashMap1 keeps every candidate from before the 1.3 filter, as the fallback when that
            // filter leaves nothing.
            Map<Float, Camera.Size> hashMap1 = new HashMap<>();
            hashMap1.putAll(hashMap);
            Iterator<Float> it1 = hashMap.keySet().iterator();
            while(it1.hasNext()){
                Float next = it1.next();
                // Removes ratios within a factor of 1.3 of the current one; for 640x480 (1.333),
                // 1280x720 (1.778) stays at 1.333 while 720x480 (1.5) goes at 1.125.
                if( (Math.max(beishu,next) / Math.min(beishu,next)) <= 1.3){
                    it1.remove();
                }
            }

            if( hashMap.size() !=  0 )  {
                List<Float> temp_list = new ArrayList<>();
                for(Map.Entry<Float, Camera.Size> entry : hashMap.entrySet()){
                    temp_list.add(entry.getKey());
                }
                Random random = new Random();
                // Picks one of the remaining keys at random; any of them can be chosen.
                return  hashMap.get(temp_list.get(random.nextInt(temp_list.size())));
            }else{
                // No ratio differs by more than 1.3, so the largest ratio among all candidates is
                // used; with no candidates at all getMaxKey throws on the empty array and the
                // catch returns null.
                return hashMap1.get(getMaxKey(hashMap1));
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sorts the Float keys ascending and returns the last, the largest ratio; the map must not be
     * empty.
     */
    private static float  getMaxKey(Map<Float, Camera.Size> stringStringMap)
    {
        Object key[] = stringStringMap.keySet().toArray();
        Arrays.sort(key);
        return (Float) key[key.length - 1];
    }

    //按高度上限依次选取，比例差异足够大时直接返回
    private Camera.Size selectPreviewSize(List<Camera.Size> sizeList,int rgbColorRotationWidth, int rgbColorRotationHeight){
        // Tries a height cap of 1000, then 2000, returning the first pick whose ratio differs from
        // the current one by a factor of at least 1.3; otherwise the last pick, possibly null, is
        // returned.
        Camera.Size size = null;
        float scale = rgbColorRotationWidth * 1.0f / rgbColorRotationHeight;//宽除以高
        int[] heightArray = new int[] {
                1000, 2000
        };
        double baseScale = 1.3;
        float suitScale = 0.f;
        for(int height : heightArray){
            size = selectCameraSize(sizeList,scale,height,rgbColorRotationWidth,rgbColorRotationHeight);
            if(size != null && size.height != 0){
                suitScale = size.width * 1.f / size.height;
                // Larger ratio over smaller, so the test works in either direction; e.g. 1.778
                // against 1.333 gives 1.333, enough to return.
                suitScale = suitScale > scale ? suitScale / scale : scale / suitScale;
                if(suitScale >= baseScale){
                    JDCNLogUtils.d(VerifyFaceContants.LOG_TAG,"ssssssssssssuitScale = " + suitScale);
                    return size;
                }
            }
        }
        return size;
    }

    //在高度上限内选取宽高比与目标比例差异最大的尺寸
    private Camera.Size selectCameraSize(List<Camera.Size> arrayList, float scale, int leastHeight,int rgbColorRotationWidth, int rgbColorRotationHeight) {
        // Among sizes with height below leastHeight, keeps the one whose ratio is farthest from
        // scale; the current size is never chosen, since its distance is 0.
        int count = arrayList.size();
        Camera.Size selectedSize = null;
        float selectedScale = 0.0f;
        for (int i = 0; i < count; i++) {
            Camera.Size size = arrayList.get(i);
            if (size.height < leastHeight) {
                // The first non-current size under the cap is taken outright; a later size
                // replaces it only with a strictly larger distance, so ties keep the earlier one.
                if(selectedSize  == null &&  ( size.height != rgbColorRotationHeight || size.width != rgbColorRotationWidth )){
                    if (0 != size.height) {
                        selectedScale = size.width * 1.0f / size.height;
                    }
                    selectedSize = size;
                } else if (0 != size.height) {
                    float suitScale = size.width * 1.0f / size.height;
                    if (Math.abs(suitScale - scale) > Math.abs(selectedScale - scale)) {
                        selectedScale = suitScale;
                        selectedSize = size;
                    }
                }
            }
        }
        return selectedSize;
    }

    /**
     * Called per frame; returns JDCNSize.zeroSize() on the frame that confirms a change, the
     * chosen size when a frame of that size arrives with change-preview disabled, and null
     * otherwise.
     */
    public JDCNSize checkFrameSize(final byte[] frameBytes,final int degrees, final int sourceWidth, final int sourceHeight) {

        // Counts frames arriving while a change is in progress, for the timing report.
        if(mChangePreviewSizeProcessing){
            mFrameNumEndStartPreview++;
        }

        // A frame counts as the new size by its length alone; e.g. 1280x720 at 12 bits per pixel
        // needs 1382400 bytes, so a frame still at the old size is ignored.
        if (null != frameBytes && frameBytes.length == mReselectWidth * mReselectHeight * bitsPerPixel / 8) {

            mResizePreviewImgGetTime = System.currentTimeMillis();
            JDCNLogUtils.d(VerifyFaceContants.LOG_TAG,"改变了分辨率！！！！");
            if (mChangePreviewSizeProcessing) {

                // With the delay on, each matching frame raises the counter and only the one that
                // makes it equal delayFrameSize goes on; e.g. a size of 5 confirms on the fifth.
                if(delayFrameEnable && ++ delayFrameCount != delayFrameSize){

                }else{
                    //是否修改预览尺寸
                    if (mPreviewSizeChanged.compareAndSet(false, true)) {
                        if (null != mCameraResizeView) {
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    // The conversion runs on its own thread; the processing flag
                                    // stays raised until the image is stored and the view told, so
                                    // later frames fail the compareAndSet and skip this block.
                                    IntentMemoryData.resizeImg = JDCNImageUtils.yuv2JpegRotaingWithoutMirror(
                                            frameBytes, mReselectWidth, mReselectHeight, 80, mReselectWidth, mReselectHeight, degrees);
                                    // 回调 result_changeFinish
                                    CameraResizeView view = mCameraResizeView;
                                    // The view is read once into a local, so an onDestroy between
                                    // the check and the call cannot cause a null dereference.
                                    if (null != view) {
                                        view.cameraResizeResult(result_changeFinish);
                                    }
                                    // 开启后续流程
                                    mChangePreviewSizeProcessing = false;
                                }
                            }.start();
                        }
                        // Tells the caller this frame confirmed the change; it is returned even
                        // when no view exists and no conversion starts.
                        return JDCNSize.zeroSize();
                    }
                }
            }

            //是否修改预览尺寸
            if (!mChangePreviewSizeEnable) {
                // Reached by matching frames that did not confirm a change; with change-preview
                // disabled the chosen size is tracked and handed back to the caller.
                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG,"命中分辨率错误");
                //检测分辨率发送tracker
                try {
                    JSONObject jsonObject=new JSONObject();
                    if(policyConfigForServer.extra!=null && policyConfigForServer.extra.userId!=null)
                        jsonObject.put("pin",policyConfigForServer.extra.userId);
                    jsonObject.put("p_Code","face");
                    jsonObject.put("source_width",sourceWidth);
                    jsonObject.put("source_height",sourceHeight);
                    jsonObject.put("camera_width",mReselectWidth);
                    jsonObject.put("camera_height",mReselectHeight);
                    if (mCameraResizeView != null) {
                        Context context = mCameraResizeView.getMVPContext();
                        if (context != null) {
                            IdentityTracker.tracker(context,"preview_size_change",jsonObject,identitySdkParams);
                        }
                    }
                } catch (Exception e) {
                }
                return new JDCNSize(mReselectWidth, mReselectHeight);
            }
        }
        return null;
    }


    /**
     * True when the frame length matches the given size under the current format; e.g. 640x480 at
     * 12 bits per pixel needs 460800 bytes.
     */
    public boolean checkSizeResume(final byte[] frameBytes,final int sourceWidth, final int sourceHeight){

        if (frameBytes.length == sourceWidth * sourceHeight * bitsPerPixel / 8) {
            return true;
        }else {
            return false;
        }

    }

    @Override
    public void onStrart() {

    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Later callbacks and tracker calls that check the view are skipped once it is null.
        mCameraResizeView = null;
    }

    /**
     * Under mResizeTimeoutLock, if no frame has confirmed the change, lowers the processing flag,
     * reports result_changeTimeout and sends the step stamps as one formatted string.
     */
    private void handleResizeTimeout() {
        synchronized (mResizeTimeoutLock) {
            if (!mPreviewSizeChanged.get()) {
                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "handleResizeTimeout");
                if (null != mCameraResizeView) {
                    mChangePreviewSizeProcessing = false;
                    mPreviewSizeChanged.set(false);
                    mCameraResizeView.cameraResizeResult(result_changeTimeout);
                    String resizeTimes = String.format("mResizeEnterTime = %d , mResizeStopPreviewTime1 = %d , mResizeStopPreviewTime = %d , mResizePreviewTime = %d , mResizeStartPreviewTime = %d , mResizePreviewImgGetTime = %d , mFrameNumEndStartPreview = %d",
                            mResizeEnterTime, mResizeStopPreviewTime1, mResizeStopPreviewTime, mResizePreviewTime, mResizeStartPreviewTime, mResizePreviewImgGetTime,mFrameNumEndStartPreview);
                    mTrackerHelper.trackPreviewResizeTimeout(mCameraResizeView.getMVPContext(), resizeTimes);
                }
            }
        }
    }

    /**
     * cameraResizeResult can arrive on the thread that called changePreviewSize (error) or on the
     * worker thread started in checkFrameSize (finish).
     */
    public interface CameraResizeView extends MVPView {
        /**
         * 回调result请参考:  result_changeFinish, result_changeTimeout, result_changeError
         * @param result
         */
        void cameraResizeResult(int result);
    }
}
