/*
 * Shows a list of tags in a RecyclerView, optionally led by a header row at position 0 that shows
 * a logo and text instead of a tag name. Header and tag rows share one layout, and binding
 * switches which views are visible, so every bind must set all three views. Tag rows take their
 * text and outline colour from the tag's colour string and fall back to id-based drawables when
 * that string cannot be parsed. setTags drops nameless tags and refreshes the whole list.
 * getItemCount and the index shift in binding must agree on the one-row header offset.
 */
package com.velvafen.mobile.delivery.order.tag

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.Tag
import app.util3.ViewUtils

internal class TagAdapterForNotLandDelivery : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var header: TagHeader? = null

    private var badgeIds: List<Int?> = listOf(null,166,49,999)

    /**
     * Holds only tags with a non-empty name, as filtered by setTags.
     */
    private var tags: MutableList<Tag> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createTagViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because every holder is created by createTagViewHolder.
        val holder = holder as TagViewHolder
        bindTagViewHolder(holder, position)
    }

    fun createTagViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_tag, parent, false)
        return TagViewHolder(v)
    }

    fun bindTagViewHolder(holder: TagViewHolder, position: Int) {
        // Reads the field once into a local so the null check and the later uses see the same
        // header.
        val header = header
        val isHeader = (position == 0 && header != null)
        if (isHeader) {
            holder.logoView?.visibility = View.VISIBLE
            holder.tagNameView?.visibility = View.GONE
            // Both logo sources can be loaded into the same view; when both are set, the URL
            // request is issued second, and Glide replaces the earlier request on that target.
            if (header!!.logoResId > 0) {
                Glide.with(holder.itemView.context)
                    .load(header!!.logoResId)
                    .into(holder.logoView)
            }
            if (!TextUtils.isEmpty(header!!.logoUrl)) {
                Glide.with(holder.itemView.context)
                    .load(header!!.logoUrl)
                    .into(holder.logoView)
            }
            holder.orderNumView?.let {
                ViewUtils.setVisibilityByValue(header!!.text, it)
            }
            holder.orderNumView?.text = header!!.text
        } else {
            holder.logoView?.visibility = View.GONE
            holder.tagNameView?.visibility = View.VISIBLE
            // Holders are recycled between header and tag rows, so the header-only views must be
            // hidden again here.
            holder.orderNumView?.visibility = View.GONE
            // Shifts past the header row: with a header, position 1 maps to tags[0]; without one,
            // position 0 maps to tags[0].
            val index = position + if (header == null) 0 else -1
            val tag = tags[index]
            holder.tagNameView?.text = tag.name
            // Color.parseColor throws on a malformed colour string. The stroke call parses first,
            // so on failure neither stroke nor text colour is applied and the fallback styles the
            // view.
            try {
                holder.tagNameView?.background?.mutate()?.let{//修改标签背景
                if(it is GradientDrawable){
                    // The background drawable is mutated first, so its stroke is not shared with
                    // other views inflated from the same drawable resource.
                    it.setStroke(2, Color.parseColor(tag.color))
                }}
                holder.tagNameView?.setTextColor(Color.parseColor(tag.color))
            } catch (ex: Exception) {//默认值
                applyTagStyle(tag, holder.tagNameView)
            }
        }
    }

    //不能解析任何color值、使用默认色（int相关）
    private fun applyTagStyle(tag: Tag, view: TextView?) {
        // Setting a background resource replaces the mutated drawable entirely. Ids 0, 15 and 259
        // get their own styles and any other id gets the gray style.
        view?.apply {
            when (tag.id) {
                0 -> {
                    setBackgroundResource(R.drawable.bg_round_red_line_white)
                    setTextColor(view.resources.getColor(R.color.CS0))
                }
                15 -> {
                    setBackgroundResource(R.drawable.bg_round_dark_red_line_white)
                    setTextColor(Color.parseColor("#C81623"))
                }
                259 -> {
                    setBackgroundResource(R.drawable.bg_round_blue_line_white)
                    setTextColor(view.resources.getColor(R.color.CP0))
                }
                else ->{
                    setBackgroundResource(R.drawable.bg_round_gray_line_white)
                    setTextColor(view.resources.getColor(R.color.brand_text_gray))
                }
            }
        }
    }

    /**
     * One extra row when a header is present, matching the offset used in bindTagViewHolder.
     */
    override fun getItemCount(): Int {
        return tags.size + if (header == null) 0 else 1
    }

    fun setTags(list: List<Tag>?) {
        // Null and empty input both leave an empty list.
        if (list.isNullOrEmpty()) {
            tags = ArrayList()
        } else {
            tags = ArrayList<Tag>().apply {
                for (t in list) {
                    // TextUtils.isEmpty is true for null or zero-length names, so such tags are
                    // skipped.
                    if (!TextUtils.isEmpty(t.name)) {
                        add(t)
                    }
                }
            }
        }
        // Refreshes every row, since the list is replaced wholesale.
        notifyDataSetChanged()
    }

    companion object {
    }


    /**
     * Supplies the header row's content: logoResId is loaded only when positive, logoUrl only when
     * non-empty, and text feeds the order number view.
     */
    internal inner class TagHeader {

        val text: String = ""

        val logoUrl: String = ""

        val logoResId: Int = 0

    }


    /**
     * Views are looked up once per holder. They are nullable because findViewById returns null
     * when the inflated layout lacks the id.
     */
    internal inner class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tagNameView: TextView? = null
            private set
        var logoView: ImageView? = null
            private set
        var orderNumView: TextView? = null
            private set
        init {
            tagNameView = itemView.findViewById(R.id.tvTagName)
            logoView = itemView.findViewById(R.id.ivTagLogo)
            orderNumView = itemView.findViewById(R.id.tvOrderNum)
        }
    }

}
