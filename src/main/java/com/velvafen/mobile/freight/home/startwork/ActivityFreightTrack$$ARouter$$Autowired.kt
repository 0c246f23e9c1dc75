package com.velvafen.mobile.freight.home.startwork

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ActivityFreightTrack$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ActivityFreightTrack
        // A missing "track_info" extra leaves the field null, which onCreate treats as a reason to
        // finish.
        substitute.trackInfo = substitute.intent.getParcelableExtra("track_info")
    }
}
