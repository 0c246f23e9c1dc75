package app.common.permission;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;

import java.util.List;

/**
 * 订单任务服务接口
 */
public interface OrderTaskService {
    
    /**
     * 初始化服务
     */
    void init();

    /**
     * 释放资源
     */
    void release();

    /**
     * 绑定Activity
     * @param activity 要绑定的Activity
     */
    void bindActivity(Activity activity);

    /**
     * 解绑Activity
     * @param activity 要解绑的Activity
     */
    void unbindActivity(Activity activity);

    /**
     * 开始订单任务
     * @param orderId 订单ID
     * @param isUnassign 是否为未分配订单
     */
    void startOrderTask(long orderId, boolean isUnassign);

    /**
     * 暂停任务
     */
    void pause();

    /**
     * 恢复任务
     */
    void resume();

    /**
     * 停止所有任务
     */
    void stop();
    
    /**
     * 取消所有订单任务
     */
    void cancel();

    /**
     * 提交订单
     * @param source 来源
     * @param callback 回调函数
     * @param orderId 订单ID
     * @param taskId 任务ID
     * @param dotBundle 埋点数据
     * @param phoneNumber 电话号码
     * @param locationJson 定位信息
     */
    void submitOrder(int source, TaskCallback callback, long orderId, Long taskId,
                     DotBundle dotBundle, String phoneNumber, JSONObject locationJson);

    /**
     * 请求订单任务
     * @param requestType 请求类型
     * @param callback 回调函数
     * @param orderId 订单ID
     * @param additionalInfo 附加信息
     */
    void requestOrder(int requestType, TaskCallback callback, long orderId, String additionalInfo);

    /**
     * 申请音量设置
     * @param settingType 设置类型
     */
    void applyVolume(VolumeSettingType settingType);
    
    /**
     * 获取指定类型的订单任务列表
     * @param type 任务类型
     * @return 匹配类型的订单任务列表
     */
    List<OrderTaskInfo> getTaskList(int type);
    
    /**
     * 设置状态
     */
    void setStatus(int status);
    
    /**
     * 订单任务回调接口
     */
    interface TaskCallback {
        /**
         * 请求成功回调
         */
        void onSuccess();
        
        /**
         * 请求失败回调
         */
        void onFailure();
    }
}
