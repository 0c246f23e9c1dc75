/*
 * Runs the home task page as a fragment. It turns incoming push messages and event-bus events into
 * sound alerts, dots, logs and presenter calls, and it hands most view callbacks to a page helper
 * that can be swapped. Push messages enter through handlePushMessage, which branches on the action
 * name; dispatch-type actions go through handleCrowdAssignOrder into showNoAckOrder and then to
 * the task presenter. The three presenters are built in injectMethod, the helper is taken from the
 * task presenter in initHomeView and rebuilt when the work mode changes on resume, and
 * onDestroyView tears them down. Shared preferences hold the time of the last unique-order push,
 * which later decides whether a passive order is loaded.
 */
package app.alignment.tip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.netty.TransData;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.AlgorithmicDispatchEvent;
import com.velvafen.mobile.delivery.event.GetNoAckDispatchOrder;
import com.velvafen.mobile.delivery.event.RefreshAutoOrderStateEvent;
import com.velvafen.mobile.delivery.event.RequestTasksTodoEvent;
import com.velvafen.mobile.delivery.event.RestrictedTrainingEvent;
import com.velvafen.mobile.delivery.event.ShowBannerBarEvent;
import com.velvafen.mobile.delivery.event.ShowFloatingWindowEvent;
import com.velvafen.mobile.delivery.event.SurplusNumUpdateEvent;
import com.velvafen.mobile.delivery.event.UniqueOrderNotShowWhenRetryEvent;
import com.velvafen.mobile.delivery.event.UniquePassiveOrderEvent;
import com.velvafen.mobile.delivery.event.assignment.WeakAssignmentPushEvent;
import com.velvafen.mobile.delivery.event.assignment.WeakAssignmentRevealEvent;
import com.velvafen.mobile.delivery.event.assignment.WeakAssignmentShowKnockOffEvent;
import com.velvafen.mobile.delivery.event.grabtask.RefreshGrabTaskEvent;
import com.velvafen.mobile.delivery.event.grabtask.UpdateGrabTaskEvent;
import com.velvafen.mobile.delivery.event.login.LogoutEvent;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.pojo.AgreementShowEvent;
import com.velvafen.mobile.delivery.pojo.AlertItem;
import com.velvafen.mobile.delivery.pojo.CommWorkStateBean;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.DotInfo;
import com.velvafen.mobile.delivery.pojo.GlobalKey;
import com.velvafen.mobile.delivery.pojo.GrabTaskRecord;
import com.velvafen.mobile.delivery.pojo.NewcomerLeadingInfo;
import com.velvafen.mobile.delivery.pojo.NoAckDispatchOrder;
import com.velvafen.mobile.delivery.pojo.RightEntranceResult;
import com.velvafen.mobile.delivery.pojo.UniquePassiveOrder;
import com.velvafen.mobile.delivery.pojo.WeakAssignStatusResult;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.delivery.utils.training.RestrictedTrainingManager;
import com.velvafen.mobile.delivery.utils.voice.VoiceCommonManager;
import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.assignment.presenter.WeakAssignmentPresenter;
import com.velvafen.mobile.timely.mytask.ActivityMyTask;
import com.velvafen.mobile.timely.pojo.ForbidKnightInfo;
import com.pelbeza.commons.pojo.PhoneInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.mqtt.push.PushMessage2;
import app.navigation.RouteNavigator;
import app.common.permission.WorkModeUtils;
import app.common.permission.OrderTaskService;
import app.common.permission.OrderDialogHandler;
import app.dot.report.DotReporter;
import app.exceptionreport.RandomCheckFloatWindow;
import app.fenvivex.home.RandomCheckView;
import com.velvafen.mobile.fenvivex.pojo.VanOrder;
import app.exceptionreport.NewcomerGuideHelper;
import app.exceptionreport.NewcomerGuideListener;
import app.web.cookie.HomeRefresher;
import app.web.cookie.HomeView;
import app.web.cookie.ScheduleView;
import k.i.g.f.m.notice.contract.NoticeTaskView;
import app.banner.NewGuyGuidePresenter;
import k.i.g.f.m.homead.HomeAdView;
import app.order.barcode.SoundVibrator;
import app.delivery.order.weakassign.refuse.WeakAssignView;
import app.delivery.order.weakassign.refuse.WeakAssignmentDialogs;
import app.order.alert3.OrderAlertOperation;
import k.i.g.f.z.notification.PushNotifier;
import app.safety.config.FloatingWindowPermission;
import app.launch2.MainLauncher;
import app.applog.LongChainLog;
import home.grab.GrabContractView;
import home.grab.GrabCardView;
import app.home.tasklist.TaskPresenter;
import app.util3.SharedPrefs;
import app.util3.EventParams;
import app.util3.VolumeController;
import app.util3.CollectionUtils;
import app.util3.RemoteConfig;
import app.common.permission.DateUtils2;
import app.util3.AppContextHolder;
import app.base.fragment.BaseFragment;
import app.util3.DisplayUtils;
import lib.permission.PermissionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Reached by route path through ARouter. It implements several view contracts at once, so the
 * presenters attached in injectMethod all call back into this same instance.
 */
@Route(path = "/timely/FragmentNewTaskNoSleep")
public class FragmentNewTask extends BaseFragment implements GrabContractView, HomeView, NoticeTaskView, RandomCheckView, WeakAssignView, NewcomerGuideListener {

    /**
     * Page helper that most view callbacks delegate to. initHomeView assigns it from
     * taskPresenter.getTaskHelper() and onDestroyView sets it to null; onResume and onPause check
     * it for null, while the other callbacks assume a live view.
     */
    public GrabCardView homeHelper;
    /**
     * Host activity, kept only when it implements ScheduleView. It is set in onAttach and cleared
     * in onDetach; while it is null, showCount and showTaskList do nothing.
     */
    public ScheduleView parentCallback;
    /**
     * Taken from the application's app config in injectMethod and used only to show the unique
     * passive order dialog.
     */
    public OrderDialogHandler uniqueOrderDispatcher;

    /**
     * Created in injectMethod. initHomeView reads its helper and task source, so it must exist
     * before onViewCreated runs.
     */
    public TaskPresenter taskPresenter;

    /**
     * Queries weak-assignment status and handles refuse pre-check alerts; the sticky handlers
     * check it for null before using it.
     */
    public WeakAssignmentPresenter weakAssignPresenter;

    /**
     * Drives the first-order dialog and the active-status check chosen in onAgreementShowEvent and
     * setRefreshing.
     */
    public NewGuyGuidePresenter newGuyPresenter;


    /**
     * Handles one push by its action name. The in-shop assignment action returns right after its
     * voice and logs. Every other action passes the notification, grab-countdown and card
     * branches, then handleCrowdAssignOrder, then a JSON parse of the action data that feeds the
     * auto-join, weak-assign and unique-order branches. A parse exception ends handling before
     * those branches.
     */
    @Override
    public void handlePushMessage(PushMessage2 message) {
        // A missing message, pack or trans data leaves nothing to act on, so it returns before the
        // action name is read.
        if (message == null || message.pack == null || message.pack.getTransData() == null) {
            return;
        }
        TransData transData = message.pack.getTransData();
        String eventName = transData.getAction();
        if ("inshop.assign.order.event".equals(eventName)) {
            // Calls stop on the page config before queueing the in-shop voice, the same order the
            // agent assignment path in showNoAckOrder uses.
            DadaApplication.getInstance().getPageConfig().stop();
            VoiceCommonManager.enqueue("inshop_assign_order_tip_voice.mp3", VolumeSettingType.ACCEPTED);
            // Dot 506 carries the message bundle; the long-chain log below uses the bundle's
            // source, or -1 when the bundle is null.
            DotReporter.reportDot(new DotInfo(506,message.bundle));
            LongChainLog.Companion.logLongChain("reachKnight",
                    "store", WorkModeUtils.getCurrentWorkMode(),
                    Transporter.get().getIs_open_push(),
                    false, -1, "", "",
                    message.bundle!=null?message.bundle.getSourceFrom():-1,
                    "sound",message.extra);
            // Returning here keeps in-shop assignments out of handleCrowdAssignOrder and the JSON
            // branches below.
            return;
        }
        // A system notification is raised only while the app is in the background; in the
        // foreground these same actions still reach handleCrowdAssignOrder, which plays the alert.
        if (("agent.crowd.assign.order.event".equals(eventName) ||
                "order.change.transporter.event".equals(eventName)) && !PhoneInfo.isForeGround) {
            Activity topActivity = DadaApplication.getInstance().getActivityLifecycleTracker().getCurrentActivity();
            // The notification is built against the activity the application tracks as current,
            // and it opens ActivityMain.
            PushNotifier.notifyDefault(null, getString(R.string.you_has_new_order), null, topActivity, new Intent(topActivity, ActivityMain.class));
        }else if (TextUtils.equals(eventName, "grab.task.countdown.result.event")) {
            // The action data is parsed straight into a GrabTaskRecord; a null result posts
            // nothing.
            GrabTaskRecord grabTaskRecord = JSON.parseObject(transData.getActionData(), GrabTaskRecord.class);
            if (grabTaskRecord != null) {
                // This fragment does not subscribe to UpdateGrabTaskEvent itself; the record
                // leaves only through the event bus.
                EventBus.getDefault().post(new UpdateGrabTaskEvent(grabTaskRecord));
            }
        } else if (TextUtils.equals(eventName, "card.detail.event")) {
            // A card detail push only reloads the new-user protect card.
            taskPresenter.loadNewUserProtectCard();
        }

        // Called for every action that got past the in-shop return. It filters down to the three
        // dispatch actions itself, so the if-else chain above does not exclude anything from it.
        handleCrowdAssignOrder(message, transData, eventName);

        JSONObject jsonObject = null;

        // Parsed again as a generic object so taskId, weakAssignRecordId, orderId and pushType can
        // be read. A malformed payload returns here and skips the auto-join, weak-assign and
        // unique-order handling.
        try {
            jsonObject = JSON.parseObject(transData.getActionData());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        long taskId = 0;
        String weakAssignRecordId = null;
        // With a null object, taskId stays 0 and weakAssignRecordId stays null; getLongValue also
        // yields 0 for a missing key.
        if (jsonObject != null) {
            taskId = jsonObject.getLongValue("taskId");
            weakAssignRecordId = jsonObject.getString("weakAssignRecordId");
        }
        // Read once and reused by the three branches below, so they all agree on the push-open
        // state for this message.
        boolean isOpenPush = Transporter.get().isOpenPush();

        boolean isAutoJoinOrderEvent = false;
        // Both first-order and regular appoint pushes count as auto-join events.
        if ("first.order.appoint.push".equals(eventName) || "order.appoint.push".equals(eventName)) {
            isAutoJoinOrderEvent = true;
        }

        if (isOpenPush && isAutoJoinOrderEvent) {
            // Asks the page config to request the order, passing 2 first, then the task id and the
            // push type; the push type is null when the data did not parse to an object.
            DadaApplication.getInstance().getPageConfig().requestOrder(2, new OrderTaskService.TaskCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            }, taskId, jsonObject != null ? jsonObject.getString("pushType") : null);
        }

        // Weak assignments are considered only in crowd or full-time mode with push open.
        if ("weak.assign.order.event".equals(eventName) && WorkModeUtils.isCrowdOrFullTimeMode() && isOpenPush) {
            // Precise location permission gates the status query. Without it, the push is only
            // added to an accumulated log with type normal, the task id and the record id.
            boolean locationPermission = PermissionManager.getInstance().check("android.permission.ACCESS_FINE_LOCATION").isGranted();
            if (!locationPermission) {
                AppLogSender.setAccumulateLog("", EventParams.create()
                        .put("taskID", taskId)
                        .put("type", "normal")
                        .put("locationPermission", locationPermission)
                        .put("", weakAssignRecordId).getParams());

            }
            if (locationPermission) {

                // Passes true and false as the first two flags and null as the third argument; the
                // bundle, record id and extras from the push go through unchanged.
                weakAssignPresenter.queryWeakAssignStatus(true, false, null, taskId, message.bundle,weakAssignRecordId,message.extra);
            }
        }

        if ("unique.order.appoint.push".equals(eventName)) {
            // Stores the time the push arrived. uniquePassiveOrderAlertEvent later loads a passive
            // order only when DateUtils2.isToday accepts this stored time.
            SharedPrefs.getInstance().putLong("receive_unique_order_today", System.currentTimeMillis());
            // Dot 102 is reported for every unique-order push, dot 103 only when push is open, and
            // dot 104 only once an order or task id is known.
            DotReporter.reportDot(new DotInfo(102,message.bundle));
            if (isOpenPush) {
                DotReporter.reportDot(new DotInfo(103,message.bundle));
                long orderId = 0;
                if (jsonObject != null) {
                    orderId = jsonObject.getLongValue("orderId");
                }
                // When both ids are 0, from a missing or unparsed payload, there is nothing to
                // submit.
                if (orderId == 0 && taskId == 0) {
                    return;
                }

                // The dot is built from the bundle after setOrderId and setOrderType(1);
                // message.bundle is then what submitOrder receives.
                DotReporter.reportDot(new DotInfo(104,message.bundle.setOrderId(orderId).setOrderType(1)));
                // Submits with 2 as the first argument, followed by the task and order ids, the
                // bundle, the push type and the push extras.
                DadaApplication.getInstance().getPageConfig().submitOrder(2, new OrderTaskService.TaskCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                    }
                }, taskId, orderId,message.bundle, jsonObject.getString("pushType"),message.extra);

            }
        }


    }

    /**
     * 处理派单类推送：上报打点，并转为未确认派单处理
     */
    public final void handleCrowdAssignOrder(PushMessage2 message, TransData transData, String eventName) {
        // Only these three actions are handled here; in-shop assignments never arrive because
        // handlePushMessage returns before the call.
        if ("crowdsourcing.assign.order.event".equals(eventName) ||
                "agent.crowd.assign.order.event".equals(eventName) || "order.change.transporter.event".equals(eventName)) {

            // The floating-window check runs first, before the alert sound plays in
            // showNoAckOrder.
            FloatingWindowPermission.startFloatingWindowIfNeeded();
            VolumeController.VolumeInfo instance=VolumeController.instance;
            // Builds a current/max volume string for the ring, media, alarm, call and system
            // streams. Only the first two pairs have a separator and label, so ring 5/7, media
            // 8/15 and alarm 3/7 give 5/7, then the media label, then 8/153/7.
            String mediaVolume=""+instance.getRingVolume(AppContextHolder.getContext())+"/"+instance.getRingMaxVolume(AppContextHolder.getContext())+",多媒体音量："+instance.getMediaVolume(AppContextHolder.getContext())+"/"+
                    instance.getMediaMaxVolume(AppContextHolder.getContext())+""+instance.getAlarmVolume(AppContextHolder.getContext())+"/"+instance.getAlarmMaxVolume(AppContextHolder.getContext())+
                    ""+instance.getCallVolume(AppContextHolder.getContext())+"/"+instance.getCallMaxVolume(AppContextHolder.getContext())
                    +""+instance.getSystemVolume(AppContextHolder.getContext())+"/"+instance.getSystemMaxVolume(AppContextHolder.getContext());

            // Dot 500 carries the raw action data and the volume string for all three actions.
            DotReporter.reportDot(new DotInfo(500,message.bundle).addExtra("data",transData.getActionData()).addExtra("mediaVolume",mediaVolume));
            // The long-chain channel depends on the action. Crowdsourcing pushes log grid or
            // liberty from the businessLine extra and log nothing for any other or missing line.
            // Agent pushes log manual. Transporter-change pushes log nothing.
            if ("crowdsourcing.assign.order.event".equals(eventName)) {
                String businessLine = message.extra!=null?message.extra.getString("businessLine"):null;
                if (businessLine != null) {
                    if (businessLine.equals("grid")) {
                        LongChainLog.Companion.logLongChain("reachKnight",
                                "grid", WorkModeUtils.getCurrentWorkMode(),
                                Transporter.get().getIs_open_push(),
                                false, -1, "", "",
                                message.bundle!=null?message.bundle.getSourceFrom():-1,
                                "sound",message.extra);
                    } else if (businessLine.equals("liberty")) {
                        LongChainLog.Companion.logLongChain("reachKnight",
                                "liberty", WorkModeUtils.getCurrentWorkMode(),
                                Transporter.get().getIs_open_push(),
                                false, -1, "", "",
                                message.bundle!=null?message.bundle.getSourceFrom():-1,
                                "sound",message.extra);
                    }
                }
            } else if ("agent.crowd.assign.order.event".equals(eventName)) {
                LongChainLog.Companion.logLongChain("reachKnight",
                        "manual", WorkModeUtils.getCurrentWorkMode(),
                        Transporter.get().getIs_open_push(),
                        false, -1, "", "",
                        message.bundle!=null?message.bundle.getSourceFrom():-1,
                        "sound",message.extra);
            }
            // Repackages the push into the same NoAckDispatchOrder bean that showNoAckOrder takes
            // from any caller.
            NoAckDispatchOrder.DataBean noAckDispatchOrderBean = new NoAckDispatchOrder.DataBean();
            List<NoAckDispatchOrder.DataBean.PushEventsBean> pushEventsBeans = new ArrayList<>();
            noAckDispatchOrderBean.setPushEventName(eventName);
            // Without action data nothing is built or shown, not even an empty bean.
            if (transData.getActionData() != null) {
                // The switch only repeats the outer filter, so every action that reaches it takes
                // the single shared case.
                switch (eventName) {
                    case "order.change.transporter.event":
                    case "crowdsourcing.assign.order.event":
                    case "agent.crowd.assign.order.event":
                        try {
                            JSONObject dataObj = JSON.parseObject(transData.getActionData());
                            JSONArray jsonArray = null;
                            Object taskId = dataObj.get("taskId");
                            Object linkId = dataObj.get("linkId");
                            // A task may list several orders under orderIds; without that key, the
                            // single top-level orderId is used.
                            if (dataObj.containsKey("orderIds")) {
                                jsonArray = dataObj.getJSONArray("orderIds");//任务里的订单列表
                            }
                            AppLogSender.setRealTimeLog("", EventParams.of("taskId", taskId).getParams());
                            // Empty or missing orderIds produce one push event from the top-level
                            // orderId; otherwise there is one event per id, all sharing taskId and
                            // linkId. For example, orderIds [11,12] with taskId 7 give two
                            // contents: orderId 11 with taskId 7, and orderId 12 with taskId 7.
                            if (jsonArray == null || jsonArray.isEmpty()) {
                                NoAckDispatchOrder.DataBean.PushEventsBean pushEventsBean = new NoAckDispatchOrder.DataBean.PushEventsBean();
                                JSONObject dispatchOrderContent = new JSONObject();
                                dispatchOrderContent.put("orderId", dataObj.get("orderId"));
                                dispatchOrderContent.put("taskId", taskId);
                                dispatchOrderContent.put("linkId", linkId);
                                pushEventsBean.setPushEventContent(dispatchOrderContent.toJSONString());
                                pushEventsBeans.add(pushEventsBean);
                            } else {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    NoAckDispatchOrder.DataBean.PushEventsBean pushEventsBean = new NoAckDispatchOrder.DataBean.PushEventsBean();
                                    JSONObject dispatchOrderContent = new JSONObject();
                                    dispatchOrderContent.put("orderId", jsonArray.get(i));
                                    dispatchOrderContent.put("taskId", taskId);
                                    dispatchOrderContent.put("linkId", linkId);
                                    pushEventsBean.setPushEventContent(dispatchOrderContent.toJSONString());
                                    pushEventsBeans.add(pushEventsBean);
                                }
                            }
                        } catch (Exception e) {
                            // If parsing throws, the events added before the failure are kept and
                            // still shown below.
                            e.printStackTrace();
                        }
                        // Set outside the try, so the bean always carries a list, possibly empty,
                        // when it is shown.
                        noAckDispatchOrderBean.setPushEvents(pushEventsBeans);
                        showNoAckOrder(noAckDispatchOrderBean);
                        break;
                }
            }
        }
    }

    @Override
    public void hideSchedule() {
        // Plain delegation to the helper; like most callbacks below, it relies on initHomeView
        // having run and onDestroyView not yet having cleared the helper.
        homeHelper.hideSchedule();
    }

    @Override
    public void onLeadingClick(NewcomerLeadingInfo info) {
        // An empty training guide URL leaves the click without effect.
        if (TextUtils.isEmpty(info.getTrainingGuideUrl())) {
            return;
        }
        RouteNavigator.openWebViewSimple(info.getTrainingGuideUrl());
    }

    @Override
    public void showNewcomerGuide(NewcomerLeadingInfo info) {
        // The guide is drawn over the root view, which must be a RelativeLayout for the cast to
        // hold; passing this fragment as the listener routes clicks back to onLeadingClick.
        NewcomerGuideHelper.Presenter.showGuide(getActivity(), (RelativeLayout) getRootView(), this, info);
    }

    @Override
    public void onStateChanged(int flag, boolean hasBanner) {
        homeHelper.onStateChanged(flag, hasBanner);
    }

    @Override
    public void setRefreshing(boolean state) {
        // The award activity opens only when refreshing starts and an activity is attached; the
        // first-order dialog is fetched either way.
        if (state && getActivity() != null) {
            RouteNavigator.openTiroAwardActivity(this.getActivity());
        }
        newGuyPresenter.fetchFirstOrderDialog();
    }

    @Override
    public void showCount(int index) {
        // With no ScheduleView host, no badge is shown.
        if (parentCallback != null) {
            parentCallback.showBadge(index);
        }
    }

    @Override
    public void onBannerBarEvent(ShowBannerBarEvent event) {
        if (event != null) {
            homeHelper.showBanners(event.downLoadedBanners);
        }
    }

    @Override
    public void showBanner(View view) {
        // Login is checked before the view, so a logged-out user is sent to the main activity even
        // when the view is null.
        if (!Transporter.isLogin()) {
            MainLauncher.launchMainActivity(getActivity());
            return;
        }
        if (view == null) {
            return;
        }
        homeHelper.showRoutePlan(view);
    }



    @Override
    public void dismissProgress() {
        homeHelper.hideError();
    }



    @Override
    public void showAssignedTasks(List<TaskSystemAssign> list, DotBundle bundle) {
        // Hands the assigned tasks and bundle to the shared order alert operation, with null as
        // the third argument.
        OrderAlertOperation.getInstance().dispatchOrders(list, bundle,null);
    }

    @Override
    public void showNoAckOrder(NoAckDispatchOrder.DataBean bean) {
        //震动 提示音
        if ("agent.crowd.assign.order.event".equals(bean.getPushEventName()) ||
                "order.change.transporter.event".equals(bean.getPushEventName())) {
            // Agent and transporter-change pushes stop the page config and queue the in-shop
            // new-order voice, the same order as the in-shop path in handlePushMessage.
            DadaApplication.getInstance().getPageConfig().stop();
            VoiceCommonManager.enqueue("inshop_new_order_tip_voice.mp3", VolumeSettingType.ACCEPTED);
        } else {
            // All other dispatches vibrate and play the dispatch ring, looped by the remote value
            // loop_dispatch_order_ring_count, which defaults to 0 when unset.
            SoundVibrator.getInstance().vibrate();
            SoundVibrator.getInstance().playAssetSound("dispatch_order_ring.mp3", RemoteConfig.getInt("loop_dispatch_order_ring_count", 0), VolumeSettingType.ACCEPTED);
        }
        // The presenter confirms the order after the alert starts, whichever sound was chosen.
        taskPresenter.confirmNoAckOrder(bean);
        Activity activity = DadaApplication.getInstance().getActivityLifecycleTracker().getCurrentActivity();
        // When the current activity is ActivityMyTask on page index 1, an AlgorithmicDispatchEvent
        // is also posted.
        if (activity instanceof ActivityMyTask && ((ActivityMyTask) activity).getCurrentPageIndex() == 1) {

            EventBus.getDefault().post(new AlgorithmicDispatchEvent());
        }

        // Any ActivityMyTask, on any page index, gets a SurplusNumUpdateEvent.
        if (activity instanceof ActivityMyTask) {

            EventBus.getDefault().post(new SurplusNumUpdateEvent());
        }

    }

    @Override
    public void refreshHome() {
        // Reloads tasks, then tells auto-order subscribers to refresh their state.
        taskPresenter.getTask();
        EventBus.getDefault().post(new RefreshAutoOrderStateEvent());
    }

    @Override
    public void showPassiveOrder(UniquePassiveOrder order) {
        if (order != null) {
            // The dialog is shown on the activity the application tracks as current, which may be
            // a different screen than this fragment's host.
            uniqueOrderDispatcher.showUniquePassiveOrderDialog(DadaApplication.getInstance().getActivityLifecycleTracker().getCurrentActivity(), order);
        }
    }

    @Override
    public void showTaskList() {
        // Skipped when no ScheduleView host is attached.
        if (parentCallback == null) {
            return;
        }
        homeHelper.showTaskList();
    }


    @Override
    public int createLayoutId() {
        return R.layout.fragment_tab_task_new;
    }

    @Override
    public void showEmptyState() {
        // An empty state pauses the presenter's refresh.
        taskPresenter.pauseRefresh();


    }

    @Override
    public void hideNewUserProtect() {
        homeHelper.showError();

    }

    @Override
    public void hideBanner() {
        homeHelper.hideBanner();
    }

    @Override
    public void showEntrance(RightEntranceResult data) {
        // Nothing is shown when data is null, the entrance is closed or the URL is empty.
        if (data == null || !data.getIsOpen() || TextUtils.isEmpty(data.getUrl())) {
            return;
        }
        // These defaults mark an unknown type: iconId -1 returns below, and xos 0 leaves toPx
        // null.
        int iconId = -1;
        float xos = 0;
        Float toPx=null;
        int width = 0;
        int height = 0;
        int rightMargin = 0;
        // Type 1 uses a 102x46 dp welfare icon with no right margin and xos of dp2px(60). Type 2
        // uses a 70x70 dp invite icon with a 12 dp right margin and xos of dp2px(12) plus
        // dp2px(38).
        if (data.getType() == 1) {
            iconId = R.drawable.icon_home_new_user_welfare;
            xos = DisplayUtils.dp2px(60) + 0;
            width = DisplayUtils.dp2px(102);
            height = DisplayUtils.dp2px(46);
        } else if (data.getType() == 2) {
            iconId = R.drawable.icon_home_invite_activity;
            rightMargin = DisplayUtils.dp2px(12);
            xos = rightMargin;
            width = DisplayUtils.dp2px(70);
            height = DisplayUtils.dp2px(70);
            xos += DisplayUtils.dp2px(38);
        }
        // Only a positive xos becomes toPx; otherwise show receives null.
        if(xos>0)
            toPx=xos;
        // Any type other than 1 or 2 stops here, before the root view is touched.
        if (iconId == -1) {
            return;
        }
        // The ad is pinned to the bottom-right of the root view, 90 dp above the bottom, so the
        // root must be a RelativeLayout.
        RelativeLayout rootView = (RelativeLayout) getRootView();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.rightMargin = rightMargin;
        params.bottomMargin = DisplayUtils.dp2px(90);
        new HomeAdView.Builder()
                .setAdType(data.getType())
                .setLinkUrl(data.getUrl())
                .setLayoutParams(params)
                .build(rootView)
                .show(R.id.iv_home_float_ad, iconId, toPx);
        // Logs the entrance type with the action time each time the entrance is shown.
        AppLogSender.setRealTimeLog("", EventParams.withActionTime()
                .put("type", data.getType()).getParams());

    }



    @Override
    public void showTimer(long curTime) {
        // The current time is passed to the presenter as its refresh interval.
        taskPresenter.setRefreshInterval(curTime);
    }


    public void hideBannerBar() {
        // Hands the whole home view refresh to HomeRefresher with this page.
        HomeRefresher.refreshHomeView(this);
    }

    @Override
    public boolean isBannerShown() {
        return homeHelper.isBannerShown();
    }

    @Override
    public boolean isOffline() {
        return homeHelper.isOffline();
    }

    @Override
    public void onRefresh() {
        homeHelper.onRefresh();
    }

    @Override
    public void showBlankPage() {
        homeHelper.showBlankPage();
    }

    /**
     * Left empty; countdown updates have no effect on this page.
     */
    @Override
    public void updateCountdown(long curTime) {
    }

    @Override
    public void showRestTip() {
        homeHelper.showRestTip();
    }

    @Override
    public void startTimer() {
        homeHelper.startTimer();
        // Starting the timer also logs page 1 with the phone's latitude and longitude.
        AppLogSender.setRealTimeLog("", EventParams.create()
                .put("page", 1)
                .put("lat", PhoneInfo.lat)
                .put("lng", PhoneInfo.lng).getParams());

    }

    @Override
    public void stopTimer() {
        homeHelper.stopTimer();
    }

    public void onPageHidden() {
        // Pauses the helper as onPause does, but without the fragment's other pause steps.
        homeHelper.onPause();
    }


    @Override
    public void resetState() {
        homeHelper.resetState();
    }



    ////////////////////////////Random Check Dialog////////////////////
    @Override
    public void showRandomCheck(RandomCheckTask task) {
        // Only selfie, meal box, vehicle check and face recognition tasks get a countdown; other
        // types are ignored.
        if (TextUtils.equals("selfie", task.getTaskType()) || TextUtils.equals("meal_box", task.getTaskType())
                || TextUtils.equals("vehicleCheck", task.getTaskType()) || TextUtils.equals("faceRecognition", task.getTaskType())) {
            // Setup and the first tick run whether or not the page is visible, so the countdown
            // state is ready for whichever window shows it.
            RandomCheckFloatWindow.CountDownController.setup(task.getRemainSecond(), "", task);
            RandomCheckFloatWindow.CountDownController.tick();
            // A resumed page replaces any existing float view with a new one on its own activity;
            // otherwise a ShowFloatingWindowEvent is posted instead.
            if (isResumed()) {
                RandomCheckFloatWindow.CountDownController.removeView2();
                RandomCheckFloatWindow.CountDownController.start(getActivity());
            } else {
                EventBus.getDefault().post(new ShowFloatingWindowEvent());
            }
        }
    }

    @Override
    public void showAlert(Long id, @NotNull AlertItem alert) {
    }

    @Override
    public boolean ifNeedEventBus() {
        return true;
    }

    @Override
    public void injectMethod() {
        // Routed fields are injected before the presenters are built and attached.
        ARouter.getInstance().inject(this);

        // The presenters are created here and attached to this page, so callbacks from any of them
        // land on the view methods of this fragment.
        uniqueOrderDispatcher = DadaApplication.getInstance().getAppConfig();
        taskPresenter = new TaskPresenter();

        weakAssignPresenter = new WeakAssignmentPresenter();
        weakAssignPresenter.attachView(this);
        taskPresenter.attachView(this);
        newGuyPresenter = new NewGuyGuidePresenter();
        newGuyPresenter.attachView(this);

    }

    @Override
    public void hideTaskList() {
        // Tasks are refreshed before the helper hides the list.
        refreshHome();

        homeHelper.hideTaskList();
    }

    public void onRefreshAll() {
        refreshHome();
        homeHelper.dismissDialog();
    }

    @Subscribe
    public void onAgreementShowEvent(AgreementShowEvent event) {
        // The NewGuyGuidePresenter.enabled flag chooses between an active-status check and a
        // direct fetch of the first-order dialog.
        if (NewGuyGuidePresenter.enabled) {
            newGuyPresenter.checkActiveStatus();
        } else {
            newGuyPresenter.fetchFirstOrderDialog();
        }
    }

    @Override
    public void dismissAlert(@NotNull AlertItem alert) {
        // Posts the knock-off event carrying the alert, then shows the knock-off dialog with false
        // and 10 as its other arguments.
        WeakAssignmentShowKnockOffEvent event = new WeakAssignmentShowKnockOffEvent();
        event.setItem(alert);
        EventBus.getDefault().post(event);
        WeakAssignmentDialogs.INSTANCE.showKnockOffDialog(alert, false, 10);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements ScheduleView is kept; otherwise parentCallback stays as it
        // was, which is null on first attach.
        if (context instanceof ScheduleView) {
            parentCallback = (ScheduleView) context;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //记录上线日志
        HashMap<String, Object> params = EventParams.create()
                .put("curWorkMode", WorkModeUtils.getCurrentWorkMode())
                .put("curWorkModeName", WorkModeUtils.getWorkModeName())
                .getParams();
        // Logs event code 1006056 with the current work mode and its name when the fragment is
        // created.
        AppLogSender.setRealTimeLog(String.valueOf(1006056), params);
    }

    @Override
    public void onDestroyView() {


        // The helper and all three presenters are released before super, while the view still
        // exists.
        homeHelper.onDestroyView();
        taskPresenter.onDestroy();
        weakAssignPresenter.onDestroy();
        newGuyPresenter.onDestroy();

        super.onDestroyView();
        // The helper is unregistered from the event bus only after super, then dropped, so
        // initHomeView must rebuild it before the next callback that uses the view.
        EventBus.getDefault().unregister(homeHelper);
        homeHelper = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no badge or task list call reaches a detached host.
        parentCallback = null;
    }

    @Override
    public void onLogout(LogoutEvent event) {
        if (event != null) {
            homeHelper.onLogout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the random check float view when the page is left; onResume creates it again.
        RandomCheckFloatWindow.CountDownController.removeView2();//退出页面
        // The newcomer guide, restricted training and home ad are all cleared on pause; onResume
        // reloads the newcomer leading.
        NewcomerGuideHelper.Presenter.clearAll();
        RestrictedTrainingManager.INSTANCE.reset();
        HomeAdView.dismissAd();
        if (homeHelper != null) {
            homeHelper.onPause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshGrabTask(RefreshGrabTaskEvent task) {
        // Grab tasks load only while the helper reports itself attached.
        if (homeHelper.isAttached()) {
            taskPresenter.loadGrabTask();
        }
    }

    @Subscribe
    public void onRequestTasksTodoEvent(RequestTasksTodoEvent event) {
        // A to-do request reloads only the random check task.
        taskPresenter.loadRandomCheckTask();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The float window is rebuilt on every resume, with any old view removed first, to match
        // its removal in onPause.
        RandomCheckFloatWindow.CountDownController.removeView2();
        RandomCheckFloatWindow.CountDownController.start(getActivity());

        taskPresenter.loadNewcomerLeading();

        // A work-mode change switches the presenter's delegate, rebuilds the helper, then resets
        // the presenter, in that order, because initHomeView reads the presenter's helper and task
        // source after the switch.
        if (taskPresenter.isWorkModeChanged()) {

            taskPresenter.switchDelegate();
            initHomeView();
            taskPresenter.reset();

        }
        // The global UUID is cleared on each resume, before the location check and refresh.
        GlobalKey.UUID = "";
        taskPresenter.checkLocationAndRefresh();
        // Everything below needs a logged-in user; the location check above still runs when logged
        // out.
        if (!Transporter.isLogin()) {
            return;
        }
        if (homeHelper != null)
            homeHelper.hideLoading();

        taskPresenter.loadGrabTask();

        taskPresenter.pauseRefresh();
        // The right entrance is loaded only in crowd or full-time mode.
        if (WorkModeUtils.isCrowdOrFullTimeMode()) {
            taskPresenter.loadRightEntrance();
        }
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The helper is built before the first loads, since most view callbacks those loads can
        // trigger delegate to it.
        initHomeView();

        taskPresenter.loadRandomCheckTask();
        taskPresenter.loadNewUserProtectCard();
        taskPresenter.loadWorkAddress();
    }

    @Override
    public void showForbidInfo(ForbidKnightInfo data) {
        homeHelper.showForbidInfo(data);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveWeakAssignmentPushEvent(final WeakAssignmentPushEvent event) {
        // Alerts are handled only for a logged-in user in crowd or full-time mode.
        if (Transporter.isLogin() && WorkModeUtils.isCrowdOrFullTimeMode()) {
            if (weakAssignPresenter != null && event.getWeakAssignRefusePreResult() != null) {
                // Alert items go to the presenter first, then their ids are acknowledged; items
                // with a null id are left out of the ack list.
                weakAssignPresenter.handleAlertItems(event.getWeakAssignRefusePreResult(), null);
                List<AlertItem> alertsMessage = event.getWeakAssignRefusePreResult().getAlertItems();
                if (alertsMessage != null && CollectionUtils.isNotEmpty(alertsMessage)) {
                    List<String> alertIds = new ArrayList<>();
                    for (AlertItem alertItem : alertsMessage) {
                        if (alertItem.getAlertId() != null) {
                            alertIds.add(alertItem.getAlertId());
                        }
                    }
                    weakAssignPresenter.ackAlertMessages(alertIds);
                }
            }
        }
        // Every sticky handler in this class removes its event whether or not it acted, so the
        // event is not delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void restrictedTrainingEvent(RestrictedTrainingEvent event) {
        taskPresenter.showRestrictedTraining(getActivity(), (RelativeLayout) getRootView());
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveNoAckDispatchOrderEvent(GetNoAckDispatchOrder param) {
        // Pending no-ack dispatch orders load only when the user is logged in, push is open and
        // the mode is crowd or full-time.
        if (Transporter.isLogin() && Transporter.get().isOpenPush() && WorkModeUtils.isCrowdOrFullTimeMode()) {
            taskPresenter.loadNoAckDispatchOrders();
        }
        EventBus.getDefault().removeStickyEvent(param);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void weakAssignmentRevealEvent(WeakAssignmentRevealEvent param) {

        // Location permission is checked before login and mode; missing permission is logged with
        // type reveal and blocks the refuse pre-check.
        boolean locationPermission = PermissionManager.getInstance().check("android.permission.ACCESS_FINE_LOCATION").isGranted();
        if (!locationPermission) {
            AppLogSender.setAccumulateLog("", EventParams.create()
                    .put("type", "reveal")
                    .put("locationPermission", locationPermission).getParams());

        }
        if (Transporter.isLogin() && WorkModeUtils.isCrowdOrFullTimeMode()) {
            if (weakAssignPresenter != null && locationPermission) {
                weakAssignPresenter.loadRefusePreCheck();
            }
        }
        EventBus.getDefault().removeStickyEvent(param);


    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void uniquePassiveOrderAlertEvent(UniquePassiveOrderEvent event) {
        // Removed before any check, so the early return below still consumes the event.
        EventBus.getDefault().removeStickyEvent(event);
        Activity currentActivity = DadaApplication.getInstance().getActivityLifecycleTracker().getCurrentActivity();
        // Skipped while the user is on page index 1 of ActivityMyTask.
        if (currentActivity instanceof ActivityMyTask && ((ActivityMyTask) currentActivity).getCurrentPageIndex() == 1) {
            return;
        }

        // Beyond login, open push and crowd or full-time mode, the passive order loads only if
        // handlePushMessage stored a unique-order push time today; the default 0L applies when
        // none was stored.
        if (Transporter.isLogin() && Transporter.get().isOpenPush() && WorkModeUtils.isCrowdOrFullTimeMode() && DateUtils2.isToday(SharedPrefs.getInstance().getLong("receive_unique_order_today", 0L))) {
            taskPresenter.loadUniquePassiveOrder();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void uniqueOrderAlertNotShowWhenRetryEvent(UniqueOrderNotShowWhenRetryEvent event) {
        if (Transporter.isLogin() && Transporter.get().isOpenPush() && WorkModeUtils.isCrowdOrFullTimeMode()) {
            // Requests the exclusive order again under the same login, push and mode conditions.
            taskPresenter.requestExclusiveOrder();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    public final void initHomeView() {
        // Takes the presenter's current helper and attaches it to this page with the root view,
        // the presenter's task source and the fragment lifecycle; onResume calls this again after
        // a work-mode switch.
        homeHelper = taskPresenter.getTaskHelper();
        homeHelper.attachToPage(getActivity(), this, rootView, taskPresenter.getTaskSource(), getLifecycle());

    }

    @Override
    public void showAssignStatus(WeakAssignStatusResult weakAssignStatusResult) {
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
    }

    @Override
    public void reloadData(int tab) {
    }

    @Override
    public void showStateDialog() {
    }



    @Override
    public void showWorkStateView(View statusView, View locationView, CommWorkStateBean commWorkStateBean) {
    }

    /** The new-task page lists no van orders: nothing to show. */
    @Override
    public void showOrders(@NotNull List<? extends VanOrder> orders) {
    }

    @Override
    public void onDistanceSubmitted() {
    }
}
