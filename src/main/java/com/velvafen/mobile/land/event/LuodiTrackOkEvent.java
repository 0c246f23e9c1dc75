/*
 * Carries a supplier, three integer kinds, a selfie URL and a face image as public fields. Only
 * the first four are set by the constructor; the URL starts empty and the image starts as a new
 * NewDaFaceImage.
 */
package com.velvafen.mobile.land.event;

import com.velvafen.mobile.delivery.pojo.NewDaFaceImage;
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier;

public class LuodiTrackOkEvent {

    public Supplier supplier;
    public int type;
    public int startType;
    /**
     * The default of 1 is overwritten, because the only constructor assigns orderSource.
     */
    public int orderSource = 1;
    public String workClothSelfieImageUrl = "";
    public NewDaFaceImage newDaFaceImage = new NewDaFaceImage();

    public LuodiTrackOkEvent(Supplier supplier, int type, int startType, int orderSource) {
        this.supplier = supplier;
        this.type = type;
        this.startType = startType;
        this.orderSource = orderSource;
    }

}
