/*
 * View contract that adds a loading toggle and a toast message to BaseView.
 */
package app.login.callback;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public interface OneKeyLoginView extends BaseView {

  void setLoading(boolean isLoading);

  void showToast(@NotNull String msg);
}
