/*
 * Reads the initialTabItem intent extra into an ActivityMyTask, keeping the field's current value
 * when the extra is absent.
 */
package com.velvafen.mobile.timely.mytask

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the ARouter autowired fields of [ActivityMyTask].
 */
class `ActivityMyTask$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ActivityMyTask
        // E.g. with no extra the default 0 stays; an extra of 2 sets 2.
        substitute.initialTabItem = substitute.intent.getIntExtra("initialTabItem", substitute.initialTabItem)
    }
}
