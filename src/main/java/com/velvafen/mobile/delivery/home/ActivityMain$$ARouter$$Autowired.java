/*
 * Uses ARouter autowiring to fill ActivityMain.initialTabItem from the launching intent's
 * "initialTabItem" int extra. When the extra is absent, the field keeps its current value as the
 * default.
 */
package com.velvafen.mobile.delivery.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityMain$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityMain substitute = (ActivityMain)target;
    substitute.initialTabItem = substitute.getIntent().getIntExtra("initialTabItem", substitute.initialTabItem);
  }
}
