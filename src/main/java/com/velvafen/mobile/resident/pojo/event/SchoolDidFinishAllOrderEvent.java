/*
 * Declares no fields or methods, so only its type carries meaning.
 */
package com.velvafen.mobile.resident.pojo.event;

public class SchoolDidFinishAllOrderEvent {
}
