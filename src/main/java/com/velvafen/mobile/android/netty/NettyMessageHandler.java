/*
 * Reacts to TransPackEvent messages posted on an EventBus according to their action string. An
 * order.appoint.push action pulls the task named in the action data through IAssignUtils when the
 * transporter has push open. Actions listed in the push_log_keys config are sent to the app log,
 * and tinker.hotfix.push asks TinkerPatch to fetch a patch update. There is one lazily created
 * instance, and inject must be called with the application first so Dagger fills eventBus and
 * assignUtils before the instance subscribes itself.
 */
package com.velvafen.mobile.android.netty;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.library.applog.v2.AppLogClient;
import com.velvafen.mobile.library.event.TransPackEvent;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.mobile.library.netty.model.TransPack;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.tinkerpatch.sdk.TinkerPatch;
import com.pelbeza.commons.tools.DevUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 接收指派抢单消息的时机
 */
public class NettyMessageHandler {
    private static NettyMessageHandler instance;
    private String TAG = "NettyMessageHandler";

    IAssignUtils assignUtils;

    EventBus eventBus;

    private NettyMessageHandler() {

    }

    /**
     * Synchronized so that two threads making the first call at the same time still end up sharing
     * one instance.
     */
    public static synchronized NettyMessageHandler getInstance() {
        if (null == instance) {
            instance = new NettyMessageHandler();
        }
        return instance;
    }

    public void inject(DadaApplication application) {
        application.getAppComponent().inject(this);
        // The isRegistered check makes repeated inject calls harmless, because greenrobot EventBus
        // throws when an already registered subscriber registers again.
        if (!eventBus.isRegistered(this))
            eventBus.register(this);
    }

    @Subscribe
    public void onNettyMessageEvent(TransPackEvent event) {
        DevUtil.d(TAG, String.format("onNettyMessageEvent.event[%s]", JsonSerializer.toJson(event)));
        if (null != event && null != event.getTransPack()) {
            TransPack pack = event.getTransPack();
            if (pack != null && pack.getTransData() != null) {
                String action = pack.getTransData().getAction();
                // parseObject yields null for missing action data, in which case taskId stays 0.
                JSONObject object = JSON.parseObject(pack.getTransData().getActionData());
                Integer taskId = 0;
                if (null != object) {
                    taskId = object.getInteger("taskId");
                    // A missing taskId key also falls back to 0: action data {"taskId":12} gives
                    // 12, while {} gives 0.
                    if (taskId == null) taskId = 0;
                }
                if ("order.appoint.push".equals(action) && Transporter.get().isOpenPush()) {
                    assignUtils.pullTask(2, new IAssignUtils.OnPullListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFiler() {

                        }
                    }, taskId);
                }
                // The action is matched with contains against the configured push_log_keys value,
                // which defaults to order.appoint.push, so that action is logged even without any
                // configuration.
                if (ConfigUtil.getParamValue("push_log_keys", "order.appoint.push").contains
                        (pack.getTransData().getAction())) {
                    AppLogClient.sendAsyn("10137", pack.getTransData());
                }

                // The three checks are independent ifs, so one message can both pull a task and be
                // logged.
                if ("tinker.hotfix.push".equals(action)) {
                    TinkerPatch.with().fetchPatchUpdate(true);
                }
            }
        }
    }
}
