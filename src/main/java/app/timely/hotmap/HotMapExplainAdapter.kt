/*
 * Feeds a RecyclerView a fixed list of explanation items for the hot map, one row per item showing
 * an icon, a title and a description. Each holder looks up its three views once, and binding only
 * copies the item's fields into them.
 */
package app.timely.hotmap

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.pojo.HotMapExplainInfoItem

class HotMapExplainAdapter(val items: List<HotMapExplainInfoItem>) : RecyclerView.Adapter<HotMapExplainAdapter.HotMapExplainViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotMapExplainViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hotmap_explain, parent, false)
        return HotMapExplainViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: HotMapExplainViewHolder, position: Int) {
        // position ranges from 0 to items.size - 1, matching getItemCount, so indexing stays in
        // bounds.
        val item = items[position]
        holder.icon.setImageResource(item.iconResId)
        holder.title.text = item.title
        holder.description.text = item.description
    }

    class HotMapExplainViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * findViewById runs once per holder, and the holder is reused across binds.
         */
        val icon: ImageView = itemView.findViewById(R.id.item_icon)
        val title: TextView = itemView.findViewById(R.id.item_title)
        val description: TextView = itemView.findViewById(R.id.item_description)
    }
}
