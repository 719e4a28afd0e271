/*
 * Gives the Bluetooth helpers their Activity, the application, a message handler, and a sink for
 * parsed settings keyed by tag.
 */
package com.ixvatra.sense.util;

import android.app.Activity;
import android.os.Handler;

import com.ixvatra.sense.pojo.BlueToothData;

import java.util.Map;

public interface IActivityManager {
	public static final boolean BT_ENABLED = true;
	
	Activity getActivity();
	MIApplication getApp();
	Handler getHandler();
	void updateSettings(Map<String, BlueToothData> settings);
}
