package com.velvafen.mobile.delivery.order.forcedeliver;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.delivery.pojo.ErrorNotNearBiz;
import com.velvafen.mobile.delivery.pojo.v2.Order;

public class ActivityForceDeliverMap$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityForceDeliverMap substitute = (ActivityForceDeliverMap)target;
    // A missing eTooFar leaves null, and onCreate closes the page.
    substitute.order = (Order) substitute.getIntent().getSerializableExtra("order");
    substitute.orderId = substitute.getIntent().getLongExtra("order_id", substitute.orderId);
    substitute.errorNotNear = (ErrorNotNearBiz) substitute.getIntent().getSerializableExtra("eTooFar");
    substitute.fromType = substitute.getIntent().getIntExtra("force_deliver_map_from_type", substitute.fromType);
  }
}
