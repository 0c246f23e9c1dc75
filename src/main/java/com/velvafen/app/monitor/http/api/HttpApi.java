/*
 * Builds and sends monitor HTTP requests with OkHttp, using a DadaHttpConfig that
 * initDadaHttpConfig must supply before any request. Each request method first gets a client that
 * is built lazily once and reused, checks the config, picks the host from the online flag, then
 * runs the call either blocking or queued. The post methods wrap a metrics array with the
 * configured tags and a timestamp and send it as a form with logType and logList fields. Blocking
 * calls return a DaDaResponseBody, failed when the request does not succeed; queued calls report
 * through MonitorHttpCallback.
 */
package com.velvafen.app.monitor.http.api;

import com.velvafen.app.monitor.data.TagsNeedInterface;
import com.velvafen.liblog.base.http.DaDaResponseBody;
import com.velvafen.app.monitor.util.Json;
import com.velvafen.app.monitor.util.StringUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpApi {

    private DadaHttpConfig dadaHttpConfig;
    /**
     * Formats the upload timestamp as date, then time with milliseconds, then a numeric zone
     * offset.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.CHINA);

    private OkHttpClient httpClient;

    public HttpApi() {

    }

    public void initDadaHttpConfig(DadaHttpConfig dadaHttpConfig) {
        this.dadaHttpConfig = dadaHttpConfig;
    }

    public DadaHttpConfig getDadaHttpConfig()
    {
        return this.dadaHttpConfig;
    }

    /**
     * Interceptors are read from the config only when the client is first built; a config set
     * later keeps the cached client and its interceptors. The header interceptor is added before
     * the optional encrypt interceptor, so OkHttp runs them in that order.
     */
    private  OkHttpClient provideMetricsOkHttpClient() throws Exception {

        if (httpClient == null) {

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            if (null == dadaHttpConfig) {
                throw new Exception("dadaHttpConfig is null");
            }

            if (null == dadaHttpConfig.getHeaderInterceptor()) {
                throw new Exception("HeaderInterceptor is null ");
            }

            builder.addInterceptor(dadaHttpConfig.getHeaderInterceptor());

            if (null != dadaHttpConfig.getEncryptInterceptor()) {
                builder.addInterceptor(dadaHttpConfig.getEncryptInterceptor());
            }

            httpClient = builder.build();
        }


        return httpClient;

    }

    /**
     * Both hosts must be non-empty even though only one is returned. The result is used as a
     * prefix: with the defaults, a host ending in '/' followed by the path 'v1/dada/logging' gives
     * the full URL.
     */
    private String getMetricsHost() throws Exception {
        if (null == dadaHttpConfig) {
            throw new Exception("dadaHttpConfig is null");
        }
        if (StringUtil.isEmpty(dadaHttpConfig.getOnlineHost())) {
            throw new Exception("onlineHost is null or '' ");
        }
        if (StringUtil.isEmpty(dadaHttpConfig.getNdevHost())) {
            throw new Exception("ndevHost is null or '' ");
        }

        if (dadaHttpConfig.isOnline()) {
            return dadaHttpConfig.getOnlineHost();
        } else {
            return dadaHttpConfig.getNdevHost();
        }
    }



    // sync method
    public  DaDaResponseBody getUrlSyn(String urlPath) throws Exception {
        // Calling provideMetricsOkHttpClient() here also builds the client on first use, and it
        // throws if the config or header interceptor is missing, before the checks below.
        if (null == provideMetricsOkHttpClient()) {
            throw new Exception("okhttpClient is null");
        }
        if (null == dadaHttpConfig) {
            throw new Exception("dadaHttpConfig is null");
        }


        if (StringUtil.isEmpty(urlPath)) {
            throw new Exception("urlPath is null or '' ");
        }

        // urlPath is appended to the host as is, with no separator added.
        Request request = new Request.Builder()
                .url(getMetricsHost() + urlPath)
                .build();

        String errMessage = "";
        try {
            Response response = provideMetricsOkHttpClient().newCall(request).execute();
            // A successful response with a body is parsed as DaDaResponseBody. A successful one
            // without a body and any non-2xx response each produce a failed body with a fixed
            // message; a thrown exception's message is used instead.
            if (null != response && response.isSuccessful() && null != response.body()) {
                return Json.fromJson(response.body().string(), DaDaResponseBody.class);
            } else if (null != response && response.isSuccessful() && null == response.body()) {
                errMessage = "responseBody 为空或网络失败";
            } else {
                errMessage = "response 为空或网络失败";
            }
        } catch (Exception e) {
            errMessage = e.getMessage();
        }


        return DaDaResponseBody.failed(errMessage);

    }

    // async method
    public void getUrlAsyn(String urlPath, MonitorHttpCallback callback) throws Exception{
        if (null == provideMetricsOkHttpClient()) {
            throw new Exception("okhttpClient is null");
        }
        if (null == dadaHttpConfig) {
            throw new Exception("dadaHttpConfig is null");
        }

        if (StringUtil.isEmpty(urlPath)) {
            throw new Exception("urlPath is null or '' ");
        }

        Request request = new Request.Builder()
                .url(getMetricsHost() + urlPath)
                .build();


        // Validation failures above throw to the caller. Once queued, results come back on
        // OkHttp's thread: a parsed body goes to onOk or onFail according to isOk(), and a non-2xx
        // response or a transport failure goes to onErr. Exceptions thrown inside the callback are
        // printed rather than passed to OkHttp.
        provideMetricsOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    callback.onErr(new OkhttpError(call, e));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful() && null != response.body()) {
                        DaDaResponseBody body =  Json.fromJson(response.body().string(), DaDaResponseBody.class);
                        if (body.isOk()) {
                            callback.onOk(body);
                        } else {
                            callback.onFail(body);
                        }
                    } else {
                        callback.onErr(new OkhttpError(call, response));
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    // sync method
    public  DaDaResponseBody postUrlsyn(JSONArray metrics) throws Exception {
        // Config checks run before the body is built: path, logType and tags must be present,
        // otherwise an exception reaches the caller rather than a failed body.
        if (null == provideMetricsOkHttpClient()) {
            throw new Exception("okhttpClient is null");
        }
        if (null == dadaHttpConfig) {
            throw new Exception("dadaHttpConfig is null");
        }

        if (StringUtil.isEmpty(dadaHttpConfig.getMonitorPath())) {
            throw new Exception("MonitorPath is null or '' ");
        }


        if (StringUtil.isEmpty(dadaHttpConfig.getLogType())) {
            throw new Exception("logType is null or '' ");
        }
        if (null == dadaHttpConfig.getTagsNeed()) {
            throw new Exception("tagsNeed is null");
        }



        // Wraps the metrics with the tag map and a timestamp; see createLogList.
        JSONObject logList = createLogList(metrics);

        String errMessage = "";
        try {
            FormBody.Builder builder = new FormBody.Builder(Charset.forName("UTF-8"));
            // addEncoded sends values as already encoded, so form decoding would read a literal
            // '+' in the JSON as a space; replacing it with %2B keeps it a plus sign. Other
            // characters are sent unescaped.
            FormBody body = builder
                    .addEncoded("logType", dadaHttpConfig.getLogType())
                    .addEncoded("logList", logList.toString().replace("+", "%2B"))
                    .build();


            Request request = new Request.Builder()
                    .url(getMetricsHost() + dadaHttpConfig.getMonitorPath())
                    .post(body)
                    .build();
            // Same outcome rules as getUrlSyn: only a successful response with a body is parsed,
            // and everything else becomes a failed body.
            Response response = provideMetricsOkHttpClient().newCall(request).execute();
            if (null != response && response.isSuccessful() && null != response.body()) {
                return Json.fromJson(response.body().string(), DaDaResponseBody.class);
            } else if (null != response && response.isSuccessful() && null == response.body()) {
                errMessage = "responseBody 为空或网络失败";
            } else {
                errMessage = "response 为空或网络失败";
            }


        } catch (Exception e) {
            errMessage = e.getMessage();
        }

        return DaDaResponseBody.failed(errMessage);
    }

    // async method
    public void postUrlAsyn(JSONArray metrics, MonitorHttpCallback callback) throws Exception  {

        // Same pre-checks as postUrlsyn; any of them that throws reaches the caller before
        // anything is queued.
        if (null == provideMetricsOkHttpClient()) {
            throw new Exception("okhttpClient is null");
        }
        if (null == dadaHttpConfig) {
            throw new Exception("dadaHttpConfig is null");
        }

        if (StringUtil.isEmpty(dadaHttpConfig.getMonitorPath())) {
            throw new Exception("MonitorPath is null or '' ");
        }

        if (StringUtil.isEmpty(dadaHttpConfig.getLogType())) {
            throw new Exception("logType is null or '' ");
        }
        if (null == dadaHttpConfig.getTagsNeed()) {
            throw new Exception("tagsNeed is null");
        }


        JSONObject logList = createLogList(metrics);

        FormBody.Builder builder = new FormBody.Builder(Charset.forName("UTF-8"));
        FormBody body = builder
                .addEncoded("logType", dadaHttpConfig.getLogType())
                .addEncoded("logList",logList.toString().replace("+", "%2B"))
                .build();

        Request request = new Request.Builder()
                .url(getMetricsHost() + dadaHttpConfig.getMonitorPath())
                .post(body)
                .build();

        // Unlike getUrlAsyn, a transport failure is printed before onErr is called; response
        // handling is otherwise the same.
        provideMetricsOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

                try {
                    callback.onErr(new OkhttpError(call, e));
                } catch (Exception ex) {
                   ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful() && null != response.body()) {
                        DaDaResponseBody body =  Json.fromJson(response.body().string(), DaDaResponseBody.class);
                        if (body.isOk()) {
                            callback.onOk(body);
                        } else {
                            callback.onFail(body);
                        }
                    } else {
                        callback.onErr(new OkhttpError(call, response));
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }


    /**
     * The time tag is added after createNeedTags() is copied, so it replaces any 'time' the
     * supplier gave. With no tag supplier the result is an empty object, and a JSONException
     * leaves whatever was put so far.
     */
    private JSONObject createLogList(JSONArray metric_lists) {
        JSONObject resultLog = new JSONObject();
        TagsNeedInterface tagsNeed = dadaHttpConfig.getTagsNeed();

        if (tagsNeed == null) return resultLog;
        try {
            JSONObject tagNeedJson = new JSONObject(tagsNeed.createNeedTags());
            tagNeedJson.put("time",  dateFormat.format(new Date()));
            resultLog.put("tags", tagNeedJson);
            resultLog.put("metrics", metric_lists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultLog;
    }

}
