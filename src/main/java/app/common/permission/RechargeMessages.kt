/*
 * Supplies recharge result messages from remote config, falling back to built-in Chinese texts.
 */
package app.common.permission

import app.util3.RemoteConfig

class RechargeMessages {

    companion object {
        const val deductWarningInfoKey1: String = "a_deduct_warning_info_1"
        const val deductWarningInfoKey2: String = "a_deduct_warning_info_2"
        const val deductWarningInfoKey3: String = "a_deduct_warning_info_3"
        /**
         * These keys are var, so reassigning one changes which remote entry its getter reads.
         */
        var commitDescKey: String = "debt_repay_commit_desc"
        var depositCallbackFailedKey: String = "deposite_callback_failed"

        @JvmStatic
        fun getRechargeSuccessMessage(): String {
            return RemoteConfig.getString(commitDescKey, "充值已成功，页面显示可能有延迟，请稍后查看!")
        }

        @JvmStatic
        fun getRechargeFailedMessage(): String {
            return RemoteConfig.getString(depositCallbackFailedKey, "充值失败")
        }
    }
}
