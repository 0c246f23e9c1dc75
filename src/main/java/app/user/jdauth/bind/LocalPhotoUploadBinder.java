/*
 * Injects an IdCardOcrPresenter into ActivityJDAuthLocalPhotoUpload's field named uploader, not
 * presenter, for LocalPhotoUploadHandler to use.
 */
package app.user.jdauth.bind;

import com.velvafen.mobile.delivery.user.jdauth.ActivityJDAuthLocalPhotoUpload;

import app.ocr.presenter.IdCardOcrPresenter;

public final class LocalPhotoUploadBinder {
    public static void setPresenter(ActivityJDAuthLocalPhotoUpload target, IdCardOcrPresenter presenter) {
        target.uploader = presenter;
    }
}
