/*
 * When inject is called with an ActivityNoticeTaskDetail, copies the order_id and msg_id intent
 * extras into its orderId and msgId fields.
 */
package com.velvafen.mobile.android.activity.task;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityNoticeTaskDetail$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityNoticeTaskDetail substitute = (ActivityNoticeTaskDetail)target;
    // The field's current value is the default, so an absent extra leaves it unchanged (0 on a
    // fresh activity).
    substitute.orderId = substitute.getIntent().getLongExtra("order_id", substitute.orderId);
    substitute.msgId = substitute.getIntent().getIntExtra("msg_id", substitute.msgId);
  }
}
