/*
 * Binds each UnqualifiedImage to a row's TextView, showing its description with a picture placed
 * above the text. A non-empty imageUrl is loaded asynchronously through ImageTargetCallback. If
 * there is no URL, a positive local imageRes is used. With neither, the row shows text only.
 */
package com.velvafen.mobile.delivery.startwork.comm

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.UnqualifiedImage
import app.image.target.ImageRequestBuilder

class CheckTaskNegativeSampleListAdapter(
    layoutResId: Int,
    data: MutableList<UnqualifiedImage>?
) : EasyQuickAdapter<UnqualifiedImage>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: UnqualifiedImage) {

        val tv = helper.getView<TextView>(R.id.tvCheckTaskPhotoNegativeSampleDesc)

        // The text is set right away, so the description appears even before any remote image
        // arrives.
        tv.text = item.imageDesc
        if (!TextUtils.isEmpty(item.imageUrl)) {
            ImageRequestBuilder().with(tv.context).url(item.imageUrl).asDrawable().load(
                ImageTargetCallback(tv, item)
            )
        } else {
            // A null imageRes is treated as 0, so the non-null assertion below is reached only for
            // a non-null, positive id.
            if ((item.imageRes ?: 0) > 0) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, item.imageRes!!, 0, 0)
            }
        }
    }
}
