/*
 * Builds and routes one accept call. The constructor picks a ParamsBuilder for the accept type.
 * execute turns the NecessaryInfo into a parameter map, adds origin_from, and returns the service
 * call that matches the type. Several types share a params builder, such as 1 and 14, yet go to
 * different endpoints, so both switches must be kept in step when a type is added.
 */
package app.order.accept;

import com.jd.security.norbelor.core.Bridge;

import java.util.HashMap;

import app.net.subscriber.RequestBuilder;
import app.scan.params.AcceptModeParams;
import app.scan.params.AcceptOrderParams;
import app.scan.params.OrderIdParams;
import app.scan.params.OrderSetParams;
import app.scan.params.ParamsBuilder;
import app.scan.params.SingleOrderParams;
import app.scan.params.SupplierDistanceParams;
import app.scan.params.TaskBundleParams;
import app.scan.params.TaskOrdersParams;
import app.scan.params.TaskParams;
import app.net.api.ApiContainer;
import app.config.ConfigKeys;

public class AcceptOrderRequest {
   public NecessaryInfo info;
   public int type;
   public ParamsBuilder paramsBuilder;

   public AcceptOrderRequest(NecessaryInfo info, int type) {
      this.info = info;
      this.type = type;
      this.createStrategy(type);
   }

   // each accept type builds its request params differently
   public final void createStrategy(int type) {
      // A type with no case here, such as 5, 7 or 12, leaves paramsBuilder null, and execute then
      // fails on buildParams.
      switch (type) {
         case 1:
         case 14:
            this.paramsBuilder = new TaskParams();
            return;
         case 2:
         case 13:
            this.paramsBuilder = new OrderIdParams();
            return;
         case 3:
            this.paramsBuilder = new OrderSetParams();
            return;
         case 4:
            this.paramsBuilder = new SingleOrderParams();
            return;
         case 6:
         case 15:
            this.paramsBuilder = new TaskOrdersParams();
            return;
         case 8:
         case 16:
            this.paramsBuilder = new TaskBundleParams();
            return;
         case 9:
            this.paramsBuilder = new SupplierDistanceParams();
            return;
         case 10:
            this.paramsBuilder = new AcceptModeParams();
            return;
         case 11:
            this.paramsBuilder = new AcceptOrderParams();
         default:
      }
   }

   @Bridge.MethodTag
   public RequestBuilder<String> execute() {
      HashMap<String, Object> params = this.paramsBuilder.buildParams(this.info);
      NecessaryInfo necessaryInfo = this.info;
      // origin_from is added only when info is non-null. It is put after the builder has filled
      // its own keys, so it replaces any origin_from the builder set.
      if (necessaryInfo != null) {
         params.put("origin_from", necessaryInfo.originFrom);
      }

      RequestBuilder<String> request = null;
      int acceptType = this.type;
      // 1, 6 and 8 go to acceptTask; 2 to acceptOrder; 4 to the batch or the order endpoint by
      // config; 9 to the supplier call; 10 to the by-mode call; 11 to the assigned-order call; 13
      // to the by-id call; 14, 15 and 16 to the assigned-task call. Any other type returns null.
      // For example, type 15 builds TaskOrdersParams and ends at acceptAssignedTask.
      if (acceptType != 1 && acceptType != 6 && acceptType != 8) {
         if (acceptType != 2) {
            if (acceptType == 4) {
               // The flag is read on each call, so a config change takes effect on the next
               // request.
               if (ConfigKeys.isNewBatchApiOpen()) {
                  request = ApiContainer.getInstance().getTaskService().acceptOrdersInBatch(params);
               } else {
                  request = ApiContainer.getInstance().getOrderService().acceptOrders(params);
               }
            } else if (acceptType != 9) {
               if (acceptType != 10) {
                  if (acceptType != 11) {
                     if (acceptType == 13) {
                        return ApiContainer.getInstance().getAssignService().acceptOrderById(params);
                     } else if (acceptType != 14 && acceptType != 15 && acceptType != 16) {
                        return request;
                     } else {
                        return ApiContainer.getInstance().getAssignService().acceptAssignedTask(params);
                     }
                  } else {
                     return ApiContainer.getInstance().getAssignService().acceptAssignedOrder(params);
                  }
               } else {
                  return ApiContainer.getInstance().getOrderOperationService().acceptOrderByMode(params);
               }
            } else {
               return ApiContainer.getInstance().getSupplierService().acceptSupplierOrder(params);
            }
         } else {
            request = ApiContainer.getInstance().getOrderOperationService().acceptOrder(params);
         }
      } else {
         request = ApiContainer.getInstance().getTaskService().acceptTask(params);
      }

      return request;
   }
}
