package com.ixvatra.sense.pojo;

import com.ixvatra.sense.util.Utils;

/**
 * This class holds information for the Dash Board.
 * 
 *
 */
public class DashBoard extends BlueToothData {

	// DigitalInput 1
	private boolean _DigitalInput1;
	// DigitalInput 2
	private boolean _DigitalInput2;
	// Humidity
	private float _Humidity;
	// Temperature
	private float _Temperature;

	public DashBoard(String tag) {
		super(tag);
	}

	/**
	 * for Digital Input 1.
	 * @return true if Digital input 1 is on, otherwise false.
	 */
	public boolean isDigitalInput1() {
		return _DigitalInput1;
	}

	public void setDigitalInput1(boolean digitalInput1) {
		this._DigitalInput1 = digitalInput1;
	}

	/**
	 * for Digital Input 2.
	 * @return true if Digital input 2 is on, otherwise false.
	 */
	public boolean isDigitalInput2() {
		return _DigitalInput2;
	}

	public void setDigitalInput2(boolean digitalInput2) {
		this._DigitalInput2 = digitalInput2;
	}

	/**
	 * for Humidity information.
	 * @return humidity.
	 */
	public float getHumidity() {
		return _Humidity;
	}

	public void setHumidity(float humidity) {
		this._Humidity = humidity;
	}

	/**
	 * for Temperature information.
	 * @return temperature.
	 */
	public float getTemperature() {
		return _Temperature;
	}

	public void setTemperature(float temperature) {
		this._Temperature = temperature;
	}

	@Override
	public String getName() {
		// Fixed display name, independent of the tag.
		return "DashBoard";
	}

	@Override
	public void extract(String settings) {
		String[] extractedStrArr = this.parseData(settings);

		// With no parsed fields every value keeps its previous state.
		if (extractedStrArr == null || extractedStrArr.length <= 0)
			return;

		// Fields 0 and 1 are skipped; field 0 still carries the '$'. Used positions are 2 and 3
		// for the digital inputs, 6 for humidity and 8 for temperature. Positions 4, 5, 7 and past
		// 8 are ignored. A short array leaves the unreached fields unchanged.
		for (int jj = 2; jj < extractedStrArr.length; jj++) {
			String extractedStr = extractedStrArr[jj];

			switch (jj) {
			case 2:
				this.setDigitalInput1(Utils.parseBoolean(extractedStr));
				break;

			case 3:
				this.setDigitalInput2(Utils.parseBoolean(extractedStr));
				break;

			case 6:
				this.setHumidity(Utils.parseFloat(extractedStr));
				break;

			case 8:
				this.setTemperature(Utils.parseFloat(extractedStr));
				break;
			default:
				break;
			}
		}
	}

}
