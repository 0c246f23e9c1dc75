/*
 * Contract between a presenter and a view for the urge-message notice. The view hands itself a
 * presenter through setPresenter, and the presenter reports results back through the reply,
 * urge-message and overdue callbacks. The view also takes on ProgressOperation.
 */
package com.velvafen.mobile.android.activity.task;

import android.content.Context;

import com.velvafen.mobile.delivery.pojo.UrgeOrderMessage;
import com.pelbeza.commons.progress.ProgressOperation;

public class NoticeTaskContact {

    public interface Presenter {

        void start();

        void stop();

        void loadUrgeMessage();

        void reply(int i);

        void contactReceiver(Context context);
    }

    public interface View extends ProgressOperation {

        boolean isActive();

        void successReply();

        void failReply();

        void showUrgeMessage(UrgeOrderMessage message);

        void showUrgeOverdue();

        void setPresenter(Presenter presenter);
    }
}
