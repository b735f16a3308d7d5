/*
 * Callback whose methods are no-op defaults, so an implementer overrides only the result it
 * expects.
 */
package com.drarerex.frame.provider.widget;

public interface OnAsyncSetter<T> {
	default void onVoid() {
	}
	default void onStringResult(String result) {
	}
}
