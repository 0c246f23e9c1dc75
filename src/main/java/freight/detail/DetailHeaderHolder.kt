/*
 * Binds the task summary at the top of the freight detail list and manages a collapsible section.
 * bind fills the info rows from a FreightOrderDetailNew, formats the vehicle requirement line, and
 * hides the memo when there is no remark. It then wires the toggle row to this holder and calls
 * updateToggle, so the views match the expanded flag. A click flips that flag and redraws through
 * the same updateToggle.
 */
package freight.detail

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.click.ClickGuard
import app.util3.ViewUtils
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.pojo.FreightOrderDetailNew
import com.velvafen.mobile.ui.InfoView

class DetailHeaderHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
    /**
     * Belongs to the holder rather than the order: bind never resets it, so a reused holder keeps
     * its last state. A new holder starts collapsed.
     */
    private var expanded = false
    fun bind(fodn: FreightOrderDetailNew) {
        (itemView.findViewById<InfoView>(R.id.infoTaskNo)).text2 = fodn.deliveryTaskId.toString()
        val infoTaskName = itemView.findViewById<InfoView>(R.id.infoTaskName)
        infoTaskName.text2 = fodn.projectName
        itemView.findViewById<InfoView>(R.id.infoTaskFrom).text2 = fodn.cityName + "-" + fodn.areaName
        val infoArriveTime = itemView.findViewById<InfoView>(R.id.infoArriveTime)
        infoArriveTime.text2 = fodn.recommendArriveTime
        val infoFinishTime = itemView.findViewById<InfoView>(R.id.infoFinishTime)
        infoFinishTime.text2 = fodn.recommendFinishTime
        itemView.findViewById<InfoView>(R.id.infoCar).text2 = vehicleDemandText(fodn)
        // Visibility depends only on a non-empty remark; the prefixed text is set either way.
        ViewUtils.setVisible(fodn.remark.length > 0, itemView.findViewById<TextView>(R.id.tvMemo))
        val tvMemo = itemView.findViewById<TextView>(R.id.tvMemo)
        tvMemo.text = "备注：" + fodn.remark
        itemView.findViewById<RelativeLayout>(R.id.rlToggle).setOnClickListener(this)
        updateToggle()
    }

    private fun updateToggle() {
        val tvToggle = itemView.findViewById<TextView>(R.id.tvToggle)
        // Only the label is looked up with a null check; the icon and the folding layout are set
        // unconditionally.
        if (tvToggle != null) {
            tvToggle.text = if (expanded) "收起" else "展开更多"
        }
        val toggleIcon = itemView.findViewById<ImageView>(R.id.toggleIcon)
        toggleIcon.setImageResource(if (expanded) R.drawable.arrow_up_blue else R.drawable.arrow_down_blue)
        ViewUtils.setVisible(expanded, itemView.findViewById<LinearLayout>(R.id.llFolding))
    }

    /**
     * Drops empty requirements, then formats by how many remain. For example, type "Van", length
     * "" and extra "Cold" give "Van (Cold)" with ASCII parentheses. Three values use full-width
     * brackets and a full-width comma around the last two.
     */
    private fun vehicleDemandText(fodn: FreightOrderDetailNew): String {
        val vehicleRequirements: MutableList<String> = ArrayList()
        vehicleRequirements.add(fodn.vehicleTypeDemand)
        vehicleRequirements.add(fodn.vehicleLengthDemand)
        vehicleRequirements.add(fodn.vehicleExtraDemand)
        val list: MutableList<String> = ArrayList()
        for (requirement in vehicleRequirements) {
            if (requirement.length > 0) {
                list.add(requirement)
            }
        }
        val len = list.size
        var result = ""
        if (len == 0) {
            result = ""
        } else if (len == 1) {
            result = list[0]
        } else if (len == 2) {
            result = list[0] + " (" + list[1] + ")"
        } else {
            result = list[0] + " （" + list[1] + "，" + list[2] + "）"
        }
        return result
    }

    override fun onClick(v: View?) {
        // When ClickGuard reports a fast click, the tap is dropped and the expanded state stays
        // unchanged.
        if (ClickGuard.isFastClick(v)) {
            return
        }
        expanded = !expanded
        updateToggle()
    }
}
