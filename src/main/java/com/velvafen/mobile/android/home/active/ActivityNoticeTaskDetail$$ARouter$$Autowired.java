/*
 * Fills ActivityNoticeTaskDetail's orderId and msgId from the "order_id" and "msg_id" Intent
 * extras when ARouter injects into that activity.
 */
package com.velvafen.mobile.android.home.active;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityNoticeTaskDetail$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    public ActivityNoticeTaskDetail$$ARouter$$Autowired() {
    }

    @Override
    public void inject(Object target) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ActivityNoticeTaskDetail substitute = (ActivityNoticeTaskDetail)target;
        // The field's current value is passed as the default, so a missing extra leaves orderId at
        // 0, which onCreate then rejects.
        substitute.orderId = substitute.getIntent().getLongExtra("order_id", substitute.orderId);
        substitute.msgId = substitute.getIntent().getIntExtra("msg_id", substitute.msgId);
    }
}
