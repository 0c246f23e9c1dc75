/*
 * Verifies a captured face image. verifyImage decodes Base64 data, verifyImages uploads a best
 * image and an environment image in parallel, and it sends the best-image URL to the compare
 * endpoint. The outcome is mapped to a result type and shown as a FragmentFaceCheckResult: 0
 * passed, 2 retry allowed, 3 no retry left. Server codes 96001 and 96002 instead finish the view.
 * attachView must run first, because the upload chain and showResult both use the view and
 * verifyApi.
 */
package app.randomcheck.face.presenter;

import android.util.Base64;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velvafen.basic.module.network.rxserver.DadaException;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.randomcheck.ActivityRandomCheck;
import com.velvafen.mobile.delivery.order.randomcheck.facecheck.view.FragmentObvoVio;
import com.velvafen.mobile.delivery.order.randomcheck.facecheck.view.FragmentFaceCheckResult;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.randomcheck.FaceVerifyResult;
import com.pelbeza.commons.view.DDToast;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Publisher;

import app.common.permission.ImageUploader2;
import app.common.permission.WorkModeUtils;
import app.ordertrack.RandomCheckFragmentFactory;
import app.randomcheck.face.contract.FaceVerifyApi;
import app.randomcheck.face.contract.FaceVerifyPresenter;
import app.randomcheck.face.contract.FaceVerifyView;
import app.randomcheck.face.model.FaceVerifyRepository;
import app.base.mvp.BasePresenter;
import app.util3.AppContextHolder;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.RxHelper;

public class FaceVerifyPresenterImpl extends BasePresenter<FaceVerifyView> implements FaceVerifyPresenter {

    //操作的视图
    public FaceVerifyView view;

    //交由谁进行校验
    public FaceVerifyApi verifyApi;

    @Override
    public void attachView(FaceVerifyView view) {
        // Both fields stay null until this runs.
        this.verifyApi = new FaceVerifyRepository();

        this.view = view;
    }

    /**
     * The Flowable is returned as a Publisher so flatMap can use it. The image URL moves from last
     * parameter here to second parameter in fetchVerifyResult.
     */
    private Publisher<FaceVerifyResult> requestVerify(String token, String workMode, long taskId, String imageUrl) throws Exception {
        return verifyApi.fetchVerifyResult(token, imageUrl, workMode, taskId);
    }


    /**
     * Reads the "image_best" entry and uploads it under the user id followed by "bestImg.jpg". A
     * result that is not ok throws with the retry_tip text, which errors the stream and so fails
     * the zip in verifyImages.
     */
    public final Flowable<String> uploadBestImage(Map<String, byte[]> imageData){
        byte[] imageBytes = imageData.get("image_best");
        return ImageUploader2.uploadImageBytes(Transporter.getUserId() + "bestImg.jpg", imageBytes, false, 7)
                .map(it -> {
                    if (it.isOk()) {
                        return it.getFinalUploadUrl();
                    } else {
                        throw new DadaException(AppContextHolder.getContext()
                                .getResources()
                                .getString(R.string.retry_tip));

                    }
                });
    }

    /**
     * Works the same way for "image_env". Its URL is uploaded, but the zip combiner discards it.
     */
    public final Flowable<String> uploadEnvImage(Map<String, byte[]> imageData){
        byte[] imageBytes = imageData.get("image_env");
        return ImageUploader2.uploadImageBytes(Transporter.getUserId() + "envImg.jpg", imageBytes, false, 7)
                .map(it -> {
                    if(it.isOk()) {
                        return it.getFinalUploadUrl();
                    }
                    else {
                        throw new DadaException(AppContextHolder.getContext().getResources().getString(R.string.retry_tip));
                    }

                });
    }

    /**
     * Returns value1 and ignores value2. UploadUrlCombiner calls it so the zip emits only the
     * best-image URL.
     */
    public static String keepFirst(String value1, String value2) throws Exception{
        return value1;
    }

    public final void verifyImages(String token, Map<String, byte[]> images, String workMode, long taskId){
        // cannotSpot holds the best-image upload and spot holds the environment-image upload.
        Flowable<String> cannotSpot = uploadBestImage(images);
        Flowable<String> spot = uploadEnvImage(images);

        String doing = AppContextHolder.getContext().getResources().getString(R.string.wait_tip);
        // zip emits only after both uploads succeed, and either failure errors the whole chain.
        // The retry transformer (count 2, wait_tip message) is applied after flatMap, so it wraps
        // the uploads and the compare call together. bindAutoDisposable ties the subscription to
        // the view.
        Flowable
                .zip(cannotSpot, spot, UploadUrlCombiner.INSTANCE)
                .flatMap(it -> requestVerify(token, workMode, taskId, it))
                .compose(RxHelper.createRetryTransformer(this.view, true, 2, doing, false))
                .as(view.bindAutoDisposable())
                .subscribe(new DadaProgressSubscriber<FaceVerifyResult>(this.view){
                    @Override
                    public void onDadaSuccess(FaceVerifyResult record) {
                        //三种结果  当前检测通过
                        if(record.isCanPass()){ //通过
                            showResult(0);
                            return;
                        }
                        if(record.getRemainNum() > 0) //显示重新录制的结果
                            showResult(2);
                        else //显示不可重新录制的结果
                            showResult(3);
                    }

                    @Override
                    public void onDadaError(Throwable e) {
                        // Any thrown error, including a failed upload, shows the retry-allowed
                        // result.
                        showResult(2);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        String type = response.getErrorCode();
                        //96001、96002：结束当前页面，并走默认的失败处理
                        if("96001".equals(type) || "96002".equals(type)){
                            FaceVerifyPresenterImpl.this.view.finish();
                            super.onDadaFailure(response);
                        }
                        else {
                            //其它错误显示可重新录制的结果
                            showResult(2);
                        }
                    }
                });
    }

    @Override
    public void showResult(int type) {
        // view must be a Fragment, or the cast throws ClassCastException. If the fragment is
        // detached, getActivity returns null, the instanceof check fails, and the toast branch
        // runs.
        FragmentActivity owner = ((Fragment) view).getActivity();
        if(owner instanceof ActivityRandomCheck) {
            // A pass (type 0) calls onFaceTimeout on the activity before the result fragment is
            // shown.
            if(type == 0)
                ((ActivityRandomCheck) owner).onFaceTimeout();
            ActivityRandomCheck activity = (ActivityRandomCheck) owner;
            FragmentFaceCheckResult result = RandomCheckFragmentFactory.createFaceCheckResult(type);
            activity.showFragment(result);
        }
        else {
            //提示退出后重试
            DDToast.show(((FragmentObvoVio) view).getString(R.string.quit_and_retry));
        }
    }

    @Override
    public void verifyImage(String imageToken, long taskId) {
        Map<String, byte[]> args = new HashMap<>();
        // Both entries decode the same string, so both uploads send identical bytes. Input that is
        // not valid Base64 throws IllegalArgumentException before any upload starts.
        args.put("image_best", Base64.decode(imageToken, Base64.DEFAULT));
        args.put("image_env", Base64.decode(imageToken, Base64.DEFAULT));


        String workMode = WorkModeUtils.getCurrentWorkMode();

        // Passes an empty token as the delta, and reads the work mode at call time.
        verifyImages("", args, workMode, taskId);
    }

}
