/*
 * Holds one inflated order row for OrderAcceptAdapter, which does all the binding.
 */
package app.fenvivex.home

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class AcceptViewHolder(
    private val parent: ViewGroup,
    view: View
) : RecyclerView.ViewHolder(view) {

}
