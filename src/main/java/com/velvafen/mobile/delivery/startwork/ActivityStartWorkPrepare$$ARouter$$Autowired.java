package com.velvafen.mobile.delivery.startwork;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.delivery.pojo.StartWorkResult;

/**
 * Fills ActivityStartWorkPrepare's autowired fields from the launching intent.
 */
public class ActivityStartWorkPrepare$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityStartWorkPrepare substitute = (ActivityStartWorkPrepare)target;
    // The start-work result travels as a Serializable extra; a missing extra leaves the field null.
    substitute.startWorkResult = (StartWorkResult) substitute.getIntent().getSerializableExtra("prepare");
  }
}
