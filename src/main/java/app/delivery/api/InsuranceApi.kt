/*
 * Declares one Retrofit GET on the insurance domain that fetches the accident activity card as an
 * InsuranceCard.
 */
package app.delivery.api

import app.net.subscriber.RequestBuilder
import com.velvafen.mobile.delivery.pojo.insurance.InsuranceCard
import retrofit2.http.GET
import retrofit2.http.Headers

interface InsuranceApi {

    @Headers("Domain-Name: insurance")
    @GET("accident/transporter/activity/v2")
    fun getInsuranceActivity() : RequestBuilder<InsuranceCard>

}
