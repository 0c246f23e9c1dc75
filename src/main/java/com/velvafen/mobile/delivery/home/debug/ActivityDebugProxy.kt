/*
 * Lets a developer set or clear a proxy host and port stored in DevPrefs. A previously saved pair
 * is shown as hints, and both buttons hand strings to saveProxyAndRestart. That method writes and
 * commits the values, relaunches ActivityNewWelcome in a new task and kills the process.
 */
package com.velvafen.mobile.delivery.home.debug

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcome
import app.core.click.ClickGuard
import app.util3.DevPrefs as SpHelper
import com.pelbeza.commons.view.DDToast as ToastUtil

class ActivityDebugProxy : ImdadaActivity() {

    public override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        title = "APP 代理设置"

        //设置代理接口添加
        val edit = SpHelper.prefs.edit()
        val host = SpHelper.prefs.getString("dev_proxy_ip_address", "")
        val port = SpHelper.prefs.getInt("dev_proxy_ip_port", 0)
        // Hints appear only when a host is stored and the port is nonzero; the cleared state
        // written below ("" and 0) fails this test.
        if (!TextUtils.isEmpty(host) && port != 0) {
            (findViewById<View>(R.id.et_proxy_ip_address) as EditText).hint = host
            (findViewById<View>(R.id.et_proxy_ip_port) as EditText).hint = port.toString()
        }
        val ivClearProxy = findViewById<TextView>(R.id.btn_do_clear_proxy)
        ivClearProxy.setOnClickListener {
            // When ClickGuard.check returns true, the handler ends without doing anything.
            if (ClickGuard.check(it)) return@setOnClickListener
            saveProxyAndRestart(edit, "", "0")
        }
        findViewById<TextView>(R.id.btn_do_proxy).setOnClickListener {
            if (ClickGuard.check(it)) return@setOnClickListener
            val newHost = (findViewById<View>(R.id.et_proxy_ip_address) as EditText).text.toString()
            val newPort = (findViewById<View>(R.id.et_proxy_ip_port) as EditText).text.toString()
            // Only emptiness is checked here; a non-numeric port is caught later by parseInt.
            if (checkProxyInput(newHost, newPort)) {
                saveProxyAndRestart(edit, newHost, newPort)
            }
        }
    }

    private fun saveProxyAndRestart(edit: SharedPreferences.Editor, newHost: String, newPort: String) {
        try {
            edit.putString("dev_proxy_ip_address", newHost)
            // parseInt throws for input such as 80a or a value beyond Int range, and the catch
            // then shows a toast and skips the commit and restart.
            edit.putInt("dev_proxy_ip_port", Integer.parseInt(newPort))
            // 重启, 增加启动activity及kill两种
            edit.commit()
            val i = Intent(this@ActivityDebugProxy, ActivityNewWelcome::class.java)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(i)
            Process.killProcess(Process.myPid()) //杀死
        } catch (e: Exception) {
            ToastUtil.show("设置代理出错！")
        }
    }

    private fun checkProxyInput(host: String, port: String): Boolean {
        if (TextUtils.isEmpty(host)) {
            ToastUtil.show("请输入代理服务IP地址")
            return false
        }
        if (TextUtils.isEmpty(port)) {
            ToastUtil.show("请输入代理服务端口号")
            return false
        }
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_debug_proxy
    }
}
