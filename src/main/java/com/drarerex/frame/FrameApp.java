/*
 * Stores the Application in a static field so helpers can reach a Context without being passed
 * one.
 */
package com.drarerex.frame;

import android.app.Application;

public class FrameApp extends Application {
	private static FrameApp instance;
	public FrameApp() { instance = this; }
	public static FrameApp getInstance() { return instance; }
}
