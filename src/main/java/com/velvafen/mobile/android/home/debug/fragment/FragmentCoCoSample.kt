package com.velvafen.mobile.android.home.debug.fragment

import androidx.fragment.app.Fragment
import com.velvafen.mobile.android.home.debug.adapter.PhotoCallbackAdapter
import com.qw.photo.b.d
import com.qw.photo.b.f
import com.qw.photo.constant.CompressStrategy
import com.pelbeza.commons.tools.file.PhotoDirectory
import com.pelbeza.commons.tools.photo.PhotoPicker

/**
 * The CoCo sample's fragment host: it takes or picks a photo for its screen, compressed by the given
 * strategy and degree, and hands the result to the screen's listener.
 */
class FragmentCoCoSample : Fragment() {

    /**
     * Receives the taken (f) and picked (d) photos.
     */
    interface PhotoResultListener {
        fun onResult(data: f)
        fun onResult(data: d)
    }

    /**
     * Results that arrive while this is null are dropped.
     */
    private var resultListener: PhotoResultListener? = null

    fun setResultListener(listener: PhotoResultListener) {
        resultListener = listener
    }

    /**
     * Takes a photo with the camera.
     */
    fun compressImage(strategy: CompressStrategy, degree: Int) {
        PhotoPicker.takePhoto(requireActivity(), object : PhotoCallbackAdapter<f>() {
            override fun a(data: f) {
                resultListener?.onResult(data)
            }
        }, PhotoDirectory.directory(), degree, strategy)
    }

    /**
     * Picks a photo from the album.
     */
    fun compressVideo(strategy: CompressStrategy, degree: Int) {
        PhotoPicker.choosePhoto(requireActivity(), object : PhotoCallbackAdapter<d>() {
            override fun a(data: d) {
                resultListener?.onResult(data)
            }
        }, PhotoDirectory.directory(), degree, strategy)
    }
}
