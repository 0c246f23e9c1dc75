/*
 * Shows a paged list of notices for one category. start creates the list, registers on the
 * EventBus, requests the first page, and reports the category to noticeUpdate with message id 0.
 * Replies arrive as ServiceNoticeEvent with action 2, and each page is appended to notices before
 * the whole list is shown again. goToDetail opens the link of a chosen notice. start must run
 * before loadNotice or goToDetail, because notices is created there.
 */
package com.velvafen.mobile.android.Presenter;

import android.content.Context;

import com.velvafen.mobile.android.activity.notice.NoticeServiceContact;
import com.velvafen.mobile.delivery.event.ServiceNoticeEvent;
import com.velvafen.mobile.android.pojo.ServiceNotice;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.DadaRouter;
import com.pelbeza.commons.tools.Arrays;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoticeServicePresenter implements NoticeServiceContact.Presenter {
    private NoticeServiceContact.View noticeServiceView;
    private EventBus eventBus;
    private IDadaApiV1 service;

    /**
     * Grows across pages and is cleared only by loadNotice(0).
     */
    private List<ServiceNotice> notices;
    private int categoryId;

    private final int PAGE_SIZE = 10;
    /**
     * A value of 0 means no page has been requested since the last reset; after that it holds the
     * last page requested.
     */
    private int pageIndex = 0;

    public NoticeServicePresenter(NoticeServiceContact.View noticeServiceView, EventBus eventBus, int categoryId, IDadaApiV1 service) {
        this.noticeServiceView = noticeServiceView;
        this.eventBus = eventBus;
        this.categoryId = categoryId;
        this.service = service;
    }

    @Override
    public void start() {
        notices = new ArrayList<>();
        eventBus.register(this);
        noticeServiceView.setPresenter(this);
        loadNotice(0);
        service.noticeUpdate(User.get().getUserid(), categoryId, 0);
    }

    @Override
    public void stop() {
        noticeServiceView = null;
        eventBus.unregister(this);
    }

    @Override
    public void loadNotice(int currentSize) {
        noticeServiceView.showContent();
        // A size of 0 resets the list and page, so the next step computes ceil(0/10)+1 = 1 and the
        // first page is fetched again.
        if (0 == currentSize) {
            notices.clear();
            pageIndex = 0;
        }

        // The first call works out the page from the items already held, for example 25 items
        // gives ceil(25/10)+1 = 4. Every later call just steps forward one page, until a reset
        // to 0 starts again from page 1.
        if (0 == pageIndex) {
            pageIndex = (int) Math.ceil(currentSize / (float) PAGE_SIZE) + 1;
        } else {
            pageIndex++;
        }
        // The reply is handled in onHandleServiceNoticeEvent rather than returned here.
        service.noticeDetaliList(User.get().getUserid(), pageIndex, PAGE_SIZE, categoryId);
    }

    @Override
    public void goToDetail(final Context activity, int position) {
        // An empty list or a position at or beyond the list size does nothing.
        if (!Arrays.isEmpty(notices) && position < notices.size()) {
            final ServiceNotice serviceNotice = notices.get(position);
            // The notice's link URL gets "&msg_id=" and its message id appended; for example,
            // message id 42 adds "&msg_id=42".
            activity.startActivity(
                    DadaRouter.getInstance().getLaunchIntent(activity, serviceNotice.getLink().getUrl() + "&msg_id=" + serviceNotice.getMsgId()));
        }
    }

    /**
     * Orders notices by message id, highest first: for ids 3 and 7, compare(3, 7) returns 4, so 7
     * comes before 3.
     */
    private Comparator comparator = new Comparator<ServiceNotice>() {
        @Override
        public int compare(ServiceNotice o1, ServiceNotice o2) {
            final int i = o2.getMsgId() - o1.getMsgId();
            return i;
        }
    };

    @Subscribe
    public void onHandleServiceNoticeEvent(ServiceNoticeEvent event) {
        if (null != noticeServiceView && noticeServiceView.isActive()) {
            // Only action 2 is handled here; other actions are ignored.
            if (event.getAction() == 2) {
                if (event.isSuccess()) {
                    noticeServiceView.showContent();
                    List<ServiceNotice> serviceNotices = event.getBody().getContentAsList(ServiceNotice.class);
                    // An empty page tells the view there is nothing more, but the list held so far
                    // is still shown again below.
                    if (Arrays.isEmpty(serviceNotices)) {
                        noticeServiceView.noMore();
                    } else {
                        notices.addAll(serviceNotices);
                    }

                    noticeServiceView.showNotice(notices);
                } else {
                    // On failure the held notices stay as they were.
                    noticeServiceView.showFailed();
                }
            }
        }
    }
}
