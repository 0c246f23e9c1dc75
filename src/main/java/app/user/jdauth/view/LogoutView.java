/*
 * Callbacks LogoutPresenter uses after an account unbind and after a user logout attempt.
 */
package app.user.jdauth.view;

import app.mvp.BaseView;

public interface LogoutView extends BaseView {
    void onUnbindSuccess();
    void logoutSuccess();
}
