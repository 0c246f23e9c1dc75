/*
 * Shows a list of conditions in a RecyclerView, one row per condition, with its name and a status
 * line whose text, colour and leading icon depend on whether the condition's status is 0. Rows are
 * inflated from view_condition_row, and setConditions swaps in a whole new list and rebinds every
 * row.
 */
package app.exceptionreport

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.exception.ConditionList

class ConditionListAdapter(
    private var conditions: List<ConditionList>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * The caller's list is held by reference, and notifyDataSetChanged gives no per-item diff, so
     * every visible row is rebound.
     */
    fun setConditions(conditions: List<ConditionList>) {
        this.conditions = conditions
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = conditions.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position is within 0 until conditions.size, as reported by getItemCount.
        val condition = conditions[position]
        with(holder.itemView.findViewById<TextView>(R.id.tv_condition_desc)) {
            text = condition.name
        }
        // Status 0 picks the wrong icon, the not_match string and red; any other value, such as 1
        // or a negative, picks the right icon, the match string and green.
        val iconRes = if (condition.status == 0) {
            R.drawable.ic_exception_condition_wrong
        } else {
            R.drawable.ic_exception_condition_right
        }
        with(holder.itemView.findViewById<TextView>(R.id.tv_condition_status)) {
            text = holder.itemView.context.getString(
                if (condition.status == 0) {
                    R.string.bluetooth_distance_not_match
                } else R.string.bluetooth_distance_match
            )

            val colorRes = if (condition.status == 0) {
                R.color.red_ff3729
            } else R.color.green_11ab49

            setTextColor(holder.itemView.resources.getColor(colorRes))
            // The relative start drawable puts the icon before the text and follows layout
            // direction, so it sits on the left in LTR and on the right in RTL; the icon keeps its
            // own intrinsic size.
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                this, holder.itemView.context.getDrawable(iconRes), null, null, null
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false so the RecyclerView attaches the row itself; the same view is
        // passed as both holder arguments.
        return LayoutInflater.from(parent.context).inflate(R.layout.view_condition_row, parent, false)
            .let {view->
                ConditionViewHolder(view,view)
            }
    }

    private class ConditionViewHolder(private val rowView: View, itemView: View) : RecyclerView.ViewHolder(itemView)
}
