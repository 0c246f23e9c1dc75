/*
 * Places a phone call to a user number by opening the system dialer. When VoIP is on and a courier
 * is logged in, it first queries the VoIP service.
 */
package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.PhoneUtil;

import retrofit.RetrofitError;

public class MakeCallUtil {
    public static final String DADA_NUMBER = "dada_number";
    public static final String USER_NUMBER = "user_number";
    public static final String ORDER = "order";
    public static final String IS_SUPPLIER = "isSupplier";
    public static final String CAN_CALL = "canCall";

    public static final String PRICE = "price";

    /**
     * 打电话
     * @param context activity
     * @param dadaNumber  电话号
     * @param userNumber 用户电话号码 拨打此电话
     * @param isSupplier 是否是商户
     */
    public static void startMakeCall(Context context, Order order, @Nullable String dadaNumber, @NonNull String userNumber, boolean isSupplier) {

        // Both conditions must hold before the network check is made.
        boolean isOpenVoip = DadaConfigUtil.isOpenVoip() && Transporter.isLogin();
        if (isOpenVoip) {
            // Context is cast to Activity here, so callers must pass an Activity whenever VoIP is
            // on and someone is logged in.
            DadaApi.voip().isCallenable(new ResponseCallback((Activity) context, true) {
                @Override
                protected void onError(RetrofitError error) {
                    // Error, success and failure all end the same way, opening the system dialer
                    // with userNumber once the request returns.
                    PhoneUtil.callSysPhoneUI(getActivity(),userNumber);
                }

                @Override
                public void onOk(ResponseBody responseBody) {
                    PhoneUtil.callSysPhoneUI(getActivity(), userNumber);
                }

                @Override
                public void onFailed(ResponseBody responseBody) {
                    PhoneUtil.callSysPhoneUI(getActivity(), userNumber);
                }
            });
        } else {
            // Without VoIP the dialer opens at once, and any Context works.
            PhoneUtil.callSysPhoneUI(context,userNumber);
        }
    }

}
