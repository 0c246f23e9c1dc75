/*
 * Debug screen for the color gateway. It shows the current user group and the API blacklist, fires
 * sample GET and POST requests through ApiContainer, and toggles gateway routing, encryption,
 * downgrade and the private protocol. Each switch writes to the static config objects
 * (BasicColorGatewayConfig, ColorGateWayConfig, NetworkProtocol), and most also persist to
 * SharedPrefs. The gateway-type and private-protocol switches then restart the app by opening
 * ActivityNewWelcome in a new task and killing the process, so the next process starts with the
 * new settings. The swimlane tag is stored both in prefs and in BasicColorGatewayConfig.swimlane.
 */
package com.velvafen.mobile.delivery.home.debug

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Process

import com.alibaba.fastjson.JSONObject
import com.velvafen.mobile.color.BasicColorGatewayConfig
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.common.network.color.ColorGateWayConfig
import com.velvafen.mobile.delivery.common.network.interceptor.HeaderEncryptInterceptor
import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcome
import com.velvafen.mobile.delivery.pojo.SideBarAllInfoV2
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.AvailableNearList
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast

import kotlinx.android.synthetic.main.activity_debug_color.*

import app.core.click.ClickDebounceUtils
import app.delivery.api.DeliveryApiV6Service
import app.net.api.ApiContainer
import app.network.protocol.NetworkProtocol
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.util3.EventParams
import app.util3.SharedPrefs

/**
 * desc: color 网关调试页面
 */
class ActivityDebugColor : ImdadaActivity() {
    /**
     * Log tag passed to DevUtil.d in every request's success callback.
     */
    private val tag = "ActivityDebugColor"

    /**
     * Layout that provides the synthetic view references used below.
     */
    override fun getLayoutId() = R.layout.activity_debug_color

    @SuppressLint("StringCharacterDetector")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "color 网关"

        // Read once at creation and never refreshed while the page stays open.
        tv_content.text = StringBuilder()
            .append("当前用户的分组：${HeaderEncryptInterceptor.getUserGroup()}")
            .append("\n")
            .toString()

        tv_black_list.text = StringBuilder()
            .append("内存缓存接口黑名单：${ColorGateWayConfig.blackList.joinToString()}")
            .append("\n")
            .append("本地缓存接口黑名单：${SharedPrefs.getDefault().get("key_color_gateway_black_list")}")
            .toString()

        bt_get_demo.setOnClickListener {
            // Repeated taps within the debounce window are ignored, so one tap sends one request.
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener

            ApiContainer.getInstance().create(DeliveryApiV6Service::class.java)
                .getRandomAvailableNearListV6(
                    Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng, PhoneInfo.cityCode, 0,
                    PhoneInfo.adcode, Transporter.get().limit_running_count, System.currentTimeMillis().toString(),
                    true, "0", 0
                )
                .withProgress(this@ActivityDebugColor, object : ProgressSubscriber<AvailableNearList>(this@ActivityDebugColor) {
                    // Logs only the order count. A null list or order field logs null.
                    override fun onDadaSuccess(list: AvailableNearList?) {
                        DevUtil.d(tag, list?.order?.size)
                    }
                })
        }

        bt_get_native_demo.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener

            ApiContainer.getInstance().create(DeliveryApiV6Service::class.java)
                .getRandomAvailableNearListV6Direct(
                    Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng, PhoneInfo.cityCode, 0,
                    PhoneInfo.adcode, Transporter.get().limit_running_count, System.currentTimeMillis().toString(),
                    true, "0", 0
                )
                .withProgress(this@ActivityDebugColor, object : ProgressSubscriber<AvailableNearList>(this@ActivityDebugColor) {
                    override fun onDadaSuccess(list: AvailableNearList?) {
                        DevUtil.d(tag, list?.order?.size)
                    }
                })
        }

        bt_post_demo.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener

            // The POST body is the plain map from EventParams, here holding workMode = 3.
            val map =
                EventParams.of("workMode", 3)
                    .params
            ApiContainer.getInstance().getTaskApiV2().updateWorkMode(map)
                .withProgress(this, object : ProgressSubscriber<SideBarAllInfoV2>(this) {
                    override fun onDadaSuccess(v: SideBarAllInfoV2?) {
                        DevUtil.d(tag, v?.transporterVo?.name)
                    }
                })
        }

        bt_pri_finish.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener

            // Fixed sample order id and zero coordinates, sent as the finishTask parameters.
            val h = EventParams.of("orderid", "451941402421303")
                    .put("force", 11)
                    .put("similarReceiverLat", 0.00)
                    .put("similarReceiverLng", 0.00)
            ApiContainer.getInstance().getTaskApi().finishTask(h.params)
                .withProgress(this@ActivityDebugColor, object : ProgressSubscriber<JSONObject>(this) {
                    override fun onDadaSuccess(o: JSONObject?) {
                        DevUtil.d(tag, "finishTask success: $o")
                    }
                })
        }

        sc_color_open.apply {
            // The switch is on only when gatewayType equals the COLOR value. Any other value shows
            // as off.
            this.isChecked = BasicColorGatewayConfig.gatewayType == BasicColorGatewayConfig.RequestType.COLOR.value
            // Updates memory first, then persists the type under the one-click key. It also writes
            // the local encrypt switch as 1 or 0 to match, then schedules a restart.
            this.setOnCheckedChangeListener { _, b ->
                BasicColorGatewayConfig.gatewayType =
                    if (b) BasicColorGatewayConfig.RequestType.COLOR.value
                    else BasicColorGatewayConfig.RequestType.DADA.value
                SharedPrefs.getDefault().putInt(
                    "key_one_click_switch_color",
                    BasicColorGatewayConfig.gatewayType
                )

                //加密开关写入本地开关
                SharedPrefs.getDefault()
                    .putInt("key_color_encrypt_switch_local", if (b) 1 else 0)

                //延迟重启应用
                sc_http_encrypt.postDelayed({
                    // CLEAR_TASK together with NEW_TASK makes the welcome screen the root of a
                    // fresh task. Killing the current pid then discards all static config, so the
                    // next process starts from the persisted values. The restart is posted on
                    // sc_http_encrypt's handler and runs 500 ms later.
                    val intent = Intent(this@ActivityDebugColor, ActivityNewWelcome::class.java)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    Process.killProcess(Process.myPid())
                }, 500)
            }
        }

        sc_http_encrypt.apply {
            // On only when the switch value is exactly 1.
            this.isChecked = ColorGateWayConfig.getEncryptSwitch() == 1
            // Applies immediately in memory and persists the value just set. This switch does not
            // restart the app.
            this.setOnCheckedChangeListener { _, b ->
                ColorGateWayConfig.setEncryptSwitch(if (b) 1 else 0)

                //持久化到本地
                SharedPrefs.getDefault().putInt("key_color_encrypt_switch_local", ColorGateWayConfig.getEncryptSwitch())
            }
        }

        sc_http_encrypt_always.apply {
            // Reflects isColorEnable. The 1/0 value is persisted under the downgrade key.
            this.isChecked = ColorGateWayConfig.isColorEnable()
            this.setOnCheckedChangeListener { _, b ->
                ColorGateWayConfig.setColorEnable(b)

                //持久化到本地
                SharedPrefs.getDefault().putInt("key_color_downgrade_switch_local", if (b) 1 else 0)
            }
        }

        sc_color_degrade_all.apply {
            this.isChecked = ColorGateWayConfig.isColorDowngrade()
            // Only the in-memory setter is called here. Nothing is written to SharedPrefs by this
            // switch.
            this.setOnCheckedChangeListener { _, b ->
                ColorGateWayConfig.setColorDowngrade(b)
            }
        }

        sc_private_protocol.apply {
            // The checked state is the inverse of isDebugDisabled.
            this.isChecked = !NetworkProtocol.isDebugDisabled()
            this.setOnCheckedChangeListener { _, b ->
                NetworkProtocol.setDebugDisabledAndPersist(b)
                ApiContainer.getInstance().rebuild()
                DDToast.showToast(if (b) "私有协议已开启" else "私有协议已关闭")
                sc_private_protocol.postDelayed({
                    val intent = Intent(this@ActivityDebugColor, ActivityNewWelcome::class.java)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    Process.killProcess(Process.myPid())
                }, 500)
            }
        }

        btn_clear_black_list.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener

            // The toast is shown before the clear. Both the memory list and the prefs key are then
            // emptied, and the label is rebuilt.
            DDToast.showToast("成功清空color接口黑名单")

            ColorGateWayConfig.blackList.clear()
            SharedPrefs.getDefault().remove("key_color_gateway_black_list")

            tv_black_list.text = StringBuilder()
                .append("内存缓存接口黑名单：${ColorGateWayConfig.blackList.joinToString()}")
                .append("\n")
                .append("本地缓存接口黑名单：${SharedPrefs.getDefault().get("key_color_gateway_black_list")}")
                .toString()
        }

        //染色标识
        SharedPrefs.getDefault().getString("key_color_gateway_swimlane")?.let {
            // Runs only when a swimlane string is stored. Otherwise the label keeps its layout
            // text.
            tv_colorful.text = "color网关染色：$it"
        }

        btn_color_confirm.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener

            // The input is trimmed each time it is read, both for the toast and for storage.
            DDToast.showToast("成功设置染色标识 ${edt_color_eone.text.toString().trim()}")

            SharedPrefs.getDefault()
                .putString(
                    "key_color_gateway_swimlane",
                    edt_color_eone.text.toString().trim()
                )
            // Memory and prefs both receive the same trimmed value, so the swimlane survives a
            // restart.
            BasicColorGatewayConfig.swimlane = edt_color_eone.text.toString().trim()
            tv_colorful.text = "color网关染色：${edt_color_eone.text}"

            finish()
        }

        btn_color_clear.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener

            DDToast.showToast("成功清空染色标识")

            SharedPrefs.getDefault().remove("key_color_gateway_swimlane")
            BasicColorGatewayConfig.swimlane = ""
            tv_colorful.text = "color网关染色: 未设置"
            finish()
        }
    }
}
