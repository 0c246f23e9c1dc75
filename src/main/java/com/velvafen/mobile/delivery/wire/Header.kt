/*
 * Holds one protobuf message of fifteen optional fields of string, int, double and long types, and
 * converts it to and from proto2 binary form through the companion ADAPTER. Encoding calls
 * encodedSize and then encode, which walk the fields in ascending tag order and append any unknown
 * fields last. Decoding walks the incoming tags, keeps the last value seen for each known tag, and
 * gathers every other tag into unknownFields. equals and hashCode cover every field plus
 * unknownFields, while toString lists only the non-null fields. The builder is disabled, so copy
 * is the way to derive a changed instance.
 */
package com.velvafen.mobile.delivery.wire

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.internal.sanitize
import kotlin.DeprecationLevel
import okio.ByteString

/**
 * Immutable value: each field is a nullable val that defaults to null, so an absent field and an
 * unset one look the same. Tags run from 1 to 16 with 12 unused. unknownFields keeps the bytes of
 * any undeclared tag, so they survive a decode-then-encode round trip.
 */
public class Header(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public val appName: String? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public val appVersion: String? = null,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public val userId: Int? = null,
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public val userToken: String? = null,
  @field:WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public val osVersion: String? = null,
  @field:WireField(
    tag = 6,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
  )
  public val lat: Double? = null,
  @field:WireField(
    tag = 7,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
  )
  public val lng: Double? = null,
  @field:WireField(
    tag = 8,
    adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public val cityId: Int? = null,
  @field:WireField(
    tag = 9,
    adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public val cityCode: String? = null,
  @field:WireField(
    tag = 10,
    adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public val platform: String? = null,
  @field:WireField(
    tag = 11,
    adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public val sdcardId: String? = null,
  @field:WireField(
    tag = 13,
    adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public val model: String? = null,
  @field:WireField(
    tag = 14,
    adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public val authKey: String? = null,
  @field:WireField(
    tag = 15,
    adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public val network: String? = null,
  @field:WireField(
    tag = 16,
    adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public val clientTime: Long? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<Header, Nothing>(ADAPTER, unknownFields) {
  // Hidden from Kotlin because the Nothing builder type means there is no builder. A call from
  // Java throws AssertionError, so use copy instead.
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN
  )
  override fun newBuilder(): Nothing = throw AssertionError()

  // Two headers are equal only when all fifteen declared fields and the raw unknownFields bytes
  // match.
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Header) return false
    if (unknownFields != other.unknownFields) return false
    if (appName != other.appName) return false
    if (appVersion != other.appVersion) return false
    if (userId != other.userId) return false
    if (userToken != other.userToken) return false
    if (osVersion != other.osVersion) return false
    if (lat != other.lat) return false
    if (lng != other.lng) return false
    if (cityId != other.cityId) return false
    if (cityCode != other.cityCode) return false
    if (platform != other.platform) return false
    if (sdcardId != other.sdcardId) return false
    if (model != other.model) return false
    if (authKey != other.authKey) return false
    if (network != other.network) return false
    if (clientTime != other.clientTime) return false
    return true
  }

  override fun hashCode(): Int {
    // hashCode here is the cache field inherited from Message. A value of 0 means it has not been
    // computed yet, so a header whose hash really is 0 is recomputed on every call.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // Each step multiplies the running value by 37 before adding the next field. The nullable
      // hashCode extension gives 0 for null, so a null field only contributes the multiply.
      // Changing the order of these steps changes the hash.
      result = result * 37 + appName.hashCode()
      result = result * 37 + appVersion.hashCode()
      result = result * 37 + userId.hashCode()
      result = result * 37 + userToken.hashCode()
      result = result * 37 + osVersion.hashCode()
      result = result * 37 + lat.hashCode()
      result = result * 37 + lng.hashCode()
      result = result * 37 + cityId.hashCode()
      result = result * 37 + cityCode.hashCode()
      result = result * 37 + platform.hashCode()
      result = result * 37 + sdcardId.hashCode()
      result = result * 37 + model.hashCode()
      result = result * 37 + authKey.hashCode()
      result = result * 37 + network.hashCode()
      result = result * 37 + clientTime.hashCode()
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    // Only non-null fields are listed, in tag order, and strings pass through sanitize. For
    // example, with userId=5, lat=1.5 and all other fields null, the result is Header{userId=5,
    // lat=1.5}; with every field null it is Header{}. unknownFields never appear in the output.
    val result = mutableListOf<String>()
    if (appName != null) result += """appName=${sanitize(appName)}"""
    if (appVersion != null) result += """appVersion=${sanitize(appVersion)}"""
    if (userId != null) result += """userId=$userId"""
    if (userToken != null) result += """userToken=${sanitize(userToken)}"""
    if (osVersion != null) result += """osVersion=${sanitize(osVersion)}"""
    if (lat != null) result += """lat=$lat"""
    if (lng != null) result += """lng=$lng"""
    if (cityId != null) result += """cityId=$cityId"""
    if (cityCode != null) result += """cityCode=${sanitize(cityCode)}"""
    if (platform != null) result += """platform=${sanitize(platform)}"""
    if (sdcardId != null) result += """sdcardId=${sanitize(sdcardId)}"""
    if (model != null) result += """model=${sanitize(model)}"""
    if (authKey != null) result += """authKey=${sanitize(authKey)}"""
    if (network != null) result += """network=${sanitize(network)}"""
    if (clientTime != null) result += """clientTime=$clientTime"""
    return result.joinToString(prefix = "Header{", separator = ", ", postfix = "}")
  }

  // Every parameter defaults to the current value. For example, copy(lat = 2.0) keeps all other
  // fields and the same unknownFields bytes. This stands in for the disabled builder.
  public fun copy(
    appName: String? = this.appName,
    appVersion: String? = this.appVersion,
    userId: Int? = this.userId,
    userToken: String? = this.userToken,
    osVersion: String? = this.osVersion,
    lat: Double? = this.lat,
    lng: Double? = this.lng,
    cityId: Int? = this.cityId,
    cityCode: String? = this.cityCode,
    platform: String? = this.platform,
    sdcardId: String? = this.sdcardId,
    model: String? = this.model,
    authKey: String? = this.authKey,
    network: String? = this.network,
    clientTime: Long? = this.clientTime,
    unknownFields: ByteString = this.unknownFields
  ): Header =
      Header(appName, appVersion, userId, userToken, osVersion, lat, lng, cityId, cityCode, platform,
        sdcardId, model, authKey, network, clientTime, unknownFields)

  public companion object {
    // Fixed version number for Java serialization of this message class.
    private const val serialVersionUID: Long = 0L

    // Passed to the Message constructor and used for every encode and decode of this type. It
    // declares the length-delimited wire type, the type URL used when the message is packed into
    // google.protobuf.Any, proto2 rules, and no source file.
    @JvmField
    public val ADAPTER: ProtoAdapter<Header> = object : ProtoAdapter<Header>(
      FieldEncoding.LENGTH_DELIMITED, 
      Header::class, 
      "type.googleapis.com/com.velvafen.mobile.delivery.wire.Header", 
      Syntax.PROTO_2, 
      null
    ) {
      // Must equal exactly the number of bytes that encode writes. encodedSizeWithTag returns 0
      // for a null value, so absent fields add nothing, and unknownFields add their raw length.
      override fun encodedSize(value: Header): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.appName)
        size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.appVersion)
        size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.userId)
        size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.userToken)
        size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.osVersion)
        size += ProtoAdapter.DOUBLE.encodedSizeWithTag(6, value.lat)
        size += ProtoAdapter.DOUBLE.encodedSizeWithTag(7, value.lng)
        size += ProtoAdapter.INT32.encodedSizeWithTag(8, value.cityId)
        size += ProtoAdapter.STRING.encodedSizeWithTag(9, value.cityCode)
        size += ProtoAdapter.STRING.encodedSizeWithTag(10, value.platform)
        size += ProtoAdapter.STRING.encodedSizeWithTag(11, value.sdcardId)
        size += ProtoAdapter.STRING.encodedSizeWithTag(13, value.model)
        size += ProtoAdapter.STRING.encodedSizeWithTag(14, value.authKey)
        size += ProtoAdapter.STRING.encodedSizeWithTag(15, value.network)
        size += ProtoAdapter.INT64.encodedSizeWithTag(16, value.clientTime)
        return size
      }

      // Fields are written in ascending tag order, and encodeWithTag skips nulls. unknownFields go
      // last as raw bytes that already hold their own tags, so a later decode places them back
      // into unknownFields.
      override fun encode(writer: ProtoWriter, value: Header) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.appName)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.appVersion)
        ProtoAdapter.INT32.encodeWithTag(writer, 3, value.userId)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.userToken)
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.osVersion)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 6, value.lat)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 7, value.lng)
        ProtoAdapter.INT32.encodeWithTag(writer, 8, value.cityId)
        ProtoAdapter.STRING.encodeWithTag(writer, 9, value.cityCode)
        ProtoAdapter.STRING.encodeWithTag(writer, 10, value.platform)
        ProtoAdapter.STRING.encodeWithTag(writer, 11, value.sdcardId)
        ProtoAdapter.STRING.encodeWithTag(writer, 13, value.model)
        ProtoAdapter.STRING.encodeWithTag(writer, 14, value.authKey)
        ProtoAdapter.STRING.encodeWithTag(writer, 15, value.network)
        ProtoAdapter.INT64.encodeWithTag(writer, 16, value.clientTime)
        writer.writeBytes(value.unknownFields)
      }

      // Every local starts as null, so any tag missing from the input leaves its field null.
      override fun decode(reader: ProtoReader): Header {
        var appName: String? = null
        var appVersion: String? = null
        var userId: Int? = null
        var userToken: String? = null
        var osVersion: String? = null
        var lat: Double? = null
        var lng: Double? = null
        var cityId: Int? = null
        var cityCode: String? = null
        var platform: String? = null
        var sdcardId: String? = null
        var model: String? = null
        var authKey: String? = null
        var network: String? = null
        var clientTime: Long? = null
        // forEachTag reads tags until the message ends and returns the bytes collected by
        // readUnknownField. A tag that appears twice is assigned again, so the last value wins:
        // two tag 3 entries holding 7 and then 9 give userId 9.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> appName = ProtoAdapter.STRING.decode(reader)
            2 -> appVersion = ProtoAdapter.STRING.decode(reader)
            3 -> userId = ProtoAdapter.INT32.decode(reader)
            4 -> userToken = ProtoAdapter.STRING.decode(reader)
            5 -> osVersion = ProtoAdapter.STRING.decode(reader)
            6 -> lat = ProtoAdapter.DOUBLE.decode(reader)
            7 -> lng = ProtoAdapter.DOUBLE.decode(reader)
            8 -> cityId = ProtoAdapter.INT32.decode(reader)
            9 -> cityCode = ProtoAdapter.STRING.decode(reader)
            10 -> platform = ProtoAdapter.STRING.decode(reader)
            11 -> sdcardId = ProtoAdapter.STRING.decode(reader)
            13 -> model = ProtoAdapter.STRING.decode(reader)
            14 -> authKey = ProtoAdapter.STRING.decode(reader)
            15 -> network = ProtoAdapter.STRING.decode(reader)
            // Tag 12 and any other undeclared number fall to the else branch, which keeps the
            // field in unknownFields instead of dropping it.
            16 -> clientTime = ProtoAdapter.INT64.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // The decoded values and the gathered unknown bytes go into a new instance, so re-encoding
        // it reproduces the unknown fields after the known ones.
        return Header(
          appName = appName,
          appVersion = appVersion,
          userId = userId,
          userToken = userToken,
          osVersion = osVersion,
          lat = lat,
          lng = lng,
          cityId = cityId,
          cityCode = cityCode,
          platform = platform,
          sdcardId = sdcardId,
          model = model,
          authKey = authKey,
          network = network,
          clientTime = clientTime,
          unknownFields = unknownFields
        )
      }

      // Redaction drops only unknownFields. Every declared field, including userToken and authKey,
      // is copied unchanged.
      override fun redact(value: Header): Header = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
