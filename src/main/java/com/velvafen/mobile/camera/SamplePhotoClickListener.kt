/*
 * Switches CameraActivity to the sample-photo view: it hides the preview content, the capture
 * buttons and the review buttons, then shows the sample frame with the given drawable. The
 * activity's v_clickable_area handler reverses these visibility changes.
 */
package com.velvafen.mobile.camera

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

class SamplePhotoClickListener(private val sampleResId: Int, private val activity: CameraActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.findViewById<LinearLayout?>(R.id.ll_photo_preview_content)?.visibility = View.GONE
        activity.findViewById<View?>(R.id.llBottomButtons)?.visibility = View.GONE
        activity.findViewById<LinearLayout?>(R.id.llTakenButtons)?.visibility = View.GONE
        activity.findViewById<FrameLayout?>(R.id.fl_photo_sample)?.visibility = View.VISIBLE
        activity.findViewById<ImageView?>(R.id.iv_sample)?.setImageResource(sampleResId)
    }

}
