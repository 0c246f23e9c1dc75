/*
 * Has no fields or methods, so an instance carries only its type.
 */
package com.velvafen.mobile.android.di.event;

public class CreateAppComponentEvent {
}
