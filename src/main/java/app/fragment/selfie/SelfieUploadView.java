/*
 * Base view notified, with no arguments, of upload success or failure.
 */
package app.fragment.selfie;

import app.mvp.BaseView;

public interface SelfieUploadView extends BaseView {
    void onUploadFailed();

    void onUploadSuccess();
}
