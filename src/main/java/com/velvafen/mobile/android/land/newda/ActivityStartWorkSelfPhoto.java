/*
 * Takes a work-uniform selfie before face recognition at start of work. The flag uploaded switches
 * the screen between the prompt state and the confirm state: onBackClicked redraws the texts from
 * it, and the main button either checks the camera permission and takes a photo, or opens the
 * upload confirmation. A camera result is compressed inside a Flowable, which sets uploaded and
 * shows the photo. Confirming either skips the upload, when skipInfo allows it, or uploads the
 * photo and keeps the returned URL in faceUrl; both paths end in startFlow, which opens face
 * recognition. Events from the result screen close this screen on success or restart face
 * recognition with the same faceUrl.
 */
package com.velvafen.mobile.android.land.newda;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.land.event.RestartFaceRecognizeEvent;
import com.velvafen.mobile.delivery.event.land.StartWorkSuccessEvent;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.landdelivery.TodoAfterTrack;
import com.velvafen.mobile.delivery.user.auth.presenter.CertificationBarHelper;
import com.velvafen.mobile.android.utils.PhotoUploader;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.ViewUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(
        path = "/newda/startwork/photo/activity"
)
public class ActivityStartWorkSelfPhoto extends ImdadaActivity {
    @BindView
    View lyCertificationStepBar;

    @BindView
    TextView btnTakePhotoOrUpload;

    @BindView
    TextView tvTitle;

    @BindView
    TextView tvContent;

    @BindView
    View btnReTakePhoto;

    @BindView
    ImageView ivPhoto;

    /**
     * Used only for the camera permission request in onCloseClicked.
     */
    private static int CAMERA_REQUEST_CODE = 10;
    /**
     * onActivityResult only handles request code 100, the same number given here.
     */
    private PhotoTaker photoTaker = new PhotoTaker(100);
    /**
     * Becomes true once a photo has been compressed, before any network upload, and false again if
     * compression fails.
     */
    boolean uploaded = false;
    @Autowired(name = "skip_module_info")
    TodoAfterTrack.ModuleBean skipInfo;

    @Autowired(name = "supplier_id")
    int supplierId;
    /**
     * Set from the upload response; cleared when compression fails; passed again to face
     * recognition on RestartFaceRecognizeEvent.
     */
    String faceUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CertificationBarHelper certificationBarHelper = new CertificationBarHelper(lyCertificationStepBar);
        certificationBarHelper.setupStepBar();
        certificationBarHelper.highlightCurrentStep();
        // Draws the prompt state, since uploaded starts false.
        onBackClicked();
        // Registering lets the two @Subscribe handlers below receive the events posted by the
        // result screen.
        eventBus.register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_work_self_photo;
    }

    @Override
    protected void initView() {
        super.initView();
        // Fills skipInfo and supplierId from the intent extras through the generated Autowired
        // class.
        ARouter.getInstance().inject(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        photoTaker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera or another request code leaves the current state and photo as they
        // are.
        if (photoTaker != null && requestCode == 100 && resultCode == RESULT_OK) {

            Flowable.create(new FlowableOnSubscribe<ResponseBody>() {
                @Override
                public void subscribe(FlowableEmitter<ResponseBody> e) throws Exception {
                    // compressPhoto is the only work here; if it throws, the subscriber's onError
                    // runs instead of onSuccess.
                    photoTaker.compressPhoto(getActivity(), data);
                    e.onNext(ResponseBody.success());
                }
            }, BackpressureStrategy.BUFFER).compose(ResponseTransformer.transform(this, true))
                    .as(bindLifecycle())
                    .subscribe(new ResponseSubscriber<ResponseBody>(this) {
                        @Override
                        public void onSuccess(ResponseBody obj) {
                            // Switches to the confirm state, redraws the texts and loads the
                            // compressed file into the preview.
                            uploaded = true;
                            onBackClicked();
                            Glide.with(getActivity()).load(photoTaker.getFilePath()).into(ivPhoto);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Goes back to the prompt state and shows the error message.
                            uploaded = false;
                            faceUrl = null;
                            onBackClicked();
                            ToastUtils.show(throwable.getMessage());
                        }
                    });

        }
    }

    @OnClick
    public void onReTakePhotoClick() {
        // The retake button is visible only in the confirm state (see onBackClicked).
        photoTaker.takePhoto(this);
    }

    @OnClick
    public void onBtnUploadOrTakePhotoClick() {
        // Without the camera permission, this only requests it, so after granting the user taps
        // again to continue.
        if (onCloseClicked()) {
            if (uploaded) {
                onFeedbackSent();
            } else {
                photoTaker.takePhoto(this);
            }
        }
    }

    @Override
    protected boolean handleBackPressed() {

        // Back never leaves directly; it always asks for confirmation first.
        onCloseClicked2();
        return true;

    }

    /**
     * Returns true when the camera permission is held. Below API 23 the permission is granted at
     * install, so the check is skipped.
     */
    private boolean onCloseClicked() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the retake button and confirm texts when a photo is ready; otherwise hides the button
     * and shows the selfie instructions.
     */
    private void onBackClicked() {
        if (uploaded) {
            ViewUtils.show(btnReTakePhoto);
            btnTakePhotoOrUpload.setText("上传照片");
            tvTitle.setText("确认上传吗?");
            tvContent.setText("注意：上传后，照片将不能更改，并会进行抽查。如照片不符合要求，则会进行罚款处理。");
        } else {
            ViewUtils.hide(btnReTakePhoto);
            btnTakePhotoOrUpload.setText("开始自拍");
            tvTitle.setText("请穿着工服自拍");
            tvContent.setText("请上传带有指定蓝鲸LOGO的服装的自拍照，自拍时请摘下眼镜口罩等，保证您的脸部/衣服无遮挡。");
        }
    }

    /**
     * Only index 0 acts. If skipInfo allows skipping the selfie, face recognition starts with an
     * empty URL and no upload. Otherwise the photo is uploaded with a "processing" indicator, and
     * the returned URL is stored and passed on. An upload failure shows the message and leaves the
     * screen in the confirm state.
     */
    private void onFeedbackSent() {
        new MultiDialogView("upLoadPhoto", "确认上传吗？", "上传后，照片将不能更改，并会进行抽查。如照片不符合要求，则会进行罚款处理。", "放弃认证", null, new String[]{"继续认证"}, this, MultiDialogView.Style.Alert, 2, new DialogItemClickListener(this) {
            @Override
            public void onDialogItemClick(Object dialog, int index) {

                if (index == 0) {
                    if(skipInfo.canSkipSelfie()){
                        startFlow("");
                    } else {
                        PhotoUploader.upload(photoTaker.getFilePath(), false).compose(ResponseTransformer.transform(getHostActivity(), true, 0, "处理中", false))
                                .as(getHostActivity().bindLifecycle()).subscribe(new ResponseSubscriber<ResponseBody>(getHostActivity()) {
                            @Override
                            public void onSuccess(ResponseBody responseBody) {
                                faceUrl = responseBody.getFinalUploadUrl();
                                DevUtil.d("faceUrl", faceUrl);
                                startFlow(faceUrl);
                            }

                            @Override
                            public void onFailure(BaseException exception) {
                                super.onFailure(exception);
                                ToastUtils.show(exception.getMessage());
                            }
                        });
                    }
                }

            }
        }).setCancelable(true).show();
    }

    /**
     * Same exit confirmation as the result screen: index -1 finishes the screen, and any other
     * index only dismisses the dialog.
     */
    public void onCloseClicked2() {
        new MultiDialogView("exitStartWork",
                getString(R.string.sure_exit),
                "开工验证成功后,才可登录工业机/一体机进行配送",
                getString(R.string.give_up_cert), null, new String[]{getString(R.string.continue_cert)}, this,
                MultiDialogView.Style.Alert, 2, new DialogItemClickListener() {
            @Override
            public void onDialogItemClick(Object dialog, int index) {
                if (index == -1) {
                    finish();
                } else {
                    ((MultiDialogView) dialog).dismiss();
                }
            }
        }).show();
    }

    /**
     * Packs the bundle for face recognition: flow_type 1, the selfie URL (empty when skipped),
     * skipInfo and supplierId.
     */
    private void startFlow(String faceImg){
        Bundle bundle = new Bundle();
        bundle.putInt("flow_type", 1);
        bundle.putString("selfImgUrl", faceImg);
        bundle.putParcelable("skipInfo", skipInfo);
        bundle.putInt("supplierId", supplierId);
        AppNavigator.startFaceRecognize(bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartWorkSuccess(StartWorkSuccessEvent event){
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestartFaceRecognizeEvent(RestartFaceRecognizeEvent event){
        if(skipInfo.canSkipSelfie()){
            startFlow("");
        } else {
            startFlow(faceUrl);
        }
    }
}
