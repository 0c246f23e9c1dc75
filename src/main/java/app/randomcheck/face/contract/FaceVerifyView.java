/*
 * View for the face-verify flow; finish lets the presenter close it.
 */
package app.randomcheck.face.contract;

import app.mvp.BaseView;

public interface FaceVerifyView extends BaseView {
    void finish();
}
