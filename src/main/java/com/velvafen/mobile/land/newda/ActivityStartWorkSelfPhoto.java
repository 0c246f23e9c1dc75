/*
 * Shows the screen where the user takes a selfie in work clothing, uploads it, and then moves on
 * to the liveness step. onCreate sets up the step bar, fills titles and texts according to
 * isUploaded, and registers for event-bus events. btn1 first checks the camera permission, then
 * either takes a photo or asks to confirm the upload. A camera result with request code 100 starts
 * an upload stream that runs under a loading indicator. Back presses are always caught and
 * answered with an exit dialog. Event-bus events either close the screen or open the next step.
 */
package com.velvafen.mobile.land.newda;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.common.rxserver.RxLoadingTransformer;
import com.velvafen.mobile.delivery.event.land.StartWorkSuccessEvent;
import com.velvafen.mobile.delivery.pojo.PhotoTaker;
import com.velvafen.mobile.delivery.pojo.TodoAfterTrack;
import com.velvafen.mobile.delivery.user.auth.presenter.CertificationBarHelper;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.event.RestartFaceRecognizeEvent;
import app.util3.EventParams;
import app.util3.ViewUtils;
import app.navigation.RouteNavigator;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Other modules open this screen through this path and supply supplier_id and skip_module_info as
 * extras.
 */
@Route(path = "/newda/startwork/photo/activity")
public class ActivityStartWorkSelfPhoto extends BaseActivity {

    @BindView(R.id.ly_certification_step_bar)
    View lyCertificationStepBar;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.btn2)
    View btnReTakePhoto;
    @BindView(R.id.btn1)
    TextView btnTakePhotoOrUpload;
    @Autowired(name = "supplier_id")
    int supplierId;
    @Autowired(name = "skip_module_info")
    TodoAfterTrack.ModuleBean skipModuleInfo;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Picks between photo mode and upload-confirm mode in both onBtnUploadOrTakePhotoClick and
     * refreshViews.
     */
    boolean isUploaded = false;
    String selfImgUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_work_self_photo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CertificationBarHelper helper = new CertificationBarHelper(lyCertificationStepBar);
        helper.setup();
        helper.refresh();

        refreshViews();
        // Registration is needed for onStartWorkSuccess and onRestartFaceRecognizeEvent to receive
        // events.
        eventBus.register(this);
    }

    @Override
    protected void initInjector() {
        super.initInjector();
        // Fills supplierId and skipModuleInfo from the Intent extras.
        ARouter.getInstance().inject(this);
    }

    /**
     * Used only to request the camera permission. It differs from 100, the code PhotoTaker's
     * result must carry.
     */
    private static int cameraRequestCode = 10;
    /**
     * 100 must match the requestCode checked in onActivityResult, otherwise no upload starts.
     */
    PhotoTaker photoTaker = new PhotoTaker(100);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so PhotoTaker can react to permission results for its own requests.
        photoTaker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoTaker != null) {
            if (requestCode == 100) {
                // Only a successful result for code 100 starts the upload; a cancelled capture or
                // any other code does nothing.
                if (resultCode == RESULT_OK) {
                    // BUFFER keeps every emitted item until the subscriber takes it. The
                    // subscription passes through bindAutoDisposable before PhotoUploadSubscriber
                    // receives the result.
                    Flowable.create(new PhotoUploadEmitter(this, data), BackpressureStrategy.BUFFER)
                            .compose(RxLoadingTransformer.<String>create(this, true))
                            .as(this.<String>bindAutoDisposable())
                            .subscribe(new PhotoUploadSubscriber(this, this));
                }
            }
        }
    }

    @OnClick(R.id.btn2)
    public void onReTakePhotoClick() {
        // Unlike btn1, retaking the photo does not check the camera permission first.
        photoTaker.takePhoto(this);
        AppLogSender.sendLogNew(1106097, EventParams.create().build());
    }

    @OnClick(R.id.btn1)
    public void onBtnUploadOrTakePhotoClick() {
        // When the permission is missing, only the request is made. The user must tap again after
        // granting it.
        if (checkCameraPermission()) {
            if (isUploaded) {
                AppLogSender.sendLogNew(1106098, EventParams.create().build());
                showUploadConfirmDialog();
            } else {
                AppLogSender.sendLogNew(1106096, EventParams.create().build());
                photoTaker.takePhoto(this);
            }
        }
    }

    @Override
    public boolean isBackBlocked() {
        showExitDialog();
        AppLogSender.sendLogNew(1106095, EventParams.create().build());
        return true;
    }

    private boolean checkCameraPermission() {
        // Before Android M, permissions are granted at install, so the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCameraPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, cameraRequestCode);
                return false;
            }
        }
        return true;
    }

    final void refreshViews() {
        // After upload the retake button is hidden, so btn1 is the only action left.
        if (isUploaded) {
            ViewUtils.hide(btnReTakePhoto);
            btnTakePhotoOrUpload.setText("");
            tvTitle.setText("");
            tvContent.setText("注意：上传后，照片将不能更改，并会进行抽查。如照片不符合要求，则会进行罚款处理。");
        } else {
            ViewUtils.show(btnReTakePhoto);
            btnTakePhotoOrUpload.setText("");
            tvTitle.setText("请穿着工服自拍");
            tvContent.setText("请上传带有指定星途LOGO的服装的自拍照，自拍时请摘下眼镜口罩等，保证您的脸部/衣服无遮挡。");
        }
    }

    private void showUploadConfirmDialog() {
        // This confirm dialog is made cancelable; the exit dialog below does not call
        // setCancelable.
        new MultiDialogView("upLoadPhoto", "确认上传吗？",
                "上传后，照片将不能更改，并会进行抽查。如照片不符合要求，则会进行罚款处理。",
                "", null, new String[]{""}, this,
                MultiDialogView.Style.Alert, 2, new UploadConfirmListener(this, this))
                .setCancelable(true)
                .show();
    }

    public void showExitDialog() {
        new MultiDialogView("exitStartWork", getString(R.string.sure_exit), getString(R.string.start_work_exit_tip),
                getString(R.string.give_up_cert), null, new String[]{getString(R.string.continue_cert)},
                this, MultiDialogView.Style.Alert, 2,
                new ExitDialogListener(this)).show();
    }

    /**
     * The extras passed on use different keys from those this screen received, for example
     * supplierId rather than supplier_id, with flow_type set to 1.
     */
    void goToNextStep(String selfImgUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt("flow_type", 1);
        bundle.putString("selfImgUrl", selfImgUrl);
        bundle.putParcelable("skipInfo", skipModuleInfo);
        bundle.putInt("supplierId", supplierId);
        RouteNavigator.openLiveness(bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartWorkSuccess(StartWorkSuccessEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestartFaceRecognizeEvent(RestartFaceRecognizeEvent event) {
        // When the selfie may be skipped, an empty string is passed instead of selfImgUrl.
        if (skipModuleInfo.canSkipSelfie()) {
            goToNextStep("");
        } else {
            goToNextStep(selfImgUrl);
        }
    }
}
