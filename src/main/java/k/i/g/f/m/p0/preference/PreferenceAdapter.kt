/*
 * Shows a list of strings as RecyclerView rows inflated from list_item_preference, and reports a
 * tapped row's position to the callback passed in at construction.
 */
package k.i.g.f.m.p0.preference

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.R
import app.core.click.ClickDebounceUtils

class PreferenceAdapter(
    val items: List<String>,
    private val onItemClick: (position: Int) -> Unit
) : RecyclerView.Adapter<PreferenceAdapter.PreferenceViewHolder>() {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreferenceViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_preference, parent, false)
        return PreferenceViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder, position: Int) {
        holder.textView.text = items[position]
        // The listener captures the position it was bound with. Taps that
        // ClickDebounceUtils.isFastClick flags as too quick are dropped before the callback runs.
        holder.itemView.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            onItemClick(position)
        }
    }

    class PreferenceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder, so rebinding only swaps the text.
         */
        val textView = itemView.findViewById<TextView>(R.id.textViewPreference)
    }

}
