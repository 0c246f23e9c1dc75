/*
 * View contract the abnormal-delivery presenter calls after a submit finishes.
 */
package app.abnormal.view;

import app.mvp.BaseView;

public interface AbnormalDeliveryView extends BaseView {

    void finish();

    void showSubmitError();
}
