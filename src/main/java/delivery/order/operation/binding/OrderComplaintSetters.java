/*
 * Injects the TaskOperationApi into ActivityOrderComplaint by assigning its complaintApi field.
 */
package delivery.order.operation.binding;

import app.delivery.api.TaskOperationApi;
import com.velvafen.mobile.delivery.order.operation.ActivityOrderComplaint;

public final class OrderComplaintSetters {
   public static void setPhotoList(ActivityOrderComplaint activity, TaskOperationApi api) {
      activity.complaintApi = api;
   }
}
