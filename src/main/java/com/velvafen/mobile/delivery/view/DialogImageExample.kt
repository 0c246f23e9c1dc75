/*
 * Shows an image with a title in a bottom dialog. The init block inflates the layout and wires the
 * close icon. The MultiDialogView that wraps this view is built lazily on the first show or
 * dismiss. showContent then shows it, sets the title and loads the image.
 */
package com.velvafen.mobile.delivery.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import kotlinx.android.synthetic.main.dialog_common_image_example.view.*
import app.core.click.ClickGuard
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation

@SuppressLint("ViewConstructor")
class DialogImageExample(
    val mContext: Context?,
    act: ImdadaActivity?,
    attrs: AttributeSet?
) : LinearLayout(mContext!!, attrs) {
    init {
        inflate(context, R.layout.dialog_common_image_example, this)
        ll_root_content.layoutParams.also {
            // Caps the content at 90% of the cached screen height, so a 2000 px screen gives 1800
            // px. The params are assigned back so the new height takes effect.
            it.height = (DisplayUtils.getScreenHeightCached(mContext!!)*0.9).toInt()
        }.also { ll_root_content.layoutParams = it }
        // Taps that ClickGuard reports as fast are dropped.
        iv_dialog_close.setOnClickListener click@{ view ->
            if (ClickGuard.isFastClick(view)) return@click
            dismiss()
        }
    }

    private val dialogView: MultiDialogView by lazy {
        // The context must be an Activity here. Taps outside the dialog close it.
        MultiDialogView.Builder(mContext as Activity)
            .setIconType(0)
            .setStyle(MultiDialogView.Style.CustomBottom)
            .setCustomView(this)
            .create()
            .setTouchOutsideCancel(true)
    }

    private fun setupContent(url: String) {
        ImageRequestBuilder()
            .context(context)
            .url(url)
            .transform(RoundedCornersTransformation(AppContextHolder.context,8))
            .into(iv_content)
    }

    fun dismiss(){
        dialogView.dismiss()
    }

    fun showContent(title: String?, url: String?) {
        // A null URL returns before the dialog is shown, so the title is not set either.
        if(null == url) return
        dialogView.show()
        tv_dialog_title.text = title
        setupContent(url)
    }
}
