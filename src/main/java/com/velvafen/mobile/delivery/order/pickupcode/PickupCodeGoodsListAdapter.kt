/*
 * Binds pickup-code goods rows, picking one of two row layouts once per adapter from a config
 * flag. convert sends each row to the binder that matches that layout. The new binder also loads a
 * thumbnail with Glide and turns on a tap-to-open gallery only after the image has loaded. A view
 * tag holding the requested url keeps late callbacks from acting on a recycled row.
 */
package com.velvafen.mobile.delivery.order.pickupcode

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.pickupcode.PickupCodeGoodItem
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import app.core.click.ClickGuard
import app.config.ConfigKeys
import app.ui.binding.GoodsInfoBinding
import app.ui.binding.ItemGoodsListInfoPickUpWithCodeNewBinding

class PickupCodeGoodsListAdapter(
    useNewUi: Boolean = ConfigKeys.isPickupCodeGoodsUiOpen()
) : BaseQuickAdapter<PickupCodeGoodItem, BaseViewHolder>(
    if (useNewUi) R.layout.item_goods_list_info_pick_up_with_code_new
    else R.layout.item_goods_list_info_pick_up_with_code
) {
    /**
     * Kept so convert uses the binder for the same layout that was passed to the superclass; a
     * mismatch would make the binding's bind fail on the wrong view tree.
     */
    private val useNewUi: Boolean = useNewUi

    override fun convert(helper: BaseViewHolder, item: PickupCodeGoodItem) {
        if (useNewUi) bindNewItem(helper.itemView, item) else bindLegacyItem(helper.itemView, item)
    }

    private fun bindLegacyItem(itemView: View, item: PickupCodeGoodItem) {
        val b = GoodsInfoBinding.bind(itemView)
        // The legacy layout shows the full name with no line limit, while the new layout cuts it
        // to two lines.
        b.goodsNameText.maxLines = Int.MAX_VALUE
        b.goodsNameText.text = (item.cargoName ?: "")
        b.goodsNumText.text = mContext.getString(R.string.pickup_code_goods_num_format, item.cargoNum)
        // Counts above one are shown in red, so 2 is red while 1, or even 0, stays black.
        b.goodsNumText.setTextColor(
            ContextCompat.getColor(
                b.goodsNumText.context,
                if (item.cargoNum > 1) R.color.red_FC2926 else R.color.black_1A1A1A
            )
        )
    }

    private fun bindNewItem(itemView: View, item: PickupCodeGoodItem) {
        val b = ItemGoodsListInfoPickUpWithCodeNewBinding.bind(itemView)
        b.tvGoodsName.maxLines = 2
        b.tvGoodsName.text = (item.cargoName ?: "")
        // Same rule as the legacy row but in orange, so 3 is orange and 1 is black.
        b.tvGoodsNum.text = mContext.getString(R.string.pickup_code_goods_preview_num_format, item.cargoNum)
        b.tvGoodsNum.setTextColor(
            ContextCompat.getColor(
                b.tvGoodsNum.context,
                if (item.cargoNum > 1) R.color.orange_fc5d08 else R.color.black_1A1A1A
            )
        )
        // A null url becomes empty, and so does a url of only spaces after trim, which sends both
        // to the placeholder branch.
        val url = (item.imgUrl ?: "").trim()
        // A recycled view may still carry an earlier row's gallery listener, so tapping stays off
        // until onResourceReady turns it on again.
        b.ivGoodsThumb.setOnClickListener(null)
        b.ivGoodsThumb.isClickable = false
        // Remember which url this (possibly recycled) view is loading
        b.ivGoodsThumb.setTag(GOODS_THUMB_ID, url)
        if (url.isEmpty()) {
            // Cancels any load still running for this view, so an earlier row's image cannot
            // replace the placeholder.
            Glide.clear(b.ivGoodsThumb)
            b.ivGoodsThumb.setImageResource(R.drawable.icon_default_holder_new)
            return
        }
        Glide.with(mContext)
            .load(url)
            .placeholder(R.drawable.icon_default_holder_new)
            .error(R.drawable.icon_default_holder_new)
            .listener(object : RequestListener<String, GlideDrawable> {
                override fun onException(
                    e: Exception?,
                    model: String?,
                    target: Target<GlideDrawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Acts only if the view has not since been rebound to a different url.
                    if (b.ivGoodsThumb.getTag(GOODS_THUMB_ID) == url) {
                        b.ivGoodsThumb.setOnClickListener(null)
                        b.ivGoodsThumb.isClickable = false
                    }
                    // Returning false lets Glide show the error drawable.
                    return false
                }

                override fun onResourceReady(
                    resource: GlideDrawable?,
                    model: String?,
                    target: Target<GlideDrawable>?,
                    isFromMemoryCache: Boolean,
                    isFirstResource: Boolean
                ): Boolean {
                    // Without this check, a late load for an old url would attach that url's
                    // gallery to a row now showing other goods.
                    if (b.ivGoodsThumb.getTag(GOODS_THUMB_ID) == url) {
                        b.ivGoodsThumb.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                if (ClickGuard.isFastClick(v)) return
                                // If the context is not an Activity, the tap does nothing.
                                val a = mContext as? Activity ?: return
                                if (a.isFinishing || a.isDestroyed) return
                                val galleryInfo = ActivityImageGallery.GalleryInfo()
                                galleryInfo.setImageList(listOf(url))
                                galleryInfo.setShowCloseButton(true)
                                galleryInfo.setShowIndicator(false)
                                a.startActivity(ActivityImageGallery.newIntent(a, galleryInfo))
                            }
                        })
                    }
                    // Returning false lets Glide put the drawable into the view as normal.
                    return false
                }
            })
            .into(b.ivGoodsThumb)
    }

    companion object {
        /**
         * The thumbnail's view id also serves as the tag key, since setTag with a key needs an app
         * resource id.
         */
        private val GOODS_THUMB_ID = R.id.iv_goods_thumb
    }
}
