/*
 * Holds the state that an address view draws as its distance node, in one of three node kinds.
 * Each kind turns its distance into display text through DistanceFormatter, with one method for
 * the number and one ending in MaxUnit for the unit form. Equality and hash are built from the
 * fields, so nodes can be compared by content. The var fields let a binder change a node in place
 * and then set it on the view again.
 */
package app.taskcard.orderview

import app.util3.DistanceFormatter
import app.util3.RemoteConfig
import com.velvafen.mobile.delivery.view.taskcard.DialogTypeWithCard

sealed class AddressNode {

    class DotAddressNode(
        var fillColor: String,
        var strokeColor: String,
        var receiveDistance: Float,
        var visible: Boolean
    ) : AddressNode() {
        fun formatReceiveDistance(): String {
            return DistanceFormatter.formatDistanceV3(receiveDistance.toDouble())
        }

        fun formatReceiveDistanceMaxUnit(): String {
            return DistanceFormatter.formatDistanceWithMaxUnitEs(receiveDistance)
        }

        /**
         * Only an object of exactly this class can be equal, because javaClass is compared rather
         * than checked with is; all four fields must also match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (DotAddressNode::class.java != other?.javaClass) return false
            other as DotAddressNode
            if (fillColor != other.fillColor) return false
            if (strokeColor != other.strokeColor) return false
            if (receiveDistance != other.receiveDistance) return false
            return visible == other.visible
        }

        /**
         * Uses the same fields as equals, so equal nodes hash alike; changing a field after a node
         * is put in a hashed collection changes its hash.
         */
        override fun hashCode(): Int {
            var result = fillColor.hashCode()
            result = 31 * result + strokeColor.hashCode()
            result = 31 * result + receiveDistance.hashCode()
            result = 31 * result + visible.hashCode()
            return result
        }
    }

    /**
     * Defaults give zero distances, no card and distanceCalculated true, so a node built with no
     * arguments never shows the dash.
     */
    class DistanceAddressNode(
        var sendDistance: Float = 0f,
        var receiveDistance: Float = 0f,
        var card: DialogTypeWithCard? = null,
        var distanceCalculated: Boolean = true //取货点距离是否已计算
    ) : AddressNode() {

        fun formatReceiveDistance(): String {
            return DistanceFormatter.formatDistanceV3(receiveDistance.toDouble())
        }

        fun formatReceiveDistanceMaxUnit(): String {
            return DistanceFormatter.formatDistanceWithMaxUnitEs(receiveDistance)
        }

        /**
         * Returns "-" only when the remote flag is 1 and the send distance is not yet calculated;
         * with the flag at 0, an uncalculated default of 0f is still formatted.
         */
        fun formatSendDistance(): String {
            if (isDashWhenZero() && !distanceCalculated) return "-"
            return DistanceFormatter.formatDistanceV3(sendDistance.toDouble())
        }

        fun formatSendDistanceMaxUnit(): String {
            // Same test as formatSendDistance, but it returns an empty unit so that nothing
            // appears beside the dash.
            if (isDashWhenZero() && !distanceCalculated) return ""
            return DistanceFormatter.formatDistanceWithMaxUnitEs(sendDistance)
        }

        /**
         * Reads the remote setting on every call; any value other than 1, including the default 0,
         * turns the dash off.
         */
        private fun isDashWhenZero(): Boolean {
            return RemoteConfig.getInt("a_distance_zero_show_dash", 0) == 1
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (DistanceAddressNode::class.java != other?.javaClass) return false
            other as DistanceAddressNode
            if (sendDistance != other.sendDistance) return false
            if (receiveDistance != other.receiveDistance) return false
            // The card is compared by reference, so two nodes holding equal but separate card
            // objects are not equal.
            if (card !== other.card) return false
            return distanceCalculated == other.distanceCalculated
        }

        override fun hashCode(): Int {
            var result = sendDistance.hashCode()
            result = 31 * result + receiveDistance.hashCode()
            result = 31 * result + (card?.hashCode() ?: 0)
            result = 31 * result + distanceCalculated.hashCode()
            return result
        }
    }

    // 多单配送完成订单的地址节点
    class MultipleDeliveryFinishOrderAddressNode(
        val fillColor: String,
        val strokeColor: String,
        var receiverDistance: Float?
    ) : AddressNode() {
        /**
         * A null distance shows "-". The inner elvis exists only because a var property cannot be
         * smart-cast; the 0f fallback applies only if the field turns null between the two reads.
         */
        fun formatReceiverDistance(): String {
            return (receiverDistance?.run {
                DistanceFormatter.formatDistanceV3((receiverDistance ?: 0f).toDouble())
            }
                ?: run {
                    "-"
                })
        }

        /**
         * With a null distance this returns the fixed unit "km" to sit beside the "-" from
         * formatReceiverDistance.
         */
        fun formatReceiverDistanceMaxUnit(): String {
            return (receiverDistance?.run {
                DistanceFormatter.formatDistanceWithMaxUnitEs(receiverDistance ?: 0f)
            }
                ?: run {
                    "km"
                })
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (MultipleDeliveryFinishOrderAddressNode::class.java != other?.javaClass) return false
            other as MultipleDeliveryFinishOrderAddressNode
            if (fillColor != other.fillColor) return false
            if (strokeColor != other.strokeColor) return false
            return receiverDistance == other.receiverDistance
        }

        override fun hashCode(): Int {
            var result = fillColor.hashCode()
            result = 31 * result + strokeColor.hashCode()
            result = 31 * result + (receiverDistance?.hashCode() ?: 0)
            return result
        }
    }
}
