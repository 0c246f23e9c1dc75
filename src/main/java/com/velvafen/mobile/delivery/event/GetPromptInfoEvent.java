package com.velvafen.mobile.delivery.event;

/**
 * A marker event with no fields; only its type matters. Posted after the order settings change,
 * so the home screen reloads its order filter prompt.
 */
public class GetPromptInfoEvent {
}
