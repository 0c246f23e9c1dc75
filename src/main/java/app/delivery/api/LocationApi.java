/*
 * Retrofit declarations that post courier coordinates, one batch upload and one single update.
 * Each sends a caller-built map as the request body under the same Domain-Name host key.
 */
package app.delivery.api;

import com.velvafen.basic.module.pojo.network.ResponseBody;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LocationApi {

    @Headers("Domain-Name: locationv1")
    @POST("batch/uploadCoord")
    Flowable<ResponseBody> uploadCoordinates(@Body Map<String, Object> o);

    @Headers("Domain-Name: locationv1")
    @POST("transporterinfo/updateCoordinator/")
    Flowable<ResponseBody> updateCoordinator(@Body Map<String, Object> o);
}
