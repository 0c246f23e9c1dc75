/*
 * View contract that adds refresh-indicator and button-enabled toggles to BaseView.
 */
package k.i.g.f.m.notice.contract;

import app.mvp.BaseView;

public interface NoticeTaskView extends BaseView {
    void setRefreshing(boolean refreshing);

    void setButtonEnabled(boolean enabled);
}
