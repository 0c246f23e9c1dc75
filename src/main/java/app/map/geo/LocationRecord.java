/*
 * Immutable value holding a latitude, longitude, speed and timestamp, with getters and value-based
 * equals, hashCode and toString. Equality compares every field, so two records that differ only in
 * timestamp are not equal.
 */
package app.map.geo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** 地图坐标记录类 封装经纬度、速度及时间戳信息 */
public final class LocationRecord {
  /** 记录纬度 */
  public final double lat;
  /** 记录经度 */
  public final double lng;
  /** 定位速度 */
  public final float speed;
  /** 记录时间戳 */
  public final long timestamp;

  public LocationRecord(double lat, double lng, float speed, long timestamp) {
    this.lat = lat;
    this.lng = lng;
    this.speed = speed;
    this.timestamp = timestamp;
  }

  public final double getLat() {
    return this.lat;
  }

  public final double getLng() {
    return this.lng;
  }

  public final float getSpeed() {
    return this.speed;
  }

  public final long getTimestamp() {
    return this.timestamp;
  }

  @Override
  @NotNull
  public String toString() {
    return "LocationRecord(lat=" + this.lat + ", lng=" + this.lng + ", speed=" + this.speed + ", timestamp=" + this.timestamp + ")";
  }

  @Override
  public int hashCode() {
    // Uses bit-pattern hashes that agree with the equality test, so equal records hash alike,
    // including records with NaN fields.
    return ((Double.hashCode(this.lat) * 31 + Double.hashCode(this.lng)) * 31 + Float.floatToIntBits(this.speed)) * 31 + Long.hashCode(this.timestamp);
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if (this != other) {
      if (other instanceof LocationRecord) {
        LocationRecord record = (LocationRecord) other;
        // Unlike ==, Double.compare and Float.compare treat NaN as equal to itself and 0.0 as
        // different from -0.0.
        if (Double.compare(this.lat, record.lat) == 0 && Double.compare(this.lng, record.lng) == 0 && Float.compare(this.speed, record.speed) == 0 && this.timestamp == record.timestamp) {
          return true;
        }
      }
      return false;
    } else {
      return true;
    }
  }
}
