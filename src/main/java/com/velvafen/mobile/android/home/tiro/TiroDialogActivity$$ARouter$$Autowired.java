/*
 * Fills the activity's tiroType field from the launching intent's "tiroType" int extra. When the
 * extra is absent, the field keeps its current value. The serialization service is fetched from
 * the router first.
 */
package com.velvafen.mobile.android.home.tiro;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TiroDialogActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        TiroDialogActivity t = (TiroDialogActivity) target;
        t.tiroType = t.getIntent().getIntExtra("tiroType", t.tiroType);
    }
}
