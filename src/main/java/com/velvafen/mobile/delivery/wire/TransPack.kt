/*
 * Models one proto2 message with a required header, an optional string id, a required int32 type
 * and a required payload, and gives it value-style equality, copying and a readable text form. The
 * companion ADAPTER writes the fields in tag order 1 to 4 and then appends any unknown bytes. On
 * reading, it gathers fields in whatever order they arrive and rejects the message if a required
 * field is missing.
 */
package com.velvafen.mobile.delivery.wire

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.internal.missingRequiredFields
import com.squareup.wire.internal.sanitize
import okio.ByteString
import kotlin.DeprecationLevel
import kotlin.jvm.JvmField

class TransPack(

    @field: WireField(
        tag = 1,
        adapter = "com.velvafen.mobile.delivery.wire.Header#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    val header: Header,
    @field: WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val transId: String? = null,
    @field: WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REQUIRED
    )
    val transType: Int,
    @field: WireField(
        tag = 4,
        adapter = "com.velvafen.mobile.delivery.wire.TransData#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    val transData: TransData,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<TransPack, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        level = DeprecationLevel.HIDDEN,
        message = "Shouldn't be used in Kotlin"
    )
    /**
     * Builder access is unavailable: instances come from the constructor or copy, and calling this
     * throws AssertionError.
     */
    override fun newBuilder(): Nothing = throw AssertionError()

    fun copy(
        header: Header = this.header,
        transId: String? = this.transId,
        transType: Int = this.transType,
        transData: TransData = this.transData,
        unknownFields: ByteString = this.unknownFields
    ): TransPack = TransPack(header, transId, transType, transData, unknownFields)

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is TransPack) return false
        // Unknown fields count toward equality, so two messages with the same known fields but
        // different retained unknown bytes are not equal.
        if (unknownFields != other.unknownFields) return false
        if (header != other.header) return false
        if (transId != other.transId) return false
        if (transType != other.transType) return false
        if (transData != other.transData) return false
        return true
    }

    override fun hashCode(): Int {
        // super.hashCode caches the result, with 0 meaning not yet computed, so a message whose
        // combined hash is 0 is recomputed on every call. The cache stays valid because every
        // field is a val.
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + header.hashCode()
            result = result * 37 + (transId?.hashCode() ?: 0)
            result = result * 37 + transType.hashCode()
            result = result * 37 + transData.hashCode()
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        result += """header=$header"""
        // transId is left out when null and passed through sanitize otherwise, while the other
        // fields are always printed.
        if (transId != null) result += """transId=${sanitize(transId)}"""
        result += """transType=$transType"""
        result += """transData=$transData"""
        return result.joinToString(prefix = "TransPack{", separator = ", ", postfix = "}")
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<TransPack> = object : ProtoAdapter<TransPack>(
            FieldEncoding.LENGTH_DELIMITED,
            TransPack::class,
            "type.googleapis.com/com.velvafen.mobile.delivery.wire.TransPack",
            Syntax.PROTO_2,
            null
        ) {
            override fun encodedSize(value: TransPack): Int {
                var size = value.unknownFields.size
                size += Header.ADAPTER.encodedSizeWithTag(1, value.header)
                // A null transId adds nothing to the size, and encode writes nothing for it
                // either.
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.transId)
                // For example, transType = 5 costs 2 bytes: one for the key (tag 3, varint) and
                // one for the value. A negative int32 takes a 10-byte varint under protobuf
                // encoding.
                size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.transType)
                size += TransData.ADAPTER.encodedSizeWithTag(4, value.transData)
                return size
            }

            override fun encode(writer: ProtoWriter, value: TransPack) {
                Header.ADAPTER.encodeWithTag(writer, 1, value.header)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.transId)
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.transType)
                TransData.ADAPTER.encodeWithTag(writer, 4, value.transData)
                // Unknown fields are written after the known ones, so their original position
                // among the known tags is not kept.
                writer.writeBytes(value.unknownFields)
            }

            // transId and transType are copied unchanged. Only the nested messages are redacted
            // and the unknown bytes cleared.
            override fun redact(value: TransPack): TransPack = value.copy(
                header = Header.ADAPTER.redact(value.header),
                transData = TransData.ADAPTER.redact(value.transData),
                unknownFields = ByteString.EMPTY
            )

            override fun decode(reader: ProtoReader): TransPack {
                var header: Header? = null
                var transId: String? = null
                var transType: Int? = null
                var transData: TransData? = null
                // forEachTag returns the bytes collected by readUnknownField for tags other than 1
                // to 4. If a tag appears more than once, the later value replaces the earlier one.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> header = Header.ADAPTER.decode(reader)
                        2 -> transId = ProtoAdapter.STRING.decode(reader)
                        3 -> transType = ProtoAdapter.INT32.decode(reader)
                        4 -> transData = TransData.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Required fields are checked only here, after the whole message is read, so a
                // missing one raises the missingRequiredFields exception instead of producing a
                // partial object.
                return TransPack(
                    header = header ?: throw missingRequiredFields(header, "header"),
                    transId = transId,
                    transType = transType ?: throw missingRequiredFields(transType, "transType"),
                    transData = transData ?: throw missingRequiredFields(transData, "transData"),
                    unknownFields = unknownFields
                )
            }
        }

        private const val serialVersionUID: Long = 0L
    }
}
