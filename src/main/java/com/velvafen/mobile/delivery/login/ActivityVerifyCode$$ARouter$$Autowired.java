package com.velvafen.mobile.delivery.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the route's extras into the code screen: the phone that the code was sent to, and whether it was sent as a
 * voice call (the field keeps its value when the extra is missing).
 */
public class ActivityVerifyCode$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityVerifyCode substitute = (ActivityVerifyCode)target;
    substitute.phone = substitute.getIntent().getExtras() == null ? substitute.phone : substitute.getIntent().getExtras().getString("phone", substitute.phone);
    substitute.voiceSecurityVerify = substitute.getIntent().getBooleanExtra("voice_security_verify", substitute.voiceSecurityVerify);
  }
}
