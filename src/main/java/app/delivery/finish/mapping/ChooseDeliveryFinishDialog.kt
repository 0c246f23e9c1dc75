/*
 * Full-screen, undimmed confirm dialog that shows an optional HTML message and reports the user's
 * choice through one callback: true for confirm, false for cancel. After reporting, the dialog
 * dismisses itself. Back presses and outside touches do not close it, so in this code the callback
 * is invoked only by the two buttons.
 */
package app.delivery.finish.mapping

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.text.HtmlCompat
import app.util3.ViewUtils
import app.core.click.ClickGuard
import app.ui.binding.ChooseFinishWayDialogBinding
import com.velvafen.mobile.delivery.R

class ChooseDeliveryFinishDialog(context: Context, val message: String?, private val callback: ((Boolean) -> Unit)?) : Dialog(context, R.style.NoDefaultBackgroundAndNoDimDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ChooseFinishWayDialogBinding.inflate(LayoutInflater.from(context), null, false)
        setContentView(binding.root)
        // Sizes the window to fill the screen in both directions, and the fade-in then plays on
        // the whole content root.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.root.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in))
        setCanceledOnTouchOutside(false)
        message.let {
            // A null or empty message hides the text view; any other string is parsed as HTML in
            // legacy mode.
            if (message.isNullOrEmpty()) {
                ViewUtils.hide(binding.tvContent)
            } else {
                ViewUtils.show(binding.tvContent)
                binding.tvContent.text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
        setCancelable(false)

        binding.tvCancel.setOnClickListener {
            // A tap that ClickGuard reports as too fast is dropped, so a double tap cannot report
            // twice.
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            // The callback is optional, and with null the button only closes the dialog; the
            // result is delivered before dismiss runs.
            callback?.invoke(false)
            dismiss()
        }
        binding.tvConfirm.setOnClickListener {
            if(ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            callback?.invoke(true)
            dismiss()
        }
    }
}
