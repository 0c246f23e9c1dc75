/*
 * Lets a debug user point one API type at another environment or at a typed base URL, then
 * relaunches the app. onCreate reads the apiType extra and has DebugPresenter set up that type. It
 * then builds a list of presenter-supplied environment rows and a button showing the current URL.
 * Picking an allowed row runs that row's Runnable. Confirming a custom URL writes it to two
 * preference stores and ends in onBackClicked, which resets DadaApi, starts ActivityMain in a
 * cleared task and kills the process.
 */
package com.velvafen.mobile.android.home.debug

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.api.DadaApi
import com.velvafen.mobile.android.activity.ActivityMain
import com.velvafen.mobile.android.home.debug.view.DebugView
import com.velvafen.mobile.android.home.debug.adapter.DadaDebugAdapter
import com.velvafen.mobile.android.home.debug.presenter.DebugPresenter
import com.velvafen.mobile.android.pojo.DebugRunnable
import com.pelbeza.commons.tools.AppPrefs
import app.util3.SharedPrefs
import com.pelbeza.commons.tools.ToastUtils
import javax.inject.Inject

class ActivityDebugChangeApi : ImdadaActivity(), DebugView {
    @Inject
    lateinit var presenter: DebugPresenter
    /**
     * Set once from the launch Intent. 0 means no usable type was passed, and the values 1 and 5
     * get special handling below.
     */
    private var apiType: Int = 0
    /**
     * Assigned in onCloseClicked; the row click listener reads it back to fetch the tapped item.
     */
    private lateinit var debugAdapter: DadaDebugAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_debug_change_api
    }

    override fun initView() {
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // createIntent stores this extra. A missing extra reads as 0, which is rejected just
        // below.
        this.apiType = getIntentExtras().getInt("apiType", 0)
        title = if (this.apiType == 5) "MobileWeb 环境切换" else "API 环境切换";
        if (apiType == 0) {
            ToastUtils.show("找开发！apiType = $apiType")
            finish()
            return
        }

        // The presenter is given the apiType before onCloseClicked asks it for debug items, the
        // current URL and the preference keys.
        onCloseClicked2()
        onCloseClicked()
    }

    fun onCloseClicked2() {
        if (!presenter.initApiType(this.apiType)) {
            ToastUtils.show("找开发！apiType = $apiType")
            finish()
        }
    }

    fun onCloseClicked() {
        var items: MutableList<DebugRunnable> = presenter.getDebugItems()
        debugAdapter = DadaDebugAdapter(items)
        debugAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
                // Rows are matched by adapter position against the environment constants. Row 0
                // (getOnlineEnv) and row 2 (getQaEnv) therefore only show a toast, while row 1 or
                // any later row runs its Runnable. Which entries are blocked depends on the order
                // of presenter.getDebugItems().
                if (position == ActivityDebugChangeApi.getOnlineEnv()) {
                    ToastUtils.show("不允许单独切换线上环境，请通过主环境切换")
                    return
                }
                if (position == ActivityDebugChangeApi.getQaEnv()){
                    ToastUtils.show("不允许单独切换 QA 环境，请通过主环境切换")
                    return
                }
                val debugItem = debugAdapter.getItem(position)
                debugItem?.let {
                    val runnable = it.runnable
                    runnable?.run()
                }
            }
        })
        val recyclerView = getViewById(R.id.rv_change_api) as RecyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = debugAdapter


        val customUrl = getViewById(R.id.btn_change_api) as Button
        // The button label shows the current URL, and tapping it opens the editor with that URL.
        customUrl.text = presenter.getCurrentUrl()
        customUrl.setOnClickListener {
            showCustomUrlDialog()
        }
    }

    private fun showCustomUrlDialog() {
        val editText = EditText(this)
        var currentUrl = presenter.getCurrentUrl()
        // A trailing slash is added before prefilling, so "host" becomes "host/", while "host/" is
        // left unchanged.
        if (!currentUrl.endsWith("/")) {
            currentUrl += "/"
        }
        editText.setText(currentUrl)
        AlertDialog.Builder(this)
                .setTitle("请输入自定义地址").setView(editText)
                .setPositiveButton("确定") {
                    _, _ ->
                    var editor = AppPrefs.sharedPreferences.edit()
                    var url = editText.text.toString()
                    // commit() writes synchronously, so this value and the custom host below are
                    // stored before onBackClicked kills the process.
                    editor.putString(presenter.getDevHostKey(), url)
                    editor.commit()
                    // 修改的时候存到 sp 中
                    var sharedPreferences = SharedPrefs.getInstance().getPreferences().edit()
                    sharedPreferences.putString(presenter.getCustomHostKey(), url).commit()

                    // For apiType 1, base_host is also set to -1 through setBaseHost, which then
                    // restarts. Other types restart without touching base_host.
                    if (apiType == 1) {
                        setBaseHost(-1)
                    } else {
                        onBackClicked()
                    }
                }.create()
                .show()
    }

    override fun onBackClicked() {
        DadaApi.reset()
        val intent = Intent(this, ActivityMain::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        // Runs after DadaApi.reset and after ActivityMain is started with NEW_TASK and CLEAR_TASK,
        // so the current process ends once the relaunch has been requested.
        Process.killProcess(Process.myPid())
    }

    override fun setBaseHost(which: Int) {
        // commit() is synchronous, so base_host is stored before onBackClicked kills the process.
        SharedPrefs.getInstance().getPreferences().edit().putInt("base_host", which).commit()
        onBackClicked()
    }

    private val viewCache = HashMap<Int, View>()

    override fun getViewById(id: Int): View? {
        // Looks a view up once and caches it by id. A null result is stored too, but it reads back
        // as null, so that id is searched again on the next call.
        var view = this.viewCache[Integer.valueOf(id)]
        if (view == null) {
            view = findViewById(id)
            this.viewCache[Integer.valueOf(id)] = view
        }
        return view
    }

    companion object {
        private val ENV_ONLINE = 0
        private var ENV_NDEV = 1
        private var ENV_QA = 2

        /**
         * Callers must pass a nonzero apiType, since 0 makes onCreate show a toast and finish.
         */
        fun createIntent(activity: Activity, apiType: Int): Intent {
            var intent = Intent(activity, ActivityDebugChangeApi::class.java)
            intent.putExtra("apiType", apiType)
            return intent
        }

        fun getOnlineEnv(): Int {
            return ENV_ONLINE
        }

        fun getNdevEnv(): Int {
            return ENV_NDEV
        }

        fun getQaEnv(): Int {
            return ENV_QA
        }

    }
}
