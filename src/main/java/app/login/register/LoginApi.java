/*
 * Declares the login and registration HTTP endpoints through Retrofit annotations: SMS and voice
 * codes, code, account, one-click, OAuth and second-verification logins, agreement lookups and
 * register-page help. Every method carries a Domain-Name header naming one of the values
 * delivery-apiv1 to delivery-apiv5. Each returns a RequestBuilder typed by the expected result.
 */
package app.login.register;

import com.velvafen.mobile.delivery.pojo.LatestRegisterAgreement;
import com.velvafen.mobile.delivery.pojo.LoginRegisterResult;
import com.velvafen.mobile.delivery.pojo.RegisterBeforeHelpShowResult;
import com.velvafen.mobile.delivery.pojo.RegisterBeforeHelpUrlResult;

import java.util.Map;

import app.net.subscriber.RequestBuilder;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LoginApi {

    /**
     * phone, type and channelType are all sent as query parameters.
     */
    @GET("account/acmesendSMSCode/")
    @Headers("Domain-Name: delivery-apiv3")
    RequestBuilder<String> sendSmsCode(@Query("phone") String phone, @Query("type") int type, @Query("channelType") int channelType);


    /**
     * The v1 and v2 one-click logins post to the same path and differ only in the Domain-Name
     * header. The v2 call is the one whose body also carries the device model.
     */
    @Headers("Domain-Name: delivery-apiv1")
    @POST("transporter/account/oneclick")
    RequestBuilder<LoginRegisterResult> oneKeyLogin(@Body Map<String, Object> body);

    @Headers("Domain-Name: delivery-apiv2")
    @POST("transporter/account/oneclick")
    RequestBuilder<LoginRegisterResult> oneKeyLoginWithDevice(@Body Map<String, Object> body);

    /**
     * Registration and code login take the same five query parameters and differ only in path.
     * agreementIds and agreementVersions are sent as plain strings.
     */
    @GET("account/register/")
    @Headers("Domain-Name: delivery-apiv4")
    RequestBuilder<LoginRegisterResult> registerByCode(@Query("phone") String phone, @Query("code") String code, @Query("agreementIds") String agreementIds, @Query("agreementVersions") String agreementVersions, @Query("sdk") int sdk);

    @GET("account/login/")
    @Headers("Domain-Name: delivery-apiv4")
    RequestBuilder<LoginRegisterResult> loginByCode(@Query("phone") String phone, @Query("code") String code, @Query("agreementIds") String agreementIds, @Query("agreementVersions") String agreementVersions, @Query("sdk") int sdk);

    @Headers("Domain-Name: delivery-apiv1")
    @POST("llp/oauth/login")
    RequestBuilder<LoginRegisterResult> oauthLogin(@Body Map<String, Object> body);

    /**
     * Shares the account/login/ path with loginByCode. Here it is a POST with a map body under the
     * delivery-apiv5 header, not a GET with query parameters under delivery-apiv4.
     */
    @POST("account/login/")
    @Headers("Domain-Name: delivery-apiv5")
    RequestBuilder<LoginRegisterResult> loginByAccount(@Body Map<String, Object> body);

    @POST("account/register/")
    @Headers("Domain-Name: delivery-apiv5")
    RequestBuilder<LoginRegisterResult> registerByAccount(@Body Map<String, Object> body);

    @GET("transporter/agreement/list_latest")
    @Headers("Domain-Name: delivery-apiv4")
    RequestBuilder<LatestRegisterAgreement> getLatestAgreements();

    /**
     * Each entry of the map becomes a query parameter. Retrofit rejects null keys or values in a
     * QueryMap.
     */
    @GET("second/verify/sendSMSCode/")
    @Headers("Domain-Name: delivery-apiv1")
    RequestBuilder<String> sendVerifySms(@QueryMap Map<String, Object> params);


    /**
     * Takes phone and type but, unlike sendSmsCode, no channelType.
     */
    @GET("account/sendVoiceSMSCode/")
    @Headers("Domain-Name: delivery-apiv2")
    RequestBuilder<String> sendVoiceSmsCode(@Query("phone") String phone, @Query("type") int type);

    /**
     * 获取注册页帮助入口开关
     */
    @GET("before_register/register_page_help_switch")
    @Headers("Domain-Name: delivery-apiv1")
    RequestBuilder<RegisterBeforeHelpShowResult> getHelpSwitch();

    /**
     * 获取注册页帮助链接
     */
    @GET("before_register/help")
    @Headers("Domain-Name: delivery-apiv1")
    RequestBuilder<RegisterBeforeHelpUrlResult> getHelpUrl();

    /**
     * 通过二次校验的sessionId登录（secondVerifySessionId）
     */
    @POST("second/verify/login/")
    @Headers("Domain-Name: delivery-apiv1")
    RequestBuilder<LoginRegisterResult> loginBySession(@Body Map<String, Object> body);

    /**
     * 通过二次校验的sessionId注册登录（secondVerifySessionId, register）
     */
    @POST("second/verify/register/")
    @Headers("Domain-Name: delivery-apiv1")
    RequestBuilder<LoginRegisterResult> registerBySession(@Body Map<String, Object> body);
}
