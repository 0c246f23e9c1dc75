/*
 * Defines Header, an immutable proto2 message with fifteen optional fields, together with the Wire
 * adapter that converts it to and from protobuf bytes. encodedSize and encode walk the fields in
 * ascending tag order, and decode rebuilds a fresh instance from whatever tags arrive.
 * Unrecognised tags are kept in unknownFields, so they survive a decode-then-encode round trip.
 * equals, hashCode and toString all cover the same fifteen fields, and equals and hashCode also
 * include unknownFields. Kotlin code creates changed instances with the constructor or copy,
 * because newBuilder throws.
 */
package com.velvafen.basic.module.wire

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * Every field is nullable and defaults to null, which means absent on the wire. Tags run from 1 to
 * 16 with no field for 12, so an incoming tag 12 ends up in unknownFields. unknownFields is handed
 * to the Message base class along with ADAPTER.
 */
class Header(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val appName: String? = null,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val appVersion: String? = null,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    val userId: Int? = null,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val userToken: String? = null,
    @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val osVersion: String? = null,
    @field:WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
    )
    val lat: Double? = null,
    @field:WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
    )
    val lng: Double? = null,
    @field:WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    val cityId: Int? = null,
    @field:WireField(
        tag = 9,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val cityCode: String? = null,
    @field:WireField(
        tag = 10,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val platform: String? = null,
    @field:WireField(
        tag = 11,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val sdcardId: String? = null,
    @field:WireField(
        tag = 13,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val model: String? = null,
    @field:WireField(
        tag = 14,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val authKey: String? = null,
    @field:WireField(
        tag = 15,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val network: String? = null,
    @field:WireField(
        tag = 16,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    val clientTime: Long? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<Header, Nothing>(ADAPTER, unknownFields) {
    // newBuilder is hidden from Kotlin by the HIDDEN level and throws AssertionError if reached,
    // for example from Java, so copy is the only way to derive a changed instance.
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    public override fun newBuilder(): Nothing = throw AssertionError()

    // Two headers are equal only when unknownFields and all fifteen fields match, so messages that
    // differ only in unrecognised tags are not equal.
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

    // The result is cached in the hashCode field inherited from Message, where 0 means not yet
    // computed, so a hash that really is 0 is recomputed on every call. Each step multiplies by 37
    // and adds one field's hash, using 0 for null, and Int overflow wraps silently. For example,
    // if unknownFields hashes to u and only appName is set with hash h, the result is u·37^15 +
    // h·37^14, wrapped to 32 bits. Caching relies on every field being a val.
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (appName?.hashCode() ?: 0)
            result = result * 37 + (appVersion?.hashCode() ?: 0)
            result = result * 37 + (userId?.hashCode() ?: 0)
            result = result * 37 + (userToken?.hashCode() ?: 0)
            result = result * 37 + (osVersion?.hashCode() ?: 0)
            result = result * 37 + (lat?.hashCode() ?: 0)
            result = result * 37 + (lng?.hashCode() ?: 0)
            result = result * 37 + (cityId?.hashCode() ?: 0)
            result = result * 37 + (cityCode?.hashCode() ?: 0)
            result = result * 37 + (platform?.hashCode() ?: 0)
            result = result * 37 + (sdcardId?.hashCode() ?: 0)
            result = result * 37 + (model?.hashCode() ?: 0)
            result = result * 37 + (authKey?.hashCode() ?: 0)
            result = result * 37 + (network?.hashCode() ?: 0)
            result = result * 37 + (clientTime?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    // Only non-null fields appear, in tag order. An all-null header prints Header{}, and one with
    // userId 7 and lat 1.5 prints Header{userId=7, lat=1.5}. String fields pass through Wire's
    // sanitize before joining, while numbers print as they are.
    override fun toString(): String {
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

    // Each parameter defaults to the current value, so copy(userId = 5) returns a new Header that
    // differs only in userId and keeps the same unknownFields. Passing null clears a field.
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
    ): Header = Header(appName, appVersion, userId, userToken, osVersion, lat, lng, cityId,
        cityCode, platform, sdcardId, model, authKey, network, clientTime, unknownFields)

    public companion object {
        // JvmField exposes the adapter as a static field on Header. Length-delimited is the
        // protobuf encoding for embedded messages, and the type URL is the name used when the
        // message is packed into google.protobuf.Any.
        @JvmField
        public val ADAPTER: ProtoAdapter<Header> = object : ProtoAdapter<Header>(
            FieldEncoding.LENGTH_DELIMITED, 
            Header::class, 
            "type.googleapis.com/com.velvafen.basic.module.wire.Header", 
            Syntax.PROTO_2, 
            null
        ) {
            // The total must equal exactly the bytes encode writes, because callers use it to
            // frame the message, and encodedSizeWithTag adds 0 for a null field. For example,
            // appName "ab" costs 4 bytes (tag, length and two UTF-8 bytes), and each DOUBLE costs
            // 9. A negative INT32 such as userId -1 costs 11, since it is written as a ten-byte
            // varint. Tag 16 needs a two-byte key, so clientTime costs at least 3. A field added
            // here must also go into encode and decode.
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

            // Null fields are skipped by encodeWithTag. unknownFields are appended last as raw
            // bytes, so tags kept by decode, tag 12 included, are written back unchanged.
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

            // forEachTag runs the lambda once per field read and returns the bytes gathered by
            // readUnknownField, which become the new message's unknownFields. If a tag appears
            // twice, the later value overwrites the earlier one, and a tag that never appears
            // leaves its field null.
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
                        16 -> clientTime = ProtoAdapter.INT64.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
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

            // Redaction here only drops unknownFields. No field is marked redacted, so every
            // value, userToken and authKey included, is kept in the result.
            override fun redact(value: Header): Header = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        // Pins the Java serialization version id for Header at 0, and changing it would stop
        // previously serialized instances from deserializing.
        private const val serialVersionUID: Long = 0L
    }
}
