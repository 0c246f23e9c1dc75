/*
 * Image-load listener for one sample row. When a non-null drawable arrives, it resets the row's
 * description and places the drawable above the text at its intrinsic size. A null drawable leaves
 * the view as it was.
 */
package com.velvafen.mobile.delivery.startwork.comm

import android.graphics.drawable.Drawable
import android.widget.TextView
import com.velvafen.mobile.delivery.pojo.UnqualifiedImage
import app.image.target.ImageListener

class ImageTargetCallback(
    private val view: TextView,
    private val item: UnqualifiedImage
) : ImageListener {


    override fun onDrawableReady(drawable: Drawable?) {
        if (drawable != null) {
            view.text = item.imageDesc
            // 设置图片的范围
            view.setCompoundDrawablesWithIntrinsicBounds(
                null, drawable,
                null, null
            )
        }
    }

}
