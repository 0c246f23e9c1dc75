/*
 * Copies the "extra_category_id" int extra from ActivityNoticeService's launching Intent into its
 * categoryId field, keeping the field's current value when the extra is absent; the activity
 * triggers this through ARouter.getInstance().inject(this).
 */
package com.velvafen.mobile.android.home.notice;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityNoticeService$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityNoticeService substitute = (ActivityNoticeService)target;
    substitute.categoryId = substitute.getIntent().getIntExtra("extra_category_id", substitute.categoryId);

  }
}
