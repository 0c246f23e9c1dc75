// Stand-in for the Megvii ID-card quality SDK (native, not served): the attributes of a card found in a frame.
package com.megvii.idcardquality.bean;

public class IDCardAttr {
    /** How much of the card lies inside the detection region (0 to 1). */
    public float k;
    /** How clear the card is (0 to 1), compared with the detector's threshold. */
    public float l;
    /** The side of the card that was found. */
    public IDCardSide o;

    public enum IDCardSide {
        IDCARD_SIDE_FRONT,
        IDCARD_SIDE_BACK
    }
}
