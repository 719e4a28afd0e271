package com.ixvatra.sense.device;

import com.ixvatra.sense.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Mecin-SENSE controller at the other end of the Bluetooth link (a device, not
 * rebuilt). It reads the lines the app writes and answers on its own thread from its own state:
 * its password, the fields kept for each tag, two digital inputs, humidity, temperature and relay
 * 1. Closing it ends the link.
 */
public class MecinSenseDevice extends Thread {
	private final BufferedReader _FromApp;
	private final OutputStream _ToApp;
	private final String _Password;
	private final Map<String,String> _Settings = new HashMap<String,String>();
	private volatile boolean _DigitalInput1 = true;
	private volatile boolean _DigitalInput2;
	private volatile float _Humidity = 48.5f;
	private volatile float _Temperature = 23.5f;
	private volatile boolean _Relay1;

	public MecinSenseDevice(InputStream fromApp, OutputStream toApp, String password) {
		_FromApp = new BufferedReader(new InputStreamReader(fromApp));
		_ToApp = toApp;
		_Password = password;
		setDaemon(true);
	}

	public void setReadings(boolean digitalInput1, boolean digitalInput2, float humidity, float temperature) {
		_DigitalInput1 = digitalInput1;
		_DigitalInput2 = digitalInput2;
		_Humidity = humidity;
		_Temperature = temperature;
	}

	public boolean isRelay1On() {
		return _Relay1;
	}

	@Override
	public void run() {
		try {
			String line;
			while ((line = _FromApp.readLine()) != null) {
				String answer = answer(line);
				if (answer != null) {
					_ToApp.write((answer + "\r\n").getBytes());
					_ToApp.flush();
				}
			}
		} catch (IOException e) {
			// the link ended
		}
	}

	/**
	 * Drops the link from the device's side.
	 */
	public void close() throws IOException {
		_ToApp.close();
	}

	/**
	 * A frame is "$BT|<command>|<rest>^". The handshake and anything else get no answer.
	 */
	private String answer(String frame) {
		if (!frame.startsWith("$BT|") || !frame.endsWith("^")) {
			return null;
		}
		String[] command = frame.substring(4, frame.length() - 1).split("\\|", 2);
		String rest = command.length > 1 ? command[1] : "";
		String[] tagAndFields = rest.split("\\|", 2);
		String tag = tagAndFields[0];

		if ("PWD".equals(command[0])) {
			return _Password.equals(rest) ? "$connected^" : "$wrong^";
		} else if ("CONFIG".equals(command[0])) {
			_Settings.put(tag, tagAndFields.length > 1 ? tagAndFields[1] : "");
			return "$BT|CONFIG|" + tag + "^";
		} else if ("INFO".equals(command[0]) && "HOME".equals(tag)) {
			// Positions 4, 5 and 7 carry nothing the app reads.
			return "$BT|HOME|" + Utils.toString(_DigitalInput1) + "|" + Utils.toString(_DigitalInput2) + "|||" + _Humidity + "||"
					+ _Temperature + "^";
		} else if ("INFO".equals(command[0])) {
			String fields = _Settings.get(tag);
			return "$BT|INFO|" + tag + (fields == null ? "" : "|" + fields) + "^";
		} else if ("SET".equals(command[0]) && "1".equals(tag)) {
			_Relay1 = !_Relay1;
		}
		return null;
	}
}
