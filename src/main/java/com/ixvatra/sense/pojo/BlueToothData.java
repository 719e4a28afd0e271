package com.ixvatra.sense.pojo;

/**
 * The BlueToothData class is to act as the parent class for all types of data
 * that will be retrieved from the bluetooth source.
 * 
 *
 */
public abstract class BlueToothData {

	/**
	 * Tag given at construction; no setter, so it stays fixed for the object's life.
	 */
	private String _Tag;

	/// <summary>
	/// Constructor.
	/// </summary>
	/// <param name="tag"></param>
	public BlueToothData(String tag) {
		this._Tag = tag;
	}

	/**
	 * for the tag.
	 * @return
	 */
	public String getTag() {
		return _Tag;
	}

	/**
	 * to get a human readable name.
	 * @return
	 */
	public abstract String getName();

	/**
	 * this method is to parse information of that type in the data string.
	 * @param settings
	 */
	public abstract void extract(String settings);

	/**
	 * this method is to parse information of that type in the data string. 
	 * but it must extract the information in different order based on the parameter
	 * @param settings
	 * @param extractNormally
	 */
	public void extract(String settings, boolean extractNormally) {

	}

	/// <summary>
	/// this method is to parse common information in the data string.
	/// </summary>
	/// <param name="data"></param>
	/// <returns></returns>
	public String[] parseData(String data) {

		// Null or blank input yields null, and every extract then leaves all fields as they were.
		if (data == null || data.trim().length() <= 0)
			return null;

		// Without a '$' before a '^' there is no frame, and null is returned as well.
		// The '$' is kept, so "$a|b^" gives ["$a","b"]. split drops trailing empty fields, so
		// "$a||^" gives ["$a"].
		int start = data.indexOf("$");
		int end = data.indexOf("^");
		if (start < 0 || end < start)
			return null;

		String dataStr = data.substring(start, end);

		if (dataStr.length() > 0)
			return dataStr.split("\\|");

		return null;
	}
}
