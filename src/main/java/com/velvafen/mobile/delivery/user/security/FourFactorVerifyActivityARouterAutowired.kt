/*
 * Fills the @Autowired fields of FourFactorVerifyActivity from its launching intent when
 * ARouter.inject runs. Any other target type makes the cast throw.
 */
package com.velvafen.mobile.delivery.user.security

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.pojo.security.JdSecurityVerifyInfo

class `FourFactorVerifyActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        with(target as FourFactorVerifyActivity) {
            // A missing source extra keeps the current value, and a missing parcelable extra sets
            // the info to null.
            verifySource = intent.getIntExtra("security_verify_source", verifySource)
            jdSecurityVerifyInfo = intent.getParcelableExtra<JdSecurityVerifyInfo>("jd_security_verify_info")
        }
    }
}
