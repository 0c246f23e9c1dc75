/*
 * Runs a three-step phone health check (network round trip, dispatch channel connection and app
 * white-list status) and shows each step's state in a list under a ripple progress view. A 10 ms
 * ticker on the main thread raises progress from 0 to 100. It starts each check when progress
 * reaches 0, 33 or 66 with the matching number of steps left, and holds progress below the next
 * start until the running check lowers remainingSteps. When no steps are left and progress reaches
 * 100, the result panel fades in, and the time and abnormal count are saved so the next launch can
 * show them. After a finished check, tapping a failed network or channel row opens the feedback
 * screen with that row's error detail, and tapping the white-list row opens a guide page.
 */
package com.velvafen.mobile.android.home.checknetwork;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.checknetwork.CheckMission;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.config.UrlConfig;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.connection.ConnectionManager;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.rxserver.OrderPhotoSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.delivery.pojo.CheckNettyResultEvent;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.WhiteListCheckResponse;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.RippleSpreadView;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.ConfigCenter;
import com.pelbeza.commons.tools.GpsUtils;
import com.pelbeza.commons.tools.KeyValueCache;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.TimeUtils;
import com.pelbeza.commons.tools.WindowUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityCheckNetwork extends ImdadaActivity {

    @BindView(R.id.rsv_phone_status) RippleSpreadView rippleSpreadView;
    @BindView(R.id.fl_checking) View vChecking;
    @BindView(R.id.fl_check_result) View vCheckResult;
    @BindView(R.id.rv_check_mission) RecyclerView rvCheckMission;
    @BindView(R.id.tv_last_check_time) TextView tvLastCheckTime;
    @BindView(R.id.tv_check_result) TextView tvCheckResult;

    /**
     * Holds last_check_time and last_check_abnormal between launches; read in initCheckItems and
     * written by the tick that finishes a check.
     */
    private KeyValueCache prefs;
    /**
     * Ripple progress, raised by one per tick and ending at 100; the values 0, 33 and 66 are where
     * the three checks are started.
     */
    private int progress;
    /**
     * Each check result lowers this by one. startCheck only starts the ticker while it is 3, row
     * taps only act once it is 0, and the progress cap is computed from it.
     */
    private int remainingSteps = 3; // 剩余几步未完成
    private boolean nettyChecked = false; // 长连接检测未完成
    /**
     * Error detail per row, index 0 for network and 1 for channel. onCreate seeds two empty
     * strings so set(0) and set(1) do not throw, and a failed row with no stored detail passes an
     * empty string.
     */
    private List<String> resultMessages; // 检测结果详情
    /**
     * Failures in the current run, shown as this many of 3 and saved for the next launch.
     */
    private int abnormalCount = 0; // 异常项数量

    private Animator fadeInChecking, fadeOutChecking, fadeInResult, fadeOutResult;
    CheckNetworkAdapter adapter;

    /**
     * The three rows in fixed order: 0 network, 1 dispatch channel, 2 white list. The check
     * methods and the click handler address rows by these indices, and the adapter renders the
     * same list.
     */
    List<CheckMission> bannerItems;

    @Override
    protected int contentView() {
        return R.layout.activity_check_network;
    }


    @Override
    protected boolean useCustomStatusBar() {
        return true;
    }


    @Override
    protected void initStatusBar() {
        WindowUtils.setStatusBarAlpha(this, 0.0F);
        WindowUtils.setStatusBarDarkFont(getActivity(), true);
        WindowUtils.fillStatusBar((ViewGroup) (getWindow().getDecorView()), R.color.check_network_blue2, true);
        // The statusBarConfig style is applied after the transparent bar, dark font and blue fill,
        // when one is present.
        if (statusBarConfig != null) {
            WindowUtils.applyBarStyle(this, statusBarConfig.getStyle());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onCheckNettyResult receive channel results posted on the default
        // EventBus.
        EventBus.getDefault().register(this);
        setTitle(getString(R.string.phont_state));
        Toolbar toolbar = (Toolbar) ButterKnife.findById(this, R.id.lib_toolbar);
        toolbar.setBackgroundResource(R.color.check_network_blue2);
        prefs = KeyValueCache.getInstance();
        resultMessages = new ArrayList<>();
        resultMessages.add("");
        resultMessages.add("");
        // Order matters: initCheckItems reads prefs and creates the adapter that initRecyclerView
        // attaches, so prefs must be set first and the recycler set up afterwards.
        initAnimators();
        initCheckItems();
        initRippleView();
        initRecyclerView();
    }

    /**
     * The fade-ins show their view when they start; the fade-outs hide theirs only in
     * onAnimationEnd, so those views stay visible until the 200 ms animation completes.
     */
    private void initAnimators() {
        fadeInChecking = ObjectAnimator.ofFloat(vChecking, "alpha", 0f, 1f).setDuration(200);
        fadeInChecking.addListener(new Animator.AnimatorListener() {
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
        fadeOutChecking = ObjectAnimator.ofFloat(vChecking, "alpha", 1f, 0f).setDuration(200);
        fadeOutChecking.addListener(new Animator.AnimatorListener() {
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
        fadeInResult = ObjectAnimator.ofFloat(vCheckResult, "alpha", 0f, 1f).setDuration(200);
        fadeInResult.addListener(new Animator.AnimatorListener() {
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
        fadeOutResult = ObjectAnimator.ofFloat(vCheckResult, "alpha", 1f, 0f).setDuration(200);
        fadeOutResult.addListener(new Animator.AnimatorListener() {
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

    /**
     * Builds the three rows, each starting in state 1, and the adapter over them. The checks later
     * change these same objects in place, so each change is followed by notifyDataSetChanged.
     */
    private void initCheckItems() {
        bannerItems = new ArrayList<>();
        CheckMission item = new CheckMission();
        item.setTitle("网络");
        item.setDescription("检测网络运行情况");
        item.setState(1);
        item.setIconRes(R.drawable.network_check);
        bannerItems.add(item);
        CheckMission item2 = new CheckMission();
        item2.setTitle("派单通道");
        item2.setDescription("检测长连接稳定情况");
        item2.setState(1);
        item2.setIconRes(R.drawable.netty_check);
        bannerItems.add(item2);
        CheckMission item3 = new CheckMission();
        item3.setTitle("手机白名单");
        item3.setDescription("检测应用是否加到白名单");
        item3.setState(1);
        item3.setIconRes(R.drawable.white_list);
        bannerItems.add(item3);
        adapter = new CheckNetworkAdapter(this, bannerItems);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored while any check is pending. The white-list row always opens the
                // guide. Rows 0 and 1 open feedback only in state 4 and pass position + 1 as the
                // type, so network is type 1 and channel is type 2.
                if (remainingSteps == 0) {
                    if (position == 2) {
                        startActivity(ActivityWebView.createIntent(getActivity(), UrlConfig.whiteListGuideUrl()));
                    } else if (bannerItems.get(position).getState()
                            == 4) {
                        startActivity(ActivityFeedbackCheckResult.createIntent(
                                getActivity(), resultMessages.get(position), position + 1));
                    }
                }
            }
        });

        // 可能会有上次检测结果，在这里展示
        long lastCheckTime = prefs.getLong("last_check_time", 0L);
        // A stored time of 0 means no check has completed yet. Otherwise the result panel replaces
        // the checking panel at once, without animation, showing the saved abnormal count (0 if
        // missing) out of 3.
        if (lastCheckTime != 0L) {
            vCheckResult.setVisibility(View.VISIBLE);
            vChecking.setVisibility(View.GONE);
            tvLastCheckTime.setText(getString(R.string.last_check_time, TimeUtils.formatTime(lastCheckTime)));
            tvCheckResult.setText(getString(R.string.check_network_result,
                    3, prefs.getInt("last_check_abnormal", abnormalCount)));
        }
    }

    private void initRecyclerView() {
        rvCheckMission.setLayoutManager(new LinearLayoutManager(this));
        rvCheckMission.setHasFixedSize(true);
        rvCheckMission.addItemDecoration(new DividerItemDecoration.Builder(this,
                1, 1)
                .setDefaultStyle().build());
        rvCheckMission.setAdapter(adapter);
    }

    private void initRippleView() {
        rippleSpreadView.setSize(100);
        // Tapping the ripple starts a check; checkAgain also calls startCheck.
        rippleSpreadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCheck();
            }
        });
    }

    /**
     * The running progress ticker; it is disposed by the tick that finishes the check or by
     * onDestroy.
     */
    Disposable tickSubscription;

    private void startCheck() {
        // The log upload runs on every call, and any exception from it is swallowed so it cannot
        // stop the check.
        String fileType = ConfigCenter.getString("fileType", "");
        String fileName = ConfigCenter.getString("fileName", "");
        try {
            AppLogger.upload(fileType, fileName);
        } catch (Exception ignored) {
        }

        // After a finished run remainingSteps is 0, so tapping the ripple again does nothing until
        // checkAgain resets it to 3.
        if (remainingSteps==3) {
            // At one tick per 10 ms, a full run takes at least about one second.
            // onBackpressureDrop discards ticks the main thread cannot take in time instead of
            // queuing them, and observeOn puts every tick, with its view and counter updates, on
            // the main thread.
            tickSubscription = Flowable.interval(10, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {

                            // Finishing needs both conditions: every check has reported and the
                            // bar is at 100. The branch swaps the panels, shows and saves the time
                            // and abnormal count, then stops the ticker.
                            if (remainingSteps == 0 && progress == 100) {
                                fadeOutChecking.start();
                                fadeInResult.start();
                                long currentTimeMillis = System.currentTimeMillis();
                                tvLastCheckTime.setText(getString(R.string.last_check_time,
                                            "" + TimeUtils.formatTime(currentTimeMillis)));
                                prefs.putLong("last_check_time", currentTimeMillis);
                                tvCheckResult.setText(getString(R.string.check_network_result,
                                        3, abnormalCount));
                                prefs.putInt("last_check_abnormal", abnormalCount);
                                // Disposing here stops further ticks, so the finish branch runs
                                // once per run.
                                tickSubscription.dispose();

                            } else {
                                // 将网络，长连接和白名单检测分别放到0~33/33~66/66~100的时间间隔内执行
                                if ( remainingSteps == 3 && progress==0) {
                                    // Each check fires on the tick where progress equals its start
                                    // value while the count shows the earlier checks are done. The
                                    // cap below keeps progress under the next start value until
                                    // those checks have reported.
                                    checkNetworkDelay();
                                } else if (remainingSteps == 2 && progress ==33) {
                                    checkNettyChannel();
                                } else if (remainingSteps == 1 && progress ==66) {
                                    checkWhiteList();
                                }

                                // 进度只在当前检测项的区间内推进，全部检测完成后推进到100
                                if (( remainingSteps == 0|| progress < (3 - remainingSteps+1)*100/3-2)
                                        && progress <= 100) {
                                    // Cap example: with 2 steps left the limit is (3 - 2 + 1) *
                                    // 100 / 3 - 2 = 64 in integer math. Progress therefore passes
                                    // 33, where the channel check starts, and waits at 64. With 3
                                    // left it waits at 31, with 1 left at 98, and with none left
                                    // it runs on to 100.
                                    rippleSpreadView.setProgress(++progress);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Asks the server whether the app is on the white list. is_white_list == 1 puts the row in
     * state 5; any other value and every error put it in state 6 and count it as abnormal. Each
     * path lowers remainingSteps once, which lets progress move past 98.
     */
    private void checkWhiteList() {
        final CheckMission item = bannerItems.get(2);
        item.setState(2);
        adapter.notifyDataSetChanged();
        ApiFactory.Companion.getInstance().transporterApi().checkWhiteList(Transporter.getUserId(), 0)
                .compose(RxTransformers.transformWithOptions(this, false, false))
                .as(bindLifecycle())
                .subscribeWith(new OrderPhotoSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        ResponseBody response = (ResponseBody) o;
                        if (response.getContentAs(WhiteListCheckResponse.class).getIs_white_list()
                                ==1) {
                            item.setState(5);
                            item.setDescription("添加应用至白名单更有利于订单推荐");
                            adapter.notifyDataSetChanged();
                            remainingSteps--;
                        } else {
                            onErrorOrFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onErrorOrFailure();
                    }

                    @Override
                    public void onFailure(BaseException exception) {
                        onErrorOrFailure();
                    }

                    private void onErrorOrFailure() {
                        item.setState(6);
                        item.setDescription("应用疑似未加到白名单，影响订单推荐");
                        abnormalCount++;
                        adapter.notifyDataSetChanged();
                        remainingSteps--;
                    }
                });
    }

    /**
     * Reads the connection state synchronously, so within the same tick the row goes from state 2
     * to state 3 (connected) or state 4 (failed, counted as abnormal) and remainingSteps drops.
     */
    private void checkNettyChannel() {
        final CheckMission item = bannerItems.get(1);
        item.setState(2);
        adapter.notifyDataSetChanged();
        nettyChecked = true;
        if (ConnectionManager.getInstance().isConnected()) {
            item.setState(3);
            item.setDescription("通道畅通");
        } else {
            item.setState(4);
            item.setDescription("通道连接失败");
            resultMessages.set(1, ConnectionManager.getInstance().isConnected()
                    + ":      0 为超时， 其他相应提示问基础架构");
            abnormalCount++;
        }
        adapter.notifyDataSetChanged();
        remainingSteps--;
    }

    /**
     * Times a location report round trip: startTime is taken before the request and compared in
     * onSuccess. For example, a 350 ms reply gives state 3 with 延迟350毫秒, while a 2500 ms reply is
     * handled as a failure with the detail > 2000 ms.
     */
    private void checkNetworkDelay() {
        final long startTime = System.currentTimeMillis();
        final CheckMission item = bannerItems.get(0);
        item.setState(2);
        adapter.notifyDataSetChanged();

        HashMap<String, Object> map = MapBuilder.create("userid", Transporter.getUserId())
                .put("lat", PhoneInfo.lat)
                .put("lng", PhoneInfo.lng)
                .put("citycode", PhoneInfo.cityCode)
                .put("gps_enable", GpsUtils.isGpsEnabled())
                .put("location_provider", PhoneInfo.locationProvider)
                .put("accuracy", PhoneInfo.accuracy)
                .put("adcode", PhoneInfo.adcode)
                .put("transporterSpeed", PhoneInfo.transporterSpeed)
                .put("report_type", "0").build();

        try {
            // Starting the daemon service is tried before the request, and any exception is
            // ignored so the check goes on either way.
            startService(AwsomeDaemonService.createStartIntent(this));
        } catch (Exception e) {
        }
        ApiFactory.Companion.getInstance().locationApi().report(map)
                .compose(RxTransformers.transform(this,false))
                .as(bindLifecycle())
                .subscribe(new OrderPhotoSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        long delay = System.currentTimeMillis() - startTime;
                        if (delay > 2000) {
                            resultMessages.set(0, "> 2000 ms");
                            onErrorOrFailure();
                        } else {
                            item.setState(3);
                            item.setDescription("延迟"+delay+"毫秒");
                            // runOnUiThread runs the refresh at once when already on the main
                            // thread and queues it otherwise.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            remainingSteps--;
                        }
                    }

                    @Override
                    public void onFailure(BaseException exception) {
                        super.onFailure(exception);
                        // The detail comes from the server body's error message, or a fixed text
                        // when there is no body.
                        resultMessages.set(0, getResponse()!=null?getResponse().getErrorMsg():" failed , but body == null");
                        onErrorOrFailure();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        String error;
                        // The detail is the response's status and message when a response exists,
                        // otherwise the throwable's string form.
                        if (getResponse()!=null) {
                            ResponseBody responseBody = getResponse();
                            error = responseBody.getStatus()+": "+responseBody.getErrorMsg();
                        } else {
                            error = throwable.toString();
                        }
                        resultMessages.set(0, error);
                        onErrorOrFailure();
                    }

                    // Every failure path ends here. State 4 makes the row open the feedback
                    // screen, and the abnormal count and remainingSteps each move once per check.
                    private void onErrorOrFailure() {
                        item.setState(4);
                        item.setDescription("网络连接异常");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                        abnormalCount++;
                        remainingSteps--;
                    }
                });
    }

    /**
     * Swaps the panels back with fades, zeroes the counters, puts every row back to state 1 and
     * sets remainingSteps to 3, which startCheck needs before it will start a new ticker.
     */
    @OnClick
    public void checkAgain() {
        fadeInChecking.start();
        fadeOutResult.start();

        nettyChecked = false;
        remainingSteps = 3;
        abnormalCount = 0;
        progress = 0;
        bannerItems.get(0).setState(1);
        bannerItems.get(1).setState(1);
        bannerItems.get(2).setState(1);

        startCheck();
    }

    /**
     * Handles a channel result posted on EventBus and delivered on the main thread. Result 1 marks
     * the row as clear; any other value marks it failed, stores the value in the feedback detail
     * and counts it as abnormal. Like the direct check, it lowers remainingSteps by one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckNettyResult (CheckNettyResultEvent event) {
        nettyChecked = true;
        final CheckMission item = bannerItems.get(1);
        if (event.getResult() == 1) {
            item.setState(3);
            item.setDescription("通道畅通");
        } else {
            item.setState(4);
            item.setDescription("通道连接失败");
            resultMessages.set(1, event.getResult()
                    + ":      0 为超时， 其他相应提示问基础架构");
            abnormalCount++;
        }
        adapter.notifyDataSetChanged();
        remainingSteps--;
    }

    /**
     * Stops a ticker that is still running so it no longer touches this activity's views or prefs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tickSubscription !=null) {
            tickSubscription.dispose();
        }
    }
}
