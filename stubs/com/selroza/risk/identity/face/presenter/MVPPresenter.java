/** Stand-in for the face-verification SDK's presenter life cycle (not served). */
package com.selroza.risk.identity.face.presenter;

public interface MVPPresenter {
    void onStrart();

    void onStop();

    void onDestroy();
}
