/*
 * Edits the temperature sensor settings stored under this fragment's tag. The layout and flow
 * match the humidity screen: the stored TemperatureSensor is loaded and drawn via refreshUI, and
 * the Update button validates the limits and sends an ordered string list through
 * updateConfigData. postSuccess rebuilds the model from the widgets and persists it with
 * getConfigData(). postSyncData rebuilds the model from a received config string and redraws the
 * form.
 */
package com.ixvatra.sense;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import com.ixvatra.sense.pojo.TemperatureSensor;
import com.ixvatra.sense.util.CommonFragment;
import com.ixvatra.sense.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TemperatureSensorFragment extends CommonFragment {

    private TemperatureSensor tempSensor;

    private AppCompatCheckBox tsEnable;
    private AppCompatCheckBox tsHighAlert;
    private AppCompatCheckBox tsLowAlert;
    private AppCompatCheckBox tsRelay1;
    private AppCompatEditText tsLowLimit;
    private AppCompatEditText tsHighLimit;
    private AppCompatEditText tsHysteresis;
    private AppCompatEditText tsHighAlertMsg;
    private AppCompatEditText tsLowAlertMsg;
    private AppCompatButton tsUpdate;


    @Override
    public void initScreen() {
        // refreshUI reads this object without a null check, so a TemperatureSensor must be stored
        // under this tag before the screen is built.
        this.tempSensor = (TemperatureSensor) getParent().getManager().getBluetoothData(getTagName());

        tsEnable = (AppCompatCheckBox) getParent().findViewById(R.id.tsEnable);
        tsHighAlert = (AppCompatCheckBox) getParent().findViewById(R.id.tsHighAlert);
        tsLowAlert = (AppCompatCheckBox) getParent().findViewById(R.id.tsLowAlert);
        tsRelay1 = (AppCompatCheckBox) getParent().findViewById(R.id.tsRelay1);
        tsLowLimit = (AppCompatEditText) getParent().findViewById(R.id.tsLowLimit);
        tsHighLimit = (AppCompatEditText) getParent().findViewById(R.id.tsHighLimit);
        tsHysteresis = (AppCompatEditText) getParent().findViewById(R.id.tsHysteresis);
        tsHighAlertMsg = (AppCompatEditText) getParent().findViewById(R.id.tsHighAlertMsg);
        tsLowAlertMsg = (AppCompatEditText) getParent().findViewById(R.id.tsLowAlertMsg);
        tsUpdate = (AppCompatButton) getParent().findViewById(R.id.tsUpdate);


        // Only the update button and the three toggles that clear text get listeners; the relay
        // checkbox is read only when data is sent or saved.
        tsUpdate.setOnClickListener(this);
        tsEnable.setOnClickListener(this);
        tsHighAlert.setOnClickListener(this);
        tsLowAlert.setOnClickListener(this);


        initData();
    }

    @Override
    public int getLayoutName() {
        return R.layout.temperature_sensor;
    }

    private void initData() {
        refreshUI();
        // Stored values are drawn first so the saved alert states decide which messages are
        // cleared.
        updateScreen(tsEnable.isChecked());
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        switch (viewId) {
            case R.id.tsEnable:
                // Toggles only clear text; the limits are validated when Update is pressed.
                updateScreen(tsEnable.isChecked());
                break;
            case R.id.tsLowAlert:
                updateLow(tsLowAlert.isChecked());
                break;
            case R.id.tsHighAlert:
                updateHigh(tsHighAlert.isChecked());
                break;
            case R.id.tsUpdate:
                updateData();
                break;
        }
    }

    private void updateData() {
        if (validateData()) {
            // The slots are positional: enable, low limit, high limit, hysteresis, low alert, high
            // alert, low message, high message, relay. Reordering these lines changes what each
            // slot means. The limits and hysteresis are sent as typed text.
            List<String> dataList = new ArrayList<String>();

            dataList.add(Utils.toString(tsEnable.isChecked()));
            dataList.add(tsLowLimit.getText().toString());
            dataList.add(tsHighLimit.getText().toString());
            dataList.add(tsHysteresis.getText().toString());
            dataList.add(Utils.toString(tsLowAlert.isChecked()));
            dataList.add(Utils.toString(tsHighAlert.isChecked()));
            dataList.add(tsLowAlertMsg.getText().toString());
            dataList.add(tsHighAlertMsg.getText().toString());
            dataList.add(Utils.toString(tsRelay1.isChecked()));

            updateConfigData(dataList, getTagName() + " Data sent.");
        } else {
            showMessage("Enter Valid Data.");
        }

    }

    private boolean validateData() {
        int lowLimit = Utils.parseInt(tsLowLimit.getText().toString());
        int highLimit = Utils.parseInt(tsHighLimit.getText().toString());

        // The low limit must be strictly below the high one: 10 and 35 pass, while 35 and 35 fail
        // and show Enter Valid Data. Hysteresis is not checked.
        return (lowLimit < highLimit);
    }

    @Override
    public void postSuccess() {
        // The model is rebuilt from the current widgets, reparsing the numeric fields, rather than
        // kept from the last load.
        tempSensor = new TemperatureSensor(getTagName());

        tempSensor.setEnabled(tsEnable.isChecked());
        tempSensor.setLowLimit(Utils.parseInt(tsLowLimit.getText().toString()));
        tempSensor.setHighLimit(Utils.parseInt(tsHighLimit.getText().toString()));
        tempSensor.setHysteresis(Utils.parseInt(tsHysteresis.getText().toString()));
        tempSensor.setHighAlert(tsHighAlert.isChecked());
        tempSensor.setLowAlert(tsLowAlert.isChecked());
        tempSensor.setHighAlertMsg(tsHighAlertMsg.getText().toString());
        tempSensor.setLowAlertMsg(tsLowAlertMsg.getText().toString());
        tempSensor.setRelay1(tsRelay1.isChecked());
        persistData(getConfigData(), tempSensor, false);
    }

    @Override
    public void postSyncData(String configStr) {
        // The object is replaced and handed to persistData with configStr before refreshUI copies
        // its fields into the widgets.
        this.tempSensor = new TemperatureSensor(getTagName());
        persistData(configStr, tempSensor, true);
        refreshUI();
    }

    /**
     * The parameter is not read; each alert message is cleared when its own checkbox is off.
     */
    private void updateScreen(boolean checked) {
        updateHigh(tsHighAlert.isChecked());
        updateLow(tsLowAlert.isChecked());
    }

    private void updateHigh(boolean checked) {
        if (!checked) {
            tsHighAlertMsg.setText("");
        }
    }

    private void updateLow(boolean checked) {
        if (!checked) {
            tsLowAlertMsg.setText("");
        }
    }

    private void refreshUI() {
        tsEnable.setChecked(tempSensor.isEnabled());
        // Numeric fields are drawn with String.valueOf, so a stored high limit of 45 shows as 45.
        tsLowLimit.setText(String.valueOf(tempSensor.getLowLimit()));
        tsHighLimit.setText(String.valueOf(tempSensor.getHighLimit()));
        tsHysteresis.setText(String.valueOf(tempSensor.getHysteresis()));
        tsHighAlert.setChecked(tempSensor.isHighAlert());
        tsLowAlert.setChecked(tempSensor.isLowAlert());
        tsHighAlertMsg.setText(tempSensor.getHighAlertMsg());
        tsLowAlertMsg.setText(tempSensor.getLowAlertMsg());
        tsRelay1.setChecked(tempSensor.isRelay1());
    }
}
