package com.velvafen.mobile.android.home.feekback;

import com.velvafen.mobile.android.DadaApplication;

/** Gives the suggestion screen its presenter, working for the screen over the older API. */
public final class ActivitySuggestion_MembersInjector {

    public static void injectMembers(ActivitySuggestion instance) {
        instance.presenter = new SuggestionPresenter(instance, DadaApplication.getInstance().getApiV1());
    }
}
