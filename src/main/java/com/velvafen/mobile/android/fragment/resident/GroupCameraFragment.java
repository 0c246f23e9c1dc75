package com.velvafen.mobile.android.fragment.resident;

import android.app.Fragment;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.pelbeza.commons.tools.DevUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The resident screen's camera for taking receipts one after another: a preview of the back
 * camera; each picture is written to a JPEG file of its own, whose path goes to the listener.
 */
public class GroupCameraFragment extends Fragment implements SurfaceHolder.Callback {

    public interface CameraListener {
        void onStartTakePicture();

        void onFinishTakePicture(String filePath);

        /** The picture could not be written; no file is left behind. */
        void onFailTakePicture();
    }

    private Camera camera;
    private boolean taking;

    public static GroupCameraFragment newInstance() {
        return new GroupCameraFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SurfaceView preview = new SurfaceView(getActivity());
        preview.getHolder().addCallback(this);
        return preview;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            DevUtil.e("GroupCameraFragment", "camera: " + e);
            release();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    private void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        taking = false;
    }

    public void autoFocus() {
        if (camera == null) return;
        try {
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            DevUtil.e("GroupCameraFragment", "autoFocus: " + e);
        }
    }

    /** One picture at a time: a call while the last one is still being taken is dropped. */
    public void takeTaskPicture(final CameraListener listener) {
        if (camera == null || taking) return;
        taking = true;
        listener.onStartTakePicture();
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                taking = false;
                c.startPreview();
                File file = new File(getActivity().getFilesDir(), "resident_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (Exception e) {
                    DevUtil.e("GroupCameraFragment", "save: " + e);
                    file.delete();
                    listener.onFailTakePicture();
                    return;
                }
                listener.onFinishTakePicture(file.getAbsolutePath());
            }
        });
    }
}
