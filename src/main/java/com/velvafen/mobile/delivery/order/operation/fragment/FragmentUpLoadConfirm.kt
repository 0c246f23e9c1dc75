/*
 * Shows a captured photo for confirmation and hands its path to the host activity when the user
 * taps upload. The path arrives through setPhotoPath before the fragment is shown and is saved
 * into the instance state bundle. When a recreated fragment has no path, onActivityCreated reads
 * it back from that bundle. Taps on upload and back each send an action log before acting.
 */
package com.velvafen.mobile.delivery.order.operation.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.order.operation.contract.ActivitySelfieView
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.ChainMap
import com.pelbeza.commons.tools.ext.click
import kotlinx.android.synthetic.main.fragment_photo_confirm.*

class FragmentUpLoadConfirm : BaseMvpFragment() {
    private var keepToolbar = true;
    var imagePath: String? = null
        private set

    fun setPhotoPath(path: String) {
        imagePath = path
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_photo_confirm
    }

    override fun onResume() {
        super.onResume()
        if (!keepToolbar) {
            if (lib_toolbar != null) {
                lib_toolbar.visibility = View.GONE
            }
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("image_path", imagePath)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A path given through setPhotoPath takes precedence over the saved one. If both are
        // missing, imagePath stays null.
        if (imagePath == null) {
            imagePath = savedInstanceState?.getString("image_path")
        }
        btn_right.text = "上传照片"
        btn_right.click {
            AppLogSender.logParams("30109",
                    ChainMap.create()
                            .put("action_time", System.currentTimeMillis())
                            .map()
            )
            AppLogSender.logAction(10003, "")
            // Only a host implementing ActivitySelfieView receives the path, and the path must not
            // be null here or the !! throws.
            if (activity is ActivitySelfieView) {
                val selfieView = activity as ActivitySelfieView
                selfieView.onImageConfirmed(imagePath!!)
            }
        }
        bg_left.visibility = View.GONE
        // With the left background hidden, removing the right one's start margin lets it sit
        // against the start edge.
        var boarderParams = bg_right.layoutParams as ViewGroup.MarginLayoutParams
        boarderParams.marginStart = 0
        bg_right.layoutParams = boarderParams
        AppLogSender.logAction(10002, "")
        back.click {
            AppLogSender.logAction(10003, "")
            fragmentManager!!.popBackStack()
        }
        loadImage()
    }

    private fun loadImage() {
        // Nothing is loaded for a null or empty path, so the image view is left untouched.
        if (!TextUtils.isEmpty(imagePath)) {
            Glide.with(context)
                    .load(imagePath)
                    .into(iv_image)
        }
    }
}
