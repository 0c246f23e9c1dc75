/*
 * Runs the launch splash screen: it validates the intent, starts the presenter, may show a
 * full-screen ad with a skip countdown, and then routes onward. onCreate rejects bad intents, then
 * calls presenter.init and performs startup work between StartupUtils.onLaunchStart and
 * onLaunchEnd, including an optional FPS monitor. The presenter calls back through WelcomeView
 * methods. showAd loads the ad image, onCloseClicked runs a one-second ticker over the shared
 * countDown field, and finishCountDown or onResume calls presenter.goNext. onFeedbackSent chooses
 * between the one-time intro pager and the main screen. countDown, adLoaded and adClicked are
 * shared by the ticker, the Glide callback and the click handlers.
 */
package com.velvafen.mobile.android.home.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velvafen.fps.watcher.FpsWatcher;
import com.velvafen.fps.watcher.core.monitor.fps.FpsMonitor;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.common.apm.ApmConfigHelper;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.home.splash.contract.WelcomeView;
import com.velvafen.mobile.android.home.splash.presenter.WelcomePresenter;
import com.velvafen.mobile.delivery.pojo.ScreenAd;
import com.velvafen.mobile.android.user.login.LoginNavigator;
import com.velvafen.mobile.android.utils.CacheUtils;
import com.velvafen.mobile.android.utils.StartupUtils;
import com.pelbeza.commons.tools.AppLifecycle;
import com.pelbeza.commons.tools.ConfigUtils;
import com.pelbeza.commons.tools.DevUtil;
import app.util3.SharedPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@Route(path = "/activity/welcome")
public class ActivityNewWelcome extends ImdadaActivity implements WelcomeView {

    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.tv_skip)
    TextView tvSkip;

    /**
     * Injected in initView; it must be set before onCreate calls checkIntent on it.
     */
    WelcomePresenter presenter;

    /**
     * Used while no ad has loaded: ticks show 10 down to 1, and the eleventh tick ends the wait
     * after about eleven seconds.
     */
    private final int defaultCountDown = 10;
    private int countDown = defaultCountDown;
    private Disposable countDownTask;
    private boolean adLoaded;
    private boolean adClicked;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }


    @Override
    protected void initView() {
        getActivityComponent2().inject(this);
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.handleExtras(getIntentExtras());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An intent the presenter rejects closes the screen before presenter.init and any startup
        // work run.
        if (!presenter.checkIntent(getIntent())) {
            finishPage();
            return;
        }

        presenter.init(this, getIntentExtras());

        CacheUtils.init();
        StartupUtils.onLaunchStart();
        try {
            // The FPS monitor starts only if it is registered, apmFpsConfig is non-empty JSON with
            // fpsenable true, the monitor is not already running, and the build is not a debug
            // build. Any parse or config error is only logged.
            if (FpsWatcher.getInstance().getMonitor("FPS") != null) {
                String fpsConfigStr = ConfigUtils.getString("apmFpsConfig", "");
                if (!TextUtils.isEmpty(fpsConfigStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(fpsConfigStr);
                        boolean fPsEnable = jsonObject.getBoolean("fpsenable");
                        if (fPsEnable) {
                            FpsMonitor _fpsMr = (FpsMonitor)
                                    FpsWatcher.getInstance().getMonitor("FPS");
                            if (_fpsMr != null && !_fpsMr.isStarted()) {
                                _fpsMr.setConfig(ApmConfigHelper.getInstance().parseFpsConfig(fpsConfigStr));

                                if (!DevUtil.isDebug()) {
                                    _fpsMr.start();
                                    DevUtil.d("测试", "FPS启动");
                                } else {
                                    DevUtil.d("测试", "测试环境不FPS启动");
                                }
                            } else {
                                DevUtil.d("测试", "FPS已启动或未配置");
                            }
                        } else {
                            DevUtil.d("测试", "FPS配置关闭");
                        }
                    } catch (Exception e) {
                        DevUtil.d("测试", "FPS配置异常：" + e.getMessage());
                    }
                } else {
                    DevUtil.d("测试", "FPS配置未找到");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginNavigator.prepare(this);
        StartupUtils.onLaunchEnd();
    }

    @Override
    public void onCloseClicked2() {
        // Waits one second on the main thread, then advances through the presenter.
        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .as(autoDisposable())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        presenter.goNext();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLifecycle.onActivityResumed();

        // Set when the ad link opened a web page. finishCountDown skipped goNext in that case, so
        // returning here continues the flow once and resets the flag.
        if (adClicked) {
            // 用户点击广告跳转外链页面后，返回，继续加载主页
            presenter.goNext();
            adClicked = false;
        }
    }

    @OnClick(R.id.tv_skip)
    public void clickSkipAd() {
        // Setting zero makes the next tick go straight to finishCountDown, so skipping takes
        // effect within a second.
        countDown = 0;
    }

    @Override
    public void onCloseClicked() {
        int interval = 1;
        countDownTask = Observable.interval(interval, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .as(autoDisposable())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The countdown shows N, then decrements. For an ad with count_down 3,
                        // ticks show 3, 2, 1, and the fourth tick finishes.
                        if (countDown > 0) {
                            updateSkipText();
                        } else {
                            finishCountDown();
                        }
                    }
                });
    }

    @Override
    public void onBackClicked() {
        // Once an ad has loaded, back does nothing here; without an ad, the value 1 is decremented
        // on the next tick and the following tick finishes, about two seconds later.
        if (!adLoaded) {
            // 广告没加载出来，则直接把倒计时结束掉，加载主页
            countDown = 1;
        }
    }

    @Override
    public void showAd(final ScreenAd ad) {
        final String linkUrl = ad.getLink_url();
        final int countDownSeconds = ad.getCount_down();
        String displayUrl = ad.getDisplay_url();
        // With no display URL nothing loads, so adLoaded stays false and the default countdown
        // decides when to move on.
        if (TextUtils.isEmpty(displayUrl)) {
            return;
        }

        Glide.with(getActivity())
                .load(displayUrl)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        adLoaded = true;
                        // The ad's own duration replaces whatever remains of the running count
                        // once the image is ready.
                        countDown = countDownSeconds;
                        if (!TextUtils.isEmpty(linkUrl)) {
                            ivAd.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    adClicked = true;
                                    startActivity(ActivityWebView.createIntent(getActivity(), linkUrl));
                                }
                            });
                        }
                        // Returning false lets Glide still place the image into ivAd; on failure
                        // adLoaded stays false, so the countdown ends without showing the skip
                        // text.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(ivAd);
    }

    @Override
    public void onFeedbackSent() {
        // A config value of "0" turns off the intro pager entirely and goes straight to the main
        // screen.
        if (TextUtils.equals("0", ConfigUtils.getValue("a_show_new_feature_page"))) {
            ActivityMain.startToMain(this, "from_welcome");
            return;
        }
        SharedPrefs sharedPrefs = SharedPrefs.getInstance();
        // The flag defaults to true and is cleared before showing the pager, so the intro pages
        // appear at most once per stored preferences.
        if (sharedPrefs.getBoolean("is_show_introduce_page1", true)) {
            //显示引导图1
            sharedPrefs.putBoolean("is_show_introduce_page1", false);
            startActivity(ActivityIntroduce.createIntent(this));
            finish();
        } else {
            ActivityMain.startToMain(this, "from_welcome");
        }
    }

    public void finishPage() {
        finish();
    }

    private void updateSkipText() {
        // The skip label stays hidden until an ad image is ready, but the count still falls, so
        // time spent loading uses up the wait.
        if (adLoaded) {
            tvSkip.setVisibility(View.VISIBLE);
            tvSkip.setText("跳过" + countDown + "S");
        }
        countDown--;

    }

    private void finishCountDown() {
        // Stopping the ticker first makes sure goNext runs only once from the countdown.
        if (countDownTask != null && !countDownTask.isDisposed()) {
            countDownTask.dispose();
        }

        if (adLoaded) {
            if (!adClicked) {
                // 广告加载成功，且没有跳转外链页面，则进入主页，否则等待用户返回时触发加载主页
                presenter.goNext();
            }
        } else {
            // 没有成功加载广告，则正常加载主页
            presenter.goNext();
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }
}
