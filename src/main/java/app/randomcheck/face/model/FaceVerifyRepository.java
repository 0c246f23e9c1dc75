/*
 * Builds the face-compare request from the task id, delta, best image URL and work mode as a
 * parameter map. The single-value response becomes a Flowable so the caller can flatMap it.
 */
package app.randomcheck.face.model;

import com.velvafen.mobile.delivery.pojo.randomcheck.FaceVerifyResult;

import io.reactivex.Flowable;

import app.net.api.ApiContainer;
import app.randomcheck.face.contract.FaceVerifyApi;
import app.util3.EventParams;

public class FaceVerifyRepository implements FaceVerifyApi {
    @Override
    public Flowable<FaceVerifyResult> fetchVerifyResult(String delta, String bestImageUrl, String workMode, long taskId) {
        // The work mode goes under the lowercase key "workmode", unlike the camel-case keys beside
        // it.
        return ApiContainer.getInstance().getRandomCheckApi().compareFace(EventParams.CC()
                .put("taskId", taskId)
                .put("delta", delta)
                .put("bestImageUrl", bestImageUrl)
                .put("workmode", workMode)
                .getParams()).toFlowable();
    }
}
