package app.camera.launch;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import app.camera.CameraConfig;

/**
 * The camera module's routed service ("/camera/module/launch"), reached through CameraLauncher:
 * capture and album requests, the permission requester that owns the camera session, and the
 * listener told when the camera closes.
 */
public interface CameraService extends IProvider {

    void startCapture(CameraConfig param);

    void stopCapture(CameraConfig param);

    void setCallbackConfig(PermissionRequester config);

    void initCamera(Context context, ResultListener callback);

    void releaseCamera(CameraConfig param);

    void bindCamera(Context context, ResultListener callback);

    void initService(Context context);

    void addListener(CameraConfig param);

    void addStateListener(CameraStateListener config);

    PermissionRequester getConfig();

    void setConfig(PermissionRequester config);
}
