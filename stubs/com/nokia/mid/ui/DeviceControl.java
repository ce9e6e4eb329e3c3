package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia UI device control, which no Maven package serves: a desktop has no
 * backlight, so setting the lights does nothing.
 */
public class DeviceControl {
	public static void setLights(int light, int level) {
	}
}
