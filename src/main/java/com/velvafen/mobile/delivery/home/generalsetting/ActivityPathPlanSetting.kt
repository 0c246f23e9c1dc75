/*
 * Lets the user choose between two route-plan targets: the navigation row (true) and the order
 * detail row (false). The choice is stored per user as a boolean in the default SharedPrefs under
 * "select_route_plan_type_" plus the user id. onCreate reads the stored value, which defaults to
 * true, and renders it through setRouteType. Each row's click stores its value, sends log event
 * 1006725 and closes the screen.
 */
package com.velvafen.mobile.delivery.home.generalsetting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.util3.EventParams
import app.util3.SharedPrefs
import app.core.click.ClickGuard
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.netty.Transporter

class ActivityPathPlanSetting : ImdadaActivity() {

    private val viewCache = HashMap<Int, View>()

    override fun getLayoutId(): Int {
        return R.layout.activity_path_plan_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.router_setting)
        // setRouteType both reads back and writes the key, so on first open the default true is
        // persisted even without a tap.
        setRouteType(SharedPrefs.getDefault().getBoolean("select_route_plan_type_" + Transporter.getUserId(), true))
        (getCachedView(R.id.ll_choose_navi) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isDebounced(v)) {
                    return
                }
                setRouteType(true)
                // The log's select parameter is 1 for the navigation row (true) and 2 for the
                // order detail row (false).
                AppLogSender.setRealTimeLog("1006725", EventParams.factory.of("select", 1).params)
                finish()
            }
        })
        (getCachedView(R.id.ll_choose_order_detail) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isDebounced(v)) {
                    return
                }
                setRouteType(false)
                AppLogSender.setRealTimeLog("1006725", EventParams.factory.of("select", 2).params)
                finish()
            }
        })
    }

    /**
     * This method persists the choice and repaints both check images, so the stored value and the
     * screen can't drift apart.
     */
    private fun setRouteType(type: Boolean) {
        SharedPrefs.getDefault().putBoolean("select_route_plan_type_" + Transporter.getUserId(), type)
        if (type) {
            (getCachedView(R.id.iv_choose_navi) as ImageView).setImageResource(R.drawable.item_selected)
            (getCachedView(R.id.iv_choose_order_detail) as ImageView).setImageResource(R.drawable.icon_unselected)
        } else {
            (getCachedView(R.id.iv_choose_navi) as ImageView).setImageResource(R.drawable.icon_unselected)
            (getCachedView(R.id.iv_choose_order_detail) as ImageView).setImageResource(R.drawable.item_selected)
        }
    }

    /**
     * The first lookup of an id is cached in viewCache, and later calls skip findViewById. The id
     * must exist in the layout, since the result is returned as a non-null View.
     */
    private fun getCachedView(id: Int): View {
        return viewCache[id] ?: findViewById<View>(id).also { viewCache[id] = it }
    }

    class IntentFactory {
        /**
         * No extras are passed, because the screen reads its state from SharedPrefs.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, ActivityPathPlanSetting::class.java)
        }
    }

    companion object {
        @JvmField
        val factory = IntentFactory()
    }
}
