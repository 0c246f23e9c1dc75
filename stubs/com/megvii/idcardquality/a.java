// Stand-in for the Megvii ID-card quality SDK (native, not served): the detector (obfuscated name kept as the code
// calls it). Init passes only with the vendor's licensed model, which is not held here, so it fails; an
// uninitialised detector finds no card in any frame.
package com.megvii.idcardquality;

import android.content.Context;
import android.graphics.Rect;

import com.megvii.idcardquality.bean.IDCardAttr;

public class a {
    /** The clearness a card needs to pass. */
    public float c = 0.5f;
    private boolean initialised;

    /** Loads the model: no licensed model is held here (null), so this fails. */
    public boolean a(Context context, byte[] model) {
        initialised = false;
        return initialised;
    }

    /** Looks for a card of the given side inside the region of one NV21 frame. */
    public IDCardQualityResult a(byte[] frame, int width, int height, IDCardAttr.IDCardSide side, Rect region) {
        return new IDCardQualityResult(null, IDCardQualityResult.IDCardFailedType.QUALITY_FAILED_TYPE_NOIDCARD, null, null);
    }

    /** Releases the detector. */
    public void b() {
        initialised = false;
    }

    /** The detector's builder. */
    public static class a_2 {

        /** An option of the native detector, which this stand-in has no use for. */
        public a_2 b(boolean value) {
            return this;
        }

        /** An option of the native detector, which this stand-in has no use for. */
        public a_2 a(boolean value) {
            return this;
        }

        public com.megvii.idcardquality.a a() {
            return new com.megvii.idcardquality.a();
        }
    }
}
