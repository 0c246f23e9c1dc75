/*
 * A demo fragment whose whole view is one full-width ImageView. pickImage and pickVideo call
 * PhotoHelper with the shared PhotoConfig, the given compression strategy and request code, and
 * load the returned result into that ImageView with Glide. Both methods depend on onCreateView
 * having run first, because imageView is only assigned there.
 */
package com.velvafen.mobile.android.common.debug

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.velvafen.mobile.android.photo.PhotoConfig
import com.velvafen.mobile.android.photo.PhotoResultCallback
import com.qw.photo.c.d
import com.qw.photo.c.f
import com.qw.photo.constant.CompressStrategy
import com.pelbeza.commons.tools.DensityUtil
import com.pelbeza.commons.tools.photo.PhotoHelper

/**
 * 框架使用样例演示
 */
class FragmentCoCoSample : Fragment() {


    /**
     * Set in onCreateView; the pick callbacks read it, so reaching them before the view exists
     * throws.
     */
    lateinit var imageView: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The height is a fixed 400 dp, converted to pixels for the device density by DensityUtil.
        val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(activity, 400f))

        // The ImageView is the fragment's root view, so no layout resource is inflated.
        imageView = ImageView(activity)
        imageView.layoutParams = params

        return imageView
    }

    /*按压缩策略获取图片，结果显示到imageView*/
    fun pickImage(strategy: CompressStrategy, requestCode: Int) {
        // The caller's requestCode is passed along with the strategy, so separate picks can use
        // different codes.
        PhotoHelper.pickImage(this@FragmentCoCoSample,
                PhotoConfig.getConfig(),
                object : PhotoResultCallback<f>() {
                    override fun a(data: f) {
                        // Glide.with(fragment) ties the load to this fragment's lifecycle, so the
                        // request is paused or cleared along with the fragment.
                        Glide.with(this@FragmentCoCoSample)
                                .load(data.a())
                                .into(imageView)
                    }
                },
                requestCode, strategy)
    }

    /*按压缩策略获取资源，结果显示到imageView*/
    fun pickVideo(strategy: CompressStrategy, requestCode: Int) {
        // Works like pickImage but through PhotoHelper.pickVideo, and the callback is typed on d
        // instead of f.
        PhotoHelper.pickVideo(this@FragmentCoCoSample,
                PhotoConfig.getConfig(),
                object : PhotoResultCallback<d>() {
                    override fun a(data: d) {
                        Glide.with(this@FragmentCoCoSample)
                                .load(data.a())
                                .into(imageView)
                    }
                },
                requestCode, strategy)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
