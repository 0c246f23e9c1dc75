/*
 * Shows a debug screen for changing the host of a single API type, given by the "apiType" extra
 * that createIntent sets. onCreate rejects type 0 or any type the injected presenter does not
 * accept. It then lists the presenter-built items and shows a button labelled with the current
 * host. Tapping a list item runs that item's runnable, except at positions 0 and 2, which only
 * show a toast. The button opens a dialog that saves a custom host to two preference stores, then
 * restarts the app, either directly or through switchHost.
 */
package com.velvafen.mobile.android.common.debug

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.EditText
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.env.EnvironmentChecker
import com.velvafen.mobile.android.activity.ActivityMain
import com.velvafen.mobile.android.pojo.DebugRunnable
import com.pelbeza.commons.tools.AppPrefs
import com.pelbeza.commons.tools.KeyValueCache
import com.pelbeza.commons.tools.ToastUtils
import javax.inject.Inject

class ActivityDebugChangeApi : ImdadaActivity(), EnvSwitchCallback {

    @Inject
    lateinit var presenter: DebugEnvPresenter

    /**
     * Stays 0 when the extra is missing, and onCreate treats 0 as invalid.
     */
    private var apiType: Int = 0
    private lateinit var debugAdapter: DadaDebugAdapter

    companion object {
        /**
         * These values are compared with list positions in initViews and are stored as "base_host"
         * by ActivityDebugEnv.
         */
        private val ENV_ONLINE: Int = 0
        private val ENV_NDEV: Int = 1
        private val ENV_QA: Int = 2

        val onlineEnv: Int
            get() = ENV_ONLINE

        val ndevEnv: Int
            get() = ENV_NDEV

        val qaEnv: Int
            get() = ENV_QA

        fun createIntent(activity: Activity, apiType: Int): Intent {
            val intent = Intent(activity, ActivityDebugChangeApi::class.java)
            intent.putExtra("apiType", apiType)
            return intent
        }
    }

    override fun inject() {
        appComponent().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_debug_change_api
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to 0 when the extra is absent, which sends onCreate down the toast-and-finish
        // branch.
        apiType = intentExtras().getInt("apiType", 0)

        this.setTitle(if (this.apiType == 5) "MobileWeb 环境切换" else "API 环境切换")

        if (apiType == 0) {
            ToastUtils.show("找开发！apiType = $apiType")
            finish()
        } else {
            validateApiType()
            initViews()
        }
    }

    fun validateApiType() {
        // The presenter has to accept the type before buildDebugItems can produce items for it.
        if (!presenter.initApiType(this.apiType)) {
            ToastUtils.show("找开发！apiType = $apiType")
            finish()
        }
    }

    fun initViews() {
        val debugRunnables = presenter.buildDebugItems()
        debugAdapter = DadaDebugAdapter(debugRunnables)
        // The click position is compared with the env constants, so tapping index 0 or 2 only
        // shows a toast and never runs that item.
        debugAdapter.setOnItemClickListener { _, _, i ->
            if (i == ENV_ONLINE) {
                ToastUtils.show("不允许单独切换线上环境，请通过主环境切换")
            } else if (i == ENV_QA) {
                ToastUtils.show("不允许单独切换 QA 环境，请通过主环境切换")
            } else {
                // The nullable cast and safe calls make an item without a runnable do nothing.
                val runnable = debugAdapter.getItem(i) as DebugRunnable?
                runnable?.runnable?.run()
            }
        }

        val rvChangeApi = findViewById<RecyclerView>(R.id.rv_change_api)
        rvChangeApi.setHasFixedSize(true)
        rvChangeApi.layoutManager = LinearLayoutManager(this)
        rvChangeApi.adapter = debugAdapter

        val btnChangeApi = findViewById<Button>(R.id.btn_change_api)
        btnChangeApi.text = presenter.currentHost()
        btnChangeApi.setOnClickListener { showCustomHostDialog() }
    }


    private fun showCustomHostDialog() {
        val etAddress = EditText(this)
        val s = presenter.currentHost()
        // Adds a trailing slash when it is missing, so "host" becomes "host/" and "host/" stays
        // unchanged.
        val hostApi = if (s.endsWith("/")) s else "$s/"
        etAddress.setText(hostApi)
        AlertDialog.Builder(this)
            .setTitle("请输入自定义地址").setView(etAddress)
            .setPositiveButton("确定") { _, _ ->
                AppPrefs.preferences.edit()
                    .putString(presenter.devHostKey(), etAddress.text.toString())
                    .commit()
                KeyValueCache.getCurrent().sharedPreferences().edit()
                    .putString(presenter.customHostKey(), etAddress.text.toString())
                    .commit()
                // Type 1 also records -1 under "base_host" through switchHost, while other types
                // restart and leave "base_host" as it was.
                if (apiType == 1) {
                    switchHost(-1)
                } else {
                    restartApp()
                }
            }.create().show()
    }

    override fun restartApp() {
        // Runs before the relaunch, so the new ActivityMain sees the checker in its reset state.
        EnvironmentChecker.reset()
        val intent = Intent(this, ActivityMain::class.java)
        // 注意本行的FLAG设置
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        this.startActivity(intent)
        Process.killProcess(Process.myPid())    //结束当前进程
    }

    override fun switchHost(host: Int) {
        // Committed synchronously before restartApp, because restartApp ends the process.
        KeyValueCache.getCurrent().sharedPreferences().edit().putInt("base_host", host).commit()
        restartApp()
    }
}
