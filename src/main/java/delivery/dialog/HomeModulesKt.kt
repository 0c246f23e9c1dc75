/*
 * Handles home-screen module taps and complaint-notice taps, each gated by ensureLoggedIn. That
 * check sends a logged-out user to the main activity and stops the action. handleModuleClick logs
 * the tap and records the first click of a new-function module per type in default prefs. It then
 * dispatches by position and type to a URL, a reservation screen, a fragment dialog or a toast.
 * @file:JvmName keeps the Java class name HomeModulesKt.
 */
@file:JvmName("HomeModulesKt")

package delivery.dialog

import android.content.Context
import app.launch2.MainLauncher
import app.navigation.RouteNavigator
import app.util3.EventParams
import app.util3.SharedPrefs
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.home.FragmentLandDelivery
import com.velvafen.mobile.land.pojo.ActiveModule
import com.velvafen.mobile.land.pojo.BaseLandHomeModule
import com.velvafen.mobile.land.pojo.ComplaintNoticeExpInfo
import com.pelbeza.commons.view.DDToast

/**
 * 去掉前两个模块
 */
fun skipFirstTwo(source: List<ActiveModule>): List<ActiveModule> {
    // Copies the elements from index 2 onward. A list of two or fewer gives an empty list, and
    // five elements give three.
    val modules = mutableListOf<ActiveModule>()
    for (i in source.indices) {
        if (i >= 2) modules.add(source[i])
    }
    return modules
}

/**
 * 点击首页功能模块的统一入口
 */
fun handleModuleClick(context: Context, module: BaseLandHomeModule, position: Int) {
    if (!ensureLoggedIn(context)) return

    val type = module.type
    AppLogSender.setRealTimeLog(
        "30003",
        EventParams
            .factory
            .ofPair("name", module.name, "type", type)
            .params
    )
    // The flag key includes the type, so each type is tracked only once. The new-function log is
    // sent only on the first click of a module flagged isNewFunction.
    val hasClicked = SharedPrefs.defaultPrefs().getBoolean("home_firstopenFetch$type", false)
    if (module.isNewFunction && !hasClicked) {
        SharedPrefs.defaultPrefs().putBoolean("home_firstopenFetch$type", true)
        AppLogSender.sendLogNew(1106081, EventParams.factory.withActionTime().params)
    }
    when {
        // Positions 4 and 5 always open navUrl, whatever the type, because this branch is tested
        // first.
        5 == position || 4 == position -> {
            RouteNavigator.openUrl(module.navUrl)
        }
        type == 10002 -> {
            if (module.isJdWarehouseTrackStart) {
                DDToast.showToast(R.string.jd_warehouse_track_opened)
            } else {
                val owner = context
                // The warehouse dialog opens only when the context is ActivityMain showing
                // FragmentLandDelivery. Otherwise the tap does nothing.
                if (owner is ActivityMain && owner.currentFragment is FragmentLandDelivery) {
                    (owner.currentFragment as FragmentLandDelivery).showJdWarehouseDialog()
                }
            }
        }
        type == -1 -> {
            DDToast.showToast("功能即将开放，敬请期待")
        }
        else -> {
            // Only this fallback stores the type as luodi_biz_type in user prefs. Type 10001 then
            // opens reservation 1, and any other type opens navUrl.
            SharedPrefs.userPrefs().putInt("luodi_biz_type", type)
            if (type == 10001) {
                RouteNavigator.openReservation(1)
            } else {
                RouteNavigator.openUrl(module.navUrl)
            }
        }
    }
}

fun ensureLoggedIn(context: Context): Boolean {
    if (!Transporter.isLogin()) {
        MainLauncher.launchMainActivity(context)
        return false
    }
    return true
}

/**
 * 投诉提醒点击：有业务 id 时打开详情，否则打开链接
 */
fun openComplaintNotice(context: Context, expInfo: ComplaintNoticeExpInfo?) {
    if (!ensureLoggedIn(context)) return

    expInfo?.let { info ->
        when {
            // A positive bizId takes priority over link. With neither, or with a null expInfo,
            // nothing opens.
            info.bizId > 0L -> RouteNavigator.openTicketDetail(info.bizId)
            !info.link.isNullOrEmpty() -> {
                val intent = ActivityWebView.createIntent(context, info.link)
                context.startActivity(intent)
            }
        }
    }
}
