/*
 * Pairs a category-list view, which shows categories and reports whether it is active, with a
 * presenter that starts, stops, loads categories and opens one by list position.
 */
package com.velvafen.mobile.android.activity.notice;

import android.app.Activity;

import com.velvafen.mobile.android.pojo.NoticeCategory;

import java.util.List;

public class NoticeCategoryContact {
    public interface View {
        void showCategory(List<NoticeCategory> categories);

        boolean isActive();

        void setPresenter(Presenter presenter);
    }

    public interface Presenter {
        void start();

        void stop();

        void loadCategory();

        void go2Category(Activity activity, int position);
    }
}
