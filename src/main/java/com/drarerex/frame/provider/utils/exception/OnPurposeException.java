/*
 * Unchecked exception that carries an optional title and payload object alongside its message.
 */
package com.drarerex.frame.provider.utils.exception;

public class OnPurposeException extends RuntimeException {
	private final String title;
	/**
	 * transient keeps the payload out of Java serialization, so it is null in a deserialized copy.
	 */
	private final transient Object object;
	public OnPurposeException(String title, String message, Object object) {
		super(message);
		this.title = title;
		this.object = object;
	}
	public OnPurposeException(String message) { this(null, message, null); }
	public String getTitle() { return title; }
	public Object getObject() { return object; }
}
