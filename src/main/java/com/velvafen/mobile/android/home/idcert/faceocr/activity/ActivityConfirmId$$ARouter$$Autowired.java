/*
 * Fills ActivityConfirmId's routed fields from its launching Intent's string extras. inject copies
 * idCardNumber and idCardName, and for each one that is missing it logs an error and leaves the
 * field null.
 */
package com.velvafen.mobile.android.home.idcert.faceocr.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityConfirmId$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is looked up on every inject call.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityConfirmId substitute = (ActivityConfirmId)target;
    substitute.idCardNumber = substitute.getIntent().getStringExtra("idCardNumber");
    // A missing extra is only logged. The activity continues with a null field even though the
    // annotation marks it required.
    if (null == substitute.idCardNumber) {
      Log.e("ARouter::", "The field 'idCardNumber' is null, in class '" + ActivityConfirmId.class.getName() + "!");
    }
    substitute.idCardName = substitute.getIntent().getStringExtra("idCardName");
    if (null == substitute.idCardName) {
      Log.e("ARouter::", "The field 'name' is null, in class '" + ActivityConfirmId.class.getName() + "!");
    }
  }
}
