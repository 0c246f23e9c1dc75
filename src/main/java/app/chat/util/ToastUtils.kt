/*
 * Shows centered toasts, either as plain text or through one cached custom view. That view is
 * built once, from the context given on the first call, and its text is replaced on later calls.
 * Each call hands the same View to ToastBuilder.
 */
package app.chat.util

import android.app.Application
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.widget.toast.ToastBuilder
import com.velvafen.chat.R

/**
 * 自定义 Toast
 *
 * 使用 {@link #showCustomToast} 展示 Toast 内容，第一次调用为创建 view ，后面多次调用都为复用
 */
object ToastUtils {
    private var current: CustomToast? = null

    /**
     * 显示自定义 Toast
     */
    @JvmStatic
    fun showCustomToast(context: Context, msg: String?) {
        // The message is set here at creation and again by updateText below, so the first call
        // also goes through the same update path as later calls.
        if (current == null) {
            current = CustomToast(context, msg)
        }

        val view = current?.updateText(msg)

        ToastBuilder.with(context)
            .setView(view)
            .setGravity(Gravity.CENTER)
            .show()
    }

    /**
     * 显示普通 Toast
     */
    @JvmStatic
    fun showToast(context: Context?, msg: String?) {
        ToastBuilder.with(context).setGravity(Gravity.CENTER).setText(msg).show()
    }

    /**
     * 自定义 Toast
     */
    class CustomToast constructor(
        context: Context,
        sequence: CharSequence?
    ) {

        private lateinit var context: Context

        private var textView: TextView? = null

        private var view: View? = null

        init {
            // The application context is kept so that the cached view does not keep an activity
            // alive.
            this.context = if (context is Application) context else context.applicationContext

            bindView(this.context, sequence)
        }

        fun bindView(context: Context?, sequence: CharSequence?) {
            if (context == null) return

            val inflate =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // The view is inflated without a parent because ToastBuilder is given it as a
            // standalone view.
            view = inflate?.inflate(R.layout.view_toast_content, null)

            textView = view?.findViewById(R.id.tv_1)

            textView?.text = sequence

        }

        fun updateText(sequence: CharSequence?): View? {
            // If the text view was not found, the layout is inflated again with the new text
            // instead of being updated.
            if (textView == null) {

                bindView(context, sequence)

            } else {

                textView?.text = sequence

            }

            return view
        }

    }

}
