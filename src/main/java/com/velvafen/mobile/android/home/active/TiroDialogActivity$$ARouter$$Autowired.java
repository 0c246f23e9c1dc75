/*
 * Copies the "tiroType" intent extra into TiroDialogActivity.tiroType when ARouter injection runs
 * on that activity.
 */
package com.velvafen.mobile.android.home.active;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TiroDialogActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;
    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        TiroDialogActivity substitute = (TiroDialogActivity)target;
        // A missing extra leaves the field at its current value, which is 0 for a fresh activity
        // and makes onCreate finish.
        substitute.tiroType = substitute.getIntent().getIntExtra("tiroType", substitute.tiroType);
    }
}
