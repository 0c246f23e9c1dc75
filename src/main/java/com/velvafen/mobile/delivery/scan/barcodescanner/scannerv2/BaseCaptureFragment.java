/*
 * Drives a barcode capture screen by tying a camera preview SurfaceView, a CameraManager and a
 * CaptureHandler to the fragment lifecycle. onResume builds a fresh CameraManager and then takes
 * one of two paths: it opens the camera at once when the preview surface already exists, or it
 * registers this fragment as the surface callback so that surfaceCreated opens it. The hasSurface
 * flag is shared by the lifecycle and surface callbacks and keeps the camera to one opening per
 * surface. onPause and onDestroyView quit the handler, close the state manager and close the
 * camera driver.
 */
package com.velvafen.mobile.delivery.scan.barcodescanner.scannerv2;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.Nullable;

import com.velvafen.mobile.delivery.R;
import com.velvafen.module.scanner.barcodescanner.scannerv2.ViewfinderView;
import com.velvafen.module.scanner.barcodescanner.scannerv2.camera.CameraManager;
import com.google.zxing.Result;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;
import com.pelbeza.commons.tools.DevUtil;
import app.util3.DisplayUtils;

public class BaseCaptureFragment extends BaseMvpFragment implements SurfaceHolder.Callback {
    private static final String TAG = "BaseCaptureFragment";

    protected ViewfinderView viewfinderView;
    /**
     * True from surfaceCreated until surfaceDestroyed. onResume reads it to choose between opening
     * the camera now and waiting, and onPause reads it to decide whether the callback may be
     * removed.
     */
    private boolean hasSurface;
    /**
     * Created only after the camera driver opens without error, and reset to null on resume and on
     * stop.
     */
    private CaptureHandler handler;
    private CaptureStateManager stateManager;
    protected CameraManager cameraManager;

    public int getViewfinderViewId() {
        return R.id.viewfinder_view;
    }

    public int getPreviewViewId() {
        return R.id.preview_view;
    }

    /**
     * Only asks the viewfinder to redraw; the handler itself is left running.
     */
    public void shutdownHandler() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Dropped silently when no handler exists, for example before the camera has opened or after a
     * pause.
     */
    public void restartPreviewDelayed(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    /**
     * With the default isContinuousScan() of false this does nothing; subclasses that return true
     * get the state manager notified of each decode.
     */
    protected synchronized void handleDecode(Result result) {
        if (isContinuousScan()) {
            stateManager.onDecoded();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.capture;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hasSurface = false;
        stateManager = new CaptureStateManager(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getActivity().getApplication());
        cameraManager.setFramingOffset(-DisplayUtils.dip2px(this.getContext(), 100.0F));
        cameraManager.setFramingMargin(DisplayUtils.dip2px(this.getContext(), 60.0F));
        viewfinderView = findView(getViewfinderViewId());
        viewfinderView.setCameraManager(cameraManager);
        // Forces initCamera2 to build a new handler bound to the CameraManager created just above.
        handler = null;
        // Pins the activity to the orientation it shows now; any value other than portrait,
        // including an undefined one, is requested as landscape.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        stateManager.open();
        SurfaceView surfaceView = findView(getPreviewViewId());
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists.
            // Therefore surfaceCreated() won't be called, so init the camera here.
            initCamera2(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated instead of reusing the
        // old holder.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Precondition: onResume has created cameraManager. An already open camera is left alone. Any
     * exception from opening is logged and handed to onCameraError, and in that case the handler
     * stays null.
     */
    private void initCamera2(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            DevUtil.e(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new CaptureHandler(this, cameraManager);
            }
        } catch (Exception ioe) {
            DevUtil.e(TAG, ioe);
            onCameraError(ioe);
        }
    }

    protected void onCameraError(Exception e) {
    }

    @Override
    public void onPause() {
        // The handler, which was built around this cameraManager, is quit before the driver is
        // closed.
        stopHandler();
        stateManager.close();
        cameraManager.closeDriver();
        // While the surface is alive the callback stays registered, so that surfaceDestroyed can
        // still clear hasSurface.
        if (!hasSurface) {
            SurfaceView surfaceView = findView(getPreviewViewId());
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        stopHandler();
        stateManager.close();
        cameraManager.closeDriver();
        super.onDestroyView();
    }

    /**
     * Nulling after quit turns a second call, such as onDestroyView following onPause, into a
     * no-op.
     */
    private void stopHandler() {
        if (handler != null) {
            handler.quit();
            handler = null;
        }
    }

    private <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    public boolean isContinuousScan() {
        return false;
    }
}
