/*
 * Extends BaseView with a single finish method.
 */
package app.exception.binding.view;

import app.mvp.BaseView;

public interface ClosableView extends BaseView {

    void finish();
}
