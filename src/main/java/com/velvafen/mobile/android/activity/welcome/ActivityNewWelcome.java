/*
 * Shows a splash screen that waits on a one-second countdown, may show a full-width advertisement,
 * and then asks the presenter to open the main screen. Once the launch intent passes checkValid, a
 * logged-in user starts a countdown of ten ticks while the presenter loads data, and a guest is
 * forwarded after a single one-second delay. getDetails shortens the wait when no ad has loaded. A
 * successfully loaded ad image restarts the countdown with the ad's own length and shows a skip
 * label. seconds, adValid and clickAd are shared by the handler loop, the click handlers and
 * onResume.
 */
package com.velvafen.mobile.android.activity.welcome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.delivery.pojo.ScreenAd;
import com.velvafen.mobile.android.pojo.User;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ScreenUtils;

public class ActivityNewWelcome extends BaseMvpActivity<NewWelcomePresenter> implements NewWelcomeView {

    /**
     * Length of one countdown tick in milliseconds, also the guest's forwarding delay.
     */
    private final int DELAY_TIME = 1000;
    private final int MAX_WAIT_TIME = 10;
    private final int NONE_WHAT = 0;

    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.fl_icon)
    View vIcon;
    @BindView(R.id.ll_welcome)
    View vRootLayout;

    Handler handler;

    /**
     * Remaining ticks; handleMessage keeps looping while this is above zero, so writing 0 ends the
     * wait at the next message.
     */
    int seconds = MAX_WAIT_TIME;
    boolean adValid;
    boolean clickAd;
    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initViews() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.nfClickCallback(getIntentExtras());
    }

    @Override
    public int getToolbarLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not stop onCreate, so an invalid launch returns before the initialisation
        // below.
        if (!presenter.checkValid(getIntent())) {
            finish();
            return;
        }
        presenter.init();
        initHandler();
        if (User.isLogin()) {
            presenter.nfClickCallback(getIntentExtras());
            presenter.initIfLogin();
            presenter.initAdFile(ScreenUtils.getRealScreenWidth(this), ScreenUtils.getRealScreenHeight(this));
            presenter.getDadaDetails(getActivity());
            handler.sendEmptyMessage(NONE_WHAT);
        } else {
            handler.postDelayed(runnable, DELAY_TIME);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // clickAd is set when the ad is tapped, and handleLoopEnd then holds back navigation, so
        // coming back from the ad's web page is what forwards to the main screen.
        if (clickAd) {
            presenter.startToMainWrapper(getActivity());
            clickAd = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending countdown message and the guest runnable, so
            // nothing fires after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Ends the loop once finish has been requested, even if a message was already
                // queued.
                if (isFinishing()) {
                    return;
                }
                if (seconds > 0) {
                    handleLoop();
                } else {
                    handleLoopEnd();
                }
            }
        };
    }

    /**
     * The view binding attaches this to the skip label; zeroing the count makes the next tick call
     * handleLoopEnd.
     */
    @OnClick
    public void clickSkipAd() {
        seconds = 0;
    }

    @Override
    public void getDetails() {
        // 没有有效广告时，下一次计时即结束等待
        if (!adValid) {
            // Set to 1 rather than 0: the next message sees 1, decrements it to 0 and schedules
            // another tick, and that tick ends the wait, so up to two seconds remain.
            seconds = 1;
        }
    }

    @Override
    public void loadPic(ScreenAd screenAd) {
        final String link_url = screenAd.getLink_url();
        final int count_down = screenAd.getCount_down();
        String display_url = screenAd.getDisplay_url();
        if (TextUtils.isEmpty(display_url)) {
            return;
        }
        int width = screenAd.getWidth();
        int height = screenAd.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        initAdUI(width, height);
        Picasso.with(getActivity()).load(display_url).fit()
                .into(ivAd, new Callback.EmptyCallback() {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        // 取消后续逻辑
                        handler.removeCallbacksAndMessages(null);
                        // 广告刚加载好时，重新置seconds
                        adValid = true;
                        // With a count_down of 5, the skip label counts 5 down to 1 over five
                        // ticks, and the sixth message ends the wait.
                        seconds = count_down;
                        // The queued tick was removed first, so only one loop runs; two loops
                        // would each decrement seconds and halve every tick.
                        handler.sendEmptyMessage(NONE_WHAT);
                        // Without a link the ad is still shown but does not respond to taps.
                        if (TextUtils.isEmpty(link_url)) {
                            return;
                        }
                        ivAd.setOnClickListener(new AdClickListener(ActivityNewWelcome.this, link_url));
                    }
                });
    }

    private void initAdUI(int width, int height) {
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // Scales the ad to the screen width at its own aspect ratio, then caps it at the height
        // left above vIcon. For a 750x1334 ad on a 1080-wide screen, 1080*1334/750 gives 1920
        // after integer division, which is cut to 1700 if the root is 2000 tall and vIcon is 300.
        int imageHeight = screenWidth * height / width;
        int bottomHeight = vIcon.getHeight();
        int rootHeight = vRootLayout.getHeight();
        int maxHeight = rootHeight - bottomHeight;
        DevUtil.d("welcome_ad", "iconHeight=" + bottomHeight + ",rootHeight=" + rootHeight + ",availableHeight=" + maxHeight);
        // 适配超大屏，避免被底部遮挡
        int finalHeight = imageHeight > maxHeight ? maxHeight : imageHeight;

        ViewGroup.LayoutParams layoutParams = ivAd.getLayoutParams();
        layoutParams.height = finalHeight;
        ivAd.setLayoutParams(layoutParams);
    }

    private final Runnable runnable = new Runnable() {

        @Override
        public void run() {
            presenter.startToMainWrapper(getActivity());
        }
    };

    final void handleLoop() {
        if (adValid) {
            tvSkip.setVisibility(View.VISIBLE);
            tvSkip.setText("跳过" + seconds + "S");
        }
        --seconds;
        handler.sendEmptyMessageDelayed(NONE_WHAT, DELAY_TIME);
    }

    final void handleLoopEnd() {
        // Navigation is held back only when a loaded ad was tapped, because onResume forwards once
        // the user comes back from the ad page.
        if (adValid) {
            if (!clickAd) {
                presenter.startToMainWrapper(getActivity());
            }
        } else {
            presenter.startToMainWrapper(getActivity());
        }
    }
}
