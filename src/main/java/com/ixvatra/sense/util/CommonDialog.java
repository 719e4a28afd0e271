/*
 * Builds, for one Activity, an alert dialog with a single OK button and a progress dialog that
 * neither an outside touch nor the back key can dismiss; updateMessage changes the alert's text.
 */
package com.ixvatra.sense.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;

public class CommonDialog {
	private AlertDialog _Dialog;
	private ProgressDialog _ProgressDialog;
	
	public CommonDialog(Activity activity) {
		AlertDialog.Builder alertBox = new AlertDialog.Builder(activity);
		alertBox.setPositiveButton("OK", null);
		_Dialog = alertBox.create();		
		
		_ProgressDialog = new ProgressDialog(activity);
		_ProgressDialog.setCanceledOnTouchOutside(false);
		_ProgressDialog.setCancelable(false);	
	}
	
	public void updateMessage(String message) {
		_Dialog.setMessage(message);
	}
}
