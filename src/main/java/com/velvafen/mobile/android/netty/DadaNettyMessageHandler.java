/*
 * MessageHandler that ignores connection and exception events and dispatches each received
 * TransPack by its action string. Every action is compared in turn rather than in an else chain,
 * so a new action is handled by adding another independent check; a pack whose action matches none
 * is ignored.
 */
package com.velvafen.mobile.android.netty;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.netty.model.TransPack;
import com.velvafen.mobile.android.utils.AssignUtils;
import com.velvafen.mobile.library.http.NetMonitor;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.pelbeza.commons.tools.DevUtil;

public class DadaNettyMessageHandler implements MessageHandler {
    @Override
    public void onConnected() {

    }

    @Override
    public void onExceptionCaught(Throwable cause) {

    }

    @Override
    public void onTransPackReceived(TransPack pack) {
        DevUtil.d("NettyClient","onTransPackReceived");
        if ("app.config.update".equals(pack.getTransData().getAction())) {
            ConfigUtil.updateConfigs(0);
        }

        if(pack.getTransData().getAction().equals("order.appoint.push")){
            // The numeric arguments are passed as they stand, and both listener callbacks are
            // empty, so the result of the pull is not observed here.
            DadaApplication.getInstance().getAssignUtils().pullTask(2, new AssignUtils.OnPullListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFiler() {

                }
            }, 0);
        }

        if ("app.request.monitor.time".equals(pack.getTransData().getAction())) {
            // actionData is parsed as a JSON object whose expireTime field is read as a long and
            // handed to NetMonitor.
            JSONObject object = (JSONObject) JSON.parse(pack.getTransData().getActionData());
            long expireTime = object.getLong("expireTime");
            NetMonitor.getInstance().reportFor(expireTime);
        }
        if ("app.request.monitor.traceroute".equals(pack.getTransData().getAction())) {
            NetMonitor.getInstance().traceroute();
        }

    }
}
