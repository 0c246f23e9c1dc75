/*
 * Destination header row; the adapter passes the supplier address, which is shown in tvFrom.
 */
package freight.detail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.freight.R

class DestHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun setFromAddress(fromAddress: String) {
        itemView.findViewById<TextView>(R.id.tvFrom).text = fromAddress
    }
}
