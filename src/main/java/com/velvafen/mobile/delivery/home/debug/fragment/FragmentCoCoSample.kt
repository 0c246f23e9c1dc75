/*
 * Wraps PhotoPicker in a fragment: pickPhoto and takePhoto start a pick or a capture, and each
 * result is passed on to an optional listener.
 */
package com.velvafen.mobile.delivery.home.debug.fragment

import androidx.fragment.app.Fragment
import com.velvafen.mobile.delivery.home.debug.adapter.SimplePhotoCallback
import com.qw.photo.b.d
import com.qw.photo.b.f
import com.qw.photo.constant.CompressStrategy
import com.pelbeza.commons.tools.ExecutorProvider
import com.pelbeza.commons.tools.photo.PhotoPicker

class FragmentCoCoSample : Fragment() {

    interface PhotoListener {
        fun onCameraResult(result: d)
        fun onImageResult(result: f)
    }

    /**
     * When null, results from either call are dropped.
     */
    var listener: PhotoListener? = null

    /**
     * Passes this fragment, a callback, the executor from ExecutorProvider, maxNum and the
     * strategy to PhotoPicker.pick; takePhoto does the same through PhotoPicker.take.
     */
    fun pickPhoto(strategy: CompressStrategy, maxNum: Int) {
        PhotoPicker.pick(this, object : SimplePhotoCallback<f>() {
            override fun a(data: f) {
                listener?.onImageResult(data)
            }
        }, ExecutorProvider.get(), maxNum, strategy)
    }

    fun takePhoto(strategy: CompressStrategy, maxNum: Int) {
        PhotoPicker.take(this, object : SimplePhotoCallback<d>() {
            override fun a(data: d) {
                listener?.onCameraResult(data)
            }
        }, ExecutorProvider.get(), maxNum, strategy)
    }
}
