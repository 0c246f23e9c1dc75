/*
 * Shows requests captured in NetLogStore, with a spinner that filters them by host and a list that
 * shows the matches. hosts supplies the spinner entries, and SpinnerFilterListener rebuilds the
 * shared filtered list from logs on each selection. DebugNetLogAdapter displays that same list, so
 * click positions index into filtered. Tapping a row writes its headers, request body and response
 * into the detail TextView, long-pressing a row copies method and URL, and long-pressing the
 * detail copies its text.
 */
package com.velvafen.mobile.delivery.home.debug

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.home.debug.adapter.DebugNetLogAdapter
import com.velvafen.mobile.delivery.pojo.DebugNetLogResult
import infra.frame.feature.core.extra.netlog.NetLogStore
import app.util3.CollectionUtils
import app.util3.DistanceFormatter
import com.pelbeza.commons.view.DDToast as ToastUtil

// ActivityDebugNetLog: APP内网络请求日志查看器
class ActivityDebugNetLog : ImdadaActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_debug_net_log
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "网络请求日志"
        findViewById<RecyclerView>(R.id.rv_debug_net_log_url).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        val logs = NetLogStore.logs
        val hosts = ArrayList<String>()
        // Index 0 is a placeholder that SpinnerFilterListener treats as no filter, so real hosts
        // start at index 1.
        hosts.add("host 过滤")

        if (CollectionUtils.isNotEmpty(logs)) {
            logs?.forEach {
                // Keeps distinct hosts in first-seen order and skips null; logs with hosts a, b, a
                // give [placeholder, a, b].
                if (!hosts.contains(it.host)) {
                    it.host?.let { it1 -> hosts.add(it1) }
                }
            }
        } else {
            // With no logs the screen stops here, and no spinner adapter, list adapter or click
            // handler is set.
            return
        }

        val spinnerArrayAdapter: ArrayAdapter<String> = ArrayAdapter<String>(this, R.layout.item_debug_filter_spinner, hosts)
        val spinner = findViewById<AppCompatSpinner>(R.id.acp_debug_log)
        spinner.adapter = spinnerArrayAdapter
        // Starts empty and is filled only by SpinnerFilterListener; the adapter and both listeners
        // below share this one instance.
        val filtered: ArrayList<DebugNetLogResult> = ArrayList()
        val adapter = DebugNetLogAdapter(filtered)
        findViewById<RecyclerView>(R.id.rv_debug_net_log_url).apply { this.adapter = adapter }.apply { getActivity(); layoutManager = LinearLayoutManager(this@ActivityDebugNetLog) }
        spinner.apply { onItemSelectedListener = SpinnerFilterListener(filtered, logs, hosts, adapter) }
        adapter.setOnItemClickListener { adapter, view, position ->
            var detailTv = findViewById<TextView>(R.id.tv_debug_net_log_detail)
            // Sections are separated by banner lines, and a null field is appended as the text
            // null.
            val detail = StringBuilder().apply {
                append("+++++++++++-------requestHeaders------+++++++++++\n\n")
                    .append(filtered?.get(position)?.headers).append("\n\n")
                    .append("+++++++++++-------requestBody------+++++++++++\n\n")
                    .append(filtered?.get(position)?.requestBody).append("\n\n")
                    .append("+++++++++++--------response-------+++++++++++\n\n")
                    .append(filtered?.get(position)?.responseCode).append("\n")
                    .append(filtered?.get(position)?.responseMessage).append("\n")
                    .append(filtered?.get(position)?.responseBody)
            }.toString()
            detailTv.text = detail
        }

        //列表长按复制
        adapter.setOnItemLongClickListener { adapter, view, position ->
            DistanceFormatter.copyToClipboard(StringBuilder().apply {
                append(filtered?.get(position)?.method).append("|").append(filtered?.get(position)?.url)
            }.toString(), this)
            ToastUtil.show("复制成功")
            // Returning true consumes the long press so the tap handler does not also fire.
            return@setOnItemLongClickListener true
        }

        //详情长按复制
        findViewById<TextView>(R.id.tv_debug_net_log_detail).apply {
            setOnLongClickListener {
                // An empty detail, as before any row is tapped, returns false and copies nothing.
                if (!TextUtils.isEmpty(findViewById<TextView>(R.id.tv_debug_net_log_detail).text.toString())) {
                    // Passes the application context rather than the activity to the clipboard
                    // helper.
                    DistanceFormatter.copyToClipboard(findViewById<TextView>(R.id.tv_debug_net_log_detail).text.toString(), DadaApplication.getInstance())
                    ToastUtil.show("复制成功")
                    return@setOnLongClickListener true
                }
                return@setOnLongClickListener false
            }
        }
    }
}
