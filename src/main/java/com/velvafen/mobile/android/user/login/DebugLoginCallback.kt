/*
 * Completes a debug login: on success it stores the transporter from the response's "transporter"
 * child, sets the user id parsed from the typed id, registers push and opens the main screen from
 * the listener's host activity.
 */
package com.velvafen.mobile.android.user.login

import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber
import com.velvafen.mobile.android.activity.ActivityMain
import com.velvafen.mobile.android.home.active.ActiveHelper
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.push.PushHelper
import com.pelbeza.commons.base.basemvp.MvpView

internal class DebugLoginCallback(private val listener: DebugLoginDialogListener, private val id: String, view: MvpView) : ResponseSubscriber<ResponseBody>(view) {

    /**
     * !! throws if the child is missing; parseLong cannot fail, because the listener passes only
     * ids that parse as Int.
     */
    override fun onSuccess(body: ResponseBody) {
        val transporter = body.getContentChildAs("transporter", Transporter::class.java)!!
        Transporter.put(transporter)
        ActiveHelper.setUserId(java.lang.Long.parseLong(id))
        PushHelper.register(listener.login.applicationContext)
        ActivityMain.startToMain(listener.hostActivity(), "from_login")
    }
}
