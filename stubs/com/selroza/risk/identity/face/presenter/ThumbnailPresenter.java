/**
 * Stand-in for the face-verification SDK's periodic thumbnail upload (not served): there is no verification
 * service to take them (see ThumbnailUpReportProtocol), so no upload is scheduled.
 */
package com.selroza.risk.identity.face.presenter;

import com.selroza.risk.identity.face.bean.IdentitySdkParams;
import com.selroza.risk.identity.face.detector.FaceDetector;

public class ThumbnailPresenter implements MVPPresenter {

    public interface ThumbnailView extends MVPView {
        byte[] getPreviewData();

        boolean canUploadThumbnail();
    }

    public ThumbnailPresenter(ThumbnailView view, IdentitySdkParams params) {
    }

    public void init(FaceDetector detector, int degrees) {
    }

    public void startImagesRecordsTask(int intervalSeconds) {
    }

    public void cancelImagesRecordsTask() {
    }

    @Override
    public void onStrart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
