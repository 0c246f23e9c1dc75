package app.map.route.model

/**
 * Posted on the EventBus when the anchor marker on the order map is tapped.
 */
class AnchorClickEvent
