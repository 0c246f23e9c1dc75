/*
 * Carries a payment amount, which defaults to 0, along with its activity, scan code and pay
 * method.
 */
package com.velvafen.mobile.delivery.pojo

data class LuodiCodePayInfo(
        var activity: PaymentActivityBean? = null,

        /**
         * 费用
         */
        var payment: Float? = java.lang.Float.valueOf(0f),
        var scanCode: ScanCode? = null,
        var payMethod: Int? = null
)
