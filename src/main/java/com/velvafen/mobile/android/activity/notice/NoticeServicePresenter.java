package com.velvafen.mobile.android.activity.notice;

import android.content.Context;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.pojo.ServiceNotice;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.DadaRouter;
import com.velvafen.mobile.delivery.event.ServiceNoticeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The service notices of one category, ten a page: the detail list request answers through a
 * ServiceNoticeEvent of action 2 (as the contract presenter in Presenter/ reads it); a tapped
 * notice opens its link.
 */
public class NoticeServicePresenter extends BasePresenter<NoticeServiceView> {
    private static final int PAGE_SIZE = 10;

    private final IDadaApiV1 api;
    private final List<ServiceNotice> notices = new ArrayList<>();
    private int categoryId;
    private int page;
    private boolean loading;
    private boolean noMore;
    private int staleReplies;

    public NoticeServicePresenter(IDadaApiV1 api) {
        this.api = api;
    }

    public void loadNotices(int categoryId) {
        this.categoryId = categoryId;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (loading) {
            staleReplies++;
            loading = false;
        }
        notices.clear();
        page = 0;
        noMore = false;
        loadMore();
    }

    public void loadMore() {
        if (loading || noMore) {
            return;
        }
        loading = true;
        page++;
        api.noticeDetaliList(categoryId, page, PAGE_SIZE, Transporter.getUserId());
    }

    public void openNotice(Context context, int position) {
        if (position < 0 || position >= notices.size()) {
            return;
        }
        ServiceNotice notice = notices.get(position);
        if (notice.getLink() != null) {
            context.startActivity(DadaRouter.getInstance().getLaunchIntent(context,
                    notice.getLink().getUrl() + "&msg_id=" + notice.getMsgId()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleServiceNoticeEvent(ServiceNoticeEvent event) {
        if (event.getAction() != 2) {
            return;
        }
        if (staleReplies > 0) {
            staleReplies--;
            return;
        }
        loading = false;
        if (!event.isSuccess() || event.getBody() == null) {
            page--;
            return;
        }
        List<ServiceNotice> more = event.getBody().getContentAsList(ServiceNotice.class);
        if (more == null || more.size() < PAGE_SIZE) {
            noMore = true;
        }
        if (more != null) {
            notices.addAll(more);
        }
        if (getView() != null) {
            getView().showNotices(new ArrayList<>(notices));
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }
}
