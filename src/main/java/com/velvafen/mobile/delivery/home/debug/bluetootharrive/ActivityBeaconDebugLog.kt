/*
 * Shows a debug screen with two lists of beacon log lines, one from BeaconSimplifyCache and one
 * from BeaconCache, plus a switch that turns DistanceCalculateLoop on or off. A main-thread ticker
 * started in onCreate rebuilds both lists once a second. On each tick, each refresh method reads
 * its cache's internal LinkedHashMap through reflection and copies the keys as strings into a
 * backing list, and then that list's adapter is told to redraw. The adapters read those same
 * backing lists directly, so refreshing and binding share state on the main thread. onDestroy
 * disposes the ticker.
 */
package com.velvafen.mobile.delivery.home.debug.bluetootharrive

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.order.bluetootharrive.beacon.DistanceCalculateLoop
import com.velvafen.mobile.delivery.view.SwitchButton
import app.beacon.cache.BeaconCache
import app.delivery.order.beacon.supplier.BeaconSimplifyCache

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_beacon_debug_log.*

import java.lang.reflect.Field
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class ActivityBeaconDebugLog : ImdadaActivity() {
    /**
     * Holds the one-second ticker so onDestroy can dispose it; it stays null until onCreate runs.
     */
    private var refreshSubscription: Disposable? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_beacon_debug_log
    }

    @SuppressLint("AutoDispose")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = "蓝牙到店日志"
        // Only the calculation loop is toggled; the lists keep refreshing whether the switch is on
        // or off.
        findViewById<SwitchButton>(R.id.sb).setOnCheckedChangeListener { _, isChecked ->
            DistanceCalculateLoop.setLoopEnabled(isChecked)
        }

        rvBeaconList.layoutManager = LinearLayoutManager(this)
        // Reads beaconLogs at bind time without copying, so the row count and text follow the last
        // refresh.
        rvBeaconList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder { //group就是Reycleview
                return BeaconLogHolder(
                    group, LayoutInflater.from(group.context)
                        .inflate(R.layout.activity_beacon_debug_log_item, group, false)
                )
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) { //i就是position
                (holder.itemView.findViewById<TextView>(R.id.tv)).text = getBeaconLogs()[i]
            }

            override fun getItemCount(): Int {
                return getBeaconLogs().size
            }
        }

        rvSystemList.layoutManager = LinearLayoutManager(this)
        rvSystemList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder { //group就是Reycleview
                return SystemLogHolder(
                    group, LayoutInflater.from(group.context)
                        .inflate(R.layout.activity_beacon_debug_log_item, group, false)
                )
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) { //i就是position
                (holder.itemView.findViewById<TextView>(R.id.tv)).text = getSystemLogs()[i]
            }

            override fun getItemCount(): Int {
                return getSystemLogs().size
            }
        }

        refreshSubscription =
            Observable.interval(1,TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                refreshBeaconLogs()
                rvBeaconList?.adapter?.notifyDataSetChanged()
                refreshSystemLogs()
                rvSystemList?.adapter?.notifyDataSetChanged()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        //直接取消上面所有的
        refreshSubscription?.dispose()
    }

    private var beaconLogs: MutableList<String> = ArrayList()

    private var systemLogs: MutableList<String> = ArrayList()
    //----------beacon信号部分log------------
    fun refreshBeaconLogs() {
        // Reads the internal map field of LruCache by reflection; because that map is
        // access-ordered, the keys come out least recently used first.
        val field: Field = LruCache::class.java.getDeclaredField("map")
        field.setAccessible(true)
        val map = field.get(BeaconSimplifyCache.getInstance().getCache()) as LinkedHashMap<*,*>
        // Clearing first means each tick shows only the keys present now; without it, keys from
        // earlier ticks would pile up as duplicates.
        beaconLogs.clear()
        for (entry in map.entries) {
            // Only keys are shown, through toString; the cached values are ignored.
            beaconLogs.add(entry.key.toString())
        }
    }

    fun getBeaconLogs(): MutableList<String> {
        return beaconLogs
    }

    class BeaconLogHolder(val group: ViewGroup, v: View) : RecyclerView.ViewHolder(v) {
    }

    //----------系统信号部分log------------
    fun getSystemLogs(): MutableList<String> {
        return systemLogs
    }

    fun refreshSystemLogs() {
        val field: Field = LruCache::class.java.getDeclaredField("map")
        field.setAccessible(true)
        // Same reflection read as refreshBeaconLogs, but on the cache of the BeaconCache
        // singleton, filling systemLogs instead.
        val map = field.get(BeaconCache.getInstance().cache) as LinkedHashMap<*,*>
        systemLogs.clear()
        for (entry in map.entries) {
            systemLogs.add(entry.key.toString())
        }
    }

    class SystemLogHolder(val group: ViewGroup, v: View) : RecyclerView.ViewHolder(v) {
    }

}
