package com.velvafen.mobile.delivery.user.security

import com.alibaba.android.arouter.facade.template.ISyringe

class `TwoFactorVerifyActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any) {
        with(target as TwoFactorVerifyActivity) {
            sourceType = intent.getIntExtra("security_verify_source", sourceType)
            sessionId = intent.getStringExtra("security_verify_session_id")
        }
    }
}
