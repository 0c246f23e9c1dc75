package app.delivery.api;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.Imax;

import io.reactivex.Flowable;

import java.util.List;

import app.net.subscriber.RequestBuilder;

// 落地远程数据获取相关
public interface OrderDataSource {

    // 获取订单详细信息
    RequestBuilder<Imax> getOrderDetail(long taskId, int taskSource,
                                        Integer deliverByImg);

    // 获取附近任务
    Flowable<ResponseBody> fetchNearbyTasks(int cityId, double longitude, double latitude,
                                            int sortType, int selectedSupplierId,
                                            int supplierType, int page, long showTaskIds,
                                            Long currentDeliveryId, boolean status,
                                            int type, String source);

    // 获取订单列表
    Flowable<ResponseBody> fetchOrderListByStatus(int userId, String statusList,
                                                  int pageNumber, int pageSize,
                                                  long latestOrderId);

    // 上传回单凭证
    Flowable<ResponseBody> uploadReceipts(long taskId, List<String> urls) ;

    // 上传取货照片
    Flowable<ResponseBody> uploadPickupPhotos(long orderId, List<String> urls);

    // 上传帮买购物照片
    Flowable<ResponseBody> uploadPurchasePhotos(long orderId, List<String> urls);

    // 获取订单信息
    RequestBuilder<String> checkOrderState(long taskId, int createIfNotExist);

}
