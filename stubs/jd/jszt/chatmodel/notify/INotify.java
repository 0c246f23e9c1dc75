package jd.jszt.chatmodel.notify;

import android.content.Context;
import jd.jszt.chatmodel.bean.BaseMsgBean;

/** Stand-in for the jd.jszt IM SDK's message notification service (not served): shows a message as a notification. */
public interface INotify {
    void notify(BaseMsgBean msg);

    void init(Context context);
}
