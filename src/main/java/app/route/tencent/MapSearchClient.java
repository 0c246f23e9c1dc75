/*
 * Provides a single shared Retrofit client for the Tencent map web service API, and reads the map
 * key from manifest metadata when the class loads. On its first call, getSearchService builds the
 * service against the ws base URL, with a Fastjson converter and an OkHttp client whose logging
 * records full bodies only in debug builds. Later calls return the stored instance.
 */
package app.route.tencent;

import okhttp3.logging.HttpLoggingInterceptor;
import com.pelbeza.commons.tools.DevUtil;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import app.util3.AppContextHolder;
import app.util3.DeviceIdUtil;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 1 该类提供地图搜索客户端
 * 2 地图客户端基于retrofit
 */
public class MapSearchClient {

  /**
   * 腾讯地图Key
   */
  public static String tencentMapKey = DeviceIdUtil.getManifestMetaData(AppContextHolder.getContext(), "TencentMapSDK");
  public static SearchService searchService;
  public static OkHttpClient createHttpClient(){
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor().setLevel(
        DevUtil.isDebug() ? HttpLoggingInterceptor.Level.BODY
            : HttpLoggingInterceptor.Level.NONE);
    // Each call builds a new client with its own logging interceptor, so only the first
    // getSearchService call uses one.
    return new OkHttpClient.Builder().addInterceptor(interceptor).build();
  }
  /**
   * 地图搜索服务
   * @return 地图搜索服务
   */
  public static SearchService getSearchService(){
    if (searchService == null){
      searchService= new Retrofit.Builder()
          .baseUrl("https://apis.map.qq.com/ws/")
          .client(createHttpClient())
          .addConverterFactory(Retrofit2ConverterFactory.create()).build()
          .create(SearchService.class);
    }
    return searchService;
  }
}
