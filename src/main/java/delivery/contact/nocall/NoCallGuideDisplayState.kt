package delivery.contact.nocall

/**
 * Holds per order the role labels and the flags that decide which phone, IM and no-call highlights
 * appear.
 */
data class NoCallGuideDisplayState(
    val senderRoleName: String,
    val receiverRoleName: String,
    val shouldShowSenderPhoneEntry: Boolean,
    val shouldShowReceiverPhoneEntry: Boolean,
    val shouldShowSenderIMEntry: Boolean,
    val shouldShowReceiverIMEntry: Boolean,
    val shouldShowNoCallBadge: Boolean,
    val canCallReceiverDirectly: Boolean,
    val shouldHighlightReceiverIm: Boolean
)
