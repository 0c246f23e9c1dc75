/*
 * Run through ARouter.inject in ActivityDepositLevel.onCreate, this copies the "flow_type" int
 * extra into flowType. When the extra is absent, the field keeps its current value, 0 by default.
 */
package com.velvafen.mobile.android.home.account.depositnew;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityDepositLevel$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityDepositLevel substitute = (ActivityDepositLevel)target;
    substitute.flowType = substitute.getIntent().getIntExtra("flow_type", substitute.flowType);
  }
}
