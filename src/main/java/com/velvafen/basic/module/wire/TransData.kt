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
 * Proto2 action payload of a TransPack (tag 4): the action names the message type, and the data
 * and code travel alongside it as strings, as in com.velvafen.basic.module.pojo.netty.TransData.
 * All fields are optional.
 */
class TransData(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val action: String? = null,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val actionData: String? = null,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val actionCode: String? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<TransData, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    override fun newBuilder(): Nothing = throw AssertionError()

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is TransData) return false
        if (unknownFields != other.unknownFields) return false
        if (action != other.action) return false
        if (actionData != other.actionData) return false
        if (actionCode != other.actionCode) return false
        return true
    }

    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (action?.hashCode() ?: 0)
            result = result * 37 + (actionData?.hashCode() ?: 0)
            result = result * 37 + (actionCode?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        if (action != null) result += """action=${sanitize(action)}"""
        if (actionData != null) result += """actionData=${sanitize(actionData)}"""
        if (actionCode != null) result += """actionCode=${sanitize(actionCode)}"""
        return result.joinToString(prefix = "TransData{", separator = ", ", postfix = "}")
    }

    fun copy(
        action: String? = this.action,
        actionData: String? = this.actionData,
        actionCode: String? = this.actionCode,
        unknownFields: ByteString = this.unknownFields
    ): TransData = TransData(action, actionData, actionCode, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<TransData> = object : ProtoAdapter<TransData>(
            FieldEncoding.LENGTH_DELIMITED,
            TransData::class,
            "type.googleapis.com/com.velvafen.basic.module.wire.TransData",
            Syntax.PROTO_2,
            null
        ) {
            override fun encodedSize(value: TransData): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.action)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.actionData)
                size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.actionCode)
                return size
            }

            override fun encode(writer: ProtoWriter, value: TransData) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.action)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.actionData)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.actionCode)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): TransData {
                var action: String? = null
                var actionData: String? = null
                var actionCode: String? = null
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> action = ProtoAdapter.STRING.decode(reader)
                        2 -> actionData = ProtoAdapter.STRING.decode(reader)
                        3 -> actionCode = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return TransData(
                    action = action,
                    actionData = actionData,
                    actionCode = actionCode,
                    unknownFields = unknownFields
                )
            }

            override fun redact(value: TransData): TransData = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        private const val serialVersionUID: Long = 0L
    }
}
