/*
 * Lifecycle listener that binds ActivityJDAuthLocalPhotoUpload as the view of the
 * IdCardOcrPresenter stored in its uploader field, and unbinds it again. The field must be
 * injected beforehand.
 */
package app.user.jdauth.bind;

import com.velvafen.mobile.delivery.user.jdauth.ActivityJDAuthLocalPhotoUpload;

import app.lifecycle2.LifecycleListener;

public class LocalPhotoUploadHandler implements LifecycleListener<ActivityJDAuthLocalPhotoUpload> {
    @Override
    public void onDetach(ActivityJDAuthLocalPhotoUpload target) {
        target.uploader.attachView(target);
    }

    @Override
    public void onAttach(ActivityJDAuthLocalPhotoUpload target) {
        target.uploader.detachView();
    }
}
