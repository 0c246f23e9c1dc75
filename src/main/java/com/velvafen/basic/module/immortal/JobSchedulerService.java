package com.velvafen.basic.module.immortal;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import app.plugin2.PluginUtils;
import app.core.base.service.keepalive.state.KeepAliveState;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        PluginUtils.logDebug("JobSchedulerService", "onStartJob() params: " + params);
        if (!KeepAliveState.enabled) {
            return false;
        }
        KeepAliveState.startService(new Intent(KeepAliveState.context, KeepAliveState.serviceClass));
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        PluginUtils.logDebug("JobSchedulerService", "onStopJob() params: " + params);
        return false;
    }
}
