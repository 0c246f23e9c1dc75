package com.velvafen.mobile.delivery.order.exception;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.delivery.pojo.v2.Order;

public class ActivityExceptionReportList$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityExceptionReportList substitute = (ActivityExceptionReportList)target;
    substitute.order = (Order) substitute.getIntent().getSerializableExtra("extra_order");
  }
}
