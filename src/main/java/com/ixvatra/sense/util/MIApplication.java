package com.ixvatra.sense.util;

import core.common.CoreApplication;

public class MIApplication extends CoreApplication {
		
	/**
	 * Returns the same value as MIConstants.PREF; change both together.
	 */
	@Override
	public String getPreferenceName() {
		return "ms_spp";
	}
}
