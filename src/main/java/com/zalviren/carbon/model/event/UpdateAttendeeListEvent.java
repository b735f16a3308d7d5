/*
 * An event type with no fields; its class alone is the message.
 */
package com.zalviren.carbon.model.event;

public class UpdateAttendeeListEvent {
}
