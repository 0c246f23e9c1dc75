/*
 * Shows the image at imagePath for confirmation, with a back button and an upload button. The
 * caller may set imagePath before the view exists. onSaveInstanceState saves it under
 * "image_path", and onActivityCreated reads it back only while the field is still null, so a value
 * already in memory wins. Upload hands the path to the hosting ActivitySelfieView and to a parent
 * ILuodiSelfieView, and both get it when both are present.
 */
package com.velvafen.mobile.android.order.operation.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.bumptech.glide.Glide
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.land.track.fragments.liveness.ILuodiSelfieView
import com.velvafen.mobile.android.order.operation.contract.ActivitySelfieView
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.MapBuilder
import com.pelbeza.commons.tools.ext.click as clickWithTrigger
import com.pelbeza.commons.view.ShadowView

class FragmentUpLoadConfirm : BaseMvpFragment() {

    var imagePath: String? = null

    // false when the toolbar was not there to hide yet; onResume hides it then
    private var hideToolbarOnResume = true

    /**
     * This may be called before the view exists; view is then null, so the elvis branch runs and
     * the hide is left to onResume.
     */
    fun hideToolbar() {
        val title = view?.findViewById<FrameLayout>(R.id.lib_toolbar)
        title?.run {
            visibility = View.GONE
        } ?: kotlin.run {
            hideToolbarOnResume = false
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is never set back to true, so after one deferred call every later resume hides
        // the toolbar again; after a direct hide it stays true and this does nothing.
        if (!hideToolbarOnResume) {
            view?.findViewById<FrameLayout>(R.id.lib_toolbar)?.run {
                visibility = View.GONE
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("image_path", imagePath)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (imagePath == null) {
            imagePath = savedInstanceState?.getString("image_path")
        }
        requireView().findViewById<CommonButtonLinearLayout>(R.id.btn_right)?.setText("上传照片")
        requireView().findViewById<CommonButtonLinearLayout>(R.id.btn_right)?.run {
            // The Activity check and the parent cast are independent, so one click can upload
            // twice, and it logs 30109 with the click time plus 10003.
            clickWithTrigger(action = {
                AppLogger.logMap("30109", MapBuilder.create()
                        .put("action_time", System.currentTimeMillis())
                        .build<String, Any>())
                AppLogger.log(10003, "")
                if (activity is ActivitySelfieView) {
                    (activity as ActivitySelfieView).uploadPhoto(imagePath!!)
                }
                (parentFragment as? ILuodiSelfieView)?.uploadPhoto(imagePath!!)
            })
        }

        // Only btn_right is wired here, so the left background is hidden and the right one's start
        // margin is set to 0.
        requireView().findViewById<ShadowView>(R.id.bg_left)?.run {
            visibility = View.GONE
        }
        requireView().findViewById<ShadowView>(R.id.bg_right)?.run {
            with(layoutParams as ViewGroup.MarginLayoutParams) {
                marginStart = 0
                // Reassigning layoutParams makes the view apply the new margin; changing the
                // object alone does not request a layout.
                layoutParams = this
            }
        }
        AppLogger.log(10002, "")
        requireView().findViewById<ImageView>(R.id.back)?.run {
            // Back only pops the fragment back stack; it does not finish the Activity.
            clickWithTrigger(action = {
                AppLogger.log(10003, "")
                fragmentManager!!.popBackStack()
            })
        }
        loadImage()
    }

    private fun loadImage() {
        // A null or empty path leaves iv_image unloaded instead of passing it to Glide.
        if (!TextUtils.isEmpty(imagePath)) {
            Glide.with(context).load(imagePath).into(requireView().findViewById<ImageView>(R.id.iv_image))
        }
    }

    override val layoutId: Int get() {
        return R.layout.fragment_photo_confirm
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
