/*
 * Lists three environment switches (ndev, qa, online) in a RecyclerView, and tapping one runs its
 * DebugRunnable, which calls switchEnvironment with the matching ActivityDebugChangeApi type.
 * switchEnvironment removes the custom_base_host* entries from KeyValueStore, writes a full set of
 * dev_*_host URLs into SpHelper.prefs and sets is_online. restartApp then stores the type under
 * base_host, calls EnvHelper.resetEnv and relaunches the app in a fresh task and process.
 */
package com.velvafen.mobile.delivery.home.debug

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Process
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.home.debug.adapter.DadaDebugAdapter
import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcome
import com.velvafen.mobile.delivery.pojo.DebugRunnable
import app.core.delivery.module.base.env.debug.EnvHelper
import app.util3.SharedPrefs as KeyValueStore
import app.util3.DevPrefs as SpHelper
import com.pelbeza.commons.view.DDToast as ToastUtil

class ActivityDebugEnv : ImdadaActivity() {

    /**
     * Backing list handed to DadaDebugAdapter; its order is the order the entries appear on
     * screen.
     */
    private val debugRunnables = ArrayList<DebugRunnable>()
    private lateinit var debugAdapter: DadaDebugAdapter

    /**
     * Each recognised branch writes the same seven dev_*_host keys, so switching replaces every
     * host of the previous environment; dev_mp_api_host is removed in all cases and never set
     * here.
     */
    private fun switchEnvironment(which: Int) {
        val editor = KeyValueStore.getInstance().preferences.edit()
        // These removals are committed on their own editor straight away, separately from the
        // SpHelper edits below.
        editor.remove("custom_base_hostapi")
            .remove("custom_base_hostluodi")
            .remove("custom_base_hostinshop")
            .remove("custom_base_hostdelivery-api")
            .remove("custom_base_hostmobileweb")
            .remove("custom_base_hostyoujian-api")
            .commit()

        val config = SpHelper.prefs.edit()
        config.remove("dev_mp_api_host")

        // is_online is 1 only for the online type; ndev and qa both store 0.
        if (which == ActivityDebugChangeApi.onlineType) {
            config.putString("dev_api_host", "https://api.courier.example/")
            config.putString("dev_exp_host", "https://exp.courier.example/")
            config.putString("dev_inshop_host", "https://inshop.courier.example/")
            config.putString("dev_delivery_api_host", "https://delivery-api.courier.example/")
            config.putString("dev_youjian_host", "https://youjian-api.courier.example")
            config.putString("dev_fenvivex_host", "https://van-api.courier.example")
            config.putString("dev_truck_host", "https://exp-truck-api.courier.example")
            KeyValueStore.getInstance().putInt("is_online", 1)
        } else if (which == ActivityDebugChangeApi.baseType) {
            config.putString("dev_api_host", "http://api.ndev.courier.example/")
            config.putString("dev_exp_host", "http://exp.ndev.courier.example/")
            config.putString("dev_inshop_host", "http://inshop-api.ndev.courier.example/")
            config.putString("dev_delivery_api_host", "http://delivery-api.ndev.courier.example/")
            config.putString("dev_youjian_host", "https://youjian-api.ndev.courier.example")
            config.putString("dev_fenvivex_host", "http://van-api.ndev.courier.example")
            config.putString("dev_truck_host", "http://exp-truck-api.ndev.courier.example")

            KeyValueStore.getInstance().putInt("is_online", 0)
        } else if (which == ActivityDebugChangeApi.qaType) {
            config.putString("dev_api_host", "http://api.qa.courier.example/")
            config.putString("dev_exp_host", "http://exp.qa.courier.example/")
            config.putString("dev_inshop_host", "http://inshop.qa.courier.example/")
            config.putString("dev_delivery_api_host", "http://delivery-api.qa.courier.example/")
            config.putString("dev_youjian_host", "https://youjian-api.qa.courier.example")
            config.putString("dev_fenvivex_host", "https://van-api.qa.courier.example")
            config.putString("dev_truck_host", "https://exp-truck-api.qa.courier.example")
            KeyValueStore.getInstance().putInt("is_online", 0)
        } else {
            // For an unknown type this shows the value and returns before config.commit, so the
            // SpHelper edits are dropped and no restart happens.
            ToastUtil.show("有问题找开发 Which == $which")
            return
        }
        // commit writes synchronously, so the hosts are on disk before restartApp kills the
        // process; a pending apply could still be unwritten at that point.
        config.commit()
        restartApp(this@ActivityDebugEnv, which)

    }

    fun createNdevRunnable(): DebugRunnable {
        // Passes baseType, so the entry labelled ndev maps to the base environment type.
        val ndevRunnable = Runnable { switchEnvironment(ActivityDebugChangeApi.baseType) }
        return DebugRunnable("ndev 环境", ndevRunnable)
    }

    fun createOnlineRunnable(): DebugRunnable {
        val onlineRunnable = Runnable { switchEnvironment(ActivityDebugChangeApi.onlineType) }
        return DebugRunnable("online 环境", onlineRunnable)
    }


    fun createQaRunnable(): DebugRunnable {
        val qaRunnable = Runnable { switchEnvironment(ActivityDebugChangeApi.qaType) }
        return DebugRunnable("qa 环境", qaRunnable)
    }

    /**
     * Menu order is ndev, qa, online.
     */
    private fun addEnvRunnables() {
        debugRunnables.add(createNdevRunnable())
        debugRunnables.add(createQaRunnable())
        debugRunnables.add(createOnlineRunnable())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_debug_recyclerview
    }

    private fun initRecyclerView() {
        debugAdapter = DadaDebugAdapter(debugRunnables)
        //点击事件
        debugAdapter!!.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val itemData = debugAdapter.getItem(position)
            itemData?.runnable?.run()
        })

        //recyclerView 组装
        val recyclerView = findViewById<RecyclerView>(R.id.rv_debug)
        recyclerView.setHasFixedSize(true) //设置固定大小
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = debugAdapter
    }

    //杀死app重启
    private fun restartApp(activity: Activity, which: Int) {
        // base_host records the chosen type and is committed synchronously, because the process is
        // killed a few lines later.
        KeyValueStore.getInstance().preferences.edit().putInt("base_host", which).commit()
        EnvHelper.resetEnv()
        val i = Intent(activity, ActivityNewWelcome::class.java)
        // NEW_TASK together with CLEAR_TASK starts the welcome screen as the root of a fresh task,
        // dropping this debug screen and everything beneath it.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(i)
        // Ends the current process so nothing held in memory from the old environment carries
        // over.
        Process.killProcess(Process.myPid()) //杀死
    }

    public override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        title = "一键切换当前环境"

        //添加数据
        addEnvRunnables()
        //初始化RecyclerView
        initRecyclerView()
    }
}
