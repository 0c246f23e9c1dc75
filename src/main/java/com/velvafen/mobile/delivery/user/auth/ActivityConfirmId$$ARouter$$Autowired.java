/*
 * Fills ActivityConfirmId's idCardNumber and idCardName from string extras of the same names, and
 * logs an error for each one that is missing instead of failing.
 */
package com.velvafen.mobile.delivery.user.auth;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityConfirmId$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException for any other target type.
    ActivityConfirmId substitute = (ActivityConfirmId)target;
    substitute.idCardNumber = substitute.getIntent().getStringExtra("idCardNumber");
    // A missing extra leaves the field null and the activity keeps running.
    if (null == substitute.idCardNumber) {
      Log.e("ARouter::", "The field 'idCardNumber' is null, in class '" + ActivityConfirmId.class.getName() + "!");
    }
    substitute.idCardName = substitute.getIntent().getStringExtra("idCardName");
    if (null == substitute.idCardName) {
      Log.e("ARouter::", "The field 'name' is null, in class '" + ActivityConfirmId.class.getName() + "!");
    }
  }
}
