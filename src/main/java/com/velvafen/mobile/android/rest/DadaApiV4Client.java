package com.velvafen.mobile.android.rest;

import com.velvafen.mobile.android.event.LoginSuccessEvent;
import com.velvafen.mobile.android.http.RestClientV1_0;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.LoginRegisterResult;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.pelbeza.commons.base.basemvp.MvpView;
import com.pelbeza.commons.tools.ChainMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Finishes a registration made through ApiContainer, as DadaApiV4Service does for its own register
 * call: the user is stored with the phone, then the transporter's details are fetched and stored,
 * and LoginSuccessEvent is posted.
 */
public class DadaApiV4Client {

    private final RestClientV1_0 restClientV1_0;

    private final EventBus eventBus;

    public DadaApiV4Client(RestClientV1_0 restClientV1_0, EventBus eventBus) {
        this.restClientV1_0 = restClientV1_0;
        this.eventBus = eventBus;
    }

    public void handleRegisterResult(MvpView view, LoginRegisterResult result, String phone) {
        SharedPreferencesHelper.getPackageNameInstance().putString("order_filter_prompt_info", "");
        User user = new User();
        user.setUserid(result.getUserid());
        user.setPhone(phone);
        User.put(user);
        restClientV1_0.dadaDetai(ChainMap.create("userid", user.getUserid()).map(), new ResponseCallback() {
            @Override
            public void onOk(ResponseBody responseBody) {
                if (responseBody != null) {
                    Transporter.put(responseBody.getContentChildAs("transporter", Transporter.class));
                    eventBus.post(new LoginSuccessEvent());
                }
            }
        });
    }
}
