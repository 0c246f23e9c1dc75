/*
 * Models a proto2 message with a required header, an optional string id, a required integer type
 * and a required data payload, and keeps any unrecognised fields as raw bytes. The companion
 * ADAPTER handles the wire format. encodedSize and encode handle fields 1 to 4 in tag order and
 * then append the unknown bytes, while decode gathers tags in any order and throws if a required
 * field never arrived. Instances are immutable: copy and redact build new ones, and hashCode is
 * computed once and then cached.
 */
package com.velvafen.basic.module.wire

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.Syntax.PROTO_2
import com.squareup.wire.WireField
import com.squareup.wire.internal.missingRequiredFields
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * Each WireField binds a property to its field number and codec. The REQUIRED labels mark the
 * three fields that decode insists on, and the Nothing builder type means there is no builder.
 */
class TransPack(
        @field:WireField(
                tag = 1,
                adapter = "com.velvafen.basic.module.wire.Header#ADAPTER",
                label = WireField.Label.REQUIRED
        )
        val header: Header,
        @field:WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        val transId: String? = null,
        @field:WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#INT32",
                label = WireField.Label.REQUIRED
        )
        val transType: Int,
        @field:WireField(
                tag = 4,
                adapter = "com.velvafen.basic.module.wire.TransData#ADAPTER",
                label = WireField.Label.REQUIRED
        )
        val transData: TransData,
        unknownFields: ByteString = ByteString.EMPTY
) : Message<TransPack, Nothing>(ADAPTER, unknownFields) {
    /**
     * Stands in for a builder. Any argument left out keeps the current value, including the
     * retained unknown bytes.
     */
    fun copy(
            header: Header = this.header,
            transId: String? = this.transId,
            transType: Int = this.transType,
            transData: TransData = this.transData,
            unknownFields: ByteString = this.unknownFields
    ): TransPack = TransPack(header, transId, transType, transData, unknownFields)

    /**
     * Hidden from Kotlin callers, and it throws AssertionError if reached, because this message
     * has no builder type.
     */
    @Deprecated(
            message = "Shouldn't be used in Kotlin",
            level = DeprecationLevel.HIDDEN
    )
    override fun newBuilder(): Nothing = throw AssertionError()

    /**
     * Unknown fields take part in equality, so two messages with identical known fields but
     * different retained unknown bytes are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is TransPack) return false
        if (unknownFields != other.unknownFields) return false
        if (header != other.header) return false
        if (transId != other.transId) return false
        if (transType != other.transType) return false
        if (transData != other.transData) return false
        return true
    }

    override fun hashCode(): Int {
        // The inherited cache uses 0 to mean "not yet computed". A hash that really comes out as 0
        // is therefore recomputed on every call.
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + header.hashCode()
            // Each field is folded in by multiplying by 37; a null transId adds 0.
            result = result * 37 + (transId?.hashCode() ?: 0)
            result = result * 37 + transType
            result = result * 37 + transData.hashCode()
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        result += """header=$header"""
        // transId is left out entirely when null and passed through sanitize otherwise. The output
        // looks like TransPack{header=..., transType=3, transData=...}.
        if (transId != null) result += """transId=${sanitize(transId)}"""
        result += """transType=$transType"""
        result += """transData=$transData"""
        return result.joinToString(
                separator = ", ",
                prefix = "TransPack{",
                postfix = "}"
        )
    }

    companion object {
        /**
         * Length-delimited, identified by its type URL, proto2 syntax and no source path.
         */
        @JvmField
        val ADAPTER: ProtoAdapter<TransPack> = object : ProtoAdapter<TransPack>(
                FieldEncoding.LENGTH_DELIMITED,
                TransPack::class,
                "type.googleapis.com/com.velvafen.basic.module.wire.TransPack",
                PROTO_2,
                null
        ) {
            // This must agree byte for byte with encode. A null transId adds nothing, because
            // encodedSizeWithTag counts a null value as 0 bytes.
            override fun encodedSize(value: TransPack): Int {
                var size = value.unknownFields.size
                size += Header.ADAPTER.encodedSizeWithTag(1, value.header)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.transId)
                size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.transType)
                size += TransData.ADAPTER.encodedSizeWithTag(4, value.transData)
                return size
            }

            override fun encode(writer: ProtoWriter, value: TransPack) {
                Header.ADAPTER.encodeWithTag(writer, 1, value.header)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.transId)
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.transType)
                TransData.ADAPTER.encodeWithTag(writer, 4, value.transData)
                // Appending the retained unknown bytes last lets a message pass through a decode
                // and encode without losing fields this class does not know.
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): TransPack {
                var header: Header? = null
                var transId: String? = null
                var transType: Int? = null
                var transData: TransData? = null
                // If a tag repeats, the later value overwrites the earlier one. Other tags are
                // read into the ByteString that forEachTag returns.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> header = Header.ADAPTER.decode(reader)
                        2 -> transId = ProtoAdapter.STRING.decode(reader)
                        3 -> transType = ProtoAdapter.INT32.decode(reader)
                        4 -> transData = TransData.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // A missing header, transType or transData throws missingRequiredFields with that
                // field's name, while an absent transId simply stays null.
                return TransPack(
                        header = header ?: throw missingRequiredFields(header, "header"),
                        transId = transId,
                        transType = transType ?: throw missingRequiredFields(transType, "transType"),
                        transData = transData ?: throw missingRequiredFields(transData, "transData"),
                        unknownFields = unknownFields
                )
            }

            // Redacts the nested header and data and drops unknown bytes, but keeps transId and
            // transType unchanged.
            override fun redact(value: TransPack): TransPack = value.copy(
                    header = Header.ADAPTER.redact(value.header),
                    transData = TransData.ADAPTER.redact(value.transData),
                    unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
