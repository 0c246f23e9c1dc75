package com.velvafen.mobile.delivery.user.security

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.pojo.security.ZalmeNoVerifyResult

class `SecureVerifyResultActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        with(target as SecureVerifyResultActivity) {
            verifyResult = intent.getParcelableExtra<ZalmeNoVerifyResult>("security_verify_result")
            sourceType = intent.getIntExtra("security_verify_source", sourceType)
            sessionId = intent.getStringExtra("security_verify_session_id") ?: ""
        }
    }
}
