/*
 * Edits the humidity sensor settings kept under this fragment's tag: the enable flag, low and high
 * limits, hysteresis, two alerts with their messages, and a relay flag. initScreen loads the
 * stored HumiditySensor, binds the widgets and fills them via refreshUI. The Update button sends
 * the values only when the low limit is below the high limit. postSuccess then rebuilds the model
 * from the widgets and persists it with getConfigData(). postSyncData rebuilds the model from a
 * received config string before redrawing the form.
 */
package com.ixvatra.sense;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import com.ixvatra.sense.pojo.HumiditySensor;
import com.ixvatra.sense.util.CommonFragment;
import com.ixvatra.sense.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HumiditySensorFragment extends CommonFragment {

    private HumiditySensor humiditySensor;

    private AppCompatCheckBox hdEnable;
    private AppCompatCheckBox hdHighAlert;
    private AppCompatCheckBox hdLowAlert;
    private AppCompatCheckBox hdRelay1;
    private AppCompatEditText hdLowLimit;
    private AppCompatEditText hdHighLimit;
    private AppCompatEditText hdHysteresis;
    private AppCompatEditText hdHighAlertMsg;
    private AppCompatEditText hdLowAlertMsg;
    private AppCompatButton hdUpdate;


    @Override
    public void initScreen() {
        // refreshUI dereferences this object, so a HumiditySensor must be stored under this tag
        // before the screen is built.
        this.humiditySensor = (HumiditySensor) getParent().getManager().getBluetoothData(getTagName());

        hdEnable = (AppCompatCheckBox) getParent().findViewById(R.id.hdEnable);
        hdHighAlert = (AppCompatCheckBox) getParent().findViewById(R.id.hdHighAlert);
        hdLowAlert = (AppCompatCheckBox) getParent().findViewById(R.id.hdLowAlert);
        hdRelay1 = (AppCompatCheckBox) getParent().findViewById(R.id.hdRelay1);
        hdLowLimit = (AppCompatEditText) getParent().findViewById(R.id.hdLowLimit);
        hdHighLimit = (AppCompatEditText) getParent().findViewById(R.id.hdHighLimit);
        hdHysteresis = (AppCompatEditText) getParent().findViewById(R.id.hdHysteresis);
        hdHighAlertMsg = (AppCompatEditText) getParent().findViewById(R.id.hdHighAlertMsg);
        hdLowAlertMsg = (AppCompatEditText) getParent().findViewById(R.id.hdLowAlertMsg);
        hdUpdate = (AppCompatButton) getParent().findViewById(R.id.hdUpdate);


        // The relay checkbox has no listener; its state is read only when sending or saving.
        hdUpdate.setOnClickListener(this);
        hdEnable.setOnClickListener(this);
        hdHighAlert.setOnClickListener(this);
        hdLowAlert.setOnClickListener(this);


        initData();
    }

    @Override
    public int getLayoutName() {
        return R.layout.humidity_sensor;
    }

    private void initData() {
        refreshUI();
        // Drawing the stored values first means the alert states tested next are the saved ones.
        updateScreen(hdEnable.isChecked());
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        switch (viewId) {
            case R.id.hdEnable:
                // Toggling a checkbox triggers no validation; the limits are checked only when
                // Update is pressed.
                updateScreen(hdEnable.isChecked());
                break;
            case R.id.hdLowAlert:
                updateLow(hdLowAlert.isChecked());
                break;
            case R.id.hdHighAlert:
                updateHigh(hdHighAlert.isChecked());
                break;
            case R.id.hdUpdate:
                updateData();
                break;
        }
    }

    private void updateData() {
        if (validateData()) {
            // Each slot is identified only by its position: enable, low limit, high limit,
            // hysteresis, low alert, high alert, low message, high message, relay. Low comes
            // before high here, unlike the digital input list. The limits go out as the typed
            // text, not as parsed numbers.
            List<String> dataList = new ArrayList<String>();

            dataList.add(Utils.toString(hdEnable.isChecked()));
            dataList.add(hdLowLimit.getText().toString());
            dataList.add(hdHighLimit.getText().toString());
            dataList.add(hdHysteresis.getText().toString());
            dataList.add(Utils.toString(hdLowAlert.isChecked()));
            dataList.add(Utils.toString(hdHighAlert.isChecked()));
            dataList.add(hdLowAlertMsg.getText().toString());
            dataList.add(hdHighAlertMsg.getText().toString());
            dataList.add(Utils.toString(hdRelay1.isChecked()));

            updateConfigData(dataList, getTagName() + " Data sent.");
        } else {
            showMessage("Enter Valid Data.");
        }

    }

    private boolean validateData() {
        int lowLimit = Utils.parseInt(hdLowLimit.getText().toString());
        int highLimit = Utils.parseInt(hdHighLimit.getText().toString());

        // The test is strict: a low of 20 and a high of 80 pass, while 50 and 50, or 80 and 20,
        // fail and show the error message. Hysteresis is not checked.
        return (lowLimit < highLimit);
    }

    @Override
    public void postSuccess() {
        humiditySensor = new HumiditySensor(getTagName());

        humiditySensor.setEnabled(hdEnable.isChecked());
        // The limits and hysteresis are parsed again from the edit fields, so the stored numbers
        // are Utils.parseInt of the current text.
        humiditySensor.setLowLimit(Utils.parseInt(hdLowLimit.getText().toString()));
        humiditySensor.setHighLimit(Utils.parseInt(hdHighLimit.getText().toString()));
        humiditySensor.setHysteresis(Utils.parseInt(hdHysteresis.getText().toString()));
        humiditySensor.setHighAlert(hdHighAlert.isChecked());
        humiditySensor.setLowAlert(hdLowAlert.isChecked());
        humiditySensor.setHighAlertMsg(hdHighAlertMsg.getText().toString());
        humiditySensor.setLowAlertMsg(hdLowAlertMsg.getText().toString());
        humiditySensor.setRelay1(hdRelay1.isChecked());
        persistData(getConfigData(), humiditySensor, false);
    }

    @Override
    public void postSyncData(String configStr) {
        // A fresh object is handed to persistData with the received string, and only then does
        // refreshUI read its fields back into the form.
        this.humiditySensor = new HumiditySensor(getTagName());
        persistData(configStr, humiditySensor, true);
        refreshUI();
    }

    /**
     * Each alert message is cleared if its own checkbox is off, whatever the enable state; unlike
     * the digital input screen, disabling clears nothing else.
     */
    private void updateScreen(boolean checked) {
        updateHigh(hdHighAlert.isChecked());
        updateLow(hdLowAlert.isChecked());
    }

    private void updateHigh(boolean checked) {
        if (!checked) {
            hdHighAlertMsg.setText("");
        }
    }

    private void updateLow(boolean checked) {
        if (!checked) {
            hdLowAlertMsg.setText("");
        }
    }

    private void refreshUI() {
        hdEnable.setChecked(humiditySensor.isEnabled());
        // The numbers are shown via String.valueOf, so a stored limit of 30 appears as the text 30
        // and passes back through Utils.parseInt on the next save.
        hdLowLimit.setText(String.valueOf(humiditySensor.getLowLimit()));
        hdHighLimit.setText(String.valueOf(humiditySensor.getHighLimit()));
        hdHysteresis.setText(String.valueOf(humiditySensor.getHysteresis()));
        hdHighAlert.setChecked(humiditySensor.isHighAlert());
        hdLowAlert.setChecked(humiditySensor.isLowAlert());
        hdHighAlertMsg.setText(humiditySensor.getHighAlertMsg());
        hdLowAlertMsg.setText(humiditySensor.getLowAlertMsg());
        hdRelay1.setChecked(humiditySensor.isRelay1());
    }
}
