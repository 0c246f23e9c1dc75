package com.velvafen.mobile.android.operation;

import android.app.Activity;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.IDialogUtil;

/**
 * Finishing a Suning order: the receiver's finish code is asked for in the finish dialog and sent
 * with the finish request.
 */
public class SuningOrderOperation {
    private static final SuningOrderOperation INSTANCE = new SuningOrderOperation();

    public static SuningOrderOperation getInstance() {
        return INSTANCE;
    }

    public void showInputFinishCodeDialog(final Activity activity, final boolean needConfirmation, final Order order) {
        DadaApplication.getInstance().getDialogUtil().showFinishOrderDialog(activity, order,
                new IDialogUtil.OnFinishClickListener() {
                    @Override
                    public void onClick() {
                        onClick("");
                    }

                    @Override
                    public void onClick(String finishCode) {
                        OrderOperation.getInstance().finish(activity, needConfirmation, order, null, finishCode);
                    }
                });
    }
}
