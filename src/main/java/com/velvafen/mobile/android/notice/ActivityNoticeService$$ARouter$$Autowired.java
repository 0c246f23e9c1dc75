/*
 * Fills the categoryId field of an ActivityNoticeService from the "extra_category_id" extra of its
 * launching intent when ARouter injects it.
 */
package com.velvafen.mobile.android.notice;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityNoticeService$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ActivityNoticeService substitute = (ActivityNoticeService)target;
        // The field's current value serves as the default, so a missing extra leaves it unchanged,
        // for example 0 if it was never set.
        substitute.categoryId = substitute.getIntent().getIntExtra("extra_category_id", substitute.categoryId);
    }
}
