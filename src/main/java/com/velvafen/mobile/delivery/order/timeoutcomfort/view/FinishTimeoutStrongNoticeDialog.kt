/*
 * Shows a bottom-anchored notice dialog for a single order, whose text, tip and up to two optional
 * buttons all come from its arguments bundle. A caller builds it through newInstance or
 * newInstanceFromArgs, then calls showSafely, which stores the ActionListener and adds the
 * fragment. bindContent wires each button to a listener callback followed by dismissSafely. A back
 * press or an outside touch cancels the dialog and reports onDismiss instead.
 */
package com.velvafen.mobile.delivery.order.timeoutcomfort.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.velvafen.basic.module.applog.v3.AppLogSender
import app.ui.binding.FinishTimeoutStrongNoticeBinding as DialogFinishTimeoutStrongNoticeBinding
import app.core.click.ClickGuard
import app.selvirio.model.FinishTimeoutOrder
import k.i.g.f.w.timeoutcomfort.state.FinishButtonStateFactory
import android.content.DialogInterface

class FinishTimeoutStrongNoticeDialog : DialogFragment() {
    interface ActionListener {
        fun onConfirm(orderId: Long)

        fun onHelpClick(orderId: Long)

        fun onCallClick(orderId: Long)

        fun onDismiss(orderId: Long)
    }

    private var binding: DialogFinishTimeoutStrongNoticeBinding? = null
    /**
     * Only showSafely sets this, and onDestroyView clears it, so a dialog restored by the fragment
     * manager has no listener to report to.
     */
    private var listener: ActionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = DialogFinishTimeoutStrongNoticeBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.rootView
    }

    override fun onDestroyView() {
        binding = null
        listener = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
    }

    override fun onStart() {
        super.onStart()
        // Leaves 8dp on each side: on a 1080px screen at density 3, dpToPx(8) is 24, so the width
        // is 1080 - 48 = 1032px.
        val widthPx = resources.displayMetrics.widthPixels - dpToPx(8) * 2
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.setLayout(widthPx, WindowManager.LayoutParams.WRAP_CONTENT)
                window.setGravity(Gravity.BOTTOM)
                window.attributes =
                    window.attributes.apply {
                        y = dpToPx(8)
                    }
            }
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onCancel(dialog: DialogInterface) {
        // Only cancellation reaches here. The button paths dismiss directly, so they report their
        // own callback and never onDismiss.
        listener?.onDismiss(getOrderId())
        super.onCancel(dialog)
    }

    private fun bindContent() {
        val binding = binding ?: return
        val args = requireArguments()

        binding.descText.text = args.getString("desc").orEmpty()
        binding.tipText.text = args.getString("tip_text").orEmpty()
        binding.tipLayout.background =
            GradientDrawable().apply {
                cornerRadius = dpToPx(8).toFloat()
                setColor(Color.parseColor("#3B354C"))
            }

        val helpButton = args.getString("help_button")
        val callButton = args.getString("call_button")
        // The factory decides from the two nullable labels whether the container, the spacer and
        // each button appear; the labels are then passed to bindButton as text.
        val buttonState =
            FinishButtonStateFactory.buildButtonState(
                helpButton,
                callButton,
            )
        binding.buttonsLayout.isVisible = buttonState.showButtonContainer
        binding.buttonsSpace.isVisible = buttonState.showButtonSpace

        if (buttonState.showHelpButton) {
            binding.helpMessage.visibility = View.VISIBLE
            bindButton(binding.helpMessage, helpButton, "#F2E7FF") {
                listener?.onHelpClick(getOrderId())
                dismissSafely()
            }
        } else {
            binding.helpMessage.visibility = View.GONE
            // Clearing the click listener keeps a hidden button from firing a stale callback.
            binding.helpMessage.setOnClickListener(null)
        }

        if (buttonState.showCallButton) {
            binding.callMessage.visibility = View.VISIBLE
            bindButton(binding.callMessage, callButton, "#8619F2") {
                listener?.onCallClick(getOrderId())
                dismissSafely()
            }
        } else {
            binding.callMessage.visibility = View.GONE
            binding.callMessage.setOnClickListener(null)
        }
        binding.closeButton.setOnClickListener(
            View.OnClickListener {
                // Taps that ClickGuard flags are ignored before onConfirm is reported and the
                // dialog dismissed.
                if (ClickGuard.isFastClick(it)) return@OnClickListener
                listener?.onConfirm(getOrderId())
                dismissSafely()
            },
        )
    }

    /**
     * Gives a button its label, an 8dp rounded background in the given color string, and a click
     * handler that skips taps ClickGuard flags. The color must be a string Color.parseColor
     * accepts, or it throws.
     */
    private fun bindButton(
        button: TextView,
        text: String?,
        color: String,
        onClick: () -> Unit,
    ) {
        button.visibility = View.VISIBLE
        button.text = text
        button.background =
            GradientDrawable().apply {
                cornerRadius = dpToPx(8).toFloat()
                setColor(Color.parseColor(color))
            }
        button.setOnClickListener(
            View.OnClickListener {
                if (ClickGuard.isFastClick(it)) return@OnClickListener
                onClick()
            },
        )
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus
     * 0.5 gives 5.
     */
    private fun dpToPx(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    /**
     * requireArguments throws if no bundle was set, and a missing key reads as 0.
     */
    fun getOrderId(): Long = requireArguments().getLong("order_id")

    fun dismissSafely() {
        // A failure is reported to the monitor instead of propagating to the click handler.
        runCatching {
            dismissAllowingStateLoss()
        }.onFailure { throwable ->
            AppLogSender.sendThrowableMonitor(
                "delivery.finish_timeout.dismiss_strong_notice",
                throwable,
            )
        }
    }

    companion object {
        /**
         * The bundle keys written here must match the ones bindContent and getOrderId read.
         */
        @JvmStatic
        fun newInstance(
            orderId: Long,
            desc: String,
            tipText: String,
            helpButton: String?,
            callButton: String?,
        ): FinishTimeoutStrongNoticeDialog =
            FinishTimeoutStrongNoticeDialog().apply {
                arguments =
                    Bundle().apply {
                        putLong("order_id", orderId)
                        putString("desc", desc)
                        putString("tip_text", tipText)
                        putString("help_button", helpButton)
                        putString("call_button", callButton)
                    }
            }

        /**
         * Null desc and tip become empty strings, while the button labels stay nullable so the
         * button factory can decide whether each button appears.
         */
        @JvmStatic
        fun newInstanceFromArgs(notice: FinishTimeoutOrder): FinishTimeoutStrongNoticeDialog =
            newInstance(
                orderId = notice.orderId,
                desc = notice.desc.orEmpty(),
                tipText = notice.tipText.orEmpty(),
                helpButton = notice.helpMsgBtn,
                callButton = notice.callMsgBtn,
            )
    }

    fun showSafely(
        activity: FragmentActivity,
        listener: ActionListener,
    ): Boolean {
        // Refuses to show on a finishing or destroyed activity, or when the fragment manager has
        // already saved its state.
        if (activity.isFinishing || activity.isDestroyed || activity.supportFragmentManager.isStateSaved()) {
            return false
        }

        // Stored before show, so the listener is in place when the buttons are tapped or the
        // dialog is cancelled.
        this.listener = listener
        return runCatching {
            // The tag carries the order id, so order 42 gives FinishTimeoutStrongNoticeDialog:42.
            // If show throws, the error is logged and the method returns false.
            show(activity.supportFragmentManager, "FinishTimeoutStrongNoticeDialog:${getOrderId()}")
            true
        }.onFailure { throwable ->
            AppLogSender.sendThrowableMonitor(
                "delivery.finish_timeout.show_strong_notice",
                throwable,
            )
        }.getOrDefault(false)
    }
}
