/*
 * Edits a stored record of ten checkboxes (a master box and nine user boxes), a start hour and an
 * interval, and sends it through the inherited update path. initScreen fetches the stored
 * TimeBaseEvent by tag name, binds the widgets and calls initData, which sets up both pickers and
 * fills every widget through refreshUI. Pressing update validates the interval and hands twelve
 * strings to updateConfigData. The postSuccess callback then rebuilds the model from the widgets
 * and persists it, while postSyncData rebuilds it from received data and redraws. Each save or
 * sync replaces the model object instead of editing it.
 */
package com.ixvatra.sense;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.NumberPicker;

import com.ixvatra.sense.pojo.TimeBaseEvent;
import com.ixvatra.sense.util.CommonFragment;
import com.ixvatra.sense.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TimeBaseEventFragment extends CommonFragment {

    /**
     * Current model. refreshUI reads it, so it must be non-null before initData runs; save and
     * sync assign a new instance rather than editing this one.
     */
    private TimeBaseEvent timeBaseEvent;
    private AppCompatCheckBox teMaster, teUser1, teUser2, teUser3, teUser4, teUser5, teUser6, teUser7, teUser8, teUser9;
    private NumberPicker teStartFrom, teInterval;
    private AppCompatButton teUpdate;
    /**
     * Display strings of the interval picker. Picker position i shows entry i, so picker values
     * are indexes into this list, not interval values.
     */
    private List<String> _NumberList;

    @Override
    public void initScreen() {
        // Looked up by this fragment's tag name; the cast assumes the manager holds a
        // TimeBaseEvent under that tag.
        timeBaseEvent = (TimeBaseEvent) getParent().getManager().getBluetoothData(getTagName());
        teMaster = (AppCompatCheckBox) getParent().findViewById(R.id.teMaster);
        teUser1 = (AppCompatCheckBox) getParent().findViewById(R.id.teUser1);
        teUser2 = (AppCompatCheckBox) getParent().findViewById(R.id.teUser2);
        teUser3 = (AppCompatCheckBox) getParent().findViewById(R.id.teUser3);
        teUser4 = (AppCompatCheckBox) getParent().findViewById(R.id.teUser4);
        teUser5 = (AppCompatCheckBox) getParent().findViewById(R.id.teUser5);
        teUser6 = (AppCompatCheckBox) getParent().findViewById(R.id.teUser6);
        teUser7 = (AppCompatCheckBox) getParent().findViewById(R.id.teUser7);
        teUser8 = (AppCompatCheckBox) getParent().findViewById(R.id.teUser8);
        teUser9 = (AppCompatCheckBox) getParent().findViewById(R.id.teUser9);
        teStartFrom = (NumberPicker) getParent().findViewById(R.id.teStartFrom);
        teInterval = (NumberPicker) getParent().findViewById(R.id.teInterval);
        teUpdate = (AppCompatButton) getParent().findViewById(R.id.teUpdate);
        teUpdate.setOnClickListener(this);
        // Must come after every findViewById above, since initData and refreshUI use the pickers
        // and checkboxes.
        initData();
    }

    @Override
    public int getLayoutName() {
        return R.layout.time_based_event;
    }

    private void initData() {
        teStartFrom.setMinValue(0);
        teStartFrom.setMaxValue(23);

        // The picker offers the list's entries plus a final "24". setMaxValue uses size minus one
        // because NumberPicker positions start at 0.
        _NumberList = Utils.getRangeValueList(1, 12);
        _NumberList.add("24");
        teInterval.setMinValue(0);
        teInterval.setMaxValue(_NumberList.size() - 1);
        teInterval.setDisplayedValues(_NumberList.toArray(new String[]{}));

        refreshUI();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.teUpdate:
                updateData();
                break;
        }
    }

    private void updateData() {
        if (!validateData()) {
            showMessage("Enter Valid Data.");
        } else {
            List<String> stringDataList = new ArrayList<String>();
            // Twelve strings in fixed order: master flag, nine user flags, start hour, interval.
            // This is the field order handed to updateConfigData, so reordering changes what is
            // sent.
            stringDataList.add(Utils.toString(teMaster.isChecked()));
            stringDataList.add(Utils.toString(teUser1.isChecked()));
            stringDataList.add(Utils.toString(teUser2.isChecked()));
            stringDataList.add(Utils.toString(teUser3.isChecked()));
            stringDataList.add(Utils.toString(teUser4.isChecked()));
            stringDataList.add(Utils.toString(teUser5.isChecked()));
            stringDataList.add(Utils.toString(teUser6.isChecked()));
            stringDataList.add(Utils.toString(teUser7.isChecked()));
            stringDataList.add(Utils.toString(teUser8.isChecked()));
            stringDataList.add(Utils.toString(teUser9.isChecked()));
            stringDataList.add(Utils.applyLeadingZero(2, teStartFrom.getValue()));
            // The interval is the parsed display string, not the picker position, padded to two
            // characters like the start hour.
            stringDataList.add(Utils.applyLeadingZero(2, getIntervalValue()));
            updateConfigData(stringDataList, getTagName() + " Data sent.");
        }
    }

    private int getIntervalValue() {
        int position = teInterval.getValue();
        // Maps the picker position to its displayed string and parses it, so the last position,
        // which shows the appended "24", yields 24 rather than its index.
        String value = teInterval.getDisplayedValues()[position];
        return Utils.parseInt(value);
    }

    private boolean validateData() {
        int interval = getIntervalValue();
        // Accepts 1 through 12 and 24; for example 0 or 13 returns false.
        if(interval < 1 || ((interval > 12) && (interval != 24))) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void postSuccess() {
        // Callback override: builds a fresh model from the current widgets and persists it
        // together with the config data returned by getConfigData.
        timeBaseEvent = new TimeBaseEvent(getTagName());
        timeBaseEvent.setMasterChecked(teMaster.isChecked());
        timeBaseEvent.setUser1Checked(teUser1.isChecked());
        timeBaseEvent.setUser2Checked(teUser2.isChecked());
        timeBaseEvent.setUser3Checked(teUser3.isChecked());
        timeBaseEvent.setUser4Checked(teUser4.isChecked());
        timeBaseEvent.setUser5Checked(teUser5.isChecked());
        timeBaseEvent.setUser6Checked(teUser6.isChecked());
        timeBaseEvent.setUser7Checked(teUser7.isChecked());
        timeBaseEvent.setUser8Checked(teUser8.isChecked());
        timeBaseEvent.setUser9Checked(teUser9.isChecked());
        timeBaseEvent.setStartFrom(teStartFrom.getValue());
        timeBaseEvent.setInterval(getIntervalValue());
        persistData(getConfigData(), timeBaseEvent, false);
    }

    @Override
    public void postSyncData(String data) {
        timeBaseEvent = new TimeBaseEvent(getTagName());
        // refreshUI runs after persistData so the widgets show the new object's state as
        // persistData leaves it.
        persistData(data, timeBaseEvent, true);
        refreshUI();
    }

    private void refreshUI() {
        teMaster.setChecked(timeBaseEvent.isMasterChecked());
        teUser1.setChecked(timeBaseEvent.isUser1Checked());
        teUser2.setChecked(timeBaseEvent.isUser2Checked());
        teUser3.setChecked(timeBaseEvent.isUser3Checked());
        teUser4.setChecked(timeBaseEvent.isUser4Checked());
        teUser5.setChecked(timeBaseEvent.isUser5Checked());
        teUser6.setChecked(timeBaseEvent.isUser6Checked());
        teUser7.setChecked(timeBaseEvent.isUser7Checked());
        teUser8.setChecked(timeBaseEvent.isUser8Checked());
        teUser9.setChecked(timeBaseEvent.isUser9Checked());
        teStartFrom.setValue(timeBaseEvent.getStartFrom());
        // Finds the picker position by searching the display list for the stored interval's
        // decimal string; for example an interval of 24 matches the appended "24".
        teInterval.setValue(_NumberList.indexOf(String.valueOf(timeBaseEvent.getInterval())));
    }
}
