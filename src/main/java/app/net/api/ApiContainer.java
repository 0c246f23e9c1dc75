package app.net.api;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.basic.module.network.dns.IApiContainer;
import com.velvafen.mobile.library.http.HttpInterceptor;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.delivery.api.ConfigApiService;
import app.delivery.api.DeliveryApi;
import app.delivery.api.DeliveryApiV4Service;
import app.delivery.api.DeliveryApiV5Service;
import app.delivery.api.FileSignatureApi;
import app.delivery.api.InshopApiService;
import app.delivery.api.InsuranceApi;
import app.delivery.api.LandDeliveryApi;
import app.delivery.api.LocationApi;
import app.delivery.api.PushBindApi;
import app.delivery.api.PushClickApi;
import app.delivery.api.QiniuUploadApi;
import app.delivery.api.TaskApi;
import app.delivery.api.TaskApiV3;
import app.delivery.api.TruckApi;
import app.delivery.api.UpyunApi;
import app.http.function.FunctionRequests;
import app.http.function.RemoteFunction;
import app.login.register.LoginApi;
import app.net.subscriber.JsonConverterFactory;
import app.network.rx.adapter.ApiCallAdapterFactory;
import app.upload.converter.FastJsonConverterFactory;
import infra.frame.feature.core.extra.netlog.NetLogStore;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import web.urls.DadaApi;

/**
 * The central API factory: one OkHttpClient and one Retrofit, built on first use, and each Retrofit
 * interface created once and then shared. An endpoint picks its server with a "Domain-Name" header
 * (delivery-apiv1, luodiv2, inshopv1, ...): the client's interceptor resolves the key to that
 * host from the host setting (DadaApi) plus the version path, e.g. delivery-apiv2 goes to the
 * delivery API host under /v2_0/. Endpoints without the header go to the delivery API host.
 * reset() drops everything so that the next call reads the hosts again. The many accessors are the
 * names the callers use for the same few interfaces.
 */
public final class ApiContainer {

    private static final String ROOT = "";
    private static final String DOMAIN_HEADER = "Domain-Name";

    private static volatile ApiContainer instance;

    private final Map<String, Retrofit> retrofits = new HashMap<>();
    private final Map<String, Object> apis = new HashMap<>();
    private OkHttpClient okHttpClient;
    private OkHttpClient okHttpClientForSDK;

    private ApiContainer() {
    }

    public static ApiContainer getInstance() {
        if (instance == null) {
            synchronized (ApiContainer.class) {
                if (instance == null) {
                    instance = new ApiContainer();
                }
            }
        }
        return instance;
    }

    public static ApiContainer get() {
        return getInstance();
    }

    public static ApiContainer instance() {
        return getInstance();
    }

    public static ApiContainer getServiceManager() {
        return getInstance();
    }

    public static ApiContainer getApiProvider() {
        return getInstance();
    }

    public static ApiContainer getFactory() {
        return getInstance();
    }

    /** The Retrofit of the delivery host, without a version prefix. */
    public static Retrofit getClient() {
        return getInstance().retrofit(ROOT);
    }

    public static Retrofit getRetrofit() {
        return getClient();
    }

    /** Drops the clients and every created interface, e.g. after the host was switched. */
    public static void reset() {
        synchronized (ApiContainer.class) {
            instance = null;
        }
    }

    /** Builds the shared client now rather than on the first request. */
    public void start() {
        getOkHttpClient();
    }

    /** Remote config changed: the interfaces are built again, against the current hosts. */
    public synchronized void updateConfig() {
        retrofits.clear();
        apis.clear();
    }

    public synchronized void rebuild() {
        okHttpClient = null;
        okHttpClientForSDK = null;
        updateConfig();
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new DomainInterceptor())
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(NetLogStore.INSTANCE)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /** A client for SDKs (uploads): shares the pool of the main client, with longer timeouts. */
    public synchronized OkHttpClient getOkHttpClientForSDK() {
        if (okHttpClientForSDK == null) {
            okHttpClientForSDK = getOkHttpClient().newBuilder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClientForSDK;
    }

    private static String baseUrl(String base) {
        String host = DadaApi.getDeliveryApiHost();
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        return host + base;
    }

    /** The base URL for a "Domain-Name" key, or null for a key this client does not route. */
    static String domainBase(String domain) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^([a-z-]+?)-?(?:api)?v(\\d+)$").matcher(domain);
        String host = null;
        String path = "";
        if (m.matches()) {
            String name = m.group(1);
            path = "v" + m.group(2) + "_0/";
            switch (name) {
                case "delivery": host = DadaApi.getDeliveryApiHost(); break;
                case "luodi": host = DadaApi.getExpHost(); break;
                case "inshop": host = DadaApi.getInShopHost(); break;
                case "exp-truck": host = DadaApi.getTruckApiHost(); break;
                case "youjian": host = DadaApi.getYoujianApiHost(); break;
                case "location": host = DadaApi.getXyzApiHost(); break;
                case "van": host = DadaApi.getFenviVexApiHost(); break;
                default: return null;
            }
        } else {
            switch (domain) {
                case "api": host = DadaApi.getApiHost(); break;
                case "dada-express": host = DadaApi.getDadaExpressApiHost(); break;
                case "color-gateway": host = DadaApi.getColorApiHost(); break;
                case "delivery_l_v2_header": host = DadaApi.getDeliveryApiHost(); path = "v2_0/"; break;
                case "delivery_l_v3_header": host = DadaApi.getDeliveryApiHost(); path = "v3_0/"; break;
                default: return null;
            }
        }
        if (host == null) {
            return null;
        }
        return (host.endsWith("/") ? host : host + "/") + path;
    }

    /**
     * Moves a request that carries a "Domain-Name" header to that domain's base URL, keeping the
     * endpoint's relative path and query; the header itself is not sent.
     */
    static final class DomainInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String domain = request.header(DOMAIN_HEADER);
            if (domain == null) {
                return chain.proceed(request);
            }
            Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_HEADER);
            String base = domainBase(domain.trim());
            HttpUrl target = base == null ? null : HttpUrl.parse(base);
            if (target != null) {
                HttpUrl url = request.url();
                String relative = url.encodedPath().startsWith("/") ? url.encodedPath().substring(1) : url.encodedPath();
                HttpUrl.Builder moved = target.newBuilder().encodedPath(target.encodedPath() + relative);
                moved.encodedQuery(url.encodedQuery());
                // A gateway function goes to the gateway with its id, as its common parameters carry it.
                RemoteFunction function = FunctionRequests.findFunctionAnnotation(request);
                if (function != null && "color-gateway".equals(domain.trim())) {
                    moved.addQueryParameter("functionId", function.functionId());
                }
                builder.url(moved.build());
            }
            return chain.proceed(builder.build());
        }
    }

    /**
     * Sends the app's common headers (HttpInterceptor.buildHeaders: the login token and user id, device and location)
     * with every request; a header the device has no value for is left out.
     */
    static final class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            for (Map.Entry<String, String> header : HttpInterceptor.buildHeaders().entrySet()) {
                if (header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            return chain.proceed(builder.build());
        }
    }

    private synchronized Retrofit retrofit(String base) {
        Retrofit retrofit = retrofits.get(base);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl(base))
                    .client(getOkHttpClient())
                    .addConverterFactory(JsonConverterFactory.create())
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .addCallAdapterFactory(ApiCallAdapterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(base, retrofit);
        }
        return retrofit;
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> T api(Class<T> service, String base) {
        String key = base + "|" + service.getName();
        Object api = apis.get(key);
        if (api == null) {
            api = retrofit(base).create(service);
            apis.put(key, api);
        }
        return (T) api;
    }

    /** Any Retrofit interface, by class. */
    public <T> T create(Class<T> service) {
        return api(service, ROOT);
    }

    public <T> T createApi(Class<T> service) {
        return create(service);
    }

    public <T> T createService(Class<T> service) {
        return create(service);
    }

    public <T> T getService(Class<T> service) {
        return create(service);
    }

    public <T> T getApi(Class<T> service) {
        return create(service);
    }

    public DeliveryApi accountApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public InshopApiService api() {
        return api(InshopApiService.class, ROOT);
    }

    public DeliveryApi apiService() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi asteriskApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi bannerService() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi commonApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi deliveryApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi depositApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public TaskApi exceptionApi() {
        return api(TaskApi.class, ROOT);
    }

    public DeliveryApi faceApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public TaskApi faceVerifyApi() {
        return api(TaskApi.class, ROOT);
    }

    public DeliveryApi fetchApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getAccountApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getAgreementApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public TaskApi getApi() {
        return api(TaskApi.class, ROOT);
    }

    public DeliveryApi getApiService() {
        return api(DeliveryApi.class, ROOT);
    }

    public TaskApiV3 getApiV3() {
        return api(TaskApiV3.class, ROOT);
    }

    public DeliveryApi getAssignService() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getAuditApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getAuthService() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getBannerApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getBatchApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public LandDeliveryApi getCallApi() {
        return api(LandDeliveryApi.class, ROOT);
    }

    public LoginApi getCodeClient() {
        return api(LoginApi.class, ROOT);
    }

    public DeliveryApi getCommonApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getConfigService() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getCourierApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getCustomerService() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getDadaApiV1() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getDeliveryApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getDeliveryApiV2() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getDeliveryService() {
        return api(DeliveryApi.class, ROOT);
    }

    public LandDeliveryApi getDirectPushApi() {
        return api(LandDeliveryApi.class, ROOT);
    }

    public TaskApi getEarningApi() {
        return api(TaskApi.class, ROOT);
    }

    public TaskApi getExceptionApi() {
        return api(TaskApi.class, ROOT);
    }

    public DeliveryApi getExceptionReportApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getExceptionRestClient() {
        return api(DeliveryApi.class, ROOT);
    }

    public TaskApiV3 getFinishApi() {
        return api(TaskApiV3.class, ROOT);
    }

    public DeliveryApi getFreightApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getFullTimeApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApiV4Service getHeatMapService() {
        return api(DeliveryApiV4Service.class, ROOT);
    }

    public DeliveryApi getHomeApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getImApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public InshopApiService getInShopApi() {
        return api(InshopApiService.class, ROOT);
    }

    public LandDeliveryApi getJdApi() {
        return api(LandDeliveryApi.class, ROOT);
    }

    public DeliveryApi getJdOrderApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public LandDeliveryApi getLandApi() {
        return api(LandDeliveryApi.class, ROOT);
    }

    public DeliveryApi getLandBusinessApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public LandDeliveryApi getLandDeliveryApi() {
        return api(LandDeliveryApi.class, ROOT);
    }

    public LocationApi getLocationApi() {
        return api(LocationApi.class, ROOT);
    }

    public DeliveryApi getLogApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public LoginApi getLoginApi() {
        return api(LoginApi.class, ROOT);
    }

    public LoginApi getLoginRestClient() {
        return api(LoginApi.class, ROOT);
    }

    public DeliveryApi getMainApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getMainService() {
        return api(DeliveryApi.class, ROOT);
    }

    public LandDeliveryApi getMessageService() {
        return api(LandDeliveryApi.class, ROOT);
    }

    public DeliveryApi getNavigator() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getNewApiService() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getNewOrderApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getNewOrderService() {
        return api(DeliveryApi.class, ROOT);
    }

    public TaskApiV3 getNewTaskApi() {
        return api(TaskApiV3.class, ROOT);
    }

    public DeliveryApi getNoticeApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public LandDeliveryApi getNotifyService() {
        return api(LandDeliveryApi.class, ROOT);
    }

    public DeliveryApi getOrderApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getOrderApiV2() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getOrderApiV3() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getOrderExceptionApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public InshopApiService getOrderOperationService() {
        return api(InshopApiService.class, ROOT);
    }

    public DeliveryApi getOrderService() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getOrderSettingApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getPackageApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getPayApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getProcessApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getPushApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public PushBindApi getPushBindApi() {
        return api(PushBindApi.class, ROOT);
    }

    public QiniuUploadApi getQiniuClient() {
        return api(QiniuUploadApi.class, ROOT);
    }

    public DeliveryApi getRandomCheckApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getRealTimeApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public LoginApi getRegisterApi() {
        return api(LoginApi.class, ROOT);
    }

    public LoginApi getRegisterClient() {
        return api(LoginApi.class, ROOT);
    }

    public DeliveryApi getReportApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getRestApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getRestClient() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getRestClientCustomerService() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getRestClientDelivery() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getRestClientDeliveryV1_0() {
        return api(DeliveryApi.class, ROOT);
    }

    public TaskApi getRestClientDeliveryV2() {
        return api(TaskApi.class, ROOT);
    }

    public TaskApi getRestClientDeliveryV2_0() {
        return api(TaskApi.class, ROOT);
    }

    public TaskApi getNewRestClient() {
        return api(TaskApi.class, ROOT);
    }

    public TaskApiV3 getRestClientDeliveryV3() {
        return api(TaskApiV3.class, ROOT);
    }

    public TaskApiV3 getRestClientDeliveryV3_0() {
        return api(TaskApiV3.class, ROOT);
    }

    public DeliveryApiV4Service getRestClientDeliveryV4_0() {
        return api(DeliveryApiV4Service.class, ROOT);
    }

    public InshopApiService getRestClientInShop() {
        return api(InshopApiService.class, ROOT);
    }

    public InsuranceApi getRestClientInsurance() {
        return api(InsuranceApi.class, ROOT);
    }

    public LandDeliveryApi getRestClientLD() {
        return api(LandDeliveryApi.class, ROOT);
    }

    public DeliveryApi getRestClientV1() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getRestClientV1_0() {
        return api(DeliveryApi.class, ROOT);
    }

    public TaskApi getRestClientV2() {
        return api(TaskApi.class, ROOT);
    }

    public DeliveryApiV4Service getRestClientWorkMode() {
        return api(DeliveryApiV4Service.class, ROOT);
    }

    public DeliveryApi getSafeApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public TruckApi getScanApi() {
        return api(TruckApi.class, ROOT);
    }

    public TaskApi getSelfieService() {
        return api(TaskApi.class, ROOT);
    }

    public DeliveryApi getService() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getServiceApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getServiceCenterApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getSettingApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getSideBarApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getSidebarApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public FileSignatureApi getSignClient() {
        return api(FileSignatureApi.class, ROOT);
    }

    public LoginApi getSmsCodeApi() {
        return api(LoginApi.class, ROOT);
    }

    public DeliveryApi getSupplierService() {
        return api(DeliveryApi.class, ROOT);
    }

    public TaskApi getTaskApi() {
        return api(TaskApi.class, ROOT);
    }

    public DeliveryApiV5Service getTaskApiV2() {
        return api(DeliveryApiV5Service.class, ROOT);
    }

    public TaskApiV3 getTaskService() {
        return api(TaskApiV3.class, ROOT);
    }

    public InshopApiService getTransporterApi() {
        return api(InshopApiService.class, ROOT);
    }

    public UpyunApi getUpyunClient() {
        return api(UpyunApi.class, ROOT);
    }

    public DeliveryApi getUserApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getVehicleApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getVerifyApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public LoginApi getVerifyCodeApi() {
        return api(LoginApi.class, ROOT);
    }

    public LoginApi getVoiceCodeApi() {
        return api(LoginApi.class, ROOT);
    }

    public LoginApi getVoiceCodeClient() {
        return api(LoginApi.class, ROOT);
    }

    public DeliveryApi getVoiceService() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getWalletApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getWaybillApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApiV4Service getWorkModeClient() {
        return api(DeliveryApiV4Service.class, ROOT);
    }

    public DeliveryApi imApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public TaskApi imaxService() {
        return api(TaskApi.class, ROOT);
    }

    public InshopApiService inshopApi() {
        return api(InshopApiService.class, ROOT);
    }

    public DeliveryApi lanveRoApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public LoginApi loginApi() {
        return api(LoginApi.class, ROOT);
    }

    public DeliveryApi messageService() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi noticeService() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi orderApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi orderApiV2() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi orderCenterApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi payApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public PushClickApi pushApi() {
        return api(PushClickApi.class, ROOT);
    }

    public DeliveryApi randomCheckApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi restClient() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi securityApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public LoginApi smsApi() {
        return api(LoginApi.class, ROOT);
    }

    public LoginApi smsCodeApi() {
        return api(LoginApi.class, ROOT);
    }

    public LoginApi smsCodeService() {
        return api(LoginApi.class, ROOT);
    }

    public DeliveryApi startWorkApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi taskApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi taskService() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi tiroApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public TaskApi transporterApi() {
        return api(TaskApi.class, ROOT);
    }

    public DeliveryApi transporterService() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi uploadApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi voiceApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public LoginApi voiceCodeApi() {
        return api(LoginApi.class, ROOT);
    }

    public LoginApi voiceCodeService() {
        return api(LoginApi.class, ROOT);
    }

    public DeliveryApi walletApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi workApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi workApiV2() {
        return api(DeliveryApi.class, ROOT);
    }

    public ConfigApiService getConfigApi() {
        return api(ConfigApiService.class, ROOT);
    }

    public DeliveryApi getCountApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getMessageApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getPartnerApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getPickupApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public TaskApi getSideBarV2Api() {
        return api(TaskApi.class, ROOT);
    }

    public LoginApi getSmsApi() {
        return api(LoginApi.class, ROOT);
    }

    public DeliveryApi getTransferApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getVirtualPhoneApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getWorkModeApi() {
        return api(DeliveryApi.class, ROOT);
    }

    public DeliveryApi getGuideApi() {
        return api(DeliveryApi.class, ROOT);
    }

    /**
     * ARouter provider "/basic/network/client": lets modules that can't see this class drop the
     * clients, e.g. after the DNS or host setting changed.
     */
    @Route(path = "/basic/network/client")
    public static class ApiContainerProvider implements IApiContainer {
        @Override
        public void init(Context context) {
        }

        @Override
        public void reset() {
            ApiContainer.reset();
        }
    }
}
