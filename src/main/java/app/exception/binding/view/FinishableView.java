/*
 * Adds only a finish method to BaseView, the same shape as FinishView.
 */
package app.exception.binding.view;

import app.mvp.BaseView;

public interface FinishableView extends BaseView {
    void finish();
}
