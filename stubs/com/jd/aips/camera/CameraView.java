package com.jd.aips.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.jd.aips.camera.config.ConfigurationProvider;
import com.jd.aips.camera.config.creator.CameraManagerCreator;
import com.jd.aips.camera.config.size.Size;
import com.jd.aips.camera.listener.BaseCameraStateListener;
import com.jd.aips.camera.listener.PreviewCallback;
import com.jd.aips.camera.manager.impl.BaseCameraManager;
import com.jd.aips.camera.preview.CameraPreview;
import com.jd.aips.camera.util.CameraHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AIPS camera view (not served): a SurfaceView preview that, while its lifecycle is resumed, runs
 * the camera manager of ConfigurationProvider's factory and hands its states and asked-for frames to the screen.
 */
public class CameraView extends FrameLayout implements LifecycleEventObserver, CameraPreview, SurfaceHolder.Callback {

    private final SurfaceView surfaceView;
    private final List<BaseCameraStateListener> listeners = new ArrayList<>();
    private PreviewCallback previewCallback;
    private BaseCameraManager<?, ?> manager;
    private Size expectedSize;
    private boolean surfaceReady;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            open();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            close();
        }
    }

    private void open() {
        CameraManagerCreator creator = ConfigurationProvider.getInstance().getCameraManagerCreator();
        if (creator == null || manager != null) {
            return;
        }
        manager = creator.create(getContext(), this);
        manager.listener = new android.os.Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                dispatch(msg);
                return true;
            }
        };
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        manager.displayRotation = display.getRotation() * 90;
        manager.screenSize = new Size(getWidth(), getHeight());
        manager.maxSize = expectedSize;
        manager.selectCamera(getContext());
        manager.openCamera();
    }

    private void close() {
        if (manager != null) {
            boolean previewing = manager.isPreviewing();
            manager.closeCamera();
            manager.listener = null;
            manager = null;
            for (BaseCameraStateListener l : listeners) {
                if (previewing) {
                    l.onPreviewStopped();
                }
                l.onCameraClosed();
            }
        }
    }

    private void dispatch(Message msg) {
        for (BaseCameraStateListener l : new ArrayList<>(listeners)) {
            if (msg.what == 100) {
                l.onCameraOpened(msg.arg1, (String) msg.obj);
            } else if (msg.what == 200) {
                l.onPreviewSizeChanged((Size) msg.obj);
            } else if (msg.what == 300) {
                l.onPreviewStarted((Size) msg.obj);
            } else if (msg.what == 800) {
                l.onCameraError((Throwable) msg.obj);
            }
        }
        if (msg.what == 600 && previewCallback != null && manager != null) {
            previewCallback.onPreviewFrame((byte[]) msg.obj, manager.previewSize, manager.displayRotation);
        }
    }

    public void setExpectedSize(Size size) {
        expectedSize = size;
    }

    public void addCameraStateListener(BaseCameraStateListener listener) {
        listeners.add(listener);
    }

    public void setPreviewCallback(PreviewCallback callback) {
        previewCallback = callback;
    }

    public void requestPreviewData() {
        if (manager != null) {
            manager.requestPreviewData();
        }
    }

    public void setAutoFocus(boolean enabled) {
        if (manager != null) {
            manager.setAutoFocus(enabled);
        }
    }

    /** 3 is the torch, 1 off, 0 on, others auto. */
    public void setFlashMode(int mode) {
        if (manager != null) {
            manager.setFlashMode(mode);
        }
    }

    public int getDisplayOrientation() {
        return manager == null ? 90 : CameraHelper.calcCameraDisplayOrientation(manager.cameraFacing, manager.cameraOrientation, manager.displayRotation);
    }

    public Size getPreviewSize() {
        return manager == null ? null : manager.previewSize;
    }

    @Override
    public boolean isAvailable() {
        return surfaceReady;
    }

    @Override
    public int getPreviewType() {
        return 0;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return surfaceView.getHolder();
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (manager != null && manager.isCameraOpened() && !manager.isPreviewing()) {
            manager.startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
