/** Stand-in for the face-verification SDK's presenter view (not served): the screen behind a presenter. */
package com.selroza.risk.identity.face.presenter;

import android.content.Context;

public interface MVPView {
    Context getMVPContext();
}
