/*
 * Builds and shows a two-button dialog with a title, content text and an optional close icon,
 * wrapping a custom layout in a MultiDialogView. showDialogFromResources resolves four string
 * resources and passes the text to showDialog. showDialog inflates the layout and wires the close,
 * left and right views to dismiss the dialog. The left and right views first call the listener's
 * onCancel or onConfirm. It then builds the dialog with a dismiss listener that forwards to
 * onDismiss, and shows it.
 */
package app.dialog.callback2

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.core.click.ClickGuard
import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

fun showDialogFromResources(
    context: Context,
    titleStringResId: Int,
    contentStringResId: Int,
    cancelStringResId: Int,
    confirmStringResId: Int,
    showClose: Boolean,
    confirmClickListener: DialogActionListener
) {
    // The strings come from AppContextHolder.context. The context parameter is used only for
    // inflation and for building the dialog.
    val title = AppContextHolder.context.getString(titleStringResId)
    val content = AppContextHolder.context.getString(contentStringResId)
    val cancel = AppContextHolder.context.getString(cancelStringResId)
    val confirm = AppContextHolder.context.getString(confirmStringResId)

    showDialog(context, title, content, cancel, confirm, showClose, confirmClickListener)
}

fun showDialog(
    context: Context,
    title: String,
    content: String,
    cancel: String,
    confirm: String,
    showClose: Boolean,
    confirmClickListener: DialogActionListener
) {
    // Declared before the view so the click lambdas can capture it. It is assigned only after the
    // builder finishes, and the lambdas read it at click time.
    var dialog: MultiDialogView? = null
    val view = View.inflate(context, R.layout.simple_horizotal_dialog, null).apply {
        this.findViewById<TextView>(R.id.tvTitle).text = title
        this.findViewById<TextView>(R.id.tvContent).text = content
        val ivClose = this.findViewById<AppCompatImageView>(R.id.ivClose)
        if (showClose) {
            ivClose.visibility = View.VISIBLE
            ivClose.setBackgroundResource(R.drawable.ic_close_black)
            ivClose.setOnClickListener { view ->
                if (ClickGuard.isFastClick(view)) return@setOnClickListener
                dialog?.dismiss()
            }
        } else {
            ivClose.visibility = View.GONE
        }
        this.findViewById<TextView>(R.id.tvLeft).apply {
            text = cancel
            setOnClickListener { view ->
                if (ClickGuard.isFastClick(view)) return@setOnClickListener
                // The listener hears onCancel before the dialog is dismissed. The right button
                // follows the same order with onConfirm.
                confirmClickListener.onCancel()
                dialog?.dismiss()
            }
        }
        this.findViewById<TextView>(R.id.tvRight).apply {
            text = confirm
            setOnClickListener { view ->
                if (ClickGuard.isFastClick(view)) return@setOnClickListener
                confirmClickListener.onConfirm()
                dialog?.dismiss()
            }
        }
    }

    // The dismiss listener forwards each dismissal that MultiDialogView reports to the caller's
    // onDismiss.
    dialog = MultiDialogView.Builder(context)
        .setIconType(0)
        .setCustomView(view)
        .setDismissListener(object : MultiDialogView.DismissListener {
            override fun onDismiss() {
                confirmClickListener.onDismiss()
            }
        })
        .create()

    dialog?.show()
}
