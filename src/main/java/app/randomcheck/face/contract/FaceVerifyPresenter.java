package app.randomcheck.face.contract;

/**
 * Starts face verification from an image and routes the verdict to a result screen.
 */
public interface FaceVerifyPresenter {
    /*
     * 以Base64编码的图片数据发起核验
     * @param args  图片数据
     * @param taskId 随机任务id
     **/
    void verifyImage(String args, long taskId);

    /*
     * 展示最终的结果
     **/
    void showResult(int type);

    void attachView(FaceVerifyView view);

}
