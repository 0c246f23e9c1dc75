package com.velvafen.mobile.delivery.order.transfer.reason;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.delivery.pojo.transfer.TransferInfo;

public class ActivityTransferOrderReason$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityTransferOrderReason substitute = (ActivityTransferOrderReason)target;
    // Missing extras keep the fields' current values.
    substitute.orderId = substitute.getIntent().getLongExtra("order_id", substitute.orderId);
    substitute.transferInfo = (TransferInfo) substitute.getIntent().getSerializableExtra("reason");
  }
}
