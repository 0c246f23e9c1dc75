/*
 * Binds IDadaIcon entries, starting from an empty list, to rows with a text label and a
 * DadaIconView bubble. Each icon comes from a local resource or from a URL. updateItem changes one
 * DrawerItem's bubble in place and redraws only that row.
 */
package com.velvafen.mobile.android.adapter

import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter

import android.content.Context
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.pojo.IDadaIcon
import com.velvafen.mobile.android.view.DadaIconView

class DrawerBottomAdapter(private val context: Context) : EasyQuickAdapter<IDadaIcon>(R.layout.item_drawer_bottom, ArrayList<IDadaIcon>()) {
    override fun convert(baseViewHolder: BaseViewHolder, drawerItem: IDadaIcon) {
        bindDrawerItem(baseViewHolder, drawerItem)
    }

    protected fun bindDrawerItem(baseViewHolder: BaseViewHolder, drawerItem: IDadaIcon) {
        baseViewHolder.getView<TextView>(R.id.tv_content).text = drawerItem.contentDesc

        val view = baseViewHolder.getView<DadaIconView>(R.id.div_icon)
        view.setBubbleText(drawerItem.bubbleDesc)
        view.setBubbleStyle(drawerItem.bubbleStyle)

        // A positive iconRes wins; 0 or less falls back to loading iconUrl through Glide with the
        // adapter's context.
        if (drawerItem.iconRes > 0) {
            view.imageIcon.setImageResource(drawerItem.iconRes)
        } else {
            Glide.with(context).load(drawerItem.iconUrl).into(view.imageIcon)
        }
    }

    fun updateItem(position: Int, style: Int, bubble: String = "") {
        // Only DrawerItem entries can be updated: a null item is skipped and any other IDadaIcon
        // type fails this cast.
        val item = getItem(position) as DrawerItem?
        item?.run {
            setBubbleStyle(style)
            setBubbleDesc(bubble)
            notifyItemChanged(position)
        }
    }

    /**
     * Relies on the default bubble argument, so any previous bubble text is replaced with an empty
     * string.
     */
    fun updateItemStyle(position: Int, style: Int) {
        updateItem(position, style)
    }

    /**
     * Resource-backed drawer entry: iconUrl and targetUrl are always null, bubbleStyle starts at
     * 0, and the bubble fields change only through the two setter methods.
     */
    class DrawerItem(override val contentDesc: String,
                     override val iconRes: Int) : IDadaIcon {

        override val iconUrl: String?
            get() = null
        override var bubbleDesc: String? = null
            private set
        override var bubbleStyle: Int = 0
            private set
        override val targetUrl: String?
            get() = null

        fun setBubbleDesc(bubbleDesc: String) {
            this.bubbleDesc = bubbleDesc
        }

        fun setBubbleStyle(bubbleStyle: Int) {
            this.bubbleStyle = bubbleStyle
        }

        companion object {
            @JvmStatic
            fun create(contentDesc : String , iconRes : Int) : IDadaIcon {
                val item = DrawerItem(contentDesc, iconRes)
                item.setBubbleStyle(0)
                return item
            }
        }
    }
}
