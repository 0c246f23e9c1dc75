package com.pelbeza.commons.tools.ext

import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.camera.launch.CameraLauncher
import app.camera.launch.ResultListener
import com.qw.photo.b.f
import com.velvafen.mobile.android.home.debug.adapter.PhotoCallbackAdapter
import java.io.File

/**
 * Takes a photo with the camera through the app's camera service for the fragment's screen and
 * hands the file on; an empty result (nothing taken) is not reported, and a camera service that
 * can't be opened goes to the callback's failure method.
 */
object PhotoUtil {

    @JvmStatic
    fun takePhoto(fragment: Fragment, callback: PhotoCallbackAdapter<f>) {
        try {
            CameraLauncher.getNavigator().bindCamera(fragment.requireActivity(), object : ResultListener {
                override fun onResult(result: String) {
                    if (!TextUtils.isEmpty(result)) {
                        callback.a(f(File(result)))
                    }
                }
            })
        } catch (e: Exception) {
            callback.a(e)
        }
    }
}
