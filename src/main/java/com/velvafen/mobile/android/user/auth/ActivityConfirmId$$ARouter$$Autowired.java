/*
 * Fills ActivityConfirmId's idCardNumber and idCardName from the intent string extras of the same
 * keys. A missing extra only logs an error and leaves the field null, even though both fields are
 * marked required.
 */
package com.velvafen.mobile.android.user.auth;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityConfirmId$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Throws ClassCastException if target is not an ActivityConfirmId.
    ActivityConfirmId substitute = (ActivityConfirmId)target;
    substitute.idCardNumber = substitute.getIntent().getStringExtra("idCardNumber");
    if (null == substitute.idCardNumber) {
      Log.e("ARouter::", "The field 'idCardNumber' is null, in class '" + ActivityConfirmId.class.getName() + "!");
    }
    substitute.idCardName = substitute.getIntent().getStringExtra("idCardName");
    if (null == substitute.idCardName) {
      Log.e("ARouter::", "The field 'name' is null, in class '" + ActivityConfirmId.class.getName() + "!");
    }
  }
}
