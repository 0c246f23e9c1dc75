/*
 * Splash screen that decides when to move on to the main screen. onCreate drops launches that only
 * brought an existing task forward, injects dependencies, starts config and patch setup, and turns
 * away emulators outside debug mode. For logged-in users it starts the push service, loads the
 * user detail and config in the background, and reports a notification click; other users just
 * wait a short delay. Both paths reach startToMain, either from the background task or from the
 * posted runnable, and onDestroy removes the runnable.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.a.a_2;
import com.a.c_2;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.DadaConfigEvent;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.ResidentInfo;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.receiver.PushMessageHandler;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.tinkerpatch.sdk.TinkerPatch;
import com.pelbeza.commons.tools.AndroidUtils;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.FileUtil;
import com.pelbeza.commons.tools.Toasts;

import org.greenrobot.eventbus.Subscribe;

public class ActivityWelcome extends BaseToolbarActivity {

    /**
     * Delay in milliseconds before users who are not logged in move on.
     */
    public final static int DELAY_TIME = 300;

    /**
     * Built during construction on the main thread, so posted runnables run on the main thread.
     */
    Handler handler = new Handler();

    IDadaApiV1 dadaApiV1;
    IDadaApiV2 dadaApiV2;
    IAssignUtils assignUtils;

    Runnable runnable = new ActivityWelcome$1(this);

    /**
     * Starts ActivityMain with the given "from" extra, records that the first launch is over, and
     * finishes the calling activity.
     */
    public static void startToMain(Activity activity, String from) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityMain.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
        // is_first becomes false on the first pass through here, so init() clears ResidentInfo
        // only until the main screen has been opened once.
        Container.getPreference().edit().putBoolean("is_first", false).apply();
        // Finishing takes the welcome screen off the back stack, so Back does not return to it.
        activity.finish();
    }

    @Override
    public int getToolbarLayoutId() {
        return 0;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_welcome;
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        nfClickCallback();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this launch only brought an existing task to the front, the screen finishes at once
        // and skips all start-up work.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Must come before dadaApiV1, dadaApiV2 and assignUtils are used below and by the
        // background task.
        getActivityComponent().inject(this);
        PushMessageHandler.init(this);

        ConfigUtil.updateConfigs(0);
        a_2.a();
        c_2.a();
        TinkerPatch.with().fetchPatchUpdate(true);

        // This check comes after the config and patch calls, so those still run on an emulator
        // before it is turned away.
        if (PhoneInfo.isEmulator() && !DevUtil.isDebug()) {
            Toasts.shortToast("暂不支持模拟器使用快跑助手");
            finish();
            return;
        }


        // Runs on every launch that gets past the emulator check.
        FileUtil.clearAppCash();

        if (User.isLogin()) {
            PushMessageHandler.startPushService(getApplicationContext());
            // For logged-in users the 10-second post moves them on even if the detail task has not
            // finished. Whichever runs first calls startToMain.
            handler.postDelayed(runnable, 10000);
            new ActivityWelcome$2(this, getActivity()).exec();

            dadaApiV1.v1_0().getDadaConfig(new ActivityWelcome$3(this));

            // Reports a notification click only on this logged-in path; onNewIntent reports
            // without checking login.
            nfClickCallback();
        } else {
            handler.postDelayed(runnable, DELAY_TIME);
        }

        // Runs for both logged-in and logged-out users.
        dadaApiV2.update2Confirmation();
        init();
    }

    @Subscribe
    public void onHandleDadaConfigEvent(DadaConfigEvent dadaConfigEvent) {
        if (dadaConfigEvent.getStatus() == 1) {
        }
    }

    /**
     * Clears resident info until the first launch is complete, and drops the refuse_assgin_number
     * count unless the last refusal was today.
     */
    private void init() {
        SharedPreferences preference = Container.getPreference();
        // Defaults to true, so a fresh install with no stored flag clears resident info.
        if (preference.getBoolean("is_first", true)) {
            ResidentInfo.clear();
        }
        long time = preference.getLong("last_refuse_time", 0);
        // A missing last_refuse_time reads as 0, which is not today, so the count is removed.
        if (!DateUtils.isToday(time)) {
            preference.edit().remove("refuse_assgin_number").apply();
        }
    }

    /**
     * Reports a click only for launches whose extras mark them as coming from a notification and
     * carry a non-empty push_id.
     */
    private void nfClickCallback() {
        if ("from_notification".equals(getIntentExtras().getString("source_from", ""))) {
            final String push_id = getIntentExtras().getString("push_id");
            if (!TextUtils.isEmpty(push_id)) {
                // MIUI devices report with PROVIDER_XM and all others with PROVIDER_XG.
                int provider = AndroidUtils.isMIUI() ? PushMessageHandler.PROVIDER_XM : PushMessageHandler.PROVIDER_XG;
                DadaApi.pushClientV2_0().xgClickCallback(provider, PushMessageHandler.getPushToken(this), push_id,
                        new ActivityWelcome$4(this, push_id));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending runnable so startToMain is not called after this activity is
        // destroyed.
        handler.removeCallbacks(runnable);
    }
}
