/*
 * Copies the "track_info" and "supplier" parcelable extras of an ActivityTrack's intent into its
 * matching fields when ARouter injects into it.
 */
package com.velvafen.mobile.android.land.track

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier
import com.velvafen.mobile.android.pojo.landdelivery.TodoAfterTrack

class `ActivityTrack$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the target is not an ActivityTrack.
        val substitute = target as ActivityTrack
        substitute.trackInfo = substitute.intent.getParcelableExtra<TodoAfterTrack>("track_info")
        substitute.supplier = substitute.intent.getParcelableExtra<Supplier>("supplier")
    }

}
