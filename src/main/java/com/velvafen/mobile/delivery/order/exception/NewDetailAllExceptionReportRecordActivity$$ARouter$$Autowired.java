package com.velvafen.mobile.delivery.order.exception;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.delivery.pojo.v2.ExceptionReportRecordV2;

import java.util.ArrayList;

public class NewDetailAllExceptionReportRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  @SuppressWarnings("unchecked")
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewDetailAllExceptionReportRecordActivity substitute = (NewDetailAllExceptionReportRecordActivity)target;
    // The record list travels as a Serializable extra; a missing extra leaves the field null.
    substitute.records = (ArrayList<ExceptionReportRecordV2>) substitute.getIntent().getSerializableExtra("records");
  }
}
