package com.ixvatra.sense.pojo;

import com.ixvatra.sense.util.Utils;

/**
 * User profile filled from one "$...^" frame in one of two layouts: the full user layout via
 * extract(String), or the short master layout via extract(String, boolean).
 */
public class UserProfile extends BlueToothData {

    private boolean _Enabled;
    private String _MobileNo;
    private String _Name;
    private String _Email;
    private boolean _DigitalInput1;
    private boolean _DigitalInput2;
    private boolean _DigitalInput3;
    private boolean _DigitalInput4;
    private boolean _AnalogInput1;
    private boolean _AnalogInput2;
    private boolean _DigitalCounter1;
    private boolean _DigitalCounter2;
    private boolean _TemperatureSensor;
    private boolean _MODBUS;
    private int _AlertTimeFrom;
    private int _AlertTimeTo;
	
    public UserProfile(String tag) {
    	super(tag);
	}

	/**
	 * for enable
	 * @return true if the user is enabled, otherwise false.
	 */
	public boolean isEnabled() {
		return _Enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this._Enabled = enabled;
	}

	@Override
	public String getName() {
		// Returns the parsed name, not a fixed label; null until a frame supplies it.
		return this._Name;
	}
	
	public void setName(String name) {
		this._Name = name;
	}
	
	/**
	 * for user mobile phone number
	 * @return phone number
	 */
	public String getMobileNo() {
		return _MobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this._MobileNo = mobileNo;
	}
	
	/**
	 * for email.
	 * @return  email
	 */
	public String getEmail() {
		return _Email;
	}

	public void setEmail(String email) {
		this._Email = email;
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
	 * for Digital Input 3.
	 * @return true if Digital input 3 is on, otherwise false.
	 */
	public boolean isDigitalInput3() {
		return _DigitalInput3;
	}

	public void setDigitalInput3(boolean digitalInput3) {
		this._DigitalInput3 = digitalInput3;
	}
	
	/**
	 * for Digital Input 4.
	 * @return true if Digital input 4 is on, otherwise false.
	 */
	public boolean isDigitalInput4() {
		return _DigitalInput4;
	}

	public void setDigitalInput4(boolean digitalInput4) {
		this._DigitalInput4 = digitalInput4;
	}

	/**
	 * for Analog Input 1.
	 * @return true if Analog input 1 is on, otherwise false.
	 */
	public boolean isAnalogInput1() {
		return _AnalogInput1;
	}

	public void setAnalogInput1(boolean analogInput1) {
		this._AnalogInput1 = analogInput1;
	}

	/**
	 * for Analog Input 2.
	 * @return true if Analog input 2 is on, otherwise false.
	 */
	public boolean isAnalogInput2() {
		return _AnalogInput2;
	}

	public void setAnalogInput2(boolean analogInput2) {
		this._AnalogInput2 = analogInput2;
	}
	
	/**
	 * for Digital Counter 1.
	 * @return true enable the Digital Counter 1, otherwise false.
	 */
	public boolean isDigitalCounter1() {
		return _DigitalCounter1;
	}

	public void setDigitalCounter1(boolean digitalCounter1) {
		this._DigitalCounter1 = digitalCounter1;
	}
	
	/**
	 * for Digital Counter 2.
	 * @return true enable the Digital Counter 2, otherwise false.
	 */
	public boolean isDigitalCounter2() {
		return _DigitalCounter2;
	}

	public void setDigitalCounter2(boolean digitalCounter2) {
		this._DigitalCounter2 = digitalCounter2;
	}
	
	/**
	 * for Temperature Sensor.
	 * @return true enable the Temperature Sensor, otherwise false.
	 */
	public boolean isTemperatureSensor() {
		return _TemperatureSensor;
	}

	public void setTemperatureSensor(boolean temperatureSensor) {
		this._TemperatureSensor = temperatureSensor;
	}
	
	/**
	 * for MODBUS.
	 * @return true enable the MODBUS, otherwise false.
	 */
	public boolean isMODBUS() {
		return _MODBUS;
	}

	public void setMODBUS(boolean mODBUS) {
		this._MODBUS = mODBUS;
	}
	
	/**
	 * for alert time start from 
	 * @return _AlertTimeFrom
	 */
	public int getAlertTimeFrom() {
		return _AlertTimeFrom;
	}

	public void setAlertTimeFrom(int alertTimeFrom) {
		this._AlertTimeFrom = alertTimeFrom;
	}
	
	/**
	 * for alert time end at 
	 * @return _AlertTimeTo
	 */
	public int getAlertTimeTo() {
		return _AlertTimeTo;
	}

	public void setAlertTimeTo(int alertTimeTo) {
		this._AlertTimeTo = alertTimeTo;
	}

	@Override
	public void extract(String settings) {
		// Single-argument form reads the full user layout, positions 3 to 18.
		String[] extractedStrArr = this.parseData(settings);

        if (extractedStrArr != null && extractedStrArr.length > 0)
        {
            this.extractUserDetails(extractedStrArr);
        }
	}
	
	@Override
	public void extract(String settings, boolean extractNormally) {

		// Two-argument form always reads the master layout whatever the flag value: name, mobile
		// number and email only.
		String[] extractedStrArr = this.parseData(settings);

        if (extractedStrArr != null && extractedStrArr.length > 0)
        {
            this.extractMasterDetails(extractedStrArr);
        }
	}
	
	private void extractUserDetails(String[] strs)
	{
		// Fields 0 to 2 are skipped, and field 0 still carries the '$'. Layout: 3 enabled, 4 name,
		// 5 mobile, 6 email, 7 to 10 digital inputs 1 to 4, 11 and 12 counters, 13 and 14 analog
		// inputs, 15 temperature sensor, 16 MODBUS, 17 alert start, 18 alert end.
		for (int i = 3; i < strs.length; i++)
        {
			String extractedStr = strs[i];

            switch (i)
            {
            case 3:
                this.setEnabled(Utils.parseBoolean(extractedStr));
                break;
            case 4:
                this.setName(extractedStr);
                break;
            case 5:
                this.setMobileNo(extractedStr);
                break;
            case 6:
                this.setEmail(extractedStr);
                break;
            case 7:
            	this.setDigitalInput1(Utils.parseBoolean(extractedStr));
                break;
            case 8:
            	this.setDigitalInput2(Utils.parseBoolean(extractedStr));
                break;
            case 9:
            	this.setDigitalInput3(Utils.parseBoolean(extractedStr));
                break;
            case 10:
            	this.setDigitalInput4(Utils.parseBoolean(extractedStr));
                break;
            case 11:
            	// Counters come at 11 and 12, before the analog inputs at 13 and 14, which is not
            	// the order the fields are declared in.
            	this.setDigitalCounter1(Utils.parseBoolean(extractedStr));
                break;
            case 12:
            	this.setDigitalCounter2(Utils.parseBoolean(extractedStr));
                break;
            case 13:
            	this.setAnalogInput1(Utils.parseBoolean(extractedStr));
                break;
            case 14:
            	this.setAnalogInput2(Utils.parseBoolean(extractedStr));
                break;
            case 15:
            	this.setTemperatureSensor(Utils.parseBoolean(extractedStr));
                break;
            case 16:
            	this.setMODBUS(Utils.parseBoolean(extractedStr));
                break;
            case 17:
                // Alert times are the last two positions, so a frame that ends early keeps their
                // previous values.
                this.setAlertTimeFrom(Utils.parseInt(extractedStr));
                break;
            case 18:
                this.setAlertTimeTo(Utils.parseInt(extractedStr));
                break;
            default:
                break;
            }
        }
	}
	
	private void extractMasterDetails(String[] strs)
	{
		// Only positions 3 to 5 are read. The enabled flag, input flags and alert times are left
		// untouched, so they keep whatever an earlier user-layout extract set.
		for (int i = 3; i < strs.length; i++)
        {
			String extractedStr = strs[i];

            switch (i)
            {
            // Name is at 3 here but at 4 in the user layout, because the master frame has no
            // enabled field before it.
            case 3:
                this.setName(extractedStr);
                break;
            case 4:
                this.setMobileNo(extractedStr);
                break;
            case 5:
                this.setEmail(extractedStr);
                break;
            default:
                break;
            }
        }
	}
}
