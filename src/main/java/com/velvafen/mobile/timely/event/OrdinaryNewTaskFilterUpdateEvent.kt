/*
 * Field-less class; an instance carries nothing beyond its type.
 */
package com.velvafen.mobile.timely.event

class OrdinaryNewTaskFilterUpdateEvent
