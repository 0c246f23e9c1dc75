/*
 * Finishes the start-work flow once the server has accepted the request: it receives the result of
 * refreshing the push-open flag and reports each outcome to the monitor held by the
 * StartWorkHandler. On success it logs, shows a toast, calls cancel and then resume on the shared
 * VoiceAssignManager, posts StratWorkEvent and updates location tracking. On fail or error it only
 * reports the outcome and calls resume, so the assign queue still follows the current push state.
 */
package app.common.permission;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.event.StratWorkEvent;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.pelbeza.commons.view.DDToast;

import app.plugin.PluginWorkUtil;
import org.greenrobot.eventbus.EventBus;

public class OpenPushStartCallback implements Transporter.OpenPushCallBack {

    public final StartWorkHandler handler;

    public OpenPushStartCallback(StartWorkHandler StartWorkHandler) {
        this.handler = StartWorkHandler;
    }

    @Override
    public void success() {
        handler.monitor.onGetWorkStatusSuccess(Transporter.get().isOpenPush());
        AppLogSender.sendLogNew(1106253, "");

        DDToast.showResource(R.string.start_work_pass);
        // cancel runs first so pullEnabled and sound setup match the new push state before resume
        // posts the queue event and clears the queue when push is off.
        handler.manager.cancel();
        handler.manager.resume();
        EventBus.getDefault().post(new StratWorkEvent());

        PluginWorkUtil.PluginWorkController.updateLocationTracking();

    }

    @Override
    public void fail(String message) {
        handler.monitor.onGetWorkStatusFail(message);
        handler.manager.resume();
    }

    @Override
    public void error(Throwable e) {
        handler.monitor.onGetWorkStatusError(e);
        handler.manager.resume();
    }
}
