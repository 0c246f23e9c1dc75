/*
 * Base view for screens backed by a BaseQuickAdapter. It covers the adapter, empty state, task id,
 * loading and refresh toggling.
 */
package k.i.g.i.i.view;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.mvp.BaseView;

public interface OrderAdapterView extends BaseView {

  void setAdapter(BaseQuickAdapter adapter);

  void showEmptyView();

  void setTaskId(long taskId);

  void hideLoading();

  void setRefreshEnabled(boolean enabled);
}
