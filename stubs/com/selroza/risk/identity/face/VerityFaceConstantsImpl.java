/** Stand-in for the face-verification SDK's entry points (not served): the full-screen and dialog face checks. */
package com.selroza.risk.identity.face;

import android.content.Context;
import android.os.Bundle;

public interface VerityFaceConstantsImpl {
    void openCheckFace(Context context, Bundle bundle, Bundle returnBundle, VerityFaceCallback callback);

    void openNonFullFaceScreen(Context context, Bundle bundle, Bundle returnBundle, VerityFaceCallback callback);
}
