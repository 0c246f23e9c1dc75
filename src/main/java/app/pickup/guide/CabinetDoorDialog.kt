/*
 * Shows a full-screen, transparent, undimmed dialog with a door-not-closed message, taking the
 * text either directly or from an API error response with a string-resource fallback.
 * showErrorDialog resolves the text with resolveMessage and hands it to showDialog, which checks
 * the activity and the text, builds the view with buildView, sizes the window and shows it. After
 * show(), clearPaddingUpTo zeroes padding between the content and the decor view so the content
 * fills the window. The confirm button and the close icon both dismiss the dialog, ignoring clicks
 * that ClickDebounceUtils reports as fast.
 */
package app.pickup.guide

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.core.click.ClickDebounceUtils
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout

/**
 * 3C 门未关弹框。
 */
object CabinetDoorDialog {
    @JvmStatic
    fun showErrorDialog(activity: Activity?, response: ApiResponse<*>?) {
        showDialog(activity, resolveMessage(activity, response))
    }

    @JvmStatic
    fun showDialog(activity: Activity?, content: String?) {
        // Returns without showing when the activity is missing, finishing or (on API 17+)
        // destroyed, or when the text is null or empty.
        if (activity == null || activity.isFinishing) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed) {
            return
        }
        if (TextUtils.isEmpty(content)) {
            return
        }
        // isEmpty has already rejected null, so the elvis only gives a non-null String type.
        val safeContent = content ?: ""

        val dialog = Dialog(activity, R.style.FullTransparentDialog)
        val contentView = buildView(activity, dialog, safeContent)
        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)

        // If the dialog has no window, nothing is shown.
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.horizontalMargin = 0f
            params.dimAmount = 0.0f
            window.attributes = params

            if (!activity.isFinishing) {
                dialog.show()
                // Runs after show(), and setLayout then re-applies the full-screen width and
                // height.
                clearPaddingUpTo(window.decorView, contentView)
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            }
        }
    }

    private fun buildView(activity: Activity, dialog: Dialog, content: String?): View {
        val inflater = LayoutInflater.from(activity)
        val contentView = inflater.inflate(R.layout.dialog_3c_cabinet_door_not_closed, null)

        val titleView = contentView.findViewById<TextView>(R.id.tv_3c_door_not_closed_title)
        val mainView = contentView.findViewById<TextView>(R.id.tv_3c_door_not_closed_desc)
        val confirmView = contentView.findViewById<CommonButtonLinearLayout>(R.id.tv_3c_door_not_closed_confirm)
        val closeView = contentView.findViewById<ImageView>(R.id.iv_3c_door_not_closed_close)

        CabinetGuideContentFactory.setSplitText(titleView, mainView, content ?: "")
        confirmView.setOnClickListener(DoorCloseButtonListener(dialog))
        closeView.setOnClickListener(DoorCloseIconListener(dialog))

        contentView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return contentView
    }

    /**
     * Zeroes the decor view's padding, then walks up from root's parent, zeroing each View and
     * stopping at imageParent or at the first non-View parent. Example: for content, then
     * FrameLayout, then decor, it clears the FrameLayout, then the decor, and stops.
     */
    private fun clearPaddingUpTo(imageParent: View, root: View) {
        imageParent.setPadding(0, 0, 0, 0)
        var parent = root.parent as? View
        while (parent != null) {
            parent.setPadding(0, 0, 0, 0)
            if (parent === imageParent) {
                break
            }
            parent = parent.parent as? View
        }
    }

    private fun fallbackMessage(activity: Activity?): String {
        return activity?.getString(R.string.three_c_door_not_closed_fallback).orEmpty()
    }

    /**
     * A null response or an empty errorMsg gives the fallback string. With a null activity the
     * fallback is empty, but showDialog returns early for a null activity anyway.
     */
    private fun resolveMessage(activity: Activity?, response: ApiResponse<*>?): String {
        if (response == null) {
            return fallbackMessage(activity)
        }
        if (!TextUtils.isEmpty(response.errorMsg)) {
            return response.errorMsg
        }
        return fallbackMessage(activity)
    }

    /**
     * The two listeners behave alike: a click that passes the debounce check dismisses the dialog.
     */
    private class DoorCloseButtonListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (ClickDebounceUtils.isFastClick(view)) {
                return
            }
            dialog.dismiss()
        }
    }

    private class DoorCloseIconListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (ClickDebounceUtils.isFastClick(view)) {
                return
            }
            dialog.dismiss()
        }
    }
}
