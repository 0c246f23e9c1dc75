package com.velvafen.mobile.delivery.user.auth;

import com.bumptech.glide.Glide;

import io.reactivex.functions.Consumer;

/** Puts the compressed photo where it was taken for: the card's front (0) or the hand-held one (1). */
class PhotoResultConsumer implements Consumer<String> {
    private final ActivityIdCert activity;

    PhotoResultConsumer(ActivityIdCert activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String path) {
        switch (activity.photoType) {
            case 0:
                activity.certUpdate.setId_card_front_photo(path);
                activity.certUpdate.setIs_scanned_by_ocr(0);
                Glide.with(activity).load(path).into(activity.updateCardIv);
                activity.ocrName = null;
                activity.ocrId = null;
                activity.showCertFields();
                break;
            case 1:
                activity.certUpdate.setId_card_handhold_photo(path);
                Glide.with(activity).load(path).into(activity.holdPhotoIv);
                break;
            default:
                break;
        }
        activity.updateSubmitState();
    }
}
