/*
 * Link states; fragments send frames only while the state is CONNECTED.
 */
package com.ixvatra.sense.util;

public enum DeviceStatus {
	CONNECTED,DISCONNECTED,FAILED_TO_CONNECT
}
