package core.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base application holding the app's private preferences, in the file the subclass names.
 */
public abstract class CoreApplication extends Application {

	public abstract String getPreferenceName();

	public SharedPreferences getPreferences() {
		return getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
	}
}
