/*
 * Receives the socket address reply from DadaApiV3Service.getSocketAddress. A successful reply is
 * parsed into NettyConfigInfo and starts the socket client. An error is recorded as an accumulated
 * app log under code 21004, built from the daemon service id and the error message.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.mobile.android.rxserver.BaseSubscriber2;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.library.netty.NettyClient;
import com.velvafen.mobile.library.netty.NettyConfigInfo;
import com.velvafen.mobile.library.netty.model.PushUploadDataManager;
import com.velvafen.basic.module.pojo.network.ResponseBody;

class NettyStartSubscriber extends BaseSubscriber2<ResponseBody> {
    final DadaApiV3Service service;

    NettyStartSubscriber(final DadaApiV3Service dadaApiV3Service) {
        service = dadaApiV3Service;
    }

    @Override
    public void onSuccess(ResponseBody responseBody) {
        NettyConfigInfo nettyConfigInfo = responseBody.getContentAs(NettyConfigInfo.class);
        NettyClient.getInstance().start(nettyConfigInfo);
    }

    @Override
    public void onError(Throwable th) {
        AppLogSender.setAccumulateLog("21004", PushUploadDataManager.getSocketFailed(AwsomeDaemonService
                .getId(), th.getMessage()));
    }
}
