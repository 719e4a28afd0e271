/*
 * Holds in memory the latest BlueToothData for each tag, with each object's name kept alongside
 * for drawer labels.
 */
package com.ixvatra.sense.util;

import com.ixvatra.sense.pojo.BlueToothData;

import java.util.HashMap;
import java.util.Map;

public class SettingManager {
	private Map<String,BlueToothData> allDataMap = new HashMap<String,BlueToothData>();
	private Map<String,String> drawerItemNameMap = new HashMap<String, String>(); 
	
	/**
	 * A later entry for a tag replaces the earlier one in both maps; every value must be non-null
	 * because its getName is read.
	 */
	public void updateDataMap(Map<String,BlueToothData> inputData) {		
		 for(String dataKey : inputData.keySet()) {
			 BlueToothData data = inputData.get(dataKey);
			 allDataMap.put(dataKey, data);
			 drawerItemNameMap.put(dataKey, data.getName());
	     }
	}	
	
	public String getDrawerItemName(String tagName) {
		return drawerItemNameMap.get(tagName);
	}
	
	public BlueToothData getBluetoothData(String tagName) {
		return allDataMap.get(tagName);
	}
}
