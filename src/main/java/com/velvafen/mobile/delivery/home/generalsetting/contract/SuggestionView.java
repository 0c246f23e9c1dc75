package com.velvafen.mobile.delivery.home.generalsetting.contract;

import app.mvp.BaseView;

/**
 * The feedback screen as its presenter reports to it: the server's message on success, the reason
 * on failure.
 */
public interface SuggestionView extends BaseView {

    void onSubmitSuccess(String msg);

    void onSubmitFailed(String msg);
}
