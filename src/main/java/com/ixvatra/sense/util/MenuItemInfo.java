/*
 * Describes navigation drawer entries. A static table maps a drawer item id to the class name of
 * its fragment, and getItemInfoList builds the submenu items, each a display name plus a tag, for
 * the two drawer items that have submenus. Instances are plain holders; _CustomFragment is set
 * only through its setter, never by the submenu builders.
 */
package com.ixvatra.sense.util;

import com.ixvatra.sense.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MenuItemInfo {
	
	private String _DisplayName;
	private String _CustomFragment;
	private String _Tag;
	
	/**
	 * Filled once in the static initializer and afterwards read only through getFragment; the keys
	 * are R.id values of the drawer menu.
	 */
	private static Map<Integer,String> _FragmentMap = new HashMap<Integer,String>();
	
	static {	 
		// Fully qualified class names held as strings; the compiler does not check them, so a
		// renamed or moved fragment class must be updated here by hand.
		_FragmentMap.put(R.id.nav_user_profile,"com.ixvatra.sense.UserProfileFragment");
		_FragmentMap.put(R.id.nav_digital_input,"com.ixvatra.sense.DigitalInputFragment");
		_FragmentMap.put(R.id.nav_temp_sensor,"com.ixvatra.sense.TemperatureSensorFragment");
		_FragmentMap.put(R.id.nav_hmd_sensor,"com.ixvatra.sense.HumiditySensorFragment");
		_FragmentMap.put(R.id.nav_time_based_event,"com.ixvatra.sense.TimeBaseEventFragment");
	}

	public String getTag() {
		return _Tag;
	}

	public void setTag(String _Tag) {
		this._Tag = _Tag;
	}

	public String getDisplayName() {
		return _DisplayName;
	}

	public void setDisplayName(String _DisplayName) {
		this._DisplayName = _DisplayName;
	}

	public String getCustomFragment() {
		return _CustomFragment;
	}

	public void setCustomFragment(String _CustomFragment) {
		this._CustomFragment = _CustomFragment;
	}
	
	/**
	 * Returns null for any id not in the table.
	 */
	public static String getFragment(int menuItemId) {
		return _FragmentMap.get(menuItemId);
	}	
	
	/**
	 * Only the digital-input and user-profile ids have submenus. Any other id, such as
	 * nav_temp_sensor, yields a new empty list rather than null, so callers can iterate over it
	 * directly.
	 */
	public static ArrayList<MenuItemInfo> getItemInfoList(int mainMenuItemId) {
    	ArrayList<MenuItemInfo> menuInfoList = new ArrayList<MenuItemInfo>();
    	
    	switch(mainMenuItemId) {
    		case R.id.nav_digital_input:{
    			menuInfoList = generateDigitalInputSubMenus();
    			break;
    		}
    		case R.id.nav_user_profile:{
    			menuInfoList = generateUserProfileSubMenus();	
    			break;
    		}
    	}
    	
    	return menuInfoList;
    }
	
	/**
	 * Two entries, DI1 and DI2, matching the two inputs that FetchSettingThread reads.
	 */
	private static ArrayList<MenuItemInfo> generateDigitalInputSubMenus(){
		ArrayList<MenuItemInfo> menuInfoList = new ArrayList<MenuItemInfo>();
		
		MenuItemInfo menuItemInfo = new MenuItemInfo();	
		menuItemInfo.setTag(MIConstants.DI1);
		menuItemInfo.setDisplayName("Digital Input 1");
		menuInfoList.add(menuItemInfo);
		
		// A fresh instance for each entry, because the list holds references and reusing one
		// object would make every entry show the last values set.
		menuItemInfo = new MenuItemInfo();
		menuItemInfo.setTag(MIConstants.DI2);
		menuItemInfo.setDisplayName("Digital Input 2");
		menuInfoList.add(menuItemInfo);
		
		return menuInfoList;
	}
	
	/**
	 * Master comes first, then User 1 to User 9 in that display order; the tags are MST and U1 to
	 * U9.
	 */
	private static ArrayList<MenuItemInfo> generateUserProfileSubMenus(){
		ArrayList<MenuItemInfo> menuInfoList = new ArrayList<MenuItemInfo>();
		
		MenuItemInfo menuItemInfo = new MenuItemInfo();	
		menuItemInfo.setTag(MIConstants.MASTER);
		menuItemInfo.setDisplayName("Master");
		menuInfoList.add(menuItemInfo);
		
		menuItemInfo = new MenuItemInfo();
		menuItemInfo.setTag(MIConstants.USER1);
		menuItemInfo.setDisplayName("User 1");
		menuInfoList.add(menuItemInfo);
		
		menuItemInfo = new MenuItemInfo();
		menuItemInfo.setTag(MIConstants.USER2);
		menuItemInfo.setDisplayName("User 2");
		menuInfoList.add(menuItemInfo);
		
		menuItemInfo = new MenuItemInfo();
		menuItemInfo.setTag(MIConstants.USER3);
		menuItemInfo.setDisplayName("User 3");
		menuInfoList.add(menuItemInfo);
		
		menuItemInfo = new MenuItemInfo();
		menuItemInfo.setTag(MIConstants.USER4);
		menuItemInfo.setDisplayName("User 4");
		menuInfoList.add(menuItemInfo);
		
		menuItemInfo = new MenuItemInfo();
		menuItemInfo.setTag(MIConstants.USER5);
		menuItemInfo.setDisplayName("User 5");
		menuInfoList.add(menuItemInfo);
		
		menuItemInfo = new MenuItemInfo();
		menuItemInfo.setTag(MIConstants.USER6);
		menuItemInfo.setDisplayName("User 6");
		menuInfoList.add(menuItemInfo);
		
		menuItemInfo = new MenuItemInfo();
		menuItemInfo.setTag(MIConstants.USER7);
		menuItemInfo.setDisplayName("User 7");
		menuInfoList.add(menuItemInfo);
		
		menuItemInfo = new MenuItemInfo();
		menuItemInfo.setTag(MIConstants.USER8);
		menuItemInfo.setDisplayName("User 8");
		menuInfoList.add(menuItemInfo);
		
		menuItemInfo = new MenuItemInfo();
		menuItemInfo.setTag(MIConstants.USER9);
		menuItemInfo.setDisplayName("User 9");
		menuInfoList.add(menuItemInfo);
		
		return menuInfoList;
	}	
}
