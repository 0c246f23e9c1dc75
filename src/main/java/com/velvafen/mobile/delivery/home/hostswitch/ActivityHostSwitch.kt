/*
 * Lets the user pick which static DNS host the app uses, from a list with a default entry placed
 * first. The activity keeps the selected host id and the id it started with; each radio check
 * updates StaticDnsUtils and redraws the list so only the current id stays checked. On destroy, a
 * changed id triggers ApiContainer.reset().
 */
package com.velvafen.mobile.delivery.home.hostswitch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvafen.basic.module.network.dns.StaticDnsConfig
import com.velvafen.basic.module.network.dns.StaticDnsUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity

import app.net.api.ApiContainer

import kotlinx.android.synthetic.main.activity_host_swith.*

class ActivityHostSwitch : ImdadaActivity() {

    // Static on the JVM so Java callers can build the launch intent without a companion reference.
    companion object {
        @JvmStatic
        fun createIntent(activity: Activity) = Intent(activity, ActivityHostSwitch::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_host_swith
    }

    // Current selection, updated by the list's check listener and read when binding rows.
    private var hostId = StaticDnsUtils.userDNS.hostID

    // Captured once when the activity is created; onDestroy compares against it to tell whether
    // the host changed.
    private var initialHostId = StaticDnsUtils.userDNS.hostID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.host_switch_title)
        // Row 0 is a synthetic default entry with id 0; a null list from StaticDnsUtils leaves
        // only that row.
        val newList = mutableListOf<StaticDnsConfig>()
        val config = StaticDnsConfig()
        config.id = 0
        config.name = getString(R.string.host_switch_default)
        newList.add(config)
        newList.addAll(StaticDnsUtils.getStaticDnsIpDesc() ?: emptyList())
        rvHosts.layoutManager = LinearLayoutManager(this)
        rvHosts.adapter = HostAdapter(newList)
    }

    override fun onDestroy() {
        super.onDestroy()
        //切换过主机时重置
        if (initialHostId != hostId) {
            ApiContainer.reset()
        }
    }

    // Rows are separate RadioButtons with no shared group, so single selection comes from
    // comparing each row's id with getHostId() on every bind.
    inner class HostAdapter(val list: List<StaticDnsConfig>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class HostViewHolder(val group: ViewGroup?, v: View) : RecyclerView.ViewHolder(v) {

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return HostViewHolder(
                parent,
                LayoutInflater.from(parent.context).inflate(R.layout.layout_host_item, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val rb = holder.itemView.findViewById<RadioButton>(R.id.rb)
            // The listener is detached before setting isChecked, so bind-time state changes do not
            // fire a host switch; it is reattached afterwards.
            rb.setOnCheckedChangeListener(null)
            rb.text = list[position].name
            // Example: with hostId 0 only the default row is checked; picking id 2 sets hostId to
            // 2 and the rebind unchecks row 0.
            rb.isChecked = list[position].id == getHostId()
            rb.setOnCheckedChangeListener(HostCheckedChangeListener(position))
        }

        inner class HostCheckedChangeListener(val position:Int):CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Runs for checks and unchecks alike, so hostId follows the row that fired last.
                setHostId(list[position].id)
                if (isChecked) {
                    StaticDnsUtils.updateUserDns(list[position].id)
                    // The full redraw unchecks the previously selected row, since the buttons do
                    // not clear each other.
                    notifyDataSetChanged()
                }
            }

        }

    }

    // Used by the adapter so rows always read the activity's current selection.
    fun getHostId(): Int {
        return hostId
    }

    fun setHostId(hostId: Int) {
        this.hostId = hostId
    }

}
