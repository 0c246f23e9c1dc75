/*
 * Declares two Retrofit GET calls to the root path, both with the color-gateway domain header;
 * they differ only in their RemoteFunction id and result type, an active chat session or homepage
 * content.
 */
package app.delivery.api

import app.http.function.RemoteFunction
import app.net.subscriber.RequestBuilder
import com.velvafen.mobile.delivery.pojo.aihelper.AiHelperActiveSession
import com.velvafen.mobile.delivery.pojo.aihelper.AiHelperHomepageContent
import retrofit2.http.GET
import retrofit2.http.Headers

interface AiHelperApi {

    @RemoteFunction(functionId = "dd_agent_chatActiveSession")
    @Headers("Domain-Name: color-gateway")
    @GET("/")
    fun activeSession(): RequestBuilder<AiHelperActiveSession>

    @RemoteFunction(functionId = "dd_agent_homepageTips")
    @Headers("Domain-Name: color-gateway")
    @GET("/")
    fun homepageTips(): RequestBuilder<AiHelperHomepageContent>
}
