package app.map.route.model

/**
 * Posted on the EventBus when the AI delivery-guide marker on the order map is tapped.
 */
class AiGuideClickEvent
