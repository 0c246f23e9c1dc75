package app.fetch.batch.view;

import com.velvafen.mobile.land.event.fetch.CollectItemDeleteEvent;

import app.mvp.BaseView;

/**
 * The merchant batch-collect screen as DeleteEventPresenter sees it: told when a collect item was
 * deleted.
 */
public interface MerchantBatchCollectView extends BaseView {
    void onCollectItemDeleted(CollectItemDeleteEvent event);
}
