/** Stand-in for the face-verification SDK's full-screen animations (not served): the view is shown or hidden, unanimated. */
package com.selroza.risk.identity.face.biz;

import android.view.View;

public class VerityFaceNormalAnim {

    public void startColorAnimation(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void stopColorAnimation(View view) {
        view.setVisibility(View.GONE);
    }

    public void startFaceAnimation(View view, int actionType) {
        view.setVisibility(View.VISIBLE);
    }

    public void stopFaceAnimation(View view) {
        view.setVisibility(View.GONE);
    }

    public void stopAllAnimation(View view) {
        view.setVisibility(View.GONE);
    }
}
