/*
 * Holds an activity row's view and looks up its name and time text views once, when the holder is
 * created.
 */
package app.land.activity.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.land.R

class ActivityViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val nameView: TextView = itemView.findViewById(R.id.tvName)
    val timeView: TextView = itemView.findViewById(R.id.tvTime)
}
