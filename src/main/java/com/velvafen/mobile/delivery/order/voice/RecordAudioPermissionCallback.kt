/*
 * Permission listener whose grant and denial handlers have empty bodies, so neither outcome
 * triggers any follow-up action here.
 */
package com.velvafen.mobile.delivery.order.voice

import app.common.permission.PermissionUtil
import app.common.toggle.PermissionSyncDialog

/**
 * 录音权限回调处理类
 */
class RecordAudioPermissionCallback : PermissionUtil.Companion.PermissionListener {
    override fun onGranted() {
    }

    override fun onDenied(dialog: PermissionSyncDialog?) {
    }
}
