/*
 * Declares a single Retrofit GET on the servicev2 domain that sends a push id to the click
 * callback endpoint.
 */
package app.delivery.api

import com.velvafen.basic.module.pojo.network.ResponseBody
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface PushClickApi {

    @Headers("Domain-Name: servicev2")
    @GET("push/click/callback/")
    fun clickCallback(@Query("pushId") pushId: String): Flowable<ResponseBody>
}
