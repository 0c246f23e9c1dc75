/*
 * Fills ActivityConfirmId's idCardNumber and idCardName from the string extras of its launch
 * intent when ARouter injection is invoked on it. target must be an ActivityConfirmId, or the cast
 * throws.
 */
package com.velvafen.mobile.delivery.user.jdauth;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityConfirmId$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityConfirmId substitute = (ActivityConfirmId)target;
    // The extra keys match the names in the field annotations, and getStringExtra returns null
    // when a key is absent.
    substitute.idCardNumber = substitute.getIntent().getStringExtra("idCardNumber");
    if (null == substitute.idCardNumber) {
      String message = "The field 'idCardNumber' is null, in class '" + ActivityConfirmId.class.getName() + "!";
    }

    substitute.idCardName = substitute.getIntent().getStringExtra("idCardName");
    if (null == substitute.idCardName) {
      String message = "The field 'name' is null, in class '" + ActivityConfirmId.class.getName() + "!";
    }
  }
}
