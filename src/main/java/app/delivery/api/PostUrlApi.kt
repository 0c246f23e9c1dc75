/*
 * Declares a generic Retrofit POST whose target comes entirely from the caller's @Url string; it
 * forwards the query and body maps as given and returns a raw ResponseBody Flowable.
 */
package app.delivery.api

import com.velvafen.basic.module.pojo.network.ResponseBody
import io.reactivex.Flowable
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface PostUrlApi {

    @POST
    @Headers("NONEURL:NONE")
    @JvmSuppressWildcards
    fun postUrl(@Url url: String?, @QueryMap queryParams: Map<String, Any?>?, @Body bodyParams: Map<String, Any?>?):
            Flowable<ResponseBody>
}
