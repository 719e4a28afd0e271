package com.ixvatra.sense.pojo;

import com.ixvatra.sense.util.Utils;

/**
 * This class holds information for the digital input.
 * 
 * 
 */
public class DigitalInput extends BlueToothData {

	// id
	private int _id;
	// name
	private String _name;
	// enable
	private boolean _enabled;
	// hiAlert
	private boolean _highAlert;
	// loAlert
	private boolean _lowAlert;
	// hiMsg
	private String _highAlertMsg;
	// loMsg
	private String _lowAlertMsg;
	// relay1
	private boolean _Relay1;
	// relay2
	private boolean _Relay2;

	public DigitalInput(String tag) {
		super(tag);
	}

	/**
	 * for Digital Input id
	 * @return id
	 */
	public int getId() {
		// extract never sets this; only setId changes it.
		return _id;
	}

	public void setId(int id) {
		this._id = id;
	}

	/**
	 * for Digital Input name.
	 * @return name
	 */
	@Override
	public String getName() {
		// Name parsed from field 4, not a fixed label; null until an extract reaches that field.
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

	/**
	 * for Digital Input enabled
	 * @return true if Digital input is enabled, otherwise false.
	 */
	public boolean isEnabled() {
		return _enabled;
	}

	public void setEnabled(boolean enabled) {
		this._enabled = enabled;
	}

	/**
	 * for High Alert
	 * @return true if high alert is set, otherwise false.
	 */
	public boolean isHighAlert() {
		return _highAlert;
	}

	public void setHighAlert(boolean highAlert) {
		this._highAlert = highAlert;
	}

	/**
	 * for Low Alert
	 * @return true if low alert is set, otherwise false.
	 */
	public boolean isLowAlert() {
		return _lowAlert;
	}

	public void setLowAlert(boolean lowAlert) {
		this._lowAlert = lowAlert;
	}

	/**
	 * for Information when an High Alert is raised.
	 * @return the message for high alert.
	 */
	public String getHighAlertMsg() {
		return _highAlertMsg;
	}

	public void setHighAlertMsg(String highAlertMsg) {
		this._highAlertMsg = highAlertMsg;
	}

	/**
	 * for Information when an Low Alert is raised.
	 * @return the message for low alert.
	 */
	public String getLowAlertMsg() {
		return _lowAlertMsg;
	}

	public void setLowAlertMsg(String lowAlertMsg) {
		this._lowAlertMsg = lowAlertMsg;
	}

	/**
	 * for relay.
	 * @return true if rely 2 is selected, otherwise false.
	 */
	public boolean isRelay2() {
		return _Relay2;
	}

	public void setRelay2(boolean relay2) {
		this._Relay2 = relay2;
	}

	/**
	 * for relay.
	 * @return true if rely 1 is selected, otherwise false.
	 */
	public boolean isRelay1() {
		return _Relay1;
	}

	public void setRelay1(boolean relay1) {
		this._Relay1 = relay1;
	}

	@Override
	public void extract(String settings) {
		String[] extractedStrArr = this.parseData(settings);

		// With no parsed fields every value keeps its previous state.
		if (extractedStrArr == null || extractedStrArr.length <= 0)
			return;

		// Fields 0 to 2 are skipped, and field 0 still carries the '$'. Layout: 3 enabled, 4 name,
		// 5 high alert, 6 low alert, 7 high message, 8 low message, 9 relay 1, 10 relay 2. High
		// comes before low here, the reverse of the sensor classes. Fields past 10 are ignored,
		// and missing trailing fields keep their old values.
		for (int jj = 3; jj < extractedStrArr.length; jj++) {
			String extractedStr = extractedStrArr[jj];

			switch (jj) {
			case 3:
				this.setEnabled(Utils.parseBoolean(extractedStr));
				break;

			case 4:
				this.setName(extractedStr);
				break;

			case 5:
				this.setHighAlert(Utils.parseBoolean(extractedStr));
				break;

			case 6:
				this.setLowAlert(Utils.parseBoolean(extractedStr));
				break;

			case 7:
				this.setHighAlertMsg(extractedStr);
				break;

			case 8:
				this.setLowAlertMsg(extractedStr);
				break;

			case 9:
				this.setRelay1(Utils.parseBoolean(extractedStr));
				break;

			case 10:
				this.setRelay2(Utils.parseBoolean(extractedStr));
				break;

			default:
				break;
			}
		}
	}
}
