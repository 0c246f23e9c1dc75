/*
 * Loads a remote icon into an image view and makes it clickable only once the bitmap has arrived;
 * a fallback leaves it with no click listener.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.image.target.ImageListener
import app.image.target.ImageRequestBuilder
import app.ui.binding.GrabRightsBinding
import app.util3.ViewUtils
import kotlin.jvm.JvmOverloads

/**
 * view for grab rights icon
 * create an instance of this class in xml or code, and call
 * setGrabRights to set data
 */
class TaskCardOrderGrabRightsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val binding = GrabRightsBinding.inflate(LayoutInflater.from(context), this)

    fun setGrabRights(grabRightsIcon: String, clickListener: OnClickListener) {
        // Clearing the old listener and bitmap first keeps an earlier bind's icon and click action
        // from showing while the new image loads.
        binding.ivGrabRights.setOnClickListener(null)
        binding.ivGrabRights.setImageBitmap(null)
        ImageRequestBuilder()
            .context(binding.ivGrabRights.context).url(grabRightsIcon)
            .asBitmap2()
            .load(object : ImageListener {
                override fun onBitmapReady(bitmap: Bitmap?) {
                    super.onBitmapReady(bitmap)
                    // The icon is made visible here, and only once a bitmap result arrives.
                    ViewUtils.visible(binding.ivGrabRights)
                    binding.ivGrabRights.setImageBitmap(bitmap)

                    // 设置抢单标识响应之后再设置点击回调，注意不要到icon还未加载出来就被点了
                    binding.ivGrabRights.setOnClickListener(clickListener)
                }

                // On fallback the click listener stays cleared and no bitmap is set, so the icon
                // cannot be tapped.
                override fun onFallback(drawable: Drawable?) {
                    super.onFallback(drawable)
                    binding.ivGrabRights.setOnClickListener(null)
                }
            })
    }
}
