/*
 * Fills the activity's initialTab field from the launching intent when ARouter injects it. The
 * field's current value is the fallback, so a missing "initialTabItem" extra leaves it unchanged.
 */
package com.velvafen.mobile.android.reservation;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityReservationTasks$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ActivityReservationTasks substitute = (ActivityReservationTasks) target;
        substitute.initialTab = substitute.getIntent().getIntExtra("initialTabItem", substitute.initialTab);
    }
}
