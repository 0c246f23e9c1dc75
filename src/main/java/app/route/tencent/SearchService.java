package app.route.tencent;

import com.velvafen.mobile.delivery.pojo.tencent.SearchResultObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 腾讯地图提供地址搜索服务
 */
public interface SearchService {

  /**
   * 搜索地址
   * @param key 腾讯地图Key
   * @param keyword 关键字
   * @param boundary 边界
   * @return 查询结果
   */
  @GET("place/v1/search/")
  Call<SearchResultObject> searchPlaces(@Query("key") String key,
      @Query("keyword") String keyword, @Query("boundary") String boundary);
}
