/*
 * Supplies CoreApplication with the preference name MIConstants.PREF.
 */
package com.ixvatra.sense.util;

import core.common.CoreApplication;

public class MIApplication extends CoreApplication {
		
	@Override
	public String getPreferenceName() {
		return MIConstants.PREF;
	}
}
