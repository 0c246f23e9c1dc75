/*
 * Injects the TaskOperationApi into ActivityMyPhotos by assigning its photoPresenter field.
 */
package delivery.order.operation.binding;

import app.delivery.api.TaskOperationApi;
import com.velvafen.mobile.delivery.order.operation.ActivityMyPhotos;

public final class MyPhotosSetters {
   public static void setPhotoList(ActivityMyPhotos activity, TaskOperationApi api) {
      activity.photoPresenter = api;
   }
}
