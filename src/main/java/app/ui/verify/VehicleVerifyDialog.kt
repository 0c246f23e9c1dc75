/*
 * Shows a full-screen, transparent, non-cancelable confirmation dialog with an optional title,
 * content, two buttons and a close icon. show guards against a finishing or destroyed activity and
 * builds the view through createView. It then configures the window and, after the dialog is
 * shown, strips padding from the window's decor view down to the dialog view so the layout fills
 * the screen. Each of the three controls dismisses the dialog and then runs its optional callback.
 */
package app.ui.verify

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.core.click.ClickGuard
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * 车辆校验弹窗
 */
object VehicleVerifyDialog {
    /**
     * @param content  可以传String，也可以直接传SpannableString。但注意，如果是String，需要传入可以解析html的文本
     */
    @JvmStatic
    @JvmOverloads
    fun show(
        activity: Activity?,
        title: String?,
        content: CharSequence?,
        leftText: String = "稍后校验",
        rightText: String = "立即校验",
        leftClick: (() -> Unit)? = null,
        rightClick: (() -> Unit)? = null,
        closeClick: (() -> Unit)? = null
    ) {
        if (activity == null || activity.isFinishing) {
            return
        }
        // Activity.isDestroyed exists only from API 17, so the check is skipped on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed) {
            return
        }
        val dialog = Dialog(activity, R.style.FullTransparentDialog)
        val dialogView = createView(
            activity,
            dialog,
            title,
            content,
            leftText,
            rightText,
            leftClick,
            rightClick,
            closeClick
        )
        dialog.setContentView(dialogView)
        // With back press and outside taps disabled, only the two buttons and the close icon can
        // dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // If the dialog has no window, it is never shown.
        val window = dialog.window ?: return
        window.setGravity(Gravity.CENTER)
        // A fully transparent background with dimming cleared and a zero dim amount leaves
        // whatever is behind the dialog undimmed.
        window.setBackgroundDrawable(ColorDrawable(0))
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        lp.horizontalMargin = 0f
        lp.dimAmount = 0f
        window.attributes = lp

        // The finishing state is checked again just before show.
        if (!activity.isFinishing) {
            dialog.show()
            //清除decorView到dialogView之间的Padding
            val decorView = window.decorView
            // The decor view's children exist only after show, which is why the padding is cleared
            // at this point.
            clearPaddingUpTo(decorView, dialogView)
            // The size is applied again after show so the window keeps filling the screen.
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    fun createView(
        activity: Activity, dialog: Dialog,
        title: String?, content: CharSequence?,
        leftText: String, rightText: String,
        leftClick: (() -> Unit)?, rightClick: (() -> Unit)?,
        closeClick: (() -> Unit)?
    ): View {
        val dialogView = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_vehicle_verify, null)
        val textTitle = dialogView.findViewById<TextView>(R.id.tv_vehicle_verify_title)
        val textContent = dialogView.findViewById<TextView>(R.id.tv_vehicle_verify_content)
        val btnLeft = dialogView.findViewById<CommonButtonLinearLayout>(R.id.btn_vehicle_verify_left)
        val btnRight =
            dialogView.findViewById<CommonButtonLinearLayout>(R.id.btn_vehicle_verify_right)
        val ivClose = dialogView.findViewById<ImageView>(R.id.iv_vehicle_verify_close)

        textTitle.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        // A non-empty title is always parsed as HTML; a null or empty title hides the view.
        textTitle.text = if (TextUtils.isEmpty(title)) "" else Html.fromHtml(title)
        textContent.visibility = if (!TextUtils.isEmpty(content)) View.VISIBLE else View.GONE
        val htmlContent =
            if (TextUtils.isEmpty(content)) "" else if (content is String) Html.fromHtml(content) else content
        textContent.text = htmlContent
        btnLeft.setText(leftText)
        btnRight.setText(rightText)
        btnLeft.setOnClickListener(LeftClickListener(dialog, leftClick))
        btnRight.setOnClickListener(RightClickListener(dialog, rightClick))
        ivClose.setOnClickListener(CloseClickListener(dialog, closeClick))

        // The view was inflated with a null parent, so it has no layout params from its XML root;
        // match-parent params are set here instead.
        val layoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialogView.layoutParams = layoutParams
        return dialogView
    }

    /**
     * 清除root和child之间view的Padding
     */
    fun clearPaddingUpTo(rootView: View, child: View) {
        rootView.setPadding(0, 0, 0, 0)
        var parent: View? = child.parent as? View
        while (parent != null) {
            parent.setPadding(0, 0, 0, 0)
            if (parent == rootView) {
                break
            }
            parent = parent.parent as? View
        }
    }

    private class LeftClickListener(
        private val dialog: Dialog, private val click: (() -> Unit)?
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // When ClickGuard.isFastClick(v) returns true, the click is ignored and the dialog
            // stays open.
            if (ClickGuard.isFastClick(v)) {
                return
            }
            // The dialog is dismissed before the callback runs; a null callback only dismisses.
            dialog.dismiss()
            click?.invoke()
        }
    }

    private class RightClickListener(
        private val dialog: Dialog, private val click: (() -> Unit)?
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // The same guard, dismiss and callback order as the left button applies to the right
            // button.
            if (ClickGuard.isFastClick(v)) {
                return
            }
            dialog.dismiss()
            click?.invoke()
        }
    }
    private class CloseClickListener(
        private val dialog: Dialog, private val click: (() -> Unit)?
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // The close icon follows the same guard, dismiss and callback order as the buttons.
            if (ClickGuard.isFastClick(v)) {
                return
            }
            dialog.dismiss()
            click?.invoke()
        }
    }
}
