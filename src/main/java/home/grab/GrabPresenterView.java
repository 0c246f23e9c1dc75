/*
 * Adds grab and refresh switches and a two-string toast to ListView2.
 */
package home.grab;

import app.task.view.ListView2;

public interface GrabPresenterView extends ListView2 {

    void setGrabEnabled(boolean enabled);

    void setRefreshEnabled(boolean enabled);

    void showToast(String msg, String voice);
}
