/*
 * Rebuilds the shared filtered list whenever the host spinner changes and notifies the adapter,
 * which displays that same list.
 */
package com.velvafen.mobile.delivery.home.debug

import android.view.View
import android.widget.AdapterView
import com.velvafen.mobile.delivery.home.debug.adapter.DebugNetLogAdapter
import com.velvafen.mobile.delivery.pojo.DebugNetLogResult
import app.util3.CollectionUtils as ListHelper

// SpinnerFilterListener: Spinner选择过滤时候的逻辑
class SpinnerFilterListener(private val filtered: ArrayList<DebugNetLogResult>, private val logs: List<DebugNetLogResult>?, private val hosts: ArrayList<String>, private val adapter: DebugNetLogAdapter) : AdapterView.OnItemSelectedListener {
    /**
     * hosts mirrors the spinner's entries, so position picks the host: with [placeholder, a, b],
     * position 2 keeps logs whose host is b, and position 0 keeps every log.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Cleared first so entries from the previous selection do not pile up.
        filtered.clear()
        logs?.forEach action@{ log ->
            if (position == 0) {
                filtered.add(log)
                // The labelled return only skips to the next log and does not leave the method.
                return@action
            }
            if (log.host == hosts[position])
                filtered.add(log)
        }
        if (ListHelper.isNotEmpty(filtered))
            adapter.notifyDataSetChanged()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
