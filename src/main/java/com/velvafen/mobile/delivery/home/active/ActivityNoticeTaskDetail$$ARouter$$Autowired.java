/*
 * Copies order_id, read as a long, and msg_id, read as an int, from the target's launching Intent
 * into ActivityNoticeTaskDetail when ARouter injection runs. Each field's current value is the
 * default, so a missing or wrongly typed extra leaves the field unchanged.
 */
package com.velvafen.mobile.delivery.home.active;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityNoticeTaskDetail$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityNoticeTaskDetail substitute = (ActivityNoticeTaskDetail)target;
    substitute.orderId = substitute.getIntent().getLongExtra("order_id", substitute.orderId);
    substitute.msgId = substitute.getIntent().getIntExtra("msg_id", substitute.msgId);
  }
}
