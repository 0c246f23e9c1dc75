/*
 * Copies the launching intent's "index" int extra into FreightMyTaskActivity.initialIndex when
 * ARouter injects the activity.
 */
package com.velvafen.mobile.freight.mytask

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FreightMyTaskActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FreightMyTaskActivity
        // The field's current value is passed as the default, so without the extra initialIndex
        // keeps its declared -1.
        substitute.initialIndex = substitute.intent.getIntExtra("index", substitute.initialIndex)
    }
}
