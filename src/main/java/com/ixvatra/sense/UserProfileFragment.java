/*
 * Edits a contact profile (name, mobile number, email) and, for profiles other than the master, an
 * enable flag, ten feature checkboxes and an alert hour window. initScreen loads the stored
 * UserProfile by tag name, binds widgets and calls initData, which sets picker ranges, adjusts
 * visibility for the master profile and fills the widgets through refreshUI. The update button
 * validates input and sends the fields through updateConfigData. postSuccess then rebuilds and
 * persists the model from the widgets and updates the title, and postSyncData does the same from
 * received data. The tag-name check in isMaster decides at each step which fields are shown, sent,
 * stored and read back.
 */
package com.ixvatra.sense;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.ixvatra.sense.pojo.UserProfile;
import com.ixvatra.sense.util.CommonFragment;
import com.ixvatra.sense.util.MIConstants;
import com.ixvatra.sense.util.Utils;

import core.util.CoreUtil;

import java.util.ArrayList;
import java.util.List;

public class UserProfileFragment extends CommonFragment {

    /**
     * Current model, replaced by a new instance on save and on sync. It must be non-null before
     * initData, because refreshUI reads its name, mobile and email for every tag.
     */
    private UserProfile userProfile;
    private AppCompatCheckBox upEnable, upDigitalInput1, upDigitalInput2, upDigitalInput3, upDigitalInput4, upDigitalCounter1, upDigitalCounter2, upAnalogInput1, upAnalogInput2,
            upTempSensor, upModbus, upAllOptions, up24By7;
    private AppCompatEditText upName, upMobileNo, upEmail;
    private AppCompatButton upUpdate;
    private NumberPicker upAlertFrom, upAlertTo;
    /**
     * Container hidden entirely for the master profile by initMasterScreen.
     */
    private LinearLayout userArea;

    @Override
    public void initScreen() {
        userProfile = (UserProfile) getParent().getManager().getBluetoothData(getTagName());
        upEnable = (AppCompatCheckBox) getParent().findViewById(R.id.upEnable);
        upDigitalInput1 = (AppCompatCheckBox) getParent().findViewById(R.id.upDI1);
        upDigitalInput2 = (AppCompatCheckBox) getParent().findViewById(R.id.upDI2);
        upDigitalInput3 = (AppCompatCheckBox) getParent().findViewById(R.id.upDI3);
        upDigitalInput4 = (AppCompatCheckBox) getParent().findViewById(R.id.upDI4);
        upDigitalCounter1 = (AppCompatCheckBox) getParent().findViewById(R.id.upDC1);
        upDigitalCounter2 = (AppCompatCheckBox) getParent().findViewById(R.id.upDC2);
        upAnalogInput1 = (AppCompatCheckBox) getParent().findViewById(R.id.upAI1);
        upAnalogInput2 = (AppCompatCheckBox) getParent().findViewById(R.id.upAI2);
        upTempSensor = (AppCompatCheckBox) getParent().findViewById(R.id.upTemperature);
        upModbus = (AppCompatCheckBox) getParent().findViewById(R.id.upModbus);
        upAllOptions = (AppCompatCheckBox) getParent().findViewById(R.id.upAllOptions);
        up24By7 = (AppCompatCheckBox) getParent().findViewById(R.id.up24By7);
        upName = (AppCompatEditText) getParent().findViewById(R.id.upName);
        upMobileNo = (AppCompatEditText) getParent().findViewById(R.id.upMobileNo);
        upEmail = (AppCompatEditText) getParent().findViewById(R.id.upEmail);
        upUpdate = (AppCompatButton) getParent().findViewById(R.id.upUpdate);
        upAlertFrom = (NumberPicker) getParent().findViewById(R.id.upAlertFrom);
        upAlertTo = (NumberPicker) getParent().findViewById(R.id.upAlertTo);
        userArea = (LinearLayout) getParent().findViewById(R.id.userArea);
        // Only these four views get click handling. The feature checkboxes and pickers are read
        // only when update is pressed.
        upUpdate.setOnClickListener(this);
        upEnable.setOnClickListener(this);
        upAllOptions.setOnClickListener(this);
        up24By7.setOnClickListener(this);
        initData();
    }

    @Override
    public int getLayoutName() {
        return R.layout.user_profile;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.upEnable:
                // updateScreen only re-applies this checkbox's own checked state and changes no
                // other widget.
                updateScreen(upEnable.isChecked());
                break;
            case R.id.upAllOptions:
                // Copies the all-options state onto the ten feature checkboxes. Neither
                // upAllOptions nor up24By7 is ever sent or stored: refreshUI derives up24By7 from
                // the pickers and leaves upAllOptions as it is.
                enableSettings(true, upAllOptions.isChecked());
                break;
            // Ticking sets both pickers to 23, which refreshUI reads back as 24x7 ticked.
            // Unticking leaves the pickers as they are.
            case R.id.up24By7:
                if (up24By7.isChecked()) {
                    upAlertFrom.setValue(23);
                    upAlertTo.setValue(23);
                }
                break;
            case R.id.upUpdate:
                updateData();
                break;
        }
    }

    /**
     * Sets exactly the ten feature flags that updateData sends for non-master profiles, so ticking
     * all-options makes all ten sent flags true.
     */
    private void enableSettings(boolean isEnabled, boolean isChecked) {
        upDigitalInput1.setChecked(isChecked);
        upDigitalInput2.setChecked(isChecked);
        upDigitalInput3.setChecked(isChecked);
        upDigitalInput4.setChecked(isChecked);
        upDigitalCounter1.setChecked(isChecked);
        upDigitalCounter2.setChecked(isChecked);
        upAnalogInput1.setChecked(isChecked);
        upAnalogInput2.setChecked(isChecked);
        upTempSensor.setChecked(isChecked);
        upModbus.setChecked(isChecked);
    }

    private void initData() {
        upAlertFrom.setMinValue(0);
        upAlertFrom.setMaxValue(23);

        upAlertTo.setMinValue(0);
        upAlertTo.setMaxValue(23);

        // Email is hidden by default and shown again only by initMasterScreen, so only the master
        // profile can edit it on screen.
        upEmail.setVisibility(View.GONE);

        if (isMaster()) {
            initMasterScreen();
        } else {
            // For other tags the enable box starts from the stored flag, and refreshUI then sets
            // it again from the same value.
            updateScreen(userProfile.isEnabled());
        }
        refreshUI();
    }

    private void refreshCommonData() {
        upName.setText(userProfile.getName());
        upMobileNo.setText(userProfile.getMobileNo());
        // Email text is loaded even while its field is hidden, so non-master profiles send back
        // the stored value unchanged.
        upEmail.setText(userProfile.getEmail());
    }

    private void initMasterScreen() {
        // INVISIBLE keeps the checkbox's space in the layout, while GONE removes the user area and
        // its space.
        upEnable.setVisibility(View.INVISIBLE);
        userArea.setVisibility(View.GONE);
        upEmail.setVisibility(View.VISIBLE);
    }

    private boolean isMaster() {
        return MIConstants.MASTER.equals(getTagName());
    }

    private void updateScreen(boolean isEnable) {
        upEnable.setChecked(isEnable);
    }

    private void updateData() {
        if (!validateData()) {
            showMessage("Enter Valid Data.");
        } else {
            List<String> stringDataList = new ArrayList<String>();
            // The master sends three strings (name, mobile, email). Other profiles send sixteen:
            // enable flag, those three, ten feature flags, then the alert start and end hours
            // padded to two characters. This order is the order handed to updateConfigData.
            if (!isMaster()) {
                stringDataList.add(Utils.toString(upEnable.isChecked()));
            }
            stringDataList.add(upName.getText().toString());
            stringDataList.add(upMobileNo.getText().toString());
            stringDataList.add(upEmail.getText().toString());
            if (!isMaster()) {
                stringDataList.add(Utils.toString(upDigitalInput1.isChecked()));
                stringDataList.add(Utils.toString(upDigitalInput2.isChecked()));
                stringDataList.add(Utils.toString(upDigitalInput3.isChecked()));
                stringDataList.add(Utils.toString(upDigitalInput4.isChecked()));
                stringDataList.add(Utils.toString(upDigitalCounter1.isChecked()));
                stringDataList.add(Utils.toString(upDigitalCounter2.isChecked()));
                stringDataList.add(Utils.toString(upAnalogInput1.isChecked()));
                stringDataList.add(Utils.toString(upAnalogInput2.isChecked()));
                stringDataList.add(Utils.toString(upTempSensor.isChecked()));
                stringDataList.add(Utils.toString(upModbus.isChecked()));
                stringDataList.add(Utils.applyLeadingZero(2, upAlertFrom.getValue()));
                stringDataList.add(Utils.applyLeadingZero(2, upAlertTo.getValue()));
            }
            updateConfigData(stringDataList, getTagName() + " Data sent.");
        }
    }

    private boolean validateData() {
        String name = upName.getText().toString();
        String phone = upMobileNo.getText().toString();
        String email = upEmail.getText().toString();
        // Name must be non-empty and the phone exactly 10 characters long; for example "98765"
        // fails. The emptiness check comes first, before length() is read.
        if(CoreUtil.isEmptyString(name) || CoreUtil.isEmptyString(phone) || phone.length() != 10) {
            return false;
        } else if(!CoreUtil.isEmptyString(email) && !Utils.isValidEmail(email)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void postSuccess() {
        // Builds a fresh profile from the widgets. For the master tag only name, mobile and email
        // are set, matching what updateData sends.
        userProfile = new UserProfile(getTagName());
        userProfile.setName(upName.getText().toString());
        userProfile.setMobileNo(upMobileNo.getText().toString());
        userProfile.setEmail(upEmail.getText().toString());
        if (!isMaster()) {
            userProfile.setEnabled(upEnable.isChecked());
            userProfile.setDigitalInput1(upDigitalInput1.isChecked());
            userProfile.setDigitalInput2(upDigitalInput2.isChecked());
            userProfile.setDigitalInput3(upDigitalInput3.isChecked());
            userProfile.setDigitalInput4(upDigitalInput4.isChecked());
            userProfile.setDigitalCounter1(upDigitalCounter1.isChecked());
            userProfile.setDigitalCounter2(upDigitalCounter2.isChecked());
            userProfile.setAnalogInput1(upAnalogInput1.isChecked());
            userProfile.setAnalogInput2(upAnalogInput2.isChecked());
            userProfile.setTemperatureSensor(upTempSensor.isChecked());
            userProfile.setMODBUS(upModbus.isChecked());
            userProfile.setAlertTimeFrom(upAlertFrom.getValue());
            userProfile.setAlertTimeTo(upAlertTo.getValue());
        }
        // The title follows the saved name before the record is persisted with the config data
        // returned by getConfigData.
        updateTitle(userProfile.getName());
        persistData(getConfigData(), userProfile, false);
    }

    @Override
    protected boolean extractNormally() {
        // Parent hook that returns false only for the master profile, whose data this class sends
        // as just the three common fields.
        return !isMaster();
    }

    @Override
    public void postSyncData(String data) {
        userProfile = new UserProfile(getTagName());
        persistData(data, userProfile, true);
        // The title and widgets update only after persistData has handled the received data into
        // the new object.
        updateTitle(userProfile.getName());
        refreshUI();
    }

    private void refreshUI() {
        refreshCommonData();
        if (!isMaster()) {
            upEnable.setChecked(userProfile.isEnabled());
            upDigitalInput1.setChecked(userProfile.isDigitalInput1());
            upDigitalInput2.setChecked(userProfile.isDigitalInput2());
            upDigitalInput3.setChecked(userProfile.isDigitalInput3());
            upDigitalInput4.setChecked(userProfile.isDigitalInput4());
            upDigitalCounter1.setChecked(userProfile.isDigitalCounter1());
            upDigitalCounter2.setChecked(userProfile.isDigitalCounter2());
            upAnalogInput1.setChecked(userProfile.isAnalogInput1());
            upAnalogInput2.setChecked(userProfile.isAnalogInput2());
            upTempSensor.setChecked(userProfile.isTemperatureSensor());
            upModbus.setChecked(userProfile.isMODBUS());
            upAlertFrom.setValue(userProfile.getAlertTimeFrom());
            upAlertTo.setValue(userProfile.getAlertTimeTo());
            // Derived from the pickers after they are set: both at 23 ticks it, while 22 to 23
            // leaves it unticked. This is how a ticked 24x7 box survives a save and sync.
            up24By7.setChecked((upAlertFrom.getValue() == 23) && (upAlertTo.getValue() == 23));
        }
    }

}
