package core.util;

public class CoreUtil {

	/**
	 * Null, empty and blank strings all count as empty.
	 */
	public static boolean isEmptyString(String str) {
		return str == null || str.trim().length() <= 0;
	}
}
