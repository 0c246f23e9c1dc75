/*
 * Maps an incoming link to an in-app screen once the user is logged in. route checks the URI's
 * encoded path against a fixed sequence of fragments using substring matching, so the first
 * fragment found anywhere in the path wins. Most matches open a web page through RouteNavigator
 * with a URL from WebUrls or ImaxTimeUtil, while two hand off to openMyTask and openDispatching.
 * Those two pick a native screen from the current work mode and the home-guide flag. A true result
 * tells the caller the link was consumed.
 */
package app.link.router

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.HomeAllTabType
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import app.navigation.RouteNavigator
import app.common.permission.ImaxTimeUtil
import app.common.permission.WorkModeUtils
import web.urls.WebUrls

/**
 * Link跳转
 */
class LinkRouter {


    companion object {

        /**
         * 跳转
         *
         * @param uri
         * @return 是否已经处理跳转，true 表示已经处理跳转逻辑，false 未处理返回
         */
        @JvmStatic
        fun route(uri: Uri): Boolean {
            // A link that arrives before login is reported as unhandled rather than queued, and
            // nothing here replays it after login.
            if (!Transporter.isLogin()) {
                // 暂不允许登录前跳转
                return false
            }

            // encodedPath keeps percent escapes, so a path written as /user%2Fcenter does not
            // match the /user/center fragment below.
            val path = uri.encodedPath
            if (TextUtils.isEmpty(path)) {
                return false
            }
            // The !! cannot throw because the empty check above has already returned on null.
            // Matching uses contains rather than equality, so /app/mytask/more/list still opens
            // openMyTask, and the branch order decides the screen when a path holds several
            // fragments.
            if(path!!.contains("/mytask/more")){
                /**
                 * 申请任务
                 */
                openMyTask()
                return true
            } else if(path.contains("/complaint/list")){
                /**
                 * 投诉列表
                 */
                RouteNavigator.openWebViewSimple(WebUrls.getComplaintListUrl())
                return true
            } else if(path.contains("/training/online")){
                /**
                 * 培训中心
                 */
                RouteNavigator.openWebViewSimple(WebUrls.getCollegeHomeUrl())
                return true
            } else if(path.contains("/training/offline")){
                /**
                 * 线下培训
                 */
                RouteNavigator.openWebViewSimple(WebUrls.getCollegeHomeUrl() + "?isOffline=1")
                return true
            } else if(path.contains("/user/center")){
                /**
                 * 个人中心
                 */
                RouteNavigator.openWebViewSimple(ImaxTimeUtil.getPersonCenterUrl())
                return true
            } else if(path.contains("/balance/detail")){
                /**
                 * 余额明细
                 */
                RouteNavigator.openWebViewSimple(WebUrls.getBalanceFlowUrl())
                return true

            } else if(path.contains("/dada/mall")){
                /**
                 * 达达商城
                 */
                RouteNavigator.openWebViewSimple(WebUrls.getMallUrl("UrlLink"))
                return true

            } else if(path.contains("/dada/equipments")){
                /**
                 * 达达设备
                 */
                RouteNavigator.openWebViewSimple(WebUrls.getEquipmentsProcessUrl());
                return true

            } else if(path.contains("/accept_order/requirement")){
                /**
                 * 申请任务条件
                 */
                RouteNavigator.openWebViewSimple(WebUrls.getPermissionUrl());
                return true

            }else if(path.contains("/wallet/coupon")){
                /**
                 * 优惠券
                 */
                RouteNavigator.openWebViewSimple(WebUrls.getWalletCouponUrl());
                return true

            }else if(path.contains("/activity/collection")){
                RouteNavigator.openWebViewSimple(WebUrls.getCollectionActivityUrl());
                return true

            }else if(path.contains("/mytask/dispatching")){
                /**
                 * 配货
                 */
                openDispatching()
                return true

            }
            else if(path.contains("/user/grade")){
                RouteNavigator.openWebViewSimple(WebUrls.getGradeUrl())
                return true

            }
            else if(path.contains("/user/service_grade")){
                RouteNavigator.openWebViewSimple(WebUrls.getServiceUrl())
                return true

            } else if(path.contains("/exp_collect_taskList")){
                // The task-list screen is opened with -1, -1 and null, unlike the mode-driven
                // calls in openDispatching and openMyTask.
                RouteNavigator.openZalnoDorListSimple(-1,-1,null)
                return true

            }
            // Any other path, including one that only resembles a fragment, falls through as
            // unhandled.
            return false
        }

        /**
         * Modes "3" and "6" open the main activity, mode "1" opens openZalnoDorListSimple with 2
         * as its first argument, and every other mode, including an unknown one, falls through to
         * the home-guide check.
         */
        fun openDispatching() {

            // 根据当前工作模式跳转
            when (WorkModeUtils.getCurrentWorkMode()) {
                "3" -> {
                    RouteNavigator.openMainActivity(null)
                    return
                }

                "6" -> {
                    RouteNavigator.openMainActivity(null)
                    return
                }

                "1" -> {
                    // CLEAR_TOP combined with SINGLE_TOP removes the activities above an existing
                    // instance of the target and reuses it instead of stacking a new copy.
                    RouteNavigator.openZalnoDorListSimple(2, Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,null)
                    return
                }
            }

            if (DrawerToggleActivity.isHomeGuideEnabled) {
                // When the home guide is enabled, the tab opens from the tracked top activity with
                // only CLEAR_TOP, so the target may be recreated rather than reused.
                RouteNavigator.openMainTab(DadaApplication.getInstance().activityLifecycleTracker.topActivity, HomeAllTabType.NORMAL_DISPATCHING,Intent.FLAG_ACTIVITY_CLEAR_TOP)
            } else {
                RouteNavigator.openMyTask(2, Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,null)
            }

        }

        /**
         * Follows the same structure as openDispatching but passes 3 instead of 2. Modes "3" and
         * "6" open the resident task page, and with the home guide enabled it opens the order
         * statistics web page instead of a native task screen.
         */
        fun openMyTask() {

            // 根据当前工作模式跳转
            when (WorkModeUtils.getCurrentWorkMode()) {
                "3" -> {
                    RouteNavigator.openResidentTaskMore()
                    return
                }

                "6" -> {
                    RouteNavigator.openResidentTaskMore()
                    return
                }

                "1" -> {
                    RouteNavigator.openZalnoDorListSimple(3, Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,null)
                    return
                }
            }

            if (DrawerToggleActivity.isHomeGuideEnabled) {
                RouteNavigator.openWebViewSimple(WebUrls.getOrderStatisticsUrl())
            } else {
                RouteNavigator.openMyTask(3, Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,null)
            }

        }
    }


}
