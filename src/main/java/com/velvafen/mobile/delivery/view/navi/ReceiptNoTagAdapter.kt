/*
 * Builds the tag views for the receipt-number dialog's flow layout. Each position inflates
 * item_receipt_no_list, and if its root is a TextView, shows the number at that position from
 * receiptNos instead of the item argument.
 */
package com.velvafen.mobile.delivery.view.navi

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout

import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter

class ReceiptNoTagAdapter(private val receiptNos: List<String>, datas: List<String>) : FlowItemAdapter<String?>(datas) {
    override fun getView(parent: FlowLayout?, position: Int, item: String?): View {
        val view: View = LayoutInflater.from(parent?.context).inflate(R.layout.item_receipt_no_list, parent, false)
        if (view is TextView) {
            view.setText(receiptNos[position] ?: "")
        }
        return view
    }
}
