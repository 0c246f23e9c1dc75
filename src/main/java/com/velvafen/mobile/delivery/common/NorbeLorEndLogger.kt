/*
 * A no-argument function object that only logs the end of the NorbeLor SDK init.
 */
package com.velvafen.mobile.delivery.common

import com.pelbeza.commons.tools.DevUtil

object NorbeLorEndLogger : () -> Unit {

    override fun invoke() {
        DevUtil.d("NorbeLorSdk", "initNorbeLorSdk end")
    }
}
