/*
 * Fills the @Autowired fields of FaceVerifyPrepareActivity from its launching intent when
 * ARouter.inject is called on it. Any other target type makes the cast throw ClassCastException.
 */
package com.velvafen.mobile.delivery.user.security

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FaceVerifyPrepareActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        with(target as FaceVerifyPrepareActivity) {
            // Missing int or boolean extras keep the field's current value, while a missing string
            // becomes an empty string.
            verifySource = target.intent.getIntExtra("security_verify_source", verifySource)
            verifySessionId = target.intent.getStringExtra("security_verify_session_id") ?: ""
            validation = target.intent.getBooleanExtra("is_validation", validation)
        }
    }
}
