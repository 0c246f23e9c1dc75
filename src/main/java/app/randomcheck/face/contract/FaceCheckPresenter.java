package app.randomcheck.face.contract;

/**
 * Fetches the risk tips for the face check screen and sends them to both views.
 */
public interface FaceCheckPresenter {

    /**
     * @param warningView 风险部分提示语
     * @param view        拍照界面
     */
    void attach(FaceCheckWarningView warningView, FaceCheckView view);

    /**
     * 获取风险部分的提示语
     * @param workMode 当前的工作模式
     * @param taskId   当前任务id
     */
    void requestWarningTips(String workMode, long taskId);

}
