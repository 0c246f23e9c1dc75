/** Stand-in for the face-verification SDK's dialog-screen animations (not served): the view is shown or hidden, unanimated. */
package com.selroza.risk.identity.face.biz;

import android.view.View;

public class VerityFaceDialogAnim {

    public void animationReqVerityProcess(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void animationReqVeritySuccess(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void animationStopVerify(View view) {
        view.setVisibility(View.GONE);
    }
}
