/*
 * Copies extras from the launching Intent into ActivityStartWorkSelfPhoto's autowired fields when
 * ARouter injects that activity.
 */
package com.velvafen.mobile.land.newda;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.delivery.pojo.TodoAfterTrack;

public class ActivityStartWorkSelfPhoto$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityStartWorkSelfPhoto substitute = (ActivityStartWorkSelfPhoto)target;
    // getParcelableExtra returns null when the extra is absent.
    substitute.skipModuleInfo = (TodoAfterTrack.ModuleBean) substitute.getIntent().getParcelableExtra("skip_module_info");
    // The field's current value is the default, so without the extra supplierId keeps what it had,
    // which is 0 for a fresh activity.
    substitute.supplierId = substitute.getIntent().getIntExtra("supplier_id", substitute.supplierId);
  }
}
