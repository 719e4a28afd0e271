/*
 * Loads the saved settings of a fixed set of tabs from preferences on its own thread and hands
 * them to the manager. run reads the profiles, the dashboard, the digital inputs, the temperature
 * sensor, the humidity sensor and the time events, in that order. Each reader builds a fresh map
 * keyed by tag, parses the stored string into its data object and calls updateSettings, so
 * updateSettings runs six times. Only after all the reads does the handler get SETTINGS_FETCHED.
 */
package com.ixvatra.sense.util;

import android.content.SharedPreferences;
import android.os.Message;

import com.ixvatra.sense.pojo.BlueToothData;
import com.ixvatra.sense.pojo.DashBoard;
import com.ixvatra.sense.pojo.DigitalInput;
import com.ixvatra.sense.pojo.HumiditySensor;
import com.ixvatra.sense.pojo.TemperatureSensor;
import com.ixvatra.sense.pojo.TimeBaseEvent;
import com.ixvatra.sense.pojo.UserProfile;

import java.util.HashMap;
import java.util.Map;

public class FetchSettingThread extends Thread {	
	private IActivityManager _Manager;
	
	public FetchSettingThread(IActivityManager manager) {
		_Manager = manager;
	}
	
	/**
	 * The manager must already be able to supply both the app and a handler when the thread
	 * starts.
	 */
	@Override
	public void run() {	  
	  MIApplication app = _Manager.getApp();
	  SharedPreferences preference = app.getPreferences(); 		  
	  readUserProfileData(preference);
	  readDashBoardData(preference);
	  readDigitalInputData(preference);
	  readTemperatureSensorData(preference);		
	  readHumiditySensorData(preference);		
	  readTimeBasedEventData(preference);
	  
	  // Sent last, so a receiver that waits for it sees all six updateSettings calls done.
	  final Message message = new Message();
	  message.what = MIConstants.SETTINGS_FETCHED;
	  _Manager.getHandler().sendMessage(message);		
	}
	
	/**
	 * Reads only DI1 and DI2, the same two inputs that generateDigitalInputSubMenus lists.
	 * getString returns null for a key never saved, and that null goes straight to extract.
	 */
	private void readDigitalInputData(SharedPreferences pref) {
		final Map<String,BlueToothData> diMap = new HashMap<String, BlueToothData>();
		
		/* DI1 */
		final DigitalInput digInput = new DigitalInput(MIConstants.DI1);	
		digInput.extract(pref.getString(MIConstants.DI1,null));	
		diMap.put(MIConstants.DI1,digInput);
		
		/* DI2 */
		final DigitalInput digInput1 = new DigitalInput(MIConstants.DI2);	
		digInput1.extract(pref.getString(MIConstants.DI2,null));	
		diMap.put(MIConstants.DI2,digInput1);		
	
		_Manager.updateSettings(diMap);
	}
	
	/**
	 * Reads the string saved under HOME into a DashBoard; a missing key passes null to extract.
	 */
	private void readDashBoardData(SharedPreferences pref) {
		final DashBoard dashBoard = new DashBoard(MIConstants.HOME);		
		final Map<String,BlueToothData> dashBoardMap = new HashMap<String,BlueToothData>();
		dashBoard.extract(pref.getString(MIConstants.HOME,null));
		dashBoardMap.put(MIConstants.HOME,dashBoard);
		
		_Manager.updateSettings(dashBoardMap);
	}
	
	/**
	 * Same pattern, for the PT key and a TemperatureSensor.
	 */
	private void readTemperatureSensorData(SharedPreferences pref) {	
		final TemperatureSensor tempSensor = new TemperatureSensor(MIConstants.TEMP_SENSOR);		
		final Map<String,BlueToothData> tempSensorMap = new HashMap<String,BlueToothData>();
		tempSensor.extract(pref.getString(MIConstants.TEMP_SENSOR,null));
		tempSensorMap.put(MIConstants.TEMP_SENSOR, tempSensor);
		
		_Manager.updateSettings(tempSensorMap);
	}
	
	/**
	 * Same pattern, for the HD key and a HumiditySensor; the map's name is reused from the
	 * temperature reader.
	 */
	private void readHumiditySensorData(SharedPreferences pref) {	
		final HumiditySensor hmdSensor = new HumiditySensor(MIConstants.HMD_SENSOR);		
		final Map<String,BlueToothData> tempSensorMap = new HashMap<String,BlueToothData>();
		hmdSensor.extract(pref.getString(MIConstants.HMD_SENSOR,null));
		tempSensorMap.put(MIConstants.HMD_SENSOR,hmdSensor);
		
		_Manager.updateSettings(tempSensorMap);
	}
	
	/**
	 * Same pattern, for the TE key and a TimeBaseEvent.
	 */
	private void readTimeBasedEventData(SharedPreferences pref) {	
		final TimeBaseEvent timeEvent = new TimeBaseEvent(MIConstants.TIME_EVENT);		
		final Map<String,BlueToothData> timeEventMap = new HashMap<String,BlueToothData>();
		timeEvent.extract(pref.getString(MIConstants.TIME_EVENT,null));
		timeEventMap.put(MIConstants.TIME_EVENT, timeEvent);
		
		_Manager.updateSettings(timeEventMap);		
	}	
	
	/**
	 * Builds one map of ten profiles, MST plus U1 to U9, and sends it in a single updateSettings
	 * call; the keys are the tags that persistData writes under.
	 */
	private void readUserProfileData(SharedPreferences pref) {
		final Map<String,BlueToothData> userMap = new HashMap<String, BlueToothData>();
		
		/* Master */
		final UserProfile masterProfile1 = new UserProfile(MIConstants.MASTER);	
		// The master alone uses the two-argument extract with false; U1 to U9 use the one-argument
		// form.
		masterProfile1.extract(pref.getString(MIConstants.MASTER,null),
				               false);	
		userMap.put(MIConstants.MASTER,masterProfile1);
				
		/* USER1 */
		final UserProfile userProfile1 = new UserProfile(MIConstants.USER1);	
		userProfile1.extract(pref.getString(MIConstants.USER1,null));	
		userMap.put(MIConstants.USER1,userProfile1);
		
		/* USER2 */
		final UserProfile userProfile2 = new UserProfile(MIConstants.USER2);	
		userProfile2.extract(pref.getString(MIConstants.USER2,null));	
		userMap.put(MIConstants.USER2,userProfile2);
		
		/* USER3 */
		final UserProfile userProfile3 = new UserProfile(MIConstants.USER3);	
		userProfile3.extract(pref.getString(MIConstants.USER3,null));	
		userMap.put(MIConstants.USER3,userProfile3);
		
		/* USER4 */
		final UserProfile userProfile4 = new UserProfile(MIConstants.USER4);	
		userProfile4.extract(pref.getString(MIConstants.USER4,null));	
		userMap.put(MIConstants.USER4,userProfile4);
		
		/* USER5 */
		final UserProfile userProfile5 = new UserProfile(MIConstants.USER5);	
		userProfile5.extract(pref.getString(MIConstants.USER5,null));	
		userMap.put(MIConstants.USER5,userProfile5);
		
		/* USER6 */
		final UserProfile userProfile6 = new UserProfile(MIConstants.USER6);	
		userProfile6.extract(pref.getString(MIConstants.USER6,null));	
		userMap.put(MIConstants.USER6,userProfile6);
		
		/* USER7 */
		final UserProfile userProfile7 = new UserProfile(MIConstants.USER7);	
		userProfile7.extract(pref.getString(MIConstants.USER7,null));	
		userMap.put(MIConstants.USER7,userProfile7);
		
		/* USER8 */
		final UserProfile userProfile8 = new UserProfile(MIConstants.USER8);	
		userProfile8.extract(pref.getString(MIConstants.USER8,null));	
		userMap.put(MIConstants.USER8,userProfile8);
		
		/* USER9 */
		final UserProfile userProfile9 = new UserProfile(MIConstants.USER9);	
		userProfile9.extract(pref.getString(MIConstants.USER9,null));	
		userMap.put(MIConstants.USER9,userProfile9);
	
		_Manager.updateSettings(userMap);
	}
}
