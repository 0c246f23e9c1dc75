/*
 * Shows a debug list of API hosts. Each row pairs the host's current URL with a runnable that
 * opens ActivityDebugChangeApi for a numeric code. Tapping a row runs its runnable through
 * DebugItemClickListener. onCreate must call initRunnables before initView, because the adapter is
 * built from the runnables list.
 */
package com.velvafen.mobile.delivery.home.debug

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import web.urls.DadaApi
import web.urls.H5Host
import app.ui.recycler.divider.DividerDecoration
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.home.debug.adapter.DebugApiAdapter
import com.velvafen.mobile.delivery.pojo.DebugRunnable

class ActivityDebugApiList : ImdadaActivity() {
    /**
     * lateinit, so reading it before initRunnables throws UninitializedPropertyAccessException.
     */
    private lateinit var runnables: ArrayList<DebugRunnable>
    private lateinit var adapter: DebugApiAdapter

    private fun createRunnable(title: String, url: String, apiCode: Int): DebugRunnable {
        // Built at click time, so the intent is made when the row is tapped.
        val runnable = Runnable { startActivity(ActivityDebugChangeApi.createIntent(this, apiCode)) }
        // The URL goes through the constructor, while the title is set afterwards on the created
        // object.
        return DebugRunnable(url, runnable).apply { this.title = title }
    }

    private fun initRunnables() {
        // Each host is read once here, so a row shows the host current at onCreate. The code
        // passed on is not the row number: row 8 sends 10, row 9 sends 8 and row 10 sends 9.
        // Reordering rows must keep each code with its host.
        runnables = arrayListOf(
                createRunnable("1.旧 API 切换", DadaApi.getApiHost(), 1),
                createRunnable("2.落地配 API 切换", DadaApi.getExpHost(), 2),
                createRunnable("3.驻店 API 切换", DadaApi.getInShopHost(), 3),
                createRunnable("4.新 API 切换", DadaApi.getDeliveryApiHost(), 4),
                createRunnable("5.H5的mp域名切换", H5Host.mpUrl(), 5),
                createRunnable("6.H5的Knight域名切换", H5Host.knightHost(), 6),
                createRunnable("7.综合货源 API 切换", DadaApi.getDadaExpressApiHost(), 7),
                createRunnable("8.京东快运 API 切换", DadaApi.getTruckApiHost(), 10),
                createRunnable("9.星河速配 API 切换", DadaApi.getYoujianApiHost(), 8),
                createRunnable("10.京东秒送货运 API 切换", DadaApi.getFenviVexApiHost(), 9),
                createRunnable("11.color网关 API 切换", DadaApi.getColorApiHost(), 11)
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_debug_recyclerview

    private fun initView() {
        adapter = DebugApiAdapter(runnables).apply {
            // Inside apply, this is the new adapter, so the listener runs items from this same
            // adapter.
            setOnItemClickListener(DebugItemClickListener(this))
        }
        findViewById<RecyclerView>(R.id.rv_debug).apply {
            setHasFixedSize(true)
            addItemDecoration(DividerDecoration.Builder(this@ActivityDebugApiList, 1, 1).build())
            layoutManager = LinearLayoutManager(this@ActivityDebugApiList)
            // The qualified reference is needed because a plain adapter inside apply would name
            // the RecyclerView's own property.
            adapter = this@ActivityDebugApiList.adapter
        }
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        title = "API 环境切换"
        initRunnables()
        initView()
    }
}
