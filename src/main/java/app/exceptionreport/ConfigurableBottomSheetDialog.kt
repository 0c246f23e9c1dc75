/*
 * Bottom sheet dialog whose draggability, initial sheet state and cancelability come from
 * constructor arguments and are applied each time the dialog starts, with optional callbacks run
 * after show and dismiss.
 */
package app.exceptionreport

import android.content.Context
import android.widget.FrameLayout
import com.velvafen.mobile.delivery.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 *  一个通用的可配置BottomSheetDialog
 */
open class ConfigurableBottomSheetDialog(
    context: Context,
    private val cancelable: Boolean = true,
    private val draggable: Boolean = true,
    private val initialState: Int = BottomSheetBehavior.STATE_EXPANDED,
    private val onShowCallback: (() -> Unit)? = null,
    private val onDismissCallback: (() -> Unit)? = null,
) :

    BottomSheetDialog(context, R.style.NoDefaultBackgroundBottomSheetDialog) {

    /**
     * Settings are applied after super.onStart, so they override the base setup each time the
     * dialog is started, not just once.
     */
    override fun onStart() {
        super.onStart()

        behavior.apply {
            isDraggable = draggable

            state = initialState
        }

        setCancelable(cancelable)
    }

    override fun show() {
        super.show()
        // Both callbacks run after the base call, so the dialog has already been shown or
        // dismissed when they fire.
        onShowCallback?.invoke()
    }

    override fun dismiss() {
        super.dismiss()
        onDismissCallback?.invoke()
    }
}
