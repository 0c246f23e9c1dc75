/*
 * Fetches the event-monitor rules for the configured group and passes them to the monitor. The
 * request runs on the web scheduler inside an Observable. On that same thread, the observer stores
 * the root rule and posts it on the default EventBus. It then merges each event with its matching
 * upload rule from config and gives the merged list to MonitorManager. A failed request, or an
 * exception while processing, ends in the empty onError, so nothing is reported or retried.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.mobile.android.http.PushClientV1_0;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.utils.DadaConfigUtil;
import com.velvafen.mobile.android.utils.DadaPrefsUtil;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.monitor.MonitorManager;
import com.velvafen.mobile.monitor.dbmodel.DbEventMonitorRule;
import com.velvafen.mobile.monitor.pojo.EventEnableInfo;
import com.velvafen.mobile.monitor.pojo.EventInfo;
import com.velvafen.mobile.monitor.pojo.EventMonitorRootRule;
import com.velvafen.mobile.monitor.pojo.EventMonitorRule;
import com.velvafen.mobile.monitor.pojo.MonitorUploadRule;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ServerApiV1Service implements IServerApiV1 {
    PushClientV1_0 serverClientV1;
    private EventBus eventBus;

    public ServerApiV1Service(PushClientV1_0 serverClientV1, EventBus eventBus) {
        this.serverClientV1 = serverClientV1;
        this.eventBus = eventBus;
    }

    @Override
    public void appPointEventList() {
        Observable.create(new ObservableOnSubscribe<ResponseBody>() {
            @Override
            public void subscribe(ObservableEmitter<ResponseBody> e) throws Exception {
                // The group id is read on the web thread when the Observable is subscribed, not on
                // the thread that called appPointEventList.
                int groupId = DadaConfigUtil.getEventMonitorGroupId();
                ResponseBody responseBody = serverClientV1.appPointEventList(groupId);
                // Emits one item and never signals completion, so onComplete below is never
                // reached.
                e.onNext(responseBody);
            }
        }).subscribeOn(RxSchedulers.web())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // A missing or not-ok answer stops here: nothing is stored, posted or
                        // passed to the monitor.
                        if (responseBody == null || !responseBody.isOk()) return;
                        EventEnableInfo rule = responseBody.getContentAs(EventEnableInfo.class);
                        MonitorUploadRule uploadRule = DadaConfigUtil.getEventMonitorUploadRule();
                        // What setEventMonitorRootRule returns, not the parsed rule itself, is
                        // what gets posted.
                        EventMonitorRootRule monitorRootRule = DadaPrefsUtil.setEventMonitorRootRule(rule, uploadRule);
                        EventBus.getDefault().post(monitorRootRule);
                        Map<String, DbEventMonitorRule> eventMap = new HashMap<>();
                        // With no events the map stays empty, and MonitorManager is still called,
                        // with an empty list.
                        if (rule != null && rule.getEvents() != null && !rule.getEvents().isEmpty()) {

                            for (EventInfo info : rule.getEvents()) {
                                DbEventMonitorRule dbEventMonitorRule = new DbEventMonitorRule(info);
                                // Two events with the same key leave only the later one in the
                                // map.
                                eventMap.put(dbEventMonitorRule.getKey(), dbEventMonitorRule);
                            }
                        }

                        List<DbEventMonitorRule> result = new ArrayList<>();
                        if (uploadRule != null && uploadRule.getRules() != null) {
                            for (EventMonitorRule monitorRule : uploadRule.getRules()) {
                                // An upload rule matches an event when its toString() equals the
                                // event's key. Rules with no matching event are dropped, and
                                // events with no rule keep what their constructor set. E.g. events
                                // A and B with one rule for A give two entries, and only A's has
                                // the rule set.
                                if (eventMap.containsKey(monitorRule.toString())) {
                                    DbEventMonitorRule dbEventMonitorRule = eventMap.get(monitorRule.toString());
                                    dbEventMonitorRule.setRule(monitorRule.getUploadRule());
                                }
                            }
                        }

                        // The list follows HashMap iteration order, which is unspecified and not
                        // the server's order.
                        for (DbEventMonitorRule dbEventMonitorRule : eventMap.values()) {
                            result.add(dbEventMonitorRule);

                        }
                        // Runs on the web scheduler's thread, since nothing moves delivery to
                        // another one.
                        MonitorManager.getInstance().updateEventMonitorRule(Container.getContext(), result, DevUtil.isDebug());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
