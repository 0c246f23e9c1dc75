/*
 * Collects device permission states into a SparseBooleanArray keyed by the PERMISSION_INDEX
 * constants and hands it to a PermissionCallback. check builds the local states first. It then
 * fills the whitelist slot either from a remote request or from the result cached in SharedPrefs,
 * depending on how long ago a successful request was stored. WhiteListResponseHandler writes the
 * result and the time back to that cache, so a later check within the interval skips the network.
 * When the version is ignored, or the request errors or fails, the callback gets the array with no
 * whitelist entry.
 */
package app.common.permission

import android.Manifest
import android.content.Context
import android.util.SparseBooleanArray
import app.event.gateway.LocationPermissionUtils
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber
import lib.permission.PermissionManager
import app.mvp.BaseView
import app.util3.DeviceUtils
import app.util3.EventParams
import app.util3.GpsUtil
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.WifiScanConfigBean
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.qw.soul.permission.bean.Special
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil

class PermissionChecker {

    interface PermissionCallback {
        fun onPermissionResult(permissions: SparseBooleanArray)
    }

    /**
     * Handles the response for one check call; success, error and failure each invoke the
     * callback, so the caller gets a result on every path.
     */
    class WhiteListResponseHandler(
        private val permissions: SparseBooleanArray,
        private val callback: PermissionCallback?
    ) : DadaApiSubscriber<JSONObject>() {
        
        override fun onDadaSuccess(success: JSONObject) {
            // Only an isOpen of 1 counts as whitelisted; a missing field reads as 0 through
            // getIntValue and gives false.
            val isOpenWhiteList = success.getIntValue("isOpen") == 1
            permissions.put(PERMISSION_INDEX_WHITE_LIST, isOpenWhiteList)
            
            invokeCallback(permissions, callback)

            val localStore = SharedPrefs
            // The time and result are stored only on success, after the callback has run; errors
            // and failures leave the old cache, so the next check requests again.
            localStore.get().putLong(KEY_LAST_CHECK_TIME, System.currentTimeMillis())
            localStore.get().putBoolean(KEY_LAST_CHECK_RESULT, isOpenWhiteList)
        }

        override fun onDadaError(throwable: Throwable) {
            invokeCallback(permissions, callback)
        }

        override fun onDadaFailure(response: ApiResponse<*>) {
            invokeCallback(permissions, callback)
        }
    }

    companion object {
        const val PERMISSION_INDEX_WIFI = 0
        const val PERMISSION_INDEX_GPS = 1
        const val PERMISSION_INDEX_LOCATION = 2
        const val PERMISSION_INDEX_NOTIFICATION = 3
        const val PERMISSION_INDEX_WHITE_LIST = 4

        private const val KEY_LAST_CHECK_TIME = "last_check_permission_time"
        private const val KEY_LAST_CHECK_RESULT = "last_check_result"

        @JvmStatic
        fun check(context: Context, view: BaseView, callback: PermissionCallback) {
            val permissions = buildPermissionArray(context)
            // An ignored version skips both the cache and the request, leaving the whitelist slot
            // absent.
            if (isVersionIgnored()) {
                invokeCallback(permissions, callback)
                DevUtil.d("qw", "用户已忽略")
                return
            }

            val localStore = SharedPrefs
            val lastCheckTime = localStore.get().getLong(KEY_LAST_CHECK_TIME, 0)
            // The interval is in seconds, with a default of seven days; a stored time of 0 makes
            // the elapsed time exceed it, so the first check always requests.
            val interval = RemoteConfig.getInt("checkWhiteListTimeSeconds", 604800)
            // The whitelist is only queried again once the cached result is older than the interval
            val shouldCheckRemote = (System.currentTimeMillis() - lastCheckTime) / 1000 > interval

            if (shouldCheckRemote) {
                DevUtil.d("qw", "真正请求白名单权限")
                requestWhiteList(permissions, view, callback)
            } else {
                // Defaults to true when no result was stored.
                val lastResult = localStore.get().getBoolean(KEY_LAST_CHECK_RESULT, true)
                DevUtil.d("qw", "读取白名单缓存 $lastResult")
                permissions.put(PERMISSION_INDEX_WHITE_LIST, lastResult)
                invokeCallback(permissions, callback)
            }
        }

        private fun requestWhiteList(permissions: SparseBooleanArray, view: BaseView, callback: PermissionCallback?) {
            ApiContainer.getInstance().getRestClient()
                .checkWhitelistPermission(EventParams.ofSingle("transporterId", Transporter.getUserId()).getParams())
                .setProgress(false)
                .subscribe(view, WhiteListResponseHandler(permissions, callback))
        }

        /**
         * Fills only the local slots and never the whitelist index; the WiFi slot is set only for
         * showMode 2 or 3, otherwise it stays absent.
         */
        fun buildPermissionArray(context: Context): SparseBooleanArray {
            val manager = PermissionManager.getInstance()
            val permissions = SparseBooleanArray()
            
            val scanConfig = JsonUtil2.parseObject(RemoteConfig.getString("a_dada_wifi_scan", ""), WifiScanConfigBean::class.java)

            if (scanConfig?.showMode != null) {
                if (scanConfig.showMode == 2) {
                    permissions.put(PERMISSION_INDEX_WIFI, DeviceUtils.isWifiEnabled(context))
                } else if (scanConfig.showMode == 3) {
                    permissions.put(PERMISSION_INDEX_WIFI, DeviceUtils.isWifiEnabled(context))
                }
            }

            permissions.put(PERMISSION_INDEX_GPS, GpsUtil.isGpsNotBlocked())

            val locationPermission = manager.check(Manifest.permission.ACCESS_FINE_LOCATION)
            // Location counts as granted only when fine location and background location are both
            // held.
            val hasLocation = locationPermission.isGranted() && LocationPermissionUtils.hasBackgroundLocationPermission()
            permissions.put(PERMISSION_INDEX_LOCATION, hasLocation)

            val hasNotification = manager.checkSpecialPermission(Special.NOTIFICATION)
            permissions.put(PERMISSION_INDEX_NOTIFICATION, hasNotification)

            return permissions
        }

        @JvmStatic
        fun isVersionIgnored(): Boolean {
            val localStore = SharedPrefs
            val ignoredVersion = localStore.get().getInt("last_ignored_version_code", 0)
            // Matches when the running version code equals the stored ignored one; the default 0
            // matches only a version code of 0.
            return PhoneInfo.versionCode.toInt() == ignoredVersion
        }

        @JvmStatic
        fun isPermissionAllowed(permissions: SparseBooleanArray, permissionIndex: Int): Boolean {
            // An absent index returns true, so slots never filled count as allowed; for example,
            // an array without key 4 gives true for PERMISSION_INDEX_WHITE_LIST.
            return if (permissions.indexOfKey(permissionIndex) < 0) true else permissions.get(permissionIndex)
        }

        private fun invokeCallback(permissions: SparseBooleanArray, callback: PermissionCallback?) {
            // Only the handler can pass null here, and then the result is dropped.
            callback?.onPermissionResult(permissions)
        }
    }
}
