/*
 * Injects the TaskOperationApi into ActivityCommentInfoList by assigning its apiService field.
 */
package delivery.order.operation.binding;

import app.delivery.api.TaskOperationApi;
import com.velvafen.mobile.delivery.order.operation.ActivityCommentInfoList;

public final class CommentInfoListSetters {
   public static void setPhotoList(ActivityCommentInfoList activity, TaskOperationApi api) {
      activity.apiService = api;
   }
}
