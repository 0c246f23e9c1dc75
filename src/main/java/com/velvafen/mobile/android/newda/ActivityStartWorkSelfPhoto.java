/*
 * Drives the selfie step of start-work verification: check the camera permission, take and
 * compress a photo, confirm, upload it, then open face recognition with the uploaded image URL.
 * The uploaded flag is set once a photo has been taken and compressed, before any upload. It makes
 * refreshViews choose between the take-photo and confirm-upload texts, and makes the main button
 * either shoot or open the upload dialog. faceUrl is set only by a successful upload and is reused
 * when a RestartFaceRecognizeEvent arrives. A StartWorkSuccessEvent finishes this screen, and Back
 * always asks before leaving.
 */
package com.velvafen.mobile.android.newda;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.ActivityRouter;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.android.home.idcert.faceocr.presenter.CertificationBarHelper;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.UploadBeanForRx;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.ViewVisibilityUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/startwork/photo/activity")
public class ActivityStartWorkSelfPhoto extends ImdadaActivity {
    /**
     * Used only by the request in checkCameraPermission; onRequestPermissionsResult forwards every
     * result to photoTaker whatever its requestCode.
     */
    private static int CAMERA_PERMISSION_REQUEST_CODE = 10;
    /**
     * The 100 passed here is the same requestCode that onActivityResult checks for.
     */
    private PhotoTaker photoTaker = new PhotoTaker(100);

    @BindView
    View lyCertificationStepBar;

    @BindView
    TextView tvTitle;

    @BindView
    TextView tvContent;

    @BindView
    ImageView ivPhoto;

    @BindView
    View btnReTakePhoto;

    @BindView
    TextView btnTakePhotoOrUpload;

    /**
     * Final image URL from the upload bean; null until an upload succeeds, and reset to null by a
     * compression error.
     */
    String faceUrl;

    /**
     * Becomes true after compression succeeds, not after an upload; see onActivityResult.
     */
    boolean uploaded = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_work_self_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CertificationBarHelper certificationBarHelper = new CertificationBarHelper(lyCertificationStepBar);
        certificationBarHelper.showWorkClothesStep();
        certificationBarHelper.showFaceVerifyStep();
        refreshViews();
        // Registration lets the two @Subscribe methods at the end receive events created in
        // ActivityStartWorkResult.
        EventBusRegistrar.register(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        photoTaker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for requestCode 100 is handled; a cancelled camera leaves
        // uploaded and the views as they were.
        if (photoTaker != null && requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Flowable.create(new FlowableOnSubscribe<ResponseBody>() {
                @Override
                public void subscribe(FlowableEmitter<ResponseBody> e) throws Exception {
                    // Compression runs inside the Flowable, so it passes through the
                    // RxTransformers schedulers and the lifecycle binding; ResponseBody.success()
                    // only signals that compression finished.
                    photoTaker.compressPhoto(getActivity(), data);
                    e.onNext(ResponseBody.success());
                }
            }, BackpressureStrategy.BUFFER).compose(RxTransformers.applySchedulers(this, true))
                    .as(this.<ResponseBody>bindToLifecycle())
                    .a(new ResponseSubscriber<ResponseBody>(this) {
                        @Override
                        public void onSuccess(ResponseBody body) {
                            // Switches the screen to confirm mode and shows the file at
                            // photoTaker.getFilePath() in the preview.
                            uploaded = true;
                            refreshViews();
                            Glide.with(getActivity()).load(photoTaker.getFilePath()).into(ivPhoto);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure returns the screen to take-photo mode and drops any URL
                            // from an earlier upload.
                            uploaded = false;
                            faceUrl = null;
                            refreshViews();
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }
    }

    @OnClick
    public void onReTakePhotoClick() {
        // Skips checkCameraPermission; this button is visible only while uploaded is true, which
        // needs a photo already taken.
        photoTaker.takePhoto(this);
    }

    @OnClick
    public void onBtnUploadOrTakePhotoClick() {
        // If permission is missing, the request is made and this tap does nothing more, so the
        // user taps again after granting.
        if (checkCameraPermission()) {
            if (uploaded) {
                showUploadConfirmDialog();
            }else {
                photoTaker.takePhoto(this);
            }
        }
    }

    @Override
    protected boolean handleBackPressed() {
        // Back is always consumed and replaced by the exit dialog.
        showExitDialog();
        return true;
    }

    private boolean checkCameraPermission(){
        // Below Android M permissions are granted at install time, so the check passes.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
            return false;
        }
        return true;
    }

    /**
     * Changes only the texts and the retake button's visibility; the preview that Glide loaded
     * into ivPhoto stays.
     */
    private void refreshViews() {
        if (uploaded) {
            ViewVisibilityUtils.show(btnReTakePhoto);
            btnTakePhotoOrUpload.setText("上传照片");
            tvTitle.setText( "确认上传吗?");
            tvContent.setText("注意：上传后，照片将不能更改，并会进行抽查。如照片不符合要求，则会进行罚款处理。");
        }else {
            ViewVisibilityUtils.hide(btnReTakePhoto);
            btnTakePhotoOrUpload.setText("开始自拍");
            tvTitle.setText("请穿着工服自拍");
            tvContent.setText("请上传带有指定快蜂LOGO的服装的自拍照，自拍时请摘下眼镜口罩等，保证您的脸部/衣服无遮挡。");
        }
    }

    private void showUploadConfirmDialog() {
        MultiDialogView multiDialogView = new MultiDialogView(
                "upLoadPhoto",
                "确认上传吗？",
                "上传后，照片将不能更改，并会进行抽查。如照片不符合要求，则会进行罚款处理。",
                "放弃认证",
                null,
                new String[]{"继续认证"},
                this,
                MultiDialogView.Style.Alert,
                2,
                new DialogItemClickListener(this) {
                    @Override
                    public void onDialogItemClick(Object o, int which) {
                        // Only position 0 uploads; for any other position this listener runs no
                        // code.
                        if (which == 0) {
                            // The bean is passed to ImageUploader, and its final URL is read in
                            // onSuccess.
                            final UploadBeanForRx bean = new UploadBeanForRx();
                            ImageUploader.upload(photoTaker.getFilePath(), bean, false)
                                    .compose(RxTransformers.applySchedulers(getBaseActivity(), true, 0, "处理中", false))
                                    .as(getBaseActivity().bindToLifecycle())
                                    .a(new ResponseSubscriber<ResponseBody>(getBaseActivity()){
                                        @Override
                                        public void onSuccess(ResponseBody body) {
                                            faceUrl = bean.getFinalUrl();
                                            DevUtil.d("faceUrl",faceUrl);
                                            // navigateToNextFlow does nothing if the final URL
                                            // came back empty.
                                            navigateToNextFlow();
                                        }

                                        @Override
                                        public void onFailure(BaseException e) {
                                            // The base failure handling runs before the toast.
                                            super.onFailure(e);
                                            ToastUtils.show(e.getMessage());
                                        }
                                    });
                        }
                    }
                })
                .setCancelable(true);
        multiDialogView.show();
    }

    public void showExitDialog() {
        MultiDialogView multiDialogView = new MultiDialogView(
                "exitStartWork",
                getString(R.string.sure_exit),
                "开工验证成功后,才可登录工业机/一体机进行配送",
                getString(R.string.give_up_cert),
                null,
                new String[]{getString(R.string.continue_cert)},
                this,
                MultiDialogView.Style.Alert,
                2,
                new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object o, int which) {
                         // -1 leaves the flow by finishing; any other value dismisses the dialog
                         // and stays.
                         if (which == -1){
                            finish();
                         }else {
                             ((MultiDialogView) o).dismiss();
                         }
                    }
                });
        multiDialogView.show();
    }

    private void navigateToNextFlow() {
        // Keeps face recognition from opening without a photo URL, so a RestartFaceRecognizeEvent
        // before any upload does nothing.
        if (!TextUtils.isEmpty(faceUrl)) {
            Bundle bundle = new Bundle();
            // The bundle carries flow_type and the uploaded URL under selfImgUrl for
            // ActivityRouter.startFaceRecognize.
            bundle.putInt("flow_type", 1);
            bundle.putString("selfImgUrl", faceUrl);
            ActivityRouter.startFaceRecognize(bundle);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartWorkSuccess(StartWorkSuccessEvent event) {
        // Leaves the selfie step once start work has passed.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestartFaceRecognizeEvent(RestartFaceRecognizeEvent event) {
        // Reopens face recognition with the URL from the last upload rather than uploading again.
        navigateToNextFlow();
    }
}
