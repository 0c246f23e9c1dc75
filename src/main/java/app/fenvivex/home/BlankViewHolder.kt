/*
 * Holds the blank row that OrderAcceptAdapter appends after its orders. It binds nothing.
 */
package app.fenvivex.home

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class BlankViewHolder(
    private val parent: ViewGroup,
    view: View
) : RecyclerView.ViewHolder(view) {

}
