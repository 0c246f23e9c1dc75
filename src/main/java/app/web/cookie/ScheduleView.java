/*
 * View callbacks for loading, a status badge, hiding content, retry and network errors.
 */
package app.web.cookie;

import android.view.View;

public interface ScheduleView {

    void setLoadingVisible(boolean isVisible);

    void showBadge(Integer status);

    void hideContent();

    View getContentView3();

    void onRetry();

    void onNetworkError();
}
