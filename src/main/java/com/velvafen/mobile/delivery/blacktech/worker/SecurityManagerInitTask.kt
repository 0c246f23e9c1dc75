/*
 * Asks DadaSecurityManager to refresh its security configuration whenever invoked.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.mobile.delivery.common.sec.DadaSecurityManager

val SecurityManagerInitTask: () -> Unit = {
    DadaSecurityManager.refreshSecurityConfig()
}
