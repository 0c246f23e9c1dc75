/*
 * View whose swipe gesture can be switched on or off.
 */
package app.delivery.swipe;

import app.mvp.BaseView;

public interface PageRefreshable extends BaseView {

    void setSwipeEnabled(boolean isEnable);

}
