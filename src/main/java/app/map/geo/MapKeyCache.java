/*
 * Keeps process-wide memory of string keys and long ids in static fields, so every caller shares
 * one state. Keys live in an LRU cache of 100 entries. Ids live in an insertion-ordered set
 * created on the first addId.
 */
package app.map.geo;

import android.util.LruCache;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * 地图数据缓存类（单例模式）
 * 管理键值缓存和ID集合
 */
public final class MapKeyCache {

  public final static MapKeyCache INSTANCE = new MapKeyCache();
  /**
   * Counts one unit per entry, so adding a 101st distinct key evicts the least recently used one;
   * the get in hasKey also refreshes recency.
   */
  public final static LruCache<String, Integer> keyCache = new LruCache<String, Integer>(100);
  public static Set<Long> idSet;

  public final void putKey(@NotNull String key) {

    keyCache.put(key, 1);

  }

  public final void addId(long idCombo) {
    if (idSet == null) {
      idSet = new LinkedHashSet<Long>();
    }
    Set<Long> ids = idSet;
    if (ids != null) {
      ids.add(Long.valueOf(idCombo));
    }
  }

  public final void removeId(long id) {
    Set<Long> ids = idSet;
    if (ids != null) {
      ids.remove(Long.valueOf(id));
    }
  }

  public final boolean hasKey(@NotNull String key) {
    Integer value = keyCache.get(key);
    return value != null && value.intValue() == 1;
  }

  public final boolean containsId(long id) {
    Set<Long> ids = idSet;
    return ids != null ? ids.contains(Long.valueOf(id)) : false;
  }

  public final boolean isIdPresent(long id) {
    Set<Long> ids = idSet;
    return ids != null ? ids.contains(Long.valueOf(id)) : false;
  }
}
