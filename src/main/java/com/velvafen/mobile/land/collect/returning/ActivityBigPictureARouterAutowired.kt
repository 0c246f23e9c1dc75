package com.velvafen.mobile.land.collect.returning

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills the @Autowired fields of ActivityBigPicture from its intent extras.
 */
open class `ActivityBigPicture$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as ActivityBigPicture
        // getStringExtra returns null when the extra is missing, in which case imgUrl keeps its
        // current value.
        substitute.imgUrl = substitute.intent.getStringExtra("img_url") ?: substitute.imgUrl
        substitute.imgSrc = substitute.intent.getIntExtra("img_src", substitute.imgSrc)

    }
}
