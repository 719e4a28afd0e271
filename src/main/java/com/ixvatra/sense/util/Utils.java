/*
 * Static helpers that turn setting strings into booleans and numbers, build strings for a numeric
 * range, check email and hex input, pad numbers with zeros and query external storage. The methods
 * share no state; the free-space query checks that storage is mounted first.
 */
package com.ixvatra.sense.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Patterns;

import core.util.CoreUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class Utils {

	public static boolean parseBoolean(String booleanStr) {
		// Only the exact strings "1" or "true" give true, so "TRUE" or null give false.
		return booleanStr != null && (booleanStr.equals("1") || booleanStr.equals("true"));
	}

	public static int parseInt(String intStr) {
		// Empty input gives 0, but non-numeric text still throws NumberFormatException.
		return (CoreUtil.isEmptyString(intStr)) ? 0 : Integer.parseInt(intStr);
	}

	public static float parseFloat(String floatStr) {
		return (CoreUtil.isEmptyString(floatStr)) ? 0 : Float.parseFloat(floatStr);
	}

	public static String toString(boolean boolValue) {
		return (boolValue) ? "1" : "0";
	}

	public static String[] getRangeValues(int min, int max) {
		// Array is indexed by value, so slots below min stay null; min 3, max 5 gives {null, null,
		// null, "3", "4", "5"}.
		String[] rangeValues = new String[max + 1];

		for (int counter = min; counter <= max; counter++) {
			rangeValues[counter] = String.valueOf(counter);
		}

		return rangeValues;
	}

	public static List<String> getRangeValueList(int min, int max) {
		List<String> rangeValues = new ArrayList<String>();

		for (int counter = min; counter <= max; counter++) {
			rangeValues.add(String.valueOf(counter));
		}

		return rangeValues;
	}

	public static boolean isValidEmail(CharSequence target) {
		return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	public static boolean isHexNumber(String inputStr) {
		boolean isHex = false;
		try {
			// Null, empty or non-hex text throws NumberFormatException and so gives false.
			Long.parseLong(inputStr, 16);
			isHex = true;
		} catch (NumberFormatException numberFormatException) {
			// never mind
		}
		return isHex;
	}

	public static String applyLeadingZero(int zeroCount, Number value) {
		// Pattern of zeroCount zeros: zeroCount 3 formats 7 as "007", and 1234 stays "1234".
		String pattern = new String(new char[zeroCount]).replace("\0", "0");
		NumberFormat leadingZeroFormatter = new DecimalFormat(pattern);
		return leadingZeroFormatter.format(value);
	}

	public static boolean isSDCardAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	public static long getAvailableExternalMemorySize() {

		// Stays -1 when storage is not mounted.
		long availableSpace = -1L;

		if (isSDCardAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Multiplied as longs, so 1000 blocks of 4096 bytes give 4096000.
			availableSpace = availableBlocks * blockSize;
		} 

		return availableSpace;
	}
}
