// Stand-in for the Megvii ID-card quality SDK (native, not served): the detector's verdict on one frame.
package com.megvii.idcardquality;

import android.graphics.Bitmap;

import com.megvii.idcardquality.bean.IDCardAttr;

public class IDCardQualityResult {
    /** The card found in the frame, or null where none was found. */
    public IDCardAttr a_4;
    /** Why the frame was not good enough (NONE where it was). */
    public IDCardFailedType d;
    private final Bitmap cardImage;
    private final Bitmap portraitImage;

    public IDCardQualityResult(IDCardAttr attr, IDCardFailedType failedType, Bitmap cardImage, Bitmap portraitImage) {
        this.a_4 = attr;
        this.d = failedType;
        this.cardImage = cardImage;
        this.portraitImage = portraitImage;
    }

    /** Whether the frame holds a card good enough to use. */
    public boolean a() {
        return d == IDCardFailedType.QUALITY_FAILED_TYPE_NONE && a_4 != null;
    }

    /** The card cropped out of the frame. */
    public Bitmap b() {
        return cardImage;
    }

    /** The portrait cropped out of the card's front side. */
    public Bitmap c() {
        return portraitImage;
    }

    public enum IDCardFailedType {
        QUALITY_FAILED_TYPE_NONE,
        QUALITY_FAILED_TYPE_NOIDCARD
    }
}
