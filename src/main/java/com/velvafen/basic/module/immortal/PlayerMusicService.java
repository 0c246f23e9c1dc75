package com.velvafen.basic.module.immortal;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.velvafen.basic.module.R;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.MediaPlayerUtils;
import com.pelbeza.commons.tools.report.MultiProcessSharedPreferences;

import app.core.base.service.keepalive.state.ServiceRestarter;
import app.util3.SystemLogger;

/**
 * Loops a silent raw resource while running. On destroy it restarts itself unless the shared
 * "forceClosePlayerMusicService" flag was set.
 */
public class PlayerMusicService extends Service {

    public MediaPlayerUtils musicPlayer;
    public MultiProcessSharedPreferences preferences;



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public final void releasePlayer() {
        musicPlayer.release();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        DevUtil.d("AppKeepAlive", "PlayerMusicService onCreate service=" + this.getClass().getCanonicalName());
        musicPlayer = new MediaPlayerUtils.Builder()
                .setContext(getApplicationContext())
                .setResId(R.raw.silent)
                .setLooping(true)
                .build();
        preferences = new MultiProcessSharedPreferences(this, "multi");
        // Cleared on every creation, so a force-close request must be written after the service
        // starts to suppress its restart.
        preferences.edit().putBoolean("forceClosePlayerMusicService", false).apply();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
        boolean forceClosePlayerMusicService = preferences.getBoolean("forceClosePlayerMusicService", false);
        DevUtil.d("AppKeepAlive", "PlayerMusicService onDestroy force=" + forceClosePlayerMusicService);
        // The flag lives in multi-process preferences, so another process can set it to stop the
        // restart.
        if (!forceClosePlayerMusicService) {
            Intent intent = new Intent(getApplicationContext(), PlayerMusicService.class);
            ServiceRestarter.restart(getApplicationContext(), intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a sticky restart delivers a null intent
        String action = intent != null ? intent.getAction() : null;
        DevUtil.d("AppKeepAlive", "PlayerMusicService onStartCommand service=" + this.getClass().getCanonicalName() +
                ",action=" + action);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SystemLogger.startForegroundNotificationDefault(
                    getApplicationContext(),
                    this,
                    "com.velvafen.mobile.android.playMusicService.notification",
                    getString(R.string.app_name),
                    0
            );
        }

        // Runs on every start command, including one carrying the stop action.
        musicPlayer.start();

        // Stopping this way still reaches onDestroy, which restarts the service unless the
        // force-close flag is set.
        if ("com.velvafen.mobile.android.playMusicService.stop".equals(action)) {
            stopSelf();
        }

        return START_STICKY;
    }
}
