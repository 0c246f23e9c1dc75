/*
 * Renders each designated spot as a tag view: the radio button shows the spot's designation, and a
 * customer-specified marker appears only when designated is true. Labels come from designations by
 * position, so it must line up with the list given to the base adapter.
 */
package com.velvafen.mobile.delivery.order.finishorderpre

import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.DesignationCondition
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout

import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter

class DesignationTagAdapter(val designations: List<DesignationCondition>,
                       list: List<String>?) : FlowItemAdapter<String?>(list) {

    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
        val inflate = LayoutInflater.from(parent?.getContext())
            .inflate(R.layout.item_view_finnish_designation, parent, false)

        inflate.findViewById<RadioButton>(R.id.rb_item_designation_name).text =
            designations[position].designation

        inflate.findViewById<TextView>(R.id.tv_item_designation_customer_specified).visibility =
            if (designations[position].designated == true) View.VISIBLE else View.GONE
        return inflate
    }

}
