package com.ixvatra.sense.pojo;

import com.ixvatra.sense.util.Utils;

/**
 * This class holds information for the Time Base Event.
 * 
 * 
 */
public class TimeBaseEvent extends BlueToothData {

	// Master
	private boolean _MasterChecked;
	// User 1
	private boolean _User1Checked;
	// User 2
	private boolean _User2Checked;
	// User 3
	private boolean _User3Checked;
	// User 4
	private boolean _User4Checked;
	// User 5
	private boolean _User5Checked;
	// User 6
	private boolean _User6Checked;
	// User 7
	private boolean _User7Checked;
	// User 8
	private boolean _User8Checked;
	// User 9
	private boolean _User9Checked;
	// From time
	private int _StartFrom;
	// period
	private int _Interval;

	public TimeBaseEvent(String tag) {
		super(tag);
	}

	@Override
	public String getName() {
		// Fixed display name, independent of the tag.
		return "Time_Event";
	}

	/**
	 * for master.
	 * @return true if master is selected, otherwise false.
	 */
	public boolean isMasterChecked() {
		return _MasterChecked;
	}

	public void setMasterChecked(boolean masterChecked) {
		this._MasterChecked = masterChecked;
	}

	/**
	 * for user 1.
	 * @return true if user 1 is selected, otherwise false.
	 */
	public boolean isUser1Checked() {
		return _User1Checked;
	}

	public void setUser1Checked(boolean user1Checked) {
		this._User1Checked = user1Checked;
	}

	/**
	 * for user 2.
	 * @return true if user 2 is selected, otherwise false.
	 */
	public boolean isUser2Checked() {
		return _User2Checked;
	}

	public void setUser2Checked(boolean user2Checked) {
		this._User2Checked = user2Checked;
	}

	/**
	 * for user 3.
	 * @return true if user 3 is selected, otherwise false.
	 */
	public boolean isUser3Checked() {
		return _User3Checked;
	}

	public void setUser3Checked(boolean user3Checked) {
		this._User3Checked = user3Checked;
	}

	/**
	 * for user 4.
	 * @return true if user 4 is selected, otherwise false.
	 */
	public boolean isUser4Checked() {
		return _User4Checked;
	}

	public void setUser4Checked(boolean user4Checked) {
		this._User4Checked = user4Checked;
	}

	/**
	 * for user 5.
	 * @return true if user 5 is selected, otherwise false.
	 */
	public boolean isUser5Checked() {
		return _User5Checked;
	}

	public void setUser5Checked(boolean user5Checked) {
		this._User5Checked = user5Checked;
	}

	/**
	 * for user 6.
	 * @return true if user 6 is selected, otherwise false.
	 */
	public boolean isUser6Checked() {
		return _User6Checked;
	}

	public void setUser6Checked(boolean user6Checked) {
		this._User6Checked = user6Checked;
	}

	/**
	 * for user 7.
	 * @return true if user 7 is selected, otherwise false.
	 */
	public boolean isUser7Checked() {
		return _User7Checked;
	}

	public void setUser7Checked(boolean user7Checked) {
		this._User7Checked = user7Checked;
	}

	/**
	 * for user 8.
	 * @return true if user 8 is selected, otherwise false.
	 */
	public boolean isUser8Checked() {
		return _User8Checked;
	}

	public void setUser8Checked(boolean user8Checked) {
		this._User8Checked = user8Checked;
	}
	/**
	 * for user 9.
	 * @return true if user 9 is selected, otherwise false.
	 */
	
	public boolean isUser9Checked() {
		return _User9Checked;
	}

	public void setUser9Checked(boolean user9Checked) {
		this._User9Checked = user9Checked;
	}

	/**
	 * for start time.
	 * @return start time.
	 */
	public int getStartFrom() {
		return _StartFrom;
	}

	public void setStartFrom(int startFrom) {
		this._StartFrom = startFrom;
	}

	/**
	 * for time period
	 * @return interval
	 */
	public int getInterval() {
		return _Interval;
	}

	public void setInterval(int interval) {
		this._Interval = interval;
	}

	@Override
	public void extract(String settings) {
		String[] extractedStrArr = this.parseData(settings);

		// With no parsed fields every value keeps its previous state.
		if (extractedStrArr == null || extractedStrArr.length <= 0)
			return;

		// Fields 0 to 2 are skipped, and field 0 still carries the '$'. Position 3 is the master
		// flag, positions 4 to 12 are users 1 to 9, 13 is the start value and 14 the interval.
		// Anything past 14 is ignored.
		for (int jj = 3; jj < extractedStrArr.length; jj++) {
			String extractedStr = extractedStrArr[jj];

			switch (jj) {
			case 3:
				this.setMasterChecked(Utils.parseBoolean(extractedStr));
				break;

			case 4:
				// User n sits at position n + 3, for example user 1 at 4 and user 9 at 12.
				// Inserting a field before these shifts every user and both time values.
				this.setUser1Checked(Utils.parseBoolean(extractedStr));
				break;

			case 5:
				this.setUser2Checked(Utils.parseBoolean(extractedStr));
				break;

			case 6:
				this.setUser3Checked(Utils.parseBoolean(extractedStr));
				break;

			case 7:
				this.setUser4Checked(Utils.parseBoolean(extractedStr));
				break;

			case 8:
				this.setUser5Checked(Utils.parseBoolean(extractedStr));
				break;

			case 9:
				this.setUser6Checked(Utils.parseBoolean(extractedStr));
				break;

			case 10:
				this.setUser7Checked(Utils.parseBoolean(extractedStr));
				break;

			case 11:
				this.setUser8Checked(Utils.parseBoolean(extractedStr));
				break;

			case 12:
				this.setUser9Checked(Utils.parseBoolean(extractedStr));
				break;

			case 13:
				// Start and interval come last, so a frame that ends early leaves them at their
				// previous values while the user flags still update.
				this.setStartFrom(Utils.parseInt(extractedStr));
				break;

			case 14:
				this.setInterval(Utils.parseInt(extractedStr));
				break;

			default:
				break;
			}
		}
	}

}
