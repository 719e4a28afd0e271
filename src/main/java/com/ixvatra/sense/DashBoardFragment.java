/*
 * Shows a read-only dashboard for one device. initScreen looks up the DashBoard stored under this
 * fragment's tag, binds the widgets, disables them so they only display values, and fills them
 * through refreshUI. postSyncData replaces the model with one built from a received config string
 * and redraws. notifyScreen repaints only the connection indicator. The single relay button sends
 * its command through sendCustomMessage.
 */
package com.ixvatra.sense;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.ixvatra.sense.pojo.DashBoard;
import com.ixvatra.sense.util.CommonFragment;
import com.ixvatra.sense.util.DeviceStatus;

public class DashBoardFragment extends CommonFragment {

    private CheckBox chkdi1;
    private CheckBox chkdi2;
    private CheckBox deviceStatus;
    private AppCompatTextView txtHs;
    private AppCompatTextView txtTemprature;
    private Button btnRelay1;
    private DashBoard dashBoard;


    @Override
    public void initScreen() {
        // refreshUI reads this object without a null check, so a DashBoard must already be stored
        // under this tag when the screen is built.
        this.dashBoard = (DashBoard) getParent().getManager().getBluetoothData(getTagName());

        chkdi1 = (CheckBox) getParent().findViewById(R.id.chk_di1);
        chkdi2 = (CheckBox) getParent().findViewById(R.id.chk_di2);

        deviceStatus = (CheckBox) getParent().findViewById(R.id.deviceStatus);

        txtHs = (AppCompatTextView) getParent().findViewById(R.id.txt_hs);
        txtTemprature = (AppCompatTextView) getParent().findViewById(R.id.txt_temperature);

        btnRelay1 = (Button) getParent().findViewById(R.id.btn_relay1);

        // Disabling the checkboxes and text views turns them into indicators the user cannot
        // toggle or edit; only the relay button stays interactive.
        deviceStatus.setEnabled(false);

        chkdi1.setEnabled(false);
        chkdi2.setEnabled(false);

        txtHs.setEnabled(false);
        txtTemprature.setEnabled(false);

        txtHs.setText("");
        txtTemprature.setText("");

        btnRelay1.setOnClickListener(this);


        refreshUI();
    }

    private void initDeviceStatus() {
        DeviceStatus devStatus = getParent().getDeviceStatus();

        // Any state other than CONNECTED, including null, falls through to the red circle.
        if (devStatus != null && devStatus == DeviceStatus.CONNECTED) {
            deviceStatus.setBackgroundResource(R.drawable.gradient_green_circle);
        } else {
            deviceStatus.setBackgroundResource(R.drawable.gradient_red_circle);
        }
    }


    @Override
    public int getLayoutName() {
        return R.layout.dashboard;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        switch (viewId) {
            case R.id.btn_relay1:
                sendRelayCommand(1);
                break;
            default:
                break;
        }
    }


    private void sendRelayCommand(int command) {
        // The relay number follows a pipe, so relay 1 yields the message SET|1 and the progress
        // text Updating Relay 1.
        String msgCommand = "SET|" + command;
        sendCustomMessage(msgCommand, "Updating Relay " + command);
    }


    @Override
    public void postSuccess() {
    }

    @Override
    public void postSyncData(String configStr) {
        // A fresh object is handed to persistData together with the received string, and only then
        // does refreshUI read its fields into the widgets.
        dashBoard = new DashBoard(getTagName());
        persistData(configStr, dashBoard, true);
        refreshUI();
    }

    private void refreshUI() {
        initDeviceStatus();

        // The connection indicator is repainted first, then the two digital inputs and the two
        // readings, which are shown through String.valueOf.
        chkdi1.setChecked(dashBoard.isDigitalInput1());
        chkdi2.setChecked(dashBoard.isDigitalInput2());
        txtHs.setText(String.valueOf(dashBoard.getHumidity()));
        txtTemprature.setText(String.valueOf(dashBoard.getTemperature()));
    }

    @Override
    public void notifyScreen() {
        // Only the connection indicator is repainted here; the input and sensor values stay as
        // last drawn.
        initDeviceStatus();
    }
}
