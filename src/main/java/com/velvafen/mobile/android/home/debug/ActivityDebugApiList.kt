/*
 * Screen that lists four API hosts, each opening the change screen for its own type number.
 * onCreate builds the runnables list first and then the adapter over it. Tapping a row runs that
 * item's Runnable, which starts ActivityDebugChangeApi with the item's type.
 */
package com.velvafen.mobile.android.home.debug

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.api.DadaApi
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.home.debug.adapter.DebugApiAdapter
import com.velvafen.mobile.android.pojo.DebugRunnable
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration

import kotlinx.android.synthetic.main.activity_debug_recyclerview.*

class ActivityDebugApiList : ImdadaActivity() {

    // Null until onCreate fills it.
    private var runnables: ArrayList<DebugRunnable>? = null
    private var adapter: DebugApiAdapter? = null

    // Reads items from the adapter it was built with and ignores the adapter passed to
    // onItemClick; a null item or a null runnable does nothing.
    private class ApiItemClickListener(private val debugAdapter: DebugApiAdapter) : BaseQuickAdapter.OnItemClickListener {

        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            (debugAdapter.getItem(position) as DebugRunnable?)?.let {
                it.runnable?.run()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_debug_recyclerview
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "API 环境切换"
        // Order matters: the list must exist before the adapter is created from it, or the adapter
        // would get null.
        onCloseClicked2()
        onCloseClicked()
    }

    private fun onCloseClicked2() {
        // Host values are read once here, and each label's number matches the type passed, 1 to 4.
        runnables = arrayListOf(
            createRunnable("1.旧 API 切换", DadaApi.getApiHost(), 1),
            createRunnable("2.落地配 API 切换", DadaApi.getExpHost(), 2),
            createRunnable("3.驻店 API 切换", DadaApi.getInShopHost(), 3),
            createRunnable("4.新 API 切换", DadaApi.getDeliveryApiHost(), 4)
        )
    }

    private fun onCloseClicked() {
        adapter = DebugApiAdapter(runnables).apply {
            // The listener is given the same adapter it is attached to, so positions map to this
            // list.
            onItemClickListener = ApiItemClickListener(this)
        }
        rv_debug.let {
            it.setHasFixedSize(true)
            it.addItemDecoration(DividerItemDecoration.Builder(appCompatActivity, 1, 1).withDefaultStyle().build())
            it.layoutManager = LinearLayoutManager(appCompatActivity)
            it.adapter = adapter
        }
    }

    // The Runnable captures type, so each row opens the change screen for its own host; title is
    // set after construction through apply.
    private fun createRunnable(title: String, host: String, type: Int) = DebugRunnable(host, Runnable {
        startActivity(ActivityDebugChangeApi.createIntent(appCompatActivity, type))
    }).apply {
        this.title = title
    }

}
