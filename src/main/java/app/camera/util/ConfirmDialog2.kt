/*
 * Shows a dialog that cannot be cancelled, built from a custom layout with a title, body text and
 * two text buttons. Each button's click runs the caller's optional listener first and then
 * dismisses the dialog, so that listener runs while the dialog is still showing. After show(), the
 * window is resized to 320dp wide with its height wrapping the content, and it is given a rounded
 * background.
 */
package app.camera.util

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.velvafen.mobile.camera.R

class ConfirmDialog2 {

    companion object {
        fun show(
            context: Context, title: String?, content: String?,
            leftText: String?, rightText: String?,
            leftListener: View.OnClickListener?,
            rightListener: View.OnClickListener?
        ) {
            // Inflating with a null parent leaves the layout root's own layout params unused, so
            // the width is set on the window instead.
            val view = LayoutInflater.from(context).inflate(R.layout.view_custom_dialog_content, null)
            val builder = AlertDialog.Builder(context)
                .setCancelable(false)
                .setView(view)
            // The dialog is created before the buttons are wired because each button listener
            // needs it in order to dismiss it.
            val dialog: AlertDialog = builder.create()

            (view.findViewById<View>(R.id.tv_title) as TextView)
                .also { it.text = title }
            (view.findViewById<View>(R.id.tv_content) as TextView)
                .also { it.text = content }
            (view.findViewById<View>(R.id.tv_left_button) as TextView?)?.also {
                // The button casts allow null, so a layout without the button skips it; the title
                // and content casts do not, and throw if those views are missing.
                it.text = leftText
                it.setOnClickListener(LeftButtonListener(leftText, leftListener, dialog))
            }
            (view.findViewById<View>(R.id.tv_right_button) as TextView?)?.also {
                it.text = rightText
                it.setOnClickListener(RightButtonListener(rightText, rightListener, dialog))
            }

            dialog.show()
            if (dialog.window != null) {
                val layoutParams = dialog.window?.attributes
                // Converts dp to pixels, e.g. density 2.0 gives 640 px.
                val d = context.resources.displayMetrics.density
                layoutParams?.apply {
                    width = (320 * d).toInt()
                }
                layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialog.window?.attributes = layoutParams
                dialog.window?.setBackgroundDrawableResource(R.drawable.bg_white_round_12)
            }
        }

        class LeftButtonListener(
            val leftText: String?,
            val listener: View.OnClickListener?,
            val dialog: AlertDialog
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                // If the caller's listener throws, the dismiss call is never reached and the
                // dialog stays open.
                listener?.onClick(v)
                dialog.dismiss()
            }
        }

        class RightButtonListener(
            val rightText: String?,
            val listener: View.OnClickListener?,
            val dialog: AlertDialog
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onClick(v)
                dialog.dismiss()
            }
        }
    }

}
