/*
 * Callbacks of a configuration screen; CommonFragment implements syncData, notifyScreen and
 * isSyncRequested.
 */
package com.ixvatra.sense.util;

public interface IFragmentListener {
	 void postSuccess();
	 void syncData();
	 void postSyncData(String updatedData);
	 void notifyScreen();
	 boolean isSyncRequested();		
}
