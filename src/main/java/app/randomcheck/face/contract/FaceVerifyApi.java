package app.randomcheck.face.contract;

import com.velvafen.mobile.delivery.pojo.randomcheck.FaceVerifyResult;

import io.reactivex.Flowable;

/**
 * Sends the face check data to the server and returns its verdict.
 */
public interface FaceVerifyApi {
    /**
     * 获取人脸验证结果的接口
     * @param delta        核验token
     * @param bestImageUrl 上传后的图片地址
     * @param workMode     当前的工作模式
     * @param taskId       随机核验id
     */
    Flowable<FaceVerifyResult> fetchVerifyResult(String delta, String bestImageUrl, String workMode, long taskId);
}
