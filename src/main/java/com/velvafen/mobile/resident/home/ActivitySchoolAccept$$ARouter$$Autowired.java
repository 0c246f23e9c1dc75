package com.velvafen.mobile.resident.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivitySchoolAccept$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivitySchoolAccept substitute = (ActivitySchoolAccept)target;
    // A missing extra keeps the field's current value.
    String supplierId = substitute.getIntent().getStringExtra("activity_school_accept_supplier_id");
    if (supplierId != null) {
      substitute.supplierId = supplierId;
    }
    String supplierName = substitute.getIntent().getStringExtra("activity_school_accept_supplier_name");
    if (supplierName != null) {
      substitute.supplierName = supplierName;
    }
  }
}
