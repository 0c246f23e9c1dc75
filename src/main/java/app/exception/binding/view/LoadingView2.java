/*
 * View with load start and load end callbacks plus finish.
 */
package app.exception.binding.view;

import app.mvp.BaseView;

public interface LoadingView2 extends BaseView {
    void onLoadStart();
    void onLoadEnd();

    void finish() ;
}
