/*
 * A screen for choosing the host used by one apiType, where the type is passed as the "apiType"
 * intent extra built by createIntent. onCreate rejects type 0, asks the injected presenter to
 * select that environment, then lists the presenter's runnables and shows its current host on a
 * button. The presenter comes from onLayoutReady, and onCreate depends on it already being set. A
 * custom URL entered in the dialog is written to two preference stores, and then the process is
 * restarted through restartApp, either directly or via saveBaseHost.
 */
package com.velvafen.mobile.delivery.home.debug

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.click.ClickGuard
import app.core.delivery.module.base.env.debug.EnvHelper
import app.debug.dialog.GuideStepView as DebugApiView
import app.debug.menu.DebugHostSwitcher as DebugApiPresenter
import app.util3.DevPrefs
import app.util3.SharedPrefs
import com.pelbeza.commons.view.DDToast as ToastUtil
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.home.debug.adapter.DadaDebugAdapter
import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcome
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_debug_change_api.*

class ActivityDebugChangeApi : ImdadaActivity(), DebugApiView {

    @Inject
    lateinit var presenter: DebugApiPresenter
    // The value 0 marks a missing or invalid type, and onCreate rejects it.
    private var apiType: Int = 0

    override fun onLayoutReady() {
        activityComponent.openDebugChangeApi(this)
    }

    private lateinit var debugAdapter: DadaDebugAdapter

    companion object {
        /**
         * These constants are compared with list row positions in initViews, not with apiType.
         */
        private const val TYPE_ONLINE = 0
        private const val TYPE_BASE = 1
        private const val TYPE_QA = 2

        fun createIntent(activity: Activity, type: Int): Intent {
            val intent = Intent(activity, ActivityDebugChangeApi::class.java)
            intent.putExtra("apiType", type)
            return intent
        }

        val onlineType
            get() = TYPE_ONLINE

        val baseType
            get() = TYPE_BASE

        val qaType
            get() = TYPE_QA
    }

    // The environment is reset and the welcome screen is requested in a new, cleared task before
    // the current process is killed.
    override fun restartApp() {
        EnvHelper.resetEnv()
        // 重启进入Splash
        startActivity(Intent(this, ActivityNewWelcome::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    override fun getLayoutId() = R.layout.activity_debug_change_api

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields 0, which is rejected just below.
        apiType = getIntentExtras().getInt("apiType", 0)
        // Types 5 and 6 get the MobileWeb title; every other type gets the API title.
        title = if (apiType == 5 || apiType == 6) "MobileWeb 环境切换" else "API 环境切换"
        if (apiType == 0) {
            ToastUtil.showToast("找开发！apiType = $apiType")
            finish()
            // Returning here keeps checkApiType and initViews from running for type 0.
            return
        }
        checkApiType()
        initViews()
    }

    private fun checkApiType() {
        // finish only schedules closing, so onCreate still goes on to initViews after this.
        if (!presenter.selectEnvironment(apiType)) {
            ToastUtil.showToast("找开发！apiType = $apiType")
            finish()
        }
    }

    private fun initViews() {
        debugAdapter = DadaDebugAdapter(presenter.runnables.toMutableList())
        debugAdapter.setOnItemClickListener { _, _, position ->
            if (position == onlineType) {
                ToastUtil.showToast("不允许单独切换线上环境，请通过主环境切换")
            } else if (position == qaType){
                ToastUtil.showToast("不允许单独切换 QA 环境，请通过主环境切换")
            } else {
                debugAdapter.getItem(position)?.runnable?.run()
            }
        }

        val linearLayoutManager = LinearLayoutManager(this)

        rv_change_api.let {
            it.setHasFixedSize(true)
            it.layoutManager = linearLayoutManager
            it.adapter = debugAdapter
        }

        btn_change_api.let {
            it.text = presenter.hostUrl
            it.setOnClickListener(View.OnClickListener { v ->
                if (ClickGuard.isFastClick(v))
                    return@OnClickListener
                // 自定义地址
                showCustomUrlDialog()
            })
        }
    }

    private fun showCustomUrlDialog() {
        val edt = EditText(this@ActivityDebugChangeApi)
        var customUrl = presenter.hostUrl
        edt.setText(
            if (!customUrl.endsWith("/")
                && "dev_knight_api_host" != presenter.hostKey
                && "dev_mp_api_host" != presenter.hostKey) "$customUrl/" else customUrl)
        AlertDialog.Builder(this@ActivityDebugChangeApi).setTitle("请输入自定义地址").setView(edt).setPositiveButton("确定") { _, _ ->
            DevPrefs.apiPrefs.edit()
                .putString(
                    presenter.hostKey,
                    edt.text.toString()
                ).commit()

            SharedPrefs.getInstance().preferences
                .edit().putString(
                    presenter.customHostKey,
                    edt.text.toString()
                ).commit()

            // The base type records -1 as "base_host" before restarting, while other types restart
            // directly.
            if (apiType == TYPE_BASE) {
                saveBaseHost(-1)
            } else {
                restartApp()
            }
        }.create().show()
    }

    override fun saveBaseHost(type: Int) {
        // commit is synchronous, so "base_host" is stored before restartApp kills the process.
        SharedPrefs.getInstance().preferences.edit().putInt(
            "base_host",
            type
        ).commit()

        restartApp()
    }

}
