/*
 * OkHttp interceptor that adds a fixed set of client, device and location headers to every
 * outgoing request, plus a Verification-Hash computed over the request payload. intercept first
 * copies the headerMap entries onto a builder of the original request. It then takes the hash
 * input from the encoded query for GET or from the body text for POST, and proceeds down the chain
 * with the rebuilt request. Header values are read fresh on each call from static state in
 * PhoneInfo and HttpInterceptor, so they reflect whatever those hold at request time.
 */
package com.velvafen.mobile.android.rxserver;

import android.text.TextUtils;

import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.LocationUtil;
import com.pelbeza.commons.tools.NetworkUtil;
import com.pelbeza.commons.tools.SerialInfo;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

/**
 * 添加请求头
 */
public class HeaderInterceptor implements Interceptor {

  @Override
  public okhttp3.Response intercept(Chain chain) throws IOException {
    Request.Builder builder = chain.request().newBuilder();
    Map<String, String> header = headerMap();
    // addHeader appends rather than replaces, so a header with the same name already on the
    // original request is sent twice.
    Iterator<String> iterator = header.keySet().iterator();
    while (iterator.hasNext()) {
      String key = iterator.next();
      builder.addHeader(key, header.get(key));
    }

    // Methods other than GET and POST keep this empty string, so their hash covers no payload.
    String hash = "";
    String method = chain.request().method();

    if ("GET".equals(method)) {
      // encodedQuery() is null when the URL has no query; that null becomes an empty string when
      // the header is added below.
      hash = chain.request().url().encodedQuery();
    } else if ("POST".equals(method)) {
      // The body is written into an in-memory buffer only to read its text for the hash. It is
      // decoded with the charset its content type declares, falling back to UTF-8.
      RequestBody body = chain.request().body();
      okio.Buffer buffer = new Buffer();
      body.writeTo(buffer);
      Charset charset = Charset.forName("UTF-8");
      MediaType contentType = body.contentType();
      if (contentType != null) {
        charset = contentType.charset(charset);
      }
      hash = buffer.readString(charset);
    }

    DevUtil.d("dev", "hash:" + hash);
    // In debug builds a non-empty pending hash on HttpInterceptor replaces the input computed
    // above.
    if (DevUtil.isDebug() && !TextUtils.isEmpty(HttpInterceptor.getPendingHash())) hash = HttpInterceptor.getPendingHash();

    builder.addHeader("Verification-Hash", HttpInterceptor.getVerificationHash(hash == null ? "" : hash));
    okhttp3.Response response = chain.proceed(builder.build());
    return response;
  }

  /**
   * Builds a new map on each call; the user id and numeric PhoneInfo fields become strings through
   * concatenation with an empty string.
   */
  private static Map<String, String> headerMap() {
    Map<String, String> headerMap = new HashMap();
    headerMap.put("User-Token", HttpInterceptor.getUserToken());
    headerMap.put("User-Id", HttpInterceptor.getUserId() + "");
    headerMap.put("Task-No", HttpInterceptor.getTaskNo());
    headerMap.put("App-Version", PhoneInfo.versionName);
    headerMap.put("App-Name", PhoneInfo.appName);
    headerMap.put("Platform", "Android");
    headerMap.put("Channel-ID", PhoneInfo.umengChannel);
    headerMap.put("OS-Version", PhoneInfo.osVersion);
    headerMap.put("UUID", PhoneInfo.uuid);
    headerMap.put("Sdcard-Id", PhoneInfo.sdcardId);
    headerMap.put("Lat", PhoneInfo.lat + "");
    headerMap.put("Lng", PhoneInfo.lng + "");
    headerMap.put("Location-Time", PhoneInfo.locateTime + "");
    headerMap.put("City-Code", PhoneInfo.cityCode + "");
    headerMap.put("City-Id", PhoneInfo.cityId + "");
    headerMap.put("Model", PhoneInfo.model);
    headerMap.put("Location-Provider", PhoneInfo.locationProvider);
    headerMap.put("Network", NetworkUtil.getNetWorkTypeStr(Container.getContext()));
    headerMap.put("Enable-Gps", LocationUtil.isGPSEnableValue());
    headerMap.put("Accuracy", PhoneInfo.accuracy);
    headerMap.put("Ad-Code", PhoneInfo.adcode);
    // Client-Time must be stored before the rate-limit text is built, because that text reads it
    // back from the map.
    long clientTime = System.currentTimeMillis();
    headerMap.put("Client-Time", "" + clientTime);
    // The rate-limit input joins the values with colons, for example Sdcard-Id "abc" and
    // Client-Time 123 give ":abc:123".
    String text = ":" + headerMap.get("Sdcard-Id") + ":" + headerMap.get("Client-Time");
    String hash = HttpInterceptor.getRateLimitHashNew(text, Container.getContext());
    headerMap.put("Rate-Limit-Hash", hash);
    // Each pass through intercept generates a fresh random Request-Id.
    String uuid = UUID.randomUUID().toString();
    headerMap.put("Request-Id", uuid);
    headerMap.put("Operator", PhoneInfo.operator);
    headerMap.put("Client-MacAddress", PhoneInfo.macAddress);
    headerMap.put("Client-Imei", PhoneInfo.imei);
    headerMap.put("Client-Imsi", SerialInfo.getIMSI(Container.getContext()));
    return headerMap;
  }
}
