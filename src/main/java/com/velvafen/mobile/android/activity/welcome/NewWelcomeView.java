package com.velvafen.mobile.android.activity.welcome;

import com.velvafen.mobile.delivery.pojo.ScreenAd;
import com.pelbeza.commons.basemvp.BaseView;

/**
 * Callbacks the presenter drives.
 */
interface NewWelcomeView extends BaseView {
    void loadPic(ScreenAd screenAd);

    /**
     * Signals that the rider detail request has ended, whatever the outcome.
     */
    void getDetails();
}
