/*
 * Declares Retrofit GET calls on the servicev1 domain that bind or unbind a push token; both send
 * the same provider, account, token and device query parameters and differ only in path.
 */
package app.delivery.api

import com.velvafen.basic.module.pojo.network.ResponseBody
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface PushBindApi {

    @Headers("Domain-Name: servicev1")
    @GET("push/bind/")
    fun bindPush(@Query("provider") provider: Int, @Query("account") account: String, @Query("token") token:
    String, @Query("device") deviceId: String): Flowable<ResponseBody>

    @Headers("Domain-Name: servicev1")
    @GET("push/unbind/")
    fun unbindPush(@Query("provider") provider: Int, @Query("account") account: String, @Query("token") token:
    String, @Query("device") deviceId: String): Flowable<ResponseBody>
}
