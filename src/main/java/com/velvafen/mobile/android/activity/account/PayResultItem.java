package com.velvafen.mobile.android.activity.account;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;

/**
 * The deposit recharge's reply as the older pay screen reads it: href, the page of the payment
 * (empty when the server sends none).
 */
public class PayResultItem {

    private String href;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    /** The call's ResponseBody as an ApiResponse; the content is never null. */
    public static ApiResponse<PayResultItem> from(ResponseBody body) {
        ApiResponse<PayResultItem> response = new ApiResponse<>();
        response.setStatus(body.isOk() ? ApiResponse.OK : ApiResponse.FAIL);
        response.setCode(String.valueOf(body.getCode()));
        response.setErrorCode(body.getErrorCode());
        response.setErrorMsg(body.getErrorMsg());
        response.setErrorDialog(body.getErrorDialog());
        PayResultItem item = null;
        try {
            item = body.getContentAs(PayResultItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        response.setContent(item != null ? item : new PayResultItem());
        return response;
    }

    /** The server's status code of the answer (its code), 0 when it has none. */
    public static int statusCode(ApiResponse<?> response) {
        try {
            return Integer.parseInt(response.getCode());
        } catch (Exception e) {
            return 0;
        }
    }
}
