/*
 * Holds one process-wide Guava EventBus that every caller of getInstance shares.
 */
package com.drarerex.frame.provider.manager;

import com.google.common.eventbus.EventBus;

public class EventBusManager {
	private static final EventBus INSTANCE = new EventBus();
	public static EventBus getInstance() { return INSTANCE; }
}
