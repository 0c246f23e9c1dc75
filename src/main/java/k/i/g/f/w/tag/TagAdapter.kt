/*
 * Shows a list of tags as bordered labels in a RecyclerView, optionally preceded by one header row
 * that shows only the logo. setData filters and stores the tags, getItemCount adds one slot when
 * header is set, and onBindViewHolder shifts positions back by that slot. Each tag takes its
 * border and text colour from its color string and falls back to applyTagStyle when that string
 * cannot be parsed.
 */
package k.i.g.f.w.tag

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.Tag

class TagAdapter : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {
    var header: Header2? = null
    private var tags: List<Tag> = ArrayList()
    var countLimits = listOf(null, 166, 49, 999)

    fun setData(list: List<Tag>?) {
        // Null or empty input gives an empty list. Otherwise tags with an empty name are dropped,
        // and the adapter keeps the result in a list of its own.
        tags = if (list == null || list.isEmpty()) ArrayList() else ArrayList<Tag>().apply {
            addAll(list.filter { TextUtils.isEmpty(it.name).not() })
        }
        notifyDataSetChanged()
    }

    inner class TagViewHolder(parent: View) : RecyclerView.ViewHolder(parent) {
        var nameView: TextView? = itemView.findViewById(R.id.tvTagName)
        var logoView: ImageView? = itemView.findViewById(R.id.ivTagLogo)
        var orderNumView: TextView? = itemView.findViewById(R.id.tvOrderNum)
    }

    inner class Header2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tag, parent, false)
        return TagViewHolder(view)
    }

    /**
     * For example, three tags with a header set give four items.
     */
    override fun getItemCount(): Int = tags.size + if (header != null) 1 else 0

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        if (position == 0 && header != null) {
            header?.let {
                holder.logoView?.visibility = View.VISIBLE
                holder.nameView?.visibility = View.GONE
            }
        } else {
            holder.logoView?.visibility = View.GONE
            holder.nameView?.visibility = View.VISIBLE
            holder.orderNumView?.visibility = View.GONE
            // With a header, position 1 maps to tags[0]; without one, positions map directly.
            val tag = tags[position + if (header != null) -1 else 0]
            holder.nameView?.text = tag.name
            try {
                // mutate() keeps the stroke change on this view's drawable instead of on drawable
                // state shared with other views built from the same resource.
                val background = holder.nameView?.background?.mutate()
                if (background is GradientDrawable) {
                    background.setStroke(2, Color.parseColor(tag.color))
                }
                holder.nameView?.setTextColor(Color.parseColor(tag.color))
            } catch (e: Exception) {
                // Fall back to the built-in style when the tag color cannot be parsed
                applyTagStyle(tag, holder.nameView)
            }
        }
    }

    fun applyTagStyle(tag: Tag, view: TextView?) {
        if (view == null) return
        // Ids 0, 15 and 259 each get their own background and text colour, and any other id gets
        // the gray style.
        when (tag.id) {
            0 -> {
                view.setBackgroundResource(R.drawable.bg_round_red_line_white)
                view.setTextColor(view.resources.getColor(R.color.red_ff7043))
            }
            15 -> {
                view.setBackgroundResource(R.drawable.bg_round_dark_red_line_white)
                view.setTextColor(Color.parseColor("#C81623"))
            }
            259 -> {
                view.setBackgroundResource(R.drawable.bg_round_blue_line_white)
                view.setTextColor(view.resources.getColor(R.color.blue_1c89ea))
            }
            else -> {
                view.setBackgroundResource(R.drawable.bg_round_gray_line_white)
                view.setTextColor(view.resources.getColor(R.color.gray_666666))
            }
        }
    }
}
