package com.velvafen.mobile.delivery.order.finishorderpre;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityFinishPreConditionGuobuNew$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityFinishPreConditionGuobuNew substitute = (ActivityFinishPreConditionGuobuNew)target;
    substitute.orderId = substitute.getIntent().getLongExtra("activity_finish_order_pre_conditions_params_order_id", substitute.orderId);
  }
}
