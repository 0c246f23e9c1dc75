/*
 * Copies the extras "extra_order", "phone" and "is_click_mask_close" from the activity's intent
 * into the matching fields of ActivityExceptionReceiveCodeDialog. inject must run before those
 * fields are read, and the object passed in must be that activity or the cast throws.
 */
package com.velvafen.mobile.delivery.order.exception

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.pojo.v2.Order

class `ActivityExceptionReceiveCodeDialog$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as ActivityExceptionReceiveCodeDialog
        // The cast to Order? gives null when the extra is absent, and throws if the extra holds
        // some other Serializable type.
        substitute.order = substitute.intent.getSerializableExtra("extra_order") as Order?
        substitute.phone = substitute.intent.getStringExtra("phone")
        // The field's current value is the fallback when the extra is missing, so it stays false
        // by default; the !! throws if the field was set to null beforehand.
        substitute.isClickMaskClose = substitute.intent.getBooleanExtra(
            "is_click_mask_close",
            substitute.isClickMaskClose!!
        )
    }
}
