/*
 * Empty marker class with no state or methods.
 */
package com.velvafen.mobile.timely.event

class OrdinaryNewTaskResetFilterEvent
