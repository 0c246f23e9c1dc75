/*
 * Empty class with no fields or behavior; only its type is carried.
 */
package com.velvafen.mobile.timely.event

class GetNewUserProtectCardEvent
