/*
 * Loads announcement banners and Imax promotion data for a logged-in user and reports the results
 * through EventBus events rather than return values. The public instance methods check login and
 * hand off to private companion functions. Those functions choose the request parameters and
 * subscribe a nested subscriber tied to the given BaseView. Banner results post
 * ShowBannerBarEvent. Imax results post ShowPushImaxEvent, or ImaxEvent(0) on empty data, failure
 * or error. filterBanners is a separate static helper that prunes a list in place.
 */
package app.banner

import android.text.TextUtils
import app.mvp.BaseView
import app.common.permission.ImaxTimeUtil
import app.common.permission.WorkModeUtils
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.event.ImaxEvent
import com.velvafen.mobile.delivery.event.ShowBannerBarEvent
import com.velvafen.mobile.delivery.event.ShowPushImaxEvent
import com.velvafen.mobile.delivery.pojo.BannerInfo
import com.velvafen.mobile.delivery.pojo.Imax
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import org.greenrobot.eventbus.EventBus

/**
 * 公告管理器
 * 负责加载轮播公告和 Imax 推送
 */
class BannerManager {


    fun loadBanners(tag: BaseView) {
        // When logged out nothing is requested and no event is posted.
        if (!Transporter.isLogin()) return
        fetchBanners(tag)
    }

    fun loadImax(tag: BaseView) {
        if (!Transporter.isLogin()) {
            return
        }
        fetchImax(tag)
    }


    companion object BannerLoader {

        private fun fetchBanners(tag: BaseView) {
            val workMode = WorkModeUtils.getCurrentWorkMode()
            // 请求参数中的用户类型取决于当前工作模式
            var userKind = 67
            // For example, work mode "3" sets userKind to 68, so the request argument becomes
            // "10,68"; a null or unlisted mode keeps 67 and sends "10,67".
            if (workMode != null) {
                when (workMode) {
                    "0", "9" -> {
                        userKind = 67
                    }
                    "3", "6" -> {
                        userKind = 68
                    }
                    "1" -> {
                        userKind = 69
                    }
                }
            }
            ApiContainer.getInstance()
                    .bannerService()
                    .getAdDisplay("10," + userKind)
                    .subscribe(tag, BannerSubscriber())
        }

        private fun fetchImax(tag: BaseView) {
            val user_id = Transporter.getUserId()
            // A user id of 0 skips the request entirely, so no Imax event of any kind is posted.
            if (user_id != 0) {
                ApiContainer.getInstance()
                        .imaxService()
                        .getImaxPromotion(user_id.toLong(), 2000, null)
                        .subscribe(tag, ImaxSubscriber())
            }
        }

        /**
         * 过滤出位于指定位置且显示地址不为空的公告（直接修改传入的列表）
         *
         * @param banners
         * 所有公告
         * @param position
         * 公告位置
         * @return 过滤后的公告
         */
        @JvmStatic
        fun filterBanners(banners: MutableList<BannerInfo>?, position: Int): List<BannerInfo>? {
            banners?.let {
                val iterator = it.iterator()
                // Removing through the iterator keeps the traversal valid while entries are
                // deleted from the list being walked.
                while (iterator.hasNext()) {
                    val bannerInfo = iterator.next()
                    if (bannerInfo.position != position || TextUtils.isEmpty(bannerInfo.displayUrl)) {
                        iterator.remove()
                    }
                }
            }
            // This is the same list object that was passed in, now shortened; a null input returns
            // null.
            return banners
        }

        private class BannerSubscriber : DadaApiSubscriber<List<BannerInfo>>() {

            public override fun onDadaSuccess(bannerInfos: List<BannerInfo>) {
                // Login is checked again when the response arrives, so a result that comes back
                // after logout posts nothing.
                if (!Transporter.isLogin()) return
                EventBus.getDefault().post(ShowBannerBarEvent(bannerInfos))
            }

            public override fun onDadaFailure(response: ApiResponse<*>) {

            }
        }

        private class ImaxSubscriber : DadaApiSubscriber<Imax>() {
            public override fun onDadaSuccess(imax: Imax?) {
                // An Imax with an empty screen_url is treated the same as no Imax.
                if (imax == null || TextUtils.isEmpty(imax.screen_url)) {
                    EventBus.getDefault().post(ImaxEvent(0))
                } else {
                    // The time is recorded only when a displayable Imax is about to be shown.
                    ImaxTimeUtil.saveImaxTime(System.currentTimeMillis())
                    EventBus.getDefault().post(ShowPushImaxEvent(imax, ShowPushImaxEvent.Type.NOMAL))
                }
            }

            public override fun onDadaFailure(response: ApiResponse<*>) {
                super.onDadaFailure(response)
                // Success, failure and error each post exactly one event from this subscriber.
                EventBus.getDefault().post(ImaxEvent(0))
            }

            public override fun onDadaError(throwable: Throwable) {
                super.onDadaError(throwable)
                EventBus.getDefault().post(ImaxEvent(0))
            }

        }


    }
}
