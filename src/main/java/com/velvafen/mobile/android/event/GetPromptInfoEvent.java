/*
 * An empty class with no fields or methods, told apart only by its type.
 */
package com.velvafen.mobile.android.event;

public class GetPromptInfoEvent {
}
