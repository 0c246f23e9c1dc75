/*
 * Shows a web page inside a bottom-sheet dialog that is built lazily from MultiDialogView around
 * this layout. The constructor inflates the layout, limits the content area to 80% of the screen
 * height and, only when an ImdadaActivity is given, puts a FragmentCustomWebView into the
 * placeholder. showHtml opens the dialog, sets the title and asks the web fragment to load the URL
 * a moment later. The close and confirm buttons both call dismiss.
 */
package com.velvafen.mobile.delivery.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.common.base.webview.FragmentCustomWebView
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.tools.DevUtil
import app.util3.DisplayUtils
import app.core.click.ClickGuard

@SuppressLint("ViewConstructor")
class DialogCommonHtmlExample(val mContext: Context?, act: ImdadaActivity?, attrs: AttributeSet?) : LinearLayout(mContext!!, attrs) {

    /**
     * Built on the first show or dismiss, not at construction; mContext must be an Activity or the
     * cast throws here.
     */
    private val dialogView by lazy {
        MultiDialogView.Builder(mContext as Activity)
            .setIconType(0)
            .setStyle(MultiDialogView.Style.CustomBottom)
            .setCustomView(this)
            .create()
            .setTouchOutsideCancel(false)

    }

    private var webView: FragmentCustomWebView? = null

    init {
        inflate(context, R.layout.dialog_common_html_example, this)
        findViewById<LinearLayout>(R.id.ll_root_content).apply {
            val params = layoutParams
            // The height is the screen height scaled and truncated, so a 2000 px screen gives a
            // 1600 px content area.
            params.height = (DisplayUtils.getScreenHeight(mContext!!) * 0.8).toInt()
            layoutParams = params
        }

        // When act is null, no fragment is added and webView stays null, so later loads do
        // nothing.
        act?.run {
            val fragment = FragmentCustomWebView().also {
                webView = it
            }
            val mFragmentManager = supportFragmentManager.beginTransaction()
            mFragmentManager.replace(R.id.fl_web_view_placeholder, fragment)
            // Unlike commit, this does not throw when the activity has already saved its state.
            mFragmentManager.commitAllowingStateLoss()
        }

        findViewById<ImageView>(R.id.iv_dialog_close).setOnClickListener {
            // A second tap within the guard's window is ignored.
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            dismiss()
        }
        findViewById<CommonButtonLinearLayout>(R.id.tv_confirm).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            dismiss()
        }
    }

    fun dismiss() {
        dialogView.dismiss()
    }

    fun showHtml(title: String, url: String?) {
        // A null URL neither opens the dialog nor changes the title.
        url ?: return
        dialogView.show()
        findViewById<TextView>(R.id.tv_dialog_title).text = title
        setupContent(url)
    }

    private fun setupContent(e: String) {
        DevUtil.d("webLog", "$webView")
        // The load runs 100 ms later from this view's message queue, and the safe call skips it if
        // no web fragment was created.
        postDelayed({ webView?.loadUrl(e) }, 100)
    }

}
