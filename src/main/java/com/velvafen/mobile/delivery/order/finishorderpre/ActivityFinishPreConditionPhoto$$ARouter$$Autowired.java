package com.velvafen.mobile.delivery.order.finishorderpre;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.delivery.pojo.PreCondition;

public class ActivityFinishPreConditionPhoto$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityFinishPreConditionPhoto substitute = (ActivityFinishPreConditionPhoto)target;
    substitute.preCondition = (PreCondition) substitute.getIntent().getSerializableExtra("activity_finish_order_pre_condition");
    substitute.orderId = substitute.getIntent().getLongExtra("activity_finish_order_pre_conditions_params_order_id", substitute.orderId);
  }
}
