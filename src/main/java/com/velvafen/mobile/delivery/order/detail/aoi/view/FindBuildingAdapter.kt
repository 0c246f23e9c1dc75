/*
 * Shows a list of buildings where one can be checked, highlights the search text in each name and
 * narrows the list through a text filter. The adapter tracks the checked row as an adapter
 * position, with -1 meaning none, and convert reads and updates it on every bind. Taps move the
 * check and report the building to the listener. BuildingFilter always searches the list given to
 * the constructor, swaps in the matches, notifies the listener and clears the check. Callers set
 * the search text separately from calling the filter, because only convert uses that text, for
 * highlighting.
 */
package com.velvafen.mobile.delivery.order.detail.aoi.view

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.click.ClickGuard
import app.util3.AppContextHolder
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding

class FindBuildingAdapter(
    private var dataList: List<AoiBuilding>?,
    private val matchedBuilding: AoiBuilding?
) : EasyQuickAdapter<AoiBuilding>(R.layout.item_building_num, dataList), Filterable {

    /**
     * Holds an adapter position, not an index into the list, so it stops being valid whenever the
     * list is replaced.
     */
    private var selectedPosition: Int = -1
    private var listener: BuildingSelectListener? = null
    /**
     * Used only for highlighting in convert. Filtering gets its text through filter(), so a search
     * needs both this setter and the filter call.
     */
    private var searchText: String? = null
    private val buildingFilter: BuildingFilter = BuildingFilter()

    override fun getFilter(): Filter {
        return buildingFilter
    }

    fun setCallback(callback: BuildingSelectListener) {
        this.listener = callback
    }

    fun getSearchText(): String? = searchText
    fun getSelectedPosition(): Int = selectedPosition
    fun setSearchText(text: String?) {
        this.searchText = text
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }


    interface BuildingSelectListener {
        fun onBuildingSelected(building: AoiBuilding?)
        fun onDataChanged()
    }

    /**
     * Each bind does three things: it may check the matched building, it builds the name with any
     * highlight, and it shows the check mark only when this row's position equals
     * selectedPosition.
     */
    override fun convert(helper: BaseViewHolder?, item: AoiBuilding?) {
        val tvBuildName = helper?.getView<TextView>(R.id.tv_building_num_des)
        val ivChoose = helper?.getView<ImageView>(R.id.iv_chose)
        // Binding the matched building's row marks it checked while no row is checked, so when that
        // row is bound after a filter it becomes checked again.
        if (selectedPosition == -1 && item?.id == matchedBuilding?.id) {
            selectedPosition = helper?.adapterPosition ?: -1
        }
        if (searchText.isNullOrEmpty()) {
            tvBuildName?.text = item?.shortName
        } else {
            val startIndex = item?.shortName?.indexOf(searchText ?: "")
            // If the name does not contain the search text, the plain name is shown.
            if (item != null && startIndex != null && startIndex >= 0) {
                val spannableString = item.shortName?.let { SpannableString(it) }
                val highlightColor = ForegroundColorSpan(
                    ContextCompat.getColor(AppContextHolder.getAppContext(), R.color.orange_ff6600)
                )
                // Highlight the matched part, clamped to the end of the name
                val endIndex = if (startIndex + searchText!!.length <= item.shortName!!.length) {
                    startIndex + searchText!!.length
                } else {
                    item.shortName!!.length
                }
                spannableString?.setSpan(highlightColor, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString?.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvBuildName?.text = spannableString
            } else {
                tvBuildName?.text = item?.shortName
            }
        }

        helper?.let { helper ->
            if (helper.adapterPosition == selectedPosition) {
                ivChoose?.visibility = View.VISIBLE
            } else {
                ivChoose?.visibility = View.GONE
            }

            helper.itemView.setOnClickListener {
                if (ClickGuard.isFastClick(it)) {
                    return@setOnClickListener
                }
                // If row 2 is checked and row 5 is tapped, selectedPosition becomes 5. Rows 2 and
                // 5 are both rebound, so row 2 hides its mark and row 5 shows it.
                val preSelectedPosition = selectedPosition
                selectedPosition = helper.adapterPosition
                notifyItemChanged(preSelectedPosition)
                notifyItemChanged(selectedPosition)
                listener?.onBuildingSelected(item)
            }
        }

    }

    inner class BuildingFilter : Filter() {
        /**
         * Each search scans the full dataList from the constructor, not the previous results. The
         * match is case-sensitive, and an empty constraint gives back the whole list.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            val filteredList = if (constraint.isNullOrEmpty()) {
                dataList ?: mutableListOf()
            } else {
                val result: MutableList<AoiBuilding> = arrayListOf()
                dataList?.forEach {
                    if (it.shortName?.contains(constraint.toString()) == true) {
                        result.add(it)
                    }
                }
                result
            }
            results.values = filteredList
            results.count = filteredList.size
            return results
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            val filteredBuildings = results?.values as ArrayList<AoiBuilding>
            setNewData(filteredBuildings)
            listener?.onDataChanged()
            // Old positions no longer point to the same buildings in the new list, so the check is
            // cleared after the data is swapped.
            selectedPosition = -1
        }
    }

}
