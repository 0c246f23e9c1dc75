/*
 * A debug screen that wires GroupCell rows to plugin pages and shows three plugin URL strings read
 * from config and preferences. Four rows use shared listener singletons that call APKCareUtil open
 * methods directly. Three rows build router strings and pass them to handleJumpLink, which parses
 * them with APKCareUtil.parseRouterUri, picks a page type and scene, then calls openPageByUri.
 * Each click handler first asks ClickGuard.isFastClick and returns at once when it reports a
 * repeated tap. Views are fetched through the same id-keyed cache pattern as the picker demo.
 */
package com.velvafen.mobile.delivery.home.debug

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.core.click.ClickGuard
import app.config.ConfigKeys
import app.plugin.download.PluginPreferences
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.plugin.APKCareUtil
import com.velvafen.mobile.delivery.plugin.ExpSceneType
import com.velvafen.mobile.delivery.view.GroupCell
import web.urls.DadaApi

/**
 * 共同富裕测试页面
 */
class ActivityGongFuDebug : ImdadaActivity() {
    override fun getLayoutId() = R.layout.activity_gong_fu_debug

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("共同富裕测试页面")

        (getViewById(R.id.gc_start_xiaoge_plugin_test_setting) as GroupCell).setOnClickListener(PluginTestSettingClick.instance)

        (getViewById(R.id.gc_start_xiaoge_plugin_land_list) as GroupCell).setOnClickListener(PluginLandListClick.instance)

        (getViewById(R.id.gc_start_xiaoge_plugin_delivery_list) as GroupCell).setOnClickListener(PluginDeliveryListClick.instance)

        (getViewById(R.id.gc_start_xiaoge_plugin_my_provision) as GroupCell).setOnClickListener(PluginProvisionClick.instance)

        (getViewById(R.id.gc_start_xiaoge_plugin_my_persion) as GroupCell).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Drops repeated taps before any routing work starts, so one tap opens at most one
                // page.
                if (ClickGuard.isFastClick(p0)) return
                handleJumpLink("dadaHostToPlugin://xgRouterUri=/route_my_page")
            }

        })

        (getViewById(R.id.gc_start_xiaoge_plugin_deduction_list) as GroupCell).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (ClickGuard.isFastClick(p0)) return
                // Picks the link by environment: production gets one URL, and every other
                // environment gets the second.
                handleJumpLink(
                    if (DadaApi.isProductionEnv()) "dadaHostToPlugin://xgRouterUri=https://h5-tb.example/#/reward/complainList?roleType=80"
                    else "dadaHostToPlugin://xgRouterUri=http://gis-tb-u.example/#/reward/complainList?roleType=80"
                )
            }

        })

        (getViewById(R.id.gc_start_xiaoge_plugin_false_collection) as GroupCell).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (ClickGuard.isFastClick(p0)) return
                // Checked in order, production first, then pre-release, and any other environment
                // falls through to the test link.
                handleJumpLink(
                    if (DadaApi.isProductionEnv()) "dadaHostToPlugin://xgRouterUri=https://h5-ql.example/#/signAbnormal"
                    else if (DadaApi.isPreReleaseEnv()) "dadaHostToPlugin://xgRouterUri=https://h5-qlu.example/#/signAbnormal"
                    else "dadaHostToPlugin://xgRouterUri=http://h5-test-ql.example/#/signAbnormal"
                )
            }

        })

        (getViewById(R.id.tvAppConfigPluginUrl) as TextView).text = "AppConfig配置的最新插件链接：" + ConfigKeys.getXgPluginForceUpdateConfig().url
        (getViewById(R.id.tvInstalledSuccessPluginUrl)as TextView).text = "当前已安装的小哥插件链接：" + PluginPreferences.getPluginUrl()
        (getViewById(R.id.tvCheckUpdatePluginUrl)as TextView).text = "已下载等待安装的小哥插件链接：" + PluginPreferences.getTempPluginUrl()

    }

    /**
     * Returns without opening anything when parseRouterUri yields null or an empty string.
     */
    private fun handleJumpLink(jumpLink: String) {
        var url = APKCareUtil.parseRouterUri(jumpLink)
        if (url.isNullOrEmpty()) return
        var type: Int = 1
        var expSceneType: ExpSceneType? = null

        // Strings starting with "http" (which also covers https) get type 2, and all others get
        // type 1, replacing the initial 1 set above.
        type = if(url.startsWith("http")) 2 else 1
        // Only these two exact values set a scene, so "/wait_delivery_guide" maps to
        // SCENE_DRAWER_2_DELIVERY with type 1. Any other value, including http links, passes a
        // null scene.
        when(url){
            "/wait_delivery_guide" -> expSceneType = ExpSceneType.SCENE_DRAWER_2_DELIVERY
            "/TakeExpress/GoldTakeListActivity"->expSceneType = ExpSceneType.SCENE_DRAWER_2_LAND
        }
        APKCareUtil.openPageByUri(
            type, //type:2 为http链接(webview页面)，否则为1
            url,
            true,
            expSceneType,
            0
        )
    }

    /**
     * The companion holds one shared instance, and the screen registers that instance rather than
     * creating a new listener each time.
     */
    class PluginTestSettingClick:View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) return
            APKCareUtil.openIpSettingPage()
        }
        companion object {
            val instance = PluginTestSettingClick()
        }
    }

    /**
     * Opens the gold take list tagged with the tab-to-land scene, behind the same fast-click
     * check.
     */
    class PluginLandListClick:View.OnClickListener {
        companion object {
            val instance = PluginLandListClick()
        }

        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) return
            APKCareUtil.openGoldTakeList(ExpSceneType.SCENE_TAB_2_LAND)
        }

    }

    /**
     * Opens the wait-delivery guide tagged with the tab-to-delivery scene, behind the same
     * fast-click check.
     */
    class PluginDeliveryListClick:View.OnClickListener {
        companion object {
            val instance = PluginDeliveryListClick()
        }
        override fun onClick(v: View?) {
           if (ClickGuard.isFastClick(v)) return
            APKCareUtil.openWaitDeliveryGuide(ExpSceneType.SCENE_TAB_2_DELIVERY)
        }

    }

    /**
     * Opens the provision page with no scene argument, behind the same fast-click check.
     */
    class PluginProvisionClick:View.OnClickListener {
        companion object {
            val instance = PluginProvisionClick()
        }
        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) return
            APKCareUtil.openMyProvisionPage()
        }
    }


    private var viewCache : HashMap<Int, View?>? = null
    /**
     * The map is created lazily on the first call. A null view is cached but still counts as a
     * miss, so findViewById runs again for that id on the next call.
     */
    fun getViewById(id: Int) : View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view : View? = viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!!.set(id, view)
        }
        return view
    }

}
