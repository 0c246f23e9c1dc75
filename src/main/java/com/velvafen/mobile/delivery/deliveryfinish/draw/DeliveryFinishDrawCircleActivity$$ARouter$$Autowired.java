package com.velvafen.mobile.delivery.deliveryfinish.draw;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeliveryFinishDrawCircleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeliveryFinishDrawCircleActivity substitute = (DeliveryFinishDrawCircleActivity)target;
    substitute.picPath = substitute.getIntent().getExtras() == null ? substitute.picPath : substitute.getIntent().getExtras().getString("need_draw_circle_pic_path", substitute.picPath);
    substitute.picId = substitute.getIntent().getIntExtra("need_draw_circle_pic_id", substitute.picId);
  }
}
