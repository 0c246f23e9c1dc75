/*
 * Lets the user choose a replacement host for one H5 origin host, either from saved history or by
 * typing it in a dialog. Either choice posts a ChangeH5ApiEvent on the default EventBus, carrying
 * isCustom and originHost from the starting intent, and then closes the screen. History is stored
 * in the "h5_test_history_data" prefs under the originHost key. Typed entries are appended to that
 * list and saved back. start builds the intent whose extras onCreate reads.
 */
package com.velvafen.mobile.delivery.home.debug

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.util.ToastUtils
import app.core.click.ClickDebounceUtils
import app.util3.SharedPrefs
import org.greenrobot.eventbus.EventBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ChangeH5ApiEvent
import com.velvafen.mobile.delivery.home.debug.adapter.DadaDebugH5Adapter

class ActivityDebugChangeH5Api : ImdadaActivity() {
    private var originHost: String = ""
    private var delegateHost: String = ""
    private var isCustom: Boolean = false

    /**
     * Replaced in onCreate by the stored list for the origin host. Row clicks index into it by
     * position.
     */
    private var historyList = ArrayList<String>()
    private var adapter: DadaDebugH5Adapter? = null

    companion object {
        @JvmStatic
        fun start(activity: Activity, originHost: String, delegateHost: String, isCustom: Boolean) {
            Intent(activity, ActivityDebugChangeH5Api::class.java).apply {
                putExtra("originHost", originHost)
                putExtra("delegateHost", delegateHost)
                putExtra("isCustom", isCustom)
                activity.startActivity(this)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_debug_change_h5_api

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "H5 沙箱切换"
        originHost = getIntentExtras().getString("originHost", "")
        delegateHost = getIntentExtras().getString("delegateHost", "")
        // If the extra is absent, this is false.
        isCustom = getIntentExtras().getBoolean("isCustom")
        // finish does not stop this method, so the return is what skips the view setup below.
        if (originHost.isEmpty()) {
            finish()
            ToastUtils.showToast(this, "原始域名为空")
            return
        }
        findViewById<TextView>(R.id.tv_change_api).text = originHost
        findViewById<Button>(R.id.btn_change_h5_api).text = delegateHost
        findViewById<Button>(R.id.btn_change_h5_api).setOnClickListener {
            // Repeated fast taps are dropped, so only one input dialog opens.
            if (ClickDebounceUtils.isDebounced(it)) {
                return@setOnClickListener
            }
            triggerCustomInput()
        }
        historyList = SharedPrefs.AppConfigInstance.getInstance("h5_test_history_data").getStringList(originHost)
        adapter = DadaDebugH5Adapter(historyList)
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // Posts the entry at the tapped position as the new host, then closes the screen.
                EventBus.getDefault().post(ChangeH5ApiEvent(isCustom, originHost, historyList[i]))
                finish()
            }

        })
        findViewById<RecyclerView>(R.id.rv_change_h5_api).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@ActivityDebugChangeH5Api)
            adapter = this@ActivityDebugChangeH5Api.adapter
        }
    }

    /**
     * The dialog is prefilled with delegateHost. Only the positive button acts.
     */
    private fun triggerCustomInput() {
        val editText = EditText(this)
        editText.setText(delegateHost)
        AlertDialog.Builder(this).setTitle("请输入自定义地址").setView(editText).setPositiveButton("确定") { di, i ->
            EventBus.getDefault().post(ChangeH5ApiEvent(isCustom, originHost, editText.text.toString()))
            historyList.add(editText.text.toString())
            // The whole list is rewritten under the originHost key, so each origin keeps its own
            // history.
            SharedPrefs.AppConfigInstance.getInstance("h5_test_history_data").putStringList(originHost, historyList)
            finish()
        }.create().show()
    }
}
