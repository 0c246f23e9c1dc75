/*
 * A class with no fields or methods, so only its type carries meaning.
 */
package com.velvafen.mobile.delivery.event

class EventToDadaMyFinish
