/*
 * Implements CameraService by gating each launch of CameraDelegateFragment behind a runtime
 * permission: camera permission for the capture paths, external storage read for the album paths.
 * Each launcher is a Function0 run only from onGranted, so a denied request does nothing. A
 * PermissionRequester stored through setCallbackConfig stays current until setConfig is called
 * with an equal one, which then notifies the weakly held CameraStateListener of closing and clears
 * both.
 */
package com.velvafen.mobile.camera

import android.Manifest
import android.content.Context
import app.camera.CameraConfig
import app.camera.launch.CameraService
import app.camera.launch.CameraStateListener
import app.camera.launch.PermissionRequester
import app.camera.launch.ResultListener
import app.camera.util.CacheManager
import lib.permission.PermissionManager
import lib.permission.callback.PermissionCallback
import lib.permission.entity.PermissionItem
import com.alibaba.android.arouter.facade.annotation.Route
import java.lang.ref.WeakReference

/**
 * Registered with ARouter under this path so callers can obtain the service by path rather than by
 * class.
 */
@Route(path = "/camera/module/launch")
class ICamImpl : CameraService {

    /**
     * Held weakly, so this service does not keep the listener reachable; the get() in setConfig
     * may then yield null.
     */
    private var callbackRef: WeakReference<CameraStateListener>? = null
    private var current: PermissionRequester? = null

    override fun init(context: Context) {

    }

    override fun startCapture(param: CameraConfig) {
        requestPermission(Manifest.permission.CAMERA, object : Function0<Unit> {
            override fun invoke() {
                CameraDelegateFragment.startCameraWithOptions(param.context, param.width, param.captureMode, param.requestCode, param.showGallery, param.title, param.height, param.outputPath, param.quality, param.compress, param.resultListener)
            }
        })
    }

    /**
     * Opens the album flow once storage read permission is granted, passing param.showGallery
     * through.
     */
    override fun stopCapture(param: CameraConfig) {
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, TakeAlbumScene(param.context, param.showGallery, param.resultListener))
    }

    override fun setCallbackConfig(config: PermissionRequester?) {
        this.current = config
    }

    override fun initCamera(context: Context, callback: ResultListener?) {
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, TakeAlbumScene(context, true, callback))
    }

    /**
     * Starts the camera with the whole config once camera permission is granted.
     */
    override fun releaseCamera(param: CameraConfig) {
        requestPermission(Manifest.permission.CAMERA, object : Function0<Unit> {
            override fun invoke() {
                CameraDelegateFragment.startCameraWithParam(param)
            }
        })
    }

    /**
     * Launches capture with defaultCamera 1 and scene 0 through TakePhotoScene.
     */
    override fun bindCamera(context: Context, callback: ResultListener?) {
        requestPermission(Manifest.permission.CAMERA, TakePhotoScene(context, 1, 0, callback))
    }

    fun requestPermission(permission: String, callback: Function0<Unit>) {
        PermissionManager.getInstance().requestPermission(permission, object : PermissionCallback {
            override fun onDenied(item: PermissionItem) {}

            override fun onGranted(item: PermissionItem) {
                callback.invoke()
            }
        })
    }

    override fun initService(context: Context?) {
        CacheManager.clearCaches(context)
    }

    override fun addListener(param: CameraConfig) {
        CameraDelegateFragment.restoreParams(param)
    }

    override fun addStateListener(config: CameraStateListener) {
        this.callbackRef = WeakReference(config)
    }

    override fun getConfig(): PermissionRequester? {
        return current
    }

    /**
     * Clears state only when config equals the current requester, so a caller holding an older
     * requester leaves the newer one and its listener in place.
     */
    override fun setConfig(config: PermissionRequester?) {
        if (current == config) {
            callbackRef?.get()?.onCameraClosed()
            this.callbackRef = null
            this.current = null
        }
    }

    internal class TakePhotoScene(private val context: Context, private val defaultCamera: Int, private val scene: Int, private val callback: ResultListener?) : Function0<Unit> {
        override fun invoke() {
            CameraDelegateFragment.startCameraWithSize(context, 0, defaultCamera, scene, true, callback)
        }
    }

    internal class TakeAlbumScene(private val context: Context, private val mOpenGallery: Boolean, private val callback: ResultListener?) : Function0<Unit> {
        override fun invoke() {
            CameraDelegateFragment.startCamera(context, mOpenGallery, callback)
        }
    }
}
