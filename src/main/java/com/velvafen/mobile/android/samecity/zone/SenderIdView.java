package com.velvafen.mobile.android.samecity.zone;

import com.velvafen.mobile.android.activity.basemvp.MvpView;
import com.pelbeza.commons.basemvp.BaseView;

/**
 * The sender-ID screen as its presenter sees it: a request screen that closes once the ID is taken.
 */
public interface SenderIdView extends MvpView, BaseView {
    void finish();
}
