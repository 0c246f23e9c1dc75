package app.order.accept;

import java.util.HashMap;

import app.net.api.ApiContainer;
import app.net.subscriber.RequestBuilder;

/**
 * Accept request of work mode "1" (the land delivery brand): the same parameters as {@link AcceptOrderRequest}
 * builds for the accept type, sent to the brand's accept endpoint (jd/order/accept/). A type with no
 * parameter builder gives no request, as in AcceptOrderRequest.
 */
public class BaseTaskCardPresenter extends AcceptOrderRequest {

   public BaseTaskCardPresenter(NecessaryInfo info, int type) {
      super(info, type);
   }

   @Override
   public RequestBuilder<String> execute() {
      if (this.paramsBuilder == null) {
         return null;
      }
      HashMap<String, Object> params = this.paramsBuilder.buildParams(this.info);
      if (this.info != null) {
         params.put("origin_from", this.info.originFrom);
      }
      return ApiContainer.getInstance().getOrderService().acceptJdOrder(params);
   }
}
