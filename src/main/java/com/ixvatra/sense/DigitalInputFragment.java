/*
 * Edits the configuration of one digital input, identified by this fragment's tag. initScreen
 * loads the stored DigitalInput, binds the widgets and fills them via refreshUI, and the enable
 * and alert checkboxes clear dependent text when they are switched off. The Update button packs
 * the widget values into an ordered string list for updateConfigData. postSuccess then rebuilds
 * the model from the same widgets, retitles the screen and persists it with getConfigData().
 * postSyncData instead rebuilds the model from a received config string and redraws the form.
 */
package com.ixvatra.sense;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import com.ixvatra.sense.pojo.DigitalInput;
import com.ixvatra.sense.util.CommonFragment;
import com.ixvatra.sense.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class DigitalInputFragment extends CommonFragment {

    private AppCompatCheckBox diEnable;
    private AppCompatCheckBox diHighAlert;
    private AppCompatCheckBox diLowAlert;
    private AppCompatCheckBox diRelay1;
    private AppCompatEditText diName;
    private AppCompatEditText diHighAlertMsg;
    private AppCompatEditText diLowAlertMsg;
    private AppCompatButton diUpdate;

    private DigitalInput digitalInput;

    @Override
    public void initScreen() {

        // refreshUI dereferences this object, so a DigitalInput must be stored under this tag
        // before initScreen runs.
        this.digitalInput = (DigitalInput) getParent().getManager().getBluetoothData(getTagName());

        diEnable = (AppCompatCheckBox) getParent().findViewById(R.id.diEnable);
        diHighAlert = (AppCompatCheckBox) getParent().findViewById(R.id.diHighAlert);
        diLowAlert = (AppCompatCheckBox) getParent().findViewById(R.id.diLowAlert);
        diRelay1 = (AppCompatCheckBox) getParent().findViewById(R.id.diRelay1);
        diName = (AppCompatEditText) getParent().findViewById(R.id.diName);
        diHighAlertMsg = (AppCompatEditText) getParent().findViewById(R.id.diHighAlertMsg);
        diLowAlertMsg = (AppCompatEditText) getParent().findViewById(R.id.diLowAlertMsg);
        diUpdate = (AppCompatButton) getParent().findViewById(R.id.diUpdate);

        // The relay checkbox gets no listener; its state is read only when data is sent or saved.
        diUpdate.setOnClickListener(this);
        diEnable.setOnClickListener(this);
        diHighAlert.setOnClickListener(this);
        diLowAlert.setOnClickListener(this);

        initData();
    }

    @Override
    public int getLayoutName() {
        return R.layout.digital_input;
    }

    private void initData() {
        refreshUI();
        // The stored values are drawn first so that updateScreen tests the saved enable and alert
        // states and clears text that belongs to switched-off options.
        updateScreen(diEnable.isChecked());
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // Clicks from any other view match no case and are ignored.
        switch (viewId) {
            case R.id.diEnable:
                updateScreen(diEnable.isChecked());
                break;
            case R.id.diLowAlert:
                updateLow(diLowAlert.isChecked());
                break;
            case R.id.diHighAlert:
                updateHigh(diHighAlert.isChecked());
                break;
            case R.id.diUpdate:
                updateData();
                break;
        }
    }

    /**
     * With the input disabled, the name, both messages and the relay flag are cleared. In every
     * case, each alert message is then cleared if its own checkbox is off. For example, if the
     * input is enabled with the high alert off and the low alert on, only the high message is
     * emptied.
     */
    private void updateScreen(boolean checked) {
        if (!checked) {
            diName.setText("");
            diHighAlertMsg.setText("");
            diLowAlertMsg.setText("");
            diRelay1.setChecked(false);
        }

        updateHigh(diHighAlert.isChecked());

        updateLow(diLowAlert.isChecked());
    }

    private void updateHigh(boolean checked) {
        if (!checked) {
            diHighAlertMsg.setText("");
        }
    }

    private void updateLow(boolean checked) {
        if (!checked) {
            diLowAlertMsg.setText("");
        }
    }

    private void updateData() {
        // Values are plain strings identified only by their position: enable, name, high alert,
        // low alert, high message, low message, relay. Reordering these lines changes what each
        // slot carries.
        List<String> dataList = new ArrayList<String>();

        dataList.add(Utils.toString(diEnable.isChecked()));
        dataList.add(diName.getText().toString());
        dataList.add(Utils.toString(diHighAlert.isChecked()));
        dataList.add(Utils.toString(diLowAlert.isChecked()));
        dataList.add(diHighAlertMsg.getText().toString());
        dataList.add(diLowAlertMsg.getText().toString());
        dataList.add(Utils.toString(diRelay1.isChecked()));

        updateConfigData(dataList, getTagName() + " Data sent.");
    }

    @Override
    public void postSuccess() {
        // A new object is filled from the widgets rather than from the device, so it reflects
        // whatever is on screen when postSuccess runs.
        this.digitalInput = new DigitalInput(getTagName());

        digitalInput.setEnabled(diEnable.isChecked());
        digitalInput.setHighAlert(diHighAlert.isChecked());
        digitalInput.setLowAlert(diLowAlert.isChecked());
        digitalInput.setName(diName.getText().toString());
        digitalInput.setHighAlertMsg(diHighAlertMsg.getText().toString());
        digitalInput.setLowAlertMsg(diLowAlertMsg.getText().toString());
        digitalInput.setRelay1(diRelay1.isChecked());
        // The title is read back from the object just set, which keeps it in step with the name
        // field.
        updateTitle(digitalInput.getName());
        persistData(getConfigData(), digitalInput, false);
    }

    @Override
    public void postSyncData(String configStr) {
        // The object is replaced before persistData receives it, and the title and widgets are set
        // from it only afterwards.
        this.digitalInput = new DigitalInput(getTagName());
        persistData(configStr, digitalInput, true);
        updateTitle(digitalInput.getName());
        refreshUI();
    }

    private void refreshUI() {
        diEnable.setChecked(digitalInput.isEnabled());
        diName.setText(digitalInput.getName());
        diHighAlert.setChecked(digitalInput.isHighAlert());
        diLowAlert.setChecked(digitalInput.isLowAlert());
        diHighAlertMsg.setText(digitalInput.getHighAlertMsg());
        diLowAlertMsg.setText(digitalInput.getLowAlertMsg());
        diRelay1.setChecked(digitalInput.isRelay1());
    }

}
