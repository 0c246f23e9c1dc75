package com.velvafen.mobile.android.activity.base;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.activity.basemvp.MvpView;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.delivery.event.ServiceNoticeEvent;

/**
 * The unread message count: posted as the ServiceNoticeEvent of action 3 (the unread-count reply),
 * which the main screen shows on its message badge.
 */
class MessageCountObserver extends ResponseSubscriber<ResponseBody> {

    MessageCountObserver(DrawerToggleActivity activity, MvpView view) {
        super(view, unreadCountEvent());
    }

    private static ServiceNoticeEvent unreadCountEvent() {
        ServiceNoticeEvent event = new ServiceNoticeEvent();
        event.setAction(3);
        return event;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        // The event posted with the body carries the count.
    }
}
