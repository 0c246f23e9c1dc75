package com.velvafen.mobile.delivery.order.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.delivery.pojo.feedback.ExitTicketAppealDetailSyroTiaRequest;
import com.velvafen.mobile.delivery.pojo.feedback.TransportInvestigatingFeedbackBox;

/**
 * Fills SyroTiaPopV2Activity's autowired fields from the launching intent.
 */
public class SyroTiaPopV2Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SyroTiaPopV2Activity substitute = (SyroTiaPopV2Activity)target;
    substitute.ticketDetail = (ExitTicketAppealDetailSyroTiaRequest) substitute.getIntent().getParcelableExtra("extra_ticket_detail");
    substitute.h5CommitData = substitute.getIntent().getStringExtra("extra_h5_commit_data");
    substitute.feedbackBox = (TransportInvestigatingFeedbackBox) substitute.getIntent().getParcelableExtra("extra_box");
    substitute.bizModel = substitute.getIntent().getIntExtra("extra_biz_model", substitute.bizModel);
    substitute.sceneType = substitute.getIntent().getIntExtra("extra_scene", substitute.sceneType);
  }
}
