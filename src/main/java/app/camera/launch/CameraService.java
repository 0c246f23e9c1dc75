package app.camera.launch;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import app.camera.CameraConfig;

/**
 * Camera entry point exposed as an ARouter provider; initService runs first, then bindCamera or
 * initCamera before capture calls.
 */
public interface CameraService extends IProvider {
    void initService(final Context context);
    void setConfig(PermissionRequester permissionRequester);
    PermissionRequester getConfig();
    void setCallbackConfig(PermissionRequester permissionRequester);
    void bindCamera(Context context, ResultListener resultListener);
    void initCamera(final Context context, final ResultListener resultListener);
    void startCapture(CameraConfig cameraConfig);
    void stopCapture(CameraConfig cameraConfig);
    void releaseCamera(CameraConfig cameraConfig);
    void addListener(CameraConfig cameraConfig);
    void addStateListener(CameraStateListener listener);
}
