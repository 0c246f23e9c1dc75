/*
 * Runs a six-step network diagnosis for the phone and shows each step's outcome in a list around a
 * ripple progress ring. A 10 ms RxJava timer in startCheckLoop drives a percentage and starts each
 * check when the pendingChecks countdown and the percentage both reach that step's stage. Each
 * check reports through reportSuccess or reportFailure, which lower the countdown on the UI
 * thread. The delay and white list checks call the API and the channel check reads the MQTT
 * connection state. DNS, ping and trace route run in turn on one background executor and collect
 * text output. When the countdown is 0 and progress reaches 100, the result and time are shown and
 * saved to SharedPrefs, and the next visit restores them from there.
 */
package com.velvafen.mobile.delivery.home.generalsetting;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.basic.module.network.dns.StaticDnsUtils;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.blacktech.AwesomeDaemonService;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.networkcheck.TraceRouteOutputEvent;
import com.velvafen.mobile.delivery.home.generalsetting.adapter.CheckNetworkAdapter;
import com.velvafen.mobile.delivery.pojo.CheckNettyResultEvent;
import com.velvafen.mobile.delivery.pojo.WhiteListCheckResponse;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.RippleSpreadView;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.pojo.PhoneInfo;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import mqtt.client.MqttManager;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.RxHelper;
import app.navigation.RouteNavigator;
import app.ui.recycler.divider.DividerDecoration;
import k.i.g.f.z.notification.PushNotifier;
import app.util3.SharedPrefs;
import app.util3.StatusBarUtil;
import app.util3.EventParams;
import app.util3.DistanceFormatter;
import app.util3.CollectionUtils;
import app.util3.GpsUtil;
import app.common.permission.DateUtils2;
import app.home.offlinemap.OfflineMapEntry;
import app.plugin2.PluginStatus;
import app.plugin.PluginWorkUtil;
import web.urls.RemoteWebUrls;
import app.net.api.ApiContainer;
import app.core.click.ClickGuard;
import shared.app.delivery.mobile.tools.traceroute.TraceRouteTask;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/check_network/activity")
public class ActivityCheckNetwork extends ImdadaActivity {
    @BindView(R.id.rv_check_mission)
    public RecyclerView rvCheckMission;
    @BindView(R.id.v_checking)
    public View vChecking;
    @BindView(R.id.v_check_result)
    public View vCheckResult;
    @BindView(R.id.tv_check_result)
    public TextView tvCheckResult;
    @BindView(R.id.tv_last_check_time)
    public TextView tvLastCheckTime;
    @BindView(R.id.v_ripple_progress)
    public RippleSpreadView rippleSpreadView;

    /**
     * Percentage shown on the ripple view, 0 to 100; check i starts only on the tick where it
     * equals computeStageProgress(i).
     */
    public int progress;

    /**
     * Raw command output lines, cleared at the start of each run and handed to the result pages
     * opened from the list rows.
     */
    public ArrayList<String> pingOutput = new ArrayList<>();
    public ArrayList<String> dnsOutput = new ArrayList<>();
    public ArrayList<String> traceRouteOutput = new ArrayList<>();
    /**
     * A single worker thread, so DNS, ping and trace route never overlap and run in the order they
     * are submitted.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Countdown of checks not yet reported, from 6 to 0; the timer uses it to pick the current
     * check, and startCheckLoop only begins a run when it is 6.
     */
    public int pendingChecks = 6;
    public boolean channelChecked = false;
    /**
     * The six list rows; a row's index is the step number used by the timer, by itemSubtitles and
     * by item clicks.
     */
    public List<OfflineMapEntry> checkItems;
    public CheckNetworkAdapter adapter;
    /**
     * Extra text per row, six entries indexed like checkItems; the feedback page opened for rows 0
     * and 1 receives it.
     */
    public List<String> itemSubtitles;
    public SharedPrefs sharedPrefs;
    public Animator checkingFadeInAnimator;
    public Animator checkingFadeOutAnimator;
    public Animator resultFadeInAnimator;
    public Animator resultFadeOutAnimator;
    public Disposable progressDisposable;
    public Handler handler;
    public Runnable refreshRunnable;
    public TraceRouteTask traceRouteTask;
    /**
     * Number of checks reported through reportFailure in the current run; it is shown and saved as
     * the abnormal count.
     */
    public int abnormalCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_network;
    }

    @OnClick({R.id.tv_check_again})
    public void checkAgain() {
        checkingFadeInAnimator.start();
        resultFadeOutAnimator.start();
        channelChecked = false;
        pendingChecks = 6;
        abnormalCount = 0;
        progress = 0;
        pingOutput = new ArrayList<>();
        for (OfflineMapEntry checkItem : checkItems) {
            checkItem.setState(1);
        }
        startCheckLoop();
    }

    @Override
    public void onContentReady() {
        StatusBarUtil.setTranslucentStatusBar(this, 0.0F);
        StatusBarUtil.setLightStatusBar(getActivity3(), true);
        StatusBarUtil.setStatusBarViewColor((ViewGroup) getWindow().getDecorView(), R.color.blue_1783e4, true);
        if (toolbarHelper != null) {
            StatusBarUtil.addStatusBarHeightPadding(this, toolbarHelper.getToolbar());
        }
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setTitle(getString(R.string.phont_state));
        setTitleTextColor(R.color.white_ffffff);
        Toolbar toolbar = findViewById(R.id.lib_toolbar);
        toolbar.setBackgroundResource(R.color.blue_1783e4);
        toolbar.setNavigationIcon(R.drawable.icon_back_white_v2);
        sharedPrefs = SharedPrefs.getInstance();
        // Six empty strings, so the checks can call set(index, ...) without going out of range.
        itemSubtitles = new ArrayList<String>();
        for (int i = 0; i < 6; i++) {
            itemSubtitles.add("");
        }
        initAnimators();
        initCheckItems();
        initRippleView();
        initRecyclerView();
        handler = new Handler(Looper.getMainLooper());
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (CollectionUtils.isNotEmpty(checkItems) && checkItems.size() > 1 && pendingChecks < 5) {
                    // Repeats the channel check every 10 seconds while the screen is open, once the
                    // run's own channel check has reported; a repeat only refreshes the item and
                    // leaves pendingChecks and abnormalCount alone.
                    OfflineMapEntry item = checkItems.get(1);
                    boolean isConnected = MqttManager.getInstance().isConnected();
                    if (!isConnected) {
                        itemSubtitles.set(1, getString(R.string.channel_not_connect_desc_0));
                    }
                    item.setState(isConnected ? 3 : 4);
                    item.setDetail(getString(isConnected ? R.string.channel_smooth : R.string.channel_connect_failed)); // 每10秒检测一次流畅度index=1
                    refreshAdapter();
                }
                // Reposts itself whether or not the condition held, so the refresh keeps running
                // until onDestroy removes the callback.
                handler.postDelayed(this, 10000L);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        if (traceRouteTask != null) {
            traceRouteTask.cancel();
        }
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        executor.shutdownNow();
    }

    @SuppressLint("AutoDispose")
    public final void startCheckLoop() {
        if (pendingChecks != 6) {
            return;
        }
        pingOutput.clear();
        dnsOutput.clear();
        traceRouteOutput.clear();
        // Ticks every 10 ms and is observed on the main thread, so the counters changed here and
        // in reportSuccess are only changed on one thread; dropped ticks only slow the ring.
        progressDisposable = Flowable.interval(10, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {

                    @Override
                    public void accept(Long t) throws Exception {
                        // Finishes only when every check has reported and the ring has reached
                        // 100; the timer is then disposed, so this block runs once per run.
                        if (pendingChecks == 0 && progress >= 100) {
                            //check is done
                            checkingFadeOutAnimator.start();
                            resultFadeInAnimator.start();
                            long current = System.currentTimeMillis();
                            tvLastCheckTime.setText(getString(R.string.last_check_time, "" + DateUtils2.formatDotted(current)));
                            sharedPrefs.putLong("last_check_time", current);
                            tvCheckResult.setText(getString(R.string.check_network_result, 6, abnormalCount));
                            sharedPrefs.putInt("last_check_abnormal", abnormalCount);
                            progressDisposable.dispose();
                            return;
                        }

                        // A check starts on the tick where the countdown says it is next and
                        // progress sits exactly at its stage (0, 16, 33, 50, 66 or 83). Progress
                        // is tested before it is raised below, and the cap stops it at the next
                        // stage while a check is pending, so the exact match is never skipped.
                        if (pendingChecks == 6 && progress == computeStageProgress(0)) {
                            runNetworkDelayCheck(checkItems.get(0));

                        } else if (pendingChecks == 5 && progress == computeStageProgress(1)) {
                            runChannelCheck(checkItems.get(1));

                        } else if (pendingChecks == 4 && progress == computeStageProgress(2)) {
                            runWhiteListCheck(checkItems.get(2));

                        } else if (pendingChecks == 3 && progress == computeStageProgress(3)) {
                            // Each of the three names is mapped through StaticDnsUtils, and the
                            // getSecond() value of each result is the host that is resolved.
                            String deliveryApi = StaticDnsUtils.getRealHost("delivery-api.example").getSecond();
                            String hostInshop = StaticDnsUtils.getRealHost("inshop.example").getSecond();
                            String hostEXP = StaticDnsUtils.getRealHost("exp.example").getSecond();
                            List<String> hosts = Arrays.asList(deliveryApi, hostInshop, hostEXP);
                            runDnsLookupAsync(hosts, checkItems.get(3));
                        } else if (pendingChecks == 2 && progress == computeStageProgress(4)) {
                            String deliveryApi = StaticDnsUtils.getRealHost("delivery-api.example").getSecond();
                            // Ping and trace route both target the first of those hosts;
                            // runPingAsync and runTraceRoute fall back to the plain name when the
                            // mapped value is empty.
                            runPingAsync(deliveryApi, checkItems.get(4));
                        } else if (pendingChecks == 1 && progress == computeStageProgress(5)) {
                            String deliveryApi = StaticDnsUtils.getRealHost("delivery-api.example").getSecond();
                            runTraceRoute(deliveryApi, checkItems.get(5));
                        }

                        //一个任务的100%是从上一个任务完成后就开始动画，直到自身任务完成
                        if (progress < (6 - pendingChecks + 1) * 100 / 6 && progress < 100) {
                            // After the ping stage starts at 66, the ring advances one step per 60
                            // ticks, about every 600 ms, because ping -c 10 takes around ten
                            // seconds.
                            if (pendingChecks == 2 && progress > computeStageProgress(4)) {
                                if (t % 60 == 0) {
                                    rippleSpreadView.setProgress(++progress);
                                }
                            } else if (pendingChecks == 1 && progress > computeStageProgress(5)) {
                                // During trace route the ring advances one step per 400 ticks,
                                // about every 4 s, and holds at 99, so it can only finish to 100
                                // once the countdown reaches 0.
                                if (t % 400 == 0 && progress < 99) {
                                    rippleSpreadView.setProgress(++progress);
                                }
                            } else {
                                rippleSpreadView.setProgress(++progress);
                            }
                        }
                    }
                });
        // Starts the repeating channel refresh; it only changes the row once pendingChecks falls
        // below 5.
        if (handler != null && refreshRunnable != null) {
            handler.post(refreshRunnable);
        }
    }

    public final void initAnimators() {
        // Builds four 200 ms alpha fades for the checking and result panels. Each fade-in makes
        // its view VISIBLE at the start so the alpha change can be seen, and each fade-out sets
        // GONE at the end so the hidden panel no longer takes up layout space.
        checkingFadeInAnimator = ObjectAnimator.ofFloat(vChecking, "alpha", 0, 1).setDuration(200L);
        checkingFadeInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                vChecking.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                vChecking.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        checkingFadeOutAnimator = ObjectAnimator.ofFloat(vChecking, "alpha", 1, 0).setDuration(200L);
        checkingFadeOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                vChecking.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        resultFadeInAnimator = ObjectAnimator.ofFloat(vCheckResult, "alpha", 0, 1).setDuration(200L);
        resultFadeInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                vCheckResult.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                vCheckResult.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        resultFadeOutAnimator = ObjectAnimator.ofFloat(vCheckResult, "alpha", 1, 0).setDuration(200L);
        resultFadeOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                vCheckResult.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public final void initCheckItems() {
        // Builds the six rows in the fixed order the timer follows: index 0 for
        // runNetworkDelayCheck, 1 for runChannelCheck, 2 for runWhiteListCheck, then DNS, ping and
        // trace route. setProgress is given each row's drawable resource.
        checkItems = new ArrayList<>(6);
        OfflineMapEntry entry = new OfflineMapEntry();
        entry.setLabel(getString(R.string.network));
        entry.setDetail(getString(R.string.check_network_execute));
        entry.setState(1);
        entry.setProgress(R.drawable.network_check);
        checkItems.add(0, entry);

        entry = new OfflineMapEntry();
        entry.setLabel(getString(R.string.dispatch_channel));
        entry.setDetail(getString(R.string.check_netty_stable));
        entry.setState(1);
        entry.setProgress(R.drawable.netty_check);
        checkItems.add(1, entry);

        entry = new OfflineMapEntry();
        entry.setLabel(getString(R.string.phone_white_list));
        entry.setDetail(getString(R.string.check_phone_add_white_list));
        entry.setState(1);
        entry.setProgress(R.drawable.white_list);
        checkItems.add(2, entry);

        entry = new OfflineMapEntry();
        entry.setLabel(getString(R.string.dns));
        entry.setDetail(getString(R.string.check_dns));
        entry.setState(1);
        entry.setProgress(R.drawable.dns_check);
        checkItems.add(3, entry);

        entry = new OfflineMapEntry();
        entry.setLabel(getString(R.string.ping));
        entry.setDetail(getString(R.string.check_ping));
        entry.setState(1);
        entry.setProgress(R.drawable.ping_check);
        checkItems.add(4, entry);

        entry = new OfflineMapEntry();
        entry.setLabel(getString(R.string.trace_route));
        entry.setDetail(getString(R.string.check_trace_route));
        entry.setState(1);
        entry.setProgress(R.drawable.trace_router_check);
        checkItems.add(5, entry);

        adapter = new CheckNetworkAdapter(this, checkItems);
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onCheckItemClick(baseQuickAdapter, view, i));

        // A saved time of 0 means there was no earlier run, so the checking panel stays on screen.
        // Otherwise the last result is restored, with the current abnormalCount (0 at this point)
        // as the default count.
        long lastCheckTime = sharedPrefs.getLong("last_check_time", 0L);
        if (lastCheckTime != 0) {
            vCheckResult.setVisibility(View.VISIBLE);
            vChecking.setVisibility(View.GONE);
            tvLastCheckTime.setText(getString(R.string.last_check_time, DateUtils2.formatDotted(lastCheckTime)));
            tvCheckResult.setText(getString(R.string.check_network_result, 6, sharedPrefs.getInt("last_check_abnormal", abnormalCount)));
        }
    }

    public final void initRecyclerView() {
        // Attaches the adapter created in initCheckItems, so it must run after that method.
        rvCheckMission.setLayoutManager(new LinearLayoutManager(this));
        rvCheckMission.setHasFixedSize(true);
        rvCheckMission.addItemDecoration(new DividerDecoration.Builder(this, 1, 1).setGrayDivider().build());
        rvCheckMission.setAdapter(adapter);
    }

    public final void initRippleView() {
        // Tapping the ring starts a run through onResultViewClick, which drops fast repeated taps.
        rippleSpreadView.setSize(100);
        rippleSpreadView.setOnClickListener((v) -> onResultViewClick(v));
    }

    public final void runNetworkDelayCheck(OfflineMapEntry item) {
        // Uses the time taken by one location upload as the delay measure: startTime is taken
        // before the request and compared on success. Example: a reply after 350 ms gives a
        // success row showing 350, while a reply after 2500 ms counts as abnormal with "> 2000 ms"
        // as its subtitle. Each failure path writes a subtitle for the feedback page and calls
        // reportFailure once.
        long startTime = System.currentTimeMillis();
        item.setState(2);
        adapter.notifyDataSetChanged();
        HashMap<String, Object> params = EventParams.of("userid", Transporter.getUserId())
                .put("lat", PhoneInfo.lat)
                .put("lng", PhoneInfo.lng)
                .put("citycode", PhoneInfo.cityCode)
                .put("gps_enable", GpsUtil.getGpsStatusCode())
                .put("location_provider", PhoneInfo.locationProvider)
                .put("accuracy", PhoneInfo.accuracy)
                .put("adcode", PhoneInfo.adcode)
                .put("transporterSpeed", PhoneInfo.transporterSpeed)
                .put("report_type", "0")
                .getParams();

        // Starts the plugin worker or a check-alive service first; any exception here is swallowed
        // so the delay check still runs.
        try {
            if (PluginStatus.isEnabled()) {
                PluginWorkUtil.PluginWorkController.startWork();
            } else {
                PushNotifier.startNotificationService(DadaApplication.getInstance(), AwesomeDaemonService.createCheckAliveIntent(DadaApplication.getInstance()));
            }
        } catch (Exception e) {

        }
        ApiContainer.getInstance().getLocationApi().uploadCoordinates(params)
                .compose(RxHelper.retryAndShowDialog(this, false))
                .as(bindAutoDisposable())
                .subscribe(new LegacyApiSubscriber<ResponseBody>() {

                    @Override
                    public void onSuccess(ResponseBody data) {
                        long currentTime = System.currentTimeMillis();
                        long delta = currentTime - startTime;
                        if (delta > 2000) {
                            itemSubtitles.set(0, "> 2000 ms");
                            reportFailure(item, 4, getString(R.string.network_connect_abnormal));
                        } else {
                            reportSuccess(item, 3, getString(R.string.network_delay, delta));
                        }
                    }

                    @Override
                    public void showErrorToast(BaseException be) {
                        super.showErrorToast(be);
                        // The subtitle is the server's error message, or a fixed text when there
                        // is no response body.
                        itemSubtitles.set(0, getResponseBody() != null ? getResponseBody().getErrorMsg() : " failed , but body == null");
                        reportFailure(item, 4, getString(R.string.network_connect_abnormal));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        String errorMsgToDisplay;
                        if (getResponseBody() != null) {
                            ResponseBody responseBody = getResponseBody();
                            errorMsgToDisplay = responseBody.getStatus() + ": " + responseBody.getErrorMsg();
                        } else {
                            errorMsgToDisplay = e.toString();
                        }

                        itemSubtitles.set(0, errorMsgToDisplay);
                        reportFailure(item, 4, getString(R.string.network_connect_abnormal));
                    }
                });
    }

    @SuppressLint("CheckResult")
    public final void runWhiteListCheck(OfflineMapEntry item) {
        item.setState(2);
        adapter.notifyDataSetChanged();
        ApiContainer.getInstance().getDeliveryApi().checkAppWhiteList(Transporter.getUserId(), 0)
                .compose(RxHelper.retryWithOptions(this, false, false))
                .as(bindAutoDisposable())
                .subscribeWith(new LegacyApiSubscriber<ResponseBody>() {
                    @Override
                    public void showErrorToast(BaseException be) {
                        reportFailure(item, 6, getString(R.string.app_not_add_white_list));
                    }

                    @Override
                    public void onSuccess(ResponseBody data) {
                        WhiteListCheckResponse response = data.getContentAs(WhiteListCheckResponse.class);
                        if (response.getIs_white_list() == 1) {
                            item.setState(5);
                            item.setDetail(getString(R.string.add_app_to_white_list));
                            adapter.notifyDataSetChanged();
                            // Has the same effect as reportSuccess with state 5, done inline
                            // instead.
                            pendingChecks--;
                        } else {
                            reportFailure(item, 6, getString(R.string.app_not_add_white_list));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        reportFailure(item, 6, getString(R.string.app_not_add_white_list));
                    }
                });
    }

    public final void runChannelCheck(OfflineMapEntry item) {
        // Runs on the main thread from the timer and reads the MQTT connection state once. Because
        // runOnUiThread runs its action at once when already on the UI thread, the countdown drops
        // before this method returns.
        item.setState(2);
        adapter.notifyDataSetChanged();
        channelChecked = true;
        boolean isConnected = MqttManager.getInstance().isConnected();//流畅度成功
        if (isConnected) {
            reportSuccess(item, 3, getString(R.string.channel_smooth));//相反失败
        } else {
            itemSubtitles.set(1, getString(R.string.channel_not_connect_desc_0));
            reportFailure(item, 4, getString(R.string.channel_connect_failed));
        }
    }

    public final void runDnsLookupAsync(List<String> hosts, OfflineMapEntry item) {
        // Marks the row as running and resolves the hosts on the worker thread, because
        // InetAddress lookups block.
        item.setState(2);
        adapter.notifyDataSetChanged();
        executor.execute(() -> {
            resolveHosts(hosts, item);
        });
    }

    public final void runPingAsync(String host, OfflineMapEntry item) {
        // Falls back to the plain host name when StaticDnsUtils gave an empty value, then pings on
        // the worker thread.
        item.setState(2);
        adapter.notifyDataSetChanged();
        String path = TextUtils.isEmpty(host) ? "delivery-api.example" : host;
        executor.execute(() -> runPing(path, item));
    }

    public final void runTraceRoute(String host, OfflineMapEntry item) {
        // The task and its listener are created on the first run only and resubmitted on later
        // runs. The listener captures the first run's row, which stays valid because checkItems is
        // built once, and it posts traceRouteOutput, which startCheckLoop clears but never
        // replaces.
        item.setState(9);
        item.setDetail(getString(R.string.is_checking));
        adapter.notifyDataSetChanged();
        String path = TextUtils.isEmpty(host) ? "delivery-api.example" : host;
        if (traceRouteTask == null) {
            traceRouteTask = new TraceRouteTask(path, 30, 3, traceRouteOutput,
                    new TraceRouteTask.Listener() {
                        @Override
                        public void onLine(String line) {
                            // Each trace route line only updates the item on the UI thread; the
                            // countdown is decremented once, by onSuccess or onFailure.
                            runOnUiThread(() -> {
                                item.setState(8);
                                item.setDetail(line);
                                refreshAdapter();
                            });
                            // Each line posts the whole output list with true as the first
                            // argument; onFailure passes false.
                            EventBus.getDefault().post(new TraceRouteOutputEvent(true, traceRouteOutput));
                        }

                        @Override
                        public void onFailure(List<String> lines) {
                            // A failure only lowers the countdown: the row keeps its last line and
                            // abnormalCount is not raised.
                            runOnUiThread(() -> pendingChecks--);
                            EventBus.getDefault().post(new TraceRouteOutputEvent(false, traceRouteOutput));
                        }

                        @Override
                        public void onSuccess() {
                            reportSuccess(item, 7,
                                    getString(R.string.trace_route_success));
                            EventBus.getDefault().post(new TraceRouteOutputEvent(true, traceRouteOutput));
                        }
                    });
        }
        executor.execute(traceRouteTask);
    }

    /**
     * Runs on the worker thread. Ping sends 10 echo requests and its output is read to the end
     * before parsing, so the worker is busy for the whole ping.
     */
    private void runPing(String target, OfflineMapEntry item) {
        execCommand("ping -c 10 " + target, pingOutput);
        String abnormalReason = parsePingResult(pingOutput);
        if (TextUtils.isEmpty(abnormalReason)) {
            reportSuccess(item, 7, getString(R.string.ping_success));
        } else {
            reportFailure(item, 8, abnormalReason);
        }
    }

    /**
     * Rows respond only once pendingChecks is 1 or 0, when every check except possibly the trace
     * route has reported. Rows 0 and 1 open feedback only in state 4, the failure state their
     * checks set, and pass the subtitle and a 1-based index. Rows 3 to 5 open the raw output with
     * types 0, 1 and 2, and the trace route page is told whether the run is complete.
     */
    private void onCheckItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (pendingChecks > 1) {
            return;
        }
        switch (i) {
            case 0:
            case 1://跳转到反馈界面
                if (checkItems.get(i).getState() == 4) {
                    startActivity(ActivityFeedbackCheckResult.newIntent(getActivity3(), itemSubtitles.get(i), i + 1));
                }
                break;
            case 2:
                startActivity(ActivityWebView.createIntent(getActivity3(), RemoteWebUrls.getWhiteListSettingUrl()));
                break;
            case 3:
                RouteNavigator.openPdtCheckResult(dnsOutput, 0, true);
                break;
            case 4:
                RouteNavigator.openPdtCheckResult(pingOutput, 1, true);
                break;
            case 5:
                RouteNavigator.openPdtCheckResult(traceRouteOutput, 2, pendingChecks == 0);
                break;
        }
    }

    private void onResultViewClick(View v) {
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        startCheckLoop();
    }

    /**
     * Returns null when the ping looked healthy and a message otherwise; packet loss is assumed
     * until it is shown to be 0, and a timeout until max RTT is under 100 ms. Example: the
     * second-last line "10 packets transmitted, 10 received, 0% packet loss, time 9012ms" gives
     * "0" between "received, " and "%", so there is no loss; the last line "rtt min/avg/max/mdev =
     * 10.1/20.2/45.3/5.0 ms" pairs "max" with 45.3, which is under 100.
     */
    public final String parsePingResult(List<String> output) {
        boolean hasPackageLoss = true, countTimeOut = true;
        // Output of two lines or fewer, such as a lone exception message, keeps both flags true
        // and so reports packet loss.
        if (output.size() > 2) {
            String packageLossSummary = output.get(output.size() - 2);
            if (!TextUtils.isEmpty(packageLossSummary)) {
                try {
                    int indexLeft = packageLossSummary.indexOf("received, ");
                    int indexRight = packageLossSummary.indexOf("%");
                    // If either marker is missing, the indexes make substring throw or return
                    // non-numeric text, and loss stays assumed.
                    String packageLoss = packageLossSummary.substring(indexLeft + 10, indexRight).trim();
                    if (!TextUtils.isEmpty(packageLoss) && DistanceFormatter.isNumeric(packageLoss)) {
                        hasPackageLoss = Float.parseFloat(packageLoss) != 0f;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The RTT line is only read when there was no loss, so packet loss takes priority in
            // the returned message.
            if (!hasPackageLoss) {
                String timeLine = output.get(output.size() - 1);
                String[] parts = timeLine.split("=");
                if (parts.length == 2) {
                    String[] keys = parts[0].split("/");
                    String[] values = parts[1].split("/");
                    if (keys.length == values.length) {
                        int length = keys.length;
                        for (int i = 0; i < length; i++) {
                            if (!TextUtils.isEmpty(keys[i]) && keys[i].contains("max")) {
                                if (Float.parseFloat(values[i]) < 100) {
                                    countTimeOut = false;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (hasPackageLoss) {
            return getString(R.string.ping_packet_loss);
        } else if (countTimeOut) {
            return getString(R.string.ping_time_out);
        } else {
            return null;
        }
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts the abnormal count increase before the row update. When both are posted from the
     * worker thread, the count has grown by the time the countdown decrement lets the timer finish
     * and read it.
     */
    public final void reportFailure(OfflineMapEntry item, int status, String message) {
        runOnUiThread(() -> abnormalCount++);
        reportSuccess(item, status, message);
    }

    /**
     * Also used for failures. May be called from the worker thread, so the state, detail, adapter
     * refresh and countdown are all changed on the UI thread.
     */
    public final void reportSuccess(OfflineMapEntry item, int status, String message) {
        runOnUiThread(() -> {
            item.setState(status);
            item.setDetail(message);
            refreshAdapter();
            pendingChecks--;
        });
    }

    /**
     * Builds one text block listing each host with its addresses, or with the exception message
     * where a lookup fails. One unresolved host makes the whole check fail, and the block goes
     * into dnsOutput as a single entry.
     */
    private void resolveHosts(List<String> hosts, OfflineMapEntry item) {
        StringBuilder totalOutput = new StringBuilder();
        boolean isSuccess = true;
        for (String host : hosts) {
            totalOutput.append("Host: ").append(host).append("\r\n");
            InetAddress[] addressList = null;
            try {
                addressList = InetAddress.getAllByName(host);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                totalOutput.append(e.getMessage());
            }
            if (addressList != null) {
                for (InetAddress inetAddress : addressList) {
                    totalOutput.append("Address: ").append(inetAddress.getHostAddress()).append("\r\n");
                }
            } else {
                isSuccess = false;
            }
            totalOutput.append("\r\n");
        }
        dnsOutput.add(totalOutput.toString());
        if (isSuccess) {
            reportSuccess(item, 7, getString(R.string.dns_success));
        } else {
            reportFailure(item, 8, getString(R.string.dns_failed));
        }
    }

    /**
     * Runs the command without a shell and appends each stdout line to output until the stream
     * ends; stderr is not read. On an exception its message is appended instead, so the caller has
     * text to parse or show.
     */
    public final void execCommand(String command, List<String> output) {
        Process process = null;
        InputStream iStream = null;
        BufferedReader iReader = null;
        try {
            process = Runtime.getRuntime().exec(command);
            iStream = process.getInputStream();
            iReader = new BufferedReader(new InputStreamReader(iStream));
            String line;

            while ((line = iReader.readLine()) != null) {
                output.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            output.add(e.getMessage());
        } finally {
            // The process is destroyed and both streams closed after reading, whether or not
            // reading failed.
            if (process != null) {
                process.destroy();
            }
            closeQuietly(iStream);
            closeQuietly(iReader);
        }
    }

    /**
     * A close error is only logged, so cleanup goes on to the next stream.
     */
    public final void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Start percentage for check index i, (int)(100 * i / 6). Example: i = 1 gives 16.67,
     * truncated to 16; i = 5 gives 83.
     */
    public final int computeStageProgress(int currentIndex) {
        float ratio = (currentIndex * 1.0f / 6);
        return (int) (100 * ratio);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckNettyResult(CheckNettyResultEvent event) {
        channelChecked = true;
        OfflineMapEntry item = checkItems.get(1);
        if (event.getResult() == 1) {
            reportSuccess(item, 3,
                    getString(R.string.channel_smooth));
        } else {
            reportFailure(item, 4,
                    getString(R.string.channel_connect_failed));
            itemSubtitles.set(1, event.getResult() + getString(R.string.channel_not_connect_desc_0));
        }
    }
}
