package com.velvafen.mobile.delivery.home.servicecenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills ActivityCommitAppeal's autowired fields from the launching intent.
 */
public class ActivityCommitAppeal$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityCommitAppeal substitute = (ActivityCommitAppeal)target;
    substitute.ticketId = substitute.getIntent().getLongExtra("ticketId", substitute.ticketId);
    substitute.audioUp = substitute.getIntent().getBooleanExtra("audio_up", substitute.audioUp);
  }
}
