package com.velvafen.mobile.delivery.event;

/**
 * Marker event with no data: the new-task tab posts it when a dispatch push arrives, and the task
 * lists reload on it.
 */
public class AlgorithmicDispatchEvent {
}
