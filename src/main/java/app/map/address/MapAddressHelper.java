/*
 * Turns reverse-geocoding results and POI records into display strings, coordinates and
 * CombinePoiItem wrappers. The inputs are Geo2AddressResultObject responses, UnifiedRegeoDto
 * objects, JdMapPoiInfo lists and PoiItem objects. Every method is static and keeps no state, so
 * calls may come in any order. Each method checks for null at every level and falls back to an
 * empty string, an empty list, null or 0.0 instead of throwing. A POI list becomes one
 * CombinePoiItem per POI, holding a single PoiItem or a single JdMapPoiInfo; the getName,
 * getAddress, getLatitude and getLongitude readers check the PoiItem list before the JdMapPoiInfo
 * list.
 */
package app.map.address;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.velvafen.mobile.delivery.pojo.jdmap.CombinePoiItem;
import com.velvafen.mobile.delivery.pojo.jdmap.JdMapAddressInfo;
import com.velvafen.mobile.delivery.pojo.jdmap.JdMapAoiInfo;
import com.velvafen.mobile.delivery.pojo.jdmap.JdMapLocationInfo;
import com.velvafen.mobile.delivery.pojo.jdmap.JdMapPoiInfo;
import com.velvafen.mobile.delivery.pojo.jdmap.UnifiedRegeoDto;
import com.tencent.lbssearch.httpresponse.AdInfo;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MapAddressHelper {
   /**
    * Shared instance; it carries no fields, since every method is static.
    */
   public static final MapAddressHelper instance = new MapAddressHelper();

   // Prefers the recommended address, then the rough one, then the plain address; blank values are skipped.
   @JvmStatic
   @Nullable
   public static final String getReverseAddress(@Nullable Geo2AddressResultObject reverseGeo) {
      if (reverseGeo != null) {
         Geo2AddressResultObject.ReverseAddressResult result = reverseGeo.result;
         if (result != null) {
            Geo2AddressResultObject.ReverseAddressResult.FormatterAddress formattedAddresses = result.formatted_addresses;
            String recommend;
            if (formattedAddresses != null) {
               recommend = formattedAddresses.recommend;
               if (recommend != null && !StringsKt.isBlank(recommend)) {
                  return recommend;
               }
            }

            // The rough address is stored in the same local variable as the recommended one, so
            // the recommended value is already rejected by this point.
            formattedAddresses = result.formatted_addresses;
            if (formattedAddresses != null) {
               recommend = formattedAddresses.rough;
               if (recommend != null && !StringsKt.isBlank(recommend)) {
                  return recommend;
               }
            }

            // This is the last fallback; if all three candidates are null or blank, control falls
            // through to return null.
            recommend = result.address;
            if (recommend != null && !StringsKt.isBlank(recommend)) {
               return recommend;
            }
         }
      }

      return null;
   }

   /**
    * Builds one CombinePoiItem per POI in the response, each with a null PoiItem list and a
    * one-element JdMapPoiInfo list. It returns an empty list when the response, its result or its
    * pois list is null. An empty pois list gives a new empty ArrayList.
    */
   @JvmStatic
   @NotNull
   public static final List<CombinePoiItem> getPoiItemsFromGeo(@Nullable Geo2AddressResultObject reverseGeo) {
      if (reverseGeo != null) {
         Geo2AddressResultObject.ReverseAddressResult result = reverseGeo.result;
         if (result != null) {
            List<Poi> pois = result.pois;
            if (pois != null) {
               // pois is a Collection, so collectionSizeOrDefault returns its size and the 10 is
               // not used; presizing only avoids the list regrowing.
               List<CombinePoiItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pois, 10));
               for (Poi poi : pois) {
                  // This SDK keeps the area (ad_info) on the result, not on each POI.
                  AdInfo adInfo = result.ad_info;
                  // Every item built from one response gets the same adcode, taken from the
                  // result. It is null when ad_info is missing.
                  String adcode = adInfo != null ? adInfo.adcode : null;
                  LatLng latLng = poi.latLng;
                  // The longitude is passed first and the latitude second; keep that order if this
                  // call changes, or getLatitude and getLongitude will swap values.
                  JdMapLocationInfo location = latLng != null ? new JdMapLocationInfo(latLng.longitude, latLng.latitude) : null;
                  // The arguments are positional: the POI address, its distance widened to double,
                  // the adcode, the title, the location, the id and the category go in the
                  // non-null slots. Every other argument is null.
                  JdMapPoiInfo poiInfo = new JdMapPoiInfo(poi.address, (double) poi._distance, null, null, adcode, poi.title, location, poi.id, null, poi.category, null, null);
                  // The null first argument leaves the PoiItem list empty, so the readers below
                  // fall through to this JdMapPoiInfo.
                  items.add(new CombinePoiItem(null, CollectionsKt.listOf(poiInfo)));
               }

               return items;
            }
         }
      }

      return CollectionsKt.emptyList();
   }

   @JvmStatic
   @NotNull
   public static final List<CombinePoiItem> getPoiItems(@Nullable UnifiedRegeoDto regeoResp) {
      if (regeoResp != null) {
         List<JdMapPoiInfo> pois = regeoResp.getPois();
         if (pois != null) {
            List<CombinePoiItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pois, 10));
            for (JdMapPoiInfo poiInfo : pois) {
               items.add(new CombinePoiItem(null, CollectionsKt.listOf(poiInfo)));
            }

            return items;
         }
      }

      return CollectionsKt.emptyList();
   }

   @JvmStatic
   @NotNull
   public static final List<CombinePoiItem> toCombinePoiItems(@Nullable List<JdMapPoiInfo> poiInfos) {
      if (poiInfos != null) {
         List<CombinePoiItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(poiInfos, 10));
         for (JdMapPoiInfo poiInfo : poiInfos) {
            items.add(new CombinePoiItem(null, CollectionsKt.listOf(poiInfo)));
         }

         return items;
      } else {
         return CollectionsKt.emptyList();
      }
   }

   @JvmStatic
   @NotNull
   public static final String getCityName(@Nullable UnifiedRegeoDto regeoResp) {
      String cityName;
      if (regeoResp != null) {
         JdMapAddressInfo addressInfo = regeoResp.getAddressInfo();
         if (addressInfo != null) {
            cityName = addressInfo.getCityName();
            if (cityName != null) {
               return cityName;
            }
         }
      }

      cityName = "";
      return cityName;
   }

   @JvmStatic
   @NotNull
   public static final String getAreaOrCityCode(@Nullable UnifiedRegeoDto regeoResp) {
      String areaCode = "";
      if (regeoResp != null) {
         JdMapAddressInfo addressInfo = regeoResp.getAddressInfo();
         if (addressInfo != null) {
            String code = addressInfo.getAreaCode();
            if (code != null && !StringsKt.isBlank(code)) {
               return code;
            }

            String cityCode = addressInfo.getCityCode();
            if (cityCode != null && !StringsKt.isBlank(cityCode)) {
               areaCode = cityCode;
            }
         }
      }

      return areaCode;
   }

   @JvmStatic
   @NotNull
   public static final String getDistrictCode(@Nullable UnifiedRegeoDto regeoResp) {
      String districtCode;
      if (regeoResp != null) {
         JdMapAddressInfo addressInfo = regeoResp.getAddressInfo();
         if (addressInfo != null) {
            districtCode = addressInfo.getDistrictCode();
            if (districtCode != null) {
               return districtCode;
            }
         }
      }

      districtCode = "";
      return districtCode;
   }

   // Uses the AOI name when it is not blank, otherwise the name of the first POI.
   @JvmStatic
   @NotNull
   public static final String getAoiOrPoiName(@Nullable UnifiedRegeoDto regeoResp) {
      if (regeoResp != null) {
         JdMapAoiInfo aoiInfo = regeoResp.getAoiInfo();
         if (aoiInfo != null) {
            String name = aoiInfo.getName();
            if (name != null && !StringsKt.isBlank(name)) {
               return name;
            }
         }
      }

      // This is reached when the DTO is null and also when the AOI name is missing or blank, which
      // is why the null check repeats. The first POI's name is returned even if it is blank.
      if (regeoResp != null) {
         List<JdMapPoiInfo> pois = regeoResp.getPois();
         if (pois != null) {
            JdMapPoiInfo firstPoi = CollectionsKt.firstOrNull(pois);
            if (firstPoi != null) {
               String name = firstPoi.getName();
               if (name != null) {
                  return name;
               }
            }
         }
      }

      return "";
   }

   // Order: standard address (if not empty), recommended, structured, then full address (each if not blank).
   @JvmStatic
   @Nullable
   public static final String getDisplayAddress(@Nullable UnifiedRegeoDto regeoResp) {
      // Returns null when nothing is found, whereas the other UnifiedRegeoDto readers here return
      // "".
      if (regeoResp == null) {
         return null;
      }

      String standardAddress = regeoResp.getFormattedStandardAddress();
      // The standard address is only checked for being empty, so a whitespace-only value is
      // returned, while the later candidates would skip it.
      if (standardAddress != null && standardAddress.length() != 0) {
         return standardAddress;
      }

      String address = regeoResp.getFormattedRecommendAddress();
      if (address != null && !StringsKt.isBlank(address)) {
         return address;
      }

      address = regeoResp.getStructureAddress();
      if (address != null && !StringsKt.isBlank(address)) {
         return address;
      }

      JdMapAddressInfo addressInfo = regeoResp.getAddressInfo();
      if (addressInfo != null) {
         String fullAddress = addressInfo.getFullAddress();
         if (fullAddress != null && !StringsKt.isBlank(fullAddress)) {
            return fullAddress;
         }
      }

      return null;
   }

   @JvmStatic
   @NotNull
   public static final String getName(@Nullable CombinePoiItem item) {
      if (item != null) {
         List<PoiItem> poiItems = item.getPoiItems();
         if (poiItems != null) {
            PoiItem poiItem = CollectionsKt.firstOrNull(poiItems);
            if (poiItem != null) {
               String title = poiItem.getTitle();
               return title != null ? title : "";
            }
         }
      }

      if (item != null) {
         List<JdMapPoiInfo> poiInfos = item.getPoiInfos();
         if (poiInfos != null) {
            JdMapPoiInfo poiInfo = CollectionsKt.firstOrNull(poiInfos);
            if (poiInfo != null) {
               String name = poiInfo.getName();
               if (name != null) {
                  return name;
               }
            }
         }
      }

      return "";
   }

   @JvmStatic
   @NotNull
   public static final String getAddress(@Nullable CombinePoiItem item) {
      if (item != null) {
         List<PoiItem> poiItems = item.getPoiItems();
         if (poiItems != null) {
            PoiItem poiItem = CollectionsKt.firstOrNull(poiItems);
            if (poiItem != null) {
               String snippet = poiItem.getSnippet();
               return snippet != null ? snippet : "";
            }
         }
      }

      if (item != null) {
         List<JdMapPoiInfo> poiInfos = item.getPoiInfos();
         if (poiInfos != null) {
            JdMapPoiInfo poiInfo = CollectionsKt.firstOrNull(poiInfos);
            if (poiInfo != null) {
               String address = poiInfo.getAddress();
               if (address != null) {
                  return address;
               }
            }
         }
      }

      return "";
   }

   @JvmStatic
   public static final double getLatitude(@Nullable CombinePoiItem item) {
      if (item != null) {
         List<PoiItem> poiItems = item.getPoiItems();
         if (poiItems != null) {
            PoiItem poiItem = CollectionsKt.firstOrNull(poiItems);
            if (poiItem != null) {
               LatLonPoint latLonPoint = poiItem.getLatLonPoint();
               if (latLonPoint != null) {
                  return latLonPoint.getLatitude();
               }
            }
         }
      }

      if (item != null) {
         List<JdMapPoiInfo> poiInfos = item.getPoiInfos();
         if (poiInfos != null) {
            JdMapPoiInfo poiInfo = CollectionsKt.firstOrNull(poiInfos);
            if (poiInfo != null) {
               JdMapLocationInfo location = poiInfo.getLocation();
               if (location != null) {
                  return location.getLat();
               }
            }
         }
      }

      return 0.0;
   }

   @JvmStatic
   public static final double getLongitude(@Nullable CombinePoiItem item) {
      if (item != null) {
         List<PoiItem> poiItems = item.getPoiItems();
         if (poiItems != null) {
            PoiItem poiItem = CollectionsKt.firstOrNull(poiItems);
            if (poiItem != null) {
               LatLonPoint latLonPoint = poiItem.getLatLonPoint();
               if (latLonPoint != null) {
                  return latLonPoint.getLongitude();
               }
            }
         }
      }

      if (item != null) {
         List<JdMapPoiInfo> poiInfos = item.getPoiInfos();
         if (poiInfos != null) {
            JdMapPoiInfo poiInfo = CollectionsKt.firstOrNull(poiInfos);
            if (poiInfo != null) {
               JdMapLocationInfo location = poiInfo.getLocation();
               if (location != null) {
                  return location.getLng();
               }
            }
         }
      }

      return 0.0;
   }

   @JvmStatic
   @NotNull
   public static final CombinePoiItem getCombinePoiItem(@Nullable PoiItem poiItem) {
      List<PoiItem> poiItems = poiItem != null ? CollectionsKt.listOf(poiItem) : null;
      return new CombinePoiItem(poiItems, null);
   }
}
