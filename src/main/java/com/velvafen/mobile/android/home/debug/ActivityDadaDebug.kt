/*
 * Debug menu screen, reachable through its ARouter path, that shows the current environment and
 * opens the other debug tools. The host row is labelled from DadaApi's online and QA checks, and
 * each row's click starts a separate activity. The gc_debug_mp row refuses to open while the app
 * is online or on QA.
 */
package com.velvafen.mobile.android.home.debug

import android.content.Intent
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.api.DadaApi
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.ToastUtils

import kotlinx.android.synthetic.main.activity_dada_debug.*

@Route(path = "/dadaDebug/activity")
class ActivityDadaDebug : ImdadaActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_dada_debug
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Debug 工具"

        val online = DadaApi.isOnline()
        val qa = DadaApi.isQa()
        // Online is checked first, so it wins if both checks are true; when neither is true the
        // label is "ndev".
        val env: String = when {
            online -> "online"
            qa -> "qa"
            else -> "ndev"
        }

        gc_debug_host.setTextEnd(env)

        gc_debug_host.setOnClickListener {
            startActivity(Intent(this, ActivityDebugEnv::class.java))
        }

        gc_debug_api.setOnClickListener {
            startActivity(Intent(this, ActivityDebugApiList::class.java))
        }
        gc_debug_mp.setOnClickListener {
            // The environment is checked again at click time instead of reusing the values read in
            // onCreate.
            if (DadaApi.isOnline()) {
                ToastUtils.show("当前是线上环境，无法进行切换，请切换当前主环境")
                return@setOnClickListener
            }
            if (DadaApi.isQa()) {
                ToastUtils.show("当前是QA环境，无法进行切换，请切换当前主环境")
                return@setOnClickListener
            }
            // Type 5 is used here, while the API list screen uses types 1 to 4 for its four hosts.
            val intent = ActivityDebugChangeApi.createIntent(this, 5)
            startActivity(intent)
        }
        gc_debug_map.setOnClickListener {
            // Coordinates are read from PhoneInfo when the row is clicked.
            val intent = TestCustomLocationActivity.createIntent(this, PhoneInfo.lat, PhoneInfo.lng)
            startActivity(intent)
        }
        gc_debug_shortcut.setOnClickListener {
            // Both this row and the next open the same activity and differ only in the type
            // passed.
            val intent = ActivityDebugGeneralFunction.createIntent(this, ActivityDebugGeneralFunction.defaultType())
            startActivity(intent)
        }
        gc_debug_assist.setOnClickListener {
            val intent = ActivityDebugGeneralFunction.createIntent(this, ActivityDebugGeneralFunction.defaultTypeTwo())
            startActivity(intent)
        }
    }

}
