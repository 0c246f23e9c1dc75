/*
 * ARouter injector for ActivityStartWorkSelfPhoto, run through ARouter.inject: it copies the
 * "skip_module_info" parcelable extra into skipInfo and the "supplier_id" int extra into
 * supplierId.
 */
package com.velvafen.mobile.android.land.newda;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.android.pojo.landdelivery.TodoAfterTrack;

public class ActivityStartWorkSelfPhoto$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityStartWorkSelfPhoto substitute = (ActivityStartWorkSelfPhoto)target;
    substitute.skipInfo = (TodoAfterTrack.ModuleBean) substitute.getIntent().getParcelableExtra("skip_module_info");
    // If "supplier_id" is missing, the field keeps its current value, which is 0 unless set
    // earlier.
    substitute.supplierId = substitute.getIntent().getIntExtra("supplier_id", substitute.supplierId);
  }
}
