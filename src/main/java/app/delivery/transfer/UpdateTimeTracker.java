/*
 * Records the update_time of the last order in a list response as each response passes through a
 * wrapped Flowable. resetUpdateTime() sets the recorded value back to 0.
 */
package app.delivery.transfer;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.SimpleListModel;

import app.util3.JsonUtil2;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class UpdateTimeTracker {

    /**
     * Stays 0 until a response arrives whose last order has a positive update_time.
     */
    public long updateTime;

    public void resetUpdateTime() {
        updateTime = 0;
    }

    public long getUpdateTime() {
        return updateTime;
    }


    public Flowable<ResponseBody> trackUpdateTime(Flowable<ResponseBody> flowable) {
        return flowable.map(new Function<ResponseBody, ResponseBody>() {
            @Override
            public ResponseBody apply(ResponseBody responseBody) throws Exception {
                SimpleListModel model = JsonUtil2.parseObject(responseBody.getContent(), SimpleListModel.class);
                // Only a non-empty list whose last entry has a positive time changes the field;
                // for example, an empty page or a null parse leaves the earlier value in place.
                if (model != null && model.getOrderInfoList() != null && model.getOrderInfoList().size() > 0
                        && model.getOrderInfoList().get(model.getOrderInfoList().size() - 1).getUpdate_time() > 0) {
                    updateTime = model.getOrderInfoList().get(model.getOrderInfoList().size() - 1).getUpdate_time();
                }
                // The response is passed on unchanged; the map exists only for its side effect on
                // updateTime.
                return responseBody;
            }
        });
    }
}
