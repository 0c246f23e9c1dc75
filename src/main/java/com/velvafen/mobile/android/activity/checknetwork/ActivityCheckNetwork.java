/*
 * Phone-status screen that runs three checks: network, long connection and whitelist, each kept as
 * a CheckMission at fixed index 0, 1 and 2 of missions. Each mission's state drives its row in
 * CheckNetworkAdapter: 1 pending, 2 checking, 3 success, 4 failure. A 10 ms main-thread timer
 * feeds CheckTimerSubscriber. The checks report back through observers, through the synchronous
 * checkLongConnection, or through the CheckNettyResultEvent bus event. Each long-connection report
 * decrements remainingChecks, and failures add to abnormalCount. Four 200 ms alpha animators
 * cross-fade between the checking view and the result view, which shows the stored last check time
 * and abnormal count when the screen opens.
 */
package com.velvafen.mobile.android.activity.checknetwork;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.common.connection.ConnectionStateManager;
import com.velvafen.mobile.delivery.pojo.CheckNettyResultEvent;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.velvafen.mobile.delivery.view.RippleSpreadView;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.AppLogger;
import com.pelbeza.commons.tools.NetworkUtil;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.TimeFormatter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityCheckNetwork extends BaseToolbarActivity {

    CheckNetworkAdapter             adapter;
    @BindView(R.id.rsv_phone_status)
    RippleSpreadView                rippleSpreadView;
    @BindView(R.id.fl_checking)
    View                            vChecking;
    @BindView(R.id.fl_check_result)
    View                            vCheckResult;
    @BindView(R.id.rv_check_mission)
    RecyclerView                    rvCheckMission;
    List<CheckMission>              missions;
    @BindView(R.id.tv_last_check_time)
    TextView                        tvLastCheckTime;
    @BindView(R.id.tv_check_result)
    TextView                        tvCheckResult;
    AppLogger prefs;
    /**
     * Starts at 3 and is reset to 3 by checkAgain. checkLongConnection and onCheckNettyResult each
     * decrement it. startCheckTimer only starts a timer while it is exactly 3.
     */
    int remainingChecks = 3;
    /**
     * Prefilled with two empty strings in onCreate, so set(1, …) on long-connection failure does
     * not throw IndexOutOfBoundsException. Slot 1 holds that failure's detail text.
     */
    List<String>combinationResults;
    /**
     * Set true by both long-connection result paths and reset to false by checkAgain.
     */
    private boolean                 checkFinished = false;
    /**
     * Incremented once per failed long-connection result and reset to 0 by checkAgain. It is also
     * the fallback when no stored abnormal count exists.
     */
    int                             abnormalCount = 0;
    int tickCount;
    Disposable checkTimer;
    private Animator checkingFadeIn;
    Animator checkingFadeOut;
    Animator resultFadeIn;
    private Animator resultFadeOut;

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_network;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onCheckNettyResult receive CheckNettyResultEvent on the main thread.
        EventBus.getDefault().register(this);
        setTitle(getString(R.string.phont_state));
        ((Toolbar) this.findViewById(R.id.lib_toolbar)).setBackgroundResource(R.color.check_network_blue2);
        // Must be assigned before initMissions, which reads the stored last check time and count
        // from it.
        prefs = AppLogger.getInstance();
        combinationResults = new ArrayList<String>();
        combinationResults.add("");
        combinationResults.add("");
        initToolbar();
        // initMissions creates the adapter, so it must run before initRecyclerView, which passes
        // that adapter to setAdapter.
        initMissions();
        initRippleView();
        initRecyclerView();
    }

    private void initToolbar() {
        // The four animators only change alpha. The four listeners receive the animation
        // callbacks.
        checkingFadeIn = ObjectAnimator.ofFloat(vChecking, "alpha", new float[] { 0, 1 }).setDuration(200);
        checkingFadeIn.addListener(new CheckingFadeInListener(this));
        checkingFadeOut = ObjectAnimator.ofFloat(vChecking, "alpha", new float[] { 1, 0 }).setDuration(200);
        checkingFadeOut.addListener(new CheckingFadeOutListener(this));
        resultFadeIn = ObjectAnimator.ofFloat(vCheckResult, "alpha", new float[] { 0, 1 }).setDuration(200);
        resultFadeIn.addListener(new ResultFadeInListener(this));
        resultFadeOut = ObjectAnimator.ofFloat(vCheckResult, "alpha", new float[] { 1, 0 }).setDuration(200);
        resultFadeOut.addListener(new ResultFadeOutListener(this));
    }

    private void initMissions() {
        missions = new ArrayList<>();
        CheckMission network = new CheckMission();
        network.setTitle("网络");
        network.setDescription("检测网络运行情况");
        network.setState(1);
        network.setIconRes(R.drawable.network_check);
        missions.add(network);
        CheckMission netty = new CheckMission();
        netty.setTitle("派单通道");
        netty.setDescription("检测长连接稳定情况");
        netty.setState(1);
        netty.setIconRes(R.drawable.netty_check);
        missions.add(netty);
        CheckMission whiteList = new CheckMission();
        whiteList.setTitle("手机白名单");
        whiteList.setDescription("检测应用是否加到白名单");
        whiteList.setState(1);
        whiteList.setIconRes(R.drawable.white_list);
        missions.add(whiteList);
        adapter = new CheckNetworkAdapter(this, missions);
        adapter.setOnItemClickListener(new MissionClickListener(this));
        // The default 0 means no check has been stored. In that case the checking and result views
        // keep their layout visibility.
        long checkCacheTime = prefs.getLong("last_check_time", 0L);
        if (checkCacheTime != 0) {
            vCheckResult.setVisibility(View.VISIBLE);
            vChecking.setVisibility(View.GONE);
            tvLastCheckTime.setText(getString(R.string.last_check_time, TimeFormatter.formatTime(checkCacheTime)));
            // The total is fixed at 3. If no abnormal count is stored, the fallback is the current
            // abnormalCount, which is still 0 during onCreate.
            tvCheckResult.setText(getString(R.string.check_network_result, 3, prefs.getInt("last_check_abnormal", abnormalCount)));
        }
    }

    private void initRecyclerView() {
        rvCheckMission.setLayoutManager(new LinearLayoutManager(this));
        rvCheckMission.setHasFixedSize(true);
        rvCheckMission.addItemDecoration(new DividerItemDecoration.Builder(this, 1, 1).setNewDividerColor().build());
        rvCheckMission.setAdapter(this.adapter);
    }

    private void initRippleView() {
        rippleSpreadView.setSize(100);
        rippleSpreadView.setOnClickListener(new RippleClickListener(this));
    }

    final void startCheckTimer() {
        if (remainingChecks == 3) {
            // Emits a tick every 10 ms, about 100 per second, on the main thread.
            // onBackpressureDrop discards ticks while the main thread lags instead of buffering
            // them.
            checkTimer = Flowable.interval(10, TimeUnit.MILLISECONDS).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CheckTimerSubscriber(this));
        }
    }

    final void checkWhiteList() {
        // Marks the whitelist row as checking before the request. WhiteListObserver gets that same
        // mission so it can write the outcome to it.
        final CheckMission whiteList = missions.get(2);
        whiteList.setState(2);
        adapter.notifyDataSetChanged();
        ApiFactory.getInstance().getTransporterApi().checkWhiteList(Transporter.getUserId(), 0).compose(RxTransformers.applySchedulers(this, false, false)).
                as(bindLifecycle()).subscribe(new WhiteListObserver(this, whiteList));
    }

    /**
     * Checks the current ConnectionStateManager state synchronously. State 2 is replaced by 3 or 4
     * within the same call.
     */
    final void checkLongConnection() {
        CheckMission netty = missions.get(1);
        netty.setState(2);
        adapter.notifyDataSetChanged();
        checkFinished = true;
        if (ConnectionStateManager.getInstance().isConnected()) {
            netty.setState(3);
            netty.setDescription("通道畅通");
        } else {
            netty.setState(4);
            netty.setDescription("通道连接失败");
            // On failure, slot 1 records the connection state read again from
            // ConnectionStateManager, followed by the fixed note.
            combinationResults.set(1, ConnectionStateManager.getInstance().isConnected() + ":      0 为超时， 其他相应提示问基础架构");
            abnormalCount++;
        }
        adapter.notifyDataSetChanged();
        remainingChecks--;
    }

    final void checkNetworkStatus() {
        // Taken before the request is built and passed to NetworkCheckObserver along with the
        // network mission.
        long reqTime = System.currentTimeMillis();
        CheckMission network = missions.get(0);
        network.setState(2);
        adapter.notifyDataSetChanged();
        // The report is assembled from the static PhoneInfo fields and the GPS-enabled flag, with
        // report_type "0".
        HashMap<String, Object> reportMap = MapBuilder.of("userid", Transporter.getUserId()).put("lat", Double.valueOf(PhoneInfo.lat))
                .put("lng", Double.valueOf(PhoneInfo.lng))
                .put("citycode", PhoneInfo.cityCode)
                .put("gps_enable", NetworkUtil.getGpsEnabled())
                .put("location_provider", PhoneInfo.locationProvider)
                .put("accuracy", PhoneInfo.accuracy).put("adcode", PhoneInfo.adcode)
                .put("report_type", "0").build();
        try {
            // Any exception from starting the service is swallowed, so the coordinate upload below
            // still runs.
            startService(AwsomeDaemonService.createStartIntent(this));
        } catch (Exception ignored) {
        }
        ApiFactory.getInstance().locationApi().updateCoordinator(reportMap).compose(RxTransformers.applySchedulers(this, false))
                .as(bindLifecycle()).subscribe(new NetworkCheckObserver(this, reqTime, network));
    }

    /**
     * Wired to tv_check_again by the view binding. It starts a new round: fades the checking view
     * in and the result view out, resets the counters and all three states to 1, then calls
     * startCheckTimer, which now starts because remainingChecks is 3.
     */
    @OnClick
    public void checkAgain() {
        checkingFadeIn.start();
        resultFadeOut.start();
        checkFinished = false;
        remainingChecks = 3;
        abnormalCount = 0;
        tickCount = 0;
        missions.get(0).setState(1);
        missions.get(1).setState(1);
        missions.get(2).setState(1);
        startCheckTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckNettyResult(CheckNettyResultEvent event) {
        checkFinished = true;
        CheckMission netty = missions.get(1);
        // A result of 1 means success. Any other value marks the row failed, and that value is
        // written into combinationResults slot 1.
        if (event.getResult() == 1) {
            netty.setState(3);
            netty.setDescription("通道畅通");
        } else {
            netty.setState(4);
            netty.setDescription("通道连接失败");
            combinationResults.set(1, event.getResult() + ":      0 为超时， 其他相应提示问基础架构");
            abnormalCount++;
        }
        adapter.notifyDataSetChanged();
        remainingChecks--;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 10 ms tick stream, which is not tied to the activity lifecycle.
        if (checkTimer != null)
            checkTimer.dispose();
    }
}
