/*
 * View contract told when the abnormal quantities pass the presenter's check.
 */
package app.abnormal.view;

import app.mvp.BaseView;

public interface AbnormalReasonView extends BaseView {

    void onValidated();
}
