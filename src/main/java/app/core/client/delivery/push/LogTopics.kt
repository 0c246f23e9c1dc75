package app.core.client.delivery.push

/**
 * Log tags shared by the classes that write to the same topic.
 */
object LogTopics {
    val dialogQueueTopic: String = "DialogQueue"
}
