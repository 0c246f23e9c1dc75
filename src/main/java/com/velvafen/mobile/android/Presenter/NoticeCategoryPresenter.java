/*
 * Loads the list of notice categories for a view. start registers on the EventBus and requests the
 * first page of categories, and the reply comes back as a ServiceNoticeEvent. Action 1 with
 * success shows the categories, and action 4 with success and a positive category id requests the
 * list again. stop clears the view and unregisters, so events that arrive later are dropped.
 */
package com.velvafen.mobile.android.Presenter;

import android.app.Activity;

import com.velvafen.mobile.android.activity.notice.ActivityNoticeService;
import com.velvafen.mobile.android.activity.notice.NoticeCategoryContact;
import com.velvafen.mobile.delivery.event.ServiceNoticeEvent;
import com.velvafen.mobile.android.pojo.NoticeCategory;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.server.IDadaApiV1;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoticeCategoryPresenter implements NoticeCategoryContact.Presenter {
    private NoticeCategoryContact.View categoryView;
    private EventBus eventBus;
    private IDadaApiV1 service;
    private List<NoticeCategory> datas;

    /**
     * Only page 1 is ever requested, with this page size.
     */
    private final int PAGE_SIZE = 50;

    public NoticeCategoryPresenter(NoticeCategoryContact.View categoryView,
                                   EventBus eventBus, IDadaApiV1 service) {
        this.categoryView = categoryView;
        this.eventBus = eventBus;
        this.service = service;
    }

    @Override
    public void start() {
        eventBus.register(this);
        loadCategory();
    }

    @Override
    public void stop() {
        categoryView = null;
        eventBus.unregister(this);
    }

    private void reload(){
        loadCategory();
    }


    @Override
    public void loadCategory() {
        // Nothing is returned here; the list is shown when the matching ServiceNoticeEvent reaches
        // onHandleNoticeEvent.
        service.noticeList(User.get().getUserid(), 1, PAGE_SIZE);
    }

    @Override
    public void go2Category(Activity activity, int categoryId) {
        activity.startActivity(ActivityNoticeService.createIntent(activity, categoryId));
    }

    @Subscribe
    public void onHandleNoticeEvent(ServiceNoticeEvent event) {
        // Events are ignored once stop() has nulled the view or while the view reports it is not
        // active.
        if (null != categoryView && categoryView.isActive()) {
            if (event.getAction() == 1 && event.isSuccess()) {
                datas = event.getBody().getContentAsList(NoticeCategory.class);
                categoryView.showCategory(datas);
            }
            if(event.getAction()==4&&event.isSuccess()){
                // A successful action 4 for a real category (id above 0) reloads the whole list;
                // an id of 0 or below leaves it as is.
                if(event.getCategoryId()>0){
                    reload();
                }
            }
        }
    }
}
