/*
 * Shows a list of debug actions for one of two screen types and implements the DebugView methods
 * that open pages, send a sample urge-order message, start an APK update, switch the event server
 * and clear WebView data. newIntent puts the type in the "type" extra, onCreate checks it, and
 * then the presenter supplies the title and the DebugRunnable list. Each row runs its runnable
 * when tapped. The runnables list is filled before the adapter is built from it, and both mock and
 * server switching save their flags before the app restarts and kills the process.
 */
package com.velvafen.mobile.android.common.debug

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebStorage
import android.webkit.WebView
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.utils.ApkUpdater
import com.velvafen.mobile.android.common.utils.MessageSender
import com.velvafen.mobile.android.activity.ActivityWebView
import com.velvafen.mobile.android.activity.ActivityMain
import com.velvafen.mobile.android.home.welcome.ActivityNewWelcome
import com.velvafen.mobile.android.pojo.DebugRunnable
import com.velvafen.mobile.delivery.pojo.UrgeOrderPushMessage
import com.velvafen.mobile.android.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.ConfigCenter
import com.pelbeza.commons.tools.FileUtil
import com.pelbeza.commons.tools.KeyValueCache
import com.pelbeza.commons.tools.ToastUtils
import javax.inject.Inject

/**
 * 常用调试功能
 */
class ActivityDebugGeneralFunction : ImdadaActivity(), DebugView {
    /**
     * Stays 0 until onCreate reads the extra; only TYPE_FIRST or TYPE_SECOND lets the screen build
     * its list.
     */
    private var type: Int = 0
    /**
     * Assigned only in initRecyclerView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var debugAdapter: DadaDebugAdapter
    @Inject
    lateinit var presenter: DebugPresenter

    /**
     * The adapter is given this same list, so it must be filled first; loadDebugRunnables appends,
     * so a second call would show every item twice.
     */
    private val runnables = arrayListOf<DebugRunnable>()

    companion object {
        val TYPE_FIRST = 1
        val TYPE_SECOND = 2
        // Callers must pass TYPE_FIRST or TYPE_SECOND; any other value makes onCreate show a toast
        // and close the screen.
        fun newIntent(activity: Activity, type: Int): Intent {
            return Intent(activity, ActivityDebugGeneralFunction::class.java).also {
                it.putExtra("type", type)
            }
        }
    }

    override fun injectPresenter() {
        getAppComponent().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_debug_recyclerview
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The type must be read before any presenter call, because the title and the runnable list
        // both depend on it. For example, a missing extra gives 0, which goes to the else branch.
        type = getIntentExtras().getInt("type", 0)
        if (type == TYPE_FIRST || type == TYPE_SECOND) {
            title = presenter.getTitle(type)
            loadDebugRunnables()
            initRecyclerView()
        } else {
            ToastUtils.show("功能异常，请找开发人员")
            finish()
        }

    }

    fun loadDebugRunnables() {
        runnables.addAll(presenter.getDebugRunnables(type))
        // finish() does not return from onCreate, so initRecyclerView still runs afterwards, here
        // with an empty list.
        if (runnables.isEmpty()) {
            ToastUtils.show("功能异常，请找开发人员")
            finish()
        }
    }

    private fun initRecyclerView() {
        debugAdapter = DadaDebugAdapter(runnables)
        debugAdapter.setOnItemClickListener { adapter, view, position ->
            (debugAdapter.getItem(position) as DebugRunnable?)?.let {
                it.runnable?.run()
            }
        }
        val view = findViewById<RecyclerView>(R.id.rv_debug)
        view.setHasFixedSize(true)
        view.layoutManager = LinearLayoutManager(this)
        view.adapter = debugAdapter
    }

    override fun openWelcome() {
        startActivity(Intent(getActivity(), ActivityNewWelcome::class.java))
    }

    override fun openAssetPage() {
        // 测试本地assets机制
        val intent = ActivityWebView.createIntent(getActivity(), "file:///android_asset/activity.html")
        startActivity(intent)
    }

    override fun openIdCertRoute() {
        ARouter.getInstance()
                .build(ConfigCenter.getString("idCard", "/IdCert/activity"))
                .navigation(getActivity(), 1000)
    }

    override fun openCoCoSample() {
        startActivity(Intent(getActivity(), ActivityCoCoSample::class.java))
    }

    override fun restartWithMock(canMock: Boolean) {
        val editor = KeyValueCache.getInstance().getPreferences().edit()
        // commit() writes synchronously, and the process is killed a few lines later, so a write
        // that was only queued could be lost.
        editor.putBoolean("can_mock", canMock).commit()
        val intent = Intent(getActivity(), ActivityMain::class.java)
        // CLEAR_TASK with NEW_TASK drops the existing back stack, so ActivityMain starts as the
        // only activity before the old process is killed.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        Process.killProcess(Process.myPid())
    }

    override fun sendUrgeOrderMessage() {
        // Builds a sample message from fixed values and hands it to MessageSender, the same path a
        // real push of this type would take.
        val pushRemindOrderProcess = UrgeOrderPushMessage()
        pushRemindOrderProcess.title = "催单提醒"
        pushRemindOrderProcess.address = "示例路1号"
        pushRemindOrderProcess.msgId = 1123444
        pushRemindOrderProcess.orderId = 20485738L
        pushRemindOrderProcess.url = "dada://urging_order_message/?order_id=20485738"
        MessageSender().send(pushRemindOrderProcess)
    }

    override fun showApkUpdate() {

        val apkUpdateInfo = ApkUpdater.createUpdateInfo("http://downloads.example/pkg-new.signed2.apk",
                getActivity(), "测试发单", true)

        ApkUpdater.getInstance().update(apkUpdateInfo)
    }

    override fun showItems(sequences: Array<CharSequence>) {
        // With a null listener, tapping an entry only dismisses the dialog.
        AlertDialog.Builder(getActivity()).setItems(sequences, null).create().show()
    }

    override fun openSchemeTest() {
        // 测试本地assets机制
        val intent = ActivityWebView.createIntent(getActivity(), "file:///android_asset/schame-test.html")
        startActivity(intent)
    }

    override fun createAlertDialogBuilder(): AlertDialog.Builder {
        return AlertDialog.Builder(getActivity())
    }

    override fun showEnvDialog() {
        MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 1, "openEvent")
                .setTitle("可视化埋点开关")
                .setMessage("选择可视化埋点服务器")
                .setOtherTitles("测试服务器202", "测试服务器203", "线上服务器")
                .setCancelButtons(arrayOf("关闭"))
                .setOnDialogItemClickListener(object : DialogItemClickListener(getActivity()) {
                    override fun onDialogItemClick(o: Any, which: Int) {
                        val editor = KeyValueCache.getInstance().getPreferences().edit()
                        // which 0 to 2 match the three server titles and store that server's
                        // address. Any other index leaves the stored address unchanged.
                        when (which) {
                            0 -> {
                                //202服务器
                                editor.putString("ecent_manager_url","ws://192.168.1.202:9003").commit()
                            }
                            1 -> {
                                //203服务器
                                editor.putString("ecent_manager_url","ws://192.168.1.203:9003").commit()
                            }
                            2 -> {
                                //线上服务器
                                editor.putString("ecent_manager_url","ws://smart-manager.example/wc").commit()
                            }
                            else->{}
                        }
                        // Only index 3 turns event binding off. For example, which = 1 stores the
                        // second server and writes true, while which = 3 keeps the old address and
                        // writes false; both cases then restart the app.
                        editor.putBoolean("can_bind_event", which != 3).commit()
                        val intent = Intent(this@ActivityDebugGeneralFunction, ActivityMain::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                        Process.killProcess(Process.myPid())
                    }
                }).create().setCancelable(true).show()
    }

    override fun clearWebViewCache() {
        // The check is strictly greater than, so API 21 itself takes the else branch with the
        // older removeAllCookie(). removeAllCookies(null) runs without a completion callback.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(getActivity())
            CookieManager.getInstance().removeAllCookies(null)
        } else {
            CookieSyncManager.createInstance(getActivity())
            CookieManager.getInstance().removeAllCookie()
        }

        // A temporary WebView is created only to run the clear calls and is destroyed right after.
        // clearCache(true) also removes disk files.
        val webView = WebView(getActivity())
        webView.clearHistory()
        webView.clearCache(true)
        webView.clearFormData()
        webView.destroy()

        WebStorage.getInstance().deleteAllData()
        FileUtil.deleteFile(cacheDir)
        // getDir("webview", 0) resolves to the app's "app_webview" directory, which is removed
        // together with cacheDir.
        FileUtil.deleteFile(getDir("webview", 0))

        //删除webkit的网络缓存
        deleteDatabase("webview.db")
        deleteDatabase("webviewCache.db")
        ToastUtils.show("已清空webview缓存")
    }
}
