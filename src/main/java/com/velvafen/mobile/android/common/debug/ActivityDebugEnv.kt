/*
 * Switches every service host at once between the ndev, qa and online settings. onCreate fills
 * debugItems with three entries and binds them to a RecyclerView, and a tap runs the tapped item's
 * runnable. Each runnable calls setEnvironment with one of the env constants from
 * ActivityDebugChangeApi. setEnvironment clears the per-service custom hosts, writes the four
 * dev_*_host values for that env, and then calls restartApp. restartApp stores the env as
 * "base_host", resets EnvironmentChecker, relaunches ActivityMain in a cleared task and kills the
 * process.
 */
package com.velvafen.mobile.android.common.debug

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.env.EnvironmentChecker
import com.velvafen.mobile.android.activity.ActivityMain
import com.velvafen.mobile.android.pojo.DebugRunnable
import com.pelbeza.commons.tools.AppPrefs
import com.pelbeza.commons.tools.KeyValueCache
import com.pelbeza.commons.tools.ToastUtils

class ActivityDebugEnv : ImdadaActivity() {

    private lateinit var debugAdapter: DadaDebugAdapter
    /**
     * Items are shown in insertion order, so ndev is at 0, qa at 1 and online at 2. These
     * positions differ from the env constants, which is why clicks use each item's runnable and
     * not its position.
     */
    private val debugItems = ArrayList<DebugRunnable>()

    override fun getLayoutId(): Int {
        return R.layout.activity_debug_recyclerview
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("一键切换当前环境")
        addDebugItems()
        initRecyclerView()
    }


    fun addDebugItems() {
        debugItems.add(ndevItem)
        debugItems.add(qaItem)
        debugItems.add(onlineItem)
    }

    fun initRecyclerView() {
        // -- config recyclerview
        debugAdapter = DadaDebugAdapter(debugItems)
        // Unlike ActivityDebugChangeApi, no position is blocked here, so all three items can
        // trigger a switch.
        debugAdapter.setOnItemClickListener { _, _, position ->
            val runnable = debugAdapter.getItem(position) as DebugRunnable?
            runnable?.runnable?.run()
        }

        val rvDebug = findViewById<RecyclerView>(R.id.rv_debug)
        rvDebug.setHasFixedSize(true)
        rvDebug.layoutManager = LinearLayoutManager(this)
        rvDebug.adapter = debugAdapter
    }

    /**
     * The getter builds a new DebugRunnable on each access, and addDebugItems reads it once.
     */
    val ndevItem: DebugRunnable
        get() {
            val runnable = Runnable { setEnvironment(ActivityDebugChangeApi.ndevEnv) }
            return DebugRunnable("ndev 环境", runnable)
        }

    val qaItem: DebugRunnable
        get() {
            val runnable = Runnable { setEnvironment(ActivityDebugChangeApi.qaEnv) }
            return DebugRunnable("qa 环境", runnable)
        }

    val onlineItem: DebugRunnable
        get() {
            val runnable = Runnable { setEnvironment(ActivityDebugChangeApi.onlineEnv) }
            return DebugRunnable("online 环境", runnable)
        }

    private fun setEnvironment(env: Int) {
        // Clears five "custom_base_host..." entries and commits at once, so these removals happen
        // even when env turns out to be unknown below.
        KeyValueCache.getCurrent().sharedPreferences().edit()
            .remove("custom_base_hostapi")
            .remove("custom_base_hostluodi")
            .remove("custom_base_hostinshop")
            .remove("custom_base_hostdelivery-api")
            .remove("custom_base_hostmobileweb")
            .commit()

        val editor = AppPrefs.preferences.edit()
        // This key is removed for every env and is not written again in any branch.
        editor.remove("dev_mp_api_host")
        // Each branch writes the same four keys, so switching env replaces all of the previous
        // env's values.
        if (env == ActivityDebugChangeApi.onlineEnv) {
            editor.putString("dev_api_host", "https://api.service.example/")
            editor.putString("dev_exp_host", "https://exp.service.example/")
            editor.putString("dev_inshop_host", "https://inshop.service.example/")
            editor.putString("dev_delivery_api_host", "https://delivery-api.service.example/")
        } else if (env == ActivityDebugChangeApi.ndevEnv) {
            editor.putString("dev_api_host", "http://api.ndev.service.example/")
            editor.putString("dev_exp_host", "http://exp.ndev.service.example/")
            editor.putString("dev_inshop_host", "http://inshop-api.ndev.service.example/")
            editor.putString("dev_delivery_api_host", "http://delivery-api.ndev.service.example/")
        } else if (env == ActivityDebugChangeApi.qaEnv) {
            editor.putString("dev_api_host", "http://api.qa.service.example/")
            editor.putString("dev_exp_host", "http://exp.qa.service.example/")
            editor.putString("dev_inshop_host", "http://inshop.qa.service.example/")
            editor.putString("dev_delivery_api_host", "http://delivery-api.qa.service.example/")
        } else {
            // This is only reachable with a value other than the three constants. It returns
            // before committing the AppPrefs edits and without restarting.
            ToastUtils.show("有问题找开发 Which == $env")
            return
        }
        // A synchronous commit is needed because restartApp kills the process right afterwards.
        editor.commit()
        restartApp(this, env)
    }

    private fun restartApp(activity: Activity, env: Int) {
        // Stores the env constant itself, for example 2 for qa and 0 for online.
        KeyValueCache.getCurrent().sharedPreferences().edit().putInt("base_host", env).commit()
        // Reset before ActivityMain is relaunched, matching the order used in
        // ActivityDebugChangeApi.restartApp.
        EnvironmentChecker.reset()
        val intent = Intent(activity, ActivityMain::class.java)
        // 注意本行的FLAG设置
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        Process.killProcess(Process.myPid())    //结束当前进程
    }
}
