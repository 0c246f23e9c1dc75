package com.velvafen.mobile.land.order.operation;

import android.Manifest;
import android.os.Bundle;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.RefreshPackageListEvent;
import com.velvafen.mobile.land.R;
import uk.co.senab.photoview.PhotoView;

import app.camera.launch.CameraCallbackDefaults;
import app.camera.launch.CameraLauncher;
import app.camera.launch.ResultListener;
import app.core.click.ClickDebounceUtils;
import app.common.permission.PermissionUtil;
import app.common.toggle.PermissionSyncDialog;
import app.image.target.ImageRequestBuilder;
import app.util3.AppContextHolder;

import org.jetbrains.annotations.NotNull;

/**
 * Screen that shows one item photo and lets the user retake it. A retaken photo is shown here and
 * also broadcast as a RefreshPackageListEvent.
 */
@Route(path = "/land/jd/checkPhoto")
public class ActivityCheckPhoto extends ImdadaActivity {

    @BindView(R.id.pv_check_photo)
    public PhotoView pvCheckPhoto;

    @Override
    public void onLayoutReady() {
        ARouter.getInstance().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_photo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("查看物品");
        addRightTitleView();

        // The photo is only loaded when the caller passed "image_url". Without it the view stays
        // empty, but retaking still works.
        String imageUrl = getExtras2().getString("image_url");
        if (imageUrl != null) {
            new ImageRequestBuilder().context(getActivity3()).url(imageUrl).into(pvCheckPhoto);
        }
    }

    public final void addRightTitleView() {
        // The right title view opens the camera. Debouncing drops rapid repeat taps, so the
        // permission request and camera are not launched twice.
        setCustomView(R.layout.check_photo_right_title, v -> {
            if (ClickDebounceUtils.isFastClick(v)) return;
            requestCameraPermission();
        });
    }

    public final void requestCameraPermission() {
        PermissionUtil.requestPermission(this, Manifest.permission.CAMERA,
                AppContextHolder.getAppContext().getString(com.velvafen.mobile.delivery.R.string.permission_camera_dialog_title),
                AppContextHolder.getAppContext().getString(com.velvafen.mobile.delivery.R.string.permission_camera_dialog_desc),
                "key_refuse_camera_permission", new PermissionUtil.Companion.PermissionListener() {
                    @Override
                    public void onGranted() {
                        // The camera only starts after CAMERA is granted. On denial nothing
                        // happens, because the onDenied callback is empty.
                        CameraLauncher.getCameraNavigator().bindCamera(ActivityCheckPhoto.this, new ResultListener() {
                            @Override
                            public void onResult(@NotNull String path) {
                                // The local file path is shown at once. The same path is then sent
                                // as the cloud URL in the event, and whoever subscribes receives
                                // that path as it stands.
                                new ImageRequestBuilder().context(getActivity3()).url(path).into(pvCheckPhoto);
                                // let the package list pick up the new photo
                                RefreshPackageListEvent refreshPackageListEvent = new RefreshPackageListEvent();
                                refreshPackageListEvent.setCloudUrl(path);
                                eventBus.post(refreshPackageListEvent);
                            }

                            @Override
                            public void onStart() {
                                CameraCallbackDefaults.defaultAction(this);
                            }
                        });
                    }

                    @Override
                    public void onDenied(@NotNull PermissionSyncDialog permissionSyncDialog) {

                    }
                }, true);
    }
}
