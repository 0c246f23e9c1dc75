/*
 * Shows a debug page whose list of entries comes from presenter for the section type passed in the
 * intent. Tapping an entry runs that entry's runnable. The other overrides are the actions those
 * entries call back into through the debug menu view interface. onCreate checks the type, then
 * sets the title, fills debugItems and builds the RecyclerView, so presenter must be set before
 * onCreate reaches it. Several actions change shared state (the companion flags, shared
 * preferences, remote config, navigation test settings), and some of them then finish the page or
 * restart the process.
 */
package com.velvafen.mobile.delivery.home.debug

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebStorage
import android.webkit.WebView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.home.debug.adapter.DadaDebugAdapter
import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcome
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReportList
import com.velvafen.mobile.delivery.pojo.DebugRunnable
import com.velvafen.mobile.delivery.pojo.StartWorkResult
import com.velvafen.mobile.delivery.pojo.UrgeOrderPushMessage
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast

import app.common.permission.OnceLocator
import app.common.permission.UrgeOrderNotification
import app.common.permission.WebCacheHelper
import app.html.cache.WebViewPreloadIndexPageManager as WebViewPreloadManager
import app.navigation.RouteNavigator
import app.debug.dialog.GuideDialogView as IDebugMenuView
import app.debug.menu.DebugMenu
import app.dialog.callback2.BaseDialogHelper
import app.navi.helper.NaviHelper
import app.order.accept.AcceptOrderTracer
import app.plugin2.PluginStatus
import app.util3.EventParams
import app.util3.FileUtil
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import device.info.DebugConfig

import java.text.SimpleDateFormat
import java.util.Date

class ActivityDebugGeneralFunction : ImdadaActivity(), IDebugMenuView {

    /**
     * These are process-wide switches plus the intent factory. JvmField exposes the three flags as
     * plain static fields. In this class they are changed only by showLogOutputDialog.
     */
    companion object Launcher {

        @JvmField
        var logOutputEnabled = false

        @JvmField
        var headerLogEnabled = false

        @JvmField
        var fingerprintLogEnabled = false

        /**
         * type should be 1 or 2. onCreate finishes the page for any other value, including a
         * missing extra, which reads as 0.
         */
        fun createIntent(context: Activity, type: Int): Intent {
            val intent = Intent(context, ActivityDebugGeneralFunction::class.java)
            intent.putExtra("type", type)
            return intent
        }
    }

    /**
     * Maps view id to its view. It is created lazily by getViewCached.
     */
    private var viewCache: HashMap<Int, View>? = null

    lateinit var presenter: DebugMenu

    /**
     * Section selected by the intent extra. It drives both the title and the item list.
     */
    var pageType = 0

    /**
     * The adapter is built in initView on this same list. Items are appended by loadDebugItems,
     * which onCreate runs first.
     */
    val debugItems = arrayListOf<DebugRunnable>()

    lateinit var debugAdapter: DadaDebugAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_debug_recyclerview
    }

    override fun onLayoutReady() {
        activityComponent.openDebugGeneralFunction(this)
    }

    override fun getHostActivity(): Activity {
        return this
    }

    /**
     * The four buttons map which to a phase/status pair: 0 gives phase 1 status 0, 1 gives phase 1
     * status -1, 2 gives phase 2 status 0, and 3 gives phase 2 status -1. The message is the
     * button label. Every click sends the map as JSON under channel "30000". Any other index sends
     * only the time and kibana entries.
     */
    override fun showLogTestDialog() {
        MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 1, "test")
                .setDestructiveButtons("获取签名成功", "获取签名失败", "上传图片成功", "上传图片失败")
                .setOnDialogItemClickListener(object : BaseDialogHelper() {
                    @SuppressLint("SimpleDateFormat")
                    override fun onDialogItemClick(v: Any, which: Int) {
                        // The pattern keeps milliseconds and the numeric zone offset, so each test
                        // entry carries an exact local timestamp.
                        val s = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z")
                                .format(Date())
                        val map = EventParams.factory.of("log_time", s)
                                .put("kibana", 1).params
                        when (which) {
                            0 -> {
                                map.put("phase", 1)
                                map.put("status", 0)
                                map.put("message","获取签名成功")
                            }
                            1 -> {
                                map.put("phase", 1)
                                map.put("status", -1)
                                map.put("message","获取签名失败")
                            }
                            2 -> {
                                map.put("phase", 2)
                                map.put("status", 0)
                                map.put("message","上传图片成功")
                            }
                            3 -> {
                                map.put("phase", 2)
                                map.put("status", -1)
                                map.put("message","上传图片失败")
                            }
                        }
                        AppLogSender.setRealTimeLog("30000", JsonUtil2.toJson(map))
                    }
                }).create().show()
    }

    override fun clearWebViewPreloadCache() {
        WebViewPreloadManager.clearCache()
        DDToast.show("已清空WebView预加载html缓存")
    }

    /**
     * Opens the same asset page either way. Only the URL scheme depends on PluginStatus: an
     * http-style asset host when enabled, a file asset URL otherwise.
     */
    override fun openLocalHtml() {
        if (PluginStatus.isEnabled()) {
            RouteNavigator.openWebViewFetchB("http://android.asset/activity.html")
        } else {
            RouteNavigator.openWebViewFetchB("file:///android_asset/activity.html")
        }
    }

    /**
     * Builds a fixed sample message and shows it through the normal notification path.
     */
    override fun showUrgeOrderNotification() {
        val msg = UrgeOrderPushMessage()
        msg.address = "浦东南路1036号"
        msg.orderId = 20485738L
        msg.title = "催单提醒"
        msg.url = "dada://urging_order_message/?order_id=20485738"
        msg.msgId = 1123444

        UrgeOrderNotification().show(msg)
    }

    override fun openGalneLioDebug() {
        startActivity(Intent(this, ActivityDebugGalneLio::class.java))
    }

    /**
     * Each of the three outcomes shows its own toast. Nothing happens until start() is called.
     */
    override fun locateOnce() {
        OnceLocator(5000, object : OnceLocator.LocationCallback() {
            override fun onSuccess() {
                DDToast.show("定位成功")
            }

            override fun onFail() {
                DDToast.show("定位失败")
            }

            override fun onTimeout() {
                DDToast.show("定位超时")
            }
        }).start()
    }

    /**
     * Clears in this order: cookies, a throwaway WebView's history, cache and form data, then
     * WebStorage, the whole app cache dir, the webview data dir and two database files.
     */
    override fun clearWebViewCache() {

        // The check is strictly greater than, so API 21 itself takes the older synchronous
        // removeAllCookie branch. Newer levels remove cookies asynchronously with no callback.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(getActivity())
            CookieManager.getInstance().removeAllCookies(null);
        } else {
            CookieSyncManager.createInstance(getActivity())
            CookieManager.getInstance().removeAllCookie()
        }

        // clearHistory, clearCache and clearFormData are instance methods, so a temporary WebView
        // is created just to call them and then destroyed.
        val webView = WebView(getActivity())
        webView.clearHistory()
        webView.clearCache(true)
        webView.clearFormData()
        webView.destroy()

        WebStorage.getInstance().deleteAllData()
        // This removes everything under cacheDir, not only WebView files.
        FileUtil.deleteRecursively(cacheDir)
        FileUtil.deleteRecursively(getDir("webview", Context.MODE_PRIVATE))
        deleteDatabase("webview.db")
        deleteDatabase("webviewCache.db")
        DDToast.show("已清空webview缓存")
    }

    override fun openJsNativeDebug() {
        val intent = ActivityWebView.createIntent(getActivity(), "https://js-native.ndev.example/#/knight/index")
        startActivity(intent)
    }


    /**
     * The new state is the opposite of NaviHelper.isDebugNavi. The page finishes after either
     * branch.
     */
    override fun toggleNaviEmulator() {
        if (NaviHelper.isDebugNavi) {
            NaviHelper.setEmulatorEnabled(false)
            DDToast.show("端内导航模拟已关闭")
        } else {
            NaviHelper.setEmulatorEnabled(true)
            DDToast.show("端内导航模拟已开启")
        }
        finish()
    }

    override fun openRealNameAuth() {
        RouteNavigator.openFaceAuth()
    }

    /**
     * Buttons 0 to 2 store a server URL. Index 3, the extra "other" button, turns binding off. Any
     * click then restarts the app at the welcome screen in a cleared task and kills the current
     * process.
     */
    override fun showEventBindingDialog() {
        MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 1, "openEvent")
            .setTitle("可视化埋点开关")
            .setMessage("选择可视化埋点服务器")
            .setDestructiveButtons("测试服务器202", "测试服务器203", "线上服务器")
            .setOtherButtons("关闭")
            .setOnDialogItemClickListener(object : BaseDialogHelper(getActivity()){
                override fun onDialogItemClick(v: Any, which: Int) {
                    val editor = SharedPrefs.getInstance().getSharedPreferences().edit()
                    when (which) {
                        0 -> {
                            editor.putString("ecent_manager_url", "ws://192.168.1.202:9003").commit()
                        }
                        1 -> {
                            editor.putString("ecent_manager_url", "ws://192.168.1.203:9003").commit()
                        }
                        2 -> {
                            editor.putString("ecent_manager_url", "ws://smart-manager.corp.example/wc").commit()
                        }
                    }
                    // can_bind_event is false only for index 3. The URL key keeps whatever was
                    // stored last when 3 is chosen. The string and the boolean are committed
                    // separately.
                    editor.putBoolean("can_bind_event",if(which==3) false else true).commit()
                    val intent = Intent()
                    intent.setClass(this@ActivityDebugGeneralFunction,ActivityNewWelcome::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    // Killing the process after starting the cleared task means the welcome screen
                    // comes up in a fresh process that reads the new preferences.
                    Process.killProcess(Process.myPid())
                }
            }).create().setTouchOutsideCancel(true).show()
    }

    /**
     * -999 is used as a "not found" default. If the key yields it, nothing is written. Otherwise a
     * stored 1 is replaced by "0", and any other value, for example 0 or 2, becomes "1".
     */
    override fun toggleNaviGray() {
        val key = "a_add_a_map_internal_navigation_to_select_dialog"
        val value = RemoteConfig.getInt(key, -999);
        if (value == -999) {
            DDToast.show("未获取到配置，无法直接修改")
            return
        }
        val isGray = value == 1
        RemoteConfig.putString(key, if (isGray) "0" else "1")
        DDToast.show(if (isGray) "已关闭灰度" else "已开启灰度")
        finish()
    }

    /**
     * Option 1 opens a sample training page. Option 2 downloads resources using this activity as
     * context.
     */
    override fun showWebResourceCacheDialog() {

        MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 1, "test")
            .setDestructiveButtons("清除缓存", "加载", "下载资源")
            .setOnDialogItemClickListener(object : BaseDialogHelper() {
                @SuppressLint("SimpleDateFormat")
                override fun onDialogItemClick(v: Any, which: Int) {
                    when (which) {
                        0 -> {
                            WebCacheHelper.clearWebResCache()
                            // Option 0 clears the web resource cache and then also runs the full
                            // WebView wipe in clearWebViewCache.
                            clearWebViewCache()
                        }
                        1 -> RouteNavigator.openWebViewSimple("https://mp.example/training/home/1/5715674/#/online/unit?id=1&type=1")
                        2 -> {
                            WebCacheHelper.prepareResources(this@ActivityDebugGeneralFunction)
                        }
                    }
                }
            }).create().show()
    }

    /**
     * Returns a plain platform AlertDialog builder bound to this activity.
     */
    override fun createDialogBuilder(): AlertDialog.Builder {
        return AlertDialog.Builder(getActivity())
    }

    /**
     * The click handler looks the item up by position. A null item or a null runnable does
     * nothing. The cast requires rv_debug to exist in the layout, because a null view fails the
     * cast.
     */
    fun initView() {
        debugAdapter = DadaDebugAdapter(debugItems)
        debugAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener{
            _, _, position ->
                debugAdapter.getItem(position)?.run { this.runnable?.run() }
        }
        (getViewCached(R.id.rv_debug) as RecyclerView).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@ActivityDebugGeneralFunction)
            adapter = this@ActivityDebugGeneralFunction.debugAdapter
        }
    }

    /**
     * Request code 10001 is the one onActivityResult checks. is_need_finished is passed so the
     * scanner can close itself after a read.
     */
    override fun startGeneralScan() {
        val extras = Bundle()
        extras.putInt("barcodeIntention", 15)
        extras.putBoolean("is_need_finished", true)
        val it = ActivityBarcodeScanner.createIntent(this@ActivityDebugGeneralFunction)
        it.putExtras(extras)
        startActivityForResult(it, 10001)
    }

    override fun openWelcomePage() {
        startActivity(Intent(getActivity(), ActivityNewWelcome::class.java))
    }

    /**
     * Only a successful 10001 result is handled here. Cancelled scans and every other request go
     * to super. Missing data or a missing extra becomes "" and shows nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 10001 && Activity.RESULT_OK == resultCode) {
            val result = data?.getStringExtra("from_scannerresult") ?: ""
            DevUtil.d("ActivityDebugGeneralFunction", "扫码返回：$result")
            if (!TextUtils.isEmpty(result)) {
                DDToast.show(result)
                if (result.startsWith("dadaDebugH5Url=")) {
                    //条码工具的参数格式为：dadaDebugH5Url=https://h5.example?a=1&b=2
                    val h5Url = result.substring(15)
                    RouteNavigator.openWebViewFetchB(h5Url)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The type is validated before presenter is touched. If loadDebugItems finishes the page
     * because the list is empty, finish does not stop this method, so initView still runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        pageType = extras2.getInt("type", 0)
        if (pageType != 1 && pageType != 2) {
            DDToast.show("功能异常，请找开发人员")
            finish()
            return
        }
        title = presenter.getSectionTitle(pageType)
        loadDebugItems()
        initView()
    }

    override fun openSystemVoiceSetting() {
        startActivity(Intent(this, ActivityDebugSystemVoice::class.java))
    }

    /**
     * Builds a start-work result from inline JSON holding a single FACE nav item, so the prepare
     * page shows only the face check.
     */
    override fun openStartWorkFaceCheck() {
        RouteNavigator.openStartWorkPrepare(JsonUtil2.parseObject("{\"navItems\": [{\"code\": \"FACE\",\"title\": \"人脸校验\"}]}", StartWorkResult::class.java))
    }

    /**
     * Type 2 is passed to NaviHelper as the test navigation type, then the page closes.
     */
    override fun useBaiduNavi() {
        //设置为百度端内导航
        NaviHelper.setTestNaviType(2)
        DDToast.show("已开启百度端内导航")
        finish()
    }

    override fun openExceptionReportList() {
        startActivity(Intent(getActivity(), ActivityExceptionReportList::class.java))
    }

    /**
     * Type 1 is passed to NaviHelper as the test navigation type, then the page closes.
     */
    override fun useAmapNavi() {
        //设置为高德端内导航
        NaviHelper.setTestNaviType(1)
        DDToast.show("已开启高德端内导航")
        finish()
    }

    /**
     * Labels are computed from the flags when the dialog opens, so each label names the toggle a
     * click will perform. Only the fingerprint flag is also pushed to DebugConfig. The other two
     * just flip the companion fields.
     */
    override fun showLogOutputDialog() {
        val items = arrayOf(
            if (logOutputEnabled) "关闭埋点日志输出" else "打开埋点日志输出",
            if (headerLogEnabled) "关闭Header输出" else "打开header输出",
            if (fingerprintLogEnabled) "关闭设备指纹日志" else "打开设备指纹日志"
        )
        MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 1, "test")
            .setDestructiveButtons(*items)
            .setOnDialogItemClickListener(object : BaseDialogHelper() {
                @SuppressLint("SimpleDateFormat")
                override fun onDialogItemClick(v: Any, which: Int) {
                    when (which) {
                        0 -> logOutputEnabled = !logOutputEnabled
                        1 -> headerLogEnabled = !headerLogEnabled
                        2 -> {
                            fingerprintLogEnabled = !fingerprintLogEnabled
                            DebugConfig.setLogEnabled(fingerprintLogEnabled)
                        }
                    }
                }
            }).create().show()
    }

    override fun showToast() {
        // Sends one accept-order trace with fixed sample arguments. No toast is shown here.
        AcceptOrderTracer.traceAcceptOrder(1, 0L, 123L)
    }

    /**
     * Uses the same plugin-dependent choice between asset URLs as openLocalHtml, but opens it in
     * ActivityWebView.
     */
    override fun openSchemeTestPage() {
        if (PluginStatus.isEnabled()) {
            startActivity(ActivityWebView.createIntent(getActivity(), "http://android.asset/schame-test.html"))
        } else {
            startActivity(ActivityWebView.createIntent(getActivity(), "file:///android_asset/schame-test.html"))
        }
    }

    /**
     * Does nothing on this page.
     */
    override fun showLoading() {
    }

    /**
     * On a miss, the findViewById result is cached even when it is null. Because a cached null
     * reads back as a miss, a missing view is searched again on every call.
     */
    fun getViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    /**
     * addAll appends, so a second call would duplicate entries. An empty result shows a toast and
     * finishes, but the caller keeps running.
     */
    fun loadDebugItems() {
        debugItems.addAll(presenter.getDebugItems(pageType))
        if (debugItems.isEmpty()) {
            DDToast.show("功能异常，请找开发人员")
            finish()
        }
    }
}
