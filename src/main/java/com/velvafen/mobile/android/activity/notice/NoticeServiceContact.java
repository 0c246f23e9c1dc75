/*
 * Pairs a notice view with its presenter. The view inherits progress operations, shows or clears
 * lists of notices and has a noMore call. The presenter starts, stops, loads by an int loadType
 * and opens a notice by position.
 */
package com.velvafen.mobile.android.activity.notice;

import android.content.Context;

import com.velvafen.mobile.android.pojo.ServiceNotice;
import com.pelbeza.commons.progress.ProgressOperation;

import java.util.List;

public class NoticeServiceContact {
    public interface View extends ProgressOperation {

        void showNotice(List<ServiceNotice> serviceNotices);

        void clearNotice(List<ServiceNotice> serviceNotices);

        void noMore();

        boolean isActive();

        void setPresenter(Presenter presenter);
    }

    public interface Presenter {

        void start();

        void stop();

        void loadNotice(int loadType);

        void goToDetail(Context context, int position);
    }
}
