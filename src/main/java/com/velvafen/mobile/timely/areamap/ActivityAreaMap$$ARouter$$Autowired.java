package com.velvafen.mobile.timely.areamap;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.delivery.pojo.ordersetting.Items;

/**
 * Copies the serializable "items" extra (the resident-area setting) into the activity; a missing extra leaves it null.
 */
public class ActivityAreaMap$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityAreaMap substitute = (ActivityAreaMap)target;
    substitute.items = (Items) substitute.getIntent().getSerializableExtra("items");
  }
}
