package com.velvafen.mobile.android.home;

import android.view.View;

/**
 * The home screen's current order page: the main screen opens its status popup and its list
 * helper refreshes it through this.
 */
public interface HomeCallback {

    void refresh();

    void showPopup(View anchor);
}
