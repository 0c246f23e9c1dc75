package com.velvafen.mobile.android.utils;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.promote.SidePromote;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.library.http.callback.ResponseCallback;

/**
 * Fetches the side menu's promotion (/dada/promote/side/info) and keeps it; it shows while its
 * switch is 1.
 */
public class QRPromoteUtil implements IQRPromoteUtil {

    private final IDadaApiV1 dadaApiV1;
    private SidePromote sidePromote;

    public QRPromoteUtil(IDadaApiV1 dadaApiV1) {
        this.dadaApiV1 = dadaApiV1;
    }

    @Override
    public void initNetPromote() {
        dadaApiV1.v1_0().promoteSideInfo(new ResponseCallback() {
            @Override
            public void onOk(ResponseBody responseBody) {
                sidePromote = responseBody.getContentAs(SidePromote.class);
            }
        });
    }

    @Override
    public boolean showSidePromote() {
        return sidePromote != null && sidePromote.getPromoteSwitch() == 1;
    }

    @Override
    public SidePromote getSidePromote() {
        return sidePromote;
    }
}
