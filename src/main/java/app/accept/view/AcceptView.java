/*
 * Callbacks the acceptance presenter makes when a contract request ends or a cancel type is
 * rejected.
 */
package app.accept.view;

import app.mvp.BaseView;

public interface AcceptView extends BaseView {
    void refreshPage();

    void showError();
}
