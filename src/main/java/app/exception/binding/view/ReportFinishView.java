/*
 * Another BaseView extension whose only addition is finish.
 */
package app.exception.binding.view;

import app.mvp.BaseView;

public interface ReportFinishView extends BaseView {
    void finish();
}
