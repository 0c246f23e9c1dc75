/*
 * Offers one-tap switching of the whole app between three fixed environments. buildItems fills
 * debugItems with one DebugRunnable per environment, and onCloseClicked2 shows them in a list and
 * runs the tapped row's Runnable. Each Runnable calls applyEnvHosts with an environment value from
 * ActivityDebugChangeApi. applyEnvHosts clears custom host overrides and writes the four host keys
 * for that environment. restartWithEnv then stores base_host, resets DadaApi and relaunches
 * ActivityMain before killing the process.
 */
package com.velvafen.mobile.android.home.debug

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.api.DadaApi
import com.velvafen.mobile.android.activity.ActivityMain
import com.velvafen.mobile.android.home.debug.adapter.DadaDebugAdapter
import com.velvafen.mobile.android.pojo.DebugRunnable
import com.pelbeza.commons.tools.AppPrefs
import app.util3.SharedPrefs
import com.pelbeza.commons.tools.ToastUtils

/**
 * 一键切换环境调试界面
 */
class ActivityDebugEnv : ImdadaActivity() {

    private val debugItems = ArrayList<DebugRunnable>()
    private lateinit var debugAdapter: DadaDebugAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_debug_recyclerview
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "一键切换当前环境"
        // buildItems must run first so the adapter is created over the filled list.
        buildItems()
        onCloseClicked2()
    }

    /**
     * List order is ndev, qa, online, so positions 0, 1 and 2 do not equal the environment values
     * (online 0, ndev 1, qa 2). Each row instead carries its own value inside its Runnable.
     */
    fun buildItems() {
        // ndev
        debugItems.add(onCloseClicked())
        // qa
        debugItems.add(onBackClicked())
        // online
        debugItems.add(onFeedbackSent())
    }

    fun onCloseClicked2() {
        debugAdapter = DadaDebugAdapter(debugItems)
        debugAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
                // Unlike ActivityDebugChangeApi, no row is blocked here, so every tap runs that
                // row's Runnable.
                val debugItem = debugAdapter.getItem(position)
                debugItem?.let {
                    val runnable = it.runnable
                    runnable?.run()
                }
            }
        })

        val recyclerView = getViewById(R.id.rv_debug) as RecyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = debugAdapter
    }

    /**
     * 项目中切换环境
     * 清理自定义地址
     */
    fun onCloseClicked(): DebugRunnable {
        // Only builds the row; the switch happens later, when a click runs this Runnable.
        return DebugRunnable("ndev 环境", Runnable {
            applyEnvHosts(ActivityDebugChangeApi.getNdevEnv())
        })
    }

    /**
     * 项目中切换环境
     * 清理自定义地址
     */
    fun onBackClicked(): DebugRunnable {
        return DebugRunnable("qa 环境", Runnable {
            applyEnvHosts(ActivityDebugChangeApi.getQaEnv())
        })
    }

    /**
     * 项目中切换环境
     * 清理自定义地址
     */
    fun onFeedbackSent(): DebugRunnable {
        return DebugRunnable("online 环境", Runnable {
            applyEnvHosts(ActivityDebugChangeApi.getOnlineEnv())
        })
    }

    private fun applyEnvHosts(which: Int) {
        // 清空自定义的 host
        SharedPrefs.getInstance().getPreferences().edit()
                .remove("custom_base_hostapi")
                .remove("custom_base_hostluodi")
                .remove("custom_base_hostinshop")
                .remove("custom_base_hostdelivery-api")
                .remove("custom_base_hostmobileweb")
                .commit()
        val edit = AppPrefs.sharedPreferences.edit()
        // dev_mp_api_host is only dropped from this pending edit, so it is removed only if a known
        // environment reaches commit.
        edit.remove("dev_mp_api_host")
        // For example, the qa row passes getQaEnv() (2), which fails the first two checks and
        // writes the qa hosts.
        if (which == ActivityDebugChangeApi.getOnlineEnv()) {
            // 更新 sp，注意字符串 hard code 在此类中
            edit.putString("dev_api_host", "https://api.courier.example/")
            edit.putString("dev_exp_host", "https://exp.courier.example/")
            edit.putString("dev_inshop_host", "https://inshop.courier.example/")
            edit.putString("dev_delivery_api_host", "https://delivery-api.courier.example/")
        } else if (which == ActivityDebugChangeApi.getNdevEnv()) {
            edit.putString("dev_api_host", "http://api.ndev.courier.example/")
            edit.putString("dev_exp_host", "http://exp.ndev.courier.example/")
            edit.putString("dev_inshop_host", "http://inshop-api.ndev.courier.example/")
            edit.putString("dev_delivery_api_host", "http://delivery-api.ndev.courier.example/")
        } else if (which == ActivityDebugChangeApi.getQaEnv()) {
            edit.putString("dev_api_host", "http://api.qa.courier.example/")
            edit.putString("dev_exp_host", "http://exp.qa.courier.example/")
            edit.putString("dev_inshop_host", "http://inshop.qa.courier.example/")
            edit.putString("dev_delivery_api_host", "http://delivery-api.qa.courier.example/")
        } else {
            // An unknown value returns before edit.commit(), so none of the host keys change and
            // no restart happens.
            ToastUtils.show("有问题找开发 Which == $which")
            return
        }
        edit.commit()
        // The hosts are committed synchronously before restartWithEnv kills the process.
        restartWithEnv(this, which)
    }

    /**
     * activity serves only as the Intent context; startActivity is called on this activity.
     */
    private fun restartWithEnv(activity: Activity, which: Int) {
        // 修改的时候存到 sp 中
        SharedPrefs.getInstance().getPreferences().edit().putInt("base_host", which).commit()
        DadaApi.reset()
        val intent = Intent(activity, ActivityMain::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        // Killing the process follows the start of ActivityMain in a cleared new task.
        Process.killProcess(Process.myPid())
    }

    private val viewCache = HashMap<Int, View>()

    override fun getViewById(id: Int): View? {
        // Uses the same caching as ActivityDebugChangeApi.getViewById. A missing view is stored as
        // null and looked up again on the next call.
        var view = this.viewCache[Integer.valueOf(id)]
        if (view == null) {
            view = findViewById(id)
            this.viewCache[Integer.valueOf(id)] = view
        }
        return view
    }
}
