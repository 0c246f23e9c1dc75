/*
 * Previews a local photo and lets the user pass it on for upload. The path comes from
 * setImagePath, the tip text from the arguments, and onActivityCreated loads the image, hides the
 * left button and pulls the right one to the start edge. A click on the right button logs event
 * 30109 and hands the path to a NoticePhotoView parent. setImagePath has to be called before the
 * view is set up for the picture to appear, and before the click, since the click asserts the path
 * is non-null.
 */
package com.velvafen.mobile.land.track.fragments.selfie

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.fragment.nav.NavView
import land.notice.view.NoticePhotoView
import app.base.fragment.BaseFragment
import app.util3.EventParams
import k.y.a.f.capture.subscribeThrottledClick
import app.image.target.ImageRequestBuilder
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.land.R
import kotlinx.android.synthetic.main.fragment_photo_confirm_land.*

class LuodiUpLoadConfirmFragment : BaseFragment() {
    // Set through setImagePath rather than through arguments; read by loadImage and the upload
    // click.
    private var imagePath: String?= null
    private var tipsText: String? = null

    fun setImagePath(path: String) {
        imagePath = path
    }

    fun getImagePath(): String? {
        return imagePath
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? NavView)?.run { setCurrentTab(R.drawable.icon_back_v2) }

        tipsText = arguments?.getString("uploadTipsTxt")

        // A missing or empty tip from the arguments is replaced by the land_self_photo_upload_tip
        // string.
        if (TextUtils.isEmpty(tipsText)){
            tipsText =

                getString(R.string.land_self_photo_upload_tip)

        }
        tv_tips.text = tipsText ?: getString(R.string.self_photo_check_tip)

        btn_right.run {
            text = "上传照片"
            // The path goes to the parent only if it is a NoticePhotoView; getImagePath()!! throws
            // if no path was set.
            subscribeThrottledClick{
                AppLogSender.setRealTimeLog(
                    "30109",
                    EventParams.factory.empty().put("action_time",System.currentTimeMillis()).params
                )
                (parentFragment as? NoticePhotoView)?.run { showPhotoUrl(getImagePath()!!) }
            }
        }
        bg_left.visibility = View.GONE

        (bg_right.layoutParams as ViewGroup.MarginLayoutParams).run {
            // Clears the start margin that would otherwise sit beside the hidden left button.
            setMarginStart(0)
            // Assigning the params back makes the view lay itself out again with the new margin.
            bg_right.layoutParams = this
        }
        loadImage()
    }

    // Reads the field on each call, so it can be called again after a new setImagePath; it does
    // nothing for a null or empty path.
    fun loadImage() {
        if (!TextUtils.isEmpty(imagePath)) {
            ImageRequestBuilder().run { context(context).url(imagePath).into(iv_image) }
        }
    }

    companion object LuodiUpLoadConfirmFactory {
        fun newInstance(bundle: Bundle): LuodiUpLoadConfirmFragment {
            val fragment = LuodiUpLoadConfirmFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createLayoutId(): Int {
        return R.layout.fragment_photo_confirm_land
    }
}
