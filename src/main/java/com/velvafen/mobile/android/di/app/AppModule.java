/*
 * Holds the application instance and hands it out as itself, as a Context and as the source of
 * Resources, along with the EventBus.
 */
package com.velvafen.mobile.android.di.app;

import android.content.Context;
import android.content.res.Resources;

import com.velvafen.mobile.android.DadaApplication;

import org.greenrobot.eventbus.EventBus;

public class AppModule {
    private final DadaApplication mApplication;

    public AppModule(DadaApplication application) {
        this.mApplication = application;
    }

    DadaApplication application() {
        return mApplication;
    }
    Resources provideResources() {
        return mApplication.getResources();
    } // 提供上下文
    Context provideContext() {
        return mApplication;
    }//提供EventBus
    /**
     * EventBus.getDefault() returns the process-wide bus, so every caller shares one bus rather
     * than a module-owned one.
     */
    EventBus eventBus() {
        return EventBus.getDefault();
    }
}
