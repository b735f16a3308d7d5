/*
 * Has no fields, so only its type can tell a receiver anything.
 */
package com.zalviren.carbon.model.event;

public class OpenMePageWithEditEvent {
}
