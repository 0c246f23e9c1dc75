package com.velvafen.mobile.delivery.view.tag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.image.target.ImageRequestBuilder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.v2.CommonLabelPopupContent

/**
 * The guide items of a label popup: a title, an HTML content text and an image, each hidden when
 * the item has none.
 */
class CommonLabelGuideAdapter(private val guides: List<CommonLabelPopupContent.Guide>) :
    RecyclerView.Adapter<CommonLabelGuideAdapter.GuideHolder>() {

    class GuideHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_common_label_guide_title)
        val content: TextView = itemView.findViewById(R.id.tv_common_label_guide_content)
        val image: ImageView = itemView.findViewById(R.id.iv_common_label_guide_image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideHolder =
        GuideHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_common_label_guide, parent, false))

    override fun getItemCount(): Int = guides.size

    override fun onBindViewHolder(holder: GuideHolder, position: Int) {
        val guide = guides[position]
        if (guide.title.isNullOrBlank()) {
            holder.title.visibility = View.GONE
        } else {
            holder.title.visibility = View.VISIBLE
            holder.title.text = HtmlCompat.fromHtml(guide.title, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
        if (guide.content.isNullOrBlank()) {
            holder.content.visibility = View.GONE
        } else {
            holder.content.visibility = View.VISIBLE
            holder.content.text = HtmlCompat.fromHtml(guide.content, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
        if (guide.imgUrl.isNullOrBlank()) {
            holder.image.visibility = View.GONE
        } else {
            holder.image.visibility = View.VISIBLE
            ImageRequestBuilder().context(holder.image.context).url(guide.imgUrl).into(holder.image)
        }
    }
}
