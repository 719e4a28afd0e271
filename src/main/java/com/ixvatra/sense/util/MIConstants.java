/*
 * Shared constants: the preference file name, the frame markers, the fragment argument keys, tab
 * tags that also serve as preference and frame keys, and handler message codes.
 */
package com.ixvatra.sense.util;

public class MIConstants {
	public static final String APP_NAME = "Mecin-SENSE";
	public static final String COMPANY = "ACME";
	public static final String PREF = "ms_spp";
	public static final String REPORT_DIR = "Reports";
	public static final String MECIN_DIR = "Mecin-Notify";
	public static final String DEVICE_NAME = "DEVICE_NAME";
	/**
	 * Not final, unlike its neighbours, so it can be reassigned at run time; DeviceFetcher
	 * compares each found device's name against its current value.
	 */
	public static String CONTROLLER_NAME = "MECIN_NOTiFY123";
	
	/**
	 * Every frame starts with $, separates fields with | and ends with ^, for example
	 * $BT|INFO|DI1^; values have these three characters stripped before framing.
	 */
	public static final String SEGMENT_START = "$";
	public static final String SEGMENT_SEPERATOR = "|";	
	public static final String SEGMENT_END = "^";
	
	/* Fragment constants */
	public static final String FG_KEY = "FG_KEY";
	/**
	 * Argument keys that CommonFragment.init reads for the tag and the toolbar title.
	 */
	public static final String FG_TAG = "FG_TAG";
	public static final String FG_TITLE = "FG_TITLE";
	
	/* Bluetooth tab identifiers */
	public static final String REPORT = "REPORT";
	
	public static final String DC1 = "DC1";
	public static final String DC2 = "DC2";
	/**
	 * A tag names a tab, the preference key its string is saved under, and the third field of its
	 * frames.
	 */
	public static final String DI1 = "DI1";
	public static final String DI2 = "DI2";
	public static final String DI3 = "DI3";
	public static final String DI4 = "DI4";
	public static final String AI1 = "AI1";
	public static final String AI2 = "AI2";
	
	public static final String MODBUS_SETUP = "MB";
	public static final String MODBUS_CONFIG = "MBC";	
	
	/* Bluetooth connection status */
	public static final int BT_NOT_FOUND = 1;
	/**
	 * Handler what codes: DeviceFetcher posts RE_SCAN_REQUESTED and NO_CONTROLLER_FOUND, and
	 * FetchSettingThread posts SETTINGS_FETCHED.
	 */
	public static final int SETTINGS_FETCHED = 2;
	public static final int RE_SCAN_REQUESTED = 3;
	public static final int NO_CONTROLLER_FOUND = 4;
	public static final int AUTH_FAILED = 5;
	
	/* Configuration keys */
	public static final int DIGITAL_INPUT = 101;
	public static final int DIGITAL_COUNTER = 102;
	public static final int ANALOG_INPUT = 103;
	public static final int RELAY_OUTPUT = 104;
	public static final int TEMPERATURE_SENSOR = 105;
	public static final int MODBUS = 106;
	
	/* Configuration setting types */
	public static final int CONFIG_COMPARE_VALUE = 0;
	public static final int CONFIG_FLOATING_POINT = 1;
	public static final int CONFIG_CONSECUTIVE_REGISTER = 2;
	
	/************************************************* FRAGMENT TABS *******************************************/
	
	/* Master */
	public static final String MASTER = "MST";
	
	/* User */
	public static final String USER1 = "U1";
	/**
	 * U1 to U9 plus MST are the ten profiles that are read together and shown as the user-profile
	 * submenu.
	 */
	public static final String USER2 = "U2";
	public static final String USER3 = "U3";
	public static final String USER4 = "U4";
	public static final String USER5 = "U5";
	public static final String USER6 = "U6";
	public static final String USER7 = "U7";
	public static final String USER8 = "U8";
	public static final String USER9 = "U9";
	
	/* HOME */
	public static final String HOME = "HOME";	
	public static final String TEMP_SENSOR = "PT";
	public static final String HMD_SENSOR = "HD";
	public static final String TIME_EVENT = "TE";	
}
