/*
 * A debug menu screen whose entries each open another debug screen, plus two switches that set
 * request encryption flags. In non-debug builds hideDebugItems hides most entries, but their click
 * listeners are still attached afterwards. Every entry handler first asks ClickGuard.isFastClick
 * and drops repeated taps before doing anything else. The switches start from
 * HttpInterceptor.encrypt and the stored "enc_always" value, and their listener objects write
 * changes back.
 */
package com.velvafen.mobile.delivery.home.debug

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import app.core.click.ClickGuard
import app.core.delivery.module.base.env.debug.EnvHelper
import app.util3.SharedPrefs as KeyValueStore
import com.pelbeza.commons.view.DDToast as ToastUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.common.network.interceptor.HeaderEncryptInterceptor
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.library.http.HttpInterceptor
import com.jd.security.jdmp.JDMP
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import kotlinx.android.synthetic.main.activity_dada_debug.*

@JDMP(id = "DADA_PROTECT_MANAGER")
@Route(path = "/dadaDebug/activity")
class ActivityDadaDebug : ImdadaActivity() {
    override fun getLayoutId() = R.layout.activity_dada_debug

    // 非 debug 包隐藏调试入口
    fun hideDebugItems() {
        // In debug builds nothing is hidden. Otherwise the nine listed entries go GONE, while the
        // map entry (gc_debug_map) and the user id stay visible.
        if (!DevUtil.isDebug()) {
            gc_debug_host.visibility = View.GONE
            gc_debug_api.visibility = View.GONE
            gc_debug_h5_api.visibility = View.GONE
            gc_debug_mp.visibility = View.GONE
            gc_debug_shortcut.visibility = View.GONE
            gc_debug_assist.visibility = View.GONE
            gc_debug_proxy.visibility = View.GONE
            gc_debug_encrypt_switch.visibility = View.GONE
            gc_debug_encrypt_degrade_switch.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = "Debug 工具"

        // Hiding only changes visibility, so the listeners set below are still attached to the
        // hidden views.
        hideDebugItems()

        // These values are read once for the label; the click handlers below read the environment
        // again at tap time.
        val isOnlineEnv = EnvHelper.isOnline()
        val isQaEnv = EnvHelper.isQa()

        // 环境切换
        gc_debug_host.textEnd =
            if (isOnlineEnv) "online"
            else if (isQaEnv) "qa"
            else "ndev"
        gc_debug_host.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            startActivity(Intent(this, ActivityDebugEnv::class.java))
        }

        // 接口列表
        gc_debug_api.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            startActivity(Intent(this, ActivityDebugApiList::class.java))
        }

        // 测试环境服务
        gc_debug_mp.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // The online and qa checks block this screen, so it opens only in the remaining
            // environment.
            if (EnvHelper.isOnline()) {
                ToastUtil.showToast("当前是线上环境，无法进行切换，请切换当前主环境")
                return@setOnClickListener
            }
            if (EnvHelper.isQa()) {
                ToastUtil.showToast("当前是QA环境，无法进行切换，请切换当前主环境")
                return@setOnClickListener
            }
            // Type 5 is one of the two values (5 or 6) that ActivityDebugChangeApi titles as its
            // MobileWeb switch.
            startActivity(
                ActivityDebugChangeApi.createIntent(
                    this,
                    5
                )
            )
        }

        // 虚拟坐标
        gc_debug_map.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // The location screen requires a logged-in user, and it receives the current PhoneInfo
            // latitude and longitude.
            if (!Transporter.isLogin()) {
                ToastUtil.showToast("请先登录")
                return@setOnClickListener
            }

            this@ActivityDadaDebug.startActivity(
                TestCustomLocationActivity.createIntent(
                    this@ActivityDadaDebug,
                    PhoneInfo.lat,
                    PhoneInfo.lng
                )
            )
        }

        // 快捷操作
        gc_debug_shortcut.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // The same screen is opened with type 1 here and with type 2 for the assist entry.
            startActivity(ActivityDebugGeneralFunction.createIntent(this, 1))
        }

        // 辅助功能
        gc_debug_assist.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            startActivity(ActivityDebugGeneralFunction.createIntent(this, 2))
        }

        // 代理设置
        gc_debug_proxy.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            startActivity(Intent(this, ActivityDebugProxy::class.java))
        }

        // H5调试阵地切换
        gc_debug_h5_api.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            startActivity(Intent(this, ActivityH5SandboxSetting::class.java))
        }

        // The checked state is set before the listener is attached, so loading the initial value
        // does not trigger a write-back.
        sc_http_encrypt.isChecked = HttpInterceptor.encrypt
        sc_http_encrypt.setOnCheckedChangeListener(HttpEncryptListener)
        // If "enc_always" was never saved, this reads false.
        sc_http_encrypt_always.isChecked =
            KeyValueStore.getInstance().getBoolean("enc_always", false)
        sc_http_encrypt_always.setOnCheckedChangeListener(EncryptAlwaysListener)

        tv_user_id.text = "${Transporter.getUserId()}"
    }

    // This singleton listener keeps no state and only assigns HttpInterceptor.encrypt; unlike
    // EncryptAlwaysListener, it writes nothing to storage.
    private object HttpEncryptListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            HttpInterceptor.encrypt = isChecked
        }
    }

    private object EncryptAlwaysListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(compoundButton: CompoundButton, selected: Boolean) {
            // The value is stored under "enc_always" so onCreate can restore the switch, and it is
            // applied immediately to HeaderEncryptInterceptor.
            KeyValueStore.getInstance().putBoolean("enc_always", selected)
            HeaderEncryptInterceptor.encryptEnabled = selected
        }
    }
}
