/*
 * Helpers for bitmaps (JPEG bytes, rotation, scaling, capturing a WebView) and for uploading
 * several images behind a progress dialog. Each upload method builds one Flowable per path through
 * ImageUploader2 and joins them with combineLatest. The variants taking an imageFlowableCreater
 * then run its follow-up request, and start the delayed slow-upload hint from showUploadToast,
 * which they dispose in every outcome. Progress is split over the path count plus two steps. The
 * collected URLs go to an UploadCallback or SimpleUploadCallback, and an empty path list reports
 * failure at once without touching the network.
 */
package app.common.permission;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import com.velvafen.basic.module.network.rxserver.DadaException;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.ImageFlowableCreater;
import com.velvafen.mobile.delivery.pojo.UploadBeanForRx;
import com.velvafen.mobile.delivery.view.progressBar.TvSmoothProgressBar;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.view.DDToast;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

import app.mvp.BaseView;
import app.util3.RemoteConfig;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.RetryWithDelay;
import app.net.subscriber.RxHelper;
import app.core.delivery.common.view.dialog.ProgressDialog2;

/**
 * Has no fields; every method is static and takes all it needs as arguments.
 */
public class ImageUploadUtils {

    /**
     * bitmap 转为 byte[]
     *
     * @param bitmap
     * @return
     */
    public static byte[] toJpegBytes(Bitmap bitmap) {
        // The stream grows as bytes arrive, so no size is set in advance.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG quality setting, so the output favours fidelity over
        // size.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, and the bytes are already copied out, so
        // the catch branch can only log.
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }


    /**
     * 截屏
     *
     * @param webView
     */
    public static Bitmap captureWebView(WebView webView) {

        Bitmap bitmap;
        // getContentHeight is in page units, and multiplying by getScale gives view pixels, e.g.
        // 1200 × 2.0 = 2400.
        final int contentHeight = (int) (webView.getContentHeight() * webView.getScale());

        int width = webView.getWidth();
        int height = webView.getHeight();
        // Without a measured page height or a view width, for instance before layout, the whole
        // recorded picture is drawn instead.
        if (contentHeight > 0 && width > 0) {
            // RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888, which halves memory for a
            // tall page but drops transparency.
            bitmap = Bitmap.createBitmap(width, contentHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // The page is drawn in bands one viewport high, from the bottom up. Each pass moves
            // top up by one viewport height, or to 0, clips the canvas to that band, scrolls there
            // and draws. Example with contentHeight 2500 and height 1000: top becomes 1500, then
            // 500, then 0, giving three passes.
            int top = contentHeight;
            int scrollY = webView.getScrollY();
            while (top > 0) {
                top = top < height ? 0 : top - height;
                // save and restore undo each band's clip, so the next band is not drawn inside the
                // previous clip.
                canvas.save();
                canvas.clipRect(0, top, width, top + height);
                webView.scrollTo(0, top);
                webView.draw(canvas);
                canvas.restore();
            }
            // The scroll position saved before the loop is restored, so the user's view ends up
            // where it was.
            webView.scrollTo(0, scrollY);
        } else {
            // The picture's own width and height size the ARGB_8888 bitmap in this branch, not the
            // view's size.
            Picture picture = webView.capturePicture();
            bitmap = Bitmap.createBitmap(picture.getWidth(),
                    picture.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            picture.draw(canvas);
        }

        return bitmap;
    }


    /**
     * 延迟提示上传较慢
     *
     * @return
     */
    public static Disposable showUploadToast(BaseView baseView) {
        // The delay in seconds is read from remote config under upLoadImageToastTime, with 15
        // passed as the default.
        int seconds = RemoteConfig.getInt("upLoadImageToastTime", 15);
        // The hint is emitted only after the delay. Disposing the returned Disposable before then
        // means it never shows, and the upload methods rely on this when they finish early.
        return Flowable.just("图片上传中，网络有点慢请耐心等待～网络信号好的地方上传速度会更快哦～")
                .delay(seconds, TimeUnit.SECONDS)
                .compose(RxHelper.retryAndShowDialog(baseView, false))
                .as(baseView.bindAutoDisposable())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        DDToast.show(s);
                    }
                });
    }

    public static void releaseDrawable(ImageView imageView) {
        // A null view is ignored.
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        }
        // System.gc is only a request, and the runtime may ignore it.
        System.gc();
    }

    public static Bitmap rotateBitmap(int rotateDegree, Bitmap bitmap) {
        // The matrix rotates about the origin, and createBitmap sizes the new bitmap to the
        // rotated bounds. So 90 degrees turns 400×300 into 300×400, and the filter flag smooths
        // the resampling.
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    /**
     * 上传多张图片
     *
     * @param imageFlowableCreater 生成上传图片流的类
     * @param filePathList         所有图片路径
     * @param uploadType           上传类型
     * @param toastStrSuccess      成功文字
     * @param toastStrFail         失败文字
     * @param compress             是否需要压缩
     * @param needCheckSize        是否需要检查图片大小
     * @param uploadCallback
     */
    public static void uploadImagesWithProgress(final ImdadaActivity activity, final ImageFlowableCreater imageFlowableCreater,
                                                List<String> filePathList, int uploadType, final String toastStrSuccess, final String toastStrFail, boolean compress, boolean needCheckSize, final UploadCallback uploadCallback) {

        // The hint countdown starts before any upload is set up, and every branch below disposes
        // it.
        final Disposable disposable = showUploadToast(activity);
        // URLs are appended to the list returned by imageFlowableCreater, and that same list
        // object is what onSuccess passes to the callback.
        final List<String> urlList = imageFlowableCreater.getUrlList();
        final ProgressDialog2 progressDialog = new ProgressDialog2(activity);
        TvSmoothProgressBar progressBarView = new TvSmoothProgressBar(activity);
        progressDialog.attachProgressBar(progressBarView);
        progressDialog.bindProgressBar(progressBarView);

        progressDialog.setHintText("上传中");
        progressDialog.setDialogCancelable(false);

        progressDialog.showDialog();

        // Progress has n + 2 steps: one shown at the start, one per upload result, and one covered
        // when onSuccess sets 100. Example with 3 paths: totalCount 5, start at 20, then 40, 60
        // and 80 as results arrive, and 100 on success. totalCount is a float, so 1 / totalCount
        // is not integer division, which would give 0.
        final float totalCount = filePathList.size() + 2;
        progressDialog.setProgress((int) ((1 / totalCount) * 100));


        List<Flowable<ResponseBody>> uploadFlowableList = new ArrayList<>();
        List<UploadBeanForRx> uploadBeanList = new ArrayList<>();

        // One upload Flowable is built per path, and the result list keeps the same order as
        // filePathList.
        for (String filePath : filePathList) {
            final UploadBeanForRx uploadBean = new UploadBeanForRx();
            Flowable<ResponseBody> flowable = ImageUploader2.uploadFileByPath(filePath, compress, uploadType, needCheckSize)
                    .doOnNext(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) throws Exception {
                            // URLs are added in the order the uploads emit, which need not match
                            // filePathList.
                            urlList.add(responseBody.getFinalUploadUrl());

                            // Adding 1 counts the starting step. For example, after the second
                            // result of a 4-path job: (2 + 1) / 6 × 100 = 50.
                            float currentProgress = ((urlList.size() + 1) / totalCount) * 100;

                            progressDialog.setProgress((int) ((currentProgress)));
                        }
                    });
            uploadFlowableList.add(flowable);
            uploadBeanList.add(uploadBean);
        }

        // With an empty path list nothing is subscribed, so the dialog shown above and the
        // delayed toast are finished in the else branch below.
        if (uploadFlowableList.size() > 0) {

            // combineLatest emits only after every upload has emitted at least once, and an error
            // from any upload ends the chain with that error. The combiner ignores the values and
            // returns a success body.
            Flowable.combineLatest(uploadFlowableList, new Function<Object[], ResponseBody>() {
                @Override
                public ResponseBody apply(Object[] objects) throws Exception {
                    return ResponseBody.success();
                }
            }).flatMap(new Function<ResponseBody, Publisher<ResponseBody>>() {
                @Override
                public Publisher<ResponseBody> apply(ResponseBody responseBody) throws Exception {
                    if (responseBody.isOk()) {
                        // The follow-up request from imageFlowableCreater runs once for each
                        // combined emission, wrapped in RetryWithDelay(1, 0). Its result is what
                        // the subscriber receives.
                        return imageFlowableCreater.getFlowable().retryWhen(new RetryWithDelay(1, 0));
                    } else {
                        throw new DadaException(toastStrFail);
                    }
                }
            }).compose(RxHelper.retryWithOptions(activity, false, false))
                    .as(activity.bindAutoDisposable())
                    .subscribe(new LegacyApiSubscriber<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody data) {
                            // Disposing first stops a hint that is still pending from appearing
                            // after the result toast.
                            disposable.dispose();
                            if (uploadCallback != null) {
                                // The callback receives the shared urlList that the upload steps
                                // filled, not a copy.
                                uploadCallback.onSuccess(urlList);
                            }
                            progressDialog.setProgress(100);
                            progressDialog.finishWithToast(toastStrSuccess, null, null);
                        }

                        @Override
                        public void showErrorToast(BaseException exception) {
                            disposable.dispose();
                            if (uploadCallback != null) {
                                // A null exception or a blank message gives onFail an empty
                                // string, so onFail never receives null here.
                                if (exception == null || TextUtils.isEmpty(exception.getMessage())) {
                                    uploadCallback.onFail("");
                                } else {
                                    uploadCallback.onFail(exception.getMessage());
                                }
                            }
                            progressDialog.finishWithToast(toastStrFail, null, null);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            disposable.dispose();
                            if (uploadCallback != null) {
                                // A blank message falls back to the throwable's simple class name,
                                // e.g. SocketTimeoutException.
                                String errMsg = throwable.getMessage();
                                if (TextUtils.isEmpty(errMsg)) {
                                    errMsg = throwable.getClass().getSimpleName();
                                }
                                uploadCallback.onError(errMsg);
                            }
                            progressDialog.finishWithToast(toastStrFail, null, null);
                        }
                    });
        } else {
            disposable.dispose();
            if (uploadCallback != null) {
                // An empty string is passed, the same as a failure with no message.
                uploadCallback.onFail("");
            }
            progressDialog.finishWithToast(toastStrFail, null, null);
        }
    }

    /**
     * 上传多张图片
     *
     * @param imageFlowableCreater 生成上传图片流的类
     * @param filePathList         所有图片路径
     * @param uploadType           上传类型
     * @param needDialog           是否需要dialog
     * @param toastStrSuccess      成功文字
     * @param toastStrFail         失败文字
     * @param compress             是否需要压缩
     * @param uploadCallback
     */
    public static void uploadImagesOptionalProgress(final ImdadaActivity activity, final ImageFlowableCreater imageFlowableCreater,
                                                    List<String> filePathList, int uploadType, boolean needDialog, final String toastStrSuccess, final String toastStrFail, boolean compress, final UploadCallback uploadCallback) {

        // Same flow as uploadImagesWithProgress, with two differences: needDialog controls whether
        // the dialog is shown and whether failures finish it, and each file goes through
        // uploadFileWithSwitch.
        final Disposable disposable = showUploadToast(activity);
        final List<String> urlList = imageFlowableCreater.getUrlList();
        final ProgressDialog2 progressDialog = new ProgressDialog2(activity);
        TvSmoothProgressBar progressBarView = new TvSmoothProgressBar(activity);
        progressDialog.attachProgressBar(progressBarView);
        progressDialog.bindProgressBar(progressBarView);

        progressDialog.setHintText("上传中");
        progressDialog.setDialogCancelable(false);

        // Only this call and the failure paths check needDialog. Progress updates and the success
        // path act on the dialog either way.
        if (needDialog)
            progressDialog.showDialog();

        final float totalCount = filePathList.size() + 2;
        progressDialog.setProgress((int) ((1 / totalCount) * 100));

        List<Flowable<ResponseBody>> uploadFlowableList = new ArrayList<>();
        List<UploadBeanForRx> uploadBeanList = new ArrayList<>();
        // True only for a positive type, so 0 and -1 both give false. It is passed to
        // uploadFileWithSwitch alongside the type itself.
        boolean hasUploadType = uploadType > 0;

        for (String filePath : filePathList) {
            final UploadBeanForRx uploadBean = new UploadBeanForRx();
            Flowable<ResponseBody> flowable = ImageUploader2.uploadFileWithSwitch(filePath, compress, uploadType, hasUploadType)
                    .doOnNext(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) throws Exception {
                            urlList.add(responseBody.getFinalUploadUrl());

                            float currentProgress = ((urlList.size() + 1) / totalCount) * 100;

                            progressDialog.setProgress((int) ((currentProgress)));
                        }
                    });
            uploadFlowableList.add(flowable);
            uploadBeanList.add(uploadBean);
        }

        if (uploadFlowableList.size() > 0) {

            Flowable.combineLatest(uploadFlowableList, new Function<Object[], ResponseBody>() {
                @Override
                public ResponseBody apply(Object[] objects) throws Exception {
                    return ResponseBody.success();
                }
            }).flatMap(new Function<ResponseBody, Publisher<ResponseBody>>() {
                @Override
                public Publisher<ResponseBody> apply(ResponseBody responseBody) throws Exception {
                    if (responseBody.isOk()) {
                        return imageFlowableCreater.getFlowable().retryWhen(new RetryWithDelay(1, 0));
                    } else {
                        throw new DadaException(toastStrFail);
                    }
                }
            }).compose(RxHelper.retryWithOptions(activity, false, false))
                    .as(activity.bindAutoDisposable())
                    .subscribe(new LegacyApiSubscriber<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody data) {
                            disposable.dispose();
                            if (uploadCallback != null) {
                                uploadCallback.onSuccess(urlList);
                            }
                            progressDialog.setProgress(100);
                            progressDialog.finishWithToast(toastStrSuccess, null, null);
                        }

                        @Override
                        public void showErrorToast(BaseException exception) {
                            disposable.dispose();
                            if (uploadCallback != null) {
                                if (exception == null || TextUtils.isEmpty(exception.getMessage())) {
                                    uploadCallback.onFail("");
                                } else {
                                    uploadCallback.onFail(exception.getMessage());
                                }
                            }
                            // A failure finishes the dialog only when needDialog asked for it to
                            // be shown.
                            if (needDialog)
                                progressDialog.finishWithToast(toastStrFail, null, null);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            disposable.dispose();
                            if (uploadCallback != null) {
                                String errMsg = throwable.getMessage();
                                if (TextUtils.isEmpty(errMsg)) {
                                    errMsg = throwable.getClass().getSimpleName();
                                }
                                uploadCallback.onError(errMsg);
                            }
                            if (needDialog)
                                progressDialog.finishWithToast(toastStrFail, null, null);
                        }
                    });
        } else {
            disposable.dispose();
            if (uploadCallback != null) {
                uploadCallback.onFail("");
            }
            if (needDialog)
                progressDialog.finishWithToast(toastStrFail, null, null);
        }
    }

    /**
     * 上传多张图片
     *
     * @param filePathList    所有图片路径
     * @param uploadType      上传类型
     * @param toastStrSuccess 成功文字
     * @param toastStrFail    失败文字
     * @param compress        是否需要压缩
     * @param needCheckSize   是否需要检查图片大小
     * @param extras          负载的参数
     * @param uploadCallback
     */
    public static void uploadImagesWithExtras(final ImdadaActivity activity,
                                                List<String> filePathList, int uploadType, final String toastStrSuccess, final String toastStrFail, boolean compress, boolean needCheckSize, HashMap<String, Object> extras, final SimpleUploadCallback uploadCallback) {

        // Sends the same extras map with every file and reports through SimpleUploadCallback. No
        // slow-upload hint is started, so nothing needs disposing on any path.
        final ProgressDialog2 progressDialog = new ProgressDialog2(activity);
        // A local URL list is used here and no follow-up request is made. onSuccess fires as soon
        // as every file has uploaded once. The uploads end on their own threads, so the list is synchronized.
        final List<String> urlList = Collections.synchronizedList(new ArrayList<>());
        TvSmoothProgressBar progressBarView = new TvSmoothProgressBar(activity);
        progressDialog.attachProgressBar(progressBarView);
        progressDialog.bindProgressBar(progressBarView);

        progressDialog.setHintText("上传中");
        progressDialog.setDialogCancelable(false);

        progressDialog.showDialog();

        // With no follow-up request, the last step is reached only by onSuccess. For example, with
        // 2 paths totalCount is 4, so progress goes 25, 50, 75, then jumps to 100.
        final float totalCount = filePathList.size() + 2;
        progressDialog.setProgress((int) ((1 / totalCount) * 100));

        List<Flowable<ResponseBody>> uploadFlowableList = new ArrayList<>();

        for (String filePath : filePathList) {
            Flowable<ResponseBody> flowable = ImageUploader2.uploadFileWithOptions(filePath, compress, uploadType, needCheckSize, extras)
                    .doOnNext(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) throws Exception {
                            urlList.add(responseBody.getFinalUploadUrl());

                            float currentProgress = ((urlList.size() + 1) / totalCount) * 100;

                            progressDialog.setProgress((int) ((currentProgress)));
                        }
                    });
            uploadFlowableList.add(flowable);
        }

        if (uploadFlowableList.size() > 0) {

            // The first combined emission goes straight to onSuccess with the URLs gathered so
            // far.
            Flowable.combineLatest(uploadFlowableList, new Function<Object[], ResponseBody>() {
                @Override
                public ResponseBody apply(Object[] objects) throws Exception {
                    return ResponseBody.success();
                }
            }).compose(RxHelper.retryWithOptions(activity, false, false))
                    .as(activity.bindAutoDisposable())
                    .subscribe(new LegacyApiSubscriber<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody data) {
                            if (uploadCallback != null) {
                                uploadCallback.onSuccess(urlList);
                            }
                            progressDialog.setProgress(100);
                            progressDialog.finishWithToast(toastStrSuccess, null, null);
                        }

                        @Override
                        public void showErrorToast(BaseException exception) {
                            if (uploadCallback != null) {
                                // Every failure here goes to onUploadError. Unlike UploadCallback,
                                // this callback has no onFail and onError split.
                                uploadCallback.onUploadError(exception.getMessage());
                            }
                            progressDialog.finishWithToast(toastStrFail, null, null);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (uploadCallback != null) {
                                String errMsg = throwable.getMessage();
                                if (TextUtils.isEmpty(errMsg)) {
                                    errMsg = throwable.getClass().getSimpleName();
                                }
                                uploadCallback.onUploadError(errMsg);
                            }
                            progressDialog.finishWithToast(toastStrFail, null, null);
                        }
                    });
        } else {
            if (uploadCallback != null) {
                // An empty message marks the case where no path was given.
                uploadCallback.onUploadError("");
            }
            progressDialog.finishWithToast(toastStrFail, null, null);
        }
    }

    /**
     * 上传多张图片
     *
     * @param imageFlowableCreater 生成上传图片流的类
     * @param filePathList         所有图片路径
     * @param uploadType           上传类型
     * @param toastStrSuccess      成功文字
     * @param toastStrFail         失败文字
     * @param compress             是否需要压缩
     * @param uploadCallback
     */
    public static void uploadImagesSimple(final ImdadaActivity activity, final ImageFlowableCreater imageFlowableCreater,
                                          List<String> filePathList, int uploadType, final String toastStrSuccess, final String toastStrFail, boolean compress, final UploadCallback uploadCallback) {

        // Delegates with a null params map, so the two methods share one flow.
        uploadImagesWithParams(activity, imageFlowableCreater, filePathList, uploadType, toastStrSuccess, toastStrFail, compress, uploadCallback, null);

    }

    /**
     * 上传多张图片
     *
     * @param imageFlowableCreater 生成上传图片流的类
     * @param filePathList         所有图片路径
     * @param uploadType           上传类型
     * @param toastStrSuccess      成功文字
     * @param toastStrFail         失败文字
     * @param compress             是否需要压缩
     * @param uploadCallback
     */
    public static void uploadImagesWithParams(final ImdadaActivity activity, final ImageFlowableCreater imageFlowableCreater,
                                              List<String> filePathList, int uploadType, final String toastStrSuccess, final String toastStrFail, boolean compress, final UploadCallback uploadCallback, HashMap<String, Object> params) {

        // Same flow as uploadImagesWithProgress, except each file goes through uploadPicWithMap
        // with params and no size check flag is passed.
        final Disposable disposable = showUploadToast(activity);
        final List<String> urlList = imageFlowableCreater.getUrlList();
        final ProgressDialog2 progressDialog = new ProgressDialog2(activity);
        TvSmoothProgressBar progressBarView = new TvSmoothProgressBar(activity);
        progressDialog.attachProgressBar(progressBarView);
        progressDialog.bindProgressBar(progressBarView);

        progressDialog.setHintText("上传中");
        progressDialog.setDialogCancelable(false);

        progressDialog.showDialog();

        final float totalCount = filePathList.size() + 2;
        progressDialog.setProgress((int) ((1 / totalCount) * 100));


        List<Flowable<ResponseBody>> uploadFlowableList = new ArrayList<>();
        List<UploadBeanForRx> uploadBeanList = new ArrayList<>();

        for (String filePath : filePathList) {
            final UploadBeanForRx uploadBean = new UploadBeanForRx();
            // params is null when this is reached through uploadImagesSimple.
            Flowable<ResponseBody> flowable = ImageUploader2.uploadPicWithMap(filePath, compress, uploadType, params)
                    .doOnNext(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) throws Exception {
                            urlList.add(responseBody.getFinalUploadUrl());

                            float currentProgress = ((urlList.size() + 1) / totalCount) * 100;

                            progressDialog.setProgress((int) ((currentProgress)));
                        }
                    });
            uploadFlowableList.add(flowable);
            uploadBeanList.add(uploadBean);
        }

        if (uploadFlowableList.size() > 0) {

            Flowable.combineLatest(uploadFlowableList, new Function<Object[], ResponseBody>() {
                @Override
                public ResponseBody apply(Object[] objects) throws Exception {
                    return ResponseBody.success();
                }
            }).flatMap(new Function<ResponseBody, Publisher<ResponseBody>>() {
                @Override
                public Publisher<ResponseBody> apply(ResponseBody responseBody) throws Exception {
                    if (responseBody.isOk()) {
                        return imageFlowableCreater.getFlowable().retryWhen(new RetryWithDelay(1, 0));
                    } else {
                        throw new DadaException(toastStrFail);
                    }
                }
            }).compose(RxHelper.retryWithOptions(activity, false, false))
                    .as(activity.bindAutoDisposable())
                    .subscribe(new LegacyApiSubscriber<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody data) {
                            disposable.dispose();
                            if (uploadCallback != null) {
                                uploadCallback.onSuccess(urlList);
                            }
                            progressDialog.setProgress(100);
                            progressDialog.finishWithToast(toastStrSuccess, null, null);
                        }

                        @Override
                        public void showErrorToast(BaseException exception) {
                            disposable.dispose();
                            if (uploadCallback != null) {
                                if (exception == null || TextUtils.isEmpty(exception.getMessage())) {
                                    uploadCallback.onFail("");
                                } else {
                                    uploadCallback.onFail(exception.getMessage());
                                }
                            }
                            progressDialog.finishWithToast(toastStrFail, null, null);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            disposable.dispose();
                            if (uploadCallback != null) {
                                String errMsg = throwable.getMessage();
                                if (TextUtils.isEmpty(errMsg)) {
                                    errMsg = throwable.getClass().getSimpleName();
                                }
                                uploadCallback.onError(errMsg);
                            }
                            progressDialog.finishWithToast(toastStrFail, null, null);
                        }
                    });
        } else {
            disposable.dispose();
            if (uploadCallback != null) {
                uploadCallback.onFail("");
            }
            progressDialog.finishWithToast(toastStrFail, null, null);
        }
    }

    /**
     * Two outcomes only: success with the URL list, or one failure message, which is empty when no
     * paths were given.
     */
    public interface SimpleUploadCallback {
        void onSuccess(List<String> urls);

        void onUploadError(String msg);
    }

    /**
     * onError gets failures routed to the subscriber's onError. onFail gets those routed to
     * showErrorToast and the empty-path case, always with a non-null string.
     */
    public interface UploadCallback {
        void onSuccess(List<String> urls);

        void onError(String msg);

        void onFail(String msg);
    }

    /**
     * 上传多张图片，全部上传完成后统一收集图片地址
     * @param activity
     * @param filePathList
     * @param uploadType
     * @param toastStrSuccess
     * @param toastStrFail
     * @param params
     * @param uploadCallback
     */
    public static void uploadImagesCollectUrls(final ImdadaActivity activity,
                                                List<String> filePathList,
                                                int uploadType,
                                                final String toastStrSuccess,
                                                final String toastStrFail,
                                                HashMap<String, Object> params,
                                                final SimpleUploadCallback uploadCallback) {
        // A plain list is enough here because URLs are written only inside the combiner, never
        // from the upload callbacks.
        final ProgressDialog2 progressDialog = new ProgressDialog2(activity);
        final List<String> urlList = new ArrayList<>();
        TvSmoothProgressBar progressBarView = new TvSmoothProgressBar(activity);
        progressDialog.attachProgressBar(progressBarView);
        progressDialog.bindProgressBar(progressBarView);

        progressDialog.setHintText("上传中");
        progressDialog.setDialogCancelable(false);
        progressDialog.showDialog();

        final float totalCount = filePathList.size() + 2;
        progressDialog.setProgress((int) ((1 / totalCount) * 100));

        List<Flowable<ResponseBody>> uploadFlowableList = new ArrayList<>();
        for (String filePath : filePathList) {
            // Compression and the size check are both off for every file in this method.
            Flowable<ResponseBody> flowable = ImageUploader2.uploadFileWithOptions(filePath, false, uploadType, false, params)
                    .doOnNext(responseBody -> {
                        // Uses the size of urlList at that moment, and the list is filled only by
                        // the combineLatest combiner.
                        float currentProgress = ((urlList.size() + 1) / totalCount) * 100;
                        progressDialog.setProgress((int) ((currentProgress)));
                    });
            uploadFlowableList.add(flowable);
        }

        if (uploadFlowableList.size() > 0) {

            // combineLatest hands the latest value of each upload in the order of filePathList, so
            // the URLs are appended in path order. This happens on every combined emission, before
            // onSuccess reads the list.
            Flowable.combineLatest(uploadFlowableList, objects -> {
                for (Object baseResponse : objects) {
                    // The cast holds because every source in the list is a Flowable of
                    // ResponseBody.
                    ResponseBody responseBody = (ResponseBody) baseResponse;
                    urlList.add(responseBody.getFinalUploadUrl());
                }
                return ResponseBody.success();
            }).compose(RxHelper.retryWithOptions(activity, false, false))
                    .as(activity.bindAutoDisposable())
                    .subscribe(new LegacyApiSubscriber<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody data) {
                            if (uploadCallback != null) {
                                uploadCallback.onSuccess(urlList);
                            }
                            progressDialog.setProgress(100);
                            progressDialog.finishWithToast(toastStrSuccess, null, null);
                        }

                        @Override
                        public void showErrorToast(BaseException exception) {
                            if (uploadCallback != null) {
                                uploadCallback.onUploadError(exception.getMessage());
                            }
                            progressDialog.finishWithToast(toastStrFail, null, null);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (uploadCallback != null) {
                                String errMsg = throwable.getMessage();
                                if (TextUtils.isEmpty(errMsg)) {
                                    errMsg = throwable.getClass().getSimpleName();
                                }
                                uploadCallback.onUploadError(errMsg);
                            }
                            progressDialog.finishWithToast(toastStrFail, null, null);
                        }
                    });
        } else {
            if (uploadCallback != null) {
                uploadCallback.onUploadError("");
            }
            progressDialog.finishWithToast(toastStrFail, null, null);
        }
    }

    /**
     * bitmap缩放
     *
     * @param bitmap
     * @param scale  缩放比例，1f为原大小
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // Example: scale 0.5 on 800×600 gives 400×300, and scale 1 keeps the size. Both axes use
        // the same factor, so the aspect ratio is kept.
        int bmpHeight = bitmap.getHeight();
        int bmpWidth = bitmap.getWidth();
        // 取得想要缩放的matrix参数

        Matrix matrix = new Matrix();
        // The filter flag passed to createBitmap smooths the resampled pixels.
        matrix.postScale(scale, scale);
        // 得到新的图片

        Bitmap newb = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight,
                matrix, true);
        return newb;
    }
}
