package com.velvafen.mobile.android.activity.account;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.account.SettlementCommitResult;

/**
 * The reply to a withdraw (settlement) application, as the older wallet screens name it: the same
 * fields as the app's SettlementCommitResult, which its result screen shows.
 */
public class SettleResultItem extends SettlementCommitResult {

    /** The settlement call's ResponseBody as an ApiResponse carrying this reply (null content if none). */
    public static ApiResponse<SettleResultItem> from(ResponseBody body) {
        ApiResponse<SettleResultItem> response = new ApiResponse<>();
        response.setStatus(body.isOk() ? ApiResponse.OK : ApiResponse.FAIL);
        response.setErrorCode(body.getErrorCode());
        response.setErrorMsg(body.getErrorMsg());
        response.setErrorDialog(body.getErrorDialog());
        try {
            response.setContent(body.getContentAs(SettleResultItem.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
