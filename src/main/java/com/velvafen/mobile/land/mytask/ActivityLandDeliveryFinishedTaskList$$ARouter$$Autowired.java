/*
 * Reads the "landdelivery_finish_type" int extra from the target activity's launching intent into
 * its finishType field. When the extra is missing, the field keeps its existing value, which is 0
 * by default. The target is cast without a check, so it must be that activity.
 */
package com.velvafen.mobile.land.mytask;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityLandDeliveryFinishedTaskList$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityLandDeliveryFinishedTaskList substitute = (ActivityLandDeliveryFinishedTaskList)target;
    substitute.finishType = substitute.getIntent().getIntExtra("landdelivery_finish_type", substitute.finishType);
  }
}
