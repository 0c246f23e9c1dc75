/*
 * View adding a single onVerified callback on top of BaseView.
 */
package app.user.jdauth.view;

import app.mvp.BaseView;

public interface SimpleView extends BaseView {
    void onVerified();
}
