package com.ixvatra.sense.pojo;

import com.ixvatra.sense.util.Utils;

/**
 * This class holds information for the temperature sensor.
 * 
 *
 */
public class TemperatureSensor extends BlueToothData {

	// Enabled
	private boolean _enabled;
	// Lowest Limit
	private int _LowLimit;
	// higher Limit
	private int _HighLimit;
	// Hysteresis
	private int _Hysteresis;
	// Low Alert
	private boolean _lowAlert;
	// High Alert
	private boolean _highAlert;
	// Low alert message
	private String _lowAlertMsg;
	// High alert message
	private String _highAlertMsg;
	// Relay 1
	private boolean _Relay1;
	// Relay 2
	private boolean _Relay2;

	public TemperatureSensor(String tag) {
		super(tag);
	}

	/**
	 * for Temperature Sensor enabled
	 * @return true if Temperature Sensor is enabled, otherwise false.
	 */
	public boolean isEnabled() {
		return _enabled;
	}

	public void setEnabled(boolean enabled) {
		this._enabled = enabled;
	}

	@Override
	public String getName() {
		// Fixed display name, independent of the tag.
		return "Temp_Sensor";
	}

	/**
	 * for lowest limit
	 * @return lowest limit
	 */
	public int getLowLimit() {
		return _LowLimit;
	}

	public void setLowLimit(int lowLimit) {
		this._LowLimit = lowLimit;
	}

	/**
	 * for higher limit
	 * @return higher limit
	 */
	public int getHighLimit() {
		return _HighLimit;
	}

	public void setHighLimit(int highLimit) {
		this._HighLimit = highLimit;
	}
	
	/**
	 * for hysteresis
	 * @return hysteresis
	 */
	public int getHysteresis() {
		return _Hysteresis;
	}

	public void setHysteresis(int hysteresis) {
		this._Hysteresis = hysteresis;
	}

	/**
	 * for low alert
	 * @return true if low alert is set, otherwise false.
	 */
	public boolean isLowAlert() {
		return _lowAlert;
	}

	public void setLowAlert(boolean lowAlert) {
		this._lowAlert = lowAlert;
	}

	/**
	 * for low alert messages
	 * @return low alert messages.
	 */
	public String getLowAlertMsg() {
		return _lowAlertMsg;
	}

	public void setLowAlertMsg(String lowAlertMsg) {
		this._lowAlertMsg = lowAlertMsg;
	}

	/**
	 * for high alert
	 * @return true if high alert is set, otherwise false.
	 */
	public boolean isHighAlert() {
		return _highAlert;
	}

	public void setHighAlert(boolean highAlert) {
		this._highAlert = highAlert;
	}

	/**
	 * for high alert messages
	 * @return high alert messages.
	 */
	public String getHighAlertMsg() {
		return _highAlertMsg;
	}

	public void setHighAlertMsg(String highAlertMsg) {
		this._highAlertMsg = highAlertMsg;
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

	@Override
	public void extract(String settings) {
		String[] extractedStrArr = this.parseData(settings);

		// With no parsed fields every value keeps its previous state.
		if (extractedStrArr == null || extractedStrArr.length <= 0)
			return;

		// Fields 0 to 2 are skipped, and field 0 still carries the '$'. Layout: 3 enabled, 4 low
		// limit, 5 high limit, 6 hysteresis, 7 low alert, 8 high alert, 9 low message, 10 high
		// message, 11 relay 1, 12 relay 2. This matches HumiditySensor; low comes before high, the
		// reverse of DigitalInput.
		for (int jj = 3; jj < extractedStrArr.length; jj++) {
			String extractedStr = extractedStrArr[jj];

			switch (jj) {
			case 3:
				this.setEnabled(Utils.parseBoolean(extractedStr));
				break;

			case 4:
				// Limits and hysteresis are read as ints, so decimal readings cannot be held here,
				// unlike the float values in DashBoard.
				this.setLowLimit(Utils.parseInt(extractedStr));
				break;

			case 5:
				this.setHighLimit(Utils.parseInt(extractedStr));
				break;

			case 6:
				this.setHysteresis(Utils.parseInt(extractedStr));
				break;

			case 7:
				this.setLowAlert(Utils.parseBoolean(extractedStr));
				break;

			case 8:
				this.setHighAlert(Utils.parseBoolean(extractedStr));
				break;

			case 9:
				this.setLowAlertMsg(extractedStr);
				break;

			case 10:
				this.setHighAlertMsg(extractedStr);
				break;

			case 11:
				this.setRelay1(Utils.parseBoolean(extractedStr));
				break;

			case 12:
				this.setRelay2(Utils.parseBoolean(extractedStr));
				break;

			// Fields past 12 are ignored. Because split drops trailing empty fields, an empty
			// relay value leaves the previous relay setting in place.
			default:
				break;
			}
		}
	}

}
