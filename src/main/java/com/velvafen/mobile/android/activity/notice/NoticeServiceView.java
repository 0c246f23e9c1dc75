package com.velvafen.mobile.android.activity.notice;

import com.velvafen.mobile.android.pojo.ServiceNotice;

import java.util.List;

/**
 * The service notice screen as NoticeServicePresenter sees it.
 */
public interface NoticeServiceView {

    void showNotices(List<ServiceNotice> notices);

    boolean initToolbar();
}
