package com.velvafen.mobile.delivery.home.servicecenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills ActivityTicketDetailNew's autowired fields from the launching intent.
 */
public class ActivityTicketDetailNew$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityTicketDetailNew substitute = (ActivityTicketDetailNew)target;
    substitute.ticketId = substitute.getIntent().getLongExtra("ticketId", substitute.ticketId);
  }
}
