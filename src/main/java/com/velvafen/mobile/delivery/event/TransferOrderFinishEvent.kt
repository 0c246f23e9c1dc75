/*
 * Field-less marker class, so receivers can only react to its type.
 */
package com.velvafen.mobile.delivery.event

class TransferOrderFinishEvent
