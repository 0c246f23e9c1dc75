/*
 * Screen callbacks for the finish-timeout notice: button visibility changes, the comfort toggle,
 * and the finish result with an optional error.
 */
package k.i.g.f.w.notice;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface FinishNoticeListener extends BaseView {
    void onButtonSpaceChanged(boolean show);

    void onCallButtonChanged(boolean show);

    void onComfortToggled(boolean showComfort);

    void onFinishResult(boolean success, @Nullable String errorMsg);
}
