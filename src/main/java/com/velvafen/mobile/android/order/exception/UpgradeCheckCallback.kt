/*
 * Turns upgrade-check outcomes into toasts: a success toast when already on the latest version,
 * the response's error message on failure, and nothing when the failure carries no body.
 */
package com.velvafen.mobile.android.order.exception

import com.velvafen.mobile.delivery.pojo.ResponseBody
import com.velvafen.mobile.android.utils.UpgradeHelper
import com.pelbeza.commons.tools.ToastUtils

class UpgradeCheckCallback : UpgradeHelper.UpgradeCallback {
    override fun onLatestVersion() {
        ToastUtils.showSuccess("当前是最新版本!")
    }

    override fun onCheckFailed(responseBody: ResponseBody?) {
        if(responseBody != null){
            ToastUtils.showError(responseBody.errorMsg)
        }
    }
}
