/*
 * Binds a fixed list of sample images into fixed-width RecyclerView cells, each showing a picture
 * and an optional caption, and forwards debounced taps to a listener. setItemWidth must be called
 * before the RecyclerView creates its holders, because the width is applied only when a cell is
 * inflated. setOnItemClickListener can be called at any time, since each tap reads the current
 * listener.
 */
package app.fragment.selfie

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.target.RoundedCornersTransformation
import app.image.target.ImageRequestBuilder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.UnqualifiedImage
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.core.click.ClickDebounceUtils

/**
 * Shows sample images with their descriptions; every item has the width set by [setItemWidth].
 */
class SelfExampleAdapter(private val images: List<UnqualifiedImage>) : RecyclerView.Adapter<SelfExampleAdapter.ExampleViewHolder>() {

    /**
     * Stays 0 until setItemWidth is called. Holders created earlier keep the width they were
     * inflated with.
     */
    private var itemWidth: Int = 0
    private var itemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: ExampleViewHolder, position: Int) {
        val item = images[position]
        // With an empty or null URL, no load starts for this position.
        if (!TextUtils.isEmpty(item.imageUrl)) {
            holder.itemView?.let {
                // Loads into the holder's image view with a placeholder. Center crop is passed
                // first and corner rounding second, so the rounding applies to the cropped bitmap.
                ImageRequestBuilder()
                        .context(it.context)
                        .url(item.imageUrl)
                        .placeholder(R.drawable.icon_default_holder)
                        .transforms(arrayListOf<BitmapTransformation>(CenterCrop(it.context),
                                RoundedCornersTransformation(it.context, 8)))
                        .into(holder.imageView)
            }
        }
        if (!TextUtils.isEmpty(item.imageDesc)) {
            holder.titleView.text = item.imageDesc
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExampleViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.self_example_image_item_layout, parent, false)
        val layoutParams = itemView.layoutParams
        // The width is set on the layout's own params, so only the width is overridden and the
        // height stays as the layout declares it.
        layoutParams.width = itemWidth
        itemView.layoutParams = layoutParams
        return ExampleViewHolder(itemView)
    }

    fun setItemWidth(width: Int) {
        itemWidth = width
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    inner class ExampleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val imageView: ImageView
        val titleView: TextView

        init {
            imageView = itemView.findViewById(R.id.iv_self_example)
            titleView = itemView.findViewById(R.id.tv_self_example_title)

            // The listener is installed once per holder and reads adapterPosition at tap time
            // rather than at bind time. Fast repeat taps on the same view are dropped by
            // ClickDebounceUtils.
            itemView.setOnClickListener({ v ->
                if (ClickDebounceUtils.isFastClick(v)) {
                    return@setOnClickListener
                }
                itemClickListener?.onItemClick(adapterPosition)
            })
        }
    }
}
