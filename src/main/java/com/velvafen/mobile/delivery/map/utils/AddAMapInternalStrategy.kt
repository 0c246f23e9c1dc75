/*
 * Wraps another LocationRecordHandler and, when the flag computed at construction allows it, takes
 * over map-jump requests. It logs each request, then does one of three things: it opens in-app
 * navigation by posting PerformInternalNaviEvent, relaunches the third-party map saved in shared
 * preferences, or shows a bottom chooser dialog. The chooser's click handlers write the
 * preferences that navigate() reads, so a choice made once suppresses the dialog later. Those
 * preferences are read lazily and cached per instance, so writes made by this instance's dialog
 * take effect only in a new instance. When the flag is off, every request goes to the delegate.
 */
package com.velvafen.mobile.delivery.map.utils

import android.view.LayoutInflater
import android.view.View
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.PerformInternalNaviEvent
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast
import app.core.click.ClickGuard
import app.ui.binding.ChooseMapDialogBinding
import app.map.geo.LocationRecordHandler
import app.map.geo.MapJumpParams
import app.map.geo.MapNavigator
import app.common.permission.WorkModeUtils
import app.plugin2.PluginStatus
import app.util3.EventParams
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import org.greenrobot.eventbus.EventBus as EventDispatcher

class AddAMapInternalStrategy(private val delegate: LocationRecordHandler?) : LocationRecordHandler {

    /**
     * Evaluated once at construction. All three conditions must hold: the plugin is not enabled,
     * the navi mode equals 1, and the remote switch equals 1. The switch defaults to 0, so it is
     * off when the key is absent.
     */
    private val isAMapInternalNaviEnabled: Boolean = !PluginStatus.isEnabled()
            && MapNaviManager.getNaviMode() == 1
            && RemoteConfig.getInt("a_add_a_map_internal_navigation_to_select_dialog", 0) == 1

    /**
     * Defaults to true, so the chooser keeps appearing until an option in it is picked. Like the
     * next two values, it is read on first access and never re-read by this instance.
     */
    private val shouldShowDialog: Boolean by lazy {
        SharedPrefs.getDefault().getBoolean("should_show_select_navigation_map_dialog", true)
    }

    private val isAMapInternalSelected: Boolean by lazy {
        SharedPrefs.getDefault().getBoolean("is_select_amap_internal_as_navigation_map", false)
    }

    /**
     * Written only by the chooser's third-party options. A value matching none of the three
     * branches makes navigateWithSelectedPackage return false.
     */
    private val selectedNavigationPackage: String? by lazy {
        SharedPrefs.getDefault().getString("select_navigation_package", "")
    }


    override fun handle(params: MapJumpParams) {
        if (isAMapInternalNaviEnabled) {
            // Sent before navigating. The list from getAvailableMapTypes gets 4 inserted at index
            // 0, the same value the in-app option passes to onMapLaunched.
            AppLogSender.setRealTimeLog("1006261", EventParams.factory.create()
                .put("from", 1)
                .put("orderId", params.orderId)
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("installedMaps", MapNavigator.getAvailableMapTypes().apply { add(0, 4) })
                .put("listVersion", 1)
                .params)
            navigate(params)
        } else {
            // With the flag off this class adds nothing, and a null delegate means the request is
            // dropped.
            delegate?.handle(params)
        }
    }

    /**
     * The dialog flag is checked before any saved choice, and the in-app flag before the saved
     * package.
     */
    private fun navigate(params: MapJumpParams) {
        if (shouldShowDialog) {
            showChooserDialog(params)
        } else if (isAMapInternalSelected) {
            EventDispatcher.getDefault().post(PerformInternalNaviEvent())
        } else {
            // 根据历史选择，启动三方地图
            if (!navigateWithSelectedPackage(params)) {
                // A false result means the saved package matched no installed app, so the user is
                // asked again.
                showChooserDialog(params)
            }
        }
    }


    /**
     * 根据历史选择的packageName，启动三方地图
     * @return true: 跳转成功
     */
    private fun navigateWithSelectedPackage(params: MapJumpParams): Boolean {
        // Set to true as soon as the saved app is found installed, before launching. A launch that
        // throws therefore still returns true: the catch shows an error toast and calls
        // MapNaviManager.reset() instead of opening the chooser.
        var isJumpSuccess = false
        when(selectedNavigationPackage) {
            "com.autonavi.minimap" -> {
                if (MapNavigator.isGaodeInstalled()) {
                    isJumpSuccess = true
                    try {
                        if (params.canGoProgram) {
                            MapNavigator.launchGaodeMapGuarded(params.context, params.lat, params.lng, params.addr, params.routeType)
                        } else {
                            MapNavigator.launchGaodeMap(params.context, params.lat, params.lng, params.addr, params.routeType)
                        }

                        // Each saved-choice branch passes its number twice (0, 1 or 2), while the
                        // chooser passes the same number with -1.
                        params.clickNaviListener?.onMapLaunched(0, 0)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        DDToast.showToast(params.context.getString(R.string.wrong_gaode_map_toast))
                        MapNaviManager.reset()
                    }
                }
            }
            "com.baidu.BaiduMap" -> {
                if (MapNavigator.isBaiduInstalled()) {
                    isJumpSuccess = true
                    try {
                        MapNavigator.launchBaiduMap(params.context, params.lat, params.lng, params.addr, params.routeType)
                        params.clickNaviListener?.onMapLaunched(1, 1)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        DDToast.showToast(params.context.getString(R.string.wrong_baidu_map_toast))
                        MapNaviManager.reset()
                    }
                }
            }
            "com.tencent.map" -> {
                if (MapNavigator.isTencentInstalled()) {
                    isJumpSuccess = true
                    try {
                        MapNavigator.launchTencentMap(params.context, params.lat, params.lng, params.addr, params.routeType)
                        params.clickNaviListener?.onMapLaunched(2, 2)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        DDToast.showToast(params.context.getString(R.string.wrong_tencent_map_toast))
                        MapNaviManager.reset()
                    }
                }
            }
        }
        // Reached when the saved package is unknown or its app is not installed. Clearing it stops
        // later instances from retrying that package.
        if (!isJumpSuccess) {
            SharedPrefs.getDefault().putString("select_navigation_package", "")
        }

        return isJumpSuccess
    }


    private fun showChooserDialog(params: MapJumpParams) {
        // A new binding and dialog are built on every call, and the click lambdas capture params,
        // so each dialog navigates to the coordinates it was built for.
        val binding = ChooseMapDialogBinding.inflate(LayoutInflater.from(params.context))

        val dialogView = MultiDialogView.Builder(params.context).setStyle(MultiDialogView.Style.CustomBottom)
            .setCustomView(binding.root)
            .create()

        // The returned object is the one the click handlers dismiss and the one show() is called
        // on at the end.
        val dialog = dialogView.setTouchOutsideCancel(true)

        // Each third-party option is shown only if its app is installed when the dialog is built.
        // It is checked again at click time, since the app may be removed while the dialog stays
        // open.
        if (MapNavigator.isGaodeInstalled()) {
            binding.amapOption.visibility = View.VISIBLE
            binding.amapOption.setOnClickListener { v ->
                if (ClickGuard.isFastClick(v)) {
                    return@setOnClickListener
                }
                if (MapNavigator.isGaodeInstalled()) {
                    if (params.canGoProgram) {
                        MapNavigator.launchGaodeMapGuarded(v.context, params.lat, params.lng, params.addr, params.routeType)
                    } else {
                        MapNavigator.launchGaodeMap(v.context, params.lat, params.lng, params.addr, params.routeType)
                    }
                    // These three writes make the next instance skip the dialog and relaunch this
                    // package directly. The third write clears any earlier in-app choice, so
                    // navigate() does not take that branch.
                    SharedPrefs.getDefault().putString("select_navigation_package", "com.autonavi.minimap")
                    SharedPrefs.getDefault().putBoolean("should_show_select_navigation_map_dialog", false)
                    SharedPrefs.getDefault().putBoolean("is_select_amap_internal_as_navigation_map", false)
                    params.clickNaviListener?.onMapLaunched(0, -1)
                } else {
                    DDToast.showMessage("请先安装高德地图")
                }
                // Dismissed whether or not the app was launched.
                dialog.dismiss()
            }
        } else binding.amapOption.visibility = View.GONE

        if (MapNavigator.isBaiduInstalled()) {
            binding.baiduOption.visibility = View.VISIBLE
            binding.baiduOption.setOnClickListener { v ->
                if (ClickGuard.isFastClick(v)) {
                    return@setOnClickListener
                }
                if (MapNavigator.isBaiduInstalled()) {
                    MapNavigator.launchBaiduMap(v.context, params.lat, params.lng, params.addr, params.routeType)
                    SharedPrefs.getDefault().putString("select_navigation_package", "com.baidu.BaiduMap")
                    SharedPrefs.getDefault().putBoolean("should_show_select_navigation_map_dialog", false)
                    SharedPrefs.getDefault().putBoolean("is_select_amap_internal_as_navigation_map", false)
                    params.clickNaviListener?.onMapLaunched(1, -1)
                } else {
                    DDToast.showMessage("请先安装百度地图")
                }
                dialog.dismiss()
            }
        } else binding.baiduOption.visibility = View.GONE


        if (MapNavigator.isTencentInstalled()) {
            binding.tencentOption.visibility = View.VISIBLE
            binding.tencentOption.setOnClickListener { v ->
                if (ClickGuard.isFastClick(v)) {
                    return@setOnClickListener
                }
                if (MapNavigator.isTencentInstalled()) {
                    MapNavigator.launchTencentMap(v.context, params.lat, params.lng, params.addr, params.routeType)
                    SharedPrefs.getDefault().putString("select_navigation_package", "com.tencent.map")
                    SharedPrefs.getDefault().putBoolean("should_show_select_navigation_map_dialog", false)
                    SharedPrefs.getDefault().putBoolean("is_select_amap_internal_as_navigation_map", false)
                    params.clickNaviListener?.onMapLaunched(2, -1)
                } else {
                    DDToast.showMessage("请先安装腾讯地图")
                }
                dialog.dismiss()
            }
        } else binding.tencentOption.visibility = View.GONE

        // Always visible, whatever apps are installed.
        binding.amapLayout.visibility = View.VISIBLE

        binding.amapLayout.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }

            // Suppresses the dialog and sets the in-app flag, so the next instance posts
            // PerformInternalNaviEvent directly. The saved package is not touched; navigate()
            // checks this flag before it.
            SharedPrefs.getDefault().putBoolean("should_show_select_navigation_map_dialog", false)
            SharedPrefs.getDefault().putBoolean("is_select_amap_internal_as_navigation_map", true)
            params.clickNaviListener?.onMapLaunched(4, -1)
            EventDispatcher.getDefault().post(PerformInternalNaviEvent())

            dialog.dismiss()
        }

        // Cancel and close only dismiss. No preference is written, so the next request reaches the
        // chooser again.
        binding.cancelButton.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            dialog.dismiss()
        }

        binding.closeButton.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            dialog.dismiss()
        }

        dialog.show()
        // Logged only after show(), building the installed-map list the same way as the request
        // log in handle().
        AppLogSender.setRealTimeLog("1006262", EventParams.factory.create()
            .put("workMode", WorkModeUtils.getCurrentWorkMode())
            .put("from", 1)
            .put("orderId", params.orderId)
            .put("installedMaps", MapNavigator.getAvailableMapTypes().apply { add(0, 4) })
            .put("listVersion", 1)
            .params)
    }
}
