/*
 * ARouter injector that sets finishType on the finished-task activity from the
 * "landdelivery_finish_type" intent extra.
 */
package com.velvafen.mobile.android.land.mytask;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityLandDeliveryFinishedTaskList$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ActivityLandDeliveryFinishedTaskList substitute = (ActivityLandDeliveryFinishedTaskList)target;
        // The field's current value is the fallback, so when the extra is absent finishType keeps
        // its initial 0.
        substitute.finishType = substitute.getIntent().getIntExtra("landdelivery_finish_type", substitute.finishType);
    }
}
